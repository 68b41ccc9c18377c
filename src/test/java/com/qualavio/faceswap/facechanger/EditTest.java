/*
 * Robolectric tests for the editor, opened with a picture from App.edit. The move tool warps the
 * picture under a drag and reset undoes it, the hand tool zooms and pans the edit area without
 * changing its pixels, and leaving asks for confirmation. Striped pictures make any warp change
 * the rendered pixels.
 */
package com.qualavio.faceswap.facechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import com.qualavio.faceswap.facechanger.activity.EditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditTest {

    /** Job 6. */
    @Test
    public void moveToolWarpsUnderTheFingerAndResetRestores() throws Exception {
        EditActivity edit = App.edit(App.stripes(260, 200));
        View area = edit.findViewById(R.id.rel_L);
        // The 260×200 picture is fitted to 200 wide, so the area is 200×153.
        assertEquals(200, area.getWidth());
        assertEquals(153, area.getHeight());
        View picture = edit.findViewById(R.id.signature_canvas);
        Bitmap flat = App.render(picture);

        // A point near the middle of the 200×153 area, given in the coordinates of llll, which
        // receives the drag.
        float x = area.getLeft() + 100, y = area.getTop() + 76;
        App.drag(edit.findViewById(R.id.llll), x, y, x + 30, y);
        Bitmap warped = App.render(picture);
        assertFalse(warped.sameAs(flat));
        // A corner pixel far from the drag keeps its value, so the warp stays local.
        assertTrue(warped.getPixel(10, 10) == flat.getPixel(10, 10));

        App.click(edit, R.id.toolbar_reset);
        // Reset must give back the exact flat rendering, not just something close to it.
        assertTrue(App.render(picture).sameAs(flat));
    }

    /** Job 7. */
    @Test
    public void handToolZoomsAndPansAndMoveToolWarpsAgain() throws Exception {
        EditActivity edit = App.edit(App.stripes(260, 200));
        View area = edit.findViewById(R.id.rel_L);
        View picture = edit.findViewById(R.id.signature_canvas);
        View around = edit.findViewById(R.id.llll);
        Bitmap flat = App.render(picture);
        float x = area.getLeft() + 100, y = area.getTop() + 76;

        // ll_erase selects the hand tool here.
        App.click(edit, R.id.ll_erase);
        App.drag(around, x, y, x + 30, y + 20);
        // The pan lands on the area as a translation that matches the drag within one pixel.
        assertEquals(30, area.getTranslationX(), 1);
        assertEquals(20, area.getTranslationY(), 1);
        // The finger gap grows from 200 to 400, a factor of 2, but the check only needs a scale
        // above 1.2.
        pinch(around, x + 30, y + 20, 100, 200);
        assertTrue(area.getScaleX() > 1.2f);
        // render draws the view without its parents' scale and translation, so zooming and panning
        // leave the picture's own pixels flat.
        assertTrue(App.render(picture).sameAs(flat));

        App.click(edit, R.id.ll_move);
        App.drag(around, x + 30, y + 20, x + 60, y + 20);
        // Under the move tool the drag warps the picture and no longer pans, so the translation
        // stays 30.
        assertEquals(30, area.getTranslationX(), 1);
        assertFalse(App.render(picture).sameAs(flat));
    }

    /** Job 11. */
    @Test
    public void leavingAsksAndOnlyYesCloses() throws Exception {
        EditActivity edit = App.edit(App.stripes(40, 40));
        App.click(edit, R.id.toolbar_back);
        // No keeps the editor open; the back key then brings up a dialog again, and yes closes the
        // editor.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(edit.isFinishing());

        edit.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(edit.isFinishing());
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        App.idle();
    }

    /** Two fingers about (x, y), moving from halfGap to endHalfGap away from it on each side. */
    private static void pinch(View view, float x, float y, float halfGap, float endHalfGap) {
        long time = SystemClock.uptimeMillis();
        // The first finger goes down alone on the left; the second joins as pointer index 1, which
        // is encoded in the action's upper bits.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x - halfGap, y, 0));
        view.dispatchTouchEvent(twoFingers(time, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, halfGap));
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(twoFingers(time + step * 10, MotionEvent.ACTION_MOVE, x, y, halfGap + (endHalfGap - halfGap) * step / 4));
        }
        // Pointer index 1 lifts before the last finger does, as a real two-finger gesture ends.
        view.dispatchTouchEvent(twoFingers(time + 60, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, endHalfGap));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 70, MotionEvent.ACTION_UP, x - endHalfGap, y, 0));
    }

    private static MotionEvent twoFingers(long time, int action, float x, float y, float halfGap) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x - halfGap : x + halfGap;
            coords[i].y = y;
        }
        return MotionEvent.obtain(time, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
