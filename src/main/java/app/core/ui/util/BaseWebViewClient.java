/*
 * Routes WebView navigations to the right place. Both shouldOverrideUrlLoading overloads, the
 * request one and the deprecated string one, pass the URL to handleUrl. handleUrl reloads http and
 * https URLs in the same view and hands any other scheme to the system as a VIEW intent.
 */
package app.core.ui.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页客户端的基础行为：http(s) 链接留在本 WebView 里打开，其它协议（tel:、mailto:、
 * 应用跳转等）交给系统；没有能处理的应用时忽略。
 */
public class BaseWebViewClient extends WebViewClient {

    private final Activity activity;

    public BaseWebViewClient(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUrl(view, request.getUrl().toString());
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(view, url);
    }

    protected boolean handleUrl(WebView view, String url) {
        // A null URL returns false, which leaves the load to the WebView itself.
        if (url == null) return false;
        String scheme = Uri.parse(url).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            view.loadUrl(url);
            return true;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // 没有能打开这个协议的应用
        }
        // True is returned even when no app could open the link, so the WebView never tries to
        // load a non-web scheme on its own.
        return true;
    }
}
