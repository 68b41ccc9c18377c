/*
 * Picker screen that shows a grid of decoration drawables in six categories and returns the one
 * the user taps. Each category button swaps in a new CustomGrid over its resource array, records
 * the category in name, and highlights its panel through one of the select methods. On a grid tap,
 * name selects the array and position indexes into it, so the adapter and name must always be
 * changed together. The chosen drawable resource id goes back to the caller as the int extra
 * "result" with RESULT_OK. A banner ad is loaded on each resume.
 */
package com.qualavio.faceswap.facechanger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualavio.faceswap.facechanger.R;
import com.qualavio.faceswap.facechanger.adapter.CustomGrid;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Symbol extends AppCompatActivity implements View.OnClickListener  {


    /**
     * Replaced by a new instance on every category switch; it always wraps the array that name
     * refers to.
     */
    CustomGrid adapter;
    ImageView btnBack;
    GridView grid;
    /**
     * Resource id returned to the caller; it keeps its previous value, initially 0, if name
     * matches no category.
     */
    int imageRes;
    TextView btnHair, btnGlass, btnEyes, btnMouth, btnsticker, btnBeard;
    LinearLayout llhair, llglasses, llhats, lleyes, llmoustach, llstickers;
    LinearLayout ll;
    String message;
    Bundle bundle;
    /**
     * Current category key, one of hair, eyes, glass, mouch, beard or sticker, compared by
     * reference in the item listener.
     */
    String name;

    /**
     * Eleven entries; grid positions 0 to 10 map to these drawables in this order.
     */
    int[] hair = {
            R.drawable.hair1,
            R.drawable.hair2,
            R.drawable.hair3,
            R.drawable.hair5,
            R.drawable.hair6,
            R.drawable.hair7,
            R.drawable.hair8,
            R.drawable.hair9,
            R.drawable.hair10,
            R.drawable.hair11,
            R.drawable.hair13
    };

    int[] glass = {
            R.drawable.glasses1,
            R.drawable.glasses2,
            R.drawable.glasses3,
            R.drawable.glasses4,
            R.drawable.glasses5
    };

    /**
     * Fourteen cap drawables, shown when ButtonBeard is tapped and highlighted through
     * linearBeard.
     */
    int[] beard = {
            R.drawable.cap1,
            R.drawable.cap2,
            R.drawable.cap3,
            R.drawable.cap4,
            R.drawable.cap5,
            R.drawable.cap6,
            R.drawable.cap7,
            R.drawable.cap8,
            R.drawable.cap9,
            R.drawable.cap10,
            R.drawable.cap11,
            R.drawable.cap12,
            R.drawable.cap13,
            R.drawable.cap14
    };

    int[] eyes = {
            R.drawable.eye1,
            R.drawable.eye2,
            R.drawable.eye3,
            R.drawable.eye4,
            R.drawable.eye5
    };
    /**
     * Fifteen entries, shown for ButtonMouth.
     */
    int[] mouch = {
            R.drawable.much1,
            R.drawable.much2,
            R.drawable.much3,
            R.drawable.much4,
            R.drawable.much5,
            R.drawable.much6,
            R.drawable.much7,
            R.drawable.much8,
            R.drawable.much9,
            R.drawable.much10,
            R.drawable.much11,
            R.drawable.much12,
            R.drawable.much13,
            R.drawable.much14,
            R.drawable.much15
    };
    /**
     * Eleven entries, mixing two drawable name families; the grid shows them in this order.
     */
    int[] sticker = {
            R.drawable.ex1,
            R.drawable.stkrs_0002,
            R.drawable.stkrs_0023,
            R.drawable.ex2,
            R.drawable.stkrs_0048,
            R.drawable.stkrs_0049,
            R.drawable.ex3,
            R.drawable.stkrs_0052,
            R.drawable.stkrs_0132,
            R.drawable.ex4,
            R.drawable.ex5
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_symbol);

        btnHair = findViewById(R.id.ButtonHair);
        btnGlass = findViewById(R.id.ButtontGlass);
        btnEyes = findViewById(R.id.ButtonEyes);
        btnMouth = findViewById(R.id.ButtonMouth);
        btnBack = findViewById(R.id.ImageStickerBack);
        btnBeard = findViewById(R.id.ButtonBeard);
        btnsticker = findViewById(R.id.ButtonSticker);
        grid = findViewById(R.id.GridViewSticker);
        grid.setAdapter(adapter);

        ll = findViewById(R.id.myrel);
        lleyes = findViewById(R.id.linearEyes);
        llglasses = findViewById(R.id.linearGlass);
        llhair = findViewById(R.id.linearHair);
        llhats = findViewById(R.id.linearBeard);
        llmoustach = findViewById(R.id.linearMouth);
        llstickers = findViewById(R.id.linearSticker);

        btnHair.setOnClickListener(this);
        btnGlass.setOnClickListener(this);
        btnEyes.setOnClickListener(this);
        btnMouth.setOnClickListener(this);
        btnsticker.setOnClickListener(this);
        btnBeard.setOnClickListener(this);
        btnBack.setOnClickListener(this);


        // The screen opens on the hair category, with both its adapter and its highlight set.
        adapter = new CustomGrid(this, hair);
        name = "hair";
        selecthair();
        grid.setAdapter(adapter);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The == checks compare references; they match because name is only ever assigned
                // these same string literals, which Java interns, so any new category key must be
                // assigned and tested with identical literals.
                if (name == "hair") {
                    imageRes = hair[position];
                }
                if (name == "eyes") {
                    imageRes = eyes[position];
                }
                if (name == "glass") {
                    imageRes = glass[position];
                }
                if (name == "mouch") {
                    imageRes = mouch[position];
                }
                if (name == "beard") {
                    imageRes = beard[position];
                }
                if (name == "sticker") {
                    imageRes = sticker[position];
                }
                // Setting the result before finish() is what delivers the pick to the calling
                // activity's onActivityResult.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", imageRes);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each case sets the tab highlight, builds an adapter over that category's array,
            // stores the matching key in name and rebinds the grid.
            case R.id.ButtonBeard:
                selecthats();
                adapter = new CustomGrid(this, beard);
                name = "beard";
                grid.setAdapter(adapter);
                break;
            case R.id.ButtonEyes:
                selecteyes();
                adapter = new CustomGrid(this, eyes);
                name = "eyes";
                grid.setAdapter(adapter);
                break;
            case R.id.ButtonHair:
                selecthair();
                adapter = new CustomGrid(this, hair);
                name = "hair";
                grid.setAdapter(adapter);
                break;
            case R.id.ButtonMouth:
                selectmoustach();
                adapter = new CustomGrid(this, mouch);
                name = "mouch";
                grid.setAdapter(adapter);
                break;


            case R.id.ButtonSticker:
                selectstickers();
                adapter = new CustomGrid(this, sticker);
                name = "sticker";
                grid.setAdapter(adapter);
                break;
            case R.id.ButtontGlass:
                selectglasses();
                adapter = new CustomGrid(this, glass);
                name = "glass";
                grid.setAdapter(adapter);
                break;

            // Leaves without calling setResult, so the caller receives RESULT_CANCELED and no
            // resource id.
            case R.id.ImageStickerBack:
                super.onBackPressed();
                finish();
                break;

            default:
                break;

        }
    }

    /**
     * Each select method gives its own panel the select_box background and resets the other five
     * to colorPrimary, so exactly one category appears active; ll is not touched.
     */
    public void selecthair() {

        llhair.setBackgroundResource(R.drawable.select_box);
        llstickers.setBackgroundResource(R.color.colorPrimary);
        llmoustach.setBackgroundResource(R.color.colorPrimary);
        llhats.setBackgroundResource(R.color.colorPrimary);
        llglasses.setBackgroundResource(R.color.colorPrimary);
        lleyes.setBackgroundResource(R.color.colorPrimary);

    }

    public void selectstickers() {

        llhair.setBackgroundResource(R.color.colorPrimary);
        llstickers.setBackgroundResource(R.drawable.select_box);
        llmoustach.setBackgroundResource(R.color.colorPrimary);
        llhats.setBackgroundResource(R.color.colorPrimary);
        llglasses.setBackgroundResource(R.color.colorPrimary);
        lleyes.setBackgroundResource(R.color.colorPrimary);

    }

    public void selectmoustach() {

        llhair.setBackgroundResource(R.color.colorPrimary);
        llstickers.setBackgroundResource(R.color.colorPrimary);
        llmoustach.setBackgroundResource(R.drawable.select_box);
        llhats.setBackgroundResource(R.color.colorPrimary);
        llglasses.setBackgroundResource(R.color.colorPrimary);
        lleyes.setBackgroundResource(R.color.colorPrimary);

    }

    public void selecthats() {

        llhair.setBackgroundResource(R.color.colorPrimary);
        llstickers.setBackgroundResource(R.color.colorPrimary);
        llmoustach.setBackgroundResource(R.color.colorPrimary);
        llhats.setBackgroundResource(R.drawable.select_box);
        llglasses.setBackgroundResource(R.color.colorPrimary);
        lleyes.setBackgroundResource(R.color.colorPrimary);

    }

    public void selectglasses() {

        llhair.setBackgroundResource(R.color.colorPrimary);
        llstickers.setBackgroundResource(R.color.colorPrimary);
        llmoustach.setBackgroundResource(R.color.colorPrimary);
        llhats.setBackgroundResource(R.color.colorPrimary);
        llglasses.setBackgroundResource(R.drawable.select_box);
        lleyes.setBackgroundResource(R.color.colorPrimary);

    }

    public void selecteyes() {

        llhair.setBackgroundResource(R.color.colorPrimary);
        llstickers.setBackgroundResource(R.color.colorPrimary);
        llmoustach.setBackgroundResource(R.color.colorPrimary);
        llhats.setBackgroundResource(R.color.colorPrimary);
        llglasses.setBackgroundResource(R.color.colorPrimary);
        lleyes.setBackgroundResource(R.drawable.select_box);

    }
    /**
     * Builds a fresh default AdRequest and loads the banner each time the screen returns to the
     * foreground, not only on first creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);
    }

}
