// Stand-in for the xskinloader skin engine (com.wind.me.xskinloader): no registry serves it. It only
// remembers which skin file was loaded; views are not re-coloured from skin packages here.
package com.wind.me.xskinloader;

import android.content.Context;

public class SkinManager {
    private static final SkinManager INSTANCE = new SkinManager();
    private String skinPath;

    public static SkinManager get() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void loadSkin(String skinPath) {
        this.skinPath = skinPath;
    }

    public void restoreToDefaultSkin() {
        skinPath = null;
    }
}
