// Stand-in for AndroidProject's com.hjq.base.BaseDialog: the real name of e.k.b.f_2, whose
// builder (Builder = f_2.b_2) holds the one implementation.
package com.hjq.base;

import android.content.Context;
import android.view.KeyEvent;

import com.hjq.base.action.AnimAction;

import e.k.b.f_2;

public class BaseDialog extends f_2 implements AnimAction {

    public interface OnKeyListener {
        boolean onKey(BaseDialog dialog, KeyEvent event);
    }

    public BaseDialog(Context context) {
        this(context, android.R.style.Theme_Dialog);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder<B extends Builder<?>> extends f_2.b_2<B> {

        public Builder(Context context) {
            super(context);
        }
    }
}
