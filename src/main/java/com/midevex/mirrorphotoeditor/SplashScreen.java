package com.midevex.mirrorphotoeditor;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the interstitial ad that EditScreen shows after a save when one has loaded.
 */
public class SplashScreen {

    /**
     * Static and null until assigned, so readers must check it before use.
     */
    public static InterstitialAd interstitialAd;
}
