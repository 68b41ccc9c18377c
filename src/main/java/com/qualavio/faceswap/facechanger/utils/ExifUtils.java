package com.qualavio.faceswap.facechanger.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.media.ExifInterface;
import android.text.TextUtils;

import java.io.InputStream;

public class ExifUtils {
    private ExifUtils() {

    }

    /**
     * Returns the rotation in degrees from the EXIF orientation tag, as 0, 90, 180 or 270. A
     * missing tag, unreadable stream, non-numeric value or mirrored orientation all yield 0.
     */
    public static int getExifRotation(InputStream in) {
        try {
            ExifInterface exif = new ExifInterface(in);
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
     * Returns the bitmap turned by the EXIF rotation of the picture read from in, or the same
     * bitmap when that rotation is 0.
     */
    public static Bitmap rotateBitmap(InputStream in, Bitmap bitmap) {
        int rotation = getExifRotation(in);
        if (rotation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
