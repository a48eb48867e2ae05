// Stand-in for Google Mobile Ads (not served by a registry): a banner view; loadAd shows a plain "Реклама" text.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        TextView text = new TextView(getContext());
        text.setText("Реклама");
        removeAllViews();
        addView(text);
    }
}
