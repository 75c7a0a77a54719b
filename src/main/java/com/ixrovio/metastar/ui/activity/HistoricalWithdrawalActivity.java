/*
 * Shows the user's withdrawal history as a paged list with pull-to-refresh and load-more.
 * pageIndex holds the next page to request: fillData and a refresh set it to 1, and every
 * non-empty response advances it. fetchWithdrawalHistory uses it both to build the request and to
 * decide whether to replace or append rows. Empty and failed responses are handled differently on
 * the first page than on later ones.
 */
package com.ixrovio.metastar.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.HistoryWithdrawalApi;
import com.ixrovio.metastar.bean.HistoryWIthdrawlBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.HistoryWithdrawlAdapter;
import app.base.BaseActivity;
import app.ui.common.StatusLayoutHost;
import app.util.AppUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class HistoricalWithdrawalActivity extends BaseActivity implements StatusLayoutHost {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private HistoryWithdrawlAdapter adapter;
    /**
     * Next page number, starting at 1. Example: after pages 1 and 2 each return items it is 3, so
     * the next load-more asks for page 3.
     */
    private int pageIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    public void initView() {
        if (getTitleBar() != null)
            getTitleBar().setTitle(getString(R.string.applyfor_withdrawal_history));
        RecyclerView recyclerView = findViewById(R.id.rv_common);
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        adapter = new HistoryWithdrawlAdapter(this);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                fetchWithdrawalHistory();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more leaves pageIndex alone and requests whatever page the last success
                // left it at.
                fetchWithdrawalHistory();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void fillData() {
        // Clears any no-more-data state from an earlier load, so load-more works again after a
        // full reload.
        refreshLayout.resetNoMoreData();
        pageIndex = 1;
        fetchWithdrawalHistory();
    }

    private void fetchWithdrawalHistory() {
        // Each request asks for 15 rows of the page held in pageIndex.
        EasyHttp.post(this).api(new HistoryWithdrawalApi().setPage(pageIndex).setLimit(15)).request(new OnHttpListener<HttpListData<HistoryWIthdrawlBean>>() {
            @Override
            public void onSucceed(HttpListData<HistoryWIthdrawlBean> data) {
                // pageIndex still holds the requested page here, so it tells which indicator to
                // stop: refresh for page 1, load-more otherwise.
                if (pageIndex == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                if (data != null && data.getData() != null && !AppUtils.isEmptyList(data.getData().getItems())) {
                    hideStatusLayout();
                    if (pageIndex == 1) {
                        adapter.clearData();
                        adapter.setData(data.getData().getItems());
                    } else {
                        adapter.addData(data.getData().getItems());
                    }
                    // Advanced only after items arrive, so an empty or failed page is requested
                    // again the next time.
                    pageIndex++;
                } else {
                    // An empty first page calls showContent. An empty later page goes to
                    // refreshLayout.finishLoadMoreWithNoMoreData() and leaves the list as it is.
                    if (pageIndex == 1) {
                        adapter.clearData();
                        showContent();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }

            }

            @Override
            public void onFail(Exception e) {
                // A failed first page shows the status layout with a retry that reruns fillData
                // from scratch. A failed later page only stops load-more as unsuccessful, keeping
                // the rows and pageIndex so the same page is tried again.
                if (pageIndex == 1) {
                    refreshLayout.finishRefresh();
                    showLoadingStatus(new StatusLayout.OnRetryListener() {
                        @Override
                        public void onRetry(StatusLayout statusLayout) {
                            fillData();
                        }
                    });
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }
}
