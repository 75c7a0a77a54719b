/*
 * Shows a paged history list for the selected tab (type 1 or 2), together with month and total
 * figures for both sides, in a window stretched to full screen. Pull-to-refresh, tab switches and
 * the retry action reset the adapter's page to 1 before calling loadHistory, while load-more calls
 * it with the current page. The adapter's page number is shared state: it picks the page
 * requested, whether rows replace or extend the list, and it advances only after a non-empty page
 * arrives. Every request takes a new sequence number, so a reply overtaken by a newer request is
 * dropped. The status-layout methods pass through to the StatusLayoutHost defaults.
 */
package com.ixrovio.metastar.ui.activity.world;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.MintWorldHistoryListApi;
import com.ixrovio.metastar.bean.world.WorldHistoryBean;
import com.ixrovio.metastar.bean.world.WorldHistoryHeaderBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import app.ui.common.StatusLayoutHost;
import app.adapter.world.HistoryAdapter;
import app.util.AppUtils;

/**
 * desc   : 兑换纪录
 */
public class MintExchangeHistoryDialogActivity extends app.base.BaseActivity implements StatusLayoutHost  {

    private ImageView backIcon;
    private TextView monthSoldTitle;
    private TextView monthSold;
    private TextView totalSold;
    private TextView monthBuyTitle;
    private TextView monthBuy;
    private TextView totalBuy;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private ShapeLinearLayout soldTab;
    private ShapeLinearLayout buyTab;
    private TextView totalSoldTitle;
    private TextView totalBuyTitle;
    /**
     * Holds the listed rows and the page number that loadHistory requests. It is created in
     * initView, so loadHistory must not run before initView.
     */
    private HistoryAdapter historyAdapter;

    //类型 1:售出售 2:入购买
    private int tabType = 1;

    // Bumped on every request so a reply that is no longer the latest is ignored.
    private int requestSeq;

