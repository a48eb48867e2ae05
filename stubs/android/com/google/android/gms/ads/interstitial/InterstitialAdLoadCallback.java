// Stand-in for Google Mobile Ads (not served by a registry): InterstitialAd.load's callback.
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }
}
