/*
 * Stand-in for the image cropper library's CropImageView (the library is not served): it shows
 * the picture fitted in the view with a crop window over it. Dragging a corner of the window
 * resizes it, dragging inside moves it, and getCroppedImage() returns the pixels under it.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;

public class CropImageView extends View {

    public enum ScaleType { FIT_CENTER }

    private static final float MIN_SIZE = 10;

    private Bitmap bitmap;
    /** The crop window, in the bitmap's pixels. */
    private final RectF window = new RectF();
    /** Bitmap pixels to view pixels: the picture fitted and centred. */
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** What the finger holds: a corner (0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom), 4 the window, -1 nothing. */
    private int held = -1;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The window's aspect ratio is always free here, as the app asks. */
    public void setFixedAspectRatio(boolean fixedAspectRatio) {
    }

    public void setScaleType(ScaleType scaleType) {
    }

    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
    }

    public void setShowProgressBar(boolean showProgressBar) {
    }

    /** Loads the picture at uri; a null or unreadable uri leaves the view as it is. */
    public void setImageUriAsync(Uri uri) {
        if (uri == null) {
            return;
        }
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            Bitmap loaded = BitmapFactory.decodeStream(in);
            if (loaded != null) {
                setImageBitmap(loaded);
            }
        } catch (Exception ignored) {
        }
    }

    /** Shows the bitmap with the crop window over all of it. */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        window.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        fit();
        invalidate();
    }

    public Bitmap getCroppedImage() {
        return Bitmap.createBitmap(bitmap, Math.round(window.left), Math.round(window.top),
                Math.round(window.width()), Math.round(window.height()));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        matrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        RectF shown = new RectF();
        matrix.mapRect(shown, window);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
        canvas.drawRect(shown, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        float x = point[0], y = point[1];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                held = heldAt(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (held == 4) {
                    float dx = Math.max(-window.left, Math.min(x - lastX, bitmap.getWidth() - window.right));
                    float dy = Math.max(-window.top, Math.min(y - lastY, bitmap.getHeight() - window.bottom));
                    window.offset(dx, dy);
                } else if (held >= 0) {
                    moveCorner(x, y);
                }
                invalidate();
                break;
            default:
                held = -1;
        }
        lastX = x;
        lastY = y;
        return held >= 0;
    }

    /** The corner within reach of the finger, else 4 inside the window, else -1. */
    private int heldAt(float x, float y) {
        float reach = 24 * getResources().getDisplayMetrics().density / matrix.mapRadius(1);
        for (int corner = 0; corner < 4; corner++) {
            float cx = corner % 2 == 0 ? window.left : window.right;
            float cy = corner < 2 ? window.top : window.bottom;
            if (Math.abs(x - cx) <= reach && Math.abs(y - cy) <= reach) {
                return corner;
            }
        }
        return window.contains(x, y) ? 4 : -1;
    }

    private void moveCorner(float x, float y) {
        x = Math.max(0, Math.min(x, bitmap.getWidth()));
        y = Math.max(0, Math.min(y, bitmap.getHeight()));
        boolean left = held % 2 == 0, top = held < 2;
        if (left) {
            window.left = Math.min(x, window.right - MIN_SIZE);
        } else {
            window.right = Math.max(x, window.left + MIN_SIZE);
        }
        if (top) {
            window.top = Math.min(y, window.bottom - MIN_SIZE);
        } else {
            window.bottom = Math.max(y, window.top + MIN_SIZE);
        }
    }
}
