// Stand-in for Umeng social share's platform names (com.umeng.socialize.bean): no registry serves it.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
