package com.qualavio.faceswap.facechanger.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Values that the screens share.
 */
public class Utils {
    /**
     * The app folder under external storage: saved images go there and My Creation lists it.
     */
    public static String folder = "FaceChanger";
    /**
     * Asset path of the toolbar font.
     */
    public static String fontName = "fonts/toolbar.ttf";
    /**
     * The picture that CropImageActivity hands to EditActivity.
     */
    public static Bitmap croppedBitmap;
    /**
     * "eng" while the Text screen applies its asset fonts.
     */
    public static String langtype;
    /**
     * The text that the Text screen confirmed.
     */
    public static String textfont;

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
