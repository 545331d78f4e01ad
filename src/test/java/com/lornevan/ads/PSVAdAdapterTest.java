/*
 * Checks how PSVAdAdapter carries events between a recording game factory and a recording SDK
 * listener. Each test gets a fresh adapter and registers the factory in the adapter's static slot.
 * It then drives the game side through the listener the factory captured and compares the SDK's
 * recorded call names and arguments. Cases cover the interstitial and rewarded flows, failure
 * codes for a missing factory or a non-Activity context, destroy, and the installed-app filter.
 */
package com.lornevan.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PSVAdAdapterTest {
    /** The game's C# side: records each build and hands back a recorded handle. */
    static class GameFactory implements UnityAdFactory {
        final Recorder handle = new Recorder();
        PSVInterstitialVideoAdListener listener;
        String zoneId;
        /**
         * Boxed so that null can mean BuildInterstitial was never called, as the rewarded failure
         * test checks.
         */
        Boolean isShowNow;
        /**
         * When false the factory returns no handle, so showing without one can be tested.
         */
        boolean returnsHandle = true;

        @Override
        public void BuildBanner(PSVBannerListener listener, String zoneId) {
            this.zoneId = zoneId;
        }

        @Override
        public UnityInterstitialHandler BuildInterstitial(PSVInterstitialVideoAdListener listener, String zoneId, boolean isShowNow) {
            this.listener = listener;
            this.zoneId = zoneId;
            this.isShowNow = isShowNow;
            return returnsHandle ? handle.as(UnityInterstitialHandler.class) : null;
        }
    }

    private final GameFactory factory = new GameFactory();
    private final Recorder sdk = new Recorder();
    private final PSVAdAdapter adapter = new PSVAdAdapter();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // filterInstalledApps reads this activity; one test clears it.
        UnityPlayer.currentActivity = activity;
        // The factory slot is static and some tests set it to null, so each test sets it again.
        PSVAdAdapter.setAdFactory(factory);
    }

    private void requestInterstitial(Context context, String parameter) {
        adapter.requestInterstitialAd(context, sdk.as(CustomEventInterstitialListener.class), parameter, null, null);
    }

    /** The game reports its events from its own thread, so they reach the SDK through a UI-thread post. */
    static void fromGameThread(Runnable event) throws InterruptedException {
        // Joining the thread leaves the event's posted delivery queued on the main looper until
        // the looper is idled.
        Thread thread = new Thread(event);
        thread.start();
        thread.join();
    }

    @Test
    public void interstitialEventsReachTheSdkAndShowCallsTheHandle() {
        requestInterstitial(activity, "zone-1");
        assertEquals("zone-1", factory.zoneId);
        // Interstitials are built with the flag false; the rewarded loadAd sets it true.
        assertFalse(factory.isShowNow);

        factory.listener.onAdLoaded();
        // Failure code 3 reaches the SDK unchanged.
        factory.listener.onAdFailedToLoad(3);
        adapter.showInterstitial();
        factory.listener.onAdOpened();
        // One game click becomes two SDK calls: onAdClicked, then onAdLeftApplication.
        factory.listener.onAdClicked();
        // The interstitial listener gets no video-completed call, so none appears in the expected
        // list.
        factory.listener.onVideoCompleted();
        factory.listener.onAdClosed();

        assertEquals(Arrays.asList("Show"), factory.handle.events);
        assertEquals(Arrays.asList("onAdLoaded", "onAdFailedToLoad", "onAdOpened", "onAdClicked",
                "onAdLeftApplication", "onAdClosed"), sdk.events);
        assertEquals(3, sdk.argsOf("onAdFailedToLoad")[0]);
    }

    @Test
    public void requestFailsWithoutFactoryOrActivityAndPassesNullParameterAsEmpty() {
        PSVAdAdapter.setAdFactory(null);
        requestInterstitial(activity, "zone");
        requestInterstitial(RuntimeEnvironment.getApplication(), "zone");
        assertEquals(Arrays.asList("onAdFailedToLoad", "onAdFailedToLoad"), sdk.events);
        // A missing factory gives code 0 and a non-Activity context gives 1; the second call has
        // no factory either, so the context check comes first.
        assertEquals(0, sdk.args.get(0)[0]);
        assertEquals(1, sdk.args.get(1)[0]);

        PSVAdAdapter.setAdFactory(factory);
        // A null zone parameter reaches the factory as an empty string.
        requestInterstitial(activity, null);
        assertEquals("", factory.zoneId);
    }

    @Test
    public void showWithoutHandleReportsClosed() {
        factory.returnsHandle = false;
        requestInterstitial(activity, "zone");
        // With no handle, showInterstitial reports onAdClosed and nothing else.
        adapter.showInterstitial();
        assertEquals(Arrays.asList("onAdClosed"), sdk.events);
    }

    @Test
    public void destroyReleasesTheHandleAndStopsForwarding() throws InterruptedException {
        requestInterstitial(activity, "zone");
        // The game-thread opened event is still queued when onDestroy runs; idling afterwards
        // shows that it is dropped, not delivered late.
        fromGameThread(() -> factory.listener.onAdOpened());
        adapter.onDestroy();
        shadowOf(Looper.getMainLooper()).idle();
        factory.listener.onAdLoaded();
        factory.listener.onAdClosed();
        // Calling show after destroy leaves the handle with its single Destroy call.
        adapter.showInterstitial();

        assertEquals(Arrays.asList("Destroy"), factory.handle.events);
        assertTrue(sdk.events.isEmpty());
    }

    @Test
    public void rewardedVideoLoadsShowsAndRewards() {
        MediationRewardedVideoAdListener listener = sdk.as(MediationRewardedVideoAdListener.class);
        // Succeeds when a factory is set and reports onInitializationSucceeded.
        adapter.initialize(activity, null, null, listener, null, null);
        assertTrue(adapter.isInitialized());

        Bundle serverParameters = new Bundle();
        serverParameters.putString("parameter", "rewarded-zone");
        // The zone comes from the "parameter" key of the server parameters; the first argument may
        // be null.
        adapter.loadAd(null, serverParameters, null);
        assertEquals("rewarded-zone", factory.zoneId);
        assertTrue(factory.isShowNow);

        factory.listener.onAdLoaded();
        adapter.showVideo();
        // Opened adds onVideoStarted, and completed adds onRewarded after onVideoCompleted.
        factory.listener.onAdOpened();
        factory.listener.onVideoCompleted();
        factory.listener.onAdClosed();

        assertEquals(Arrays.asList("Show"), factory.handle.events);
        assertEquals(Arrays.asList("onInitializationSucceeded", "onAdLoaded", "onAdOpened", "onVideoStarted",
                "onVideoCompleted", "onRewarded", "onAdClosed"), sdk.events);
        // onAdLoaded carries the adapter itself as its first argument.
        assertSame(adapter, sdk.argsOf("onAdLoaded")[0]);
        RewardItem reward = (RewardItem) sdk.argsOf("onRewarded")[1];
        // The reward is fixed at amount 1 with an empty type.
        assertEquals(1, reward.getAmount());
        assertEquals("", reward.getType());
    }

    @Test
    public void rewardedWithoutFactoryFailsAndLoadDoesNothing() {
        PSVAdAdapter.setAdFactory(null);
        adapter.initialize(activity, null, null, sdk.as(MediationRewardedVideoAdListener.class), null, null);
        PSVAdAdapter.setAdFactory(factory);
        // Restoring the factory does not rescue an adapter whose initialisation failed: loadAd
        // builds nothing.
        adapter.loadAd(null, new Bundle(), null);

        assertFalse(adapter.isInitialized());
        assertEquals(Arrays.asList("onInitializationFailed"), sdk.events);
        // Code 0 is the second argument of onInitializationFailed.
        assertEquals(0, sdk.argsOf("onInitializationFailed")[1]);
        assertEquals(null, factory.isShowNow);
    }

    @Test
    public void filterInstalledAppsGivesTheIndicesOfInstalledIdsOnce() {
        for (String id : new String[]{"com.game.one", "com.game.two"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = id;
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        // The duplicate com.game.two at index 3 is not reported again, and com.unknown at index 1
        // is skipped.
        int[] found = PSVAdAdapter.filterInstalledApps("com.game.two\ncom.unknown\ncom.game.one\ncom.game.two");
        // Sorted because the result order is not fixed.
        Arrays.sort(found);
        assertArrayEquals(new int[]{0, 2}, found);

        UnityPlayer.currentActivity = null;
        // With no current activity the result is empty.
        assertArrayEquals(new int[0], PSVAdAdapter.filterInstalledApps("com.game.one"));
    }
}
