/*
 * Logs every toast's text when logging is enabled, then blocks toasts whose text is null or only
 * whitespace by returning true.
 */
package app.base.core.config;

import android.text.TextUtils;
import android.util.Log;

import com.hjq.toast.config.IToastInterceptor;

import app.config.AppConfig;

/**
 *    desc   : 吐司拦截：空文字不显示；开启日志时把吐司内容写进日志
 */
public class ToastInterceptor implements IToastInterceptor {

    @Override
    public boolean intercept(CharSequence text) {
        if (AppConfig.isLogEnable()) {
            Log.i("ToastUtils", String.valueOf(text));
        }
        return text == null || TextUtils.isEmpty(text.toString().trim());
    }
}
