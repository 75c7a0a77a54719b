/*
 * Contract for a screen that owns a StatusLayout and inherits the StatusAction status-page
 * methods. Each default method here forwards to the matching StatusAction default through
 * StatusAction.super, so an implementer gets that behaviour unless it overrides a method.
 * StatusLayoutUtils calls these host methods in its first group of helpers, so an override here
 * changes what those helpers show. getStatusLayout is the one abstract method and must return the
 * layout those helpers act on.
 */
package app.ui.common;

import android.graphics.drawable.Drawable;

import androidx.annotation.RawRes;
import androidx.annotation.StringRes;

import com.ixrovio.metastar.views.StatusLayout;

import app.client.core.action.StatusAction;

/**
 * 状态页面容器能力（根容器持有 StatusLayout 并提供展示接口）
 */
public interface StatusLayoutHost extends StatusAction {

    /**
     * 获取状态页面容器
     */
    StatusLayout getStatusLayout();

    /**
     * 显示无数据页面
     */
    default void showEmpty() { StatusAction.super.showEmpty(); }

    /**
     * 隐藏状态页面
     */
    default void hideStatusLayout() { StatusAction.super.hideStatusLayout(); }

    /**
     * 显示带图标、文字和回调的状态
     */
    default void showStatus(@androidx.annotation.DrawableRes int imageId, @StringRes int messageId, StatusLayout.OnRetryListener listener) { StatusAction.super.showStatus(imageId, messageId, listener); }

    /**
     * Empty page with a retry listener; the int-code overload below forwards to its own
     * StatusAction counterpart.
     */
    default void showEmptyStatus(StatusLayout.OnRetryListener listener) { StatusAction.super.showEmptyStatus(listener); }

    default void showErrorStatus(StatusLayout.OnRetryListener listener) { StatusAction.super.showErrorStatus(listener); }

    /**
     * messageColor is handed on unchanged to StatusAction together with the retry listener.
     */
    default void showNetworkErrorStatus(int messageColor, StatusLayout.OnRetryListener listener) { StatusAction.super.showNetworkErrorStatus(messageColor, listener); }

    /**
     * This is the four-argument form with a listener; the three-argument overload further down
     * takes no listener.
     */
    default void showStatusWithTextColor(int imageId, String message, int errorMessageColor, StatusLayout.OnRetryListener listener) { StatusAction.super.showStatusWithTextColor(imageId, message, errorMessageColor, listener); }

    default void showEmptyStatus(int code, StatusLayout.OnRetryListener listener) { StatusAction.super.showEmptyStatus(code, listener); }

    /**
     * 展示带文案的错误状态
     */
    default void showErrorStatusWithMessage(String message, StatusLayout.OnRetryListener listener) { StatusAction.super.showErrorStatusWithMessage(message, listener); }

    /**
     * 展示图标 + 文字 + 重试回调
     */
    default void showStatusWithIconText(Drawable icon, CharSequence message, StatusLayout.OnRetryListener listener) { StatusAction.super.showStatusWithIconText(icon, message, listener); }

    /**
     * 展示可自定义文本颜色的状态页
     */
    default void showStatusWithTextColor(int imageId, String message, int errorMessageColor) { StatusAction.super.showStatusWithTextColor(imageId, message, errorMessageColor); }

    /**
     * 展示带 code 的内容（含重试监听）
     */
    default void showStatusWithIcon(Drawable icon, CharSequence message, StatusLayout.OnRetryListener listener, int code) { StatusAction.super.showStatusWithIcon(icon, message, listener, code); }

    /**
     * 展示加载动效（资源ID），并清空文本与重试回调
     */
    default void showLoadingAnimationRes(@RawRes int animationResId) { StatusAction.super.showLoadingAnimationRes(animationResId); }

    /**
     * 显示加载中
     */
    default void showLoading() { StatusAction.super.showLoading(); }
}
