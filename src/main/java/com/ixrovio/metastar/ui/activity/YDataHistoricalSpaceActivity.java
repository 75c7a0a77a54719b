/*
 * Shows a paged list fetched from YDataSpaceListApi in a RecyclerView, with pull-to-refresh,
 * load-more and a status layout for empty and failed loads. initView finds the views, creates the
 * adapter and wires the refresh and load-more listeners. initData then resets to page 1 and calls
 * requestList. The adapter's page number is the shared state: every request sends it, a non-empty
 * reply advances it, and a refresh or initData sets it back to 1. The StatusLayoutHost methods all
 * forward to StatusLayoutUtils, and the request callbacks choose among them by whether the page
 * was the first.
 */
package com.ixrovio.metastar.ui.activity;

import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.YDataSpaceListApi;
import com.ixrovio.metastar.bean.HistoryWIthdrawlBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.HistoryWithdrawlAdapter;
import app.base.BaseActivity;
import app.ui.common.StatusLayoutHost;
import app.ui.common.StatusLayoutUtils;
import app.util.AppUtils;

public class YDataHistoricalSpaceActivity extends BaseActivity implements StatusLayoutHost {

    /**
     * Holds the rows and the next page number to request. It is created in initView, so initData
     * and requestList depend on initView having run first.
     */
    private HistoryWithdrawlAdapter adapter;
    /**
     * Found in initView and handed out by getStatusLayout; it is null before then.
     */
    private StatusLayout statusLayout;
    /**
     * Each callback ends the refresh indicator for page 1 and the load-more indicator for later
     * pages.
     */
    private SmartRefreshLayout refreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notification;
    }

    /**
     * Posts one request for the adapter's current page, 15 rows at a time, and handles the reply
     * asynchronously. The page number only moves on a non-empty reply. For example, after pages 1
     * and 2 load it is 3; a failed load-more leaves it at 3, so the next attempt asks for page 3
     * again.
     */
    private void requestList() {

        EasyHttp.post(this)
                .api(new YDataSpaceListApi()
                        .setPage(adapter.getPageNumber())
                        .setLimit(15)
                )
                .request(new OnHttpListener<HttpListData<HistoryWIthdrawlBean>>() {
                    @Override
                    public void onSucceed(HttpListData<HistoryWIthdrawlBean> result) {
                        // Page 1 means the call came from initData or a pull-to-refresh, so the
                        // refresh indicator is the one to end.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // A null result, null data and an empty list are all treated as no rows.
                        if (result != null && result.getData() != null && !AppUtils.isEmptyList(result.getData().getList())) {
                            //更新界面
                            hideStatusLayout();
                            if (adapter.getPageNumber() == 1) {
                                // Clearing first makes a refresh replace the shown rows rather
                                // than append to them.
                                adapter.clearData();
                                adapter.setData(result.getData().getList());
                            } else {
                                adapter.addData(result.getData().getList());
                            }
                            // Advancing only after rows arrive means the next load-more asks for
                            // the page after the one just shown.
                            adapter.setPageNumber(adapter.getPageNumber() + 1);
                        } else {
                            //更新界面
                            if (adapter.getPageNumber() == 1) {
                                // An empty first page shows the status that
                                // StatusLayoutUtils.showNoDataStatus sets up, reached through
                                // showContent.
                                showContent();
                            } else {
                                // An empty later page puts the layout into its no-more-data state,
                                // so load-more stops being offered.
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed first page shows the status set up by showLoadingStatus. Its
                        // retry runs initData, which restarts from page 1.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                            showLoadingStatus(new StatusLayout.OnRetryListener() {

                                @Override
                                public void onRetry(StatusLayout statusLayout) {
                                    initData();
                                }
                            });
                        } else {
                            // Passing false reports the load-more as failed; the page number is
                            // left as it was.
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    @Override
    public void initData() {
        // Resetting to 1 before requesting makes the callbacks treat the reply as a fresh first
        // page.
        adapter.setPageNumber(1);
        requestList();
    }

    @Override
    public void initView() {

        if (getTitleBar() != null) {
            getTitleBar().setTitle(getString(R.string.ydata_expand_history));
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_common);
        statusLayout = (StatusLayout) findViewById(R.id.sl_common);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.sfl_common);

        adapter = new HistoryWithdrawlAdapter(this);
        adapter.setType(1);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh restarts at page 1, so a successful reply replaces the rows.
                adapter.setPageNumber(1);
                requestList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Leaves the page number alone, because after the last success it already points
                // at the next page.
                requestList();
            }
        });

        recyclerView.setAdapter(adapter);


    }

    @Override
    public StatusLayout getStatusLayout() {
        // Returns the view found in initView, which StatusLayoutUtils drives for every status call
        // below.
        return statusLayout;
    }

    @Override
    public void showStatus(int imageId, int messageId, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showStatusWithText(this, imageId, messageId, onRetryListener);
    }

    @Override
    public void clearStatus() {
        StatusLayoutUtils.showLoadingAnimation(this);
    }

    @Override
    public void showErrorStatus(StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showEmptyStatus(this, onRetryListener);
    }

    @Override
    public void showStatusWithTextColor(int imageId, String message, int errorMessageColor, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showStatusWithImageAndText(this, imageId, message, errorMessageColor, onRetryListener);
    }

    /**
     * Called by requestList when the first page fails; it forwards to
     * StatusLayoutUtils.showNetworkOrErrorStatus with the retry listener.
     */
    @Override
    public void showLoadingStatus(StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showNetworkOrErrorStatus(this, onRetryListener);
    }

    @Override
    public void showNetworkErrorStatus(int messageColor, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showNetworkStatusWithCode(this, messageColor, onRetryListener);
    }

    @Override
    public void showEmptyStatus(int code, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showEmptyStatusWithCode(this, code, onRetryListener);
    }

    /**
     * Called by requestList when the first page is empty; it forwards to
     * StatusLayoutUtils.showNoDataStatus.
     */
    @Override
    public void showContent() {
        StatusLayoutUtils.showNoDataStatus(this);
    }

    @Override
    public void showStatusWithIcon(Drawable drawable, CharSequence charSequence, StatusLayout.OnRetryListener onRetryListener, int code) {
        StatusLayoutUtils.showStatusWithIconAndCode(this, drawable, charSequence, onRetryListener, code);
    }

    /**
     * Called for every non-empty page so the status layout stops covering the list.
     */
    @Override
    public void hideStatusLayout() {
        StatusLayoutUtils.hideStatusLayout(this);
    }

    @Override
    public void showErrorStatusWithMessage(String message, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showErrorStatusWithMessage(this, message, onRetryListener);
    }

    @Override
    public void showStatusWithIconText(Drawable drawable, CharSequence charSequence, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showStatusWithIcon(this, drawable, charSequence, onRetryListener);
    }

    @Override
    public void showLoadingAnimationRes(int animationResId) {
        StatusLayoutUtils.showStatusImage(this, animationResId);
    }

    @Override
    public void showStatusImageWithText(int imageId, String message, int color) {
        StatusLayoutUtils.showStatusWithTextColor(this, imageId, message, color);
    }
}
