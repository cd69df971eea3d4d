/*
 * Checks how the splash screen and the list screens lead on to one another, using the Screens
 * helpers to tap and to catch the screen that opens next. It covers the daily alarm and its
 * notification, the main list's six tiles with their grids, share and how-to-use targets, the skin
 * screen and the image it shows, and the diamond guide's menus. It also checks that every screen's
 * back control finishes that screen without opening another one. Screens are built with
 * Robolectric from the intents they were opened with, so each new screen is tested in its own
 * right.
 */
package com.talleria.toolcofigtml.activity;

import static com.talleria.toolcofigtml.activity.Screens.assertNothingOpened;
import static com.talleria.toolcofigtml.activity.Screens.item;
import static com.talleria.toolcofigtml.activity.Screens.open;
import static com.talleria.toolcofigtml.activity.Screens.opened;
import static com.talleria.toolcofigtml.activity.Screens.splash;
import static com.talleria.toolcofigtml.activity.Screens.tap;
import static com.talleria.toolcofigtml.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talleria.toolcofigtml.R;
import com.talleria.toolcofigtml.notification.AlarmReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Before
    public void noAds() {
        Screens.noAds();
    }

    /**
     * The splash screen must have scheduled a repeating daily alarm aimed at AlarmReceiver; the
     * test then delivers that alarm twice by hand.
     */
    @Test
    public void alarmFromSplashNotifiesFromTheSecondDelivery() throws Exception {
        Context context = splash();
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        PendingIntent operation = alarm.operation;
        assertEquals(AlarmReceiver.class.getName(), shadowOf(operation).getSavedIntent().getComponent().getClassName());
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        operation.send();
        // Idling the main looper lets the broadcast reach the receiver before the notification
        // count is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The first delivery posts no notification.
        assertEquals(0, shadowOf(notifications).size());

        operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The second delivery posts one notification, and tapping it leads back to SplashActivity.
        assertEquals(1, shadowOf(notifications).size());
        Intent tapped = shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tapped.getComponent().getClassName());
    }

    @Test
    public void mainListTilesOpenTheGridsShareAndHowToUse() {
        CommonActivity main = tap(splash(), R.id.btn_main_list, CommonActivity.class, "mainlist");
        RecyclerView tiles = main.findViewById(R.id.recyclerview);
        // The main list has six tiles: the first four open grids, tile 4 opens Share and tile 5
        // opens How to Use.
        assertEquals(6, tiles.getAdapter().getItemCount());
        List<String> grids = Arrays.asList("elite_pass", "rare_emotes", "gun_skins", "trending");
        for (int i = 0; i < grids.size(); i++) {
            item(tiles, i).performClick();
            // Each grid opens as a CommonActivity with its own tracker, and each grid holds six
            // items.
            CommonActivity grid = open(main, CommonActivity.class, grids.get(i));
            assertEquals(6, ((RecyclerView) grid.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        }

        item(tiles, 4).performClick();
        // Share is built from the intent the main list sent. It must start a chooser that wraps an
        // ACTION_SEND whose text contains the app name, and then finish itself.
        Share share = Robolectric.buildActivity(Share.class, opened(main, Share.class)).setup().get();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(share.getString(R.string.app_name)));
        assertTrue(share.isFinishing());

        item(tiles, 5).performClick();
        // null is passed for the tracker because How to Use is opened without one.
        HowToUse howToUse = open(main, HowToUse.class, null);
        assertEquals("How to Use", text(howToUse, R.id.text_title));
    }

    @Test
    public void listTileOpensSkinScreenWithItsImage() {
        CommonActivity main = tap(splash(), R.id.btn_main_list, CommonActivity.class, "mainlist");
        item((RecyclerView) main.findViewById(R.id.recyclerview), 0).performClick();
        CommonActivity elitePass = open(main, CommonActivity.class, "elite_pass");
        item((RecyclerView) elitePass.findViewById(R.id.recyclerview), 1).performClick();
        Intent skin = opened(elitePass, SkinActiviteNow.class);
        // Item 1 of the elite pass grid passes its drawable id as img_source, and the skin screen
        // must show that same drawable.
        assertEquals(R.drawable.talleria29, skin.getIntExtra("img_source", 0));
        assertShows(skin, R.drawable.talleria29);

        CommonActivity characters = Robolectric.buildActivity(CommonActivity.class,
                new Intent().putExtra("tracker", "character")).setup().get();
        RecyclerView list = characters.findViewById(R.id.recyclerview);
        // The character list holds 14 entries. Its last entry, index 13, passes tracker 5 and
        // position 13 instead of an image id, and the skin screen must still show that character's
        // drawable.
        assertEquals(14, list.getAdapter().getItemCount());
        item(list, 13).performClick();
        skin = opened(characters, SkinActiviteNow.class);
        assertEquals(5, skin.getIntExtra("tracker", 0));
        assertEquals(13, skin.getIntExtra("position", 0));
        assertShows(skin, R.drawable.c_carroline);
    }

    private static void assertShows(Intent skin, int drawable) {
        SkinActiviteNow screen = Robolectric.buildActivity(SkinActiviteNow.class, skin).setup().get();
        ImageView image = screen.findViewById(R.id.image);
        // The drawable's shadow records the resource it was loaded from, so the check compares
        // resource ids and not pixels.
        assertEquals(drawable, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void diamondGuideAndCharacterMenusOpenTheirLists() {
        ListActivity diamond = tap(splash(), R.id.btn_diamond_list, ListActivity.class, "diamond");
        DiamondGuide guide = tap(diamond, R.id.btn_hot_girls_char, DiamondGuide.class, null);
        DetailsActivity getDiamond = tap(guide, R.id.btn_diamond, DetailsActivity.class, "get_diamond");
        assertEquals(getDiamond.getResources().getStringArray(R.array.get_diamond)[0], text(getDiamond, R.id.text));
        DetailsActivity tips = tap(guide, R.id.btn_tips, DetailsActivity.class, "tip");
        assertEquals(tips.getResources().getStringArray(R.array.tips)[0], text(tips, R.id.text));

        // Every menu is tried with all four cards, twelve taps in all, and each tap must open a
        // CommonActivity with that menu's tracker.
        int[] cards = {R.id.btn_hot_girls_char, R.id.btn_hot_mans_char, R.id.btn_police_char, R.id.btn_trending_char};
        int[] menus = {R.id.btn_characters, R.id.btn_vehicals, R.id.btn_weapons};
        String[] lists = {"character", "vehicle", "weapons"};
        for (int m = 0; m < menus.length; m++) {
            ListActivity menu = tap(guide, menus[m], ListActivity.class, lists[m]);
            for (int card : cards) {
                tap(menu, card, CommonActivity.class, lists[m]);
            }
        }
    }

    @Test
    public void backOnEveryScreenFinishesIt() {
        List<Activity> screens = Arrays.asList(
                Robolectric.buildActivity(CommonActivity.class, new Intent().putExtra("tracker", "mainlist")).setup().get(),
                Robolectric.buildActivity(DetailsActivity.class, new Intent().putExtra("tracker", "tip")).setup().get(),
                Robolectric.buildActivity(HowToUse.class).setup().get(),
                Robolectric.buildActivity(ListActivity.class, new Intent().putExtra("tracker", "win")).setup().get(),
                Robolectric.buildActivity(SkinActiviteNow.class, new Intent().putExtra("img_source", R.drawable.w_ak)).setup().get());
        // The simple class name is the failure message, so a failing assertion names the screen
        // that did not finish.
        for (Activity screen : screens) {
            screen.findViewById(R.id.btn_back).performClick();
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
            assertNothingOpened(screen);
        }
        // DiamondGuide is tested through onBackPressed rather than through a back button.
        DiamondGuide guide = Robolectric.buildActivity(DiamondGuide.class).setup().get();
        guide.onBackPressed();
        assertTrue(guide.isFinishing());
    }
}
