package com.qualavio.faceswap.facechanger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.qualavio.faceswap.facechanger.activity.EditActivity;
import com.qualavio.faceswap.facechanger.activity.StartActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Drives the app as a user does: from its launcher entry, screen to screen. */
final class App {

    static final int GREY = 0xFF808080;

    private App() {
    }

    /** Starts the activity that the manifest names for the launcher. */
    static StartActivity start() {
        Context context = RuntimeEnvironment.getApplication();
        return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return (T) Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen that the activity started, passing over permission requests. */
    static Intent next(Activity activity) {
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    /** Opens the screen that the activity started last, after checking which it is. */
    static <T extends Activity> T openNext(Activity activity, Class<T> expected) {
        Intent intent = next(activity);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes the bitmap as a PNG file and returns its file Uri. */
    static Uri file(Bitmap bitmap, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Picks the image at uri in the gallery, from the start screen, and opens the crop screen. */
    static <T extends Activity> T pick(Uri uri) {
        grantStorage();
        StartActivity start = start();
        click(start, R.id.btnGallery);
        Intent pick = next(start);
        shadowOf(start).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        return open(next(start));
    }

    /** Picks a picture, crops nothing away and opens the editor with it. */
    static EditActivity edit(Bitmap picture) throws Exception {
        Activity crop = pick(file(picture, "picture.png"));
        click(crop, R.id.imageDone);
        EditActivity edit = openNext(crop, EditActivity.class);
        click(edit, R.id.Linearclick);
        return edit;
    }

    /** A plain grey picture, against which stickers show. */
    static Bitmap grey() {
        Bitmap grey = Bitmap.createBitmap(260, 200, Bitmap.Config.ARGB_8888);
        grey.eraseColor(GREY);
        return grey;
    }

    /** A picture of vertical stripes, so that any warp shows. */
    static Bitmap stripes(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, x / 8 % 2 == 0 ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return bitmap;
    }

    /** The bounds of the pixels within 6 of the colour in each channel; empty when there are none. */
    static Rect find(Bitmap bitmap, int color) {
        Rect bounds = new Rect();
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                if (Math.abs(Color.red(pixel) - Color.red(color)) <= 6 && Math.abs(Color.green(pixel) - Color.green(color)) <= 6
                        && Math.abs(Color.blue(pixel) - Color.blue(color)) <= 6) {
                    bounds.union(new Rect(x, y, x + 1, y + 1));
                }
            }
        }
        return bounds;
    }

    static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A one-finger drag on the view, from (x1, y1) to (x2, y2) in its own coordinates, in a few steps. */
    static void drag(View view, float x1, float y1, float x2, float y2) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * step / 4, y1 + (y2 - y1) * step / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x2, y2, 0));
        idle();
    }

    static void tap(View view, float x, float y) {
        drag(view, x, y, x, y);
    }
}
