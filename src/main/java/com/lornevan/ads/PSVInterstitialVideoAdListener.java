/*
 * One callback set serves both interstitial and rewarded ads; setActivity sets where callbacks are
 * posted and destroy detaches them.
 */
package com.lornevan.ads;

import android.app.Activity;

public interface PSVInterstitialVideoAdListener {
    void setActivity(Activity activity);

    void destroy();

    void onAdLoaded();

    void onAdFailedToLoad(final int code);

    void onAdOpened();

    void onAdClicked();

    void onAdClosed();

    void onVideoCompleted();
}
