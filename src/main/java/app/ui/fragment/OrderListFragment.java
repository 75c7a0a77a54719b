/*
 * Shows a paged, two-column list of orders for one pay status and keeps it in sync with the
 * server. requestOrders posts an OrderApi call for the page in pageIndex, 15 rows at a time. Its
 * callback uses pageIndex to decide whether the result replaces the list (page 1) or is appended
 * (later pages). Pull-to-refresh, refresh() and an "order_pay" RxBus event reset pageIndex to 1
 * before requesting, while load-more keeps it. Tapping an order opens one of two detail screens
 * depending on its pay status. The StatusLayoutHost methods all forward to StatusLayoutUtils with
 * this fragment as the host.
 */
package app.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.OrderApi;
import com.ixrovio.metastar.bean.OrderBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.ui.activity.MyOrderActivity;
import com.ixrovio.metastar.ui.activity.OrderDetailsActivity;
import com.ixrovio.metastar.ui.activity.OrderDetailsSuccActivity;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.OrderAdapter;
import app.base.BaseFragment;
import app.ui.common.StatusLayoutHost;
import app.ui.common.StatusLayoutUtils;
import app.util.AppUtils;

/**
 * 订单列表
 */
public class OrderListFragment extends BaseFragment<MyOrderActivity> implements StatusLayoutHost {


    private OrderAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private StatusLayout statusLayout;


    /**
     * Pay status filter, read from the "pay_status" argument in initView. It is sent with every
     * request and also decides whether an "order_pay" event reloads this list.
     */
    private long payStatus;

    /**
     * Page the next request will ask for, starting at 1. It only advances after a non-empty page
     * arrives, so an empty or failed load-more asks for the same page again next time.
     */
    private int pageIndex = 1;


