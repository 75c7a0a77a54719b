// Stand-in for the Baidu speech SDK (com.baidu.speech.EventManagerFactory). Speech recognition needs
// a microphone and the recognition service, neither of which the JVM host has: "asr.start" answers
// "asr.error" (recorder unavailable) and "asr.exit"; "asr.stop"/"asr.cancel" answer "asr.exit".
// Events arrive on the main thread.
package com.baidu.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventManagerFactory {

    public static EventManager create(Context context, String name) {
        if (!"asr".equals(name)) return null;
        return new EventManager() {
            private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
            private final Handler handler = new Handler(Looper.getMainLooper());
            private boolean running;

            @Override
            public void registerListener(EventListener listener) {
                if (listener != null && !listeners.contains(listener)) listeners.add(listener);
            }

            @Override
            public void unregisterListener(EventListener listener) {
                listeners.remove(listener);
            }

            private void emit(String event, String params) {
                handler.post(() -> {
                    for (EventListener listener : listeners) listener.onEvent(event, params, null, 0, 0);
                });
            }

            @Override
            public void send(String event, String params, byte[] data, int offset, int length) {
                if ("asr.start".equals(event)) {
                    running = true;
                    emit("asr.error", "{\"error\":3,\"sub_error\":3101,\"desc\":\"Recorder unavailable\"}");
                }
                if (running) {
                    running = false;
                    emit("asr.exit", "{}");
                }
            }
        };
    }
}
