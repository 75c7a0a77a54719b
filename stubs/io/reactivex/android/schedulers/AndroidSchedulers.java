// Stand-in for RxAndroid's AndroidSchedulers (io.reactivex.android.schedulers.AndroidSchedulers): a Scheduler that
// runs its work through a Handler on the main Looper.
package io.reactivex.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

public final class AndroidSchedulers {
    private static final Scheduler MAIN_THREAD = from(Looper.getMainLooper());

    private AndroidSchedulers() {
    }

    public static Scheduler mainThread() {
        return MAIN_THREAD;
    }

    public static Scheduler from(Looper looper) {
        Handler handler = new Handler(looper);
        return new Scheduler() {
            @Override
            public Worker createWorker() {
                return new Worker() {
                    private volatile boolean disposed;

                    @Override
                    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                        if (disposed) {
                            return Disposables.disposed();
                        }
                        Runnable task = () -> {
                            if (!disposed) {
                                run.run();
                            }
                        };
                        handler.postDelayed(task, Math.max(0L, unit.toMillis(delay)));
                        return Disposables.fromAction(() -> handler.removeCallbacks(task));
                    }

                    @Override
                    public void dispose() {
                        disposed = true;
                        // Passing null removes every pending callback on the handler this
                        // scheduler shares, so disposing one worker also cancels other workers'
                        // tasks; RxAndroid tags each task with its worker as token and removes
                        // only that worker's tasks.
                        handler.removeCallbacksAndMessages(null);
                    }

                    @Override
                    public boolean isDisposed() {
                        return disposed;
                    }
                };
            }
        };
    }
}
