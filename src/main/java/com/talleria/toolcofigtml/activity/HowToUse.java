/*
 * Static instructions screen. onCreate inflates the layout, sets the heading and wires the back
 * button to onBackPressed, which requests an interstitial ad and finishes. onStart requests banner
 * and native ads before calling super.
 */
package com.talleria.toolcofigtml.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talleria.toolcofigtml.Ads.AdManager;
import com.talleria.toolcofigtml.R;

public class HowToUse extends AppCompatActivity {
    public ImageView backButton;

    public void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        AdManager.loadInterstitialAd(HowToUse.this);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_use);

        backButton = findViewById(R.id.btn_back);
        TextView textView = findViewById(R.id.text_title);
        // The heading is set in code and replaces whatever text the layout gives text_title.
        textView.setText("How to Use");
        backButton.setOnClickListener(v -> {
            onBackClick(v);
        });
    }

    @Override
    public void onStart() {
        AdManager.loadBannerAd(this);
        AdManager.loadNativeAd(this);
        super.onStart();
    }
}
