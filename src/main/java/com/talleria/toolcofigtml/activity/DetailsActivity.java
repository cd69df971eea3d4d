/*
 * Displays one block of text chosen by the "tracker" extra. onCreate loads the tips and
 * get_diamond string-array resources into a two-row table. The switch then picks a row, and
 * showText writes that cell into the TextView. Back navigation requests an interstitial ad and
 * finishes, and onStart requests banner and native ads.
 */
package com.talleria.toolcofigtml.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talleria.toolcofigtml.Ads.AdManager;
import com.talleria.toolcofigtml.R;

import java.util.Objects;

public class DetailsActivity extends AppCompatActivity {
    public ImageView backButton;
    /**
     * Row 0 holds R.array.tips and row 1 R.array.get_diamond; only index 0 of each row is ever
     * shown.
     */
    public String[][] texts;

    public TextView textView;

    public void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Indexes straight into the table, so each string array needs at least one entry, or this
     * throws ArrayIndexOutOfBoundsException.
     */
    public void showText(String[][] texts, int outerIndex, int innerIndex) {
        textView.setText(texts[outerIndex][innerIndex]);
    }

    @Override
    public void onBackPressed() {
        AdManager.loadInterstitialAd(DetailsActivity.this);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        textView = findViewById(R.id.text);
        backButton = findViewById(R.id.btn_back);
        String trackerName = getIntent().getStringExtra("tracker");
        texts = new String[][]{
                getResources().getStringArray(R.array.tips),
                getResources().getStringArray(R.array.get_diamond)
        };

        // requireNonNull throws NullPointerException when the extra is missing. A value that no
        // case matches leaves the TextView text unchanged.
        switch (Objects.requireNonNull(trackerName)) {
            case "tip":
                showText(texts, 0, 0); // tips
                break;
            case "get_diamond":
                showText(texts, 1, 0); // get diamond
                break;
            default:
                // one more tracker value, matched only by its hash code, also shows the tips
                if (trackerName.hashCode() == 1772774183) {
                    showText(texts, 0, 0);
                }
                break;
        }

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
