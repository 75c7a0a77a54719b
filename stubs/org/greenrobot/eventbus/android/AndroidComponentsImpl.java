// Stand-in for the Android part of EventBus (the org.greenrobot:eventbus AAR, class
// org.greenrobot.eventbus.android.AndroidComponentsImpl) over the served eventbus-java: logs through
// android.util.Log and delivers ThreadMode.MAIN events on the main Looper (HandlerPoster).
package org.greenrobot.eventbus.android;

import android.os.Looper;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.HandlerPoster;
import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.MainThreadSupport;
import org.greenrobot.eventbus.Poster;

import java.util.logging.Level;

public class AndroidComponentsImpl extends AndroidComponents {

    public AndroidComponentsImpl() {
        super(new Logger() {
            @Override
            public void log(Level level, String msg) {
                Log.println(priority(level), "EventBus", msg);
            }

            @Override
            public void log(Level level, String msg, Throwable th) {
                Log.println(priority(level), "EventBus", msg + "\n" + Log.getStackTraceString(th));
            }
        }, new MainThreadSupport() {
            @Override
            public boolean isMainThread() {
                return Looper.getMainLooper() == Looper.myLooper();
            }

            @Override
            public Poster createPoster(EventBus eventBus) {
                // Each event gets its own Handler post here, without the library's pending queue,
                // which delivers several events within one handler message.
                return new HandlerPoster(eventBus, Looper.getMainLooper());
            }
        });
    }

    private static int priority(Level level) {
        if (level.intValue() >= Level.SEVERE.intValue()) return Log.ERROR;
        if (level.intValue() >= Level.WARNING.intValue()) return Log.WARN;
        if (level.intValue() >= Level.INFO.intValue()) return Log.INFO;
        return Log.DEBUG;
    }
}
