/*
 * Does all its work in onCreate and never sets a layout: the shared text links the app's Play
 * Store page, built from getPackageName, and the chooser title also uses the app name.
 */
package com.talleria.toolcofigtml.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talleria.toolcofigtml.R;

/**
 * Opens the system share sheet with a short text that names the app, then closes.
 */
public class Share extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appName = getString(R.string.app_name);
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, appName)
                .putExtra(Intent.EXTRA_TEXT, "Try " + appName + ": https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(send, "Share " + appName));
        // Finishing right after startActivity means leaving the chooser returns to the previous
        // screen, not an empty one.
        finish();
    }
}
