package angry.developer.tv.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * Builds the app's dialogs: an AlertDialog holding the given view, not cancelable unless asked.
 */
public class DialogFactory {
    /**
     * Not cancelable by default: back and taps outside leave the dialog up, so callers close it
     * themselves.
     */
    public static AlertDialog create(Context context, View view) {
        return create(context, view, false);
    }

    public static AlertDialog create(Context context, View view, boolean cancelable) {
        return new AlertDialog.Builder(context)
                .setView(view)
                .setCancelable(cancelable)
                .create();
    }
}
