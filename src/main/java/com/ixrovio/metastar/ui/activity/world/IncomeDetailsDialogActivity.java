/*
 * Full-screen window that lists the income entries of one date for one binding, loaded page by
 * page from IncomeRecordDetailsApi, with a summary header above the list. The caller passes the
 * record under "bean" and the binding id under "bindId"; initView reads both and wires
 * pull-to-refresh and load-more to fetchRecords, and initData starts the first load. The adapter's
 * page number is the shared state: refresh and initData reset it to 1, fetchRecords sends it, and
 * only a non-empty success advances it. The same number decides whether a reply replaces the list
 * or extends it.
 */
package com.ixrovio.metastar.ui.activity.world;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.IncomeRecordDetailsApi;
import com.ixrovio.metastar.bean.IncomeBean;
import com.ixrovio.metastar.bean.IncomeRecordBean;
import com.ixrovio.metastar.bean.IncomeRecordDetailsBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.IncomeRecordAdapter3;
import app.ui.common.StatusLayoutHost;
import app.util.AppUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.base.BaseActivity;

public class IncomeDetailsDialogActivity extends BaseActivity implements StatusLayoutHost {
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private ImageView backButton;
    private TextView titleView;
    private IncomeRecordAdapter3 adapter;
    private IncomeRecordBean record;
    private long bindId;
    private TextView detailsView;
    private TextView priceView;
    private LinearLayout titleLayout;


    @Override
    public int getLayoutId() {
        return R.layout.activity_income_details_dialog;
    }

    @Override
    public void initView() {
        // record must be in the extras, because it is dereferenced at once for the date label and
        // again in every request.
        record = (IncomeRecordBean) getSerializable("bean");
        bindId = getLong("bindId");
        Window window = this.getWindow();
        // Stretches the window to fill the screen in both directions.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backButton = findViewById(R.id.iv_fanhui);
        titleView = findViewById(R.id.tv_title);
        TextView dateView = findViewById(R.id.tv_date);
        dateView.setText(record.getDate_name());
        priceView = findViewById(R.id.tv_price);
        detailsView = findViewById(R.id.tv_details);
        refreshLayout = findViewById(R.id.sfl_common);
        statusLayout = findViewById(R.id.sl_common);
        titleLayout = findViewById(R.id.ll_title);
        RecyclerView recyclerView = findViewById(R.id.rv_common);
        adapter = new IncomeRecordAdapter3(this, 1);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets to the first page so the reply replaces the list instead of being
                // appended.
                adapter.setPageNumber(1);
                fetchRecords();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No reset here: the page number left by the last successful load is the next page
                // to request.
                fetchRecords();
            }
        });
        recyclerView.setAdapter(adapter);
        setOnClickListener(backButton, titleView);
    }

    @Override
    public void initData() {
        adapter.setPageNumber(1);
        fetchRecords();
    }

    /**
     * Each request carries the current page, 15 rows, the "node_bind" table with bindId and the
     * record's date; the callbacks read the page number again to choose which refresh indicator to
     * close.
     */
    private void fetchRecords() {
        EasyHttp.post(this)
                .api(new IncomeRecordDetailsApi()
                        .setPage(adapter.getPageNumber())
                        .setLimit(15)
                        .setRelateTable("node_bind")
                        .setRelateId(bindId)
                        .setDate(record.getDate())
                        .setDownUid("0"))
                .request(new OnHttpListener<HttpListData<IncomeRecordDetailsBean>>() {
                    @Override
                    public void onFail(Exception e) {
                        // The header row is hidden on every failure, on the first page or a later
                        // one.
                        titleLayout.setVisibility(View.GONE);
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                            // After a first-page failure, the status layout offers a retry that
                            // restarts from page 1 through initData.
                            showLoadingStatus(new StatusLayout.OnRetryListener() {
                                @Override
                                public void onRetry(StatusLayout layout) {
                                    initData();
                                }
                            });
                        } else {
                            // false ends the load-more as unsuccessful; the page number stays the
                            // same, so the next load-more asks for the same page.
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onSucceed(HttpListData<IncomeRecordDetailsBean> data) {
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // A null body, null data or an empty list means nothing new: on page 1 an
                        // empty state takes the list's place, and on later pages the end is marked
                        // so load-more stops.
                        if(null == data || null == data.getData() || AppUtils.isEmptyList(data.getData().getList())){
                            if (adapter.getPageNumber() == 1) {
                                showStatusImageWithText(R.mipmap.icon_no_data, getString(R.string.status_layout_no_data), IncomeDetailsDialogActivity.this.getResources().getColor(R.color.color_0f0f0f));
                                titleLayout.setVisibility(View.GONE);
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }else {
                            // The header is rebound from every non-empty reply, so it shows the
                            // totals from the latest page fetched.
                            bindIncome(data.getData().getIncome());
                            titleLayout.setVisibility(View.VISIBLE);
                            hideStatusLayout();
                            if (adapter.getPageNumber() == 1) {
                                adapter.clearData();
                                adapter.setData(data.getData().getList());
                            } else {
                                adapter.addData(data.getData().getList());
                            }
                            // Example: page 1 with rows fills the list and sets 2; a load-more
                            // then fetches page 2, appends it and sets 3; an empty page 3 stops
                            // paging and leaves 3.
                            adapter.setPageNumber(adapter.getPageNumber() + 1);
                        }
                    }
                });
    }

    private void bindIncome(final IncomeBean data){
        priceView.setText(data.getSum_val());
        // With zero or negative withdrawals, the one-argument text with only the income count is
        // used; otherwise both counts fill the two-argument text.
        if(data.getWithdrawal_num() <= 0){
            detailsView.setText(String.format(getString(R.string.lord_center_tips1), data.getIncome_num()));
        }else {
            detailsView.setText(String.format(getString(R.string.lord_center_tips), data.getIncome_num(), data.getWithdrawal_num()));
        }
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
        // Returns the layout found in initView, for the StatusLayoutHost contract.
        return statusLayout;
    }
}
