package app.ui.common;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.hjq.bar.TitleBar;

/**
 * TitleBar 管理能力
 */
public interface TitleBarHost extends com.hjq.bar.OnTitleBarListener {

    /**
     * onTitleClick, onLeftClick and onRightClick re-declare methods of the parent interface, each
     * receiving the TitleBar, so every host must implement them.
     */
    @Override
    void onTitleClick(TitleBar titleBar);

    @Override
    void onLeftClick(TitleBar titleBar);

    @Override
    void onRightClick(TitleBar titleBar);

    /**
     * 获取 TitleBar，可能为空
     */
    @Nullable
    TitleBar getTitleBar();

    /**
     * 在布局中查找 TitleBar
     */
    TitleBar findTitleBar(ViewGroup root);

    /**
     * 设置标题栏左边的文字
     */
    void setTitleLeftTextRes(int leftTextRes);

    /**
     * 获取标题栏左边的文字
     */
    CharSequence getLeftText();

    /**
     * 设置標題
     */
    void setTitle(@StringRes int titleId);

    /**
     * 设置標題
     */
    void setTitle(CharSequence title);

    /**
     * 设置标题栏右边的文字
     */
    void setTitleRightText(CharSequence rightText);

    /**
     * 设置标题栏右边的文字
     */
    void setTitleRightTextRes(int rightTextRes);

    /**
     * 设置标题栏右边的图标
     */
    void setTitleRightIcon(Drawable rightIcon);

    /**
     * 设置标题栏右边的图标
     */
    void setTitleRightIconRes(int rightIconRes);

    /**
     * 设置标题栏左边的文字
     */
    void setTitleLeftText(CharSequence leftText);

    /**
     * 设置标题栏左边的图标
     */
    void setTitleLeftIcon(Drawable leftIcon);

    /**
     * 设置标题栏左边的图标
     */
    void setTitleLeftIconRes(int leftIconRes);

    /**
     * 获取标题栏左边的图标
     */
    @Nullable
    Drawable getLeftIcon();

    /**
     * 获取标题栏右边的图标
     */
    @Nullable
    Drawable getRightIcon();

    /**
     * 获取标题栏右边的文字
     */
    CharSequence getRightText();
}
