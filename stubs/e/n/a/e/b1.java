// Stand-in for RxBinding's RxTextView under its obfuscated name (e.n.a.e.b1): j is textChanges,
// handed on to com.jakewharton.rxbinding2.widget.RxTextView.
package e.n.a.e;

import android.widget.TextView;

import com.jakewharton.rxbinding2.InitialValueObservable;
import com.jakewharton.rxbinding2.widget.RxTextView;

public final class b1 {

    private b1() {
    }

    public static InitialValueObservable<CharSequence> j(TextView view) {
        return RxTextView.textChanges(view);
    }
}