    /**
     * Posts one request for 15 rows of the adapter's current page and the current tabType. Each
     * callback first checks whether a newer request has started since this one was sent.
     */
    private void loadHistory() {
        // The incremented value is this request's ticket. Any later call raises requestSeq, so a
        // reply whose ticket no longer matches is stale.
        final int seq = ++requestSeq;
        // The page at send time is kept only for stale replies. If such a reply was for page 2 or
        // later, it still ends the load-more footer so the footer does not keep spinning.
        final int page = historyAdapter.getPageNumber();
        EasyHttp.post(this).api(new MintWorldHistoryListApi().setPage(historyAdapter.getPageNumber())
                .setLimit(15)
                .setHistoryType(tabType)
        ).request(new OnHttpListener() {

            @Override
            public void onFail(Exception e) {
                // A stale failure must not change the list or the status view, because the newer
                // request owns both.
                if (seq != requestSeq) {
                    if (page != 1) {
                        refreshLayout.finishLoadMore();
                    }
                    return;
                }
                // A failure on page 1 shows the error status, and its retry restarts from page 1
                // through refreshData. Failures on later pages keep the rows already listed.
                if (historyAdapter.getPageNumber() == 1) {
                    // Ends the pull-to-refresh animation before the status view replaces the list.
                    refreshLayout.finishRefresh();
                    // The retry goes through refreshData, which resets the page to 1 and issues a
                    // new sequence number.
                    showLoadingStatus(layout -> {
                        refreshData();
                    });
                } else {
                    // The load-more is marked as failed and the page number is not advanced, so
                    // the next load-more asks for the same page again.
                    refreshLayout.finishLoadMore(false);

                }
            }

            @Override
            public void onSucceed(Object result) {
                // A stale success is dropped the same way as a stale failure, so rows from an
                // earlier tab or page never reach the adapter.
                if (seq != requestSeq) {
                    if (page != 1) {
                        refreshLayout.finishLoadMore();
                    }
                    return;
                }
                // The raw result is cast to the list type. This assumes the API returns
                // HttpListData of WorldHistoryBean.
                handleData((HttpListData<WorldHistoryBean>) result);
            }

            // Uses the adapter's current page, not the captured one. This matches because stale
            // replies return before reaching it.
            public void handleData(HttpListData<WorldHistoryBean> data) {
                // Page 1 came from a refresh, so the refresh animation is ended. Later pages came
                // from load-more.
                if (historyAdapter.getPageNumber() == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }

                // A null body or payload clears the list on page 1 and marks the end of data on
                // later pages. A present payload whose list is empty on a later page only ends the
                // footer and does not mark the end of data.
                if (data != null && data.getData() != null) {
                    if (!AppUtils.isEmptyList(data.getData().getList())) {
                        hideStatus();
                        // Page 1 replaces the old rows. Later pages are appended after them.
                        if (historyAdapter.getPageNumber() == 1) {
                            historyAdapter.clearData();
                            historyAdapter.setData(data.getData().getList());
                        } else {
                            historyAdapter.addData(data.getData().getList());
                        }
                        // The page advances only after rows arrive. For example, page 1 with 15
                        // rows sets the page to 2, so the next load-more requests page 2.
                        historyAdapter.setPageNumber(historyAdapter.getPageNumber() + 1);
                    } else if (historyAdapter.getPageNumber() == 1) {
                        // An empty first page clears the rows from a previous tab or refresh. The
                        // status view is left as it was.
                        historyAdapter.clearData();
                    }

                    //---月售出/总售出
                    if (!AppUtils.isEmptyList(data.getData().getHeaderList())) {
                        // The figures are set only when there are at least two header groups, with
                        // the sale group at index 0 and the buy group at index 1. Each group needs
                        // at least two items, the month figure at 0 and the total at 1. Otherwise
                        // the labels keep their previous text.
                        if (data.getData().getHeaderList().size() >= 2) {
                            WorldHistoryHeaderBean saleHeaderBean = data.getData().getHeaderList().get(0);
                            if (!AppUtils.isEmptyList(saleHeaderBean.getList())) {
                                if (saleHeaderBean.getList().size() >= 2) {
                                    monthSoldTitle.setText(saleHeaderBean.getList().get(0).getName());
                                    // Removes the yen sign from the value before it is shown.
                                    monthSold.setText(saleHeaderBean.getList().get(0).getValue().replace("\u00a5", ""));
                                    totalSoldTitle.setText(saleHeaderBean.getList().get(1).getName());
                                    totalSold.setText(saleHeaderBean.getList().get(1).getValue().replace("\u00a5", ""));
                                }
                            }

                            //---月购买/总购买
                            WorldHistoryHeaderBean buyHeaderBean = data.getData().getHeaderList().get(1);
                            if (!AppUtils.isEmptyList(buyHeaderBean.getList())) {
                                if (buyHeaderBean.getList().size() >= 2) {
                                    monthBuyTitle.setText(buyHeaderBean.getList().get(0).getName());
                                    monthBuy.setText(buyHeaderBean.getList().get(0).getValue().replace("\u00a5", ""));
                                    totalBuyTitle.setText(buyHeaderBean.getList().get(1).getName());
                                    totalBuy.setText(buyHeaderBean.getList().get(1).getValue().replace("\u00a5", ""));
                                }
                            }
                        }
                    }

                } else {
                    if (historyAdapter.getPageNumber() == 1) {
                        historyAdapter.clearData();
                        showContent();

                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();

                    }
                }


            }
        });
    }

    @Override
    public void refreshData() {

        // Used by the retry action and by tab switches. The reset must happen before loadHistory
        // reads the page number.
        historyAdapter.setPageNumber(1);
        loadHistory();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mint_exchange_history;
    }

