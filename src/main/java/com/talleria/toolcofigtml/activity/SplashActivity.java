/*
 * In onCreate, each of the four buttons is bound to a public handler. The handler starts its
 * target through DiamondGuide.startActivitySafely with its own "tracker" extra, then asks
 * AdManager for an interstitial. scheduleReminder also runs on every onCreate.
 */
package com.talleria.toolcofigtml.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talleria.toolcofigtml.Ads.AdManager;
import com.talleria.toolcofigtml.R;
import com.talleria.toolcofigtml.notification.AlarmReceiver;

/**
 * Launcher. Its entries open the screens that nothing else opens (the main list and the diamond,
 * win and all-in-one menus), and it schedules the daily AlarmReceiver reminder.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Opens CommonActivity. The other three handlers all open ListActivity and differ only in the
     * tracker value.
     */
    public void onMainListClick(View view) {
        DiamondGuide.startActivitySafely(SplashActivity.this, new Intent(SplashActivity.this, CommonActivity.class).putExtra("tracker", "mainlist"));
        AdManager.loadInterstitialAd(SplashActivity.this);
    }

    public void onDiamondClick(View view) {
        DiamondGuide.startActivitySafely(SplashActivity.this, new Intent(SplashActivity.this, ListActivity.class).putExtra("tracker", "diamond"));
        AdManager.loadInterstitialAd(SplashActivity.this);
    }

    public void onWinClick(View view) {
        DiamondGuide.startActivitySafely(SplashActivity.this, new Intent(SplashActivity.this, ListActivity.class).putExtra("tracker", "win"));
        AdManager.loadInterstitialAd(SplashActivity.this);
    }

    public void onAllInOneClick(View view) {
        DiamondGuide.startActivitySafely(SplashActivity.this, new Intent(SplashActivity.this, ListActivity.class).putExtra("tracker", "all_in_one"));
        AdManager.loadInterstitialAd(SplashActivity.this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        TextView mainListButton = findViewById(R.id.btn_main_list);
        TextView diamondButton = findViewById(R.id.btn_diamond_list);
        TextView winButton = findViewById(R.id.btn_win);
        TextView allInOneButton = findViewById(R.id.btn_all_in_one);
        mainListButton.setOnClickListener(v -> onMainListClick(v));
        diamondButton.setOnClickListener(v -> onDiamondClick(v));
        winButton.setOnClickListener(v -> onWinClick(v));
        allInOneButton.setOnClickListener(v -> onAllInOneClick(v));

        // Runs on every creation of this activity. Because scheduleReminder reuses the same
        // PendingIntent, each call moves the first alarm to one day from now rather than adding a
        // second alarm.
        scheduleReminder();
    }

    /**
     * Repeats AlarmReceiver once a day; the same PendingIntent replaces any earlier schedule.
     * AlarmReceiver stays silent on its first delivery and notifies from the second on.
     */
    public void scheduleReminder() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The request code 0 and the explicit AlarmReceiver intent identify this PendingIntent,
        // and FLAG_UPDATE_CURRENT keeps a single one. Android 12 and later require FLAG_IMMUTABLE
        // or FLAG_MUTABLE.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The alarm uses wall-clock time and wakes the device. Scheduled at 09:00, it first fires
        // at 09:00 the next day, then every INTERVAL_DAY after that. Since API 19, setRepeating is
        // inexact, so delivery can drift.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
