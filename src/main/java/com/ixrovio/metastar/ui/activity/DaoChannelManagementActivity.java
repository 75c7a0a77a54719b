/*
 * Shows the channels of the Dao whose id arrives as the daoId extra, in a grouped list. From this
 * screen the user can sort channels, sort groups, create and rename groups, and remove channels.
 * Each change is a POST through EasyHttp that, on success, calls requestChannelList, which reloads
 * the whole list into the adapter. The same reload runs on first bind, on pull-to-refresh, on a
 * RESULT_OK return from the details screen, and on any RxBus BusBean of type 13. Removing a
 * channel also posts a type 13 event, so other subscribers to that event refresh too. The daoId
 * field is the shared state sent with every request and dialog.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoCreatGroupApi;
import com.ixrovio.metastar.api.DaoDeleteChannelApi;
import com.ixrovio.metastar.api.DaoGetChannelApi;
import com.ixrovio.metastar.api.DaoRenameGroupApi;
import com.ixrovio.metastar.api.DaoUpdateSortApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.ServerDetailsBean;
import com.ixrovio.metastar.bean.ServerDetailsSonBean;
import com.ixrovio.metastar.model.HttpData;

import app.adapter.ServerDetailsAdapter;
import app.base.BaseActivity;
import app.ui.common.ObjectCallback;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DaoGroupManageDialogs;
import app.ui.dialog.DaoSortDialogs;
import app.ui.dialog.SortChannelDialogs;
import app.util.AppUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理
 */
public class DaoChannelManagementActivity extends BaseActivity {

    private ShapeLinearLayout sortLayout;
    private ShapeLinearLayout groupSortLayout;
    private ShapeLinearLayout groupAppManagementLayout;
    private LinearLayout statusLayout;
    private ShapeTextView createButton;
    private SmartRefreshLayout refreshLayout;

