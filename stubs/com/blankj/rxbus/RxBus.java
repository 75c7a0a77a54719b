// Stand-in for blankj's RxBus (com.blankj.rxbus.RxBus): post(event) reaches, on the main thread, every subscribed
// callback whose event type (the Callback's type argument) the event is an instance of.
package com.blankj.rxbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class RxBus {
    private static final RxBus DEFAULT = new RxBus();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Entry> entries = new ArrayList<>();

    public abstract static class Callback<T> {
        public abstract void onEvent(T t);
    }

    private static final class Entry {
        final Object subscriber;
        final Callback<Object> callback;
        final Class<?> type;

        Entry(Object subscriber, Callback<Object> callback, Class<?> type) {
            this.subscriber = subscriber;
            this.callback = callback;
            this.type = type;
        }
    }

    public static RxBus getDefault() {
        return DEFAULT;
    }

    private static Class<?> eventType(Callback<?> callback) {
        Type t = callback.getClass().getGenericSuperclass();
        if (t instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
            if (arg instanceof ParameterizedType) {
                arg = ((ParameterizedType) arg).getRawType();
            }
            if (arg instanceof Class) {
                return (Class<?>) arg;
            }
        }
        return Object.class;
    }

    @SuppressWarnings("unchecked")
    public <T> void subscribe(Object subscriber, Callback<T> callback) {
        synchronized (entries) {
            entries.add(new Entry(subscriber, (Callback<Object>) callback, eventType(callback)));
        }
    }

    public void unregister(Object subscriber) {
        synchronized (entries) {
            entries.removeIf(e -> e.subscriber == subscriber);
        }
    }

    /**
     * Only untagged, non-sticky posting and subscribing exist in this stub; blankj's RxBus also
     * has tagged and sticky variants.
     */
    public void post(Object event) {
        List<Entry> targets = new ArrayList<>();
        synchronized (entries) {
            for (Entry e : entries) {
                if (e.type.isInstance(event)) {
                    targets.add(e);
                }
            }
        }
        for (Entry e : targets) {
            mainHandler.post(() -> {
                boolean still;
                synchronized (entries) {
                    still = entries.contains(e);
                }
                if (still) {
                    e.callback.onEvent(event);
                }
            });
        }
    }
}
