/*
 * Shows a paged list of one dao's subscriptions and keeps it current. Every load goes through
 * requestData, which reads the page counter held by the adapter and asks for 15 rows. On success
 * it either replaces the rows (page 1) or appends them, then advances the counter. First display,
 * pull-to-refresh, bus event type 46 and a successful return from the add screen all reset the
 * counter to 1 first, while load-more reuses it as it stands. Tapping a row opens its details
 * screen with the same dao id.
 */
package com.ixrovio.metastar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.rxbus.RxBus;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.AiSubscriptionAiApi;
import com.ixrovio.metastar.bean.AiSubscriptionBean;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.AiSubscriptionAdapter2;
import app.base.BaseActivity;
import app.ui.common.StatusLayoutHost;
import app.util.AppUtils;

/**
 * @Description 道元人订阅页面
 */
public class DaoYuanrenSubscriptionActivity extends BaseActivity implements StatusLayoutHost {

    /**
     * Holds both the rows and the page counter, so any full reload must call setPage(1) before
     * requestData.
     */
    private AiSubscriptionAdapter2 adapter;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private long daoId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    public void initView() {
        if (getTitleBar() != null) {
            getTitleBar().setTitle(R.string.dao_yuanren_subscription);
            getTitleBar().setRightTitle(R.string.dao_add_subscription);
        }
        daoId = getLongExtra("daoId");
        RecyclerView mRvCommon = findViewById(R.id.rv_common);
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting first makes requestData ask for page 1 and makes its callback clear
                // the old rows instead of appending.
                adapter.setPage(1);
                requestData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No reset here: the counter already names the next page, because each non-empty
                // success advanced it; after one first page it is 2.
                requestData();
            }
        });
        adapter = new AiSubscriptionAdapter2(this);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                AiSubscriptionBean bean = adapter.getItem(position);
                if (bean == null) {
                    return;
                }
                Intent intent = new Intent(DaoYuanrenSubscriptionActivity.this, DaoYuanrenSubscriptionDetailsActivity.class);
                intent.putExtra("yuan_user_id", bean.getYuan_user_id());
                intent.putExtra("daoId", daoId);
                startActivity(intent);
            }
        });
        mRvCommon.setAdapter(adapter);
        // Subscribed per activity instance and released in onDestroy. The details screen posts
        // type 46 after a successful cancel, which reloads this list from page 1.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean busBean) {
                if (busBean == null || busBean.getType() != 46) {
                    return;
                }
                adapter.setPage(1);
                requestData();
            }
        });
    }

    @Override
    public void initData() {
        adapter.setPage(1);
        requestData();
    }

    /**
     * 标题栏右侧被点击
     */
    @Override
    public void onRightClick(TitleBar titleBar) {
        Intent intent = new Intent(this, AiMarketActivity.class);
        // Request code 1454 is what onActivityResult checks before reloading the list.
        intent.putExtra("type", 1);
        intent.putExtra("daoId", daoId);
        startActivityForResult(intent, 1454);
    }

    private void requestData() {
        // The callback reads the page again, so it sees the counter as it is when the response
        // arrives, not when the request was sent.
        EasyHttp.post(this)
                .api(new AiSubscriptionAiApi().setPage(adapter.getPage()).setRows(15).setDaoId(daoId))
                .request(new OnHttpListener<HttpListData<AiSubscriptionBean>>() {
                    @Override
                    public void onSucceed(HttpListData<AiSubscriptionBean> data) {
                        // Page 1 means the request was a refresh and anything higher a load-more,
                        // so the matching indicator is stopped.
                        if (adapter.getPage() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // A missing or empty list on page 1 means there are no subscriptions, so
                        // old rows are dropped. On a later page it means the end was reached, and
                        // the counter is left unchanged.
                        if (data == null || data.getData() == null || AppUtils.isEmptyList(data.getData().getList())) {
                            if (adapter.getPage() == 1) {
                                adapter.clear();
                                showContent();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            return;
                        }
                        hideStatusLayout();
                        if (adapter.getPage() == 1) {
                            adapter.clear();
                            adapter.setData(data.getData().getList());
                        } else {
                            adapter.addData(data.getData().getList());
                        }
                        // Advanced only after rows arrived, so a failed page is requested again by
                        // the next load-more; if pages 1 and 2 succeed, the counter becomes 3.
                        adapter.setPage(adapter.getPage() + 1);
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (adapter.getPage() == 1) {
                            refreshLayout.finishRefresh();
                            // The retry runs initData, which starts again from page 1.
                            showLoadingStatus(new StatusLayout.OnRetryListener() {
                                @Override
                                public void onRetry(StatusLayout layout) {
                                    initData();
                                }
                            });
                        } else {
                            // Passing false reports the load-more as failed; the counter stays
                            // put, so the same page is asked for next time.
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
        if (requestCode == 1454 && resultCode == Activity.RESULT_OK) {
            // Waits one second before reloading from page 1; other request codes or results are
            // ignored.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.setPage(1);
                    requestData();
                }
            }, 1000);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the subscribe in initView so the bus stops calling into this finished
        // activity.
        RxBus.getDefault().unregister(this);
    }
}
