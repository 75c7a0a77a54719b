/*
 * Runs a payment on a background thread and reports the outcome on the main thread. pay calls
 * payV2 on a new thread and posts the result map to a main-looper Handler, and dispatch maps
 * resultStatus to a listener method. The listener's default methods chain: onSuccess calls b,
 * onCancel calls a, and onError goes through onFailure to c. An implementer can therefore override
 * either the long names or the short ones. The extra static factories and the b and showDialog
 * methods are aliases.
 */
package app.pay.alipay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付：把服务端给的订单串交给支付宝，结果回调到主线程。
 * resultStatus 9000 为成功，6001 为用户取消，其余为失败（带上状态码和说明）。
 */
public class PayPasswordHelper {

    /**
     * 支付结果。a/b/c 是 onCancel/onSuccess/onError 的短名，onFailure 同 onError，实现其中一组即可。
     */
    public interface PayPasswordListener {
        default void onSuccess() {
            b();
        }

        default void onCancel() {
            a();
        }

        default void onError(int code, String msg) {
            onFailure(code, msg);
        }

        default void onFailure(int code, String msg) {
            c(code, msg);
        }

        default void a() {
        }

        default void b() {
        }

        default void c(int code, String msg) {
        }
    }

    private final Context context;
    /**
     * Bound to the main looper when the helper is constructed, so results reach the main thread
     * whichever thread built the helper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected PayPasswordHelper(Context context) {
        this.context = context;
    }

    public static PayPasswordHelper with(Context context) {
        return new PayPasswordHelper(context);
    }

    public static PayPasswordHelper getInstance(Context context) {
        return with(context);
    }

    public static PayPasswordHelper create(Context context) {
        return with(context);
    }

    public static PayPasswordHelper a(Context context) {
        return with(context);
    }

    /**
     * 发起支付（在子线程里调支付宝，结果回到主线程）
     */
    public void pay(String orderInfo, PayPasswordListener listener) {
        // Each pay call starts its own thread, named alipay.
        new Thread(() -> {
            Map<String, String> result = payV2(orderInfo);
            mainHandler.post(() -> dispatch(result, listener));
        }, "alipay").start();
    }

    public void b(String orderInfo, PayPasswordListener listener) {
        pay(orderInfo, listener);
    }

    public void showDialog(String orderInfo, PayPasswordListener listener) {
        pay(orderInfo, listener);
    }

    private static void dispatch(Map<String, String> result, PayPasswordListener listener) {
        // A null listener drops the result.
        if (listener == null) return;
        String status = result.get("resultStatus");
        if ("9000".equals(status)) {
            listener.onSuccess();
        } else if ("6001".equals(status)) {
            listener.onCancel();
        } else {
            // Any status other than 9000 and 6001 becomes the error code. A null or non-numeric
            // status makes parseInt throw, so it falls back to 4000; for example, "abc" gives
            // onError(4000, memo).
            int code;
            try {
                code = Integer.parseInt(status);
            } catch (NumberFormatException e) {
                code = 4000;
            }
            listener.onError(code, result.get("memo"));
        }
    }

    /**
     * 调起支付宝付款。支付宝客户端与其 SDK 不在本机，付款无法完成：按支付宝的约定答 4000（订单支付失败），
     * 订单保持未支付。订单串为空时答 4001（参数错误）。
     */
    protected Map<String, String> payV2(String orderInfo) {
        Map<String, String> result = new HashMap<>();
        // A null, empty or whitespace-only order string answers 4001, and anything else answers
        // 4000. dispatch delivers both to onError.
        if (orderInfo == null || orderInfo.trim().isEmpty()) {
            result.put("resultStatus", "4001");
            result.put("memo", "订单参数错误");
        } else {
            result.put("resultStatus", "4000");
            result.put("memo", "未安装支付宝，支付失败");
        }
        return result;
    }
}
