/*
 * Runs the library end to end under Robolectric, playing each host in turn and printing what comes
 * back. The test method first prepares the shared state the library reads: the current Unity
 * activity, a launcher activity and two installed packages. It then registers a game-side ad
 * factory and drives a banner, an interstitial and a rewarded video through PSVAdAdapter, with a
 * printing proxy as the Ads SDK's listener. After that it filters installed apps, sends a
 * notification broadcast and round-trips PopularityData through app storage. The banner View
 * reaches the click step through a static field that the printing proxy fills.
 */
package com.lornevan.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;
import com.lornevan.ads.PSVAdAdapter;
import com.lornevan.ads.PSVBannerListener;
import com.lornevan.ads.PSVInterstitialVideoAdListener;
import com.lornevan.ads.UnityAdFactory;
import com.lornevan.ads.UnityInterstitialHandler;
import com.lornevan.notification.NotificationInfo;
import com.lornevan.notification.NotifyShow;
import com.lornevan.priorityapp.PopularityData;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * Starts the library the way its hosts do, with Robolectric as the Android host: the game (its
 * activity, installed packages and C#-side ad factory), the Google Mobile Ads SDK (the adapter's
 * listeners) and Android (the notification broadcast). It prints what each call gives back.
 */
@RunWith(RobolectricTestRunner.class)
public class PsvExample {
    /**
     * Set by the printing proxy when a listener call carries a View, so that run can click the
     * banner after requestBannerAd returns; it stays null until a banner has loaded.
     */
    private static View banner;

