/*
 * Last step of the row-tap chain: when the grow-back animation ends, starts the Channel activity
 * through the shared MainActivity context, passing the tapped item's id as the "id" extra.
 */
package angry.developer.tv.adapters;

import android.content.Intent;
import android.view.animation.Animation;

import angry.developer.tv.MainActivity;
import angry.developer.tv.activitys.Channel;

class OpenChannelListener implements Animation.AnimationListener {

    final ScaleEndListener scaleListener;

    OpenChannelListener(ScaleEndListener scaleListener) {
        this.scaleListener = scaleListener;
    }

    @Override
    public void onAnimationStart(Animation animationStart) {
    }

    @Override
    public void onAnimationRepeat(Animation animationRepeat) {
    }

    @Override
    public void onAnimationEnd(Animation animationEnd) {

        Intent intent = new Intent(MainActivity.context, Channel.class);
        intent.putExtra("id", scaleListener.item.id);
        MainActivity.context.startActivity(intent);
    }
}
