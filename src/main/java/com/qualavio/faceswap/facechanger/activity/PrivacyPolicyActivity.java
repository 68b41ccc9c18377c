/*
 * Shows the bundled privacy policy HTML in a WebView with JavaScript enabled, plus a banner ad.
 * The back image runs the same handling as the system back key.
 */
package com.qualavio.faceswap.facechanger.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.qualavio.faceswap.facechanger.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PrivacyPolicyActivity extends AppCompatActivity {

    WebView wbPrivacyPolicy;

    ImageView imageViewBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);

        wbPrivacyPolicy = findViewById(R.id.privacypolicyweb);
        imageViewBack = findViewById(R.id.imageViewBack);
        wbPrivacyPolicy.getSettings().setJavaScriptEnabled(true);

        wbPrivacyPolicy.loadUrl("file:///android_asset/html/privacypolicy.html");


        // Called when the "Back" ImageView is Clicked
        imageViewBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                PrivacyPolicyActivity.this.onBackPressed();
            }
        });

    }
}
