/*
 * Handles the send button of the error-report dialog. It keeps the listener chain, the report
 * field and the dialog so that ErrorSubmitDismissListener, run after a 500 ms fade of the dialog
 * view, can read the text and submit it.
 */
package angry.developer.tv.activitys;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

class ErrorSubmitClickListener implements View.OnClickListener {
    final ErrorShakeListener listener;
    final View view;
    final EditText text;
    final AlertDialog dialog;

    ErrorSubmitClickListener(ErrorShakeListener listener, View view, EditText text, AlertDialog dialog) {
        this.listener = listener;
        this.view = view;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.view.animate().alpha(0).setDuration(500).setListener(new ErrorSubmitDismissListener(this));
    }
}
