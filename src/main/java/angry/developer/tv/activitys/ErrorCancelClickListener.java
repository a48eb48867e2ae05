/*
 * Handles the cancel button of the error-report dialog: it fades the dialog view out over 500 ms,
 * and ErrorCancelDismissListener then closes the dialog without sending anything.
 */
package angry.developer.tv.activitys;

import android.app.AlertDialog;
import android.view.View;

class ErrorCancelClickListener implements View.OnClickListener {
    final View view;
    final AlertDialog dialog;

    ErrorCancelClickListener(ErrorShakeListener listener, View view, AlertDialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.view.animate().alpha(0).setDuration(500).setListener(new ErrorCancelDismissListener(this));
    }
}