    private ServerDetailsAdapter adapter;
    /**
     * Read from the daoId extra in initView. Every request and dialog on this screen is scoped by
     * it.
     */
    private long daoId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_channel_management;
    }

    @Override
    public void initView() {
        daoId = getLong("daoId");
        sortLayout = (ShapeLinearLayout)findViewById(R.id.sll_management_sort);
        groupSortLayout = (ShapeLinearLayout)findViewById(R.id.sll_management_group_sort);
        groupAppManagementLayout = (ShapeLinearLayout)findViewById(R.id.sll_management_group_appmanagement);
        RecyclerView sortRecyclerView = (RecyclerView)findViewById(R.id.rv_sort);
        statusLayout = (LinearLayout)findViewById(R.id.ll_status);
        createButton = (ShapeTextView)findViewById(R.id.stv_creat);
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.srf_channel_manager);

        adapter = new ServerDetailsAdapter(this);
        adapter.setType(1);
        adapter.setListener(new ServerDetailsAdapter.OnServerSelectListener() {
            @Override
            public void onSelected(ServerDetailsSonBean serverDetailsSonBean) {
                // The item type picks the action. Types 1 and 2 open DaoChannelDetailsActivity
                // with type extra 0 and 1. Types 4 through 9 ask before removing the item. Type 3,
                // and any other value, fall through every branch and do nothing.
                int type = serverDetailsSonBean.getType();
                if (type == 1) {
                    Intent intent = new Intent(DaoChannelManagementActivity.this, DaoChannelDetailsActivity.class);
                    intent.putExtra("type",0);
                    intent.putExtra("bean",serverDetailsSonBean);
                    // Request code 2120 is matched in onActivityResult, where only RESULT_OK
                    // triggers a reload.
                    DaoChannelManagementActivity.this.startActivityForResult(intent, 2120);
                } else if (type == 2) {
                    Intent intent = new Intent(DaoChannelManagementActivity.this, DaoChannelDetailsActivity.class);
                    intent.putExtra("type",1);
                    intent.putExtra("bean",serverDetailsSonBean);
                    DaoChannelManagementActivity.this.startActivityForResult(intent, 2120);
                } else if (type > 3 && type <= 9) {
                    new ConfirmDialog.Builder(DaoChannelManagementActivity.this)
                            .setText(getString(R.string.common_tips), getString(R.string.channel_management_remove_app), getString(R.string.common_cancel), getString(R.string.common_confirm))
                            .setContentCentered(true)
                            .setConfirmColor(ContextCompat.getColor(DaoChannelManagementActivity.this, R.color.color_ff1313))
                            .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // Deletion is sent only after the user confirms, and it uses
                                    // the id of the tapped item.
                                    DaoChannelManagementActivity.this.requestDeleteChannel(serverDetailsSonBean.getId());
                                }
                            }).show();
                }
            }
        });
        adapter.setOnChildClickListener(R.id.iv_add, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                // The add icon opens group management for that row's group. It builds items in
                // mode 1 and passes the group's name and id, unlike the create button, which uses
                // mode 0 and no group. A null item, or a row whose group id is 0 or negative,
                // opens nothing.
                ServerDetailsBean bean = DaoChannelManagementActivity.this.adapter.getItem(position);
                if (bean != null && bean.getDao_groups_id() > 0) {
                    new DaoGroupManageDialogs.DaoGroupManageBuilder(DaoChannelManagementActivity.this)
                            .setData(AppUtils.buildChannelManageItems(DaoChannelManagementActivity.this, 1))
                            .setDaoId(DaoChannelManagementActivity.this.daoId)
                            .setGroupInfo(bean.getDao_groups_name(),bean.getDao_groups_id())
                            .show();
                }
            }
        });
        sortRecyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestChannelList();
            }
        });

        // All four views route their taps to onClick.
        setClickListeners(sortLayout, groupSortLayout, groupAppManagementLayout, createButton);

        // Any BusBean of type 13 reloads the list, while null and other types are ignored. The
        // subscription is keyed on this activity and removed in onDestroy.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean busBean) {
                if (busBean != null && busBean.getType() == 13) {
                    requestChannelList();
                }
            }
        });
    }

    @Override
    public void bindData() {
        requestChannelList();
    }

    @Override
    public void onClick(View v) {
        // Both sort entries return early while the adapter holds no data, so neither sort dialog
        // opens on an empty list.
        if (v == sortLayout) {
            List<ServerDetailsBean> list = adapter.getData();
            if (AppUtils.isEmptyList(list)) {
                return;
            }
            showChannelSortDialog(list);
        } else if (v == groupSortLayout) {
            List<ServerDetailsBean> list = adapter.getData();
            if (AppUtils.isEmptyList(list)) {
                return;
            }
            showGroupPicker(list);
        } else if (v == groupAppManagementLayout) {

        } else if (v == createButton) {
            // Opens the group dialog in mode 0 with no group info, used for creating a group.
            new DaoGroupManageDialogs.DaoGroupManageBuilder(this)
                    .setData(AppUtils.buildChannelManageItems(this, 0))
                    .setDaoId(daoId)
                    .show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the RxBus subscription made in initView, so type 13 events stop calling
        // requestChannelList on a destroyed activity.
        RxBus.getDefault().unregister(this);
    }

    /**
     * Posts a new group name under daoId. Success toasts and reloads the list; failure toasts the
     * exception message. Loading is hidden on both paths.
     */
    public void createGroup(String groupName) {
        showLoading();
        EasyHttp.post(this)
                .api(new DaoCreatGroupApi()
                        .setDaoId(daoId)
                        .setName(groupName))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        hideLoading();
                        ToastUtils.show(getString(R.string.channel_management_creat_group_success));
                        requestChannelList();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideLoading();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Removes one channel of this Dao. On success it reloads locally and then broadcasts the
     * change; on failure the list is left as it was.
     */
    private void requestDeleteChannel(long channelId) {
        showLoading();
        EasyHttp.post(this)
                .api(new DaoDeleteChannelApi()
                .setDaoId(daoId)
                .setId(channelId))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        hideLoading();
                        ToastUtils.show(R.string.channel_details_remove_success);
                        DaoChannelManagementActivity.this.requestChannelList();

                        // Type 13 is also the type this activity's own subscriber reacts to, so
                        // subscribers of that event, this one included, run requestChannelList.
                        BusBean busBean = new BusBean();
                        busBean.setType(13);
                        RxBus.getDefault().post(busBean);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideLoading();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Renames the group with groupId under daoId, with the same success and failure handling as
     * createGroup.
     */
    public void updateGroupName(String groupName, long groupId) {
        showLoading();
        EasyHttp.post(this)
                .api(new DaoRenameGroupApi()
                .setDaoId(daoId)
                .setId(groupId)
                .setName(groupName))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        hideLoading();
                        ToastUtils.show(getString(R.string.channel_management_rename_group_success));
                        requestChannelList();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideLoading();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Offers only real groups for reordering. For example, beans with group ids 5, 0 and 7, all
     * named, yield two rows. The dialog returns the new order as an object that is cast to String
     * and sent to requestUpdateSort.
     */
    private void showGroupPicker(List<ServerDetailsBean> list) {
        List<ServerDetailsBean> data = new ArrayList<>();
        for (ServerDetailsBean bean : list) {
            // A bean needs both a non-empty group name and a positive group id to count as a
            // group; anything else is skipped.
            if (AppUtils.isEmptyString(bean.getDao_groups_name()) || bean.getDao_groups_id() <= 0) {
                continue;
            }
            bean.setCanDrag(true);
            data.add(bean);
        }
        // If no bean qualifies, a toast is shown instead of an empty dialog.
        if (AppUtils.isEmptyList(data)) {
            ToastUtils.show(getString(R.string.channel_management_group_no));
            return;
        }
        new SortChannelDialogs.SortChannelDialog(this)
                .setSortData(data, 0)
                .setListener(new ObjectCallback() {
                    @Override
                    public void onObject(Object object) {
                        requestUpdateSort((String)object);
                    }
                })
                .show();
    }

    /**
     * Flattens the grouped list into one draggable sequence for DaoSortDialogs. Each bean with a
     * group name adds a header row (view type 0) carrying the group id and name, followed by its
     * children as view type 1. A bean without a group name adds only its children. For example,
     * group A with channels x and y, plus an unnamed bean holding z, gives A, x, y, z.
     */
    private void showChannelSortDialog(List<ServerDetailsBean> list) {
        List<ServerDetailsSonBean> data = new ArrayList<>();
        for (ServerDetailsBean bean : list) {
            if (!AppUtils.isEmptyString(bean.getDao_groups_name())) {
                ServerDetailsSonBean son = new ServerDetailsSonBean();
                son.setViewType(0);
                son.setDao_groups_id(bean.getDao_groups_id());
                son.setDao_groups_name(bean.getDao_groups_name());
                son.setCanDrag(true);
                data.add(son);
            }
            if (AppUtils.isEmptyList(bean.getList())) {
                continue;
            }
            // The child beans themselves are marked, not copies, so their view type and drag flag
            // also change on the objects the adapter holds.
            for (ServerDetailsSonBean sonBean : bean.getList()) {
                sonBean.setViewType(1);
                sonBean.setCanDrag(true);
                data.add(sonBean);
            }
        }
        new DaoSortDialogs.Builder(this).setChannels(data).setDaoId(daoId).show();
    }

    /**
     * Sends the group order string produced by the group sort dialog as the groups sort of daoId,
     * then reloads on success.
     */
    private void requestUpdateSort(String sort) {
        showLoading();
        EasyHttp.post(this)
                .api(new DaoUpdateSortApi()
                .setDaoId(daoId)
                .setGroupsSort(sort))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        hideLoading();
                        ToastUtils.show(getString(R.string.channel_management_sort_success));
                        requestChannelList();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideLoading();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Shared reload path for every change on this screen. It finishes the pull-to-refresh
     * animation whether or not one was started.
     */
    public void requestChannelList() {
        showLoading();
        EasyHttp.post(this)
                .api(new DaoGetChannelApi().setDaoId(daoId))
                .request(new OnHttpListener<HttpData<List<ServerDetailsBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<ServerDetailsBean>> result) {
                        refreshLayout.finishRefresh();
                        hideLoading();
                        // A null result or an empty list clears the adapter, shows the status view
                        // and returns.
                        if (result == null || AppUtils.isEmptyList(result.getData())) {
                            adapter.clearData();
                            statusLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        statusLayout.setVisibility(View.GONE);
                        adapter.clearData();
                        adapter.setData(result.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure the status view is shown but the adapter is not cleared, so
                        // the previous rows stay visible underneath it.
                        hideLoading();
                        refreshLayout.finishRefresh();
                        statusLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or non-OK return from the details screen leaves the list unchanged.
        if (requestCode == 2120 && resultCode == RESULT_OK) {
            requestChannelList();
        }
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        // The title bar's right button simulates a tap on the create button, so it reaches the
        // same onClick branch.
        createButton.performClick();
    }
}
