/*
 * Shows the identity groups of one user in a dao, lets the user toggle each group and saves the
 * whole list back. requestGroups loads the list on start and on pull-to-refresh, and tapping a row
 * flips its is_selected flag in place. The title bar's right button serializes every item in the
 * adapter, selected or not, to JSON and posts it. A successful save returns RESULT_OK and closes
 * the screen.
 */
package com.ixrovio.metastar.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoManageIdentityGroupsApi;
import com.ixrovio.metastar.api.DaoManageIdentityGroupsSaveApi;
import com.ixrovio.metastar.bean.DaoManageIdentityGroupsBean;
import com.ixrovio.metastar.model.HttpData;

import com.hjq.base.BaseAdapter;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.base.BaseActivity;
import app.adapter.IdentityGroupsAdapter;
import app.util.AppUtils;

import java.util.List;

public class DaoManageIdentityGroupsActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;

    private IdentityGroupsAdapter adapter;

    /**
     * daoId and uid come from the intent extras and scope both the load request and the save
     * request.
     */
    private long daoId;
    private long uid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_identity_groups;
    }

    @Override
    public void initView() {

        daoId = getLong("daoId");
        uid = getLong("uid");

        refreshLayout = findViewById(R.id.srf_dao_manager_inentify);

        RecyclerView recyclerView = findViewById(R.id.rv_dao_manager_inentify);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestGroups();
            }
        });

        adapter = new IdentityGroupsAdapter(this);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

                DaoManageIdentityGroupsBean groupsBean = adapter.getItem(position);
                if (groupsBean == null) {
                    return;
                }
                // The flag is flipped on the bean held by the adapter, so the JSON built on save
                // carries the change; setItem puts the bean back so that row is redrawn.
                groupsBean.setIs_selected(!groupsBean.isIs_selected());
                adapter.setItem(position, groupsBean);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        requestGroups();
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        // Sends the full list rather than only the selected items, so the server receives each
        // group with its current is_selected state.
        requestSaveGroups(GsonFactory.getSingletonGson().toJson(adapter.getData()));
    }

    private void requestGroups() {
        EasyHttp.post(this)
                .api(new DaoManageIdentityGroupsApi()
                        .setDaoId(daoId)
                        .setUid(uid)
                ).request(new OnHttpListener<HttpData<List<DaoManageIdentityGroupsBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<DaoManageIdentityGroupsBean>> listHttpData) {
                        // Stops the refresh indicator on every outcome before looking at the data.
                        refreshLayout.finishRefresh();
                        // An empty or missing response returns early and leaves whatever list is
                        // already shown.
                        if (listHttpData == null ||
                                AppUtils.isEmptyList(listHttpData.getData())) {
                            return;
                        }
                        // There is no paging here: each successful load replaces the entire list.
                        adapter.clearData();
                        adapter.setData(listHttpData.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        refreshLayout.finishRefresh();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    private void requestSaveGroups(String userIdentity) {
        // Each callback hides this dialog; on failure the screen stays open with the edits kept,
        // so saving can be tried again.
        showDialog();
        EasyHttp.post(this)
                .api(new DaoManageIdentityGroupsSaveApi()
                        .setDaoId(daoId)
                        .setUid(uid)
                        .setUserIdentityData(userIdentity)
                ).request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        hideDialog();
                        ToastUtils.show(getString(R.string.identity_group_edit_success));
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}
