/*
 * Lists feedback entries page by page, 15 per request, in a pull-to-refresh list with load-more.
 * The adapter holds the page number for the next request. A refresh resets it to 1, each
 * successful non-empty load advances it, and loadFeedback uses it both to build the request and to
 * choose between replacing and appending items. The title bar's right action opens the
 * feedback-writing screen, and an OK result restarts from page 1. Tapping an item opens its
 * details by id.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.FeedbackApi;
import com.ixrovio.metastar.bean.FeedbackBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import com.hjq.base.BaseAdapter;
import app.ui.common.StatusLayoutUtils;
import app.ui.common.StatusLayoutHost;
import app.util.AppUtils;
import app.adapter.FeedbackAdapter;
import app.base.BaseActivity;

import okhttp3.Call;

/**
 * 意见反馈
 * */
public class FeedbackActivity extends BaseActivity implements StatusLayoutHost {

    private SmartRefreshLayout refreshLayout;
    private StatusLayout statusLayout;
    /**
     * Holds the list items and the page number used by the next request.
     */
    private FeedbackAdapter adapter;

    /**
     * Static pass-throughs that the anonymous listeners use to reach the private adapter, the load
     * method and the refresh layout.
     */
    public static FeedbackAdapter getAdapter(FeedbackActivity feedbackActivity) {
        return feedbackActivity.adapter;
    }

    public static void reloadFeedback(FeedbackActivity feedbackActivity) {
        feedbackActivity.loadFeedback();
    }

    public static SmartRefreshLayout getRefreshLayout(FeedbackActivity feedbackActivity) {
        return feedbackActivity.refreshLayout;
    }

    /**
     * Requests the adapter's current page. Whether the request counts as a refresh or a load-more
     * is decided only by whether that page is 1.
     */
    private void loadFeedback() {
        EasyHttp.post(this)
            .api(new FeedbackApi().setPage(adapter.getPageNumber()).setLimit(15))
            .request(new OnHttpListener() {
                @Override
                public void onFail(Exception exc) {
                    // Failure never advances the page, so a retry asks for the same page. On page
                    // 1 the error state with retry is shown; on later pages load-more ends as
                    // failed and the loaded items stay.
                    if (getAdapter(FeedbackActivity.this).getPageNumber() == 1) {
                        getRefreshLayout(FeedbackActivity.this).finishRefresh();
                        showLoadingStatus(new StatusLayout.OnRetryListener() {
                            @Override
                            public final void onRetry(StatusLayout statusLayout) {
                                FeedbackActivity.this.reload();
                            }
                        });
                    } else {
                        getRefreshLayout(FeedbackActivity.this).finishLoadMore(false);
                    }
                }

                @Override
                public void onSucceed(Object httpData) {
                    // Unchecked cast to HttpListData<FeedbackBean>; the typed overload below runs
                    // only through this forwarder.
                    onSucceed((HttpListData<FeedbackBean>) httpData);
                }

                @Override
                public void onEnd(Call call) {
                    OnHttpListener.super.onEnd(call);
                }

                public void onSucceed(HttpListData<FeedbackBean> httpListData) {
                    // Stops whichever animation started this request.
                    if (getAdapter(FeedbackActivity.this).getPageNumber() == 1) {
                        getRefreshLayout(FeedbackActivity.this).finishRefresh();
                    } else {
                        getRefreshLayout(FeedbackActivity.this).finishLoadMore();
                    }
                    // For a non-empty page, page 1 replaces the list and later pages append. The
                    // page then advances; for example, page 1 with 15 items sets it to 2 for the
                    // next load-more.
                    if (httpListData != null && httpListData.getData() != null && !AppUtils.isEmptyList(httpListData.getData().getItems())) {
                        hideStatusLayout();
                        if (getAdapter(FeedbackActivity.this).getPageNumber() == 1) {
                            getAdapter(FeedbackActivity.this).clearData();
                            getAdapter(FeedbackActivity.this).setData(httpListData.getData().getItems());
                        } else {
                            getAdapter(FeedbackActivity.this).addData(httpListData.getData().getItems());
                        }
                        getAdapter(FeedbackActivity.this).setPageNumber(getAdapter(FeedbackActivity.this).getPageNumber() + 1);
                        return;
                    }

                    // For empty or missing data, page 1 shows the no-data state. Otherwise the
                    // list is marked as having no more data until reload resets it.
                    if (getAdapter(FeedbackActivity.this).getPageNumber() == 1) {
                        showContent();
                    } else {
                        getRefreshLayout(FeedbackActivity.this).finishLoadMoreWithNoMoreData();
                    }
                }

                @Override
                public void onStart(Call call) {
                    OnHttpListener.super.onStart(call);
                }

                @Override
                public void onSucceed(Object httpData, boolean z) {
                    OnHttpListener.super.onSucceed(httpData, z);
                }
            });
    }

