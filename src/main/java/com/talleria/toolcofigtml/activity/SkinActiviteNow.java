/*
 * The back button and the system back key share one path, and banner and native ads are requested
 * on every onStart, so each time the screen becomes visible.
 */
package com.talleria.toolcofigtml.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.talleria.toolcofigtml.Ads.AdManager;
import com.talleria.toolcofigtml.R;

/**
 * Shows one image from a list: the drawable id passed as "img_source".
 */
public class SkinActiviteNow extends AppCompatActivity {
    public ImageView backButton;
    public ImageView imageView;

    public void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Either way back requests an interstitial before finish closes the screen.
        AdManager.loadInterstitialAd(SkinActiviteNow.this);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_activite_now);

        backButton = findViewById(R.id.btn_back);
        imageView = findViewById(R.id.image);
        // A missing extra gives resource id 0.
        imageView.setImageResource(getIntent().getIntExtra("img_source", 0));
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
