// Stand-in for Google Mobile Ads (not served by a registry): every load fills; show() only counts, for tests to read.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {

    public static int shownCount = 0;
    public static String lastShownAdUnitId = null;

    private final String adUnitId;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        callback.onAdLoaded(new InterstitialAd(adUnitId));
    }

    public void show(Activity activity) {
        shownCount++;
        lastShownAdUnitId = adUnitId;
    }
}
