// Stand-in for EventBus's Android HandlerPoster (org.greenrobot.eventbus.HandlerPoster, from the
// org.greenrobot:eventbus AAR): each event for a ThreadMode.MAIN subscriber is posted to a Handler
// on the given Looper and handed to the subscriber there while it is still registered.
package org.greenrobot.eventbus;

import android.os.Handler;
import android.os.Looper;

public class HandlerPoster implements Poster {

    private final EventBus eventBus;
    private final Handler handler;

    public HandlerPoster(EventBus eventBus, Looper looper) {
        this.eventBus = eventBus;
        this.handler = new Handler(looper);
    }

    @Override
    public void enqueue(Subscription subscription, Object event) {
        handler.post(() -> {
            if (subscription.active) {
                eventBus.invokeSubscriber(subscription, event);
            }
        });
    }
}
