// Stand-in for lib_zxing's CodeUtils (com.uuzuche.lib_zxing): no registry serves it. createImage draws a
// real QR code with ZXing core, with the logo in its middle when one is given; the constants name the
// result extras CaptureActivity returns.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class CodeUtils {
    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_STRING = "result_string";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;

    public static Bitmap createImage(String text, int w, int h, Bitmap logo) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // High error correction so the code still reads with the logo covering its middle.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
                // The logo takes a fifth of the code's width, centred.
                int lw = Math.max(1, width / 5);
                int lh = Math.max(1, lw * logo.getHeight() / logo.getWidth());
                int left = (width - lw) / 2;
                int top = (height - lh) / 2;
                new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + lw, top + lh), null);
            }
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
