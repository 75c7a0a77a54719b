// Stand-in for SmartRefreshLayout's RefreshLayout (com.scwang.smart.refresh.layout.api.RefreshLayout).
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

    /** Layout switches of the default initializer (content translation and the like): no effect here. */
    default RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        return this;
    }

    default RefreshLayout setEnableFooterTranslationContent(boolean enabled) {
        return this;
    }

    default RefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) {
        return this;
    }

    /**
     * Ignored here, unlike the library, where it sets whether load more may start while the
     * content does not fill the layout.
     */
    default RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        return this;
    }
}
