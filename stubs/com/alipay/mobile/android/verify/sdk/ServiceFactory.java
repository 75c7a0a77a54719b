// Stand-in for the Alipay identity verification SDK (com.alipay.mobile.android.verify.sdk.ServiceFactory).
// Verification runs in the Alipay app, which is not installed on this host: every request answers
// resultStatus "4000" (failed), on the main thread.
package com.alipay.mobile.android.verify.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.alipay.mobile.android.verify.sdk.interfaces.IService;

import java.util.HashMap;
import java.util.Map;

public class ServiceFactory {

    public static IService build() {
        return new IService() {
            @Override
            public String getBizCode(Context context) {
                // Without the Alipay app only the web flow is possible.
                return "FACE_SDK";
            }

            @Override
            public void startService(Activity activity, JSONObject request, ICallback callback) {
                if (callback == null) return;
                Map<String, String> response = new HashMap<>();
                response.put("resultStatus", "4000");
                response.put("memo", "Alipay is not installed");
                new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(response));
            }
        };
    }
}
