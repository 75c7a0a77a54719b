package pay.order;

import android.content.Context;

import app.pay.alipay.PayPasswordHelper;

/**
 * 订单支付（支付宝订单串），交给 PayPasswordHelper 完成；回调名为 onSuccess / onCancel / onFail。
 */
public class OrderPayHelper {

    public interface Callback {
        void onSuccess();

        void onCancel();

        void onFail(int code, String msg);
    }

    private final PayPasswordHelper helper;

    private OrderPayHelper(Context context) {
        helper = PayPasswordHelper.with(context);
    }

    public static OrderPayHelper with(Context context) {
        return new OrderPayHelper(context);
    }

    public void pay(String payInfo, Callback callback) {
        helper.pay(payInfo, new PayPasswordHelper.PayPasswordListener() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onCancel() {
                if (callback != null) callback.onCancel();
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) callback.onFail(code, msg);
            }
        });
    }
}
