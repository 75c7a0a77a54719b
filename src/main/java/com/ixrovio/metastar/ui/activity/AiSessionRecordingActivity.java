/*
 * Shows a paged list of AI session records for one user and opens a details screen for a tapped
 * record. initView reads the user id and wires the list, pull-to-refresh, load-more and item
 * clicks. Refresh and reload set the adapter's page number to 1 before calling requestRecords,
 * while load-more requests whatever page the adapter currently holds. That page number is the
 * shared state: requestRecords sends it with 15 rows, and the response handler uses it to choose
 * between replacing and appending data, then advances it. Each StatusLayoutHost override forwards
 * to a StatusLayoutUtils helper with this activity as the host.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.AiSessionRecordApi;
import com.ixrovio.metastar.bean.AiSessionRecordBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import com.hjq.base.BaseAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.ui.common.StatusLayoutUtils;
import app.ui.common.StatusLayoutHost;
import app.adapter.SessionRecordAdapter;
import app.util.AppUtils;
import app.base.BaseActivity;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import okhttp3.Call;

public class AiSessionRecordingActivity extends BaseActivity implements StatusLayoutHost {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private SessionRecordAdapter adapter;
    /**
     * Owner id sent with every record request, read once in initView from the value stored under
     * the key yuanUserId.
     */
    private long userId;

    @Override
    public int getLayoutId() {
        // The layout must supply views with the ids rv_common, sl_common and sfl_common, which
        // initView looks up; the details screen uses the same layout.
        return R.layout.activity_notification;
    }


    @Override
    public void initView() {
        if (getTitleBar() != null)
            getTitleBar().setTitle(getString(R.string.ai_session_recording));

        userId = getLong("yuanUserId");

        RecyclerView recyclerView = findViewById(R.id.rv_common);
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);

        adapter = new SessionRecordAdapter(this);
        // Tapping a row builds the details screen's intent from that row's bean; a null item at
        // the position is ignored, so no details screen is started for it.
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                AiSessionRecordBean info = adapter.getItem(position);
                if (info == null) return;

                Intent intent = new Intent(AiSessionRecordingActivity.this, AiSessionRecordingDetailsActivity.class);
                // These keys must match the strings the details activity passes to getString in its
                // initView. Its query bounds come from from and to.
                intent.putExtra("name", info.getUserName());
                intent.putExtra("from", info.getFrom());
                intent.putExtra("to", info.getTo());
                startActivity(intent);
            }
        });
        // Pull-to-refresh starts over from page 1, so the success handler replaces the list rather
        // than appending to it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                adapter.setPageNumber(1);
                requestRecords();
            }
        });
        // Load-more does not touch the page number: it requests the page the last successful
        // response advanced to, for example page 3 after pages 1 and 2 loaded.
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestRecords();
            }
        });
        recyclerView.setAdapter(adapter);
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
    public void showContent() {
        // handleData calls this when the first page comes back empty, so whatever it shows is this
        // screen's empty state.
        StatusLayoutUtils.showNoDataStatus(this);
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
    public void showErrorStatusWithMessage(String errorMessage, StatusLayout.OnRetryListener retryListener) {
        StatusLayoutUtils.showErrorStatusWithMessage(this, errorMessage, retryListener);
    }




    /**
     * Returns null until initView has assigned the view.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void reload() {
        adapter.setPageNumber(1);
        requestRecords();
    }

    // Loads the adapter's current page of session records.
    private void requestRecords() {
        // The page number sent here is read again in the callbacks, which treat page 1 as a
        // refresh and any other page as a load-more.
        EasyHttp.post(this).api(new AiSessionRecordApi().setPage(adapter.getPageNumber()).setRows(15).setYuanUserId(userId)).request(new OnHttpListener<HttpListData<AiSessionRecordBean>>() {
            @Override
            public void onEnd(Call call) {
                OnHttpListener.super.onEnd(call);
            }

            @Override
            public void onStart(Call call) {
                OnHttpListener.super.onStart(call);
            }

            @Override
            public void onSucceed(HttpListData<AiSessionRecordBean> result) {
                handleData(result);
            }

            // Only the single-argument onSucceed does work here; this overload keeps the
            // interface's default behavior.
            @Override
            public void onSucceed(HttpListData<AiSessionRecordBean> result, boolean isAll) {
                OnHttpListener.super.onSucceed(result, isAll);
            }

            // A failed first page ends the refresh animation and shows a status whose retry
            // reloads from page 1. A failed later page marks load-more as failed and leaves the
            // page number unchanged, so the next load-more asks for the same page again.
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

            // The refresh or load-more indicator is closed first in every outcome. A missing or
            // empty list on page 1 goes to showContent; on a later page it tells the layout there
            // is no more data, and the page number is not advanced. Otherwise the status view is
            // hidden, page 1 replaces the adapter's data and later pages append to it. Then the
            // page number moves on, for example from 1 to 2 after a non-empty first page.
            void handleData(HttpListData<AiSessionRecordBean> result) {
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
                // Incrementing last keeps every page check above tied to the page that was
                // actually requested.
                adapter.setPageNumber(adapter.getPageNumber() + 1);
            }
        });
    }
}
