/*
 * Lets the user crop an image given by a content URI in the intent extras and hands the result to
 * EditActivity. The "imgCameraUri" extra is tried first and "imgGalleryUri" only when it is
 * absent; the chosen URI is decoded with loadBitmap, and an unreadable image cancels and closes
 * the activity. Done stores the cropped area, and skip stores the whole image after
 * ExifUtils.rotateBitmap. Either way the bitmap goes to EditActivity through the static
 * Utils.croppedBitmap field rather than the intent, and the interstitial is shown if loaded before
 * this screen finishes. Back returns to StartActivity.
 */
package com.qualavio.faceswap.facechanger.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualavio.faceswap.facechanger.R;
import com.qualavio.faceswap.facechanger.utils.ExifUtils;
import com.qualavio.faceswap.facechanger.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity implements View.OnClickListener {
    private static final String TAG = CropImageActivity.class.getSimpleName();
    ImageView btnback;
    InterstitialAd mInterstitialAd;
    /**
     * Holds the camera URI when one was given; otherwise the gallery URI; null if neither extra is
     * present.
     */
    private Uri mInputPath = null;
    /**
     * Taken from MediaStore.EXTRA_OUTPUT or, when that is missing, the file tmp.jpg in the app
     * cache directory; passed to EditActivity under "croppedImage" when Done is pressed.
     */
    private Uri mOutputPath = null;
    private Bitmap mBitmap;

    private CropImageView cropImageView;
    private Context mContext;
    private ImageView btncrop;
    private Bitmap cropped;
    private TextView textSkip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);

        // The interstitial is requested at creation so it may be ready when the user finishes
        // cropping.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.full_ad_unit_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        cropImageView=findViewById(R.id.cropImageView_new);
        mContext=this;

        // A free-form crop rectangle is allowed, and the whole image is fitted inside the view.
        cropImageView.setFixedAspectRatio(false);
        cropImageView.setScaleType(CropImageView.ScaleType.FIT_CENTER);
        cropImageView.setAutoZoomEnabled(true);
        cropImageView.setShowProgressBar(true);

        textSkip = findViewById(R.id.text_skip);
        textSkip.setOnClickListener(this);

        btnback = findViewById(R.id.imageViewBack);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(CropImageActivity.this,StartActivity.class);
                startActivity(i);
                finish();
            }
        });
        btncrop = findViewById(R.id.imageDone);
        btncrop.setOnClickListener(this);

        final Intent intent = getIntent();
        final Bundle extras = intent.getExtras();
        // Without extras the result is marked cancelled, but the activity stays open with an empty
        // crop view.
        if (extras == null) {
            setResult(RESULT_CANCELED);
        }else {
            mOutputPath = extras.getParcelable(MediaStore.EXTRA_OUTPUT);

            if (mOutputPath == null) {
                // For example, with a cache directory ending in "/cache", the default output
                // becomes ".../cache/tmp.jpg" as a file URI.
                String defaultPath = (getCacheDir().getPath() + File.separator + "tmp.jpg");
                mOutputPath = Uri.fromFile(new File(defaultPath));
            }

            if (extras != null) {
                mInputPath = extras.getParcelable("imgCameraUri");
                cropImageView.setImageUriAsync(mInputPath);

                if (mInputPath != null) {
                    cropImageView.setImageUriAsync(mInputPath);
                    // The synchronous decode decides whether the image is usable; a null bitmap
                    // cancels and closes the activity before any cropping.
                    mBitmap = loadBitmap(mInputPath);
                    if (mBitmap == null) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                    else {
                        // The decoded bitmap replaces whatever the asynchronous URI load shows, so
                        // cropping works on this bitmap.
                        cropImageView.setImageBitmap(mBitmap);
                    }
                }
                // The gallery extra is consulted only when no camera URI was given.
                if (mInputPath == null) {

                    mInputPath = extras.getParcelable("imgGalleryUri");
                    if (mInputPath != null) {
                        cropImageView.setImageUriAsync(mInputPath);
                        mBitmap = loadBitmap(mInputPath);
                        if (mBitmap == null) {
                            setResult(RESULT_CANCELED);
                            finish();
                        } else {
                            cropImageView.setImageBitmap(mBitmap);
                        }
                    }
                }
            }
        }
    }


    /**
     * Opens the URI through the ContentResolver, decodes it at full size and closes the stream. A
     * missing file or a read error shows a toast and returns null, as does data BitmapFactory
     * cannot decode, so callers must test for null.
     */
    protected Bitmap loadBitmap(Uri uri){
        Bitmap tmpBitmap = null;
        try{
            InputStream in = getContentResolver().openInputStream(uri);
            tmpBitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch(FileNotFoundException e){
            Toast.makeText(this, "Can't found image file !", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(this, "Can't load source image !", Toast.LENGTH_LONG).show();
        }
        return tmpBitmap;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.imageDone:
                try {
                    // The crop is taken from the rectangle the user set and kept in the static
                    // field, so the bitmap does not have to fit into the intent.
                    Utils.croppedBitmap = cropImageView.getCroppedImage();
                    Intent intent = new Intent(CropImageActivity.this, EditActivity.class);
                    intent.putExtra("croppedImage", mOutputPath);
                    startActivity(intent);
                    // The ad is shown after EditActivity is started, and only if it has already
                    // loaded; otherwise the user simply moves on.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                    finish();
                } catch (Exception e) {
                    Toast.makeText(this, "Can't crop image !", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.text_skip:
                try {
                    // Skipping uses the whole uncropped image. It is passed through
                    // ExifUtils.rotateBitmap before being stored for EditActivity.
                    Bitmap bmpImage = MediaStore.Images.Media.getBitmap(getContentResolver(), mInputPath);
                    // A fresh stream is opened for ExifUtils because getBitmap does not expose the
                    // stream it read from.
                    InputStream in = getContentResolver().openInputStream(mInputPath);
                    Bitmap rotatingBitmap = ExifUtils.rotateBitmap(in, bmpImage);
                    in.close();
                    Utils.croppedBitmap = rotatingBitmap;
                    Intent i = new Intent(CropImageActivity.this, EditActivity.class);
                    // The two exits use different keys: skip passes the input URI as
                    // "skipedImage", while Done passes the output URI as "croppedImage".
                    i.putExtra("skipedImage", mInputPath);
                    startActivity(i);
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                    finish();
                } catch (Exception e) {
                    Toast.makeText(this, "Can't load source image !", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
