/*
 * Wraps the shared greenrobot EventBus default instance in one object that is created eagerly and
 * reached through Companion.getInstance(). Callers post events with dispatch, and subscribers
 * receive them through their @Subscribe methods; register and unregister check the current state
 * first, so calling either one twice is harmless.
 */
package widget.popup;

import org.greenrobot.eventbus.EventBus;

/**
 * 选字弹窗事件总线（单例 SelectTextEventBus.Companion.getInstance()）：dispatch 发送，isRegistered 是否已注册，register 注册，unregister 注销。
 * 事件走 EventBus，接收方法用 @Subscribe 标注。
 */
public final class SelectTextEventBus {

    /** 单例入口（Kotlin companion 的写法）。 */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private final SelectTextEventBus instance = new SelectTextEventBus();

        public SelectTextEventBus getInstance() {
            return instance;
        }
    }

    /**
     * This is the process-wide default bus, so anything posted to EventBus.getDefault() elsewhere
     * also reaches these subscribers.
     */
    private final EventBus bus = EventBus.getDefault();

    private SelectTextEventBus() {
    }

    public void dispatch(Object event) {
        bus.post(event);
    }

    public boolean isRegistered(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    /** 注册接收者（eventType 为它接收的事件类，EventBus 按 @Subscribe 方法自行分派）。 */
    public void register(Object subscriber, Class<?> eventType) {
        // EventBus finds the @Subscribe methods by itself and throws if the same subscriber is
        // registered twice, which is why the check comes first.
        if (!bus.isRegistered(subscriber)) bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        // The check makes a second unregister, or an unregister before any register, do nothing.
        if (bus.isRegistered(subscriber)) bus.unregister(subscriber);
    }
}
