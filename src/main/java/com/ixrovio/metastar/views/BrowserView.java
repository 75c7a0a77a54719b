/*
 * Sets up a NestedScrollWebView with JavaScript, DOM storage, wide viewport and overview mode
 * turned on. setLifecycleOwner binds it to one Activity through application-wide lifecycle
 * callbacks, which forward that activity's resume, pause and destroy to the WebView's onResume,
 * onPause and onDestroy. onDestroy unregisters those callbacks, stops loading, detaches the view
 * from its parent and destroys the WebView, so the view must not be used afterwards. The refresh
 * listener is only stored for the hosting page to read. The nested chrome clients each carry a
 * reference to their view.
 */
package com.ixrovio.metastar.views;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.viewer.NestedScrollWebView;

/**
 * 应用内浏览器：打开 JavaScript 与本地存储，跟随所在 Activity 的生命周期暂停、恢复和销毁。
 */
public class BrowserView extends NestedScrollWebView {

    /**
     * Only stored here and handed back by the getter; this class never calls it.
     */
    private OnRefreshListener refreshListener;
    /**
     * Once set, this field is never reset to null, not even by onDestroy, so any later
     * setLifecycleOwner call is ignored.
     */
    private Activity lifecycleActivity;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public BrowserView(Context context) {
        super(context);
        init();
    }

    public BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressWarnings("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode lays the page out at its viewport width and
        // then zooms it out to fit the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    public void setBrowserViewClient(WebViewClient client) {
        setWebViewClient(client);
    }

    public void setBrowserChromeClient(BrowserChromeClient client) {
        setWebChromeClient(client);
    }

    /** 页面所在的下拉刷新监听（刷新时由页面自己调用 reload）。 */
    public void setRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public OnRefreshListener getRefreshListener() {
        return refreshListener;
    }

    /** 跟随 activity 的生命周期：onResume / onPause 时恢复、暂停网页，销毁时释放。 */
    public void setLifecycleOwner(Activity activity) {
        // Only the first activity is bound; later calls return without registering anything.
        if (lifecycleActivity != null) return;
        lifecycleActivity = activity;
        // The callbacks are registered on the Application and fire for every activity in the app.
        // Each method therefore compares against lifecycleActivity and reacts only to the bound
        // one.
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                if (a == lifecycleActivity) onResume();
            }

            @Override
            public void onActivityPaused(Activity a) {
                if (a == lifecycleActivity) onPause();
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // The resulting onDestroy also unregisters this callback object.
                if (a == lifecycleActivity) onDestroy();
            }
        };
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /** 停止加载，从父布局移除并销毁。 */
    public void onDestroy() {
        // Unregistering first removes the Application's reference to these callbacks and stops
        // later events from reaching a destroyed WebView.
        if (lifecycleActivity != null && lifecycleCallbacks != null) {
            lifecycleActivity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
        stopLoading();
        clearHistory();
        // The view is taken out of the hierarchy before destroy(), because a WebView should be
        // destroyed only after it is removed from its parent.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }

    /** 网页标题、进度、图标的回调基类。 */
    public static class BrowserChromeClient extends WebChromeClient {

        /**
         * The view this client was created for, reachable from subclasses through getWebView().
         */
        private final BrowserView webView;

        public BrowserChromeClient(BrowserView view) {
            this.webView = view;
        }

        public BrowserView getWebView() {
            return webView;
        }
    }

    /**
     * Adds only a constructor; it behaves exactly like BrowserChromeClient.
     */
    public static class ChromeClient extends BrowserChromeClient {
        public ChromeClient(BrowserView view) {
            super(view);
        }
    }

    public static class BaseChromeClient extends BrowserChromeClient {
        public BaseChromeClient(BrowserView view) {
            super(view);
        }
    }
}
