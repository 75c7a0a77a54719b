/*
 * Lists recharge records page by page, 15 per request. It uses PointsRechargeRecordApi when the
 * intent's "type" is 1 and RechargeRecordApi otherwise. The adapter holds the current page number:
 * initData and pull-to-refresh reset it to 1, load-more reuses it, and each non-empty reply
 * increments it. A page 1 result replaces the list and later pages append to it. An empty first
 * page shows the no-data status, and an empty later page ends load-more.
 */
package com.ixrovio.metastar.ui.activity;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.PointsRechargeRecordApi;
import com.ixrovio.metastar.api.RechargeRecordApi;
import com.ixrovio.metastar.bean.RechargeRecordBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import app.base.BaseActivity;
import app.ui.common.StatusLayoutHost;
import app.adapter.RechargeRecordAdapter;
import app.util.AppUtils;

/**
 *    desc   : 充值记录
 */
public class RechargeRecordActivity extends BaseActivity
        implements StatusLayoutHost {

    /**
     * Read once from the intent, defaulting to 0, and also handed to the adapter.
     */
    private int type;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private RechargeRecordAdapter recordAdapter;

    @Override
    public int getLayoutId() {
        // Reuses the notification layout for its rv_common, sl_common and sfl_common views.
        return R.layout.activity_notification;
    }

    @Override
    public void initView() {
        type = getInt("type", 0);
        if (getToolbar() != null) {
            getToolbar().setTitle(getString(R.string.my_balance_recharge_record));
        }
        RecyclerView recyclerView = findViewById(R.id.rv_common);
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        recordAdapter = new RechargeRecordAdapter(this, type);
        recyclerView.setAdapter(recordAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                recordAdapter.setPage(1);
                requestRecords();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No page change here, because the adapter's page already points one past the last
                // loaded page.
                requestRecords();
            }
        });
    }

    @Override
    public void initData() {
        recordAdapter.setPage(1);
        requestRecords();
    }

    private void requestRecords() {
        IRequestApi api;
        if (type == 1) {
            api = new PointsRechargeRecordApi()
                    .setPage(recordAdapter.getPage())
                    .setLimit(15);
        } else {
            api = new RechargeRecordApi()
                    .setPage(recordAdapter.getPage())
                    .setLimit(15);
        }
        EasyHttp.post(this).api(api).request(new OnHttpListener<HttpListData<RechargeRecordBean>>() {
            @Override
            public void onSucceed(HttpListData<RechargeRecordBean> data) {
                // The page still equals the one just requested, since it only advances at the end
                // of this method, so it tells which spinner to stop.
                if (recordAdapter.getPage() == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // For example, page 3 coming back empty marks no more data, while page 1 coming
                // back empty shows the no-data image.
                if (data == null || data.getData() == null || AppUtils.isEmptyList(data.getData().getList())) {
                    if (recordAdapter.getPage() == 1) {
                        showStatusImageWithText(R.mipmap.icon_no_data, getString(R.string.status_layout_no_data),
                                ContextCompat.getColor(RechargeRecordActivity.this, R.color.color_161324));
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    return;
                }
                hideStatusLayout();
                if (recordAdapter.getPage() == 1) {
                    recordAdapter.clear();
                    recordAdapter.setData(data.getData().getList());
                } else {
                    recordAdapter.addData(data.getData().getList());
                }
                // Advances only after data is stored, so an empty or failed request asks for the
                // same page again next time.
                recordAdapter.setPage(recordAdapter.getPage() + 1);
            }

            @Override
            public void onFail(Exception e) {
                // A first-page failure shows the retry status, whose retry calls initData to start
                // again from page 1. Later failures only stop the load-more spinner, as
                // unsuccessful.
                if (recordAdapter.getPage() == 1) {
                    refreshLayout.finishRefresh();
                    showLoadingStatus(new StatusLayout.OnRetryListener() {
                        @Override
                        public void onRetry(StatusLayout layout) {
                            initData();
                        }
                    });
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Returns the status view bound in initView for the StatusLayoutHost calls used above.
        return statusLayout;
    }
}
