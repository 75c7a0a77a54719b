// Stand-in for AndroidX ViewCompat (androidx.core.view.ViewCompat), as the app calls it:
// animate(view) gives the view's ViewPropertyAnimator behind a ViewPropertyAnimatorCompat.
package androidx.core.view;

import android.view.View;

public class ViewCompat {

    public static ViewPropertyAnimatorCompat animate(View view) {
        return new ViewPropertyAnimatorCompat(view.animate());
    }
}
