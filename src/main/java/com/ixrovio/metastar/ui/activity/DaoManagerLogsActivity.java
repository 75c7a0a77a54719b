/*
 * Shows a paged list of manager log entries for one DAO, whose id comes from the "daoId" intent
 * extra. Pull-to-refresh and the error retry both reset the adapter's page to 1 before loading,
 * while load-more keeps the current page. The adapter's page counter is the shared state: it
 * decides whether a response replaces or appends to the list, and which refresh indicator is
 * closed. initView must run before any load, because it creates the adapter and finds the layouts
 * that the callbacks use.
 */
package com.ixrovio.metastar.ui.activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import app.ui.common.StatusLayoutHost;
import app.adapter.DaoLogAdapter;
import com.ixrovio.metastar.api.DaoManagerLogApi;
import app.base.BaseActivity;
import com.ixrovio.metastar.bean.DaoManagerLogBean;
import com.ixrovio.metastar.model.HttpListData;
import app.util.AppUtils;
import com.ixrovio.metastar.views.StatusLayout;

public class DaoManagerLogsActivity extends BaseActivity implements StatusLayoutHost {
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private DaoLogAdapter adapter;
    /**
     * Read once in initView and sent with every request.
     */
    private long daoId;

    @Override
    public void reloadData() {
        // Resetting the page makes the next response replace the list rather than append to it.
        adapter.setPage(1);
        loadData();
    }

    @Override
    public void initView() {
        if (getTitleBar() != null) {
            getTitleBar().setTitle(R.string.dao_manager_logs);
        }
        daoId = getLongExtra("daoId");
        RecyclerView rv_common = findViewById(R.id.rv_common);
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        // The adapter also holds the page counter that loadData reads and advances.
        rv_common.setAdapter(adapter = new DaoLogAdapter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                adapter.setPage(1);
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No reset here, so the request asks for the page after the last successful load.
                loadData();
            }
        });
    }

    private void loadData() {
        // Fifteen rows per page; after two successful loads the page is 3, so rows 31 to 45 are
        // requested.
        DaoManagerLogApi daoManagerLogApi = new DaoManagerLogApi()
                .setPage(adapter.getPage())
                .setRows(15)
                .setDaoId(daoId);
        EasyHttp.post(this).api(daoManagerLogApi)
                .request(new OnHttpListener<HttpListData<DaoManagerLogBean>>() {
                    @Override
                    public void onSucceed(HttpListData<DaoManagerLogBean> result) {
                        // The page has not been advanced yet, so this still tells whether the
                        // request was a refresh or a load-more.
                        if (adapter.getPage() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // When nothing comes back, the page counter is not advanced; only page 1
                        // shows the empty state.
                        if (result == null || result.getData() == null || AppUtils.isEmptyList(result.getData().getList())) {
                            if (adapter.getPage() == 1) {
                                showEmptyStatus();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            return;
                        }
                        hideStatusLayout();
                        // The first page replaces the list, later pages append to it
                        if (adapter.getPage() == 1) {
                            adapter.clear();
                            adapter.setData(result.getData().getList());
                        } else {
                            adapter.addData(result.getData().getList());
                        }
                        // The page advances only after data is shown, so a page that fails or
                        // comes back empty is requested again with the same number.
                        adapter.setPage(adapter.getPage() + 1);
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (adapter.getPage() == 1) {
                            refreshLayout.finishRefresh();
                            showErrorStatus(new StatusLayout.OnRetryListener() {
                                @Override
                                public void onRetry(StatusLayout layout) {
                                    DaoManagerLogsActivity.this.reloadData();
                                }
                            });
                        } else {
                            // The false flag ends load-more as failed, and the unchanged page
                            // means the next swipe retries it.
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        // The layout must contain rv_common, sl_common and sfl_common for initView.
        return R.layout.activity_notification;
    }

    @Override
    public StatusLayout getStatusLayout() {
        // This is null until initView has run.
        return statusLayout;
    }
}
