// Stand-in for AndroidX ViewPropertyAnimatorCompat (androidx.core.view.ViewPropertyAnimatorCompat),
// as the app calls it: setDuration, alpha and start on the view's ViewPropertyAnimator.
package androidx.core.view;

import android.view.ViewPropertyAnimator;

public final class ViewPropertyAnimatorCompat {
    private final ViewPropertyAnimator animator;

    ViewPropertyAnimatorCompat(ViewPropertyAnimator animator) {
        this.animator = animator;
    }

    public ViewPropertyAnimatorCompat setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public ViewPropertyAnimatorCompat alpha(float alpha) {
        animator.alpha(alpha);
        return this;
    }

    public void start() {
        animator.start();
    }
}
