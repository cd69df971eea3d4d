/*
 * Shows a list of drawable images chosen by the "tracker" string extra of the launching intent.
 * onCreate wires the back button, then maps the tracker name to a title, a fixed set of drawable
 * IDs and an integer code, and passes the IDs and code to populateList. populateList attaches an
 * ImageAdapter with a layout manager chosen by that code, and the activity serves as the adapter's
 * ImageCallback. Both the back button and system back go through onBackPressed, which requests an
 * interstitial ad and finishes; onStart requests banner and native ads.
 */
package com.talleria.toolcofigtml.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talleria.toolcofigtml.Ads.AdManager;
import com.talleria.toolcofigtml.R;
import com.talleria.toolcofigtml.adapter.ImageAdapter;

import java.util.ArrayList;

public class CommonActivity extends AppCompatActivity implements ImageAdapter.ImageCallback {
    /**
     * Raw "tracker" extra, read once in onCreate and compared against the eight names the branches
     * handle.
     */
    public String trackerName;
    public RecyclerView recyclerView;
    public TextView titleView;
    /**
     * Drawable resource IDs for the chosen category; filled only in onCreate and handed to the
     * adapter in populateList.
     */
    public ArrayList<Integer> imageIds = new ArrayList<>();

    public void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Both branches build the same adapter and differ only in layout manager. Codes 5, 6 and 7
     * (character, vehicle, weapons) give a single-column list, and every other code gives a
     * two-column grid, so the six "mainlist" images (code 0) fill three rows of two.
     */
    public void populateList(int tracker, ArrayList<Integer> imageIds) {
        if (tracker == 5 || tracker == 6 || tracker == 7) {
            // The activity is passed as the first, second and last arguments, the last matching
            // its ImageCallback role.
            ImageAdapter adapter = new ImageAdapter(this, this, imageIds, tracker, this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        } else {
            ImageAdapter adapter = new ImageAdapter(this, this, imageIds, tracker, this);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Does not call super: the interstitial request is made and the activity is finished directly,
     * so the back button and system back behave the same.
     */
    @Override
    public void onBackPressed() {
        AdManager.loadInterstitialAd(CommonActivity.this);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);

        recyclerView = findViewById(R.id.recyclerview);
        titleView = findViewById(R.id.list_title);

        ImageView backButton = findViewById(R.id.btn_back);
        // The lambda routes through onBackClick, so the on-screen button shares the ad-then-finish
        // path of onBackPressed.
        backButton.setOnClickListener(v -> {
            onBackClick(v);
        });
        // equals is called on the extra directly, so the extra is expected to be present. A name
        // matching no branch leaves imageIds empty and never calls populateList, so the
        // RecyclerView gets no adapter.
        trackerName = getIntent().getStringExtra("tracker");
        // "mainlist" and the three guide categories (character, vehicle, weapons) hide the title;
        // the other four show a fixed heading set in code.
        if (trackerName.equals("mainlist")) {
            titleView.setVisibility(View.GONE);
            imageIds.add(R.drawable.talleria_8);
            imageIds.add(R.drawable.talleria9);
            imageIds.add(R.drawable.talleria27);
            imageIds.add(R.drawable.talleria12);
            imageIds.add(R.drawable.talleria10);
            imageIds.add(R.drawable.talleria28);
            populateList(0, imageIds);
        } else if (trackerName.equals("elite_pass")) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText("Elite Pass");
            imageIds.add(R.drawable.talleria_1);
            imageIds.add(R.drawable.talleria29);
            imageIds.add(R.drawable.talleria_3);
            imageIds.add(R.drawable.talleria_4);
            imageIds.add(R.drawable.talleria_5);
            imageIds.add(R.drawable.talleria_6);
            populateList(1, imageIds);
        } else if (trackerName.equals("rare_emotes")) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText("Rare Emotes");
            imageIds.add(R.drawable.talleria20);
            imageIds.add(R.drawable.talleria21);
            imageIds.add(R.drawable.talleria22);
            imageIds.add(R.drawable.talleria30);
            imageIds.add(R.drawable.talleria31);
            imageIds.add(R.drawable.talleria7);
            populateList(2, imageIds);
        } else if (trackerName.equals("gun_skins")) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText("Gun Skins");
            imageIds.add(R.drawable.talleria26);
            imageIds.add(R.drawable.talleria11);
            imageIds.add(R.drawable.talleria32);
            imageIds.add(R.drawable.moon_famas);
            imageIds.add(R.drawable.talleria25);
            imageIds.add(R.drawable.gold_mp40);
            populateList(3, imageIds);
        } else if (trackerName.equals("trending")) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText("Trending");
            imageIds.add(R.drawable.talleria16);
            imageIds.add(R.drawable.talleria15);
            imageIds.add(R.drawable.talleria13);
            imageIds.add(R.drawable.talleria14);
            imageIds.add(R.drawable.talleria17);
            imageIds.add(R.drawable.talleria18);
            populateList(4, imageIds);
        } else if (trackerName.equals("character")) {
            // Fourteen characters, the largest set; code 5 puts them in a single column rather
            // than the grid.
            titleView.setVisibility(View.GONE);
            imageIds.add(R.drawable.c_hayato);
            imageIds.add(R.drawable.c_moco);
            imageIds.add(R.drawable.c_wukong);
            imageIds.add(R.drawable.c_antonio);
            imageIds.add(R.drawable.c_andrew);
            imageIds.add(R.drawable.c_kelly);
            imageIds.add(R.drawable.c_olivia);
            imageIds.add(R.drawable.c_nikita);
            imageIds.add(R.drawable.c_misha);
            imageIds.add(R.drawable.c_maxim);
            imageIds.add(R.drawable.c_kia);
            imageIds.add(R.drawable.c_paloma);
            imageIds.add(R.drawable.c_migual);
            imageIds.add(R.drawable.c_carroline);
            populateList(5, imageIds);
        } else if (trackerName.equals("vehicle")) {
            titleView.setVisibility(View.GONE);
            imageIds.add(R.drawable.v_sport_car);
            imageIds.add(R.drawable.v_monstercar);
            imageIds.add(R.drawable.v_moto);
            imageIds.add(R.drawable.v_ambhibian);
            imageIds.add(R.drawable.v_military_jeep);
            imageIds.add(R.drawable.v_van);
            imageIds.add(R.drawable.v_tuk_tuk);
            populateList(6, imageIds);
        } else if (trackerName.equals("weapons")) {
            titleView.setVisibility(View.GONE);
            imageIds.add(R.drawable.w_an94);
            imageIds.add(R.drawable.w_m4a1);
            imageIds.add(R.drawable.w_m14);
            imageIds.add(R.drawable.w_ak);
            imageIds.add(R.drawable.w_scar);
            imageIds.add(R.drawable.w_groza);
            imageIds.add(R.drawable.w_famas);
            populateList(7, imageIds);
        }
    }

    @Override
    public void onStart() {
        // Banner and native ads are requested before super.onStart on every start, including when
        // the user returns to this screen.
        AdManager.loadBannerAd(this);
        AdManager.loadNativeAd(this);
        super.onStart();
    }
}
