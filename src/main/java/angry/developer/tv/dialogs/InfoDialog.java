/*
 * Shows an InfoMessage as HTML text with an optional icon. OK fades out and opens the message link
 * if there is one. Cancel just fades out. Both then cancel the dialog.
 */
package angry.developer.tv.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import angry.developer.tv.builder.ContactIntentLauncher;
import angry.developer.tv.builder.HtmlTextSetter;
import angry.developer.tv.builder.ImageLoader;
import angry.developer.tv.model.config.InfoMessage;

import online.tv.app.R;

public class InfoDialog {
    public InfoDialog(Context context, final InfoMessage info) {
        // A null message shows nothing.
        if(info == null)
            return;
        final View view = LayoutInflater.from(context).inflate(R.layout.info_message, null);

        TextView textView = view.findViewById(R.id.text);
        Button ok = view.findViewById(R.id.ok);
        Button cancel = view.findViewById(R.id.cancel);
        ImageView icon = view.findViewById(R.id.icon);
        // A null or empty icon URL hides the icon. ImageLoader is still called: it loads nothing
        // for null and passes an empty URL to Picasso as null.
        icon.setVisibility(info.iconUrl == null || info.iconUrl.isEmpty() ? View.GONE : View.VISIBLE);
        new ImageLoader(icon, info.iconUrl);

        new HtmlTextSetter(textView, info.text);

        final AlertDialog dialog = DialogFactory.create(context, view);

        ok.setOnClickListener(v -> {
            view.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    // The link is launched before the dialog is cancelled. ContactIntentLauncher
                    // chooses email, phone or web from the link text, and a link matching none of
                    // them starts nothing.
                    if(info.link != null && !info.link.isEmpty())
                        new ContactIntentLauncher(context, info.link);
                    dialog.cancel();
                }
            });
        });
        cancel.setOnClickListener(new DismissClickListener(view, dialog));

        view.animate().alpha(1.0f).setDuration(500);
        dialog.show();
    }

    /**
     * Fade-out dismissal as a named class. The 500 ms fade ends in DismissAnimationListener, which
     * cancels the dialog held here.
     */
    class DismissClickListener implements View.OnClickListener {
        final AlertDialog dialog;
        final View view;
        DismissClickListener(View view, AlertDialog dialog) {
            this.view = view;
            this.dialog = dialog;
        };

        @Override
        public void onClick(View v) {
            view.animate().alpha(0.0f).setDuration(500).setListener(new DismissAnimationListener());
        }

        class DismissAnimationListener extends AnimatorListenerAdapter {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                dialog.cancel();
            }
        }
    }
}
