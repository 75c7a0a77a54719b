/*
 * Static helpers that drive a host's StatusLayout to show empty, error, loading or custom
 * icon-and-text pages, or to hide it. The methods before the block comment go through overridable
 * host defaults such as host.showStatus, while those after it call the layout directly or call
 * each other. Both groups resolve drawables and strings from the layout's own Context. Error pages
 * check connectivity first: no active or connected network selects the network-error image and
 * text, otherwise the request-error pair is shown. Methods that read the layout's Context or call
 * the layout do so without a null check, so the host must already hold a layout.
 */
package app.ui.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.views.StatusLayout;

/**
 * 通用状态页面（无数据/错误等）的显示与隐藏工具
 */
public final class StatusLayoutUtils {

    /**
     * Hides only when the layout exists and is showing; a null layout or one already hidden is
     * left as it is.
     */
    public static void hideStatusLayout(StatusLayoutHost host) {
        StatusLayout statusLayout = host.getStatusLayout();
        if (statusLayout != null && statusLayout.isShowing()) {
            statusLayout.hide();
        }
    }

    /** 无数据 */
    public static void showNoDataStatus(StatusLayoutHost host) {
        // Goes through the host's showStatus default, with no retry listener.
        host.showStatus(R.mipmap.icon_no_data, R.string.status_layout_no_data, null);
    }

    /** 空页（带code） */
    public static void showEmptyStatusWithCode(StatusLayoutHost host, int code, StatusLayout.OnRetryListener listener) {
        // The code travels with the listener into host.showStatusWithIcon; the no-code overload
        // below passes 0 instead.
        Context context = host.getStatusLayout().getContext();
        host.showStatusWithIcon(androidx.core.content.ContextCompat.getDrawable(context, R.mipmap.icon_no_data), context.getString(R.string.status_layout_no_data), listener, code);
    }

    /** 空页（不带code） */
    public static void showEmptyStatus(StatusLayoutHost host, StatusLayout.OnRetryListener listener) {
        Context context = host.getStatusLayout().getContext();
        host.showStatusWithIcon(androidx.core.content.ContextCompat.getDrawable(context, R.mipmap.icon_no_data), context.getString(R.string.status_layout_no_data), listener, 0);
    }

    /** 网络错误/请求错误（不带code） */
    public static void showNetworkOrErrorStatus(StatusLayoutHost host, StatusLayout.OnRetryListener listener) {
        // If the system returns no ConnectivityManager, the check is skipped and the request-error
        // page is shown.
        ConnectivityManager connectivityManager = androidx.core.content.ContextCompat.getSystemService(host.getStatusLayout().getContext(), ConnectivityManager.class);
        if (connectivityManager != null) {
            NetworkInfo net = connectivityManager.getActiveNetworkInfo();
            // A null active network and a network that is not connected both count as offline.
            if (net == null || !net.isConnected()) {
                host.showStatus(R.mipmap.default_wlyc, R.string.status_layout_error_network, listener);
                return;
            }
        }
        host.showStatus(R.drawable.status_error_ic, R.string.status_layout_error_request, listener);
    }

    /** 错误状态（带自定义消息） - 网络异常使用默认文案，其他情况使用带色文案 */
    public static void showErrorStatusWithMessage(StatusLayoutHost host, String message, StatusLayout.OnRetryListener listener) {
        // Same offline check as above: when offline, the caller's message is ignored and the
        // default network-error text is shown.
        ConnectivityManager connectivityManager = androidx.core.content.ContextCompat.getSystemService(host.getStatusLayout().getContext(), ConnectivityManager.class);
        if (connectivityManager != null) {
            NetworkInfo net = connectivityManager.getActiveNetworkInfo();
            if (net == null || !net.isConnected()) {
                host.showStatus(R.mipmap.default_wlyc, R.string.status_layout_error_network, listener);
                return;
            }
        }
        // When online, the caller's message is shown and the color resource id is passed as
        // errorMessageColor.
        host.showStatusWithTextColor(R.mipmap.default_wlyc, message, R.color.color_161324, listener);
    }

    /** 带图文 */
    public static void showStatusWithText(StatusLayoutHost host, int imageId, int textId, StatusLayout.OnRetryListener listener) {
        Context context = host.getStatusLayout().getContext();
        // Resolves both resource ids with the layout's Context before handing them to the host.
        host.showStatusWithIconText(androidx.core.content.ContextCompat.getDrawable(context, imageId), context.getString(textId), listener);
    }

