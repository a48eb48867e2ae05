/*
 * Handles the OK button of the rating dialog. It keeps the Channel, the dialog view, the star
 * animator and the dialog, and fades the view out over 500 ms, after which RateOkDismissListener
 * reads the chosen star count and sends it.
 */
package angry.developer.tv.activitys;

import android.app.AlertDialog;
import android.view.View;

import angry.developer.tv.dialogs.StarTintAnimator;

class RateOkClickListener implements View.OnClickListener {
    final Channel channel;
    final View view;
    final StarTintAnimator animator;
    final AlertDialog dialog;

    RateOkClickListener(Channel channel, View view, StarTintAnimator animator, AlertDialog dialog) {
        this.channel = channel;
        this.view = view;
        this.animator = animator;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.view.animate().alpha(0).setDuration(500).setListener(new RateOkDismissListener(this));
    }
}
