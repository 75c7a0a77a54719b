// Stand-in for the obfuscated AndroidX ViewCompat (c.k.s.j0), as the app calls it: f(view) =
// animate(view), giving the view's ViewPropertyAnimator behind ViewPropertyAnimatorCompat's
// obfuscated calls q = setDuration, a = alpha, w = start.
package c.k.s;

import android.view.View;
import android.view.ViewPropertyAnimator;

public class j0 {

    public static Animator f(View view) {
        return new Animator(view.animate());
    }

    public static final class Animator {
        private final ViewPropertyAnimator animator;

        Animator(ViewPropertyAnimator animator) {
            this.animator = animator;
        }

        public Animator q(long duration) {
            animator.setDuration(duration);
            return this;
        }

        public Animator a(float alpha) {
            animator.alpha(alpha);
            return this;
        }

        public void w() {
            animator.start();
        }
    }
}
