/*
 * Shows a paged list of income records, fetched with IncomeRecordApi, in a pull-to-refresh
 * RecyclerView, and opens a details screen when a row is tapped. The type and bindId extras, read
 * in initView, choose the adapter's display mode and the request filters, and are forwarded to the
 * details screen. The current page number lives in the adapter. Refresh and initData reset it to
 * 1, and each non-empty response advances it. requestRecords reads it to build the request and to
 * decide whether results replace or extend the list.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.IncomeRecordApi;
import com.ixrovio.metastar.bean.IncomeRecordBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.IncomeRecordAdapter2;
import app.base.BaseActivity;
import app.ui.common.StatusLayoutHost;
import app.util.AppUtils;

import com.hjq.base.BaseAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 收入记录列表
 */
public class IncomeRecordActivity extends BaseActivity implements StatusLayoutHost {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private IncomeRecordAdapter2 recordAdapter;
    /**
     * Read from the type extra, defaulting to 0. Type 2 filters by bindId, type 1 requests with no
     * type filter, and any other value requests with type 1.
     */
    private int recordType;
    /**
     * Read only when recordType is 2; otherwise it stays 0 but is still forwarded to the details
     * screen.
     */
    private long bindId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    public void initView() {
        recordType = getInt("type", 0);
        if (getToolbar() != null) {
            getToolbar().setTitle(getString(R.string.lord_center_income_record));
        }
        if (recordType == 2) {
            bindId = getLong("bindId");
        }

        RecyclerView recycler = findViewById(R.id.rv_common);
        statusLayout = findViewById(R.id.sl_common);

        refreshLayout = findViewById(R.id.sfl_common);
        // Type 1 uses the same adapter mode as type 0, and only type 0 sets the yuan flag, so on
        // screen the two differ only by that flag.
        recordAdapter = new IncomeRecordAdapter2(this, recordType == 1 ? 0 : recordType);
        recordAdapter.setYuan(recordType == 0);
        recordAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                IncomeRecordBean recordBean = recordAdapter.getItem(position);
                // Rows that are null or have an empty date do not open details.
                if (recordBean == null || AppUtils.isEmptyString(recordBean.getDate()))
                    return;
                Intent intent = new Intent(IncomeRecordActivity.this, IncomeRecordDetailsActivity.class);
                intent.putExtra("bean", recordBean);
                intent.putExtra("type", recordType);
                intent.putExtra("bindId", bindId);
                startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 1, while load-more requests whatever page the
                // adapter already points at.
                recordAdapter.setPage(1);
                requestRecords();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestRecords();
            }
        });
        recycler.setAdapter(recordAdapter);
    }

    @Override
    public void initData() {
        // Clearing the no-more-data state lets load-more work again after a reload, including a
        // retry from the status layout, which calls initData.
        refreshLayout.resetNoMoreData();
        recordAdapter.setPage(1);
        requestRecords();
    }

    private void requestRecords() {
        IncomeRecordApi api;
        // Every variant asks for 15 records per page.
        if (recordType == 2) {
            api = new IncomeRecordApi().setPage(recordAdapter.getPage()).setLimit(15).setRelateTable("node_bind").setRelateId(bindId);
        } else if (recordType == 1) {
            api = new IncomeRecordApi().setPage(recordAdapter.getPage()).setLimit(15);
        } else {
            api = new IncomeRecordApi().setPage(recordAdapter.getPage()).setLimit(15).setType(1);
        }
        EasyHttp.post(this).api(api).request(new OnHttpListener<HttpListData<IncomeRecordBean>>() {
            @Override
            public void onSucceed(HttpListData<IncomeRecordBean> result) {
                // The page counter still holds the page just requested, so page 1 means this
                // response answers a refresh or first load.
                if (recordAdapter.getPage() == 1)
                    refreshLayout.finishRefresh();
                else
                    refreshLayout.finishLoadMore();
                // A non-empty page replaces the list when it is page 1 and is appended otherwise,
                // then the counter moves on. For example, after page 1 loads, the next load-more
                // asks for page 2.
                if (result != null && result.getData() != null && !AppUtils.isEmptyList(result.getData().getItems())) {
                    hideStatusLayout();
                    if (recordAdapter.getPage() == 1) {
                        recordAdapter.clearData();
                        recordAdapter.setData(result.getData().getItems());
                    } else {
                        recordAdapter.addData(result.getData().getItems());
                    }
                    recordAdapter.setPage(recordAdapter.getPage() + 1);
                } else {
                    // An empty first page clears the list and shows the content state. An empty
                    // later page marks the end of the data so load-more stops.
                    if (recordAdapter.getPage() == 1) {
                        recordAdapter.clearData();
                        showContent();
                    } else
                        refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onFail(Exception e) {
                // A failed first page shows a status layout whose retry reruns initData. A failed
                // later page ends load-more as unsuccessful and keeps the page number, so the next
                // load-more asks for the same page again.
                if (recordAdapter.getPage() == 1) {
                    refreshLayout.finishRefresh();
                    showLoadingStatus(new StatusLayout.OnRetryListener() {
                        @Override
                        public void onRetry(StatusLayout statusLayout) {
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
        return statusLayout;
    }
}
