package com.qualavio.faceswap.facechanger.warpview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture filling the view through a mesh. In MODE_MOVE a finger drag pushes the mesh
 * points near the finger along the drag, most at the touch and less with distance, which warps
 * the picture under it. restore() lays the mesh flat again.
 */
public class WarpView extends View {

    private static final int MESH = 30;
    public static final int MODE_MOVE = 2;

    private Bitmap bitmap;
    private final float[] verts = new float[(MESH + 1) * (MESH + 1) * 2];
    private int mode;
    private float lastX, lastY;

    public WarpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWarpBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        restore();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Returns the picture to its unwarped state. */
    public void restore() {
        for (int row = 0, i = 0; row <= MESH; row++) {
            for (int col = 0; col <= MESH; col++) {
                verts[i++] = (float) getWidth() * col / MESH;
                verts[i++] = (float) getHeight() * row / MESH;
            }
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmapMesh(bitmap, MESH, MESH, verts, 0, null, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode != MODE_MOVE || bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            warp(lastX, lastY, x - lastX, y - lastY);
            invalidate();
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** Moves each mesh point within a quarter of the view's smaller side of (x, y) by (dx, dy), weighted by its nearness. */
    private void warp(float x, float y, float dx, float dy) {
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        for (int i = 0; i < verts.length; i += 2) {
            float distance = (float) Math.hypot(verts[i] - x, verts[i + 1] - y);
            if (distance < radius) {
                float weight = (1 - distance / radius) * (1 - distance / radius);
                verts[i] += dx * weight;
                verts[i + 1] += dy * weight;
            }
        }
    }
}
