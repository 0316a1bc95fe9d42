// Stand-in for the xskinloader asset helper (com.wind.me.xskinloader.util): no registry serves it.
// copyAssetFile really copies an asset to the given folder and file name.
package com.wind.me.xskinloader.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetFileUtils {

    public static boolean copyAssetFile(Context context, String assetPath, String saveDir, String saveFileName) {
        File dir = new File(saveDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (InputStream in = context.getAssets().open(assetPath);
             OutputStream out = new FileOutputStream(new File(saveDir + File.separator + saveFileName))) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
