/*
 * Robolectric tests for saving an edited picture, browsing saved pictures in My Creation and
 * deleting one. The tests start from the launcher screen through App, write JPEGs straight into
 * the app folder on the emulated external storage where needed, and read that folder back to check
 * the outcome.
 */
package com.qualavio.faceswap.facechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.qualavio.faceswap.facechanger.activity.EditActivity;
import com.qualavio.faceswap.facechanger.activity.ImageViewActivity;
import com.qualavio.faceswap.facechanger.activity.MyCreationActivity;
import com.qualavio.faceswap.facechanger.activity.StartActivity;
import com.qualavio.faceswap.facechanger.activity.Symbol;
import com.qualavio.faceswap.facechanger.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CreationTest {

    /**
     * The same folder that ImageViewActivity writes to and My Creation lists.
     */
    private static File folder() {
        return new File(Environment.getExternalStorageDirectory(), Utils.folder);
    }

    /** Job 10: done saves the picture with its stickers as a new JPEG each time. */
    @Test
    public void doneSavesTheEditAreaAsANewFile() throws Exception {
        // Two rounds run in one test, so the file count must equal the round number: the second
        // save adds a file instead of replacing the first.
        for (int save = 1; save <= 2; save++) {
            EditActivity edit = App.edit(App.grey());
            App.click(edit, R.id.ll_pull);
            Intent toSymbol = App.next(edit);
            Symbol symbol = App.open(toSymbol);
            ((GridView) symbol.findViewById(R.id.GridViewSticker)).performItemClick(null, 0, 0);
            // Robolectric does not pass results between activities built separately, so the Symbol
            // screen's result is handed back to the editor by hand, with the intent that started
            // it.
            shadowOf(edit).receiveResult(toSymbol, shadowOf(symbol).getResultCode(), shadowOf(symbol).getResultIntent());

            App.click(edit, R.id.toolbar_done);
            assertTrue(edit.isFinishing());
            ImageViewActivity shown = App.openNext(edit, ImageViewActivity.class);
            assertNotNull(((ImageView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0)).getDrawable());
            File[] files = folder().listFiles();
            assertEquals(save, files.length);

            // listFiles gives no order, but both rounds save the same picture, so whichever file
            // comes first must pass.
            Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
            // The saved size is the edit area's 200×153 (200 × 200 / 260 ≈ 153.8), not the 260×200
            // source.
            assertEquals(200, saved.getWidth());
            assertEquals(153, saved.getHeight());
            // A pixel of the hair1 drawable, expected as the sticker at grid position 0. A near
            // match (within 6 per channel) in the saved image shows that the sticker was drawn,
            // and the grey check shows that it did not cover everything.
            int hair = BitmapFactory.decodeResource(edit.getResources(), R.drawable.hair1).getPixel(20, 76);
            assertFalse(App.find(saved, hair).isEmpty());
            assertFalse(App.find(saved, App.GREY).isEmpty());
        }
    }

    /** Job 12. */
    @Test
    public void myCreationListsTheFolderAndOpensAnImage() throws Exception {
        MyCreationActivity creations = openMyCreation();
        // Before any save the folder holds nothing, and the screen reports this with a toast.
        assertEquals("There are no Images..", ShadowToast.getTextOfLatestToast());

        String first = save("first.jpg"), second = save("second.jpg");
        creations = openMyCreation();
        GridView grid = creations.findViewById(R.id.grid_images);
        assertEquals(2, grid.getAdapter().getCount());
        grid.getChildAt(1).performClick();
        Intent view = App.next(creations);
        assertEquals(ImageView2.class.getName(), view.getComponent().getClassName());
        // Either path is accepted, since this test does not fix the grid's order.
        assertTrue(view.getStringExtra("imgPath").equals(first) || view.getStringExtra("imgPath").equals(second));

        App.click(creations, R.id.toolbar_Home);
        assertEquals(StartActivity.class.getName(), App.next(creations).getComponent().getClassName());
        // A fresh screen, so the back check starts from an instance that has not already left.
        creations = openMyCreation();
        creations.onBackPressed();
        assertEquals(StartActivity.class.getName(), App.next(creations).getComponent().getClassName());
    }

    /** Job 13. */
    @Test
    public void deleteAsksAndYesRemovesTheFile() throws Exception {
        String path = save("only.jpg");
        MyCreationActivity creations = openMyCreation();
        ImageView2 image = openFirst(creations);
        App.click(image, R.id.toolbar_back_Creation);
        assertEquals(MyCreationActivity.class.getName(), App.next(image).getComponent().getClassName());

        image = openFirst(creations);
        assertNotNull(((ImageView) image.findViewById(R.id.imageViewCreation)).getDrawable());
        App.click(image, R.id.toolbar_delete_Creation);
        // No keeps the file; yes then deletes it, shows a toast and opens a new My Creation whose
        // grid is empty.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(path).exists());

        App.click(image, R.id.toolbar_delete_Creation);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(path).exists());
        assertEquals("File Deleted.", ShadowToast.getTextOfLatestToast());
        MyCreationActivity after = App.openNext(image, MyCreationActivity.class);
        assertEquals(0, ((GridView) after.findViewById(R.id.grid_images)).getAdapter().getCount());
    }

    private static ImageView2 openFirst(MyCreationActivity creations) {
        ((GridView) creations.findViewById(R.id.grid_images)).getChildAt(0).performClick();
        return App.openNext(creations, ImageView2.class);
    }

    /**
     * Storage is granted first; App.next passes over any permission request the screen starts.
     */
    private static MyCreationActivity openMyCreation() {
        App.grantStorage();
        StartActivity start = App.start();
        App.click(start, R.id.btnMyCreation);
        return App.openNext(start, MyCreationActivity.class);
    }

    /**
     * A 30×30 JPEG is written directly, without going through the editor.
     */
    private static String save(String name) throws Exception {
        folder().mkdirs();
        File file = new File(folder(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /**
     * Idling the main looper lets the work the button posts run before the test checks its effect.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        App.idle();
    }
}
