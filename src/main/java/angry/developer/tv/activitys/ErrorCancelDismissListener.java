/*
 * Closes the error-report dialog once the cancel fade ends, reaching the dialog through the click
 * listener that started the fade; no report is sent.
 */
package angry.developer.tv.activitys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ErrorCancelDismissListener extends AnimatorListenerAdapter {
    final ErrorCancelClickListener clickListener;

    ErrorCancelDismissListener(ErrorCancelClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        clickListener.dialog.cancel();
    }
}
