/*
 * Adapts interstitial events from the Unity side to a Google custom-event interstitial listener,
 * posting each event onto the UI thread of the Activity given through setActivity. Each callback
 * checks the listener before posting and again inside the post, so after destroy any queued events
 * are dropped.
 */
package com.lornevan.ads;

import android.app.Activity;

import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

public class PSVInterstitialListener implements PSVInterstitialVideoAdListener {
    private CustomEventInterstitialListener listener;
    private Activity activity;

    public PSVInterstitialListener(CustomEventInterstitialListener listener){
        this.listener = listener;
    }

    public void setActivity(Activity activity){
        this.activity = activity;
    }

    public void destroy(){
        listener = null;
        activity = null;
    }

    @Override
    public void onAdLoaded(){
        // The outer check keeps a call after destroy from touching the activity field, which
        // destroy also clears.
        if (listener != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        listener.onAdLoaded();
                }
            });
        }
    }

    @Override
    public void onAdFailedToLoad(final int code){
        if (listener != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        listener.onAdFailedToLoad(code);
                }
            });
        }
    }

    @Override
    public void onAdOpened(){
        if (listener != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        listener.onAdOpened();
                }
            });
        }
    }

    @Override
    public void onAdClicked(){
        if (listener != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        // A click is also reported as the user leaving the application.
                        listener.onAdClicked();
                        listener.onAdLeftApplication();
                    }
                }
            });
        }
    }

    @Override
    public void onAdClosed(){
        if (listener != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        listener.onAdClosed();
                }
            });
        }
    }

    @Override
    public void onVideoCompleted(){

    }
}
