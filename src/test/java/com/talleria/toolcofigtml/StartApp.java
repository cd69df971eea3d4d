package com.talleria.toolcofigtml;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.talleria.toolcofigtml.open.MyApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import standin.StandInServer;

/**
 * The start command (README): starts the app from its launcher, with the stand-in server
 * answering the services it calls, prints the texts on the screen and writes it as a PNG; then
 * taps the first entry, which loads an interstitial from the network the config names.
 * Run with: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once, before the test, so the requests the app makes on start find it.
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void start() throws Exception {
        // MyApplication.onCreate has asked for the ad config: let its answer arrive.
        StandInServer.await("/ads/config.json", 10_000);
        // Then a second of main-looper turns, so the config answer's callbacks run.
        idle(1000);
        System.out.println("ad networks: banner=" + MyApplication.bannerType + " native=" + MyApplication.nativeType
                + " interstitial=" + MyApplication.interType);

        // A device creates the manifest's providers at start; Robolectric leaves that to the caller.
        Robolectric.setupContentProvider(InitializationProvider.class);
        Context context = RuntimeEnvironment.getApplication();
        // Like a device without Google Play services: the advertising id service can't be bound.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // Null if the manifest declares no launcher activity, and the next line then throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityInfo launcher = launch.resolveActivityInfo(context.getPackageManager(), 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.name);
        // setup() drives create, start, postCreate, resume and visible, with the launch intent
        // passed as a device would.
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        idle(500);

        View root = activity.getWindow().getDecorView();
        // A fixed 480 by 800 layout. It must match the bitmap size below so the PNG holds the
        // whole screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        System.out.println("screen " + type.getSimpleName() + ":");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The standin.screenshot system property overrides the output path.
        String png = System.getProperty("standin.screenshot", "target/start-app.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png);

        // The first entry opens the main list and loads an interstitial; its requests show above.
        View entry = firstClickable(root);
        // Null when no shown view has a click listener; nothing is tapped then.
        if (entry != null) {
            entry.performClick();
            // Five seconds for the interstitial requests to complete.
            idle(5000);
            Intent next = shadowOf(activity).getNextStartedActivity();
            System.out.println("opened: " + (next == null ? "nothing" : next.getComponent().getShortClassName()));
        }
    }

    private static void idle(long millis) throws InterruptedException {
        // Sleeps in 50 ms steps and idles the main looper after each, so background threads can
        // post back. 1000 ms means 20 rounds.
        for (long waited = 0; waited < millis; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void printTexts(View view) {
        // isShown also checks every ancestor, so a hidden group's whole subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static View firstClickable(View view) {
        // Searches depth first in child order. A clickable parent wins over its children.
        if (view.isShown() && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstClickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
