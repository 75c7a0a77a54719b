// Stand-in for SmartRefreshLayout's RefreshLayout (com.scwang.smart.refresh.layout.api.RefreshLayout). Short names
// are the obfuscated forms the app calls: S/m finishRefresh, h/N finishLoadMore, z finishLoadMoreWithNoMoreData,
// b setNoMoreData, C resetNoMoreData, z0 setEnableLoadMore, G setEnableRefresh, c0/A0 the listeners, and the
// initializer's i0/v/q0/D switches.
package com.scwang.smart.refresh.layout.api;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setNoMoreData(boolean noMoreData);

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore(boolean success);

    RefreshLayout finishLoadMoreWithNoMoreData();

    boolean autoRefresh();

    boolean autoLoadMore();

    RefreshState getState();

    boolean isRefreshing();

    boolean isLoading();

    default RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    default RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    default RefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    default RefreshLayout c0(OnRefreshListener listener) {
        return setOnRefreshListener(listener);
    }

    default RefreshLayout A0(OnLoadMoreListener listener) {
        return setOnLoadMoreListener(listener);
    }

    default RefreshLayout S() {
        return finishRefresh();
    }

    default RefreshLayout m(boolean success) {
        return finishRefresh(success);
    }

    default RefreshLayout h() {
        return finishLoadMore();
    }

    default RefreshLayout N(boolean success) {
        return finishLoadMore(success);
    }

    default RefreshLayout z() {
        return finishLoadMoreWithNoMoreData();
    }

    default RefreshLayout b(boolean noMoreData) {
        return setNoMoreData(noMoreData);
    }

    default RefreshLayout C() {
        return resetNoMoreData();
    }

    default RefreshLayout z0(boolean enabled) {
        return setEnableLoadMore(enabled);
    }

    default RefreshLayout G(boolean enabled) {
        return setEnableRefresh(enabled);
    }

    /** Layout switches of the default initializer (content translation and the like): no effect here. */
    default RefreshLayout i0(boolean enabled) {
        return this;
    }

    default RefreshLayout v(boolean enabled) {
        return this;
    }

    default RefreshLayout q0(boolean enabled) {
        return this;
    }

    default RefreshLayout D(boolean enabled) {
        return this;
    }
}
