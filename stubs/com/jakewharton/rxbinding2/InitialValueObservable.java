// Stand-in for RxBinding's InitialValueObservable (com.jakewharton.rxbinding2.InitialValueObservable): an Observable
// over a source; q1 (debounce) and Z3 (observeOn) are the obfuscated operator names the app calls on it.
package com.jakewharton.rxbinding2;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;

public class InitialValueObservable<T> extends Observable<T> {
    private final Observable<T> source;

    public InitialValueObservable(Observable<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }

    public InitialValueObservable<T> q1(long timeout, TimeUnit unit) {
        return new InitialValueObservable<>(debounce(timeout, unit));
    }

    public InitialValueObservable<T> Z3(Scheduler scheduler) {
        return new InitialValueObservable<>(observeOn(scheduler));
    }
}
