/*
 * Shows a grid of the image files kept in the app folder on external storage, with a banner ad.
 * onCreate adds the path of every file in that folder to an ImagesAdapter, or shows a toast if the
 * folder does not exist. onResume shows the same toast when the folder exists but the adapter
 * holds nothing. The toolbar back and home buttons and the system back key all lead to
 * StartActivity.
 */
package com.qualavio.faceswap.facechanger.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualavio.faceswap.facechanger.R;
import com.qualavio.faceswap.facechanger.adapter.ImagesAdapter;
import com.qualavio.faceswap.facechanger.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

@SuppressWarnings("ALL")
public class MyCreationActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView toolbar_back, toolbar_home;
    private TextView toolbar_title;
    private GridView gridView;
    private ImagesAdapter adapter;
    private File targetDirector;
    private File[] files;
    private Typeface typeface;

    /**
     * Read from Utils.folder when the activity object is constructed, before onCreate runs.
     */
    private String folder = Utils.folder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);

        toolbar_back = findViewById(R.id.toolbar_back);
        toolbar_home = findViewById(R.id.toolbar_Home);
        toolbar_title = findViewById(R.id.toolbar_title);
        Typeface typeface = Typeface.createFromAsset(getAssets(), Utils.fontName);
        toolbar_title.setText("My Creation");
        toolbar_title.setTypeface(typeface);
        toolbar_back.setOnClickListener(this);
        toolbar_home.setOnClickListener(this);


        gridView = findViewById(R.id.grid_images);

        adapter = new ImagesAdapter(MyCreationActivity.this);

        gridView.setAdapter(adapter);

        String root = Environment.getExternalStorageDirectory().getAbsolutePath();

        // The external storage root, then the folder name, then a slash; for example, root /sdcard
        // and folder F give /sdcard/F/.
        String targetPath = root + "/" + folder + "/";

        targetDirector = new File(targetPath);

        if (targetDirector.exists()) {
            // listFiles returns null if the folder cannot be read; the loop then throws and the
            // empty catch leaves the grid empty. Subfolders are added too, in the order listFiles
            // returns them.
            files = targetDirector.listFiles();
            try {
                for (File file : files) {
                    adapter.add(file.getAbsolutePath());
                    // The grid is told to refresh after every single add, not once after the loop.
                    adapter.notifyDataSetChanged();
                }

            } catch (Exception e) {

            }
        } else {
            Toast.makeText(this,"There are no Images..",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_Home:
                onBackPress();
                break;
            case R.id.toolbar_back:
                onBackPress();
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
        // onResume also runs right after onCreate, which has already told of a missing folder.
        if(adapter.isEmpty() && targetDirector.exists()){
            Toast.makeText(this,"There are no Images..",Toast.LENGTH_SHORT).show();

        }
    }
    /**
     * CLEAR_TOP brings an existing StartActivity to the front and closes the activities above it,
     * and finish closes this one.
     */
    void onBackPress(){
        Intent i = new Intent(MyCreationActivity.this, StartActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first, then onBackPress still starts
        // StartActivity.
        super.onBackPressed();
        onBackPress();
    }
}
