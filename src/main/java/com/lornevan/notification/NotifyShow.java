/*
 * Turns a serialized NotificationInfo into a posted system notification. onReceive unpacks the
 * info from the broadcast intent and passes it to showNotification, which can also be called
 * directly. showNotification sets up the channel on Android O and later, builds the tap intent
 * through getTargetIntent, chooses a plain or custom layout by styleId, and posts the result. The
 * static flag Notification.isBlockShowNow, shared with the rest of the program, stops posting, but
 * info.onShown still runs either way.
 */
package com.lornevan.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

public class NotifyShow extends BroadcastReceiver {

    public NotifyShow()
    {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context logs an empty package name here, but showNotification would then fail on
        // context.getPackageName() inside the try.
        Log.i("PSV_Notification","NotifyShow call onReceive Bundle: "+(context == null ? "" : context.getPackageName()));
        // Any failure while unpacking or showing, such as a bad cast or a null field in the info,
        // is logged here and does not leave onReceive.
        try
        {
            if (intent != null)
            {
                Bundle notifyBundleInfo = intent.getBundleExtra("NotificationInfo");
                if (notifyBundleInfo != null) {
                    // A bundle holding no info gives null, and showNotification does nothing for
                    // it; an entry of another type throws ClassCastException, which the catch
                    // below logs.
                    NotificationInfo notifyInfo = (NotificationInfo) notifyBundleInfo.getSerializable("NotificationInfo");
                    showNotification(context, notifyInfo);
                } else
                    Log.e("PSV_Notification","NotifyShow onReceive notifyBundleInfo = null");
            }
            else
                Log.e("PSV_Notification","NotifyShow onReceive intent = null");
        }
        catch (Exception ex)
        {
            Log.e("PSV_Notification","NotifyShow ",ex);
        }
    }

    /**
     * Show notification on device
     */
    public static void showNotification(Context context,NotificationInfo info)
    {
        if (info != null)
        {
            // When blocked, onShown still runs, so its side effects happen even though nothing is
            // posted.
            if (Notification.isBlockShowNow)
            {
                info.onShown(context);
                Log.w("PSV_Notification","showNotification is Blocked by application!");
                return;
            }

            String gameBundle = context.getPackageName();
            NotificationManager notificationManager;

            // The channel API exists only on O and later; older versions skip straight to the
            // legacy service lookup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager = context.getSystemService(NotificationManager.class);
                // Returning here skips info.onShown, unlike the blocked path above.
                if (notificationManager == null)
                    return;
                NotificationChannel channel = notificationManager.getNotificationChannel("PSVKidsGames");
                // A new channel gets default importance and vibration; an existing one only has
                // its name refreshed from Notification.channelName.
                if (channel == null) {
                    channel = new NotificationChannel("PSVKidsGames", Notification.channelName, NotificationManager.IMPORTANCE_DEFAULT);
                    // Configure the notification channel.
                    channel.setDescription(Notification.channelName);
                    channel.enableVibration(true);
                }
                else {
                    channel.setName(Notification.channelName);
                }
                // The manager hands out a copy, so a rename takes effect only when it is handed back.
                notificationManager.createNotificationChannel(channel);
            }
            else {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }

            if (notificationManager != null) {
                Intent intent = getTargetIntent(context,info.urlContent,gameBundle,info.intentInfo);
                // The notification's id is the request code, so each one keeps its own extras.
                PendingIntent pendingIntent =  PendingIntent.getActivity(context,info.message.hashCode(),intent,0);

                // NotificationCompat ignores the channel id on versions before O.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,"PSVKidsGames")
                        .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                        .setAutoCancel(true)
                        .setContentTitle(info.title)
                        .setContentIntent(pendingIntent);

                // style 2 is the hippo style
                if (info.styleId == 2)
                    mBuilder.setSmallIcon(R.drawable.ic_hippo_style);
                else
                    mBuilder.setSmallIcon(R.drawable.ic_notify_small_gamepad);

                Resources res = context.getResources();
                int large_icon = 0;
                // The large icon is looked up only when visibleIcon is 1. The code tries an
                // app_icon mipmap in the host package first, then an app_icon drawable; 0 means
                // neither exists and no large icon is set.
                if (info.visibleIcon == 1) {
                    large_icon = res.getIdentifier("app_icon", "mipmap", gameBundle);
                    if (large_icon == 0) {
                        large_icon = res.getIdentifier("app_icon", "drawable", gameBundle);
                    }
                }

                // style 0 is the plain system notification
                if (info.styleId == 0)
                {
                    mBuilder.setContentText(info.message);
                    if (large_icon != 0) {
                        mBuilder.setLargeIcon(BitmapFactory.decodeResource(res, large_icon));
                    }
                }
                else
                {
                    RemoteViews contentView;
                    // styleId 1 picks the white layout and 2 the hippo layout; any other nonzero
                    // value, such as 3 or -1, falls back to the black layout.
                    switch (info.styleId)
                    {
                        case 1:
                            contentView = new RemoteViews(context.getPackageName(), R.layout.psv_notification_white_style);
                            break;
                        case 2:
                            contentView = new RemoteViews(context.getPackageName(), R.layout.psv_notification_hippo_style);
                            break;
                        default:
                            contentView = new RemoteViews(context.getPackageName(), R.layout.psv_notification_black_style);
                            break;
                    }

                    if(large_icon != 0)
                    {
                        contentView.setImageViewBitmap(R.id.psv_notify_big_image_app,BitmapFactory.decodeResource(res,large_icon));
                    }
                    contentView.setTextViewText(R.id.psv_notify_big_text,info.message);

                    // backgroundName must not be null; an empty name skips the lookup. A name that
                    // is not found is logged, and the layout keeps its own background.
                    if (info.backgroundName.length() > 0) {
                        int background = res.getIdentifier(info.backgroundName, "drawable", gameBundle);
                        if (background != 0)
                            contentView.setImageViewBitmap(R.id.psv_notify_big_background, BitmapFactory.decodeResource(res, background));
                        else
                            Log.e("PSV_Notification","Background "+info.backgroundName+" not found!");
                    }

                    mBuilder.setCustomContentView(contentView);
                }

                // Calling setDefaults again replaces the earlier DEFAULT_LIGHTS value, so a
                // notification with sound keeps only the vibrate default.
                if (info.sound > 0) {
                    mBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                    mBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
                }

                // The message hash is the notification id, so two infos with identical message
                // text share one id, and the later one replaces the earlier.
                notificationManager.notify(info.message.hashCode(), mBuilder.build());
                info.onShown(context);
            }
        }
    }

    /**
     * A non-empty URL gives an ACTION_VIEW intent; otherwise the host package's launch intent is
     * used, which may be null. Both urlContent and notifyContentInfo must be non-null. The extra
     * is added only when the text is non-empty and an intent exists.
     */
    private static Intent getTargetIntent(Context context,String urlContent,String gameBundle,String notifyContentInfo)
    {
        Intent intent;
        if(urlContent.length() > 0)
        {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlContent));
        }
        else
        {
            intent = context.getPackageManager().getLaunchIntentForPackage(gameBundle);
        }
        if (!notifyContentInfo.isEmpty() && (intent != null))
            intent.putExtra("IntentNotifyContent", notifyContentInfo);
        return intent;
    }
}
