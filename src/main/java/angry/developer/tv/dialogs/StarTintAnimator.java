/*
 * Animates five star icons to show a rating in two phases. First every star is tinted toward black
 * at once, with star one fading from its current image tint and stars two to five fading from
 * appColor4. When star one's 500 ms fade ends, all five are set to black and the first rating
 * stars fade to appColor, each taking 100 ms longer than the one before. Tints are applied as
 * SRC_IN colour filters, which leave each star's image tint list as it was.
 */
package angry.developer.tv.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;

import online.tv.app.R;

/**
 * Fades the five star icons to black, then tints the first {@code rating} stars with the app colour.
 */
public class StarTintAnimator {

    /**
     * Holds the last rating passed to animateRating; nothing in this class reads it back.
     */
    public int level = 0;
    ImageView star1, star2, star3, star4, star5;
    Context context;

    public StarTintAnimator(Context context, ImageView star1, ImageView star2, ImageView star3, ImageView star4, ImageView star5) {
        this.star1 = star1;
        this.star2 = star2;
        this.star3 = star3;
        this.star4 = star4;
        this.star5 = star5;
        this.context = context;
    }

    /**
     * Each tintStarN copies the animator's current interpolated colour onto one star; used as
     * update listeners, so the star follows the animator frame by frame.
     */
    private void tintStar1(ValueAnimator useless) {
        star1.setColorFilter((Integer) useless.getAnimatedValue(), PorterDuff.Mode.SRC_IN);
    }

    private void tintStar2(ValueAnimator useless) {
        star2.setColorFilter((Integer) useless.getAnimatedValue(), PorterDuff.Mode.SRC_IN);
    }

    private void tintStar3(ValueAnimator useless) {
        star3.setColorFilter((Integer) useless.getAnimatedValue(), PorterDuff.Mode.SRC_IN);
    }

    private void tintStar4(ValueAnimator useless) {
        star4.setColorFilter((Integer) useless.getAnimatedValue(), PorterDuff.Mode.SRC_IN);
    }

