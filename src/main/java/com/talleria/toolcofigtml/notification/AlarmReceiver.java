/*
 * Handles an alarm broadcast by posting a notification that opens SplashActivity, gated by the
 * is_notification_send flag in the ads_data preferences. The first broadcast only sets the flag to
 * true and posts nothing. Each later broadcast finds the flag set and posts. Both branches use the
 * same preference file, so that flag is the state shared between calls.
 */
package com.talleria.toolcofigtml.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.talleria.toolcofigtml.R;
import com.talleria.toolcofigtml.activity.SplashActivity;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = null;
        SharedPreferences.Editor editor = null;
        if (context != null) {
            prefs = context.getSharedPreferences("ads_data", Context.MODE_PRIVATE);
        }
        // The default of false means the very first broadcast after install takes the else branch
        // and only records the flag.
        if (prefs.getBoolean("is_notification_send", false)) {
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context, "notify_001");
            Intent splashIntent = new Intent(context, SplashActivity.class);
            // Tapping the notification starts SplashActivity, and setAutoCancel below removes the
            // notification after that tap.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, splashIntent, 0);

            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
            bigText.setBigContentTitle("Diamond Guide");

            mBuilder.setSmallIcon(R.drawable.icon);
            mBuilder.setAutoCancel(true);
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setContentTitle("Diamond Guide");
            mBuilder.setContentText("Diamond Guide is App for Guide to How to get More Diamonds and How to Earn");
            mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            mBuilder.setStyle(bigText);

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Notification channels exist only from Android 8 (API 26); creating one whose id
            // already exists does not raise an error, so this runs on every post.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelName = "Channel human readable title";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel("Your_channel_id", channelName, importance);
                mNotificationManager.createNotificationChannel(notificationChannel);
                mBuilder.setChannelId("Your_channel_id");
            }

            // The fixed id 0 makes each new post replace the previous notification instead of
            // stacking.
            mNotificationManager.notify(0, mBuilder.build());
        } else {
            if (context != null) {
                editor = context.getSharedPreferences("ads_data", Context.MODE_PRIVATE).edit();
            }
            editor.putBoolean("is_notification_send", true);
            // commit writes synchronously, so the flag is on disk before onReceive returns.
            editor.commit();
        }
    }
}
