// Stand-in for Lottie's LottieTask (com.airbnb.lottie.LottieTask): a result computed on a background thread and
// handed to the listeners on the main thread (also to listeners added after it is done).
package com.airbnb.lottie;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LottieTask<T> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "lottie");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final List<LottieListener<T>> listeners = new ArrayList<>();
    private final List<LottieListener<Throwable>> failureListeners = new ArrayList<>();
    private T result;
    private Throwable error;

    public LottieTask(Callable<T> callable) {
        EXECUTOR.execute(() -> {
            try {
                T value = callable.call();
                MAIN.post(() -> setResult(value, null));
            } catch (Throwable t) {
                MAIN.post(() -> setResult(null, t));
            }
        });
    }

    private synchronized void setResult(T value, Throwable t) {
        result = value;
        error = t;
        if (t == null) {
            for (LottieListener<T> l : new ArrayList<>(listeners)) {
                l.onResult(value);
            }
        } else {
            for (LottieListener<Throwable> l : new ArrayList<>(failureListeners)) {
                l.onResult(t);
            }
        }
    }

    public synchronized LottieTask<T> addListener(LottieListener<T> listener) {
        listeners.add(listener);
        if (result != null) {
            listener.onResult(result);
        }
        return this;
    }

    public synchronized LottieTask<T> addFailureListener(LottieListener<Throwable> listener) {
        failureListeners.add(listener);
        if (error != null) {
            listener.onResult(error);
        }
        return this;
    }
}