    private void tintStar5(ValueAnimator useless) {
        star5.setColorFilter((Integer) useless.getAnimatedValue(), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Rating 0 leaves all stars black after phase two; any rating above 5 lights the same five
     * stars as 5, since star N checks only rating greater than N minus one.
     */
    public void animateRating(int rating) {
        level = rating;

        ValueAnimator animator = new ValueAnimator();

        // Phase one for star one: fades from the default colour of its image tint list to black in
        // 500 ms; only this animator carries the listener that starts phase two, so phase two
        // begins after 500 ms whatever the other stars' durations.
        animator.setIntValues(ImageViewCompat.getImageTintList(star1).getDefaultColor(), context.getResources().getColor(R.color.colorBlack));
        animator.setEvaluator(new ArgbEvaluator());
        animator.addUpdateListener(it -> tintStar1(it));
        animator.addListener(new AnimatorListenerAdapter() {
            // These copies shadow the outer tintStarN methods, so the lambdas inside
            // onAnimationEnd call them; they apply the colour to the same stars in the same way.
            private void tintStar1(ValueAnimator useless) {
                star1.setColorFilter((Integer) useless.getAnimatedValue(), PorterDuff.Mode.SRC_IN);
            }

            private void tintStar2(ValueAnimator useless) {
                star2.setColorFilter((Integer) useless.getAnimatedValue(), PorterDuff.Mode.SRC_IN);
            }

            private void tintStar3(ValueAnimator useless) {
                star3.setColorFilter((Integer) useless.getAnimatedValue(), PorterDuff.Mode.SRC_IN);
            }

            private void tintStar4(ValueAnimator useless) {
                star4.setColorFilter((Integer) useless.getAnimatedValue(), PorterDuff.Mode.SRC_IN);
            }

            private void tintStar5(ValueAnimator useless) {
                star5.setColorFilter((Integer) useless.getAnimatedValue(), PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Every star is set to black, so stars beyond the rating end black; the fades that
                // follow start from each star's image tint colour, not from this black.
                star5.setColorFilter(context.getResources().getColor(R.color.colorBlack), PorterDuff.Mode.SRC_IN);
                star4.setColorFilter(context.getResources().getColor(R.color.colorBlack), PorterDuff.Mode.SRC_IN);
                star3.setColorFilter(context.getResources().getColor(R.color.colorBlack), PorterDuff.Mode.SRC_IN);
                star2.setColorFilter(context.getResources().getColor(R.color.colorBlack), PorterDuff.Mode.SRC_IN);
                star1.setColorFilter(context.getResources().getColor(R.color.colorBlack), PorterDuff.Mode.SRC_IN);

                // Example for rating 3: stars one, two and three fade to appColor in 100, 200 and
                // 300 ms, and stars four and five stay black.
                if (rating > 0) {

                    ValueAnimator animator = new ValueAnimator();

                    animator.setIntValues(ImageViewCompat.getImageTintList(star1).getDefaultColor(), context.getResources().getColor(R.color.appColor));
                    animator.setEvaluator(new ArgbEvaluator());
                    animator.addUpdateListener(it -> tintStar1(it));
                    animator.setDuration(100);
                    animator.start();
                }

                if (rating > 1) {
                    ValueAnimator animator = new ValueAnimator();

                    animator.setIntValues(ImageViewCompat.getImageTintList(star2).getDefaultColor(), context.getResources().getColor(R.color.appColor));
                    animator.setEvaluator(new ArgbEvaluator());
                    animator.addUpdateListener(it -> tintStar2(it));
                    animator.setDuration(200);
                    animator.start();
                }

                if (rating > 2) {
                    ValueAnimator animator = new ValueAnimator();

                    animator.setIntValues(ImageViewCompat.getImageTintList(star3).getDefaultColor(), context.getResources().getColor(R.color.appColor));
                    animator.setEvaluator(new ArgbEvaluator());
                    animator.addUpdateListener(it -> tintStar3(it));
                    animator.setDuration(300);
                    animator.start();
                }

                if (rating > 3) {
                    ValueAnimator animator = new ValueAnimator();

                    animator.setIntValues(ImageViewCompat.getImageTintList(star4).getDefaultColor(), context.getResources().getColor(R.color.appColor));
                    animator.setEvaluator(new ArgbEvaluator());
                    animator.addUpdateListener(it -> tintStar4(it));
                    animator.setDuration(400);
                    animator.start();
                }

                if (rating > 4) {
                    ValueAnimator animator = new ValueAnimator();

                    animator.setIntValues(ImageViewCompat.getImageTintList(star5).getDefaultColor(), context.getResources().getColor(R.color.appColor));
                    animator.setEvaluator(new ArgbEvaluator());
                    animator.addUpdateListener(it -> tintStar5(it));
                    animator.setDuration(500);
                    animator.start();
                }
            }
        });
        animator.setDuration(500);
        animator.start();

        // Phase one for stars two to five: each fades from appColor4 to black, star two in 400 ms
        // down to star five in 100 ms, all ending before star one's 500 ms fade.
        ValueAnimator animator1 = new ValueAnimator();

        animator1.setIntValues(context.getResources().getColor(R.color.appColor4), context.getResources().getColor(R.color.colorBlack));
        animator1.setEvaluator(new ArgbEvaluator());
        animator1.addUpdateListener(it -> tintStar2(it));
        animator1.setDuration(400);
        animator1.start();

        ValueAnimator animator2 = new ValueAnimator();

        animator2.setIntValues(context.getResources().getColor(R.color.appColor4), context.getResources().getColor(R.color.colorBlack));
        animator2.setEvaluator(new ArgbEvaluator());
        animator2.addUpdateListener(it -> tintStar3(it));
        animator2.setDuration(300);
        animator2.start();

        ValueAnimator animator5 = new ValueAnimator();

        animator5.setIntValues(context.getResources().getColor(R.color.appColor4), context.getResources().getColor(R.color.colorBlack));
        animator5.setEvaluator(new ArgbEvaluator());
        animator5.addUpdateListener(it -> tintStar4(it));
        animator5.setDuration(200);
        animator5.start();

        ValueAnimator animator6 = new ValueAnimator();

        animator6.setIntValues(context.getResources().getColor(R.color.appColor4), context.getResources().getColor(R.color.colorBlack));
        animator6.setEvaluator(new ArgbEvaluator());
        animator6.addUpdateListener(it -> tintStar5(it));
        animator6.setDuration(100);
        animator6.start();
    }
}
