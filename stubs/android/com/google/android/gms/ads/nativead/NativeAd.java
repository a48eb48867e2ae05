// Stand-in for Google Mobile Ads (not served by a registry): one plain native ad.
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

/**
 * Every getter returns a fixed value, unlike the SDK, whose assets come from the served ad, so a
 * real headline, body or icon can differ or be null.
 */
public class NativeAd {

    private final MediaContent mediaContent = new MediaContent();

    public String getAdvertiser() {
        return null;
    }

    public String getBody() {
        return "Тестовое объявление";
    }

    public String getCallToAction() {
        return "Открыть";
    }

    public String getHeadline() {
        return "Реклама";
    }

    public Image getIcon() {
        return new Image();
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public String getPrice() {
        return null;
    }

    public Double getStarRating() {
        return 4.0;
    }

    public String getStore() {
        return null;
    }

    public static class Image {
        public Drawable getDrawable() {
            return new ColorDrawable(Color.GRAY);
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
