/*
 * Treats a tap on a number cell as a single draw. The dialog is closed first, then a random number
 * is drawn. On a match the activity is credited 5000 diamonds, ListActivity is started with the
 * win tracker, and an interstitial is loaded. On a miss only a toast is shown. Each tap draws
 * afresh, so positions 0 to 50 win with odds 1 in 51 and a position above 50 can never match.
 */
package com.talleria.toolcofigtml.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.talleria.toolcofigtml.Ads.AdManager;
import com.talleria.toolcofigtml.activity.ListActivity;

import java.util.Objects;
import java.util.Random;

public class NumberClickListener implements View.OnClickListener {
    public final NumberAdapter owner;
    public final int position;

    public NumberClickListener(NumberAdapter owner, int position) {
      this.owner = owner;
      this.position = position;
    }

    @Override
    public final void onClick(View view){
        owner.dialog.dismiss();
        // The adapter has to be built with a ListActivity as its callback, otherwise this cast
        // throws ClassCastException.
        ListActivity callback = (ListActivity) owner.callback;
        Objects.requireNonNull(callback);

        // The picked number wins when it matches a random number from 0 to 50
        String pickedNumber = String.valueOf(position);
        int min = 0;
        int max = 50;
        // Bound is (50 - 0) + 1 = 51, so nextInt gives 0..50 inclusive. The comparison uses the
        // position, not the number shown in the cell.
        int drawn = new Random().nextInt((max - min) + 1) + min;
        String drawnNumber = String.valueOf(drawn);

        // Comparing the two strings gives the same result as comparing the ints; position 7 and a
        // draw of 7 both become "7".
        if (pickedNumber.equals(drawnNumber)) {
            Toast.makeText(callback, "Congratulation!! You win 5000 Diamonds.!!", Toast.LENGTH_LONG).show();
            callback.addDiamonds(5000);
            // The earned extra repeats the 5000 credited on the line above.
            ListActivity.startActivitySafely(callback, new Intent(callback, ListActivity.class).putExtra("tracker", "win_successfully").putExtra("earned", 5000));
            AdManager.loadInterstitialAd(callback);
        } else {
            Toast.makeText(callback, "Bad Lauck Please Try Again! Tomorrow", Toast.LENGTH_LONG).show();
        }
    }
}
