/*
 * Builds ads for a zone id. Banner results go only to the listener; interstitials also return a
 * handler for showing or destroying them later.
 */
package com.lornevan.ads;

public interface UnityAdFactory {
    ////////////////////////////////////////////////////////////
    /// BANNER ADS
    ////////////////////////////////////////////////////////////
    void BuildBanner(PSVBannerListener listener,String zoneId);

    ////////////////////////////////////////////////////////////
    /// INTERSTITIAL ADS
    ////////////////////////////////////////////////////////////
    UnityInterstitialHandler BuildInterstitial(PSVInterstitialVideoAdListener listener,String zoneId, boolean is_show_now);

}
