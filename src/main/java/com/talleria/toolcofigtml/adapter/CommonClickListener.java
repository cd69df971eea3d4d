/*
 * Routes a tap on an image cell to the next screen. The target depends on the owning
 * ImageAdapter's itemType and on the cell's position. One listener is made per bind and keeps a
 * reference to its adapter, so images, itemType and callback are read when the tap happens, not
 * when the cell was bound. itemType 0 opens the menu screens; types 1 to 7 open SkinActiviteNow
 * with the cell's image resource, and types 5 to 7 also pass itemType and position. Each launch is
 * followed by an interstitial load on the same activity, and a type or position outside the table
 * does nothing.
 */
package com.talleria.toolcofigtml.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talleria.toolcofigtml.Ads.AdManager;
import com.talleria.toolcofigtml.activity.CommonActivity;
import com.talleria.toolcofigtml.activity.HowToUse;
import com.talleria.toolcofigtml.activity.Share;
import com.talleria.toolcofigtml.activity.SkinActiviteNow;
import com.safedk.android.utils.Logger;

import java.util.Objects;

public class CommonClickListener implements View.OnClickListener {
    /**
     * The adapter is read live on every click, so changes to its list or itemType after binding
     * change what a later tap does.
     */
    public final ImageAdapter owner;
    /**
     * Adapter position captured at bind time; it indexes owner.images and picks the branch below.
     */
    public final int position;

    public CommonClickListener(ImageAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int itemType = owner.itemType;
        // The lookup runs before the switch, so a position past the end of images throws
        // IndexOutOfBoundsException even on branches that never use imageId.
        int imageId = owner.images.get(position);
        // The callback has to be a CommonActivity: any other ImageCallback makes this cast throw
        // ClassCastException, and a null callback fails the next line with NullPointerException.
        CommonActivity activity = (CommonActivity) owner.callback;
        Objects.requireNonNull(activity);
        switch (itemType) {
            // Home menu: positions 0 to 3 reopen CommonActivity with a tracker string that picks
            // the list, 4 opens Share and 5 opens HowToUse. Any other position returns without
            // launching or loading an ad.
            case 0:
                if (position == 0) {
                    startActivitySafely(activity, new Intent(activity, CommonActivity.class).putExtra("tracker", "elite_pass"));
                    AdManager.loadInterstitialAd(activity);
                    return;
                } else if (position == 1) {
                    startActivitySafely(activity, new Intent(activity, CommonActivity.class).putExtra("tracker", "rare_emotes"));
                    AdManager.loadInterstitialAd(activity);
                    return;
                } else if (position == 2) {
                    startActivitySafely(activity, new Intent(activity, CommonActivity.class).putExtra("tracker", "gun_skins"));
                    AdManager.loadInterstitialAd(activity);
                    return;
                } else if (position == 3) {
                    startActivitySafely(activity, new Intent(activity, CommonActivity.class).putExtra("tracker", "trending"));
                    AdManager.loadInterstitialAd(activity);
                    return;
                } else if (position == 4) {
                    startActivitySafely(activity, new Intent(activity, Share.class));
                    AdManager.loadInterstitialAd(activity);
                    return;
                } else if (position == 5) {
                    startActivitySafely(activity, new Intent(activity, HowToUse.class));
                    AdManager.loadInterstitialAd(activity);
                    return;
                } else {
                    return;
                }
            // Types 1 to 4 pass only the image id and accept positions 0 to 5. For example, a
            // seventh cell (position 6) falls to default and the tap is ignored.
            case 1:
            case 2:
            case 3:
            case 4:
                switch (position) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        startActivitySafely(activity, new Intent(activity, SkinActiviteNow.class).putExtra("img_source", imageId));
                        AdManager.loadInterstitialAd(activity);
                        return;
                    default:
                        return;
                }
            // Type 5 accepts positions 0 to 14. Here tracker is stored as an int extra, not the
            // string used for type 0, so the receiver must read it as an int.
            case 5:
                switch (position) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        startActivitySafely(activity, new Intent(activity, SkinActiviteNow.class).putExtra("img_source", imageId).putExtra("tracker", itemType).putExtra("position", position));
                        AdManager.loadInterstitialAd(activity);
                        return;
                    default:
                        return;
                }
            // Types 6 and 7 send the same three extras as type 5 but accept only positions 0 to 6.
            case 6:
            case 7:
                switch (position) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        startActivitySafely(activity, new Intent(activity, SkinActiviteNow.class).putExtra("img_source", imageId).putExtra("tracker", itemType).putExtra("position", position));
                        AdManager.loadInterstitialAd(activity);
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    // Logs the launch through SafeDK and skips a null intent
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // The log line is written before this check, so it appears even when no activity is
        // started.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
