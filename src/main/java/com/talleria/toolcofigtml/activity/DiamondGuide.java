/*
 * Menu screen with five buttons, each starting another activity with a "tracker" extra. Character,
 * vehicle and weapons go to ListActivity, while "tip" and "get_diamond" go to DetailsActivity,
 * matching the two names its switch handles. Every click handler starts its target through
 * startActivitySafely and then requests an interstitial ad. Back navigation requests an
 * interstitial and finishes, and onStart requests banner and native ads.
 */
package com.talleria.toolcofigtml.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.card.MaterialCardView;
import com.talleria.toolcofigtml.Ads.AdManager;
import com.talleria.toolcofigtml.R;
import com.safedk.android.utils.Logger;

public class DiamondGuide extends AppCompatActivity {

    public LinearLayout charactersButton;
    public LinearLayout vehiclesButton;
    public LinearLayout weaponsButton;
    /**
     * The get-diamond entry is a card rather than a LinearLayout, but it is wired the same way as
     * the other four.
     */
    public MaterialCardView diamondButton;
    public LinearLayout tipsButton;

    /**
     * Opens ListActivity with "character", which shows the character menu.
     */
    public void onCharactersClick(View view) {
        // The target activity is started before the interstitial request, and both calls use this
        // activity as the context.
        startActivitySafely(DiamondGuide.this, new Intent(DiamondGuide.this, ListActivity.class).putExtra("tracker", "character"));
        AdManager.loadInterstitialAd(DiamondGuide.this);
    }

    public void onVehiclesClick(View view) {
        startActivitySafely(DiamondGuide.this, new Intent(DiamondGuide.this, ListActivity.class).putExtra("tracker", "vehicle"));
        AdManager.loadInterstitialAd(DiamondGuide.this);
    }
    public void onWeaponsClick(View view) {
        startActivitySafely(DiamondGuide.this, new Intent(DiamondGuide.this, ListActivity.class).putExtra("tracker", "weapons"));
        AdManager.loadInterstitialAd(DiamondGuide.this);
    }
    public void onTipsClick(View view) {
        // "tip" must equal the case label in DetailsActivity's switch; any other string falls
        // through to its default branch.
        startActivitySafely(DiamondGuide.this, new Intent(DiamondGuide.this, DetailsActivity.class).putExtra("tracker", "tip"));
        AdManager.loadInterstitialAd(DiamondGuide.this);
    }

    public void onGetDiamondClick(View view) {
        startActivitySafely(DiamondGuide.this, new Intent(DiamondGuide.this, DetailsActivity.class).putExtra("tracker", "get_diamond"));
        AdManager.loadInterstitialAd(DiamondGuide.this);
    }

    /**
     * Finishes without calling super, following the same ad-then-finish path as the other screens.
     */
    @Override
    public void onBackPressed() {
        AdManager.loadInterstitialAd(DiamondGuide.this);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diamond_guide);
        charactersButton = findViewById(R.id.btn_characters);
        vehiclesButton = findViewById(R.id.btn_vehicals);
        weaponsButton = findViewById(R.id.btn_weapons);
        diamondButton = findViewById(R.id.btn_diamond);
        tipsButton = findViewById(R.id.btn_tips);

        // Each lambda only forwards to the matching click handler.
        charactersButton.setOnClickListener(v -> {
            onCharactersClick(v);
        });
        vehiclesButton.setOnClickListener(v -> {
            onVehiclesClick(v);
        });
        weaponsButton.setOnClickListener(v -> {
            onWeaponsClick(v);
        });
        tipsButton.setOnClickListener(v -> {
            onTipsClick(v);
        });
        diamondButton.setOnClickListener(v -> {
            onGetDiamondClick(v);
        });

    }

    @Override
    public void onStart() {
        AdManager.loadBannerAd(this);
        AdManager.loadNativeAd(this);
        super.onStart();
    }

    // Logs the call through SafeDK and starts the activity unless the intent is null
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // Every caller in this class passes a freshly built intent, so this early return is never
        // reached from here.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
