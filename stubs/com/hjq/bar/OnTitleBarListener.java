// Stand-in for TitleBar's com.hjq.bar.OnTitleBarListener: the left view, the title or the right view
// of a TitleBar was clicked.
package com.hjq.bar;

public interface OnTitleBarListener {

    /** 左边被点击 */
    default void onLeftClick(TitleBar titleBar) {
    }

    /** 标题被点击 */
    default void onTitleClick(TitleBar titleBar) {
    }

    default void onRightClick(TitleBar titleBar) {
    }
}
