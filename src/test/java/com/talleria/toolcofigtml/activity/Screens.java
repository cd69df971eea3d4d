package com.talleria.toolcofigtml.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talleria.toolcofigtml.open.MyApplication;

import org.robolectric.Robolectric;

/** Test helper: follows the screens the app opens, starting from SplashActivity. */
final class Screens {
    private Screens() {
    }

    /** Ad types that name no network, like MyApplication's defaults, whatever an earlier test fetched. */
    static void noAds() {
        MyApplication.bannerType = MyApplication.nativeType = MyApplication.interType = "1 ";
    }

    static SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Taps the view and returns the screen it opened, checked against type and "tracker". */
    static <T extends Activity> T tap(Activity from, int viewId, Class<T> type, String tracker) {
        // performClick runs the click listener at once, so the intent it started is already
        // recorded.
        from.findViewById(viewId).performClick();
        return open(from, type, tracker);
    }

    /**
     * Takes the next started intent and checks its string "tracker" extra, which is null when
     * absent. It then builds the screen from that same intent.
     */
    static <T extends Activity> T open(Activity from, Class<T> type, String tracker) {
        Intent intent = opened(from, type);
        assertEquals(tracker, intent.getStringExtra("tracker"));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent opened(Activity from, Class<?> type) {
        // getNextStartedActivity removes the intent it returns, so consecutive calls see the
        // starts in the order they happened.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing opened from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void assertNothingOpened(Activity from) {
        // This is null only once every started intent has been taken by opened or open.
        assertEquals(null, shadowOf(from).getNextStartedActivity());
    }

    /** The item view at pos, laid out on a 480x800 px list. */
    static View item(RecyclerView list, int pos) {
        // Scrolling, then measuring and laying out, binds the view holder for pos. Without a
        // layout pass, findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(pos);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }
}
