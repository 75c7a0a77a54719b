// Stand-in for SmartRefreshLayout's OnLoadMoreListener (com.scwang.smart.refresh.layout.listener.OnLoadMoreListener);
// a is its obfuscated name: an implementation overrides either form.
package com.scwang.smart.refresh.layout.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    default void onLoadMore(RefreshLayout refreshLayout) {
        a(refreshLayout);
    }

    default void a(RefreshLayout refreshLayout) {
    }
}