    /** 展示图标 + 文字 + 重试回调 */
    public static void showStatusWithIconText(StatusLayoutHost host, Drawable icon, CharSequence message, StatusLayout.OnRetryListener listener) {
        StatusLayout statusLayout = host.getStatusLayout();
        // Shows the layout before filling it; a null listener replaces any earlier retry listener.
        statusLayout.show();
        statusLayout.setIconDrawable(icon);
        statusLayout.setMessage(message);
        statusLayout.setRetryListener(listener);
    }

    /** 展示图标 + 文字 + 带 code 的重试回调 */
    public static void showStatusWithIcon(StatusLayoutHost host, Drawable icon, CharSequence message, StatusLayout.OnRetryListener listener, int code) {
        StatusLayout statusLayout = host.getStatusLayout();
        statusLayout.show();
        statusLayout.setIconDrawable(icon);
        statusLayout.setMessage(message);
        // The code is stored with the listener through the two-argument setRetryListener overload.
        statusLayout.setRetryListener(code, listener);
    }

    /** 加载中 */
    public static void showLoadingAnimation(StatusLayoutHost host) {
        // Uses the raw loading resource through the host's showLoadingAnimationRes default.
        host.showLoadingAnimationRes(R.raw.loading);
    }

    /** 展示图标动画 */
    public static void showStatusImage(StatusLayoutHost host, int iconId) {
        StatusLayout statusLayout = host.getStatusLayout();
        statusLayout.show();
        statusLayout.showAnimation(iconId);
        // Blanks the message and drops the retry listener, so text or a retry left from an earlier
        // error page is not kept beside the animation.
        statusLayout.setMessage("");
        statusLayout.setRetryListener(null);
    }

    /** 展示网络错误/请求错误页（带文字颜色） */
    public static void showNetworkStatusWithCode(StatusLayoutHost host, int messageColor, StatusLayout.OnRetryListener listener) {
        // Takes no code; messageColor reaches both the network-error and the request-error page
        // through the host.
        Context context = host.getStatusLayout().getContext();
        ConnectivityManager connectivityManager = androidx.core.content.ContextCompat.getSystemService(context, ConnectivityManager.class);
        if (connectivityManager != null) {
            NetworkInfo net = connectivityManager.getActiveNetworkInfo();
            if (net == null || !net.isConnected()) {
                host.showStatusWithTextColor(R.mipmap.default_wlyc, context.getString(R.string.status_layout_error_network), messageColor, listener);
                return;
            }
        }
        host.showStatusWithTextColor(R.drawable.status_error_ic, context.getString(R.string.status_layout_error_request), messageColor, listener);
    }

    /** 显示带文案和文本颜色的错误状态 */
    public static void showStatusWithTextColor(StatusLayoutHost host, int imageId, String message, int errorMessageColor) {
        // Routes to the host's four-argument default with a null listener.
        host.showStatusWithTextColor(imageId, message, errorMessageColor, null);
    }

    /** 显示带图标和带文案的错误状态（含颜色） */
    public static void showStatusWithTextColor(StatusLayoutHost host, int imageId, String message, int errorMessageColor, StatusLayout.OnRetryListener listener) {
        StatusLayout statusLayout = host.getStatusLayout();
        Context mContext = statusLayout.getContext();
        statusLayout.show();
        statusLayout.setIconDrawable(androidx.core.content.ContextCompat.getDrawable(mContext, imageId));
        statusLayout.setMessage(message);
        // errorMessageColor is passed to setContainerColor, not to the message text.
        statusLayout.setContainerColor(errorMessageColor);
        // A null listener leaves any retry listener set earlier in place, unlike
        // showStatusWithIconText, which clears it.
        if (listener != null) {
            statusLayout.setRetryListener(listener);
        }
    }

    /* The overloads below act on the status layout directly, so a host override that calls them
       cannot loop back into itself. */

    /** 清除状态（去掉重试回调并隐藏） */
    public static void clearStatus(StatusLayoutHost host) {
        StatusLayout statusLayout = host.getStatusLayout();
        if (statusLayout != null) {
            // Unlike hideStatusLayout, this drops the retry listener first and hides even when
            // isShowing is false.
            statusLayout.setRetryListener(null);
            statusLayout.hide();
        }
    }

    /** 显示内容（隐藏状态页） */
    public static void showContent(StatusLayoutHost host) {
        // Same as hideStatusLayout, including its null and showing checks.
        hideStatusLayout(host);
    }

    /** 无数据 */
    public static void showEmpty(StatusLayoutHost host) {
        // Direct-path twin of showNoDataStatus that bypasses the host's showStatus.
        showStatus(host, R.mipmap.icon_no_data, R.string.status_layout_no_data, null);
    }

