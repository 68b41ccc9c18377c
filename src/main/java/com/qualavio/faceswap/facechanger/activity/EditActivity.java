/*
 * Runs the photo editor screen. It takes the cropped bitmap held in Utils.croppedBitmap and shows
 * it in a WarpView, inside a layout sized to the bitmap divided by 1.3. A StickerView sits on top
 * for image and text stickers. The bottom buttons each highlight one icon through the *Selected
 * methods, and the pull and push buttons open the Symbol and Text activities, whose results come
 * back through onActivityResult as new stickers. The done button draws the sized layout into a
 * bitmap, stores it as JPEG bytes in the static mybites field, and opens ImageViewActivity. An
 * interstitial ad is reloaded on each resume and shown after a save or reset if it has loaded.
 */
package com.qualavio.faceswap.facechanger.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Layout;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualavio.faceswap.facechanger.R;
import com.qualavio.faceswap.facechanger.utils.Utils;
import com.qualavio.faceswap.facechanger.warpview.WarpView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import uk.co.senab.photoview.PhotoViewAttacher;

@SuppressWarnings("ALL")
public class EditActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * An instance field, so a destroyed editor is not kept alive through it.
     */
    public LinearLayout ll;
    private ImageView img_erase, img_move, img_undo, img_pull, img_push;
    private LinearLayout ll_erase, ll_move, ll_undo, ll_pull, ll_push;
    /**
     * Holds the warp mode last sent to warpView by the move button; it starts at MODE_MOVE to
     * match the mode set at the end of onCreate.
     */
    private int modeVal = WarpView.MODE_MOVE;
    private TextView text_erase, text_move, text_undo, text_pull, text_push;
    private WarpView warpView;
    private RelativeLayout relativeLayout;
    private static final String TAG = EditActivity.class.getSimpleName();
    /**
     * Holds the JPEG bytes of the last saved edit; being static, it outlives this activity after
     * saveImage calls finish, and each save overwrites it.
     */
    public static byte[] mybites;
    private Uri mInputPath = null;
    public StickerView stickerView;
    private TextSticker sticker;
    private ImageView toolbar_back, toolbar_done, toolbar_reset;
    Bundle extras;
    private ImageView img_editImage;
    private File file;
    private int bitmapHeight;
    private int bitmapWidth;
    private Typeface typeface;
    Bitmap bitmap2;
    PhotoViewAttacher photoViewAttacher;
    private Bitmap mBitmap;
    ZoomLayout zoomlayout;
    Drawable myd;
    RelativeLayout savelayout;
    private Bitmap bitmap;
    /**
     * Set to true once the ll overlay has been tapped and hidden.
     */
    boolean view = false;
    LinearLayout llll;
    /**
     * pos is set to "symbol" when the pull button opens Symbol; value holds the text string
     * returned from Text.
     */
    String pos, value;
    InterstitialAd mInterstitialAd;


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new InterstitialAd is built and loaded on every resume, including the return from
        // Symbol or Text, and it replaces the previous ad object; saveImage and the reset button
        // show it only once isLoaded is true.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.full_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    Bitmap resultingImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        Log.d("lifecycle", "oncreate");
        zoomlayout = findViewById(R.id.zoom_lay);
        // Starts with false, matching the move mode chosen below; of the buttons, only erase
        // passes true.
        zoomlayout.zoomTheLayout(false);
        savelayout = findViewById(R.id.rel_L);
        toolbar_back = findViewById(R.id.toolbar_back);
        toolbar_done = findViewById(R.id.toolbar_done);
        toolbar_reset = findViewById(R.id.toolbar_reset);
        ll = findViewById(R.id.Linearclick);

        toolbar_back.setOnClickListener(this);
        toolbar_done.setOnClickListener(this);
        toolbar_reset.setOnClickListener(this);

        llll = findViewById(R.id.llll);

        // Any touch on llll locks the stickers, then returns false so the event is not consumed
        // and llll's normal touch handling still runs.
        llll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!stickerView.isLocked()) {
                    stickerView.setLocked(true);
                }
                Toast.makeText(getApplicationContext(), "stickerunselect", Toast.LENGTH_SHORT).show();
                return false;
            }
        });

        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay hides itself on the first tap and does not come back during this
                // activity.
                ll.setVisibility(View.GONE);
                Log.d(TAG, "View :" + view);
                view = true;
                Log.d(TAG, "View :" + view);

            }
        });

        stickerView = findViewById(R.id.sticker_view);

        typeface = Typeface.createFromAsset(getAssets(), Utils.fontName);

        // This first listener ignores every event; onActivityResult replaces it with one that
        // unlocks the view when a sticker is clicked.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {

            }
        });


        ll_push = findViewById(R.id.ll_push);
        ll_pull = findViewById(R.id.ll_pull);
        ll_erase = findViewById(R.id.ll_erase);
        ll_move = findViewById(R.id.ll_move);

        ll_push.setOnClickListener(this);
        ll_pull.setOnClickListener(this);
        ll_erase.setOnClickListener(this);
        ll_move.setOnClickListener(this);


        img_push = findViewById(R.id.img_push);
        img_pull = findViewById(R.id.img_pull);
        img_erase = findViewById(R.id.img_erase);
        img_move = findViewById(R.id.img_move);
        relativeLayout = findViewById(R.id.rel_L);
        warpView = findViewById(R.id.signature_canvas);


        // The second argument gives the corner where the library draws the icon, so delete, zoom
        // and flip each sit at a different corner of the selected sticker.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 1);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 0);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());


        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        stickerView.setLocked(false);
        // Constrained mode keeps stickers from being dragged past the edges of the view.
        stickerView.setConstrained(true);
        // Placeholder only; each text result in onActivityResult builds a fresh TextSticker.
        sticker = new TextSticker(this);

        // Utils.croppedBitmap must already be set by an earlier screen; if it were null, the
        // getHeight call below would throw.
        mBitmap = Utils.croppedBitmap;
        // The editing area is the cropped bitmap scaled down by 1.3
        bitmapHeight = (int) (mBitmap.getHeight() / 1.3);
        bitmapWidth = (int) (mBitmap.getWidth() / 1.3);
        // relativeLayout and savelayout are both the rel_L view, so this size is also the size of
        // the image saveImage renders. Example: a 1040x1300 bitmap gives width 800 and height
        // 1000, and the int casts drop any fraction.
        relativeLayout.getLayoutParams().height = bitmapHeight;
        relativeLayout.getLayoutParams().width = bitmapWidth;


        // post runs the call later on the UI thread, after the size change above has been laid
        // out, so the bitmap is handed to WarpView again once the view has its new size; the
        // direct call below sets it right away.
        relativeLayout.post(new Runnable() {
            @Override
            public void run() {

                warpView.setWarpBitmap(mBitmap);
            }
        });


        warpView.setWarpBitmap(mBitmap);
        // Move mode matches the modeVal default and the move button that moveSelected highlights.
        warpView.setMode(WarpView.MODE_MOVE);
        moveSelected();

    }

    /**
     * Clears the button highlights and locks the stickers, then draws savelayout into a new
     * ARGB_8888 bitmap of its current on-screen size. What is drawn is the warped image together
     * with its stickers.
     */
    public void saveImage() {
        selectedNone();
        stickerView.setLocked(true);
        savelayout.setDrawingCacheEnabled(true);
        savelayout.refreshDrawableState();
        savelayout.buildDrawingCache();
        bitmap = Bitmap.createBitmap(savelayout.getWidth(), savelayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        savelayout.draw(canvas);

        Intent i = new Intent(EditActivity.this, ImageViewActivity.class);
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting; the bytes go into the static mybites field
        // instead of into the Intent.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bs);

        EditActivity.mybites = bs.toByteArray();
        i.putExtra("editedImgPath", file);
        i.putExtra("from", "From Edit");

        // The ad, if loaded, is shown after ImageViewActivity starts, and finish removes the
        // editor, so pressing back from the next screen does not return here.
        startActivity(i);
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        finish();
    }

    /**
     * Each *Selected method sets all four icon backgrounds, so only the chosen one shows a pressed
     * drawable; selectedNone sets all four to their unpressed drawables.
     */
    public void pushSelected() {
        img_pull.setBackgroundResource(R.drawable.clipartunpress);
        img_push.setBackgroundResource(R.drawable.textbuttonpress);
        img_move.setBackgroundResource(R.drawable.selectunpres);
        img_erase.setBackgroundResource(R.drawable.handunpress);

    }

    public void pullSelected() {
        img_pull.setBackgroundResource(R.drawable.clipartpress);
        img_push.setBackgroundResource(R.drawable.textbutton);
        img_move.setBackgroundResource(R.drawable.selectunpres);
        img_erase.setBackgroundResource(R.drawable.handunpress);
    }

    public void moveSelected() {
        img_pull.setBackgroundResource(R.drawable.clipartunpress);
        img_push.setBackgroundResource(R.drawable.textbutton);
        img_move.setBackgroundResource(R.drawable.selectpres);
        img_erase.setBackgroundResource(R.drawable.handunpress);
    }

    public void eraseSelected() {
        img_pull.setBackgroundResource(R.drawable.clipartunpress);
        img_push.setBackgroundResource(R.drawable.textbutton);
        img_move.setBackgroundResource(R.drawable.selectunpres);
        img_erase.setBackgroundResource(R.drawable.handpress);
    }

    public void undoSelected() {

    }

    public void selectedNone() {
        img_pull.setBackgroundResource(R.drawable.clipartunpress);
        img_push.setBackgroundResource(R.drawable.textbutton);
        img_move.setBackgroundResource(R.drawable.selectunpres);
        img_erase.setBackgroundResource(R.drawable.handunpress);
    }

    /**
     * Decodes the image behind a content URI. It returns null after showing a toast if the file is
     * missing or reading fails, and also returns null if BitmapFactory cannot decode the stream.
     */
    protected Bitmap loadBitmap(Uri uri) {
        Bitmap bitmap = null;
        InputStream in = null;

        try {
            in = EditActivity.this.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (FileNotFoundException e) {
            Toast.makeText(EditActivity.this, "Can't found image file !", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(EditActivity.this, "Can't load source image !", Toast.LENGTH_LONG).show();
        }

        return bitmap;
    }

    /**
     * Both the system back key and toolbar_back come through this prompt. Only YES runs the
     * default back handling and finish; NO just closes the dialog and the edit stays.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alert = new AlertDialog.Builder(EditActivity.this);
        alert.setTitle("");
        alert.setMessage("Are you sure you want to Exit...!");
        alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                EditActivity.super.onBackPressed();
                finish();
            }
        });
        alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    @Override
    public void onClick(View view) {
        // Dispatches clicks by view id. The pull and push cases start Symbol and Text for a
        // result, with request codes 1111 and 2222, which onActivityResult matches.
        switch (view.getId()) {
            case R.id.ll_erase:
                eraseSelected();
                // Erase highlights its icon and passes true to the zoom layout; the warp mode
                // stays whatever it was before.
                zoomlayout.zoomTheLayout(true);

                break;
            case R.id.ll_move:
                moveSelected();
                modeVal = WarpView.MODE_MOVE;
                warpView.setMode(modeVal);
                zoomlayout.zoomTheLayout(false);
                break;
            case R.id.ll_pull:
                pullSelected();
                // Unlocks the stickers, which llll's touch listener may have locked, so they
                // respond to touch again.
                stickerView.setLocked(false);
                Intent i = new Intent(this, Symbol.class);
                pos = "symbol";
                startActivityForResult(i, 1111);
                zoomlayout.zoomTheLayout(false);
                break;
            case R.id.ll_push:
                pushSelected();
                Intent i1 = new Intent(this, Text.class);
                // onActivityResult copies Text.nametext's typeface onto the new text sticker only
                // when langtype is "eng".
                Utils.langtype = "eng";
                startActivityForResult(i1, 2222);
                zoomlayout.zoomTheLayout(false);
                break;
            case R.id.toolbar_back:
                onBackPressed();
                break;

            case R.id.toolbar_done:
                saveImage();
                break;
            case R.id.toolbar_reset:
                // Reset calls warpView.restore; stickers already added are left as they are.
                warpView.restore();
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled Symbol or Text screen adds no
        // sticker.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1111) {

                // The result extra is a drawable resource id; if it is missing, 1 is passed to
                // getDrawable.
                int imgeRes = data.getIntExtra("result", 1);
                myd = getResources().getDrawable(imgeRes);
                stickerView.addSticker(new DrawableSticker(myd));
                // Each result installs a new listener that replaces the previous one; this one
                // unlocks the view and shows a toast when a sticker is clicked.
                stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
                    @Override
                    public void onStickerAdded(@NonNull Sticker sticker) {

                    }

                    @Override
                    public void onStickerClicked(@NonNull Sticker sticker) {
                        stickerView.setLocked(false);
                        Toast.makeText(getApplicationContext(), "sticker clicked", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onStickerDeleted(@NonNull Sticker sticker) {

                    }

                    @Override
                    public void onStickerDragFinished(@NonNull Sticker sticker) {

                    }

                    @Override
                    public void onStickerZoomFinished(@NonNull Sticker sticker) {

                    }

                    @Override
                    public void onStickerFlipped(@NonNull Sticker sticker) {

                    }

                    @Override
                    public void onStickerDoubleTapped(@NonNull Sticker sticker) {

                    }
                });

            } else if ((requestCode == 2222)) {
                // A fresh TextSticker for each result, so text stickers added earlier keep their
                // own text and style.
                sticker = new TextSticker(this);

                try {
                    // If the extra is null, value.equals throws and the empty catch below skips
                    // the sticker; an empty string also adds nothing.
                    value = data.getStringExtra("key");
                    if (!value.equals("")) {
                        Log.e("from text", "values" + value);
                        // The text shown comes from Utils.textfont, not from value; value only
                        // decides whether a sticker is added.
                        sticker.setText(Utils.textfont);
                        if (Utils.langtype == "eng") {
                            Typeface t = Text.nametext.getTypeface();
                            sticker.setTypeface(t);
                        }

                        // Colour comes from Text.textColor, the text is centred, and resizeText
                        // then fits the text size to the sticker's bounds.
                        sticker.setTextColor(Text.textColor);
                        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                        sticker.resizeText();

                        stickerView.addSticker(sticker);

                        stickerView.setLocked(false);

                    }

                } catch (Exception e) {
                }
                // Installed for every text result, even when no sticker was added; it logs each
                // sticker event and unlocks the view on a click.
                stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
                    @Override
                    public void onStickerAdded(@NonNull Sticker sticker) {
                        Log.d(TAG, "onStickerAdded");

                    }

                    @Override
                    public void onStickerClicked(@NonNull Sticker sticker) {
                        stickerView.setLocked(false);
                        Toast.makeText(getApplicationContext(), "sticker clicked", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "onStickerClicked");

                    }

                    @Override
                    public void onStickerDeleted(@NonNull Sticker sticker) {
                        Log.d(TAG, "onStickerDeleted");

                    }

                    @Override
                    public void onStickerDragFinished(@NonNull Sticker sticker) {
                        Log.d(TAG, "onStickerDragFinished");

                    }

                    @Override
                    public void onStickerZoomFinished(@NonNull Sticker sticker) {
                        Log.d(TAG, "onStickerZoomFinished");


                    }

                    @Override
                    public void onStickerFlipped(@NonNull Sticker sticker) {
                        Log.d(TAG, "onStickerFlipped");

                    }

                    @Override
                    public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                        Log.d(TAG, "onDoubleTapped: double tap will be with two click");
                    }
                });


            }

        }
        // Passed to super for every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
