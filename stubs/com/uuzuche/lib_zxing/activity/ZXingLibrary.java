// Stand-in for lib_zxing's set-up (com.uuzuche.lib_zxing): no registry serves it. The real one measures
// the screen for its camera preview; the stand-in scanner has no preview, so there is nothing to set.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

    public static void initDisplayOpinion(Context context) {
    }
}
