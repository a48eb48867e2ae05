// Stand-in for Google Mobile Ads (not served by a registry): one plain native ad, under the obfuscated getter names.
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public class NativeAd {

    private final MediaContent mediaContent = new MediaContent();

    // advertiser
    public String a() {
        return null;
    }

    // body
    public String b() {
        return "Тестовое объявление";
    }

    // callToAction
    public String c() {
        return "Открыть";
    }

    // headline
    public String d() {
        return "Реклама";
    }

    // icon
    public Image e() {
        return new Image();
    }

    // mediaContent
    public MediaContent f() {
        return mediaContent;
    }

    // price
    public String g() {
        return null;
    }

    // starRating
    public Double h() {
        return 4.0;
    }

    // store
    public String i() {
        return null;
    }

    public static class Image {
        // getDrawable
        public Drawable a() {
            return new ColorDrawable(Color.GRAY);
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
