/*
 * Checks the text path. The editor opens the Text screen, the user types, picks a font row and a
 * colour, and Done hands back a result that the editor turns into a text sticker. Results are
 * passed back by hand through back(), and the added sticker is read by reflection from the
 * editor's private sticker field. Fonts are compared by the width they give to one fixed string.
 */
package com.qualavio.faceswap.facechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualavio.faceswap.facechanger.activity.EditActivity;
import com.qualavio.faceswap.facechanger.activity.Text;
import com.qualavio.faceswap.facechanger.adapter.MyRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class TextTest {

    /** Job 9: the typed text, in the chosen row's font and the chosen colour, becomes a sticker. */
    @Test
    public void confirmedTextBecomesAStickerInItsFontAndColour() throws Exception {
        EditActivity edit = App.edit(App.grey());
        Text text = openText(edit);
        ((EditText) text.findViewById(R.id.edittext)).setText("Wide");
        RecyclerView fonts = text.findViewById(R.id.recycler_fonts);
        // A one-element array lets the lambda record the clicked position; row 2 must report
        // itself and turn #950057.
        int[] clicked = {-1};
        ((MyRecyclerAdapter) fonts.getAdapter()).setClickListener((view, position) -> clicked[0] = position);
        fonts.getChildAt(2).performClick();
        App.idle();
        assertEquals(2, clicked[0]);
        assertEquals(Color.parseColor("#950057"), ((TextView) fonts.getChildAt(2)).getCurrentTextColor());
        // Row 0 bound again, as after a scroll, keeps the chosen font.
        fonts.getAdapter().notifyItemChanged(0);
        App.idle();
        ((LinearLayout) text.findViewById(R.id.ll_colors)).getChildAt(2).performClick();
        App.click(text, R.id.text_done);
        back(edit, text);

        Object sticker = field(edit, "sticker");
        assertEquals("Wide", field(sticker, "text"));
        TextPaint paint = (TextPaint) field(sticker, "paint");
        assertEquals(Color.parseColor("#F44336"), paint.getColor());
        // The paint's width for the probe string must match the font from asset 2.ttf and differ
        // from 0.ttf, so the chosen row's font was applied rather than the first.
        assertEquals(width(font(edit, 2)), width(paint.getTypeface()), 0.01);
        assertNotEquals(width(font(edit, 0)), width(paint.getTypeface()), 0.01);
        // The colour must also reach the screen: a render of the sticker view holds at least one
        // pixel of it.
        assertTrue(!App.find(App.render(edit.findViewById(R.id.sticker_view)), paint.getColor()).isEmpty());
    }

    /** Job 9: an empty text, or leaving the Text screen, adds no sticker. */
    @Test
    public void emptyTextOrLeavingAddsNothing() throws Exception {
        EditActivity edit = App.edit(App.grey());
        View stickers = edit.findViewById(R.id.sticker_view);
        Bitmap before = App.render(stickers);

        Text text = openText(edit);
        // Done with no text, and later Back after typing, must each leave the sticker view
        // identical to the render taken before, pixel for pixel.
        App.click(text, R.id.text_done);
        back(edit, text);
        assertTrue(App.render(stickers).sameAs(before));

        text = openText(edit);
        ((EditText) text.findViewById(R.id.edittext)).setText("Left");
        App.click(text, R.id.text_back);
        back(edit, text);
        assertTrue(App.render(stickers).sameAs(before));
    }

    private static Text openText(EditActivity edit) {
        App.click(edit, R.id.ll_push);
        return App.openNext(edit, Text.class);
    }

    /** Hands the Text screen's result back to the editor, as Android does when it closes. */
    private static void back(EditActivity edit, Text text) {
        assertTrue(text.isFinishing());
        Intent request = new Intent(edit, Text.class);
        // Robolectric delivers the result to the start whose intent matches this one, so a fresh
        // intent naming Text will do.
        shadowOf(edit).receiveResult(request, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        App.idle();
    }

    private static Typeface font(EditActivity edit, int row) {
        return Typeface.createFromAsset(edit.getAssets(), "fontfile/" + row + ".ttf");
    }

    /**
     * A fixed size of 100 and a mix of narrow and wide letters make the measured width differ
     * between fonts.
     */
    private static float width(Typeface typeface) {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        paint.setTextSize(100);
        return paint.measureText("iiiiWWWW");
    }

    /**
     * Only fields declared on the owner's own class are found; a field inherited from a superclass
     * throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