    @Override
    public void reload() {
        // Re-enables load-more after a no-more-data end. The page number is left unchanged, so a
        // caller wanting a fresh list sets it to 1 first, as onActivityResult does.
        this.refreshLayout.resetNoMoreData();
        loadFeedback();
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        // onActivityResult matches on request code 1234.
        startActivityForResult(new Intent(this, IWantFeedbackActivity.class), 1234);
    }

    @Override
    public int getLayoutId() {
        // Uses the shared list layout, whose common ids are bound in initView.
        return R.layout.activity_notification;
    }

    @Override
    public void initView() {
        // The title bar is configured only when the base activity provides one.
        if (getTitleBar() != null) {
            getTitleBar().setTitle(getString(R.string.feedback));
            getTitleBar().setRightTitle(getString(R.string.feedback_iwant));
            getTitleBar().setRightTitleColor(getResources().getColor(R.color.color_34DFFF));
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_common);
        this.statusLayout = (StatusLayout) findViewById(R.id.sl_common);
        this.refreshLayout = (SmartRefreshLayout) findViewById(R.id.sfl_common);
        this.adapter = new FeedbackAdapter(this);
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh(@NonNull RefreshLayout layout) {
                // A refresh restarts at page 1, so the success path replaces the list rather than
                // appending to it.
                getAdapter(FeedbackActivity.this).setPageNumber(1);
                FeedbackActivity.reloadFeedback(FeedbackActivity.this);
            }
        });
        this.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public final void onLoadMore(@NonNull RefreshLayout layout) {
                // Load-more requests the page that the last successful load advanced to.
                FeedbackActivity.reloadFeedback(FeedbackActivity.this);
            }
        });
        this.adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(RecyclerView parent, View itemView, int position) {
                // A null item at the position is ignored; otherwise the details screen receives
                // the item's id as the "id" extra.
                FeedbackBean feedbackBean = getAdapter(FeedbackActivity.this).getItem(position);
                if (feedbackBean == null) {
                    return;
                }
                Intent intent = new Intent(FeedbackActivity.this, FeedbackDetailsActivity.class);
                intent.putExtra("id", feedbackBean.getId());
                FeedbackActivity.this.startActivity(intent);
            }
        });
        recyclerView.setAdapter(this.adapter);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return this.statusLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the feedback-writing screen reloads the list from page 1.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1234) {
            this.adapter.setPageNumber(1);
            reload();
        }
    }

    /**
     * Each status method below forwards to a StatusLayoutUtils helper with this activity as host;
     * for example, showContent draws the no-data state and showLoadingStatus the network/error
     * state.
     */
    @Override
    public void showStatus(int iconId, int textId, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showStatusWithText(this, iconId,
                textId, onRetryListener);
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
    public void showStatusWithTextColor(int iconId, String text, int textColor, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showStatusWithImageAndText(this, iconId,
                text, textColor, onRetryListener);
    }

    @Override
    public void showLoadingStatus(StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showNetworkOrErrorStatus(this, onRetryListener);
    }

    @Override
    public void showNetworkErrorStatus(int code, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showNetworkStatusWithCode(this, code, onRetryListener);
    }

    @Override
    public void showEmptyStatus(int code, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showEmptyStatusWithCode(this, code, onRetryListener);
    }

    /**
     * loadFeedback calls this when the first page comes back empty.
     */
    @Override
    public void showContent() {
        StatusLayoutUtils.showNoDataStatus(this);
    }

    @Override
    public void showStatusWithIcon(Drawable drawable, CharSequence text, StatusLayout.OnRetryListener onRetryListener, int code) {
        StatusLayoutUtils.showStatusWithIconAndCode(this, drawable, text, onRetryListener, code);
    }

    @Override
    public void hideStatusLayout() {
        StatusLayoutUtils.hideStatusLayout(this);
    }

    @Override
    public void showErrorStatusWithMessage(String message, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showErrorStatusWithMessage(this, message, onRetryListener);
    }

    @Override
    public void showStatusWithIconText(Drawable drawable, CharSequence text, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutUtils.showStatusWithIcon(this, drawable, text, onRetryListener);
    }

    @Override
    public void showLoadingAnimationRes(int resId) {
        StatusLayoutUtils.showStatusImage(this, resId);
    }

    @Override
    public void showStatusImageWithText(int iconId, String text, int textColor) {
        StatusLayoutUtils.showStatusWithTextColor(this, iconId,
                text, textColor);
    }
}
