// Stand-in for SmartRefreshLayout's OnRefreshListener (com.scwang.smart.refresh.layout.listener.OnRefreshListener);
// B is its obfuscated name: an implementation overrides either form.
package com.scwang.smart.refresh.layout.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    default void onRefresh(RefreshLayout refreshLayout) {
        B(refreshLayout);
    }

    default void B(RefreshLayout refreshLayout) {
    }
}
