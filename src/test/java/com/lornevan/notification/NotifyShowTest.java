/*
 * Checks NotifyShow by sending its broadcast the way Android delivers it, idling the main looper,
 * then reading what the notification manager holds. setUp registers a launcher activity for the
 * tap intent to resolve to and resets a static shown counter. tearDown restores the two static
 * Notification settings that some tests change. Cases cover the plain and custom styles, tap
 * targets, a named background, blocking, a bundleless intent and the channel.
 */
package com.lornevan.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotifyShowTest {
    /** Counts onShown calls, which happen on the copy that the broadcast carries. */
    static class CountedInfo extends NotificationInfo {
        /**
         * Static so the test can read it whichever instance receives the call; setUp resets it to
         * 0.
         */
        static int shown;

        @Override
        public void onShown(android.content.Context context) {
            shown++;
        }
    }

    private Application context;
    private NotificationManager manager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        manager = context.getSystemService(NotificationManager.class);
        CountedInfo.shown = 0;
        // The game's part: its launcher activity.
        ComponentName game = new ComponentName(context, "com.lornevan.game.GameActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(game, launcher);
    }

    @After
    public void tearDown() {
        // Static settings outlive a test, so each one is restored to its declared default.
        Notification.isBlockShowNow = false;
        Notification.channelName = "Notifications";
    }

    private static NotificationInfo info(int styleId, String message) {
        // A CountedInfo, so that every sent info counts its onShown call.
        NotificationInfo info = new CountedInfo();
        info.title = "Title";
        info.message = message;
        info.styleId = styleId;
        return info;
    }

    /** Sends the broadcast as Android delivers it and returns what is posted. */
    private List<android.app.Notification> send(NotificationInfo info) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("NotificationInfo", info);
        // The info travels in a Bundle extra stored under the same key it has inside the bundle.
        context.sendBroadcast(new Intent(context, NotifyShow.class).putExtra("NotificationInfo", bundle));
        // Delivery is queued on the main looper; idling runs onReceive before the notifications
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(manager).getAllNotifications();
    }

    private View shown(android.app.Notification notification) {
        // Applies the RemoteViews into a throwaway FrameLayout so the inflated views can be
        // searched by id.
        return notification.contentView.apply(context, new FrameLayout(context));
    }

    private Intent tapIntent(android.app.Notification notification) {
        // Reads back the intent that Robolectric keeps for the PendingIntent.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void plainStylePostsTitleAndMessageOnTheGamesChannel() {
        List<android.app.Notification> posted = send(info(0, "Come back and play"));

        assertEquals(1, posted.size());
        android.app.Notification notification = posted.get(0);
        // The channel id is fixed, while its name follows Notification.channelName.
        assertEquals("PSVKidsGames", notification.getChannelId());
        assertEquals("Title", notification.extras.getString(NotificationCompat.EXTRA_TITLE));
        assertEquals("Come back and play", notification.extras.getString(NotificationCompat.EXTRA_TEXT));
        assertEquals(R.drawable.ic_notify_small_gamepad, notification.getSmallIcon().getResId());
        // The notification id is the message's hashCode, so two infos with the same message would
        // share an id.
        assertSame(notification, shadowOf(manager).getNotification("Come back and play".hashCode()));
        assertEquals(1, CountedInfo.shown);
    }

    @Test
    public void customStylesUseTheirLayoutsWithTheMessage() {
        // Style id to layout: 1 white, 2 hippo, 7 black; only style 2 also swaps the small icon.
        int[][] styles = {{1, R.layout.psv_notification_white_style}, {2, R.layout.psv_notification_hippo_style},
                {7, R.layout.psv_notification_black_style}};
        for (int[] style : styles) {
            send(info(style[0], "Message " + style[0]));
            android.app.Notification notification = shadowOf(manager).getNotification(("Message " + style[0]).hashCode());
            assertEquals(style[1], notification.contentView.getLayoutId());
            assertEquals("Message " + style[0],
                    ((TextView) shown(notification).findViewById(R.id.psv_notify_big_text)).getText().toString());
            assertEquals(style[0] == 2 ? R.drawable.ic_hippo_style : R.drawable.ic_notify_small_gamepad,
                    notification.getSmallIcon().getResId());
        }
    }

    @Test
    public void tapOpensTheUrlOrTheGameWithItsOwnContent() {
        NotificationInfo url = info(0, "Visit");
        url.urlContent = "https://example.com/promo";
        Intent viewUrl = tapIntent(send(url).get(0));
        assertEquals(Intent.ACTION_VIEW, viewUrl.getAction());
        assertEquals("https://example.com/promo", viewUrl.getDataString());

        NotificationInfo first = info(0, "First");
        first.intentInfo = "reward-1";
        NotificationInfo second = info(0, "Second");
        second.intentInfo = "reward-2";
        send(first);
        send(second);
        // First's tap still carries reward-1 after Second is posted, so each notification keeps
        // its own extra.
        assertEquals("reward-1", tapIntent(shadowOf(manager).getNotification("First".hashCode())).getStringExtra("IntentNotifyContent"));
        Intent game = tapIntent(shadowOf(manager).getNotification("Second".hashCode()));
        assertEquals("reward-2", game.getStringExtra("IntentNotifyContent"));
        // With no urlContent the tap opens the launcher activity registered in setUp.
        assertEquals("com.lornevan.game.GameActivity", game.getComponent().getClassName());
    }

    @Test
    public void backgroundByNameReplacesTheLayoutsOwn() {
        NotificationInfo info = info(1, "Background");
        // The name is looked up as a drawable resource, and the background view then holds a
        // BitmapDrawable instead of the layout's own image.
        info.backgroundName = "notify_style_hippo";
        ImageView background = shown(send(info).get(0)).findViewById(R.id.psv_notify_big_background);
        assertTrue(background.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void blockedOrBundlelessBroadcastPostsNothing() {
        Notification.isBlockShowNow = true;
        assertTrue(send(info(0, "Blocked")).isEmpty());
        // Blocking skips posting, but onShown is still called once.
        assertEquals(1, CountedInfo.shown);

        // Called directly with an intent that has no bundle extra; nothing is posted, and the only
        // trace is the log line.
        new NotifyShow().onReceive(context, new Intent(context, NotifyShow.class));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        assertTrue(ShadowLog.getLogsForTag("PSV_Notification").stream()
                .anyMatch(log -> log.msg.contains("notifyBundleInfo = null")));
    }

    @Test
    public void channelIsCreatedOnceAndRenamed() {
        send(info(0, "One"));
        Notification.channelName = "Game news";
        send(info(0, "Two"));

        // The second send reuses the single channel and updates its name.
        assertEquals(1, manager.getNotificationChannels().size());
        assertEquals("Game news", manager.getNotificationChannel("PSVKidsGames").getName().toString());
    }
}
