/*
 * Lets a caller show a built interstitial later, then release it.
 */
package com.lornevan.ads;

public interface UnityInterstitialHandler {
    void Show();
    void Destroy();
}
