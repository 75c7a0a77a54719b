/*
 * Shows the message center as a paged list of MessageBean rows loaded 15 at a time from
 * MessageApi, with pull-to-refresh and load-more. Tapping a type 1 message opens DaoChatActivity
 * for that sender, and tapping any other type opens NotificationActivity. When the chat screen
 * returns RESULT_OK, the row at the position it reports is redrawn. The adapter's page counter
 * drives paging: initData and refresh reset it to 1, and each non-empty success advances it.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.MessageApi;
import com.ixrovio.metastar.bean.MessageBean;
import com.ixrovio.metastar.bean.ServerDetailsSonBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.MessageAdapter;
import app.base.BaseActivity;
import app.ui.common.StatusLayoutHost;
import app.util.AppUtils;

import com.hjq.base.BaseAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 消息中心
 */
public class MessageActivity extends BaseActivity implements StatusLayoutHost {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private MessageAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    public void initView() {
        // The toolbar may be absent, so the title is only set when one exists.
        if (getToolbar() != null) {
            getToolbar().setTitle(getString(R.string.message_center_title));
        }
        RecyclerView recyclerView = findViewById(R.id.rv_common);
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        adapter = new MessageAdapter(this);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                MessageBean item = adapter.getItem(position);
                if (item == null) {
                    return;
                }
                // For type 1 a chat target is built from the message. Its row position goes along
                // so the chat screen can report which row to redraw.
                if (item.getType() == 1) {
                    ServerDetailsSonBean serverDetailsSonBean = new ServerDetailsSonBean();
                    serverDetailsSonBean.setPosition(position);
                    serverDetailsSonBean.setChatId(String.valueOf(item.getUid()));
                    serverDetailsSonBean.setName(item.getName());
                    serverDetailsSonBean.setIcon(item.getIcon());
                    serverDetailsSonBean.setBusiness_type(item.getBusiness_type());
                    serverDetailsSonBean.setBusiness_val(item.getBusiness_val());
                    Intent intent = new Intent(getContext(), DaoChatActivity.class);
                    intent.putExtra("detailsSonBean", serverDetailsSonBean);
                    // The extra "type" is always 2 from this screen.
                    intent.putExtra("type", 2);
                    // Request code 1111 is matched in onActivityResult.
                    startActivityForResult(intent, 1111);
                } else {
                    startActivity(NotificationActivity.class);
                }
            }
        });
        // Page 1 makes onSucceed replace the list rather than append to it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                adapter.setPage(1);
                reloadList();
            }
        });
        // Load-more uses the page already advanced by the previous success.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                reloadList();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Resetting to page 1 means the first load and every retry from the status layout replace
        // the list. Unlike some screens, no dialog is shown here.
        adapter.setPage(1);
        reloadList();
    }

    /**
     * Requests the adapter's current page, 15 rows at a time.
     */
    private void reloadList() {
        EasyHttp.post(this)
                .api(new MessageApi()
                        .setPage(adapter.getPage())
                        .setLimit(15))
                .request(new OnHttpListener<HttpListData<MessageBean>>() {
                    @Override
                    public void onSucceed(HttpListData<MessageBean> data) {
                        // The page still equals the requested page, since it is only incremented
                        // at the end of a success.
                        if (adapter.getPage() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // An empty first page clears the list and shows the plain content. An
                        // empty later page marks the end of the data.
                        if (data == null || data.getPage() == null || AppUtils.isEmptyList(data.getPage().getList())) {
                            if (adapter.getPage() == 1) {
                                adapter.clearData();
                                showContent();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            return;
                        }
                        hideStatusLayout();
                        if (adapter.getPage() == 1) {
                            adapter.clearData();
                            adapter.setNewData(data.getPage().getList());
                        } else {
                            adapter.addData(data.getPage().getList());
                        }
                        // Advancing only after a non-empty success makes a failed or empty
                        // load-more ask for the same page again.
                        adapter.setPage(adapter.getPage() + 1);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A first-page failure shows the error status, which retries through
                        // initData. Later pages only mark the load-more as failed.
                        if (adapter.getPage() == 1) {
                            refreshLayout.finishRefresh();
                            // 重试
                            showLoadingStatus(layout -> initData());
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chat screen launched with 1111 is handled, and only on RESULT_OK with data.
        if (requestCode == 1111) {
            if (resultCode == RESULT_OK && data != null) {
                // A missing "position" extra falls back to 0, so the first row is the one redrawn.
                int position = data.getIntExtra("position", 0);
                if (adapter != null) {
                    adapter.notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * This and the following overrides only forward to the StatusLayoutHost defaults, which draw
     * into the view returned by getStatusLayout.
     */
    @Override
    public void showStatus(int statusId, int textId, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutHost.super.showStatus(statusId, textId, onRetryListener);
    }

    @Override
    public void clearStatus() {
        StatusLayoutHost.super.clearStatus();
    }

    @Override
    public void showErrorStatus(StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutHost.super.showErrorStatus(onRetryListener);
    }

    @Override
    public void showStatusWithTextColor(int statusId, String lan, int textRes, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutHost.super.showStatusWithTextColor(statusId, lan, textRes, onRetryListener);
    }

    @Override
    public void showLoadingStatus(StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutHost.super.showLoadingStatus(onRetryListener);
    }

    @Override
    public void showNetworkErrorStatus(int statusRes, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutHost.super.showNetworkErrorStatus(statusRes, onRetryListener);
    }

    @Override
    public void showEmptyStatus(int statusRes, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutHost.super.showEmptyStatus(statusRes, onRetryListener);
    }

    @Override
    public void showContent() {
        StatusLayoutHost.super.showContent();
    }

    @Override
    public void showStatusWithIcon(Drawable drawable, CharSequence CharSequence, StatusLayout.OnRetryListener onRetryListener, int resourceId) {
        StatusLayoutHost.super.showStatusWithIcon(drawable, CharSequence, onRetryListener, resourceId);
    }

    @Override
    public void hideStatusLayout() {
        StatusLayoutHost.super.hideStatusLayout();
    }

    @Override
    public void showErrorStatusWithMessage(String message, StatusLayout.OnRetryListener callback) {
        StatusLayoutHost.super.showErrorStatusWithMessage(message, callback);
    }

    @Override
    public void showStatusWithIconText(Drawable drawable, CharSequence CharSequence, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutHost.super.showStatusWithIconText(drawable, CharSequence, onRetryListener);
    }

    @Override
    public void showLoadingAnimationRes(int statusId) {
        StatusLayoutHost.super.showLoadingAnimationRes(statusId);
    }

    @Override
    public void showStatusImageWithText(int statusId, String lan, int textRes) {
        StatusLayoutHost.super.showStatusImageWithText(statusId, lan, textRes);
    }
}
