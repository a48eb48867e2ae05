/*
 * Handles the cancel button of the rating dialog: it fades the dialog view out over 500 ms, and
 * RateCancelDismissListener then closes it without sending a rating.
 */
package angry.developer.tv.activitys;

import android.app.AlertDialog;
import android.view.View;

class RateCancelClickListener implements View.OnClickListener {
    final View view;
    final AlertDialog dialog;

    RateCancelClickListener(Channel channel, View view, AlertDialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.view.animate().alpha(0).setDuration(500).setListener(new RateCancelDismissListener(this));
    }
}
