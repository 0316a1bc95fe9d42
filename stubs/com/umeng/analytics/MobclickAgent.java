// Stand-in for Umeng analytics (com.umeng.analytics): no registry serves it and no analytics service is
// reached; page-time reports are dropped.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
