/*
 * Opens the error-report dialog once the shake that Channel.Error plays on the error icon ends. It
 * inflates the error layout, wraps it in a dialog, and wires cancel and send to listeners that
 * fade the view before acting. It keeps the Channel so those listeners can reach its context,
 * activity and ErrorTask.
 */
package angry.developer.tv.activitys;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.app.AlertDialog;

import angry.developer.tv.dialogs.DialogFactory;

import online.tv.app.R;

class ErrorShakeListener implements Animation.AnimationListener {
    final Channel channel;

    ErrorShakeListener(Channel channel) {
        this.channel = channel;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation1) {
        final View view= LayoutInflater.from(channel.context).inflate(R.layout.error,null);
        final Button cancel=view.findViewById(R.id.cancel);
        final Button ok=view.findViewById(R.id.ok);
        final EditText text=view.findViewById(R.id.text);
        final AlertDialog dialog= DialogFactory.create(channel.context,view);
        cancel.setOnClickListener(new ErrorCancelClickListener(this, view, dialog));
        ok.setOnClickListener(new ErrorSubmitClickListener(this, view, text, dialog));
        // The view fades in over 500 ms while the dialog is shown.
        view.animate().alpha(1).setDuration(500);
        dialog.show();

        // Clears the shake animation so the icon rests in its normal place while the dialog is
        // open.
        channel.errorIcon.clearAnimation();

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
