// Obfuscated twin of app.pay.alipay.PayPasswordHelper (the app's Alipay pay helper): c_2.a(ctx).b(order, listener).
package e.o.a;

import android.content.Context;

import app.pay.alipay.PayPasswordHelper;

public class c_2 extends PayPasswordHelper {

    /** The listener under its obfuscated name: a() cancel, b() success, c(code, msg) error. */
    public interface a_2 extends PayPasswordHelper.PayPasswordListener {
    }

    protected c_2(Context context) {
        super(context);
    }

    public static c_2 a(Context context) {
        return new c_2(context);
    }
}
