/*
 * Shows a saved image whose file path arrives in the launching intent, loads a banner ad and an
 * interstitial, and lets the user leave or delete the image. The image is decoded only when the
 * "from" extra equals "From Gallery", and only then is the "imgPath" extra kept in path. The
 * toolbar back button and the system back key both go through backPressed, which opens
 * MyCreationActivity, shows the interstitial if it has finished loading, and finishes. The delete
 * button asks for confirmation, deletes the file at path and, on success, takes the same exit
 * route.
 */
package com.qualavio.faceswap.facechanger;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualavio.faceswap.facechanger.activity.MyCreationActivity;
import com.qualavio.faceswap.facechanger.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class ImageView2 extends  AppCompatActivity implements View.OnClickListener {
    /**
     * Set only in onCreate when "from" is "From Gallery"; otherwise it stays null and the delete
     * handler skips its path block.
     */
    private String path;
    private String from;
    private File file;
    private ImageView imageView;
    private ImageView toolbar_back;
    private ImageView toolbar_delete;
    private TextView toolbar_title;

    /**
     * Loaded once in onCreate and shown only from backPressed, and only if isLoaded() is true by
     * then; an unfinished load means no ad.
     */
    InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view2);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);


        // The interstitial request starts at creation so that it has the whole viewing time to
        // load before the user leaves.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.full_ad_unit_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        toolbar_back = findViewById(R.id.toolbar_back_Creation);
        toolbar_delete = findViewById(R.id.toolbar_delete_Creation);
        // The typeface is read from the asset path held in Utils.fontName and applied only to the
        // centred toolbar title.
        Typeface typeface = Typeface.createFromAsset(getAssets(), Utils.fontName);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setGravity(Gravity.CENTER);
        toolbar_title.setTypeface(typeface);

        toolbar_back.setOnClickListener(this);
        toolbar_delete.setOnClickListener(this);
        imageView = findViewById(R.id.imageViewCreation);
        Bundle extras = getIntent().getExtras();
        // With no extras the image view stays empty and path stays null, so deleting does nothing
        // for path.
        if (extras !=null){
            from = extras.getString("from");
            if (from != null && from.equals("From Gallery")) {
                path = extras.getString("imgPath");
                // decodeFile returns null for a missing or undecodable file; the view is then left
                // empty rather than failing.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
                Log.e("Path", "Path : " + path);
            }
        }
    }

    /**
     * MyCreationActivity is opened and the interstitial offered only when the intent carried
     * extras; finish() runs in every case, so this screen always closes.
     */
    public void backPressed(){
        Bundle  extras = getIntent().getExtras();
        if(extras!=null){

            from = extras.getString("from");
            Intent intent = new Intent(ImageView2.this, MyCreationActivity.class);
            startActivity(intent);
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }

        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.toolbar_back_Creation:
                // RESULT_CANCELED is set before leaving so that a caller waiting for a result sees
                // the back press as a cancellation.
                setResult(RESULT_CANCELED);
                backPressed();
                break;

            case R.id.toolbar_delete_Creation:
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle("Delete.!");
                alert.setMessage("Are you sure to delete record");

                alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (path != null) {
                            File fdelete = new File(path);

                            if (fdelete.exists()) {
                                // delete() returns false on failure; then no toast is shown and
                                // the screen stays open.
                                if (fdelete.delete()) {
                                    Toast.makeText(getApplicationContext(), "File Deleted.", Toast.LENGTH_SHORT).show();
                                    // The screen is left once its file is gone, since the image on
                                    // it no longer exists on disk.
                                    backPressed();

                                }
                            } else {
                                // A path that no longer exists only gets a toast; the user stays
                                // on this screen.
                                Toast.makeText(getApplicationContext(), "File Already Deleted", Toast.LENGTH_SHORT).show();
                            }
                        }

                        if (file != null) {
                            if (file.exists()) {
                                if (file.delete()) {
                                    Toast.makeText(getApplicationContext(), "File Deleted.", Toast.LENGTH_SHORT).show();
                                    backPressed();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "File Already Deleted", Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                        }

                    }
                });

                // Choosing NO only closes the dialog; nothing is deleted and the screen stays.
                alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // Canceled.
                        dialog.dismiss();

                    }
                });

                alert.show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this activity; backPressed then still starts
        // MyCreationActivity and may show the interstitial.
        super.onBackPressed();
        backPressed();
    }
}
