/*
 * Robolectric tests for the crop screen reached from the gallery button. The crop window decides
 * the region handed on in Utils.croppedBitmap, skip hands on the whole picture turned by its EXIF
 * orientation, and an unreadable picture or the back button leaves the screen. App.file writes the
 * input images to the cache folder.
 */
package com.qualavio.faceswap.facechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;

import com.qualavio.faceswap.facechanger.activity.EditActivity;
import com.qualavio.faceswap.facechanger.activity.StartActivity;
import com.qualavio.faceswap.facechanger.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealImagesMedia.class)
public class CropTest {

    /** Job 4: the window dragged over the lower right quarter crops exactly that quarter. */
    @Test
    public void doneHandsTheEditorTheRegionUnderTheWindow() throws Exception {
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.RED);
        // After the clip, only the lower right quarter (x 100..200, y 50..100) turns yellow, and
        // the rest stays red.
        canvas.clipRect(100, 50, 200, 100);
        canvas.drawColor(Color.YELLOW);
        Activity crop = App.pick(App.file(picture, "quarters.png"));

        View view = crop.findViewById(R.id.cropImageView_new);
        // The picture is expected to be fitted and centred in the view; for example, a 400×300
        // view gives scale 2 and a 400×200 picture that starts 50 px down.
        float scale = Math.min(view.getWidth() / 200f, view.getHeight() / 100f);
        float left = (view.getWidth() - 200 * scale) / 2, top = (view.getHeight() - 100 * scale) / 2;
        // A drag of half the picture's width and height, in view pixels, starting at its top left
        // corner.
        App.drag(view, left, top, left + 100 * scale, top + 50 * scale);
        App.click(crop, R.id.imageDone);

        App.openNext(crop, EditActivity.class);
        Bitmap cropped = Utils.croppedBitmap;
        // The result is exactly 100×50 and yellow in both far corners, so the window maps back to
        // picture pixels with no red edge.
        assertEquals(100, cropped.getWidth());
        assertEquals(50, cropped.getHeight());
        assertEquals(Color.YELLOW, cropped.getPixel(0, 0));
        assertEquals(Color.YELLOW, cropped.getPixel(99, 49));
    }

    /** Job 5: skip hands over the whole picture, turned by its EXIF orientation. */
    @Test
    public void skipHandsTheWholePictureTurnedByExif() throws Exception {
        // Orientation 90 means the stored 60×40 pixels are to be shown turned a quarter, as 40×60.
        Uri turned = App.file(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888), "turned.jpg");
        ExifInterface exif = new ExifInterface(turned.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Uri plain = App.file(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888), "plain.jpg");
        // A gallery app hands over a content Uri, with no file path to read the EXIF from.
        Uri content = Uri.parse("content://media/external/images/media/6");
        // The content Uri serves the turned file's bytes, so it too must come out 40×60, with the
        // EXIF read from the stream.
        byte[] bytes = Files.readAllBytes(new File(turned.getPath()).toPath());
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(content, () -> new ByteArrayInputStream(bytes));

        // The expected width and height for each Uri, in the same order as uris.
        int[][] sizes = {{40, 60}, {60, 40}, {40, 60}};
        Uri[] uris = {turned, plain, content};
        for (int i = 0; i < 3; i++) {
            Activity crop = App.pick(uris[i]);
            App.click(crop, R.id.text_skip);
            App.openNext(crop, EditActivity.class);
            assertEquals(sizes[i][0], Utils.croppedBitmap.getWidth());
            assertEquals(sizes[i][1], Utils.croppedBitmap.getHeight());
        }
    }

    @Test
    public void unreadablePictureCancelsAndBackReturnsToStart() throws Exception {
        // A path with no file behind it makes the crop screen finish at once with RESULT_CANCELED.
        Activity unreadable = App.pick(Uri.fromFile(new File("/no/such/picture.png")));
        assertTrue(unreadable.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unreadable).getResultCode());

        Activity crop = App.pick(App.file(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), "back.png"));
        App.click(crop, R.id.imageViewBack);
        assertEquals(StartActivity.class.getName(), App.next(crop).getComponent().getClassName());
        assertTrue(crop.isFinishing());
    }
}
