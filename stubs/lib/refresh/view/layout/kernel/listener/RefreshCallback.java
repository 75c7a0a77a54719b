// SmartRefreshLayout's OnRefreshListener under the made-up name some screens import: onRefresh(RefreshContainer).
package lib.refresh.view.layout.kernel.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import lib.refresh.view.layout.kernel.api.RefreshContainer;

public interface RefreshCallback extends OnRefreshListener {
    void onRefresh(RefreshContainer refreshLayout);

    @Override
    default void onRefresh(RefreshLayout refreshLayout) {
        onRefresh((RefreshContainer) refreshLayout);
    }
}
