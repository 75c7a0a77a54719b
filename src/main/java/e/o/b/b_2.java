// Obfuscated twin of app.pay.wechat.WxPayHelper (the app's WeChat pay helper): b_2.a(ctx).c(...).
package e.o.b;

import android.content.Context;

import app.pay.wechat.WxPayHelper;

public class b_2 extends WxPayHelper {

    protected b_2(Context context) {
        super(context);
    }

    public static b_2 a(Context context) {
        return new b_2(context);
    }
}
