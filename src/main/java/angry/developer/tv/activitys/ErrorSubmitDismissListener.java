/*
 * Runs when the send fade ends: it submits the report through Channel's ErrorTask, shows an
 * interstitial ad when the support flags allow it, then closes the dialog.
 */
package angry.developer.tv.activitys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import angry.developer.tv.MainActivity;
import angry.developer.tv.builder.AdHelper;

class ErrorSubmitDismissListener extends AnimatorListenerAdapter {
    final ErrorSubmitClickListener clickListener;

    ErrorSubmitDismissListener(ErrorSubmitClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        String report=clickListener.text.getText().toString().trim();
        // Only trimmed text longer than ten characters is sent; "no picture" has exactly ten and
        // is dropped without notice, though the dialog still closes.
        if (report.length()>10){
            clickListener.listener.channel.new ErrorTask(report).execute();
        }
        if (MainActivity.supportInfo.showInterVideoAds){
            AdHelper.showInterstitialAd(
                    clickListener.listener.channel.activity,
                    clickListener.listener.channel.context,
                    "ca-app-pub-0000000000000000/0000000000"
            );
        }
        super.onAnimationEnd(animation);
        clickListener.dialog.cancel();
    }
}
