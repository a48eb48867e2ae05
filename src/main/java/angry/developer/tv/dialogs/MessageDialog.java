/*
 * Shows a text message, rendered as HTML by HtmlTextSetter, in a dialog with a single OK button.
 */
package angry.developer.tv.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import angry.developer.tv.builder.HtmlTextSetter;

import online.tv.app.R;

public class MessageDialog {
    public MessageDialog(Context context, String text) {
        final View view = LayoutInflater.from(context).inflate(R.layout.message, null);

        TextView textView = view.findViewById(R.id.text);
        Button ok = view.findViewById(R.id.ok);

        // text must not be null, since HtmlTextSetter calls replaceAll on it.
        new HtmlTextSetter(textView, text);

        final AlertDialog dialog = DialogFactory.create(context, view);

        // OK fades the content out over 500 ms and cancels the dialog only when that animation
        // ends.
        ok.setOnClickListener(v -> dismissAnimated(view, dialog, v));

        // Fades the content in over 500 ms while the dialog is shown.
        view.animate().alpha(1.0f).setDuration(500);
        dialog.show();
    }
    private void dismissAnimated(View view, AlertDialog dialog, View v) {
        view.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                dialog.cancel();
            }
        });
    }
}
