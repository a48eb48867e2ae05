// Stand-in for Google Mobile Ads (not served by a registry): MobileAds.initialize's callback.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus status);
}
