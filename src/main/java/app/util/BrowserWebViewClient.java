/*
 * Adds no behaviour of its own: it only hands the activity to BaseWebViewClient, so every page
 * callback comes from that base class.
 */
package app.util;

import android.app.Activity;

import app.core.ui.util.BaseWebViewClient;

/**
 * 应用内浏览器用的网页客户端（游戏页、H5 游戏页在它上面处理页面开始、结束和出错）。
 */
public class BrowserWebViewClient extends BaseWebViewClient {

    public BrowserWebViewClient(Activity activity) {
        super(activity);
    }
}
