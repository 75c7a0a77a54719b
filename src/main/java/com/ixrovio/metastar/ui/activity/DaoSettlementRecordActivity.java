/*
 * Shows a DAO's settlement records as a paged list, fifteen rows per request, with pull-to-refresh
 * and load-more. initView reads daoId, wires refresh callbacks that reset or keep the adapter's
 * page counter, and attaches a WalletIncomeAdapter; initData then requests page 1. requestList
 * uses the page number stored in the adapter both to pick refresh or load-more completion and to
 * decide whether items replace or extend the list. The number advances after every non-empty page.
 * Status changes go through StatusLayoutUtils via the StatusLayoutHost methods.
 */
package com.ixrovio.metastar.ui.activity;

import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoSettlementRecordApi;
import com.ixrovio.metastar.bean.DaoWalletIncomeBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.WalletIncomeAdapter;
import app.base.BaseActivity;
import app.ui.common.StatusLayoutHost;
import app.ui.common.StatusLayoutUtils;
import app.util.AppUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class DaoSettlementRecordActivity extends BaseActivity implements StatusLayoutHost {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WalletIncomeAdapter adapter;
    /**
     * Read from the "daoId" extra and sent with every page request.
     */
    private long daoId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    public void initView() {

        daoId = getLong("daoId");


        if (getTitleBar() != null) {
            getTitleBar().setTitle(R.string.dao_wallet_settlement_record);
        }

        RecyclerView rv_common = findViewById(R.id.rv_common);
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 so that the response replaces the rows. Load-more
                // reuses the counter that the last successful page advanced.
                adapter.setPageNumber(1);
                requestList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestList();
            }
        });
        // The refresh listeners read adapter only when they fire, so creating it after registering
        // them is enough, as long as this runs before initData.
        adapter = new WalletIncomeAdapter(this);

        rv_common.setAdapter(adapter);
    }

    private void requestList() {
        // Posts the adapter's page number, 15 rows and daoId. The returned items go to the adapter
        // as they are, without conversion.
        EasyHttp.post(this).api(new DaoSettlementRecordApi()
                        .setPage(adapter.getPageNumber())
                        .setRows(15)
                        .setDaoId(daoId))
                .request(new OnHttpListener<HttpListData<DaoWalletIncomeBean>>() {
                    @Override
                    public void onSucceed(HttpListData<DaoWalletIncomeBean> result) {
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // A null result, missing data or empty items stops here without advancing
                        // the page number. Page 1 shows the no-data status, and later pages close
                        // load-more with no more data.
                        if (result == null || result.getData() == null || AppUtils.isEmptyList(result.getData().getItems())) {
                            if (adapter.getPageNumber() == 1) {
                                // 第一页没有数据，显示空视图
                                showContent();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            return;
                        }

                        // 隐藏状态布局
                        hideStatusLayout();
                        // Page 1 clears before setting so that refreshed data replaces stale rows;
                        // later pages append.
                        if (adapter.getPageNumber() == 1) {
                            adapter.clearData();
                            adapter.setData(result.getData().getItems());
                        } else {
                            adapter.addData(result.getData().getItems());
                        }
                        // For example, two successful pages leave the counter at 3 for the next
                        // load-more.
                        adapter.setPageNumber(adapter.getPageNumber() + 1);


                    }

                    @Override
                    public void onFail(Exception e) {
                        // A first-page failure shows the network-or-error status. Its retry calls
                        // initData, which restarts from page 1.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                            showLoadingStatus(new StatusLayout.OnRetryListener() {
                                @Override
                                public void onRetry(StatusLayout statusLayout) {
                                    initData();
                                }
                            });
                        } else {
                            // A later-page failure marks load-more as failed and keeps the page
                            // counter, so the next pull asks for the same page.
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    // StatusLayoutHost 接口方法实现

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void showContent() {
        // Shows the no-data status, which requestList uses when the first page is empty.
        StatusLayoutUtils.showNoDataStatus(this);
    }

    @Override
    public void showLoadingStatus(StatusLayout.OnRetryListener listener) {
        // Shows the network-or-error status. requestList's first-page failure passes in a retry
        // that calls initData.
        StatusLayoutUtils.showNetworkOrErrorStatus(this, listener);
    }

    @Override
    public void showErrorStatus(StatusLayout.OnRetryListener listener) {
        // Shows the empty status with the given retry listener.
        StatusLayoutUtils.showEmptyStatus(this, listener);
    }

    @Override
    public void showErrorStatusWithMessage(String message, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showErrorStatusWithMessage(this, message, listener);
    }

    @Override
    public void showNetworkErrorStatus(int textColor, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showNetworkStatusWithCode(this, textColor, listener);
    }

    @Override
    public void showEmptyStatus(int textColor, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showEmptyStatusWithCode(this, textColor, listener);
    }

    @Override
    public void showStatus(int messageResId, int textColor, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showStatusWithText(this, messageResId, textColor, listener);
    }

    @Override
    public void showStatusImageWithText(int imageResId, String text, int textColor) {
        StatusLayoutUtils.showStatusWithTextColor(this, imageResId, text, textColor);
    }

    @Override
    public void showStatusWithIconText(Drawable icon, CharSequence text, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showStatusWithIcon(this, icon, text, listener);
    }

    @Override
    public void showLoadingAnimationRes(int animationResId) {
        StatusLayoutUtils.showStatusImage(this, animationResId);
    }

    @Override
    public void clearStatus() {
        // Shows the loading animation.
        StatusLayoutUtils.showLoadingAnimation(this);
    }

    @Override
    public void hideStatusLayout() {
        // requestList calls this before filling the adapter with a non-empty page.
        StatusLayoutUtils.hideStatusLayout(this);
    }

    @Override
    public void showStatusWithTextColor(int status, String text, int textColor, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showStatusWithImageAndText(this, status, text, textColor, listener);
    }

    @Override
    public void showStatusWithIcon(Drawable icon, CharSequence text, StatusLayout.OnRetryListener listener, int statusCode) {
        StatusLayoutUtils.showStatusWithIconAndCode(this, icon, text, listener, statusCode);
    }

    @Override
    public void initData() {
        // Resets to page 1 before requesting, so that both the first load and a retry replace the
        // rows.
        adapter.setPageNumber(1);
        requestList();
    }

}