    @Override
    public void initView() {
        // Stretches the window to the full width and height of the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backIcon = findViewById(R.id.iv_fanhui);
        monthSoldTitle = findViewById(R.id.tv_month_sold_title);
        monthSold = findViewById(R.id.tv_month_sold);
        totalSold = findViewById(R.id.tv_total_sold);
        monthBuyTitle = findViewById(R.id.tv_month_buy_title);
        monthBuy = findViewById(R.id.tv_month_buy);
        totalBuy = findViewById(R.id.tv_total_buy);
        statusLayout = findViewById(R.id.sl_exchange_history);
        refreshLayout = findViewById(R.id.srf_exchange_history);
        soldTab = findViewById(R.id.sll_sold);
        buyTab = findViewById(R.id.sll_buy);
        totalSoldTitle = findViewById(R.id.tv_total_sold_title);
        totalBuyTitle = findViewById(R.id.tv_total_buy_title);
        RecyclerView historyRecyclerView = findViewById(R.id.rv_exchange_history);
        // The adapter is assigned here, inside the setAdapter call, before any listener can call
        // loadHistory.
        historyRecyclerView.setAdapter(historyAdapter = new HistoryAdapter(this));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Does the same as refreshData: the list restarts from page 1.
                historyAdapter.setPageNumber(1);
                loadHistory();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the page that handleData set after the last non-empty reply.
                loadHistory();
            }
        });
        // Routes taps on the back icon and the two tabs to onClick.
        setOnClickListener(backIcon,soldTab,buyTab);

    }



    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onClick(View v) {
        if (v == backIcon) {
            // 结束当前的 Activity
            finish();
            // 屏蔽 Activity 的过渡动画
            overridePendingTransition(0, 0);
        }else if (v == soldTab){
            // Acts only when switching away from the other tab, so tapping the active tab does not
            // reload. The stroke colours mark the selected tab, then page 1 is loaded for the new
            // type. The sequence number causes any reply still pending for the old tab to be
            // ignored.
            if (tabType == 2) {
                tabType = 1;
                soldTab.getShapeDrawableBuilder().setStrokeColor(getResources().getColor(R.color.color_34DFFF)).intoBackground();
                buyTab.getShapeDrawableBuilder().setStrokeColor(getResources().getColor(R.color.color_262626)).intoBackground();
                refreshData();
            }
        }else if (v == buyTab) {
            // Mirrors the sold-tab branch with the two tabs swapped.
            if (tabType == 1) {
                tabType = 2;
                buyTab.getShapeDrawableBuilder().setStrokeColor(getResources().getColor(R.color.color_34DFFF)).intoBackground();
                soldTab.getShapeDrawableBuilder().setStrokeColor(getResources().getColor(R.color.color_262626)).intoBackground();
                refreshData();
            }
        }
    }


    /**
     * This method and the overrides below it only call the StatusLayoutHost defaults, which act on
     * the layout returned by getStatusLayout.
     */
    @Override
    public void showLoadingStatus(StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showLoadingStatus(listener);
    }

    @Override
    public void showContent() {
        StatusLayoutHost.super.showContent();
    }

    @Override
    public void showStatus(int imageId, int messageId, StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showStatus(imageId, messageId, listener);
    }

    @Override
    public void showStatusWithTextColor(int imageId, String message, int textColor, StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showStatusWithTextColor(imageId, message, textColor, listener);
    }

    @Override
    public void showStatusWithIcon(Drawable icon, CharSequence message, StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showStatusWithIcon(icon, message, listener);
    }

    @Override
    public void showStatusWithIcon(Drawable icon, CharSequence message, StatusLayout.OnRetryListener listener, int style) {
        StatusLayoutHost.super.showStatusWithIcon(icon, message, listener, style);
    }

    @Override
    public void showErrorStatus(int code, StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showErrorStatus(code, listener);
    }

    @Override
    public void showEmptyStatus(int code, StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showEmptyStatus(code, listener);
    }

    @Override
    public void hideStatus() {
        StatusLayoutHost.super.hideStatus();
    }

    @Override
    public void showErrorStatusWithMessage(String message, StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showErrorStatusWithMessage(message, listener);
    }

    @Override
    public void clearStatus() {
        StatusLayoutHost.super.clearStatus();
    }

    @Override
    public void showProgress(int progress) {
        StatusLayoutHost.super.showProgress(progress);
    }

    @Override
    public void showStatusImageWithText(int imageId, String message, int textColor) {
        StatusLayoutHost.super.showStatusImageWithText(imageId, message, textColor);
    }

    @Override
    public void showRetryStatus(StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showRetryStatus(listener);
    }
}
