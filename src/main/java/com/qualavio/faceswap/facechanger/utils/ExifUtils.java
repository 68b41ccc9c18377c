package com.qualavio.faceswap.facechanger.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

public class ExifUtils {
    private ExifUtils() {

    }

    /**
     * Returns the rotation in degrees from the EXIF orientation tag, as 0, 90, 180 or 270. A
     * missing tag, unreadable file, non-numeric value or mirrored orientation all yield 0.
     */
    public static int getExifRotation(String imgPath) {
        try {
            ExifInterface exif = new ExifInterface(imgPath);
            String rotationAmount = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            if (!TextUtils.isEmpty(rotationAmount)) {
                int rotationParam = Integer.parseInt(rotationAmount);
                switch (rotationParam) {
                    case ExifInterface.ORIENTATION_NORMAL:
                        return 0;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        return 0;
                }
            }
        } catch (Exception ignore) {
        }
        return 0;
    }

    /**
     * Returns the bitmap turned by the EXIF rotation of the file at imgPath, or the same bitmap
     * when that rotation is 0.
     */
    public static Bitmap rotateBitmap(String imgPath, Bitmap bitmap) {
        int rotation = getExifRotation(imgPath);
        if (rotation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
