/*
 * Turns page states into calls on a StatusLayout. getStatusLayout() is the only abstract method;
 * the defaults choose the icon or animation, message, retry listener or retry state, and optional
 * container color. Most variants are aliases that funnel into showLoading(int),
 * showStatus(Drawable, CharSequence, listener) with or without a code, showStatusWithTextColor,
 * showComplete and clearStatus. Error variants ask isNetworkAvailable() whether to show the
 * request-error or the network-error picture and text. Implementers may return null from
 * getStatusLayout(), and the core methods then return without acting.
 */
package app.client.core.action;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.RawRes;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.views.StatusLayout;

/**
 *    desc   : 状态布局意图（加载中、空数据、错误等页面），由持有 StatusLayout 的界面实现
 */
public interface StatusAction {

    /**
     * 获取状态布局
     */
    StatusLayout getStatusLayout();

    /**
     * 显示加载中
     */
    default void showLoading() {
        showLoading(R.raw.loading);
    }

    default void showLoading(@RawRes int id) {
        StatusLayout layout = getStatusLayout();
        if (layout == null) {
            return;
        }
        // Shows the layout before switching to the animation, then overwrites the message and
        // retry listener that an earlier error or empty state set.
        layout.show();
        layout.showAnimation(id);
        layout.setMessage("");
        layout.setRetryListener(null);
    }

    default void showLoadingAnimationRes(@RawRes int id) {
        showLoading(id);
    }

    default void showLoadingAnimation() {
        showLoading(R.raw.loading);
    }

    default void showStatusImage(int id) {
        showLoading(id);
    }

    /**
     * 加载失败：显示网络错误或请求错误，带重试
     */
    default void showLoadingStatus(StatusLayout.OnRetryListener listener) {
        showError(listener);
    }

