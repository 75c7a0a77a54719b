/*
 * Shows a paged list of orders from MyTreasureCaveApi, 15 per page, with pull-to-refresh,
 * load-more and a status layout for the empty and error states. The adapter's page number is the
 * shared cursor: refresh and loadData reset it to 1, each non-empty response advances it, and the
 * callbacks read it to choose between finishing a refresh or a load-more and between replacing or
 * appending. Clicking an order opens MyTreasureCaveExtendActivity with that order's works id and
 * title.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;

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
import app.adapter.OrderAdapter3;
import com.ixrovio.metastar.api.MyTreasureCaveApi;
import app.base.BaseActivity;
import com.ixrovio.metastar.bean.OrderBean;
import com.ixrovio.metastar.model.HttpListData;
import app.util.AppUtils;
import com.ixrovio.metastar.views.StatusLayout;

public class NodeActivity extends BaseActivity
        implements StatusLayoutHost {

    private SmartRefreshLayout refreshLayout;
    private OrderAdapter3 orderAdapter;
    private StatusLayout statusLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hi_cirlce;
    }

    @Override
    public void initView() {
        if(getTitleBar() != null) {
            getTitleBar().setTitle(R.string.my_hardware_assets);
        }
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        RecyclerView recyclerView = findViewById(R.id.rv_common);
        orderAdapter = new OrderAdapter3(this);
        orderAdapter.setGrid(false);
        orderAdapter.setOnItemClickListener((recyclerView1, itemView, position) -> onOrderClick(recyclerView1, itemView, position));

        // Resetting to page 1 before loading makes the callback treat the response as a first
        // page, so it replaces the list.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                orderAdapter.setPageNumber(1);
                loadOrders();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more requests the current page number, which the last successful response
                // already advanced.
                loadOrders();
            }
        });
        recyclerView.setAdapter(orderAdapter);
    }

    /**
     * Passes the order's works id and title as the "works_id" and "title" extras.
     */
    private void onOrderClick(RecyclerView recyclerView, View itemView, int position) {
        OrderBean item = orderAdapter.getItem(position);
        if (item == null) return;
        Intent intent = new Intent(this, MyTreasureCaveExtendActivity.class);
        intent.putExtra("works_id", item.getWorks_id());
        intent.putExtra("title", item.getWorks_title());
        startActivity(intent);
    }

    public void loadData() {
        orderAdapter.setPageNumber(1);
        loadOrders();
    }

    private void loadOrders() {
        EasyHttp.post(this)
                .api(new MyTreasureCaveApi()
                .setPage(orderAdapter.getPageNumber())
                .setLimit(15)
                .setPatternType("8")
        )
        .request(new OnHttpListener<HttpListData<OrderBean>>() {
            @Override
            public void onSucceed(HttpListData<OrderBean> result) {
                hideDialog();
                // The page number is still the one requested, because it only advances after the
                // data is applied. For example, the first load uses page 1, replaces the list and
                // moves to 2. Load-more then fetches page 2, appends it and moves to 3.
                if (orderAdapter.getPageNumber() == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                if (result != null && result.getData()!=null && !AppUtils.isEmptyList(result.getData().getList())) {
                    hideStatusLayout();
                    if (orderAdapter.getPageNumber() == 1) {
                        orderAdapter.clearData();/**清除原有数据*/
                        orderAdapter.setData(result.getData().getList());
                    } else {
                        orderAdapter.addData(result.getData().getList());
                    }
                    orderAdapter.setPageNumber(orderAdapter.getPageNumber() + 1);
                }else if (orderAdapter.getPageNumber() == 1) {
                    showEmpty();
                }else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
            @Override
            public void onFail(Exception e) {
                hideDialog();
                // A failed first page shows the error state, whose retry calls loadData. A failed
                // later page leaves the page number unchanged, so the next load-more asks for the
                // same page again.
                if (orderAdapter.getPageNumber() == 1) {
                    refreshLayout.finishRefresh();
                    showError(layout -> loadData());
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    /**
     * Supplies the sl_common StatusLayout that the StatusLayoutHost interface works with.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
