/*
 * Shows the user's promotion records as a paged, pull-to-refresh list, and tapping a record opens
 * its details screen. The adapter keeps the page number: a refresh sets it to 1, load-more sends
 * it unchanged, and each successful non-empty response advances it by one. Page 1 results replace
 * the list and later pages are appended. An empty first page shows the empty state and an empty
 * later page stops load-more. A failed first page shows an error whose retry calls initData.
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
import com.ixrovio.metastar.api.PromoteApi;
import com.ixrovio.metastar.bean.PromoteBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import app.ui.common.StatusLayoutHost;
import app.adapter.PromoteRecordAdapter;
import app.base.BaseActivity;
import com.hjq.base.BaseAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.util.AppUtils;

// 推广列表
public class PromoteRecordActivity extends BaseActivity implements StatusLayoutHost {

    private StatusLayout statusLayout;

    private SmartRefreshLayout refreshLayout;

    private PromoteRecordAdapter adapter;

    @Override
    public int getLayoutId() {
        // Shares the list layout whose status, refresh and recycler views are looked up by id
        // below.
        return R.layout.activity_notification;
    }

    @Override
    public void initView() {

        if (getTitleBar() != null) {
            getTitleBar().setTitle(getString(R.string.lord_center_promotion_record));
        }

        RecyclerView recyclerView = findViewById(R.id.rv_common);

        statusLayout = findViewById(R.id.sl_common);

        refreshLayout = findViewById(R.id.sfl_common);

        adapter = new PromoteRecordAdapter(this);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the next success replace the list instead of
                // appending.
                adapter.setPageNumber(1);
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page sent here was already advanced by the previous success, so it fetches
                // the following page.
                loadData();
            }
        });

        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                PromoteBean bean = adapter.getItem(position);
                if (bean == null) {
                    return;
                }
                Intent intent = new Intent(PromoteRecordActivity.this, PromoteRecordDetailsActivity.class);
                // The whole record is passed as the "bean" extra, so the details screen gets it
                // without another request and PromoteBean must be Parcelable or Serializable.
                intent.putExtra("bean", bean);
                PromoteRecordActivity.this.startActivity(intent);
            }

        });
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void initData() {
        // No loading dialog is used here; the refresh header's animation shows progress instead.
        refreshLayout.autoRefresh();
        loadData();
    }

    private void loadData() {

        // Requests 15 records per page.
        EasyHttp.post(this)
                .api(new PromoteApi().setPage(adapter.getPageNumber()).setLimit(15))
                .request(new OnHttpListener<HttpListData<PromoteBean>>() {

                    @Override
                    public void onSucceed(HttpListData<PromoteBean> data) {
                        // Checked before the page number is advanced, so page 1 means this
                        // response answers a refresh or first load.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        if (data != null && data.getData() != null && !AppUtils.isEmptyList(data.getData().getItems())) {
                            showComplete();
                            if (adapter.getPageNumber() == 1) {
                                adapter.clearData();
                                adapter.setData(data.getData().getItems());
                            } else {
                                adapter.addData(data.getData().getItems());
                            }
                            // Example: the first load returns records, the list is replaced and
                            // the page becomes 2; the next load-more asks for page 2, and an empty
                            // page 2 calls finishLoadMoreWithNoMoreData with the page left at 2.
                            adapter.setPageNumber(adapter.getPageNumber() + 1);
                        } else {
                            if (adapter.getPageNumber() == 1) {
                                showEmpty();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                            // Retrying goes back through initData, which restarts the refresh
                            // animation and reloads.
                            showError(statusLayout -> {
                                initData();
                            });
                        } else {
                            // Marks load-more as failed without changing the page, so pulling
                            // again retries the same page.
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                });

    }

    @Override
    public StatusLayout getStatusLayout() {
        // Returns the status layout that the showComplete, showEmpty and showError calls use.
        return statusLayout;
    }


}
