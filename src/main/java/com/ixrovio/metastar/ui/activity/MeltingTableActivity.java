/*
 * Shows a paged list of entries for the melting id passed as the id extra, with pull-to-refresh
 * and load-more. The adapter holds the next page number. Refresh resets it to 1, each non-empty
 * response replaces or appends data and advances it, and load-more requests whatever page it
 * currently holds. Tapping a row opens MeltingTableDetailsActivity with that row's bean, and
 * failures on the first page switch the status layout to a retry state.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MeltingTableAdapter;
import app.base.BaseActivity;
import app.ui.common.StatusLayoutHost;
import app.util.AppUtils;

import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.MeltingTableApi;
import com.ixrovio.metastar.bean.MeltingTableBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

public class MeltingTableActivity extends BaseActivity implements StatusLayoutHost {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private MeltingTableAdapter adapter;
    /**
     * Sent as the id of every list request.
     */
    private long meltingId;

    @Override
    public void initData() {
        // Clearing the no-more-data flag lets load-more work again after an earlier empty page;
        // initData also serves as the retry action, and it does not reset the page number itself.
        refreshLayout.resetNoMoreData();
        requestList();
    }

    @Override
    public void initView() {
        meltingId = getLong("id");
        setTitle(getString(R.string.melting_table));
        RecyclerView recyclerView = findViewById(R.id.rv_common);
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        adapter = new MeltingTableAdapter(this);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                MeltingTableBean meltingTableBean = adapter.getItem(position);
                if(meltingTableBean == null) return;
                Intent intent = new Intent(MeltingTableActivity.this, MeltingTableDetailsActivity.class);
                intent.putExtra("bean", meltingTableBean);
                startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the success handler replace the list rather than
                // append to it.
                adapter.setPageNumber(1);
                requestList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more sends the page number left by the last successful response.
                requestList();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public int getLayoutId() {
        // The shared layout supplies the rv_common, sl_common and sfl_common views that initView
        // looks up.
        return R.layout.activity_notification;
    }
    //请求列表
    private void requestList(){
        // Each request asks for 15 rows of the adapter's current page.
        EasyHttp.post(this)
                .api(new MeltingTableApi()
                        .setPage(adapter.getPageNumber())
                        .setRows(15)
                        .setId(this.meltingId)
                )
                .request(new OnHttpListener<HttpListData<MeltingTableBean>>() {
                    @Override
                    public void onFail(Exception e) {
                        // A failed first page ends the refresh and shows a status with a retry
                        // that reruns initData; a failed later page only marks load-more as failed
                        // and keeps the rows already loaded.
                        if (adapter.getPageNumber() == 1){
                            refreshLayout.finishRefresh();
                            showLoadingStatus(new StatusLayout.OnRetryListener() {
                                @Override
                                public void onRetry(StatusLayout layout) {
                                    initData();
                                }
                            });
                        } else refreshLayout.finishLoadMore(false);
                    }

                    @Override
                    public void onSucceed(HttpListData<MeltingTableBean> result) {
                        if (adapter.getPageNumber() == 1) refreshLayout.finishRefresh();
                        else refreshLayout.finishLoadMore();
                        // Non-empty items hide the status layout; page 1 replaces the list, later
                        // pages append, and the page number then advances by one, so after page 1
                        // succeeds the next load-more asks for page 2.
                        if (result != null && result.getData() != null && !AppUtils.isEmptyList(result.getData().getItems())) {
                            hideStatusLayout();
                            if (adapter.getPageNumber() == 1) {
                                adapter.clearData();
                                adapter.setData(result.getData().getItems());
                            } else adapter.addData(result.getData().getItems());
                            adapter.setPageNumber(adapter.getPageNumber() + 1);
                        } else {
                            // An empty first page clears the list and shows the content state; an
                            // empty later page stops further load-more.
                            if (adapter.getPageNumber() == 1) {
                                adapter.clearData();
                                showContent();
                            } else refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }

                });
    }
}
