/*
 * Loads and displays Google Mobile Ads: native ads inflated into a container layout, banners, and
 * interstitials shown as soon as they load. The native and interstitial paths first check
 * MainActivity.userProfile and do nothing for an ad-free user. The banner path makes no such
 * check. populateNativeAdView binds each asset of a loaded native ad to the matching child of the
 * inflated view before registering the ad. initAds keeps a static context and starts the SDK.
 */
package angry.developer.tv.builder;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import angry.developer.tv.MainActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import online.tv.app.R;

public class AdHelper {
    public static void showNativeAd(final Context context, final LinearLayout ads) {
        // A null profile counts as not ad-free, so ads still load before any profile exists.
        if(MainActivity.userProfile != null && MainActivity.userProfile.adFree)
            return;

        // Google's test ad unit is used while MainActivity.initialized is set.
        AdLoader.Builder adLoader = new AdLoader.Builder(context, MainActivity.initialized ? "ca-app-pub-3940256099942544/2247696110" : "YOUR_NATIVE_AD_UNIT_ID");
        // Runs later, when the ad arrives. Each ad gets a fresh view inflated with
        // MainActivity.context, not the context argument. removeAllViews runs first, so the
        // container holds one ad even after repeated calls.
        adLoader.forNativeAd(nativeAd -> {
            NativeAdView adView = (NativeAdView) LayoutInflater.from(MainActivity.context).inflate(R.layout.item_native_ads_google, null);
            populateNativeAdView(nativeAd, adView);
            ads.removeAllViews();
            ads.addView(adView);
        });

        // Video in native ads starts with sound on.
        VideoOptions videoOptions =
                new VideoOptions.Builder()
                        .setStartMuted(false)
                        .build();
        NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder();
        adOptions.setVideoOptions(videoOptions);
        adLoader.withNativeAdOptions(adOptions.build());
        // Load failures are swallowed, so the container keeps its previous content or stays empty.
        adLoader.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError e) {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.build().loadAd(adRequest);
    }

    /**
     * Static copy of the context given to initAds; it is null until initAds runs.
     */
    public static Context appContext = null;
    public static void initAds(Context context) {
        appContext = context;
        // The initialization callback is empty, so nothing here waits for the SDK to be ready.
        MobileAds.initialize(context, initializationStatus -> {
        });
    }

    /**
     * The view must come from a layout holding every id looked up here. The headline, body, price,
     * store and advertiser must be TextViews, the call-to-action a Button, the icon an ImageView
     * and the stars a RatingBar. A missing id or another type throws when the cast or setter runs.
     */
    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // setClipToOutline exists only from API 21, so older devices show the icon unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            adView.findViewById(R.id.ad_app_icon).setClipToOutline(true);
        }

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Set the media view.
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // Set other ad assets.
        if(nativeAd.getBody() == null) {
            // Absent optional assets become INVISIBLE and keep their space in the layout. Present
            // ones set VISIBLE explicitly, so the result does not rest on the layout's defaults.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        }
        else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if(nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        }
        else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if(nativeAd.getIcon() == null) {
            // Only the icon uses GONE, so a missing icon gives its space to neighbouring views
            // instead of leaving a gap.
            adView.getIconView().setVisibility(View.GONE);
        }
        else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if(nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        }
        else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if(nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        }
        else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if(nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        }
        else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if(nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        }
        else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController videoController = nativeAd.getMediaContent().getVideoController();

        // The lifecycle callback only defers to the default onVideoEnd, so the end of a video
        // triggers no action of its own.
        if (videoController.hasVideoContent()) {

            // Create a new VideoLifecycleCallbacks object and pass it to the VideoController.
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * Loads a default request into the given banner view, without consulting the user's ad-free
     * flag.
     */
    public static void loadBannerAd(AdView adView)
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Shows the interstitial on activity the moment it loads, so no further call is needed. The
     * failure callback is not overridden, so a failed load shows nothing. context is used only for
     * loading.
     */
    public static void showInterstitialAd(final Activity activity, final Context context, final String adUnitId) {
        if(MainActivity.userProfile != null && MainActivity.userProfile.adFree)
            return;

        AdRequest adRequest = new AdRequest.Builder().build();
        // While MainActivity.initialized is set, the Google test interstitial unit replaces
        // adUnitId, the same switch showNativeAd makes.
        InterstitialAd.load(
                context,
                MainActivity.initialized ? "ca-app-pub-3940256099942544/1033173712" : adUnitId,
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        interstitialAd.show(activity);
                    }
                });
    }
}
