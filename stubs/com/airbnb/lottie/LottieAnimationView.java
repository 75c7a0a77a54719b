// Stand-in for Lottie's LottieAnimationView (com.airbnb.lottie.LottieAnimationView): an ImageView that holds a
// composition and "plays" it as a progress animator over the composition's duration (nothing is drawn from the
// layers).
package com.airbnb.lottie;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {
    private LottieComposition composition;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private boolean playWhenLoaded;

    public LottieAnimationView(Context context) {
        super(context);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setComposition(LottieComposition composition) {
        this.composition = composition;
        animator.setDuration((long) Math.max(0, composition.getDuration()));
        if (playWhenLoaded) {
            playWhenLoaded = false;
            animator.start();
        }
    }

    public LottieComposition getComposition() {
        return composition;
    }

    /** Loads the composition of a raw resource. */
    public void setAnimation(int rawRes) {
        LottieCompositionFactory.fromRawRes(getContext(), rawRes).addListener(this::setComposition);
    }

    public void setRepeatCount(int count) {
        animator.setRepeatCount(count);
    }

    public void playAnimation() {
        if (composition == null) {
            playWhenLoaded = true;
        } else {
            animator.start();
        }
    }

    public boolean isAnimating() {
        return animator.isRunning() || playWhenLoaded;
    }

    public void cancelAnimation() {
        playWhenLoaded = false;
        animator.cancel();
    }

    public float getProgress() {
        Object value = animator.getAnimatedValue();
        return value instanceof Float ? (Float) value : 0f;
    }

    public long getDuration() {
        return composition == null ? 0 : (long) composition.getDuration();
    }
}
