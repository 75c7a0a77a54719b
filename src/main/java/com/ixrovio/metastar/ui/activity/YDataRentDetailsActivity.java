/*
 * Shows a paged list from YDataRentListApi for the id passed in the launching intent, with
 * pull-to-refresh, load-more and a status layout for empty and failed loads. initView reads the
 * id, finds the views, creates the adapter and wires the listeners. initData then resets to page 1
 * and sends the first request. The adapter's page number ties the parts together: requestList
 * sends it, a non-empty reply advances it, and a refresh or retry sets it back to 1. Every
 * StatusLayoutHost method forwards to StatusLayoutUtils.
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
import com.ixrovio.metastar.api.YDataRentListApi;
import com.ixrovio.metastar.bean.YDataRentBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.YDataRentAdapter;
import app.base.BaseActivity;
import app.ui.common.StatusLayoutHost;
import app.ui.common.StatusLayoutUtils;
import app.util.AppUtils;

/**
 * 数链租用明细
 */
public class YDataRentDetailsActivity extends BaseActivity implements StatusLayoutHost {

    /**
     * Holds both the rows and the next page number. It is created in initView, so requests sent
     * before initView would have no adapter to read.
     */
    private YDataRentAdapter adapter;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * Taken from the "id" extra in initView and sent with every page request, so all pages are
     * fetched for the same id.
     */
    private long rentId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notification;
    }

    /**
     * Sends the id, the adapter's current page and a page size of 15. The page number is read
     * again when the reply arrives, which tells the callbacks whether this was a first page or a
     * load-more.
     */
    private void requestList() {

        EasyHttp.post(this)
                .api(new YDataRentListApi()
                        .setId(rentId)
                        .setPage(adapter.getPageNumber())
                        .setLimit(15)
                )
                .request(new OnHttpListener<HttpListData<YDataRentBean>>() {
                    @Override
                    public void onSucceed(HttpListData<YDataRentBean> result) {
                        // Page 1 came from initData, a refresh or a retry, so the refresh
                        // indicator is ended; any other page ended a load-more.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // Treats a missing result, missing data and an empty list alike as an
                        // empty page.
                        if (result != null && result.getData() != null && !AppUtils.isEmptyList(result.getData().getList())) {
                            //更新界面
                            hideStatusLayout();
                            if (adapter.getPageNumber() == 1) {
                                // A first page drops the old rows before setting the new ones, so
                                // a refresh never shows a mix.
                                adapter.clearData();
                                adapter.setData(result.getData().getList());
                            } else {
                                adapter.addData(result.getData().getList());
                            }
                            // Only a non-empty page advances the counter. For example, after page
                            // 1 succeeds it becomes 2, and the next load-more asks for page 2.
                            adapter.setPageNumber(adapter.getPageNumber() + 1);
                        } else {
                            //更新界面
                            if (adapter.getPageNumber() == 1) {
                                // showContent forwards to StatusLayoutUtils.showNoDataStatus, so
                                // an empty first page shows that status.
                                showContent();
                            } else {
                                // With no rows on a later page, the list is marked as having no
                                // more data.
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed first page covers the list with the status from
                        // showLoadingStatus and offers a retry through initData.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                            showLoadingStatus(new StatusLayout.OnRetryListener() {

                                @Override
                                public void onRetry(StatusLayout statusLayout) {
                                    initData();
                                }
                            });
                        } else {
                            // The load-more is reported as failed; the page number stays, so the
                            // same page is asked for again.
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    @Override
    public void initData() {
        // Must come before requestList so the reply is handled as page 1.
        adapter.setPageNumber(1);
        requestList();
    }

    @Override
    public void initView() {
        // Read before any request is sent, because requestList passes it with every page.
        rentId = getLong("id");
        if (getTitleBar() != null) {
            getTitleBar().setTitle(getString(R.string.ydata_rent_list));
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_common);
        statusLayout = (StatusLayout) findViewById(R.id.sl_common);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.sfl_common);

        adapter = new YDataRentAdapter(this);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts from page 1 with the same id.
                adapter.setPageNumber(1);
                requestList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the page number left by the last successful load.
                requestList();
            }
        });

        recyclerView.setAdapter(adapter);

    }

    @Override
    public StatusLayout getStatusLayout() {
        // Null until initView has found the view.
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

    @Override
    public void showLoadingStatus(StatusLayout.OnRetryListener onRetryListener) {
        // Called by requestList on a failed first page; it forwards to
        // StatusLayoutUtils.showNetworkOrErrorStatus.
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

    @Override
    public void showContent() {
        // Called by requestList on an empty first page; it forwards to
        // StatusLayoutUtils.showNoDataStatus.
        StatusLayoutUtils.showNoDataStatus(this);
    }

    @Override
    public void showStatusWithIcon(Drawable drawable, CharSequence charSequence, StatusLayout.OnRetryListener onRetryListener, int code) {
        StatusLayoutUtils.showStatusWithIconAndCode(this, drawable, charSequence, onRetryListener, code);
    }

    @Override
    public void hideStatusLayout() {
        // Runs on each non-empty page so the rows are visible.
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
