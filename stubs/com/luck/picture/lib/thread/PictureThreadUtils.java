// Stand-in for PictureSelector's PictureThreadUtils (com.luck.picture.lib.thread.PictureThreadUtils): runs a task's
// doInBackground on an I/O thread and delivers onSuccess/onFail on the main Looper.
package com.luck.picture.lib.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PictureThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService IO = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "picture-io");
        t.setDaemon(true);
        return t;
    });

    private PictureThreadUtils() {
    }

    public abstract static class Task<T> implements Runnable {
        private volatile boolean cancelled;

        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        public void onCancel() {
        }

        public void onFail(Throwable t) {
        }

        /**
         * In the library, cancel also interrupts the worker and posts onCancel right away. Here it
         * only sets the flag: doInBackground runs to its end, onCancel then replaces onSuccess,
         * and a throw still gives onFail.
         */
        public void cancel() {
            cancelled = true;
        }

        public boolean isCanceled() {
            return cancelled;
        }

        @Override
        public void run() {
            try {
                T result = doInBackground();
                MAIN.post(() -> {
                    if (cancelled) {
                        onCancel();
                    } else {
                        onSuccess(result);
                    }
                });
            } catch (Throwable t) {
                MAIN.post(() -> onFail(t));
            }
        }
    }

    public abstract static class SimpleTask<T> extends Task<T> {
        @Override
        public void onSuccess(T result) {
        }
    }

    public static <T> void executeByIo(Task<T> task) {
        IO.execute(task);
    }

    public static void cancel(Task<?> task) {
        if (task != null) {
            task.cancel();
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
