/*
 * Counts down a fixed number of steps on the main thread by reposting itself through a Handler
 * every interval milliseconds. The running flag gates both start and run. With count 5, onStart
 * fires at once, onTick receives 4, 3, 2 and 1, and onFinish comes on the fifth interval.
 */
package app.viewer;

import android.os.Handler;
import android.os.Looper;

/**
 * 按次数倒计时：new CountDownTimer2(5, 1000) 设置监听后开始，onStart 之后每隔 interval
 * 回调一次剩余次数（4、3、2、1），数完回调 onFinish。cancel() 停止。
 */
public class CountDownTimer2 implements Runnable {

    public interface CountDownListener {
        void onTick(int remaining);

        void onFinish();

        void onStart();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long interval;
    private int remaining;
    private CountDownListener listener;
    private boolean running;

    public CountDownTimer2(int count, long interval) {
        this.remaining = count;
        this.interval = interval;
    }

    /** 设置监听并开始计时。 */
    public void setCountDownListener(CountDownListener listener) {
        this.listener = listener;
        // Because this starts the timer, set the listener last. Calling it again only swaps the
        // listener, since start returns early while running.
        start();
    }

    public void start() {
        if (running) return;
        running = true;
        if (listener != null) listener.onStart();
        handler.postDelayed(this, interval);
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (!running) return;
        // remaining is never reset. A count of 1 or less, or a restart after finishing, reaches
        // onFinish after one interval with no ticks. A cancel followed by start resumes from the
        // current value.
        remaining--;
        if (remaining > 0) {
            if (listener != null) listener.onTick(remaining);
            handler.postDelayed(this, interval);
        } else {
            running = false;
            if (listener != null) listener.onFinish();
        }
    }
}
