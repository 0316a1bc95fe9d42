// Stand-in for the xskinloader skin engine (com.wind.me.xskinloader): no registry serves it. Here the
// factory hooks are no-ops, so AppCompat keeps its own inflater factory; the app's themes work through
// its own skin index (PublicUtils), not through this class.
package com.wind.me.xskinloader;

import android.app.Activity;
import android.view.LayoutInflater;

public class SkinInflaterFactory {

    public static void setFactory(Activity activity) {
    }

    public static void setFactory(LayoutInflater inflater) {
    }
}