    /**
     * The callbacks read pageIndex when the response arrives. A reset to 1 between request and
     * response would therefore be treated as a first-page result.
     */
    private void requestOrders() {
        EasyHttp.post(this)
                .api(new OrderApi()
                        .setPage(pageIndex)
                        .setLimit(15)
                        .setPayStatus(payStatus))
                .request(new OnHttpListener<HttpListData<OrderBean>>() {
                    @Override
                    public void onSucceed(HttpListData<OrderBean> data) {
                        // Closes the dialog that refresh() opens; the same call runs after
                        // pull-to-refresh and load-more requests.
                        hideDialog();
                        // Stops whichever indicator started this request: the refresh header for
                        // page 1, the load-more footer otherwise.
                        if (pageIndex == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // The response counts as empty when the body is null, its data is null, or
                        // AppUtils.isEmptyList reports the list empty.
                        if (data == null || data.getData() == null || AppUtils.isEmptyList(data.getData().getList())) {
                            // An empty first page shows the empty status. An empty later page
                            // keeps the rows already shown and marks the footer as having no more
                            // data.
                            if (pageIndex == 1) {
                                showEmpty();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            showContent();
                            if (pageIndex == 1) {
                                // Page 1 replaces the adapter contents so a refresh does not leave
                                // earlier rows behind.
                                adapter.clearData();
                                adapter.setData(data.getData().getList());
                            } else {
                                adapter.addData(data.getData().getList());
                            }
                            // Example: page 1 succeeds, so pageIndex becomes 2, and the next
                            // load-more requests page 2.
                            pageIndex++;
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        // A first-page failure shows the error status, whose retry calls refresh()
                        // and so starts again at page 1. A later-page failure only ends the footer
                        // with finishLoadMore(false) and leaves pageIndex unchanged.
                        if (pageIndex == 1) {
                            refreshLayout.finishRefresh();
                            showErrorStatus(new StatusLayout.OnRetryListener() {
                                @Override
                                public void onRetry(StatusLayout layout) {
                                    refresh();
                                }
                            });
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    /**
     * Stores payStatus in the fragment arguments under "pay_status", the key initView reads it
     * back from.
     */
    public static OrderListFragment newInstance(long payStatus) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("pay_status", payStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_common_list;
    }

    @Override
    public void initView() {
        payStatus = getLong("pay_status");
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.sfl_common);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_common);
        adapter = new OrderAdapter(getAttachActivity(), 0);


        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getAttachActivity(), 2));

        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                OrderBean orderBean = adapter.getItem(position);
                if (orderBean == null) {
                    return;
                }
                // Orders with pay status 0 or 2 open OrderDetailsActivity with the id and a
                // "from_type" of 1. Every other status opens OrderDetailsSuccActivity with only
                // the id.
                if (orderBean.getPay_status() == 0 || orderBean.getPay_status() == 2) {
                    Intent intent = new Intent(getContext(), OrderDetailsActivity.class);
                    intent.putExtra("id", orderBean.getId());
                    intent.putExtra("from_type", 1);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), OrderDetailsSuccActivity.class);
                    intent.putExtra("id", orderBean.getId());
                    startActivity(intent);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1 but, unlike refresh(), shows no dialog.
                pageIndex = 1;
                requestOrders();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more requests the page in pageIndex, which the last successful response has
                // already advanced.
                requestOrders();
            }
        });
        recyclerView.setAdapter(adapter);

        // Subscribes with this fragment as the key; onDestroy unregisters the same key.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                if ("order_pay".equals(s)) {
                    // Only lists with pay status -1 or 0 reload when an order is paid. The other
                    // lists ignore the event.
                    if (payStatus == -1 || payStatus == 0) {
                        refresh();
                    }
                }
            }
        });
    }

    /**
     * Shows the dialog that requestOrders' callbacks close, then loads from page 1.
     */
    @Override
    public void refresh() {
        showDialog();
        pageIndex = 1;
        requestOrders();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so RxBus events no longer reach this fragment after it is destroyed.
        RxBus.getDefault().unregister(this);
    }

    // == StatusLayoutHost 接口实现 ==

    @Override
    public StatusLayout getStatusLayout() {
        // Returns the view found in initView. The StatusLayoutUtils calls below receive this
        // fragment as the host, and that is how they reach it.
        return statusLayout;
    }

    @Override
    public void showStatusWithTextColor(int imageRes, String message, int textColor, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showStatusWithTextColor(this, imageRes, message, textColor, listener);
    }

    @Override
    public void showStatus(int imageRes, int statusTextRes, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showStatus(this, imageRes, statusTextRes, onRetryListener);
    }

    @Override
    public void clearStatus() {
        StatusLayoutUtils.clearStatus(this);
    }

    @Override
    public void showErrorStatus(StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showErrorStatus(this, onRetryListener);
    }

    @Override
    public void showLoadingStatus(StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showLoadingStatus(this, onRetryListener);
    }

    @Override
    public void showStatusWithIconText(Drawable icon, CharSequence text, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showStatusWithIconText(this, icon, text, onRetryListener);
    }

    @Override
    public void showNetworkErrorStatus(int textResId, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showNetworkErrorStatus(this, textResId, onRetryListener);
    }

    @Override
    public void showEmptyStatus(int textResId, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showEmptyStatus(this, textResId, onRetryListener);
    }

    @Override
    public void showStatusWithIcon(Drawable icon, CharSequence text, StatusLayout.OnRetryListener onRetryListener, int retryTextRes) {
        StatusLayoutUtils.showStatusWithIcon(this, icon, text, onRetryListener, retryTextRes);
    }

    @Override
    public void showErrorStatusWithMessage(String message, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showErrorStatusWithMessage(this, message, onRetryListener);
    }

    @Override
    public void showLoadingAnimationRes(int animationResId) {
        StatusLayoutUtils.showLoadingAnimationRes(this, animationResId);
    }

    @Override
    public void showContent() {
        // showContent and showEmpty are the two status calls requestOrders' success path makes.
        StatusLayoutUtils.showContent(this);
    }

    @Override
    public void showEmpty() {
        StatusLayoutUtils.showEmpty(this);
    }

    @Override
    public void showStatusImageWithText(int imageRes, String text, int textColor) {
        StatusLayoutUtils.showStatusImageWithText(this, imageRes, text, textColor);
    }
}
