/*
 * Home screen that gets a source photo from the camera or the gallery and forwards its URI to
 * CropImageActivity for the next editing step. The camera path first checks runtime permission and
 * then launches a capture intent that writes into mFileTemp. onActivityResult forwards
 * mImageCaptureUri under one extra key, or the picked gallery URI under another. A storage
 * permission request is made at startup, and a denial closes the screen. A popup menu offers
 * share, store, developer-page and privacy-policy actions. Screen size minus fixed margins is
 * published in static fields for other screens to read.
 */
package com.qualavio.faceswap.facechanger.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.util.DisplayMetrics;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.qualavio.faceswap.facechanger.R;
import com.qualavio.faceswap.facechanger.utils.Utils;

import java.io.File;
import java.lang.reflect.Method;

public class StartActivity extends AppCompatActivity
        implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Request codes that onActivityResult uses to tell a camera capture from a gallery pick.
     */
    public static final int REQUEST_CODE_GALLERY = 101;
    public static final int REQUEST_CODE_TAKE_PICTURE = 102;
    public static final String TEMP_PHOTO_FILE_NAME = "original.jpg";

    /**
     * Permission request codes, routed by onRequestPermissionsResult to the camera-launch or
     * storage-denial branch.
     */
    public static final int RequestPermissionCodeCamera = 104;
    public static final int RequestPermissionCodeStorage = 105;

    private ImageButton btn_gallery, btn_camera,btn_myCreation;
    /**
     * Set just before each capture launch and read back in onActivityResult; it is saved in
     * onSaveInstanceState so it survives recreation of this activity while the camera app is in
     * front.
     */
    private Uri mImageCaptureUri;
    /**
     * Capture target, chosen in onCreate: the external storage root when mounted, otherwise the
     * app's private files directory.
     */
    private File mFileTemp;
    private File f1;


    public static Bitmap bitmap;
    /**
     * Public and static so other activities can read the usable area: display pixels minus 4 dp
     * horizontally and 109 dp vertically.
     */
    public static int width;
    public static int height;
    float screenWidth;
    float screenHeight;

    /**
     * True only for the 2000 ms after a first back press; see onBackPressed.
     */
    private Boolean exit = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Restores the capture URI if the activity was recreated between launching the camera and
        // receiving its result.
        if (savedInstanceState != null) {
            mImageCaptureUri = savedInstanceState.getParcelable("imageCaptureUri");
        }

        btn_camera = findViewById(R.id.btnCamera);
        btn_gallery = findViewById(R.id.btnGallery);
        btn_myCreation = findViewById(R.id.btnMyCreation);

        btn_gallery.setOnClickListener(this);
        btn_camera.setOnClickListener(this);
        btn_myCreation.setOnClickListener(this);

        // Asks the media scanner to index the app's output folder so saved images show in gallery
        // apps; older releases get a media-mounted broadcast for the whole storage root instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            f1 = new File(Environment.getExternalStorageDirectory() + "/" + Utils.folder + "/");
            Uri contentUri = Uri.fromFile(f1);
            mediaScanIntent.setData(contentUri);
            this.sendBroadcast(mediaScanIntent);
        } else {
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + Utils.folder + "/"))));

        // mkdir creates only the last path segment, which is enough here because the parent is the
        // storage root.
        File fol = new File(Environment.getExternalStorageDirectory() + "/" + Utils.folder + "/");
        if (!fol.exists()) {
            fol.mkdir();
        }

        ImageView imgmore = findViewById(R.id.imgmore);
        imgmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(v);
            }
        });

        // If storage is not yet granted this fires the system dialog; a denial is handled in
        // onRequestPermissionsResult by finishing the activity.
        checkStoragePermission();

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // For example, if dpToPx(this, 4) returns 12 on a 1080-pixel-wide display, screenWidth
        // becomes 1068.
        screenWidth = metrics.widthPixels - Utils.dpToPx(this, 4);
        screenHeight = metrics.heightPixels - Utils.dpToPx(this, 109);

        DisplayMetrics metr = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metr);
        width = metr.widthPixels - Utils.dpToPx(this, 4);
        height = metr.heightPixels - Utils.dpToPx(this, 109);
    }

    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        popup.setOnMenuItemClickListener(this);
        inflater.inflate(R.menu.main, popup.getMenu());
        popup.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCamera:
                // Allow a file:// URI to be handed to the camera app on newer API levels
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                    try{
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                checkCameraPermission();
                try {
                    // If permission is missing, checkCameraPermission has just requested it and
                    // returns false; the capture is then started from onRequestPermissionsResult
                    // once the grant arrives.
                    if (checkCameraPermission()) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // With EXTRA_OUTPUT set, the camera writes the full image to this file, so
                        // onActivityResult forwards the stored URI rather than reading the
                        // returned intent.
                        mImageCaptureUri = Uri.fromFile(mFileTemp);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
                    }
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "No camera app found.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnGallery:
                try{
                    // A false result means a permission request is now pending, so nothing opens
                    // and the user must tap again after granting.
                    if(checkStoragePermission()) {
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                        photoPickerIntent.setType("image/*");
                        startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
                    }
                }catch (Exception e){
                    Toast.makeText(this, "No gallery app found.", Toast.LENGTH_SHORT).show();

                }
                break;

            case R.id.btnMyCreation:
                try{
                    if(checkStoragePermission()){
                        Intent intent=new Intent(this, MyCreationActivity.class);
                        startActivity(intent);
                    }
                }catch (Exception e){

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate under the same key.
        outState.putParcelable("imageCaptureUri", mImageCaptureUri);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results from either picker are ignored and leave this screen as it
        // is.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_TAKE_PICTURE) {
                if (mImageCaptureUri != null) {
                    // The extra key imgCameraUri, versus imgGalleryUri below, tells
                    // CropImageActivity which source the image came from.
                    Intent camintent = new Intent(this, CropImageActivity.class);
                    camintent.putExtra("imgCameraUri", mImageCaptureUri);
                    camintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(camintent);
                }
            } else if (requestCode == REQUEST_CODE_GALLERY) {
                if (data != null) {
                    // The picker returns a content URI for the chosen image, which is passed on
                    // unchanged.
                    Uri uri = data.getData();
                    Intent galleryintent = new Intent(this, CropImageActivity.class);
                    galleryintent.putExtra("imgGalleryUri", uri);
                    galleryintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(galleryintent);
                } else
                    Toast.makeText(getApplicationContext(), "Data : " + data, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Before API 23 permissions are granted at install, so this returns true. On newer releases it
     * returns true only when CAMERA is already granted; otherwise it starts an asynchronous
     * request and returns false immediately.
     */
    public boolean checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, RequestPermissionCodeCamera);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Same contract as checkCameraPermission, for WRITE_EXTERNAL_STORAGE, answered under
     * RequestPermissionCodeStorage.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RequestPermissionCodeStorage);
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RequestPermissionCodeCamera:

                // An empty grantResults array means the request was interrupted, so it is treated
                // like a denial and nothing is launched.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Repeats the launch steps from onClick so that the tap that triggered the
                    // request still ends in a capture.
                    mImageCaptureUri = Uri.fromFile(mFileTemp);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                    try {
                        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, "No camera app found.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case RequestPermissionCodeStorage:

                // Storage is required for the whole screen, so a denial, or an empty result, shows
                // a message and closes the activity.
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(this, "Allow Permission to Edit Image.", Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (exit) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_SHORT).show();
            exit = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onStop() {
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_invite:

                try {
                    Intent ix = new Intent(Intent.ACTION_SEND);
                    ix.setType("text/plain");
                    ix.putExtra(Intent.EXTRA_SUBJECT, "Face Swap: Face Changer Photo Booth");
                    // The shared text ends with the store listing URL, built from this app's
                    // package name.
                    String app_url = "Download Face Swap: Face Changer Photo Booth app from " + "  - https://play.google.com/store/apps/details?id=" + getPackageName();
                    ix.putExtra(Intent.EXTRA_TEXT, app_url);
                    startActivity(Intent.createChooser(ix, "Share Application"));
                    break;
                } catch (Exception e) {

                    break;
                }

            case R.id.action_moreby:

                String developerid = getString(R.string.developer_id);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + developerid));
                try {
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "No app found to open this link.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.action_rate:
                // The market: scheme is handled only by an installed store app; if none exists, a
                // toast is shown instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "No app found to open this link.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.privacy_policy:
                Intent i=new Intent(this,PrivacyPolicyActivity.class);
                startActivity(i);
                break;
        }
        return false;
    }

}
