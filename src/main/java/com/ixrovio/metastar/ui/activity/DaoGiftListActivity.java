/*
 * Shows the gift records for the "orderId" extra in a two-column grid. Each load sends the same
 * single request, from the first load and from pull-to-refresh. A successful reply replaces the
 * whole list, because loading more is turned off. An empty reply shows the empty state and a
 * failure shows the loading state, and both retry through initData.
 */
package com.ixrovio.metastar.ui.activity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoGiftListApi;
import com.ixrovio.metastar.bean.OrderBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import app.ui.common.StatusLayoutHost;
import app.adapter.GiftListAdapter;
import app.base.BaseActivity;
import app.util.AppUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

// 道礼物记录页
public class DaoGiftListActivity extends BaseActivity implements StatusLayoutHost {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private GiftListAdapter listAdapter;

    private String orderId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_gift_list;
    }

    @Override
    public void initView() {
        orderId = getString("orderId");
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        RecyclerView recyclerView = findViewById(R.id.rv_common);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        // Only one page is requested, so paging is turned off and each refresh replaces the rows.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                requestOrders();
            }
        });
        listAdapter = new GiftListAdapter(this);
        recyclerView.setAdapter(listAdapter);
    }

    @Override
    public void initData() {
        // initData is also the retry action for the empty and failure states.
        refreshLayout.resetNoMoreData();
        requestOrders();
    }

    private void requestOrders() {
        EasyHttp.post(this)
                .api(new DaoGiftListApi().setOrderId(orderId))
                .request(new OnHttpListener<HttpListData<OrderBean>>() {
                    @Override
                    public void onSucceed(HttpListData<OrderBean> data) {
                        // Stopped on both success and failure, so a pull-to-refresh spinner never
                        // stays up.
                        refreshLayout.finishRefresh();
                        // A null reply, a null payload or an empty list all count as empty.
                        if (data == null || data.getData() == null || AppUtils.isEmptyList(
                                data.getData().getList())) {
                            showEmptyStatus(0, new StatusLayout.OnRetryListener() {
                                @Override
                                public void onRetry(StatusLayout statusLayout) {
                                    initData();
                                }
                            });
                            return;
                        }

                        hideStatusLayout();
                        // Clearing first makes the rows exactly match the new reply instead of
                        // adding to the old rows.
                        listAdapter.clearData();
                        listAdapter.setData(data.getData().getList());
                    }

                    @Override
                    public void onFail(Exception e) {
                        refreshLayout.finishRefresh();
                        // Retry calls initData, which repeats the same request.
                        showLoadingStatus(new StatusLayout.OnRetryListener() {
                            @Override
                            public void onRetry(StatusLayout statusLayout) {
                                initData();
                            }
                        });
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
