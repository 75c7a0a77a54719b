/*
 * Shows world domain name history records in pages of 15, with pull-to-refresh and load-more. The
 * adapter's page number is the shared cursor: refresh and reloadData set it to 1, load-more reuses
 * it, and a reply with items moves it forward by one. Each reply is checked against the page it
 * asked for, so a late reply for an outdated page is dropped.
 */
package com.ixrovio.metastar.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.WorldDomainNameHistoryGetApi;
import com.ixrovio.metastar.bean.WorldDomainNameHistoryGetBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import app.client.core.action.StatusAction;
import app.adapter.DomainHistoryAdapter;
import app.base.BaseActivity;
import app.util.AppUtils;

// 世界域名历史记录
public class WorldDomainNameHistoryGetActivity extends BaseActivity implements StatusAction {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * Also holds the number of the next page to fetch, which only moves forward after a page with
     * items arrives.
     */
    private DomainHistoryAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    public void initView() {
        if (getTitleBar() != null) {
            getTitleBar().setTitle(getString(R.string.world_domain_name_history_get));
        }
        RecyclerView recyclerView = findViewById(R.id.rv_common);
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        recyclerView.setAdapter(adapter = new DomainHistoryAdapter(this));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts from page 1, and the page 1 reply replaces the whole list
                // instead of appending to it.
                adapter.setPageNumber(1);
                requestHistory();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more does not advance the page itself; it asks for whatever page the last
                // success left as next.
                requestHistory();
            }
        });
    }

    private void requestHistory() {
        // Captured so the reply can tell which page it answers even if the adapter's page changes
        // while the request is in flight.
        final int page = adapter.getPageNumber();
        EasyHttp.post(this)
                .api(new WorldDomainNameHistoryGetApi()
                        .setPage(page)
                        .setLimit(15))
                .request(new OnHttpListener() {
                    @Override
                    public void onSucceed(Object result) {
                        onSuccessData((HttpListData<WorldDomainNameHistoryGetBean>) result);
                    }

                    public void onSuccessData(HttpListData<WorldDomainNameHistoryGetBean> data) {
                        // The spinner is stopped before the staleness check, so even a discarded
                        // reply ends the refresh or load-more animation.
                        if (page == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // If a load-more for page 3 is still pending when a refresh sets the page
                        // to 1, the page 3 reply is ignored here.
                        if (page != adapter.getPageNumber()) {
                            return;
                        }
                        // A null body or an empty item list on page 1 empties the list; on a later
                        // page it marks the end of the data.
                        if (data == null || data.getData() == null || AppUtils.isEmptyList(data.getData().getItems())) {
                            if (adapter.getPageNumber() == 1) {
                                adapter.clearData();
                                showContent();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            hideStatusLayout();
                            if (adapter.getPageNumber() == 1) {
                                adapter.clearData();
                                adapter.setData(data.getData().getItems());
                            } else {
                                adapter.addData(data.getData().getItems());
                            }
                            // For example, once page 1 is shown the cursor becomes 2, and the next
                            // load-more requests page 2.
                            adapter.setPageNumber(adapter.getPageNumber() + 1);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A page 1 failure shows a status view whose click calls reloadData. Later
                        // failures only mark the load-more as failed and keep the page number, so
                        // the next pull retries that same page.
                        if (page == 1) {
                            refreshLayout.finishRefresh();
                            showLoadingStatus(v -> reloadData());
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    @Override
    public void reloadData() {
        adapter.setPageNumber(1);
        requestHistory();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
