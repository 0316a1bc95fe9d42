// Stand-in for the Baidu speech demo's self-check (com.baidu.aip.asrwakeup3.core.mini.AutoCheck): no
// registry serves it. checkAsr leaves the parameters as they are and reports, as message what == 100
// with itself as obj, that it found no error (obtainErrorMessage gives "").
package com.baidu.aip.asrwakeup3.core.mini;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

public class AutoCheck {
    private final Handler handler;

    public AutoCheck(Context context, Handler handler, boolean enableOffline) {
        this.handler = handler;
    }

    public void checkAsr(Map<String, Object> params) {
        handler.obtainMessage(100, this).sendToTarget();
    }

    public String obtainErrorMessage() {
        return "";
    }
}
