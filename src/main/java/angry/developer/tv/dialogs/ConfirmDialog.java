/*
 * Asks the user to confirm a message with OK and Cancel buttons, calling the caller's listeners as
 * the dialog closes.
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

import online.tv.app.R;

public class ConfirmDialog {
    public ConfirmDialog(Context context, String text, final View.OnClickListener okListener, final View.OnClickListener cancelListener) {
        final View view = LayoutInflater.from(context).inflate(R.layout.ask, null);

        final AlertDialog dialog = DialogFactory.create(context, view);
        TextView textView = view.findViewById(R.id.text);
        Button ok = view.findViewById(R.id.ok);
        Button cancel = view.findViewById(R.id.cancel);

        textView.setText(text);

        // With a cancel listener, Cancel fades the view out, cancels the dialog, then calls the
        // listener. Without one, it only fades and cancels.
        if(cancelListener != null)
            cancel.setOnClickListener(v -> dismissWithListener(view, dialog, cancelListener, v));
        else
            cancel.setOnClickListener(v -> dismissAnimated(view, dialog, v));

        // OK closes at once, with no fade, before calling okListener. okListener must not be null,
        // or the click throws.
        ok.setOnClickListener(v -> {
            dialog.cancel();
            okListener.onClick(v);
        });
        view.animate().alpha(1.0f).setDuration(500);
        dialog.show();
    }

    /**
     * The listener runs after dialog.cancel inside the animation-end callback. It therefore fires
     * only once the 500 ms fade completes, and it receives the clicked button.
     */
    private void dismissWithListener(View view, AlertDialog dialog, View.OnClickListener cancelListener, View v) {
        view.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                dialog.cancel();
                cancelListener.onClick(v);
            }
        });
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
