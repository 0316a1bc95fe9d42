// Stand-in for Umeng social share's platform keys (com.umeng.socialize): no registry serves it; the keys
// are ignored, since no share service is present.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
