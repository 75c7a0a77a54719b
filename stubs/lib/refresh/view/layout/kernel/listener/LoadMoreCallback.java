// SmartRefreshLayout's OnLoadMoreListener under the made-up name some screens import: onLoadMore(RefreshContainer).
package lib.refresh.view.layout.kernel.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import lib.refresh.view.layout.kernel.api.RefreshContainer;

public interface LoadMoreCallback extends OnLoadMoreListener {
    void onLoadMore(RefreshContainer refreshLayout);

    @Override
    default void onLoadMore(RefreshLayout refreshLayout) {
        onLoadMore((RefreshContainer) refreshLayout);
    }
}
