/*
 * Posts local notifications, either at once through notice or later through sendRemind.
 * sendRemind's alarm broadcast comes back to onReceive, which posts the fixed reminder from the
 * app-name and remind-text strings. Both paths go through notice, which creates the channel where
 * the platform needs one and numbers each notification from a static counter.
 */
package org.cocos2dx.cpp;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.bytedance.R;

/** Local notices: a reminder alarm that this receiver turns into a notification when it fires. */
public class WakeupAlarmManager extends BroadcastReceiver {

    private static final String CHANNEL_ID = "remind";
    /**
     * Pre-incremented in notice, so ids start at 1 and each notice adds a notification rather than
     * replacing an earlier one while the process lives.
     */
    private static int sNoticeId = 0;

    /** Sets an alarm that posts the reminder after delaySeconds. */
    public static void sendRemind(Context context, int delaySeconds) {
        Intent intent = new Intent(context, WakeupAlarmManager.class);
        // The same component and request code 0 give the same PendingIntent each time, so a new
        // reminder replaces the one already pending.
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 1000L keeps the product long: 60 seconds becomes elapsedRealtime() + 60000, and large
        // delays do not overflow int.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delaySeconds * 1000L, operation);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        notice(context, context.getString(R.string.app_name), context.getString(R.string.remind_text));
    }

    /** Posts a notification with this title and body at once. */
    public static void notice(Context context, String title, String body) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Channels exist from Android O onward; before that the builder takes no channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true);
        manager.notify(++sNoticeId, builder.build());
    }
}
