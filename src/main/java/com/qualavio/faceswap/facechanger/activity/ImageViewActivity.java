/*
 * Displays the JPEG bytes held in EditActivity.mybites as a full-screen image and, in the same
 * onCreate, writes those bytes unchanged to a new file in the app folder on external storage. A
 * failed write only shows a toast, and the image stays on screen.
 */
package com.qualavio.faceswap.facechanger.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.Toast;

import com.qualavio.faceswap.facechanger.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the JPEG that EditActivity saved in EditActivity.mybites and writes it as a new file into
 * the app folder, where My Creation lists it.
 */
public class ImageViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        byte[] bytes = EditActivity.mybites;
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        setContentView(imageView);

        File folder = new File(Environment.getExternalStorageDirectory(), Utils.folder);
        folder.mkdirs();
        try {
            // createTempFile adds a unique part between the prefix and the suffix, so each visit
            // writes a new file and earlier saves are kept.
            File file = File.createTempFile("IMG_", ".jpg", folder);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
        } catch (IOException e) {
            Toast.makeText(this, "Can't save image !", Toast.LENGTH_LONG).show();
        }
    }
}
