/*
 * Drives the start screen under Robolectric and checks what it shows, the intents it starts and
 * the toasts it raises. The tests cover launch with the storage prompt, the gallery pick, the
 * camera capture, the overflow menu with the privacy policy page, and the back-to-exit rule. Each
 * test builds its own StartActivity and feeds it clicks, permission results and activity results
 * through shadows. It then reads the next started intent to follow control into CropImageActivity
 * or PrivacyPolicyActivity. The gallery and camera tests grant storage first, since the first test
 * shows a denial finishes the screen.
 */
package com.qualavio.faceswap.facechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.webkit.WebView;

import com.qualavio.faceswap.facechanger.activity.CropImageActivity;
import com.qualavio.faceswap.facechanger.activity.PrivacyPolicyActivity;
import com.qualavio.faceswap.facechanger.activity.StartActivity;
import com.qualavio.faceswap.facechanger.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Job 1, and the README's start command: the launcher opens the start screen. */
    @Test
    public void launcherOpensStartScreenAndStorageDenialClosesIt() {
        StartActivity start = App.start();
        // Each of the four entry points must be visible on screen, not merely present in the
        // layout.
        for (int id : new int[]{R.id.btnCamera, R.id.btnGallery, R.id.btnMyCreation, R.id.imgmore}) {
            assertTrue(start.findViewById(id).isShown());
        }
        // Launching must leave the app's folder under external storage and ask for write access as
        // the first permission of its request.
        assertTrue(new File(Environment.getExternalStorageDirectory(), Utils.folder).isDirectory());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(start).getLastRequestedPermission().requestedPermissions[0]);

        // The denial is handed in directly, as no dialog is shown here; the screen must then toast
        // and finish.
        start.onRequestPermissionsResult(StartActivity.RequestPermissionCodeStorage,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Allow Permission to Edit Image.", ShadowToast.getTextOfLatestToast());
        assertTrue(start.isFinishing());
    }

    /** Job 2. */
    @Test
    public void galleryPickOpensCropScreenAndNoDataOpensNothing() throws Exception {
        // With no drag on the crop window, the whole 40-pixel width of this 40 by 30 picture
        // should reach the cropped bitmap checked after Done.
        Uri uri = App.file(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), "pick.png");
        App.grantStorage();
        StartActivity start = App.start();
        App.click(start, R.id.btnGallery);
        Intent pick = App.next(start);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A RESULT_OK with no data must only toast and start nothing, which the null from App.next
        // confirms.
        shadowOf(start).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals("Data : null", ShadowToast.getTextOfLatestToast());
        assertNull(App.next(start));

        shadowOf(start).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        CropImageActivity crop = App.openNext(start, CropImageActivity.class);
        App.click(crop, R.id.imageDone);
        assertEquals(40, Utils.croppedBitmap.getWidth());
    }

    /** Job 3. */
    @Test
    public void cameraGrantCapturesAndResultOpensCropScreen() throws Exception {
        App.grantStorage();
        // The controller is kept so the same screen can be recreated later in this test.
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity start = controller.get();
        App.click(start, R.id.btnCamera);
        // Tapping Camera without camera permission only asks for it; no capture intent is started
        // yet.
        assertEquals(Manifest.permission.CAMERA, shadowOf(start).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(App.next(start));

        // The permission is granted on the shadow application before the result is delivered, so
        // any check the screen makes after the callback also sees it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        start.onRequestPermissionsResult(StartActivity.RequestPermissionCodeCamera,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent capture = App.next(start);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture intent carries the file Uri the camera must write, named after the screen's
        // temp photo file.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(StartActivity.TEMP_PHOTO_FILE_NAME, output.getLastPathSegment());

        // A real JPEG is written where the camera would have saved, so the result has a photo
        // behind it.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera returns no data intent, so the screen must hand on the Uri it chose itself,
        // as the imgCameraUri extra.
        shadowOf(start).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = App.next(start);
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(output, crop.getParcelableExtra("imgCameraUri"));

        // The start screen made anew while the camera app was open still takes the photo.
        start = controller.recreate().get();
        // The recreated instance gets the same result and must hand on the same Uri, so the chosen
        // path has to outlast the old instance.
        shadowOf(start).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(output, App.next(start).getParcelableExtra("imgCameraUri"));
    }

    /** Job 14, and job 15 behind its last item. */
    @Test
    public void overflowMenuSendsEachIntentAndOpensPrivacyPolicy() throws Exception {
        StartActivity start = App.start();
        App.click(start, R.id.imgmore);
        // The PopupMenu serves only as a source of a Menu to inflate R.menu.main into; its items
        // are then passed straight to onMenuItemClick.
        Menu menu = new PopupMenu(start, start.findViewById(R.id.imgmore)).getMenu();
        start.getMenuInflater().inflate(R.menu.main, menu);

        start.onMenuItemClick(menu.findItem(R.id.action_invite));
        Intent share = App.next(start);
        // Invite wraps an ACTION_SEND in a chooser, and the shared text ends with this package's
        // store id.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + start.getPackageName()));

        start.onMenuItemClick(menu.findItem(R.id.action_moreby));
        assertTrue(App.next(start).getData().toString().endsWith("developer?id=" + start.getString(R.string.developer_id)));

        start.onMenuItemClick(menu.findItem(R.id.action_rate));
        assertEquals("market://details?id=" + start.getPackageName(), App.next(start).getData().toString());

        // With checkActivities on, Robolectric refuses intents that no activity can handle, so
        // More-by and Rate must fall back to a toast instead of crashing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (int id : new int[]{R.id.action_moreby, R.id.action_rate}) {
            start.onMenuItemClick(menu.findItem(id));
            assertEquals("No app found to open this link.", ShadowToast.getTextOfLatestToast());
        }

        start.onMenuItemClick(menu.findItem(R.id.privacy_policy));
        PrivacyPolicyActivity policy = App.openNext(start, PrivacyPolicyActivity.class);
        // The policy is a local asset loaded into the WebView; opening the asset next proves the
        // file is packaged.
        String url = shadowOf((WebView) policy.findViewById(R.id.privacypolicyweb)).getLastLoadedUrl();
        assertEquals("file:///android_asset/html/privacypolicy.html", url);
        policy.getAssets().open("html/privacypolicy.html").close();
        App.click(policy, R.id.imageViewBack);
        assertTrue(policy.isFinishing());
    }

    /** Job 16. */
    @Test
    public void backTwiceWithinTwoSecondsExits() {
        StartActivity start = App.start();
        // The first back only toasts. After 2.1 s, past the two-second window, the next back
        // counts as a first press again and must not finish; a third press right after it does.
        start.onBackPressed();
        assertEquals("Press Back again to Exit.", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        start.onBackPressed();
        assertFalse(start.isFinishing());
        start.onBackPressed();
        assertTrue(start.isFinishing());
    }
}
