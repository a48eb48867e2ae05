/*
 * Middle step of the row-tap chain: once the shrink ends, grows the same row from half to full
 * size over 350 ms and hands itself to an OpenChannelListener, which reads the item from it and
 * opens the channel when the grow ends.
 */
package angry.developer.tv.adapters;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import angry.developer.tv.model.detail.ChannelItem;

class ScaleEndListener implements Animation.AnimationListener {

    final View view;
    final ChannelItem item;

    ScaleEndListener(ChannelAdapter adapter, View view, ChannelItem item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public void onAnimationStart(Animation animationStart) {
    }

    @Override
    public void onAnimationRepeat(Animation animationRepeat) {
    }

    @Override
    public void onAnimationEnd(Animation animationEnd) {
        ScaleAnimation animation = new ScaleAnimation(0.5f, 1, 0.5f, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(350);

        view.startAnimation(animation);

        animation.setAnimationListener(new OpenChannelListener(this));
    }
}
