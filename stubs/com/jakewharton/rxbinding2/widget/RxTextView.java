// Stand-in for RxBinding's RxTextView (com.jakewharton.rxbinding2.widget.RxTextView): textChanges emits the current
// text on subscribe and then each change, through a TextWatcher that is removed on dispose.
package com.jakewharton.rxbinding2.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.jakewharton.rxbinding2.InitialValueObservable;

import io.reactivex.Observable;

public final class RxTextView {
    private RxTextView() {
    }

    public static InitialValueObservable<CharSequence> textChanges(TextView view) {
        return new InitialValueObservable<>(Observable.create(emitter -> {
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(s);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            // The watcher is removed on whichever thread disposes; RxBinding's listener is a
            // MainThreadDisposable, which moves the removal to the main thread.
            emitter.setCancellable(() -> view.removeTextChangedListener(watcher));
            view.addTextChangedListener(watcher);
            emitter.onNext(view.getText());
        }));
    }
}