    /** The Ads SDK's listener: prints each event it gets. */
    private static <T> T printing(String ad, Class<T> type) {
        // Builds a dynamic proxy for the listener interface. Its handler prints the ad label, the
        // method name and only the last argument, and returns null for every call.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Methods without parameters arrive with args as null, so they print an empty detail.
            Object detail = args == null ? "" : args[args.length - 1];
            if (detail instanceof RewardItem)
                detail = "amount " + ((RewardItem) detail).getAmount();
            // The banner listener's onAdLoaded hands over the View; it is kept in banner and
            // printed only as "banner view".
            if (detail instanceof View) {
                banner = (View) detail;
                detail = "banner view";
            }
            // Rewarded events carry the adapter itself as their last argument; it prints as an
            // empty detail instead of its toString.
            System.out.println(ad + " -> " + method.getName() + " " + (detail instanceof PSVAdAdapter ? "" : detail));
            return null;
        }));
    }

    /**
     * Makes a square ARGB PNG of one colour, size pixels on each side, as the byte arrays the game
     * side passes for banner images.
     */
    private static byte[] png(int size, int color) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The game's C# side: answers banners at once, and hands back interstitials that play through. */
    private final UnityAdFactory factory = new UnityAdFactory() {
        @Override
        public void BuildBanner(PSVBannerListener listener, String zoneId) {
            System.out.println("game: banner for zone '" + zoneId + "'");
            // Answers synchronously with a click action, the app name and three PNGs of 48, 32 and
            // 64 pixels: icon, install icon and background, the order PSVBannerTest reads them in.
            listener.onAdLoaded(() -> System.out.println("game: banner click opens the store"),
                    "Kids Carnival", png(48, 0xFFFF8C00), png(32, 0xFF2E8B57), png(64, 0xFF1E90FF));
        }

        @Override
        public UnityInterstitialHandler BuildInterstitial(PSVInterstitialVideoAdListener listener, String zoneId, boolean rewarded) {
            System.out.println("game: " + (rewarded ? "rewarded video" : "interstitial") + " for zone '" + zoneId + "'");
            // The load is reported before the handle is returned, so the SDK hears onAdLoaded
            // while the request call is still running.
            listener.onAdLoaded();
            return new UnityInterstitialHandler() {
                @Override
                public void Show() {
                    listener.onAdOpened();
                    listener.onVideoCompleted();
                    listener.onAdClosed();
                }

                @Override
                public void Destroy() {
                    System.out.println("game: ad destroyed");
                }
            };
        }
    };

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // filterInstalledApps works through UnityPlayer.currentActivity and gives an empty array
        // when it is null, so it is set before any call.
        UnityPlayer.currentActivity = activity;
        // A MAIN/LAUNCHER activity gives the notification's tap intent a game activity to open;
        // the printout shows its class name.
        ComponentName launcher = new ComponentName(activity, "com.lornevan.game.UnityPlayerActivity");
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, main);
        // Two installed packages for filterInstalledApps to find.
        for (String id : new String[]{"com.lornevan.puzzle", "com.lornevan.racing"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = id;
            shadowOf(activity.getPackageManager()).installPackage(info);
        }

        // Without a factory every request fails with code 0, so it is set before the first adapter
        // call.
        PSVAdAdapter.setAdFactory(factory);

        PSVAdAdapter bannerAdapter = new PSVAdAdapter();
        // The factory answers at once, so banner is already set when this call returns and the
        // click can follow.
        bannerAdapter.requestBannerAd(activity, printing("banner", CustomEventBannerListener.class), "banner-zone", null, null, null);
        // Prints onAdClicked, onAdOpened and onAdLeftApplication, then the game's own click line.
        banner.performClick();
        bannerAdapter.onDestroy();

        PSVAdAdapter interstitial = new PSVAdAdapter();
        // Prints onAdLoaded during the request, because the factory loads at once.
        interstitial.requestInterstitialAd(activity, printing("interstitial", CustomEventInterstitialListener.class), "interstitial-zone", null, null);
        // The handle's Show gives onAdOpened and onAdClosed; the interstitial listener gets no
        // video-completed event.
        interstitial.showInterstitial();
        interstitial.onDestroy();

        PSVAdAdapter rewarded = new PSVAdAdapter();
        // initialize reports onInitializationSucceeded; the zone id comes later from the server
        // parameters' "parameter" key.
        rewarded.initialize(activity, null, null, printing("rewarded", MediationRewardedVideoAdListener.class), null, null);
        Bundle serverParameters = new Bundle();
        serverParameters.putString("parameter", "rewarded-zone");
        // loadAd builds with the rewarded flag set, and the factory's immediate load arrives as
        // onAdLoaded carrying the adapter.
        rewarded.loadAd(null, serverParameters, null);
        System.out.println("rewarded initialized: " + rewarded.isInitialized());
        // Prints onAdOpened, onVideoStarted, onVideoCompleted, onRewarded with amount 1, then
        // onAdClosed.
        rewarded.showVideo();

        // Ids at 0 and 2 are installed and the one at 1 is not, so the array holds 0 and 2, in no
        // fixed order; PSVAdAdapterTest sorts before comparing.
        String ids = "com.lornevan.racing\ncom.lornevan.unknown\ncom.lornevan.puzzle";
        System.out.println("filterInstalledApps -> " + Arrays.toString(PSVAdAdapter.filterInstalledApps(ids)));

        NotificationInfo info = new NotificationInfo();
        info.title = "Kids Carnival";
        info.message = "New rides are waiting!";
        info.intentInfo = "daily-bonus";
        info.styleId = 2;
        Bundle bundle = new Bundle();
        bundle.putSerializable("NotificationInfo", info);
        // The NotificationInfo sits inside a Bundle that is itself stored under the same
        // "NotificationInfo" key.
        activity.sendBroadcast(new Intent(activity, NotifyShow.class).putExtra("NotificationInfo", bundle));
        // Broadcast delivery is queued on the main looper, so it is drained before the
        // notification manager is read.
        shadowOf(Looper.getMainLooper()).idle();
        for (android.app.Notification posted : shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications()) {
            // urlContent is empty, so the tap opens the launcher activity with "daily-bonus" as
            // its IntentNotifyContent extra.
            System.out.println("notification on channel " + posted.getChannelId() + ": '" + posted.extras.getString("android.title")
                    + "', tap opens " + shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName()
                    + " with " + shadowOf(posted.contentIntent).getSavedIntent().getStringExtra("IntentNotifyContent"));
        }

        PopularityData data = new PopularityData();
        // parseFromJSONString returns 0 on success; the JSON holds two schedule rows of seven days
        // and seven trigger times.
        int parsed = data.parseFromJSONString("{\"version\":2,\"scheduleOfWeek\":[{\"day\":[1,2,1,2,1,2,1]},{\"day\":[2,2,1,1,2,2,1]}],"
                + "\"triggerTime\":[36000,36000,36000,36000,36000,43200,43200],\"rating\":[\"5\"],\"isChildrens\":[1],"
                + "\"adsAlias\":[1],\"adsContent\":[\"promo\"],\"languages\":[\"en\"],\"localTitle\":[\"Play\"],\"localMessage\":[\"Come back\"]}");
        data.saveJSON(activity);
        PopularityData loaded = PopularityData.loadFromJSON(activity);
        // getDays(1, 2) uses the second schedule row, [2,2,1,1,2,2,1], and gives the days whose
        // entry is 1: 3, 4 and 7. getTime(6) reads the sixth triggerTime, 43200.
        System.out.println("PopularityData parsed " + parsed + ", reloaded version " + loaded.version
                + ", position 1 with 2 installed on days " + Arrays.toString(loaded.getDays(1, 2))
                + ", Saturday at " + loaded.getTime(6));
    }
}
