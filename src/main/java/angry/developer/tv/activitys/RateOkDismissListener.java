/*
 * Runs when the OK fade ends: it sends the chosen rating through Channel's RateTask, shows an
 * interstitial ad when the support flags allow it, then closes the dialog.
 */
package angry.developer.tv.activitys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import angry.developer.tv.MainActivity;
import angry.developer.tv.builder.AdHelper;

class RateOkDismissListener extends AnimatorListenerAdapter {
    final RateOkClickListener clickListener;

    RateOkDismissListener(RateOkClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A level of 0 means no star was tapped, so nothing is sent; tapping the third star gives
        // level 3 and posts "3".
        if (clickListener.animator.level>0){
            clickListener.channel.new RateTask(clickListener.animator.level).execute();
        }
        if (MainActivity.supportInfo.showInterVideoAds){
            AdHelper.showInterstitialAd(
                    clickListener.channel.activity,
                    clickListener.channel.context,
                    "ca-app-pub-0000000000000000/0000000000"
            );
        }
        super.onAnimationEnd(animation);
        clickListener.dialog.cancel();
    }
}
