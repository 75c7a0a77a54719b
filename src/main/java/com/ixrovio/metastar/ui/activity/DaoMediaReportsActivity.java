/*
 * Shows a DAO's media reports as a paged list of 15 rows per request, with pull-to-refresh and
 * load-more. The DAO id comes from the "id" extra. The GuestAdapter's page counter is the shared
 * state: it decides which page requestData asks for and whether a response replaces or appends
 * rows. Refresh and initData set the counter to 1 before requesting, while load-more requests
 * whatever page the counter holds. Each StatusLayoutHost override passes straight to the interface
 * default, and getStatusLayout supplies the sl_common view.
 */
package com.ixrovio.metastar.ui.activity;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoMediaReportsApi;
import com.ixrovio.metastar.bean.GuestBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.GuestAdapter;
import app.base.BaseActivity;
import app.ui.common.StatusLayoutHost;
import app.util.AppUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import okhttp3.Call;

// 媒体报道页：分页加载 DAO 的媒体报道，并维护列表刷新状态。
public class DaoMediaReportsActivity extends BaseActivity implements StatusLayoutHost {

    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mRefreshLayout;
    private GuestAdapter mAdapter;

    /**
     * DAO id read in initView from the "id" extra and sent with every request.
     */
    private long daoId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_media_reports;
    }

    @Override
    public void initData() {
        // Relies on mAdapter already built in initView; page 1 makes the first response replace
        // any rows and end the refresh state rather than load-more.
        mAdapter.setPage(1);
        requestData();
    }

    @Override
    public void initView() {
        daoId=getLong("id");
        RecyclerView mRecyclerView = findViewById(R.id.rv_common);
        mStatusLayout=findViewById(R.id.sl_common);
        mRefreshLayout = findViewById(R.id.sfl_common);
        // The adapter is kept in mAdapter because requestData, initData and both refresh listeners
        // read and advance its page counter.
        mRecyclerView.setAdapter(mAdapter = new GuestAdapter(this));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mAdapter.setPage(1);
                requestData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No page reset here: the counter already points to the next unloaded page,
                // because each non-empty success advanced it by one.
                requestData();
            }
        });
    }

    private void requestData() {
        DaoMediaReportsApi mediaReportsApi = new DaoMediaReportsApi();
        // The page number is read from the adapter when the request is built; rows per page are
        // fixed at 15.
        mediaReportsApi.setDaoId(daoId).setPage(mAdapter.getPage()).setRows(15);
        EasyHttp.post(this).api(mediaReportsApi).request(new OnHttpListener<HttpListData<GuestBean>>() {

            @Override
            public void onSucceed(HttpListData<GuestBean> data) {
                // The page counter is checked when the response arrives to decide which gesture to
                // finish: page 1 ends a refresh, any other page ends a load-more.
                if(mAdapter.getPage() == 1) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadMore();
                }
                // A null body, null data or an empty item list all count as empty. On page 1 that
                // empties the list and shows content instead of an error; on later pages it marks
                // that no more data exists. In both cases the counter is not advanced.
                if (data == null || data.getData() == null || AppUtils.isEmptyList(data.getData().getItems())) {
                    if(mAdapter.getPage() == 1) {
                        mAdapter.clearData();
                        showContent();
                    } else {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    return;
                }
                hideStatusLayout();
                if (mAdapter.getPage() == 1) {
                    mAdapter.clearData();
                    mAdapter.setData(data.getData().getItems());
                } else {
                    mAdapter.addData(data.getData().getItems());
                }
                // Advance only after rows arrived: after page 1 returns 15 items the counter is 2,
                // so the next load-more asks for page 2.
                mAdapter.setPage(mAdapter.getPage() + 1);
            }

            @Override
            public void onFail(Exception e) {
                // A failed first page shows the error status, and its retry goes through initData, which
                // resets to page 1. A failed later page only calls N(false) and keeps the rows
                // already loaded.
                if(mAdapter.getPage() == 1) {
                    mRefreshLayout.finishRefresh();
                    showErrorStatus(statusLayout -> initData());
                } else {
                    mRefreshLayout.finishLoadMore(false);
                }
            }

            // This callback and the two below pass straight to the OnHttpListener defaults.
            @Override
            public void onEnd(Call call) {
                OnHttpListener.super.onEnd(call);
            }

            @Override
            public void onStart(Call call) {
                OnHttpListener.super.onStart(call);
            }

            @Override
            public void onSucceed(HttpListData<GuestBean> data, boolean cache) {
                OnHttpListener.super.onSucceed(data, cache);
            }
        });
    }

    /**
     * Supplies the sl_common StatusLayout to StatusLayoutHost; every show and hide override below
     * just delegates to the interface default.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public void showStatus(int imageRes, int messageRes, StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showStatus(imageRes, messageRes, listener);
    }

    @Override
    public void showLoading() {
        StatusLayoutHost.super.showLoading();
    }

    @Override
    public void showRetryStatus(StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showRetryStatus(listener);
    }

    @Override
    public void showStatus(int imageRes, String message, int color, StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showStatus(imageRes, message, color, listener);
    }

    @Override
    public void showErrorStatus(StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showErrorStatus(listener);
    }

    @Override
    public void showNetworkErrorStatus(int color, StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showNetworkErrorStatus(color, listener);
    }

    @Override
    public void showStatus(int imageRes, StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showStatus(imageRes, listener);
    }

    @Override
    public void showContent() {
        StatusLayoutHost.super.showContent();
    }

    @Override
    public void showStatus(Drawable drawable, CharSequence message, StatusLayout.OnRetryListener listener, int color) {
        StatusLayoutHost.super.showStatus(drawable, message, listener, color);
    }

    @Override
    public void hideStatusLayout() {
        StatusLayoutHost.super.hideStatusLayout();
    }

    @Override
    public void showStatus(String message, StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showStatus(message, listener);
    }

    @Override
    public void showStatus(Drawable drawable, CharSequence message, StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showStatus(drawable, message, listener);
    }

    @Override
    public void showLoading(int id) {
        StatusLayoutHost.super.showLoading(id);
    }

    @Override
    public void showStatus(int imageRes, String message, int color) {
        StatusLayoutHost.super.showStatus(imageRes, message, color);
    }
}
