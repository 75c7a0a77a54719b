/*
 * Lists incoming friend requests in a paged pull-to-refresh list, and lets the user accept one,
 * delete one, delete all, or open the sender's profile. The adapter holds the page number: refresh
 * and initData reset it to 1, and each successful non-empty load advances it by one.
 * loadFriendList reads that number both to build the request and to decide whether to replace or
 * append rows. Accept and delete call their APIs and update the adapter in place rather than
 * reloading the list. An accepted request also posts a BusBean on RxBus.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.HiAddAgreeApi;
import com.ixrovio.metastar.api.HiDeleteRecordApi;
import com.ixrovio.metastar.api.HiNewFriendListApi;
import com.ixrovio.metastar.bean.AiSubscriptionBean;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import app.ui.common.StatusLayoutHost;
import app.adapter.NewFriendAdapter;
import app.base.BaseActivity;
import app.util.AppUtils;

import com.hjq.base.BaseAdapter;
import com.hjq.toast.ToastUtils;

public class HiNewFriendActivity extends BaseActivity implements StatusLayoutHost {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private NewFriendAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hi_new_friend;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        RecyclerView recyclerView = findViewById(R.id.rv_common);
        // Refresh resets the page to 1 before loading, which makes onSucceed replace the rows
        // instead of appending them.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                adapter.setPage(1);
                loadFriendList();
            }
        });
        // Load more keeps the page that the last successful load already advanced.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadFriendList();
            }
        });
        adapter = new NewFriendAdapter(this);
        adapter.setOnChildClickListener(R.id.stv_agree, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                AiSubscriptionBean item = adapter.getItem(position);
                // Rows without a positive id are ignored, because that id is the value sent to the
                // accept and delete APIs.
                if (item != null && item.getId() > 0L) {
                    agreeFriendRequest(position);
                }
            }
        });
        adapter.setOnChildClickListener(R.id.tv_delete, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                AiSubscriptionBean item = adapter.getItem(position);
                if (item != null && item.getId() > 0L) {
                    deleteFriendRequest(String.valueOf(item.getId()), position);
                }
            }
        });
        adapter.setOnChildClickListener(R.id.rl_content, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                AiSubscriptionBean item = adapter.getItem(position);
                // The profile is opened by the sender's uid, not by the request id used for accept
                // and delete.
                if (item != null && item.getUid() > 0L) {
                    Intent intent = new Intent(HiNewFriendActivity.this, HiPersonActivity.class);
                    intent.putExtra("friend_id", item.getUid());
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // initData is also the retry action after a failed first-page load, so it resets the page
        // as well.
        adapter.setPage(1);
        loadFriendList();
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        if (AppUtils.isEmptyList(adapter.getData())) {
            ToastUtils.show("暂无好友申请");
            return;
        }
        // Joins the ids of every loaded row and trims the trailing comma: ids 5 and 9 give "5,9,"
        // and then "5,9". Position -1 tells deleteFriendRequest to clear the whole list. Rows on
        // pages not yet loaded are not included.
        StringBuilder builder = new StringBuilder();
        for (AiSubscriptionBean item : adapter.getData()) {
            builder.append(item.getId());
            builder.append(",");
        }
        deleteFriendRequest(builder.substring(0, builder.toString().length() - 1), -1);
    }

    private void loadFriendList() {
        EasyHttp.post(this)
                .api(new HiNewFriendListApi()
                        .setPage(adapter.getPage())
                        .setLimit(15))
                .request(new OnHttpListener<HttpListData<AiSubscriptionBean>>() {
                    @Override
                    public void onSucceed(HttpListData<AiSubscriptionBean> result) {
                        // The page still holds the number just requested, so page 1 means this was
                        // the first load or a refresh.
                        if (adapter.getPage() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        if (result != null && result.getPage() != null && !AppUtils.isEmptyList(result.getPage().getList())) {
                            hideStatusLayout();
                            if (adapter.getPage() == 1) {
                                adapter.clear();
                                adapter.setNewData(result.getPage().getList());
                            } else {
                                adapter.addData(result.getPage().getList());
                            }
                            // The page advances only after a non-empty result: after a first page
                            // of up to 15 rows it becomes 2, and the next load more requests page
                            // 2.
                            adapter.setPage(adapter.getPage() + 1);
                        } else {
                            // An empty first page clears the list and shows the content state; an
                            // empty later page leaves the page unchanged and marks the end of the
                            // data so that load more stops.
                            if (adapter.getPage() == 1) {
                                adapter.clear();
                                showContent();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed first page shows the status layout with a retry that calls
                        // initData; a failed later page only ends the load more as failed and
                        // keeps the page number, so the same page is requested again.
                        if (adapter.getPage() == 1) {
                            refreshLayout.finishRefresh();
                            showLoadingStatus(statusLayout -> initData());
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    /**
     * ids is either a single request id or a comma-separated list; position chooses how the
     * adapter is updated on success.
     */
    private void deleteFriendRequest(String ids, int position) {
        showLoadingDialog();
        EasyHttp.post(this)
                .api(new HiDeleteRecordApi().setId(ids))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        hideLoadingDialog();
                        // -1 comes from the title bar's delete all and clears every row; otherwise
                        // only the row at position is removed, and the content state is shown once
                        // the list is empty.
                        if (position == -1) {
                            adapter.clear();
                            showContent();
                        } else {
                            adapter.removeItem(position);
                            if (AppUtils.isEmptyList(adapter.getData())) {
                                showContent();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideLoadingDialog();
                        // On failure the adapter is left untouched and the exception message is
                        // shown.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    private void agreeFriendRequest(int position) {
        // The item is read before the request so that the same object can be updated and put back
        // at position on success.
        AiSubscriptionBean subscriptionBean = adapter.getItem(position);
        showLoadingDialog();
        EasyHttp.post(this)
                .api(new HiAddAgreeApi().setId(subscriptionBean.getId()))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        hideLoadingDialog();
                        // The status is set locally instead of reloading the list, so the row
                        // redraws without a network round trip.
                        subscriptionBean.setStatus(2);
                        adapter.setItem(position, subscriptionBean);
                        BusBean busBean = new BusBean();
                        busBean.setType(37);
                        RxBus.getDefault().post(busBean);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideLoadingDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Returns the view bound in initView, for the status layout calls used in this class.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
