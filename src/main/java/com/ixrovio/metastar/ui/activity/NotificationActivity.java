/*
 * Shows the notification list in pages of 15, filling a refreshable list through
 * NotificationAdapter and opening a detail screen when a row is tapped. The page field is the
 * shared cursor: initData and pull-to-refresh reset it to 1, load-more reuses its current value,
 * and only a non-empty successful response advances it. requestNotifications is the single network
 * path. Its callbacks use page to choose between ending a refresh or a load-more, replacing or
 * appending rows, and showing the error status or just stopping the footer.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.NotificationApi;
import com.ixrovio.metastar.bean.NotificationBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import app.ui.common.StatusLayoutHost;
import app.adapter.NotificationAdapter;
import app.base.BaseActivity;
import app.util.AppUtils;

/**
 * 功    能：通知列表界面
 */
public class NotificationActivity extends BaseActivity implements StatusLayoutHost {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private NotificationAdapter adapter;
    /**
     * Next page to request, starting at 1; after page 1 loads it becomes 2, so the next load-more
     * asks for page 2.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    public void initData() {
        page = 1;
        requestNotifications();
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = findViewById(R.id.rv_common);
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);

        // 初始化适配器
        adapter = new NotificationAdapter(this);
        // Routes by item type. Type 32 opens OrderDetailsSuccActivity with the related id and type
        // 1, which there hides the pay section and uses the message-center title. Type 35 opens
        // FeedbackDetailsActivity with the related id. Any other type passes the whole bean to
        // MessageDetailsActivity.
        adapter.setOnItemClickListener((recyclerView1, view, position) -> {
            NotificationBean item = adapter.getItem(position);
            // Taps whose position yields no item do nothing.
            if (item == null) return;
            Intent intent;
            int type = item.getType_id();
            if (type == 32) {
                intent = new Intent(NotificationActivity.this, OrderDetailsSuccActivity.class);
                intent.putExtra("id", item.getRelate_id());
                intent.putExtra("type", 1);
            } else if (type == 35) {
                intent = new Intent(NotificationActivity.this, FeedbackDetailsActivity.class);
                intent.putExtra("id", item.getRelate_id());
            } else {
                intent = new Intent(NotificationActivity.this, MessageDetailsActivity.class);
                intent.putExtra("bean", item);
            }
            startActivity(intent);
        });
        recyclerView.setAdapter(adapter);
        // 初始化刷新加载监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                requestNotifications();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No reset here: the page left by the last successful load is requested again, so
                // a failed load-more retries the same page.
                requestNotifications();
            }
        });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * 请求消息列表
     */
    private void requestNotifications() {
        EasyHttp.post(this)
                .api(new NotificationApi().setPage(page).setLimit(15))
                .request(new OnHttpListener<HttpListData<NotificationBean>>() {
                    @Override
                    public void onSucceed(HttpListData<NotificationBean> result) {
                        // 检查并重置刷新状态
                        if (page == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // 检查列表数据是否为空
                        if (null == result ||
                                null == result.getData() ||
                                AppUtils.isEmptyList(result.getData().getItems())) {
                            // An empty first page clears old rows and shows the content area
                            // rather than an error; an empty later page marks the end so the
                            // footer stops offering more.
                            if (page == 1) {
                                adapter.clearData();
                                showContent();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            return;
                        }
                        hideStatusLayout();
                        // Page 1 replaces the list so a refresh does not duplicate rows; later
                        // pages append to what is shown.
                        if (page == 1) {
                            adapter.clearData();
                            adapter.setData(result.getData().getItems());
                        } else {
                            adapter.addData(result.getData().getItems());
                        }
                        // Advances only after rows arrived, so empty or failed responses leave the
                        // cursor unchanged.
                        page += 1;
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (page == 1) {
                            refreshLayout.finishRefresh();
                            // Retry goes through initData, which resets page to 1 and requests
                            // again.
                            showNetworkOrErrorStatus(statusLayout -> initData());
                        } else {
                            // Passing false marks the load-more as unsuccessful; rows already
                            // shown stay on screen.
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }
}
