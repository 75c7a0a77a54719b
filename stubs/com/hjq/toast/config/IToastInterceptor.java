// Stand-in for Toaster's com.hjq.toast.config.IToastInterceptor: may stop a toast before it shows.
package com.hjq.toast.config;

public interface IToastInterceptor {

    /** 返回 true 则这条吐司不显示 */
    boolean intercept(CharSequence text);
}
