/*
 * Relays a Unity-built banner to a Google custom-event banner listener. onAdLoaded builds the
 * banner view from a name and three encoded images on the Activity's UI thread, and a click on
 * that view is reported to the listener and then handed to the Unity click callback. setActivity
 * must be called before any callback, since all of them post to that Activity. destroy clears the
 * listener, so callbacks already queued do nothing.
 */
package com.lornevan.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

public class PSVBannerListener implements View.OnClickListener {
    private CustomEventBannerListener listener;
    /**
     * Unity callback run on each banner click; onAdLoaded sets it.
     */
    private Runnable unityOnClick;
    private Activity activity;
    /**
     * Kept only so destroy can stop its animation; it is set only above KitKat and only when a
     * background image is given.
     */
    private AnimatedImageView backgroundView;

    public PSVBannerListener(CustomEventBannerListener listener)
    {
        this.listener = listener;
    }

    public void destroy(){
        listener = null;
        // The animation is cancelled on the UI thread, and the inner check skips the work if the
        // field was cleared before the post ran.
        if (activity != null) {
            if (backgroundView != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (backgroundView != null) {
                            backgroundView.CancelAnimation();
                            backgroundView = null;
                        }
                    }
                });
            }
            activity = null;
        }
    }

    public void setActivity(Activity activity){
        this.activity = activity;
    }

    public void onAdLoaded(final Runnable onClick, final String name, final byte[] appIcon, final byte[] installIcon, final byte[] backgroundImage){
        if (listener != null) {
            unityOnClick = onClick;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The listener is checked again inside the post because destroy may clear
                        // it between scheduling and running.
                        if (listener != null)
                            listener.onAdLoaded(CreateBanner(name, appIcon, installIcon, backgroundImage));
                    }catch (Exception ex){
                        Log.e("PSV Target Ads", "Banner create fail", ex);
                        // Build failures go out as an internal error through the same
                        // queued-callback path.
                        onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
                    }
                }
            });
        }
    }

    public View CreateBanner(String name, byte[] appIcon, byte[] installIcon, byte[] backgroundImage) {
        // Each load inflates a fresh view with this object as its click handler; a missing or
        // empty image array leaves that image unset and logs an error instead of failing.
        View bannerView = View.inflate(activity, R.layout.psv_banner_layout, null);
        bannerView.setOnClickListener(this);
        TextView nameView = bannerView.findViewById(R.id.app_name_view);
        nameView.setText(name);
        if (appIcon != null && appIcon.length > 0) {
            ImageView iconView = bannerView.findViewById(R.id.app_icon_view);
            Bitmap bmIcon = BitmapFactory.decodeByteArray(appIcon, 0, appIcon.length);
            iconView.setImageBitmap(bmIcon);
        } else
            Log.e("PSV Target Ads", "Banner app icon not found");

        if (installIcon != null && installIcon.length > 0) {
            ImageView dashedView = bannerView.findViewById(R.id.install_icon_view);
            Bitmap bmDashed = BitmapFactory.decodeByteArray(installIcon, 0, installIcon.length);
            dashedView.setImageBitmap(bmDashed);
            // The install icon gets an endless animation loaded from resources.
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.endless_scrolling_animation);
            dashedView.startAnimation(animation);
        } else
            Log.e("PSV Target Ads", "Banner install icon not found");

        // The background is applied only on API 20 and later, since KITKAT is 19 and the test is
        // strictly greater.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            if (backgroundImage != null && backgroundImage.length > 0) {
                backgroundView = bannerView.findViewById(R.id.background_view);
                Bitmap bmBackground = BitmapFactory.decodeByteArray(backgroundImage, 0, backgroundImage.length);
                backgroundView.setImageBitmap(bmBackground);
                backgroundView.setup();
            } else
                Log.e("PSV Target Ads", "Banner background not found");
        }

        return bannerView;
    }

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
    public void onClick(View view) {
        if (listener != null) {
            try {
                // One tap reports click, open and leaving the app in that order, then runs the
                // Unity callback; any exception is logged and swallowed.
                listener.onAdClicked();
                listener.onAdOpened();
                listener.onAdLeftApplication();
                unityOnClick.run();
            }catch (Exception ex){
                Log.e("PSV Target Ads", "Banner on click error:", ex);
            }
        }
    }
}
