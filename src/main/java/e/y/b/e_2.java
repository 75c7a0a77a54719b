package e.y.b;

import org.greenrobot.eventbus.EventBus;

/**
 * 选字弹窗事件总线（单例 e_2.b.a()）：c 发送，d 是否已注册，e 注册，g 注销。
 * 事件走 EventBus，接收方法用 @Subscribe 标注。
 */
public final class e_2 {

    /** 单例入口（Kotlin companion 的写法）。 */
    public static final a_2 b = new a_2();

    public static final class a_2 {
        private final e_2 instance = new e_2();

        public e_2 a() {
            return instance;
        }
    }

    private final EventBus bus = EventBus.getDefault();

    private e_2() {
    }

    public void c(Object event) {
        bus.post(event);
    }

    public boolean d(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    /** 注册接收者（eventType 为它接收的事件类，EventBus 按 @Subscribe 方法自行分派）。 */
    public void e(Object subscriber, Class<?> eventType) {
        if (!bus.isRegistered(subscriber)) bus.register(subscriber);
    }

    public void g(Object subscriber) {
        if (bus.isRegistered(subscriber)) bus.unregister(subscriber);
    }
}
