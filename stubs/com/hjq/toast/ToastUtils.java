// Stand-in for Toaster's com.hjq.toast.ToastUtils: the real name of e.k.g.n_2 (all members inherited).
package com.hjq.toast;

import e.k.g.n_2;

public final class ToastUtils extends n_2 {

    private ToastUtils() {
    }
}
