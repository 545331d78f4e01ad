/*
 * Bridges Google Mobile Ads mediation requests for banners, interstitials and rewarded video to a
 * Unity-side factory held in a static field, which setAdFactory must fill before any request can
 * succeed. Banner and interstitial requests wrap the mediation listener in a PSV listener bound to
 * the calling Activity, then pass that wrapper and the server parameter to the factory. Rewarded
 * video is split into initialize, which only checks for the factory, and loadAd, which builds the
 * ad. The interstitial and rewarded paths share interstitialHandler and interstitialListener, so
 * the latest request owns them and showInterstitial, showVideo and onDestroy act on it. A static
 * helper also reports which names in a newline-separated package list are installed.
 */
package com.lornevan.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

@Keep
public class PSVAdAdapter implements
        CustomEventInterstitial,
        CustomEventBanner,
        MediationRewardedVideoAdAdapter
{
    public final static String TAG = "PSV Adapter Ads";

    /**
     * Handle the factory returned for the latest interstitial or rewarded load; it is null before
     * that and after onDestroy, and then showInterstitial reports a close instead of showing.
     */
    private UnityInterstitialHandler interstitialHandler;
    /**
     * Wrapper for the latest banner request, kept so onDestroy can detach it.
     */
    private PSVBannerListener bannerListener;
    /**
     * Shared by both full-screen paths: it is a PSVInterstitialListener after
     * requestInterstitialAd and a PSVRewardedVideoListener after initialize or loadAd.
     */
    private PSVInterstitialVideoAdListener interstitialListener;
    /**
     * True only after initialize found a factory; loadAd does nothing while it is false, and
     * requestInterstitialAd resets it to false.
     */
    private boolean isRewardedInitialized;

    /**
     * The field is static, so one call serves every adapter instance the mediation SDK creates; a
     * later call replaces the factory for later requests.
     */
    public static void setAdFactory(UnityAdFactory factory)
    {
        adFactory = factory;
        Log.d(TAG, "Set Unity Ad factory");
    }

    // Returns the indices of the newline-separated bundle ids that are installed on the device
    public static int[] filterInstalledApps(String bundles)
    {
        int[] result;
        try
        {
            // Reads packages through the current Unity activity; any exception here, including a
            // null activity, lands in the outer catch and yields an empty array.
            PackageManager pm = UnityPlayer.currentActivity.getPackageManager();
            List<PackageInfo> pkgList = pm.getInstalledPackages(PackageManager.GET_META_DATA);
            if (pkgList == null)
                result = new int[0];
            else {
                ArrayList<Integer> intList = new ArrayList<>();
                // Example: for bundles "a\nb\nc" with c and a installed, the result is [2, 0] if c
                // comes first in the package list, so indices follow the installed-package order,
                // not the input order.
                String[] split = bundles.split("\n");
                int size = pkgList.size();
                for (int i = 0; i < size; i++) {
                    // A failure on one package skips only that entry.
                    try {
                        PackageInfo info = pkgList.get(i);
                        String packageName = info.packageName;
                        for (int j = 0; j < split.length; j++) {
                            // The length test is a cheap pre-check before equals; the break keeps
                            // only the first matching index when the input repeats a name.
                            if (packageName.length() != split[j].length() || !packageName.equals(split[j]))
                                continue;
                            intList.add(j);
                            break;
                        }
                    } catch (Exception ignored) {
                    }
                }
                result = new int[intList.size()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = intList.get(i);
                }
            }
        }
        catch (Exception ex)
        {
            Log.e(TAG, "filterInstalledApps", ex);
            result = new int[0];
        }

        return result;
    }

    /**
     * Stays null until setAdFactory runs; every request path checks it except loadAd, which relies
     * on initialize having seen it set.
     */
    private static UnityAdFactory adFactory;

    @Override
    public void requestBannerAd(Context context,
                                CustomEventBannerListener listener,
                                String serverParameter, AdSize size, MediationAdRequest mediationRequest,
                                Bundle extra)
    {
        Log.d(TAG, "Request Banner Ad with params: " + serverParameter);
        // Without an Activity there is no wrapper to post through, so the invalid-request code goes
        // straight to the listener.
        if (!(context instanceof Activity)) {
            Log.d(TAG, "SDK requires an Activity context to initialize");
            if (listener != null) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        } else {
            // The Activity is attached before the factory sees the wrapper, because every wrapper
            // callback posts to that Activity's UI thread.
            bannerListener = new PSVBannerListener(listener);
            bannerListener.setActivity((Activity)context);
            if (adFactory == null)
            {
                bannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
                Log.e(TAG, "Request Banner fail! Unity handler not found");
            }
            else
            {
                // A null parameter becomes an empty string, so the factory never receives null.
                if (serverParameter == null)
                    serverParameter = "";
                adFactory.BuildBanner(bannerListener, serverParameter);
            }
        }
    }

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener,
                                      String serverParameter, MediationAdRequest mediationRequest, Bundle extra)
    {
        Log.d(TAG, "Request Interstitial Ad with params: " + serverParameter);
        if (!(context instanceof Activity)) {
            Log.d(TAG, "SDK requires an Activity context to initialize");
            if (listener != null) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        } else {
            interstitialListener = new PSVInterstitialListener(listener);
            interstitialListener.setActivity((Activity)context);
            if (adFactory == null)
            {
                interstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
                Log.e(TAG, "Request Interstitial fail! Unity handler not found");
            }
            else
            {
                if (serverParameter == null)
                    serverParameter = "";
                // false selects the non-rewarded build, while loadAd passes true; clearing
                // isRewardedInitialized means a later rewarded load needs a fresh initialize.
                interstitialHandler = adFactory.BuildInterstitial(interstitialListener, serverParameter, false);
                isRewardedInitialized = false;
            }
        }
    }

    @Override
    public void showInterstitial() {
        // With no handler, showing comes down to reporting a close through the current listener.
        if (interstitialHandler == null)
            interstitialListener.onAdClosed();
        else
            interstitialHandler.Show();
    }

    @Override
    public void onDestroy() {
        // The handler is cleared so a later showInterstitial takes the close path; the listeners
        // are only detached, which turns their pending UI-thread callbacks into no-ops.
        if (interstitialHandler != null) {
            interstitialHandler.Destroy();
            interstitialHandler = null;
        }
        if (interstitialListener != null) {
            interstitialListener.destroy();
        }
        if (bannerListener != null)
            bannerListener.destroy();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void initialize(Context context, MediationAdRequest mediationAdRequest,
                           String unused, MediationRewardedVideoAdListener listener, Bundle bundle, Bundle extra) {
        Log.d(TAG, "Request Rewarded Video Ad initialize");

        isRewardedInitialized = false;
        // The old handler is destroyed but left in the field until loadAd builds a replacement.
        if (interstitialHandler != null)
            interstitialHandler.Destroy();
        // This wrapper has no Activity yet; loadAd builds a fresh one bound to the Unity activity
        // before any callback is posted.
        interstitialListener = new PSVRewardedVideoListener(listener, this);
        if (adFactory == null) {
            if (listener != null)
                listener.onInitializationFailed(this, AdRequest.ERROR_CODE_INTERNAL_ERROR);
            Log.e(TAG, "Request Rewarded fail! Unity handler not found");
        } else {
            isRewardedInitialized = true;
            if (listener != null)
                listener.onInitializationSucceeded(this);
        }
    }

    @Override
    public void loadAd(MediationAdRequest mediationAdRequest, Bundle bundle, Bundle extra)
    {
        if (isRewardedInitialized) {
            // Rewarded ads read the server parameter from the bundle's "parameter" key rather than
            // receiving it as an argument.
            String serverParameter = bundle.getString("parameter");
            Log.d(TAG, "Request Rewarded Video Ad load with params: " + serverParameter);
            if (serverParameter == null)
                serverParameter = "";
            // Reuses the mediation listener captured by initialize; the cast holds only while no
            // interstitial request has replaced the field since then.
            interstitialListener = new PSVRewardedVideoListener(((PSVRewardedVideoListener) interstitialListener).getListener(), this);
            interstitialListener.setActivity(UnityPlayer.currentActivity);
            interstitialHandler = adFactory.BuildInterstitial(interstitialListener, serverParameter, true);
        }
    }

    @Override
    public void showVideo(){
        showInterstitial();
    }

    @Override
    public boolean isInitialized(){
        return isRewardedInitialized;
    }
}
