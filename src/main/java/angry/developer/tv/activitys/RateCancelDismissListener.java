/*
 * Closes the rating dialog once the cancel fade ends; no rating is sent and no ad is shown.
 */
package angry.developer.tv.activitys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class RateCancelDismissListener extends AnimatorListenerAdapter {
    final RateCancelClickListener clickListener;

    RateCancelDismissListener(RateCancelClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        clickListener.dialog.cancel();
    }
}
