/*
 * Shows the smart contracts of one DAO as a paged list that the user can pull to refresh and
 * scroll to load more. A refresh sets the adapter's page number back to 1, and requestData posts a
 * request for that page with 15 items per page. A successful first page replaces the adapter's
 * contents, while later pages are appended, and the page number then moves forward. The adapter's
 * page number is the shared state here: it picks the page to request, and it decides whether the
 * refresh or the load-more indicator is finished when the response comes back.
 */
package com.ixrovio.metastar.ui.activity;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoWalletSmartContractApi;
import com.ixrovio.metastar.bean.DaoSmartContractBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import app.ui.common.StatusLayoutUtils;
import app.ui.common.StatusLayoutHost;
import app.adapter.DaoSmartContractAdapter;
import app.base.BaseActivity;
import app.util.AppUtils;

/**
 * Implements StatusLayoutHost so that the status-layout calls below can hand this activity to
 * StatusLayoutUtils as the host.
 */
public class DaoWalletSmartContractActivity extends BaseActivity
        implements StatusLayoutHost {

    /**
     * Drives both the refresh and the load-more gestures; each response must end the indicator of
     * the gesture that started it.
     */
    private SmartRefreshLayout sl_pass;
    /**
     * Status view exposed through getStatusLayout; showContent, hideStatusLayout and
     * showLoadingStatus act on this host.
     */
    private StatusLayout sl_pass_status;
    /**
     * Holds the loaded items and the page number, which acts as the paging cursor for every
     * request.
     */
    private DaoSmartContractAdapter adapter;

    /**
     * DAO whose contracts are listed; every request reads this field.
     */
    private long daoId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_pass;
    }

    @Override
    public void initView() {
        daoId = getLong("daoId");

        if (getTitleBar() != null) {
            getTitleBar().setTitle(getString(R.string.dao_details_smart_contract));
        }
        sl_pass = (SmartRefreshLayout) findViewById(R.id.srl_pass);
        sl_pass_status = findViewById(R.id.sl_pass);
        RecyclerView recyclerView = findViewById(R.id.rv_pass);
        adapter = new DaoSmartContractAdapter(this);

        // Resetting to page 1 makes the success handler replace the list rather than append, and
        // makes it finish the refresh indicator.
        sl_pass.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                adapter.setPageNumber(1);
                requestData();
            }
        });

        // Leaves the page number as the last successful response set it, so this fetches the next
        // page; for example, after pages 1 and 2 have loaded, the page number is 3.
        sl_pass.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestData();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Clears an earlier end-of-list flag so load-more works again; the first-page retry also
        // comes through here.
        sl_pass.resetNoMoreData();
        requestData();
    }

    // Loads one page of smart contracts; the adapter keeps track of the next page number.
    private void requestData() {
        EasyHttp.post(this)
                .api(new DaoWalletSmartContractApi()
                        .setPage(adapter.getPageNumber())
                        .setLimit(15)
                        .setDaoId(daoId)
                )
                .request(new OnHttpListener<HttpListData<DaoSmartContractBean>>() {

                    @Override
                    public void onSucceed(HttpListData<DaoSmartContractBean> result) {
                        // The page number at response time tells which gesture made the request:
                        // page 1 means a refresh, any other page means load-more.
                        if (adapter.getPageNumber() == 1) {
                            sl_pass.finishRefresh();
                        } else {
                            sl_pass.finishLoadMore();
                        }
                        // On an empty or missing first page the content view is shown and the
                        // adapter is left as it is; on a later page, load-more is turned off until
                        // resetNoMoreData is called, and the page number does not advance.
                        if (result == null || result.getData() == null || AppUtils.isEmptyList(result.getData().getList())) {
                            if (adapter.getPageNumber() == 1) {
                                showContent();
                            } else {
                                sl_pass.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            hideStatusLayout();
                            if (adapter.getPageNumber() == 1) {
                                adapter.clearData();
                                adapter.setData(result.getData().getList());
                            } else {
                                adapter.addData(result.getData().getList());
                            }
                            // Advances only after a non-empty page; for example, a successful page
                            // 2 makes the next load-more request page 3.
                            adapter.setPageNumber(adapter.getPageNumber() + 1);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed first page ends the refresh and shows the loading status with a
                        // retry that calls initData, which requests page 1 again because the page
                        // number is still 1.
                        if (adapter.getPageNumber() == 1) {
                            sl_pass.finishRefresh();
                            showLoadingStatus(new StatusLayout.OnRetryListener() {
                                @Override
                                public void onRetry(StatusLayout layout) {
                                   initData();
                                }
                            });
                        } else {
                            // Reports the load-more as failed; the page number is unchanged, so
                            // the next load-more asks for the same page again.
                            sl_pass.finishLoadMore(false);
                        }
                    }
                });
    }

    /**
     * Returns the status view this host exposes to the shared status utilities.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return sl_pass_status;
    }

    // The status actions below delegate to the shared default implementations.
    @Override
    public void showStatus(int iconRes, int messageRes, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showStatus(this, iconRes, messageRes, listener);
    }

    @Override
    public void clearStatus() {
        StatusLayoutUtils.clearStatus(this);
    }

    @Override
    public void showNetworkErrorStatus(int packetLossDrawable, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showNetworkErrorStatus(this, packetLossDrawable, listener);
    }

    @Override
    public void showErrorStatusWithMessage(String message, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showErrorStatusWithMessage(this, message, listener);
    }

    @Override
    public void showErrorStatus(StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showErrorStatus(this, listener);
    }

    @Override
    public void showStatusWithIcon(Drawable icon, CharSequence message, StatusLayout.OnRetryListener listener, int actionMode) {
        StatusLayoutUtils.showStatusWithIcon(this, icon, message, listener, actionMode);
    }

    @Override
    public void showStatusWithIconText(Drawable icon, CharSequence message, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showStatusWithIconText(this, icon, message, listener);
    }

    @Override
    public void showStatusWithTextColor(int imageRes, String message, int textColor, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showStatusWithTextColor(this, imageRes, message, textColor, listener);
    }

    @Override
    public void showEmptyStatus(int emptyResId, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showEmptyStatus(this, emptyResId, listener);
    }

    @Override
    public void showLoadingStatus(StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showLoadingStatus(this, listener);
    }

    @Override
    public void showContent() {
        StatusLayoutUtils.showContent(this);
    }

    @Override
    public void hideStatusLayout() {
        StatusLayoutUtils.hideStatusLayout(this);
    }

    @Override
    public void showLoadingAnimationRes(int animRes) {
        StatusLayoutUtils.showLoadingAnimationRes(this, animRes);
    }

    @Override
    public void showStatusImageWithText(int imageRes, String text, int textColor) {
        StatusLayoutUtils.showStatusImageWithText(this, imageRes, text, textColor);
    }
}
