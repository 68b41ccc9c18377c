/*
 * Wraps its first child so that, while zooming is on, every touch is taken from the children and
 * turned into changes of that child's scale and translation; the layout itself does not move. A
 * ScaleGestureDetector handles pinches, and the raw events handle one-finger pans.
 */
package com.qualavio.faceswap.facechanger.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The layout around the edit area. While zoomTheLayout(true) is on, it takes the touches itself:
 * a pinch scales its content and a one-finger drag pans it. Otherwise touches reach the content.
 */
public class ZoomLayout extends FrameLayout {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 5f;

    private boolean zoom;
    private float scale = 1f;
    private float lastX, lastY;
    private final ScaleGestureDetector scaleDetector;

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The product is clamped to 1..5. For example, scale 4 with factor 1.5 gives 6 and
                // stays at 5, and a pinch below the starting size stays at 1.
                scale = Math.max(MIN_SCALE, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
                content().setScaleX(scale);
                content().setScaleY(scale);
                return true;
            }
        });
    }

    public void zoomTheLayout(boolean zoom) {
        this.zoom = zoom;
    }

    private View content() {
        return getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true takes each gesture from the children, so its events come to onTouchEvent
        // instead.
        return zoom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoom) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        // Only a single pointer pans, so a pinch does not also pan. The step is in layout pixels
        // and is not divided by the scale.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
            content().setTranslationX(content().getTranslationX() + x - lastX);
            content().setTranslationY(content().getTranslationY() + y - lastY);
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
