// Stand-in for RxBinding's InitialValueObservable (com.jakewharton.rxbinding2.InitialValueObservable): an Observable
// over a source.
package com.jakewharton.rxbinding2;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * Unlike RxBinding's InitialValueObservable, this stub has no skipInitialValue.
 */
public class InitialValueObservable<T> extends Observable<T> {
    private final Observable<T> source;

    public InitialValueObservable(Observable<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }
}
