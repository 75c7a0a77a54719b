/*
 * Lets the user create, rename, delete and reorder their groups in a draggable list. initView
 * wires the adapter's clicks, long-presses and drag support, and loadData fills the adapter with
 * the whole group list from the server. Each change has its own request method, which shows a
 * progress dialog, sends the request and dismisses the dialog on either outcome. On success it
 * posts a bus event of type 38, and create, rename and sort also reload the list. A new order is
 * held in the adapter until the title bar's right button sends it.
 */
package com.ixrovio.metastar.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.HiCreatGroupApi;
import com.ixrovio.metastar.api.HiDeleteGroupApi;
import com.ixrovio.metastar.api.HiGroupListApi;
import com.ixrovio.metastar.api.HiSortGroupApi;
import com.ixrovio.metastar.api.HiUpdateGroupApi;
import com.ixrovio.metastar.bean.AiSubscriptionBean;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.HiSortBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;

import app.adapter.AiSubscriptionAdapter;
import app.base.BaseActivity;
import app.ui.common.ObjectCallback;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DaoEditDialog;
import app.util.AppUtils;
import app.util.DragCallback;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 分组管理
 */
public class HiGroupManagerActivity extends BaseActivity {

    /**
     * Row that opens the create dialog; onClick matches the clicked view against it by identity.
     */
    private LinearLayout addGroupLayout;
    /**
     * Shared by the drag helper, the click listeners and the request callbacks, which all address
     * groups by their adapter position.
     */
    private AiSubscriptionAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hi_group_manager;
    }

    /**
     * Requests page 1 with a limit of 10000 so that every group comes back in one response; the
     * list is replaced only when the response holds at least one group and the adapter is on page
     * 1.
     */
    public void loadData() {
        EasyHttp.post(this).api(new HiGroupListApi()
                .setPage(1)
                .setLimit(10000))
                .request(new OnHttpListener<HttpListData<AiSubscriptionBean>>() {

                    @Override
                    public void onSucceed(HttpListData<AiSubscriptionBean> data) {
                        if (data != null && data.getData() != null) {
                            if (!AppUtils.isEmptyList(data.getData().getList())) {
                                if (adapter.getPage() == 1) {
                                    adapter.clear();
                                    adapter.addData(data.getData().getList());
                                }
                            }
                        }
                    }

                    // An exception leaves the list as it is and shows the error message.
                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        // Turns the on-screen order into sort entries, each pairing a group's id with its index.
        // Groups with ids 7 and 3 in that order become (7, 0) and (3, 1), and an empty list sends
        // nothing.
        List<AiSubscriptionBean> list = adapter.getData();
        if (!AppUtils.isEmptyList(list)) {
            List<HiSortBean> sortBeanList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                HiSortBean sortBean = new HiSortBean();
                sortBean.setGroupId(list.get(i).getId());
                sortBean.setSort(i);
                sortBeanList.add(sortBean);
            }
            String groupsSort = GsonFactory.getSingletonGson().toJson(sortBeanList);
            sortGroups(groupsSort);
        }
    }

    @Override
    public void initView() {
        addGroupLayout = findViewById(R.id.ll_add_group);
        RecyclerView recyclerView = findViewById(R.id.rv_group_manager);
        adapter = new AiSubscriptionAdapter(this);
        // The drag callback wraps the adapter and the touch helper drives it; drags are started by
        // hand from the long-press handler on the sort handle below.
        DragCallback dragCallback = new DragCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        adapter.setOnChildLongClickListener(R.id.iv_sort, (recyclerView1, childView, position) -> {
            // Looks up the row's view holder by position; requireNonNull throws if that row has no
            // bound holder at the moment of the long press.
            itemTouchHelper.startDrag(Objects.requireNonNull(recyclerView.findViewHolderForAdapterPosition(position)));
            return false;
        });

        // The change icon asks for confirmation first and deletes the group at the tapped position
        // only after the confirm button is pressed.
        adapter.setOnChildClickListener(R.id.iv_change, (recyclerView12, childView, position) ->
                new ConfirmDialog.Builder(HiGroupManagerActivity.this)
                        .setText(getString(R.string.common_tips),
                                getString(R.string.channel_management_delete_group_sure),
                                getString(R.string.common_cancel),
                                getString(R.string.common_confirm))
                        .setConfirmColor(getResources().getColor(R.color.color_37E0FD))
                        .setContentCentered(true)
                        .setConfirmListener(() -> deleteGroup(position)).show());

        adapter.setOnItemClickListener((recyclerView13, childView, position) -> {
            AiSubscriptionBean bean = adapter.getItem(position);
            // Items without a positive id are ignored, so they cannot be renamed. Otherwise the
            // edit dialog opens in mode 10 with the current name and passes the entered text to
            // saveGroup together with the group id.
            if (bean == null || bean.getId() <= 0) {
                return;
            }
            new DaoEditDialog.DaoEditBuilder(HiGroupManagerActivity.this).setType(10)
                    .setText(bean.getName())
                    .setListener(new ObjectCallback<String>() {
                        @Override
                        public void onObject(@Nullable String object) {
                            saveGroup(10, object, bean.getId());
                        }
                    }).show();
        });

        recyclerView.setAdapter(adapter);
        setClickListeners(addGroupLayout);
    }

    @Override
    public void onClick(@NonNull View view) {
        if(view == addGroupLayout){
            new DaoEditDialog.DaoEditBuilder(this).setType(9)
                    .setListener(new ObjectCallback<String>() {
                        @Override
                        public void onObject(@Nullable String object) {
                            saveGroup(9, object, -1);
                        }
                    }).show();
        }
    }

    public void saveGroup(int type, String groupName, long groupId) {
        IRequestApi requestApi;
        // The type decides the request: 10 builds a rename with the given id, and any other value
        // builds a create that ignores groupId, which is why onClick passes -1. The success toast
        // checks for 9 instead.
        if (type == 10) {
            requestApi = new HiUpdateGroupApi()
                    .setName(groupName)
                    .setId(groupId);
        } else {
            requestApi = new HiCreatGroupApi().setName(groupName);
        }

        showDialog();
        EasyHttp.post(this)
                .api(requestApi).request(new OnHttpListener<HttpData<Void>>() {

                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        dismissDialog();
                        ToastUtils.show(type == 9 ? R.string.hi_creat_group_success : R.string.hi_update_group_success);
                        // Other screens are told to refresh before this list reloads itself from
                        // the server.
                        postGroupRefreshEvent();
                        loadData();
                    }

                    @Override
                    public void onFail(Exception e) {
                        dismissDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    private void sortGroups(@NonNull String groupsSort) {
        showDialog();
        EasyHttp.post(this)
                .api(new HiSortGroupApi().setGroupsSort(groupsSort))
                .request(new OnHttpListener<HttpListData<String>>() {
                    @Override
                    public void onSucceed(HttpListData<String> data) {
                        dismissDialog();
                        ToastUtils.show(R.string.dao_details_sort_success);
                        // Reloading after a sort fills the adapter with the order the server now
                        // returns.
                        loadData();
                        postGroupRefreshEvent();
                    }

                    @Override
                    public void onFail(Exception e) {
                        dismissDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    private void deleteGroup(int position) {
        AiSubscriptionBean bean = adapter.getItem(position);
        // Same guard as the rename path: a group without a positive id is never sent for deletion.
        if (bean == null || bean.getId() <= 0) {
            return;
        }
        showDialog();
        EasyHttp.post(HiGroupManagerActivity.this)
                .api(new HiDeleteGroupApi().setId(bean.getId()))
                .request(new OnHttpListener<HttpListData<String>>() {

                    @Override
                    public void onFail(Exception e) {
                        dismissDialog();
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSucceed(HttpListData<String> data) {
                        dismissDialog();
                        ToastUtils.show(R.string.channel_management_delete_group_success);
                        postGroupRefreshEvent();

                        // The row is removed locally at the position captured when the icon was
                        // tapped, and the list is not reloaded.
                        adapter.removeItem(position);
                    }
                });
    }

    private void postGroupRefreshEvent() {
        BusBean busBean = new BusBean();
        // event type for the group list refresh
        busBean.setType(38);
        RxBus.getDefault().post(busBean);
    }
}
