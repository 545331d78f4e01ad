/*
 * Adapts rewarded-video events to a Google mediation rewarded listener, passing the adapter as the
 * source of each event and posting on the UI thread of the given Activity. destroy clears the
 * adapter and activity but keeps the listener, so getListener still returns it for the next loadAd
 * to reuse. Each callback checks the adapter before and inside the post, which turns queued events
 * into no-ops after destroy.
 */
package com.lornevan.ads;

import android.app.Activity;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;

public class PSVRewardedVideoListener implements PSVInterstitialVideoAdListener
{
    private MediationRewardedVideoAdListener listener;
    private PSVAdAdapter adapter;
    private Activity activity;

    public PSVRewardedVideoListener(MediationRewardedVideoAdListener listener, PSVAdAdapter adapter){
        this.listener = listener;
        this.adapter = adapter;
    }

    /**
     * Lets the adapter carry the mediation listener into a fresh wrapper on each load.
     */
    public MediationRewardedVideoAdListener getListener() {
        return listener;
    }

    public void setActivity(Activity activity){
        this.activity = activity;
    }

    @Override
    public void destroy(){
        activity = null;
        adapter = null;
    }

    @Override
    public void onAdLoaded(){
        if (listener != null && adapter != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null)
                        listener.onAdLoaded(adapter);
                }
            });
        }
    }

    @Override
    public void onAdFailedToLoad(final int code){
        if (listener != null && adapter != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null)
                        listener.onAdFailedToLoad(adapter, code);
                }
            });
        }
    }

    @Override
    public void onAdOpened(){
        if (listener != null && adapter != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        listener.onAdOpened(adapter);
                        // Opening is reported both as the ad opening and as the video starting.
                        listener.onVideoStarted(adapter);
                    }
                }
            });
        }
    }

    @Override
    public void onAdClicked(){
        if (listener != null && adapter != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        listener.onAdClicked(adapter);
                        // A click is also reported as the user leaving the application.
                        listener.onAdLeftApplication(adapter);
                    }
                }
            });
        }
    }

    @Override
    public void onAdClosed(){
        if (listener != null && adapter != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null)
                        listener.onAdClosed(adapter);
                }
            });
        }
    }

    @Override
    public void onVideoCompleted(){
        if (listener != null && adapter != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        listener.onVideoCompleted(adapter);
                        // Completion reports the finished video first and then grants the reward.
                        listener.onRewarded(adapter, new PSVReward());
                    }
                }
            });
        }
    }

    /**
     * Fixed reward of amount 1, sent on each completed video.
     */
    private static class PSVReward implements RewardItem
    {
        @Override
        public String getType() {
            return "";
        }

        @Override
        public int getAmount() {
            return 1;
        }
    }
}
