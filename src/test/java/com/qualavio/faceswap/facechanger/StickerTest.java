/*
 * Checks the clipart path end to end: from the editor to the Symbol screen, through its six tabs,
 * and back with one item that becomes a sticker. The sticker is then found by its colour in a
 * render of the sticker view. It is dragged, zoomed, flipped and deleted with finger gestures sent
 * to the layout around it, and each step is judged by how the found rectangle moves.
 */
package com.qualavio.faceswap.facechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;
import android.widget.GridView;

import com.qualavio.faceswap.facechanger.activity.EditActivity;
import com.qualavio.faceswap.facechanger.activity.Symbol;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    /** Job 8: each tab fills the grid; the item tapped becomes a sticker to drag, scale, flip and delete. */
    @Test
    public void clipartBecomesAStickerThatTheFingerEdits() throws Exception {
        EditActivity edit = App.edit(App.grey());
        App.click(edit, R.id.ll_pull);
        Intent toSymbol = App.next(edit);
        Symbol symbol = App.open(toSymbol);

        GridView grid = symbol.findViewById(R.id.GridViewSticker);
        int[] tabs = {R.id.ButtontGlass, R.id.ButtonEyes, R.id.ButtonMouth, R.id.ButtonBeard, R.id.ButtonSticker, R.id.ButtonHair};
        // Expected item counts, in the same order as tabs; the set of first items then proves that
        // no two tabs show the same list.
        int[] sizes = {5, 5, 15, 14, 11, 11};
        Set<Object> firstItems = new HashSet<>();
        for (int i = 0; i < tabs.length; i++) {
            App.click(symbol, tabs[i]);
            assertEquals(sizes[i], grid.getAdapter().getCount());
            firstItems.add(grid.getAdapter().getItem(0));
        }
        assertEquals(6, firstItems.size());
        // Row 0 of the last tab, hair, is tapped; Symbol must close, and its result is replayed
        // into the editor by hand.
        grid.performItemClick(null, 0, 0);
        assertTrue(symbol.isFinishing());
        shadowOf(edit).receiveResult(toSymbol, shadowOf(symbol).getResultCode(), shadowOf(symbol).getResultIntent());
        App.idle();

        // hair1 is a right triangle in its lower left half, so a flip shows.
        int color = BitmapFactory.decodeResource(edit.getResources(), R.drawable.hair1).getPixel(20, 76);
        View stickers = edit.findViewById(R.id.sticker_view);
        View around = edit.findViewById(R.id.llll);
        View area = edit.findViewById(R.id.rel_L);
        // Found rectangles are in the sticker view's pixels while gestures go to the outer layout,
        // so each touch point adds the area's left and top.
        int left = area.getLeft(), top = area.getTop();
        Rect added = App.find(App.render(stickers), color);
        assertTrue(added.width() > 40);

        // A 30-pixel drag to the right must move the found left edge by 30, give or take 2.
        App.drag(around, left + added.centerX(), top + added.centerY(), left + added.centerX() + 30, top + added.centerY());
        Rect dragged = App.find(App.render(stickers), color);
        assertEquals(added.left + 30, dragged.left, 2);

        // The zoom icon sits at the right bottom corner.
        App.drag(around, left + dragged.right, top + dragged.bottom, left + dragged.right + 20, top + dragged.bottom + 20);
        Rect zoomed = App.find(App.render(stickers), color);
        assertTrue(zoomed.width() > dragged.width() + 20);

        // The flip icon sits at the left top corner; once flipped, the delete icon comes there.
        int leftOfCentre = App.render(stickers).getPixel(zoomed.left + zoomed.width() / 5, zoomed.centerY());
        App.tap(around, left + zoomed.left, top + zoomed.top);
        Bitmap flipped = App.render(stickers);
        assertEquals(zoomed.centerX(), App.find(flipped, color).centerX(), 6);
        assertNotEquals(leftOfCentre, flipped.getPixel(zoomed.left + zoomed.width() / 5, zoomed.centerY()));
        assertEquals(color, leftOfCentre);

        // The second tap at the same corner hits delete, so no pixel of the colour is left.
        App.tap(around, left + zoomed.left, top + zoomed.top);
        assertTrue(App.find(App.render(stickers), color).isEmpty());

        // A tap on empty space near the top left must lock the sticker view.
        App.tap(around, 2, 2);
        assertTrue(((StickerView) stickers).isLocked());
    }
}
