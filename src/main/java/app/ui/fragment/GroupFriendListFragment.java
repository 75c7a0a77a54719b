/*
 * Shows a pull-to-refresh list of friend groups fetched from the server, where tapping a group
 * header expands or collapses its members. initView wires the views, adapter callbacks and an
 * RxBus subscription. initData posts the group request and fills the adapter, and it is reused by
 * pull-to-refresh, by the bus event of type 38 and by the retry action after a failure. Tapping a
 * member opens a person screen with its friend id. Long-pressing a header opens a popup whose
 * option index 0 opens group management.
 */
package app.ui.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.HiGroupFriendListApi;
import com.ixrovio.metastar.bean.AiSubscriptionBean;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.HiGroupBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.ui.activity.HiGroupManagerActivity;
import com.ixrovio.metastar.ui.activity.HiPersonActivity;
import com.ixrovio.metastar.ui.activity.MainActivity;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.GroupListAdapter;
import app.base.BaseFragment;
import app.ui.common.IndexCallback;
import app.ui.common.ObjectCallback;
import app.ui.common.StatusLayoutHost;
import app.ui.popup.GroupManagerPopup;
import app.util.AppUtils;

import androidx.annotation.NonNull;

import com.hjq.base.BaseAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 *    desc   : 群组 - 好友列表
 */
public class GroupFriendListFragment extends BaseFragment<MainActivity> implements StatusLayoutHost {

    public static GroupFriendListFragment newInstance() {
        return new GroupFriendListFragment();
    }

    /**
     * Assigned in initView; initData dereferences refreshLayout and adapter, so it assumes
     * initView has already run.
     */
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private GroupListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.layout_common_list;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.sl_common);

        refreshLayout = findViewById(R.id.sfl_common);
        // Load-more is off because one request returns the whole list and each refresh replaces
        // it.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });

        final RecyclerView recyclerView = findViewById(R.id.rv_common);
        adapter = new GroupListAdapter(getAttachActivity(), new ObjectCallback() {
            @Override
            public void onObject(Object object) {
                // The cast assumes member rows hand back an AiSubscriptionBean; any other object
                // would throw ClassCastException here.
                AiSubscriptionBean bean = (AiSubscriptionBean) object;
                Intent intent = new Intent(getAttachActivity(), HiPersonActivity.class);
                intent.putExtra("friend_id", bean.getFriend_id());
                startActivity(intent);
            }
        });
        adapter.setOnChildClickListener(R.id.ll_title, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView parent, View childView, int position) {
                // A tap on a header row only flips that group's expanded state; no request is
                // made.
                toggleItem(position);
            }
        });
        adapter.setOnChildLongClickListener(R.id.ll_title, new BaseAdapter.OnChildLongClickListener() {
            @Override
            public boolean onChildLongClick(RecyclerView parent, View childView, int position) {
                new GroupManagerPopup.Builder(getAttachActivity())
                        .setListener(new IndexCallback() {
                            @Override
                            public void onIndex(int type) {
                                // Only option index 0 is acted on; any other index the popup
                                // reports does nothing.
                                if (type == 0) {
                                    startActivity(HiGroupManagerActivity.class);
                                }
                            }
                        })
                        .setGravity(Gravity.TOP)
                        .setWidth(300)
                        .setXOffset(0).showAsDropDown(childView);
                // Returning true marks the long press as handled.
                return true;
            }
        });
        recyclerView.setAdapter(adapter);
        // The subscription is keyed on this fragment; null events and every type other than 38 are
        // ignored, while 38 reloads the whole list.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean busBean) {
                if (busBean != null && busBean.getType() == 38)
                    initData();
            }
        });
    }

    /**
     * Flips showList on the group and writes the same bean back through setItem so the adapter
     * redraws that row; a null item for the position is ignored.
     */
    private void toggleItem(int position) {
        HiGroupBean bean = adapter.getItem(position);
        if (bean == null)
            return;
        bean.setShowList(!bean.isShowList());
        adapter.setItem(position, bean);
    }

    @Override
    public void initData() {
        EasyHttp.post(this)
                .api(new HiGroupFriendListApi())
                .request(new OnHttpListener<HttpListData<HiGroupBean>>() {
                    @Override
                    public void onSucceed(HttpListData<HiGroupBean> result) {
                        // The spinner is stopped first in each outcome, so a refresh never stays
                        // stuck whether the data is empty, present or failed.
                        refreshLayout.finishRefresh();
                        // A null result or empty item list clears the adapter, shows the content
                        // view and returns.
                        if (result == null || AppUtils.isEmptyList(result.getData().getItems())) {
                            adapter.clearData();
                            showContent();
                            return;
                        }

                        hideStatusLayout();
                        // Clearing before adding makes each load replace the list instead of
                        // appending duplicates.
                        adapter.clearData();
                        adapter.addData(result.getData().getItems());
                    }

                    @Override
                    public void onFail(Exception e) {
                        refreshLayout.finishRefresh();
                        // The retry action re-runs initData, which again stops the refresh and
                        // either fills the list or lands back here.
                        showLoadingStatus(layout -> initData());
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        // This is null until initView assigns it.
        return statusLayout;
    }

}