    /** 空页（带code） */
    public static void showEmptyStatus(StatusLayoutHost host, int code, StatusLayout.OnRetryListener listener) {
        Context context = host.getStatusLayout().getContext();
        // Direct path to the five-argument showStatusWithIcon, storing the code with the listener.
        showStatusWithIcon(host, androidx.core.content.ContextCompat.getDrawable(context, R.mipmap.icon_no_data), context.getString(R.string.status_layout_no_data), listener, code);
    }

    /** 图标 + 文字（资源） */
    public static void showStatus(StatusLayoutHost host, int imageId, int textId, StatusLayout.OnRetryListener listener) {
        Context context = host.getStatusLayout().getContext();
        // Resolves the drawable and string from the layout's Context, then fills the layout
        // through showStatusWithIconText.
        showStatusWithIconText(host, androidx.core.content.ContextCompat.getDrawable(context, imageId), context.getString(textId), listener);
    }

    public static void showStatusWithImageAndTextRes(StatusLayoutHost host, int imageId, int textId, StatusLayout.OnRetryListener listener) {
        // Alias of showStatus with the same arguments.
        showStatus(host, imageId, textId, listener);
    }

    /** 图标 + 文字 */
    public static void showStatusWithIcon(StatusLayoutHost host, Drawable icon, CharSequence message, StatusLayout.OnRetryListener listener) {
        // Delegates to showStatusWithIconText, so a null listener clears the previous one.
        showStatusWithIconText(host, icon, message, listener);
    }

    public static void showStatusWithIconAndCode(StatusLayoutHost host, Drawable icon, CharSequence message, StatusLayout.OnRetryListener listener, int code) {
        // Alias of the five-argument showStatusWithIcon.
        showStatusWithIcon(host, icon, message, listener, code);
    }

    public static void showStatusWithImageAndText(StatusLayoutHost host, int imageId, String message, int color, StatusLayout.OnRetryListener listener) {
        // Alias of the five-argument showStatusWithTextColor; color becomes the container color.
        showStatusWithTextColor(host, imageId, message, color, listener);
    }

    public static void showStatusImageWithText(StatusLayoutHost host, int imageId, String message, int color) {
        // Passes a null listener, so any earlier retry listener stays set.
        showStatusWithTextColor(host, imageId, message, color, null);
    }

    /** 加载动画（资源ID） */
    public static void showLoadingAnimationRes(StatusLayoutHost host, int animationResId) {
        // Alias of showStatusImage, which also clears the message and the retry listener.
        showStatusImage(host, animationResId);
    }

    /** 加载失败：网络错误/请求错误，带重试回调 */
    public static void showLoadingStatus(StatusLayoutHost host, StatusLayout.OnRetryListener listener) {
        // Routes to showErrorStatus, so the result is the network-error or the request-error page.
        showErrorStatus(host, listener);
    }

    /** 网络错误/请求错误 */
    public static void showErrorStatus(StatusLayoutHost host, StatusLayout.OnRetryListener listener) {
        // Example: with no active network, isNetworkConnected returns false, so the network-error
        // image and text are shown with the listener.
        if (isNetworkConnected(host.getStatusLayout().getContext())) {
            showStatus(host, R.drawable.status_error_ic, R.string.status_layout_error_request, listener);
        } else {
            showStatus(host, R.mipmap.default_wlyc, R.string.status_layout_error_network, listener);
        }
    }

    /** 网络错误/请求错误（带背景色） */
    public static void showNetworkErrorStatus(StatusLayoutHost host, int color, StatusLayout.OnRetryListener listener) {
        Context context = host.getStatusLayout().getContext();
        // Same branch as showErrorStatus, but through showStatusWithTextColor, so color is applied
        // and a null listener keeps the old one.
        if (isNetworkConnected(context)) {
            showStatusWithTextColor(host, R.drawable.status_error_ic, context.getString(R.string.status_layout_error_request), color, listener);
        } else {
            showStatusWithTextColor(host, R.mipmap.default_wlyc, context.getString(R.string.status_layout_error_network), color, listener);
        }
    }

    /** Without a ConnectivityManager the network counts as connected, as above. */
    private static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = androidx.core.content.ContextCompat.getSystemService(context, ConnectivityManager.class);
        if (connectivityManager == null) {
            return true;
        }
        // A null active network counts as disconnected.
        NetworkInfo net = connectivityManager.getActiveNetworkInfo();
        return net != null && net.isConnected();
    }
}
