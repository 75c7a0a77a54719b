/*
 * Full-screen window that lists the income records of one binding, fetched 15 at a time from
 * IncomeRecordApi with pull-to-refresh and load-more. initView reads "bindId" from the extras and
 * wires the list and the refresh callbacks, and initData loads the first page. The adapter's page
 * number drives paging: it is reset to 1 to reload, sent with each request and advanced only after
 * a non-empty reply. Tapping a record opens IncomeDetailsDialogActivity for that record's date
 * under the same binding.
 */
package com.ixrovio.metastar.ui.activity.world;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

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
import app.ui.common.StatusLayoutHost;
import app.util.AppUtils;
import com.hjq.base.BaseAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.base.BaseActivity;

public class IncomeRecordDialogActivity extends BaseActivity implements StatusLayoutHost {
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private ImageView backButton;
    private TextView titleView;
    private IncomeRecordAdapter2 adapter;
    private long bindId;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_income_record;
    }

    @Override
    public void initView() {
        Window window = this.getWindow();
        // Stretches the window to fill the screen in both directions.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // bindId scopes every request and is passed on to the details screen.
        bindId = getLong("bindId");
        backButton = findViewById(R.id.iv_fanhui);
        titleView = findViewById(R.id.tv_title);
        refreshLayout = findViewById(R.id.sfl_common);
        statusLayout = findViewById(R.id.sl_common);
        RecyclerView recyclerView = findViewById(R.id.rv_common);
        adapter = new IncomeRecordAdapter2(this, 1);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                IncomeRecordBean data = adapter.getItem(position);
                // Only records with a non-empty date open the details screen, which reads the bean
                // at once and sends its date in every request.
                if (null != data && !AppUtils.isEmptyString(data.getDate())) {
                    Intent intent = new Intent(IncomeRecordDialogActivity.this, IncomeDetailsDialogActivity.class);
                    intent.putExtra("bean", data);
                    intent.putExtra("bindId", bindId);
                    IncomeRecordDialogActivity.this.startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets to page 1 so the reply replaces the list.
                adapter.setPageNumber(1);
                fetchRecords();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Uses the page number left by the last successful load as the next page.
                fetchRecords();
            }
        });
        setOnClickListener(backButton, titleView);
    }

    @Override
    public void initData() {
        adapter.setPageNumber(1);
        fetchRecords();
    }

    /**
     * Requests the adapter's current page with 15 rows for the "node_bind" table and bindId; the
     * callbacks read the page number again to tell a first-page reply from a later one.
     */
    private void fetchRecords() {
        EasyHttp.post(this)
                .api(new IncomeRecordApi()
                        .setPage(adapter.getPageNumber())
                        .setLimit(15)
                        .setRelateTable("node_bind")
                        .setRelateId(bindId))
                .request(new OnHttpListener<HttpListData<IncomeRecordBean>>() {
                    @Override
                    public void onFail(Exception e) {
                        // A first-page failure shows the status layout with a retry that reloads
                        // from page 1. A later failure ends load-more as unsuccessful and keeps
                        // the page number, so the next attempt asks for the same page.
                        if (adapter.getPageNumber() == 1) {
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

                    @Override
                    public void onSucceed(HttpListData<IncomeRecordBean> data) {
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // A null body, null data or an empty list shows an empty-state image on
                        // page 1; on later pages it marks the end of the data so load-more stops.
                        if(null == data || null == data.getData() || AppUtils.isEmptyList(data.getData().getList())){
                            if (adapter.getPageNumber() == 1) {
                                showStatusImageWithText(R.mipmap.icon_no_data, getString(R.string.status_layout_no_data), IncomeRecordDialogActivity.this.getResources().getColor(R.color.color_0f0f0f));
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }else {
                            hideStatusLayout();
                            // Page 1 clears the list and replaces it; later pages append to it.
                            if (adapter.getPageNumber() == 1) {
                                adapter.clearData();
                                adapter.setData(data.getData().getList());
                            } else {
                                adapter.addData(data.getData().getList());
                            }
                            // Example: page 1 with rows sets 2; a load-more fetches page 2,
                            // appends it and sets 3; an empty page 3 leaves 3 and stops paging.
                            adapter.setPageNumber(adapter.getPageNumber() + 1);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v == backButton || v == titleView) {
            finish();
            // Zero animation ids close the window with no exit transition.
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
