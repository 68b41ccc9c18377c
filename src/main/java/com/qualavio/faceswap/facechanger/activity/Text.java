/*
 * Lets the user type a caption and style its preview. Each edit of the field is copied into the
 * static nametext, a RecyclerView lists ten font rows, and a row of swatches built from
 * R.array.text_colors sets the static textColor and the preview's colour together. The statics are
 * reassigned on each onCreate, so code elsewhere that reads them sees the latest instance's
 * preview.
 */
package com.qualavio.faceswap.facechanger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualavio.faceswap.facechanger.R;
import com.qualavio.faceswap.facechanger.adapter.MyRecyclerAdapter;
import com.qualavio.faceswap.facechanger.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Text picker. The typed text shows in nametext, in the font of the chosen row and the chosen
 * colour textColor. Done returns RESULT_OK with the text in "key" and in Utils.textfont; back
 * returns no result.
 */
public class Text extends AppCompatActivity implements View.OnClickListener {

    private static final int FONT_COUNT = 10;

    /**
     * Static, so EditActivity and MyRecyclerAdapter reach the preview and the colour.
     */
    public static TextView nametext;
    public static int textColor;

    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);

        nametext = findViewById(R.id.nametext);
        editText = findViewById(R.id.edittext);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the field's whole current text, so typing, pasting and deleting all replace
                // the preview, and an empty field leaves it empty.
                nametext.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        List<String> fonts = new ArrayList<>();
        // Labels run from "Font 1" to "Font 10", one for each row.
        for (int i = 1; i <= FONT_COUNT; i++) {
            fonts.add("Font " + i);
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_fonts);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new MyRecyclerAdapter(this, fonts));

        // One swatch a colour; the first is the colour to start with.
        int[] colors = getResources().getIntArray(R.array.text_colors);
        textColor = colors[0];
        nametext.setTextColor(textColor);
        LinearLayout colorRow = findViewById(R.id.ll_colors);
        // Each listener captures its own final color, so a tap sets that swatch's colour and not
        // the last one in the loop.
        for (final int color : colors) {
            View swatch = new View(this);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textColor = color;
                    nametext.setTextColor(textColor);
                }
            });
            // Width 0 with weight 1 splits the row equally among the swatches; the height is 40
            // dp, for example 80 px at density 2.
            colorRow.addView(swatch, new LinearLayout.LayoutParams(0, Utils.dpToPx(this, 40), 1));
        }

        findViewById(R.id.text_back).setOnClickListener(this);
        findViewById(R.id.text_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any other clicked view, here the back button, skips setResult, so the caller gets
        // RESULT_CANCELED and Utils.textfont keeps its old value.
        if (view.getId() == R.id.text_done) {
            Utils.textfont = editText.getText().toString();
            setResult(RESULT_OK, new Intent().putExtra("key", Utils.textfont));
        }
        finish();
    }
}
