/*
 * Shows a paged list of AI session detail rows bounded by the from and to values passed in by the
 * records screen, titled with the passed name. initView reads those values, wires pull-to-refresh
 * and load-more, and attaches the adapter without any item click handler. Refresh and reload set
 * the adapter's page number to 1 before calling requestDetails, while load-more requests whatever
 * page the adapter holds. The response handler uses that page number to choose between replacing
 * and appending rows, and then advances it. Each StatusLayoutHost override forwards to a
 * StatusLayoutUtils helper with this activity as the host.
 */
package com.ixrovio.metastar.ui.activity;

import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.AiSessionRecordDetailsApi;
import com.ixrovio.metastar.bean.AiSessionRecordDetailsBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.ui.common.StatusLayoutUtils;
import app.ui.common.StatusLayoutHost;
import app.adapter.AiSessionRecordDetailsAdapter;
import app.util.AppUtils;
import app.base.BaseActivity;

import okhttp3.Call;

public class AiSessionRecordingDetailsActivity extends BaseActivity implements StatusLayoutHost {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private AiSessionRecordDetailsAdapter adapter;
    /**
     * Start and end bounds, copied unchanged into every details request as from and to; their
     * format is whatever the records screen sent.
     */
    private String startTime;
    private String endTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notification;
    }


    @Override
    public void initView() {
        // All three values come from the row tapped on the records screen, which puts them under
        // these same keys.
        String userName = getString("name");
        startTime = getString("from");
        endTime = getString("to");

        if (getTitleBar() != null)
            getTitleBar().setTitle(userName);

        RecyclerView recyclerView = findViewById(R.id.rv_common);
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);

        adapter = new AiSessionRecordDetailsAdapter(this);
        // Pull-to-refresh restarts at page 1, so the next successful response replaces the list
        // instead of extending it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                adapter.setPageNumber(1);
                requestDetails();
            }
        });
        // Load-more leaves the page number alone and requests the page the last successful
        // response advanced to.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestDetails();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showContent() {
        StatusLayoutUtils.showNoDataStatus(this);
    }

    @Override
    public void showNetworkErrorStatus(int statusCode, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showNetworkStatusWithCode(this, statusCode, listener);
    }

    @Override
    public void showLoadingStatus(StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showNetworkOrErrorStatus(this, listener);
    }


    @Override
    public void clearStatus() {
        StatusLayoutUtils.showLoadingAnimation(this);
    }

    @Override
    public void hideStatusLayout() {
        StatusLayoutUtils.hideStatusLayout(this);
    }

    @Override
    public void showStatus(int imageResId, int textResId, StatusLayout.OnRetryListener retryListener) {
        StatusLayoutUtils.showStatusWithText(this, imageResId, textResId, retryListener);
    }

    @Override
    public void showErrorStatus(StatusLayout.OnRetryListener retryListener) {
        StatusLayoutUtils.showErrorStatus(this, retryListener);
    }

    @Override
    public void showStatusWithTextColor(int imageResId, String text, int textColor, StatusLayout.OnRetryListener retryListener) {
        StatusLayoutUtils.showStatusWithImageAndText(this, imageResId, text, textColor, retryListener);
    }


    @Override
    public void showEmptyStatus(int errorCode, StatusLayout.OnRetryListener retryListener) {
        StatusLayoutUtils.showEmptyStatusWithCode(this, errorCode, retryListener);
    }

    @Override
    public void showStatusImageWithText(int imageResId, String text, int textColor) {
        StatusLayoutUtils.showStatusWithTextColor(this, imageResId, text, textColor);
    }

    @Override
    public void showStatusWithIconText(Drawable drawableIcon, CharSequence text, StatusLayout.OnRetryListener retryListener) {
        StatusLayoutUtils.showStatusWithIcon(this, drawableIcon, text, retryListener);
    }

    @Override
    public void showStatusWithIcon(Drawable drawableIcon, CharSequence text, StatusLayout.OnRetryListener retryListener, int statusCode) {
        StatusLayoutUtils.showStatusWithIconAndCode(this, drawableIcon, text, retryListener, statusCode);
    }

    @Override
    public void showLoadingAnimationRes(int animResId) {
        StatusLayoutUtils.showStatusImage(this, animResId);
    }

    @Override
    public void showErrorStatusWithMessage(String errorMessage, StatusLayout.OnRetryListener retryListener) {
        StatusLayoutUtils.showErrorStatusWithMessage(this, errorMessage, retryListener);
    }


    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void reload() {
        adapter.setPageNumber(1);
        requestDetails();
    }

    // Loads the adapter's current page of session details for the chosen time range.
    private void requestDetails() {
        // Asks for fifteen rows per page between startTime and endTime; the callbacks compare the
        // same page number against 1 to tell a refresh from a load-more.
        EasyHttp.post(this).api(new AiSessionRecordDetailsApi().setPage(adapter.getPageNumber()).setRows(15).setFrom(startTime).setTo(endTime)).request(new OnHttpListener<HttpListData<AiSessionRecordDetailsBean>>() {
            @Override
            public void onEnd(Call call) {
                OnHttpListener.super.onEnd(call);
            }

            @Override
            public void onStart(Call call) {
                OnHttpListener.super.onStart(call);
            }

            @Override
            public void onSucceed(HttpListData<AiSessionRecordDetailsBean> result) {
                handleData(result);
            }

            // Only the single-argument onSucceed handles results; this overload keeps the
            // interface's default behavior.
            @Override
            public void onSucceed(HttpListData<AiSessionRecordDetailsBean> result, boolean isAll) {
                OnHttpListener.super.onSucceed(result, isAll);
            }

            // On page 1 the refresh animation stops and a status with a retry that reloads from
            // page 1 is shown. On a later page load-more is marked as failed and the page number
            // stays put, so the next load-more repeats that page.
            @Override
            public void onFail(Exception e) {
                if (adapter.getPageNumber() == 1) {
                    refreshLayout.finishRefresh();
                    showLoadingStatus(statusLayout -> retry());
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }

            void retry() {
                reload();
            }

            // The active indicator is closed first in every outcome. A missing or empty list ends
            // with showContent on page 1, or with the no-more-data state on a later page, and in
            // both cases the page number is left as it is. Otherwise the status view is hidden,
            // page 1 replaces the rows and later pages append, for example page 2 adding to the
            // rows of page 1.
            void handleData(HttpListData<AiSessionRecordDetailsBean> result) {
                if (adapter.getPageNumber() == 1) refreshLayout.finishRefresh();
                else refreshLayout.finishLoadMore();

                if (result == null || result.getData() == null || AppUtils.isEmptyList(result.getData().getList())) {
                    if (adapter.getPageNumber() == 1) showContent();
                    else refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }

                hideStatusLayout();

                if (adapter.getPageNumber() == 1) {
                    adapter.clearData();
                    adapter.setData(result.getData().getList());
                } else {
                    adapter.addData(result.getData().getList());
                }
                // Advancing only after the data is applied keeps each page check above tied to the
                // page that was requested.
                adapter.setPageNumber(adapter.getPageNumber() + 1);
            }
        });
    }
}
