// Stand-in for TitleBar's com.hjq.bar.OnTitleBarListener: the real-named form of e.k.a.c_2
// (onLeftClick = f, onTitleClick = a, onRightClick = g).
package com.hjq.bar;

import e.k.a.c_2;

public interface OnTitleBarListener extends c_2 {

    default void onLeftClick(TitleBar titleBar) {
    }

    default void onTitleClick(TitleBar titleBar) {
    }

    default void onRightClick(TitleBar titleBar) {
    }

    @Override
    default void f(TitleBar titleBar) {
        onLeftClick(titleBar);
    }

    @Override
    default void a(TitleBar titleBar) {
        onTitleClick(titleBar);
    }

    @Override
    default void g(TitleBar titleBar) {
        onRightClick(titleBar);
    }
}
