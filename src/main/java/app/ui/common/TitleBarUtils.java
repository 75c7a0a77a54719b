/*
 * Static helpers that read or change a host's TitleBar, each first asking host.getTitleBar() and
 * doing nothing when it returns null. Getters fall back to an empty string for text and to null
 * for icons. findTitleBar walks a view tree to locate the bar.
 */
package app.ui.common;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.hjq.bar.TitleBar;

/**
 * TitleBar 相关帮助方法
 */
public final class TitleBarUtils {

    public static void bindTitleBar(TitleBarHost host, TitleBar titleBar) {
    }

    public static void onTitleBarChanged(TitleBarHost host, TitleBar titleBar) {
    }

    public static void unbindTitleBar(TitleBarHost host, TitleBar titleBar) {
    }

    public static void setTitleText(TitleBarHost host, CharSequence title) {
        // getTitleBar is called twice, so the host should return the same bar both times;
        // setTitleText writes to the bar directly.
        if (host.getTitleBar() != null) {
            host.getTitleBar().setTitle(title);
        }
    }

    public static void setTitleRes(TitleBarHost host, int res) {
        if (host.getTitleBar() != null) {
            // Unlike setTitleText, the resolved string goes through host.setTitle(CharSequence),
            // so any host override of that method is applied.
            host.setTitle(host.getTitleBar().getResources().getString(res));
        }
    }

    public static void setTitleLeftText(TitleBarHost host, CharSequence text) {
        if (host.getTitleBar() != null) {
            host.getTitleBar().setLeftTitle(text);
        }

    }

    public static void setTitleLeftTextRes(TitleBarHost host, int resId) {
        if (host.getTitleBar() != null) {
            host.getTitleBar().setLeftTitle(resId);
        }
    }

    public static void setTitleLeftIcon(TitleBarHost host, Drawable icon) {
        if (host.getTitleBar() != null) {
            host.getTitleBar().setLeftIcon(icon);
        }
    }

    public static void setTitleLeftIconRes(TitleBarHost host, int resId) {
        if (host.getTitleBar() != null) {
            host.getTitleBar().setLeftIcon(resId);
        }
    }

    public static void setTitleRightText(TitleBarHost host, CharSequence text) {
        if (host.getTitleBar() != null) {
            host.getTitleBar().setRightTitle(text);
        }
    }

    public static void setTitleRightTextRes(TitleBarHost host, int resId) {
        if (host.getTitleBar() != null) {
            host.getTitleBar().setRightTitle(resId);
        }
    }

    public static void setTitleRightIcon(TitleBarHost host, Drawable icon) {
        if (host.getTitleBar() != null) {
            host.getTitleBar().setRightIcon(icon);
        }
    }

    public static void setTitleRightIconRes(TitleBarHost host, int resId) {
        if (host.getTitleBar() != null) {
            host.getTitleBar().setRightIcon(resId);
        }
    }

    public static CharSequence getTitleLeftText(TitleBarHost host) {
        // With no bar, the left text reads as an empty string rather than null.
        return null == host.getTitleBar() ? "" : host.getTitleBar().getLeftTitle();
    }

    @Nullable
    public static Drawable getTitleLeftIcon(TitleBarHost host) {
        return null == host.getTitleBar() ? null : host.getTitleBar().getLeftIcon();
    }

    @Nullable
    public static Drawable getTitleRightIcon(TitleBarHost host) {
        return null == host.getTitleBar() ? null : host.getTitleBar().getRightIcon();
    }

    public static CharSequence getTitleRightText(TitleBarHost host) {
        return null == host.getTitleBar() ? "" : host.getTitleBar().getRightTitle();
    }

    /**
     * 递归查找布局中的 TitleBar
     */
    public static TitleBar findTitleBar(TitleBarHost host, final ViewGroup root) {
        // A null root yields null.
        if (root == null) return null;
        // Children are checked in order, and each ViewGroup is searched fully before the next
        // sibling, so the first match in depth-first order wins.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TitleBar) {
                return (TitleBar) child;
            } else if (child instanceof ViewGroup) {
                // Recursion goes through host.findTitleBar, so the host's implementation decides
                // how deeper levels are searched. Example: a root holding a LinearLayout with a
                // TitleBar inside, followed by a second TitleBar, returns the one inside the
                // LinearLayout.
                TitleBar result = host.findTitleBar((ViewGroup) child);
                if (result != null) return result;
            }
        }
        return null;
    }
}
