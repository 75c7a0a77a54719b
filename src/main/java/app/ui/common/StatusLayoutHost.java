package app.ui.common;

import android.graphics.drawable.Drawable;

import c.b.p0;
import c.b.x0;

import com.ixrovio.metastar.views.StatusLayout;

/**
 * 状态页面容器能力（根容器持有 StatusLayout 并提供展示接口）
 */
public interface StatusLayoutHost {

    /**
     * 获取状态页面容器
     */
    StatusLayout getStatusLayout();

    /**
     * 显示无数据页面
     */
    void showEmpty();

    /**
     * 隐藏状态页面
     */
    void hideStatusLayout();

    /**
     * 显示带图标、文字和回调的状态
     */
    void showStatus(@c.b.s int imageId, @x0 int messageId, StatusLayout.OnRetryListener listener);

    /**
     * This overload carries no code; the int overload below adds one for the retry listener.
     */
    void showEmptyStatus(StatusLayout.OnRetryListener listener);

    /**
     * Error page with a retry listener; the caller supplies no message.
     */
    void showErrorStatus(StatusLayout.OnRetryListener listener);

    void showNetworkErrorStatus(int messageColor, StatusLayout.OnRetryListener listener);

    /**
     * Takes a listener; the three-argument overload below leaves it out.
     */
    void showStatusWithTextColor(int imageId, String message, int errorMessageColor, StatusLayout.OnRetryListener listener);

    /**
     * Same empty page as the listener-only overload, with an int code passed along.
     */
    void showEmptyStatus(int code, StatusLayout.OnRetryListener listener);

    /**
     * 展示带文案的错误状态
     */
    void showErrorStatusWithMessage(String message, StatusLayout.OnRetryListener listener);

    /**
     * 展示图标 + 文字 + 重试回调
     */
    void showStatusWithIconText(Drawable icon, CharSequence message, StatusLayout.OnRetryListener listener);

    /**
     * 展示可自定义文本颜色的状态页
     */
    void showStatusWithTextColor(int imageId, String message, int errorMessageColor);

    /**
     * 展示带 code 的内容（含重试监听）
     */
    void showStatusWithIcon(Drawable icon, CharSequence message, StatusLayout.OnRetryListener listener, int code);

    /**
     * 展示加载动效（资源ID），并清空文本与重试回调
     */
    void showLoadingAnimationRes(@p0 int animationResId);

    /**
     * 显示加载中
     */
    void showLoading();
}