    /**
     * 加载中，文字显示进度百分比
     */
    default void showProgress(int progress) {
        // showLoading() runs first because it empties the message; setting the text afterwards
        // keeps it. For example, progress 45 displays "45%". Values are not clamped, so 130 shows
        // "130%".
        showLoading();
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            layout.setMessage(progress + "%");
        }
    }

    /**
     * 显示加载完成（隐藏状态布局）
     */
    default void showComplete() {
        StatusLayout layout = getStatusLayout();
        // Hides only while showing, so calling this on a page that never showed a status does
        // nothing. Unlike clearStatus(), it leaves the retry listener in place.
        if (layout == null || !layout.isShowing()) {
            return;
        }
        layout.hide();
    }

    default void showContent() {
        showComplete();
    }

    default void hideStatusLayout() {
        showComplete();
    }

    default void hideStatus() {
        showComplete();
    }

    default void clearStatus() {
        StatusLayout layout = getStatusLayout();
        if (layout == null) {
            return;
        }
        // Drops the retry listener first, then hides even when the layout is not currently
        // showing.
        layout.setRetryListener(null);
        layout.hide();
    }

    /**
     * 显示空提示
     */
    default void showEmpty() {
        // Passes a null retry listener, so this empty page carries no retry callback.
        showStatus(R.mipmap.icon_no_data, R.string.status_layout_no_data, null);
    }

    default void showEmpty(StatusLayout.OnRetryListener listener) {
        showEmptyStatus(listener);
    }

    default void showEmptyStatus() {
        showEmpty();
    }

    default void showNoDataStatus() {
        showEmpty();
    }

    default void showEmptyStatus(StatusLayout.OnRetryListener listener) {
        showStatus(R.mipmap.icon_no_data, R.string.status_layout_no_data, listener);
    }

    default void showEmptyStatus(int code, StatusLayout.OnRetryListener listener) {
        StatusLayout layout = getStatusLayout();
        if (layout == null) {
            return;
        }
        // Resolves the standard no-data icon and text from the layout's own context, then uses the
        // code variant so that code sets the retry state instead of a plain listener.
        Context context = layout.getContext();
        showStatusWithIcon(context.getDrawable(R.mipmap.icon_no_data), context.getString(R.string.status_layout_no_data), listener, code);
    }

    default void showEmpty(int code, StatusLayout.OnRetryListener listener) {
        showEmptyStatus(code, listener);
    }

    default void showEmptyStatusWithCode(int code, StatusLayout.OnRetryListener listener) {
        showEmptyStatus(code, listener);
    }

    /**
     * 显示错误提示：没有网络时显示网络错误，否则显示请求错误
     */
    default void showError(StatusLayout.OnRetryListener listener) {
        // Both branches pass the same listener; only the picture and text differ. With no layout,
        // isNetworkAvailable() reports true and showStatus then returns early.
        if (isNetworkAvailable()) {
            showStatus(R.drawable.status_error_ic, R.string.status_layout_error_request, listener);
        } else {
            showStatus(R.mipmap.default_wlyc, R.string.status_layout_error_network, listener);
        }
    }

    /**
     * 错误提示，color 为状态页背景色
     */
    default void showError(int color, StatusLayout.OnRetryListener listener) {
        showNetworkErrorStatus(color, listener);
    }

    default void showError(String message, StatusLayout.OnRetryListener listener) {
        showErrorStatusWithMessage(message, listener);
    }

    default void showErrorStatus(StatusLayout.OnRetryListener listener) {
        showError(listener);
    }

    /**
     * 错误提示，code 决定重试按钮的文字（见 StatusLayout.setRetryState）
     */
    default void showErrorStatus(int code, StatusLayout.OnRetryListener listener) {
        // setRetryState runs after showError(), so the code-based retry state replaces the
        // listener that showError() installed.
        showError(listener);
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            layout.setRetryState(code, listener);
        }
    }

    default void showNetworkOrErrorStatus(StatusLayout.OnRetryListener listener) {
        showError(listener);
    }

    default void showRetryStatus(StatusLayout.OnRetryListener listener) {
        showError(listener);
    }

    default void showRetry(StatusLayout.OnRetryListener listener) {
        showError(listener);
    }

    default void showRetry(int color, StatusLayout.OnRetryListener listener) {
        showNetworkErrorStatus(color, listener);
    }

    default void showErrorStatusWithMessage(String message, StatusLayout.OnRetryListener listener) {
        // The caller's message appears only when a network is available; offline, the standard
        // network-error text replaces it.
        if (isNetworkAvailable()) {
            showStatusWithTextColor(R.mipmap.default_wlyc, message, R.color.color_161324, listener);
        } else {
            showStatus(R.mipmap.default_wlyc, R.string.status_layout_error_network, listener);
        }
    }

    default void showNetworkErrorStatus(int color, StatusLayout.OnRetryListener listener) {
        StatusLayout layout = getStatusLayout();
        if (layout == null) {
            return;
        }
        Context context = layout.getContext();
        // The text is resolved from the layout's context because showStatusWithTextColor takes a
        // String. color becomes the container color in both branches.
        if (isNetworkAvailable()) {
            showStatusWithTextColor(R.drawable.status_error_ic, context.getString(R.string.status_layout_error_request), color, listener);
        } else {
            showStatusWithTextColor(R.mipmap.default_wlyc, context.getString(R.string.status_layout_error_network), color, listener);
        }
    }

    default void showNetworkStatusWithCode(int color, StatusLayout.OnRetryListener listener) {
        showNetworkErrorStatus(color, listener);
    }

    /**
     * 显示自定义提示
     */
    default void showStatus(int drawableId, int stringId, StatusLayout.OnRetryListener listener) {
        StatusLayout layout = getStatusLayout();
        if (layout == null) {
            return;
        }
        // Resource ids become a Drawable and text through the layout's context, so they must exist
        // in that context's resources.
        Context context = layout.getContext();
        showStatus(context.getDrawable(drawableId), context.getString(stringId), listener);
    }

    default void showStatus(Drawable drawable, CharSequence hint, StatusLayout.OnRetryListener listener) {
        StatusLayout layout = getStatusLayout();
        if (layout == null) {
            return;
        }
        // States shown through here set icon, message and retry listener together, replacing what
        // the previous state set; the container color is left as it was.
        layout.show();
        layout.setIconDrawable(drawable);
        layout.setMessage(hint);
        layout.setRetryListener(listener);
    }

    default void showStatus(Drawable drawable, CharSequence hint, StatusLayout.OnRetryListener listener, int code) {
        StatusLayout layout = getStatusLayout();
        if (layout == null) {
            return;
        }
        layout.show();
        layout.setIconDrawable(drawable);
        layout.setMessage(hint);
        // Same as the three-argument form, except the retry part goes through setRetryState(code,
        // listener).
        layout.setRetryState(code, listener);
    }

    default void showStatus(int drawableId, StatusLayout.OnRetryListener listener) {
        // Only the icon is chosen by the caller; the text is always the standard no-data string.
        showStatus(drawableId, R.string.status_layout_no_data, listener);
    }

    default void showStatus(String message, StatusLayout.OnRetryListener listener) {
        showStatus(getStatusLayout().getContext().getDrawable(R.mipmap.icon_no_data), message, listener);
    }

    default void showStatus(int drawableId, String message, int color, StatusLayout.OnRetryListener listener) {
        showStatusWithTextColor(drawableId, message, color, listener);
    }

    default void showStatus(int drawableId, String message, int color) {
        showStatusWithTextColor(drawableId, message, color, null);
    }

    default void showStatusWithIconText(Drawable drawable, CharSequence hint, StatusLayout.OnRetryListener listener) {
        showStatus(drawable, hint, listener);
    }

    default void showStatusWithIcon(Drawable drawable, CharSequence hint, StatusLayout.OnRetryListener listener) {
        showStatus(drawable, hint, listener);
    }

    default void showStatusWithIcon(Drawable drawable, CharSequence hint, StatusLayout.OnRetryListener listener, int code) {
        showStatus(drawable, hint, listener, code);
    }

    default void showStatusWithIconAndCode(Drawable drawable, CharSequence hint, StatusLayout.OnRetryListener listener, int code) {
        showStatus(drawable, hint, listener, code);
    }

    /**
     * 图标 + 文字，并把 color 用作状态页的背景色；listener 为空时保留原来的重试回调
     */
    default void showStatusWithTextColor(int drawableId, String message, int color, StatusLayout.OnRetryListener listener) {
        StatusLayout layout = getStatusLayout();
        if (layout == null) {
            return;
        }
        Context context = layout.getContext();
        layout.show();
        layout.setIconDrawable(context.getDrawable(drawableId));
        layout.setMessage(message);
        // No other default in this interface calls setContainerColor, so states shown later
        // through showStatus or showLoading do not change the color set here.
        layout.setContainerColor(color);
        if (listener != null) {
            layout.setRetryListener(listener);
        }
    }

    default void showStatusWithTextColor(int drawableId, String message, int color) {
        showStatusWithTextColor(drawableId, message, color, null);
    }

    default void showStatusImageWithText(int drawableId, String message, int color) {
        showStatusWithTextColor(drawableId, message, color, null);
    }

    default void showStatusWithImageAndText(int drawableId, String message, int color, StatusLayout.OnRetryListener listener) {
        showStatusWithTextColor(drawableId, message, color, listener);
    }

    default void showStatusWithImageAndTextRes(int drawableId, int stringId, StatusLayout.OnRetryListener listener) {
        showStatus(drawableId, stringId, listener);
    }

    default void showLayout(int drawableId, int stringId, StatusLayout.OnRetryListener listener) {
        showStatus(drawableId, stringId, listener);
    }

    default void showLayout(Drawable drawable, CharSequence hint, StatusLayout.OnRetryListener listener) {
        showStatus(drawable, hint, listener);
    }

    default void showLayout(Drawable drawable, CharSequence hint, StatusLayout.OnRetryListener listener, int code) {
        showStatus(drawable, hint, listener, code);
    }

    default void showLayout(int drawableId, String message, int color, StatusLayout.OnRetryListener listener) {
        showStatusWithTextColor(drawableId, message, color, listener);
    }

    default void showLayout(int drawableId, String message, int color) {
        showStatusWithTextColor(drawableId, message, color, null);
    }

    /**
     * 当前是否有可用的网络（取不到 ConnectivityManager 时按有网处理）
     */
    default boolean isNetworkAvailable() {
        StatusLayout layout = getStatusLayout();
        if (layout == null) {
            // Without a layout there is no context to ask, so the result is true and error pages
            // take the request-error branch.
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) layout.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo() is null when no network is active, which gives false; for
        // example, in airplane mode the network-error page is chosen.
        return info != null && info.isConnected();
    }
}
