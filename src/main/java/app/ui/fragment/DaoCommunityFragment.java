/*
 * Shows the user's DAO entries in a left-hand list and swaps the content area between a shared
 * home fragment and one ServerDetailsFragment per entry. loadDaoList fetches the entries over
 * HTTP. updateDaoView then builds the detail fragments, finds the selected entry through daoId and
 * opens either that entry's fragment or the home fragment. Taps and the selection code read
 * serverFragments at the same position as the entry in daoList. RxBus events either change daoId
 * or reload the list, and long-press pinning or reordering reloads it again after the server
 * succeeds.
 */
package app.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoMyApi;
import com.ixrovio.metastar.api.DaoSortApi;
import com.ixrovio.metastar.api.DaoTopApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.DaoCommunityLeftBean;
import com.ixrovio.metastar.bean.ServerDetailsBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.ui.activity.MainActivity;

import app.adapter.CommunityLeftAdapter;
import app.base.BaseFragment;
import app.ui.common.ObjectCallback;
import app.ui.dialog.SortChannelDialogs;
import app.ui.popup.TopSortPopup;
import app.util.AppUtils;
import app.util.ChannelCache;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DaoCommunityFragment extends BaseFragment<MainActivity> {

    private SmartRefreshLayout refreshLayout;
    private ImageView daoIcon;

    private CommunityLeftAdapter daoAdapter;

    private List<DaoCommunityLeftBean> daoList;
    private List<BaseFragment> serverFragments;

    /**
     * dao_id of the selected entry. Zero, a negative value or an id matching no entry makes
     * indexOfDao return -1, which selects the home fragment.
     */
    private long daoId = 0;

    /**
     * Created once in initView and reused every time the home view is opened, by the icon or by
     * updateDaoView.
     */
    private DaoHomeFragment daoFragment;

    public static DaoCommunityFragment newInstance() {
        return new DaoCommunityFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_community;
    }

    @Override
    public void initView() {
        daoList = new ArrayList<>();
        serverFragments = new ArrayList<>();
        refreshLayout = findViewById(R.id.srf_left);
        daoIcon = findViewById(R.id.iv_dao);
        RecyclerView recyclerView = findViewById(R.id.rv_left);

        daoAdapter = new CommunityLeftAdapter(getBaseActivity());
        // Marks only the tapped entry as selected, switches the icon to its unselected image and
        // records that entry's dao_id as daoId. The matching detail fragment opens only when
        // serverFragments has been filled.
        daoAdapter.setOnItemClickListener((recyclerView1, itemView, position) -> {
            List<DaoCommunityLeftBean> data = daoAdapter.getData();
            if (AppUtils.isEmptyList(data)) {
                return;
            }

            if (!AppUtils.isEmptyList(serverFragments)) {
                openFragment(serverFragments.get(position), R.id.fl_contain, "server_details");
            }

            for (DaoCommunityLeftBean bean : data) {
                bean.setSelect(false);
            }
            data.get(position).setSelect(true);

            daoIcon.setImageResource(R.mipmap.icon_dao_normal);
            daoAdapter.notifyDataSetChanged();

            daoId = data.get(position).getDao_id();
        });
        // Long-press is ignored unless the entry has a positive dao_id. Returning true consumes
        // the event in both cases. Popup index 0 pins the entry and index 1 opens the sort dialog
        // with the whole current list.
        daoAdapter.setOnItemLongClickListener((recyclerView1, itemView, position) -> {
            DaoCommunityLeftBean leftBean = daoAdapter.getItem(position);
            if (leftBean == null || leftBean.getDao_id() <= 0) {
                return true;
            }
            new TopSortPopup.Builder(getBaseActivity()).setListener(index -> {
                if (index == 0) {
                    requestTopDao(leftBean.getDao_id());
                } else if (index == 1) {
                    if (AppUtils.isEmptyList(daoAdapter.getData())) {
                        return;
                    }
                    List<DaoCommunityLeftBean> data = daoAdapter.getData();
                    openSortDialog(data);
                }
            }).show(itemView);
            return true;
        });

        recyclerView.setAdapter(daoAdapter);
        //设置智能刷新控件的监听器
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Cached server details are cleared before each pull-to-refresh fetch, just as
                // after a successful sort.
                ChannelCache.clearServerDetails();
                loadDaoList();
            }
        });

        daoFragment = DaoHomeFragment.newInstance();

        // Type 12 carries the new dao id in msg, which must be a Long for the cast. Only that row
        // is redrawn and the content fragment stays as it is. Types 1 and 41 run the full
        // reloadData path.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean busBean) {
                if (busBean == null) {
                    return;
                }
                if (busBean.getType() == 12) {
                    daoId = (Long) busBean.getMsg();
                    if (!AppUtils.isEmptyList(daoList)) {
                        int selectIndex = indexOfDao(daoId);
                        if (selectIndex >= 0) {
                            daoAdapter.notifyItemChanged(selectIndex);
                        }
                    }
                } else if (busBean.getType() == 1 || busBean.getType() == 41) {
                    reloadData();
                }
            }
        });
        setOnClick(daoIcon);
    }

    /**
     * Sets the wanted selection before fetching, so updateDaoView opens that entry's fragment once
     * the list arrives.
     */
    public void setSelectedDao(long id) {
        daoId = id;
        loadDaoList();
    }

    @Override
    public void onClick(View view) {
        // Clears every list selection and shows the home fragment. daoId is left unchanged, so a
        // later reload can select that entry again.
        if (view == daoIcon) {
            List<DaoCommunityLeftBean> data = daoAdapter.getData();
            if (!AppUtils.isEmptyList(data)) {
                for (DaoCommunityLeftBean bean : data) {
                    bean.setSelect(false);
                }
                daoAdapter.notifyDataSetChanged();
            }
            daoIcon.setImageResource(R.mipmap.icon_dao_select);
            openFragment(daoFragment, R.id.fl_contain, "dao");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops bus events from reaching this fragment after it is destroyed.
        RxBus.getDefault().unregister(this);
    }

    /**
     * When logged out, the list holds a single placeholder with id -1. That id is not positive, so
     * no detail fragment is built for it.
     */
    @Override
    public void reloadData() {
        if (AppUtils.isUserLoggedIn()) {
            loadDaoList();
        } else {
            daoList.clear();
            serverFragments.clear();
            DaoCommunityLeftBean bean = new DaoCommunityLeftBean();
            bean.setId(-1);
            daoList.add(bean);
            updateDaoView();
        }
    }

    private void loadDaoList() {
        // Both lists are emptied before the request, so a failed or empty response leaves them
        // empty when updateDaoView runs.
        if (daoList != null) {
            daoList.clear();
        }
        if (serverFragments != null) {
            serverFragments.clear();
        }
        // Page 1 with 10000 rows asks for the whole list in one request, and no further pages are
        // requested.
        EasyHttp.post(this)
                .api(new DaoMyApi()
                        .setPage(1)
                        .setRows(10000))
                .request(new OnHttpListener<HttpListData<DaoCommunityLeftBean>>() {
                    @Override
                    public void onSucceed(HttpListData<DaoCommunityLeftBean> data) {
                        refreshLayout.finishRefresh();
                        // The adapter is cleared only when the response has entries. Either way
                        // updateDaoView runs and the refresh spinner is stopped.
                        if (data != null && data.getData() != null && !AppUtils.isEmptyList(data.getData().getList())) {
                            daoAdapter.clear();
                            daoList.addAll(data.getData().getList());
                        }
                        updateDaoView();
                    }

                    @Override
                    public void onFail(Exception e) {
                        refreshLayout.finishRefresh();

                        updateDaoView();
                    }
                });
    }

    /**
     * Builds one detail fragment for each entry whose id is positive. It then selects by daoId,
     * for example dao_ids [5, 8, 9] with daoId 8 gives index 1, marks entry 1 selected and opens
     * serverFragments.get(1).
     */
    private void updateDaoView() {
        if (!AppUtils.isEmptyList(daoList)) {
            for (DaoCommunityLeftBean bean :
                    daoList) {
                if (bean.getId() > 0) {
                    serverFragments.add(ServerDetailsFragment.newInstance(bean));
                }
            }
        }

        int selectIndex = indexOfDao(daoId);
        if (selectIndex == -1) {
            daoIcon.setImageResource(R.mipmap.icon_dao_select);
            openFragment(daoFragment, R.id.fl_contain, "dao");
        } else {
            daoIcon.setImageResource(R.mipmap.icon_dao_normal);
            daoList.get(selectIndex).setSelect(true);
            openFragment(serverFragments.get(selectIndex), R.id.fl_contain, "server_details");
        }

        // Handed to the adapter last, so the selection flag set above is already in the data it
        // draws.
        daoAdapter.setData(daoList);
    }

    /**
     * Returns the position of the first entry whose dao_id equals daoId. An id of zero or less
     * returns -1 without scanning.
     */
    private int indexOfDao(long daoId) {
        int index = -1;
        if (daoId > 0) {
            for (int i = 0; i < daoList.size(); i++) {
                if (daoList.get(i).getDao_id() == daoId) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * 显示排序弹窗
     */
    private void openSortDialog(List<DaoCommunityLeftBean> daoLeftBeans) {
        // Copies id, name and icon into draggable ServerDetailsBean items for the dialog. The
        // dialog's callback hands back a String that is sent unchanged as the ids for
        // requestDaoSort.
        List<ServerDetailsBean> detailsBeans = new ArrayList<>();
        for (DaoCommunityLeftBean bean :
                daoLeftBeans) {
            ServerDetailsBean detailsBean = new ServerDetailsBean();
            detailsBean.setId(bean.getId());
            detailsBean.setDaoName(bean.getDao_name());
            detailsBean.setDaoIcon(bean.getDao_icon());
            detailsBean.setCanDrag(true);
            detailsBeans.add(detailsBean);
        }
        new SortChannelDialogs.SortChannelDialog(getBaseActivity())
                .setSortData(detailsBeans, 1)
                .setListener(new ObjectCallback() {
                    @Override
                    public void onObject(Object data) {
                        requestDaoSort((String) data);
                    }
                })
                .show();
    }

    /**
     * 置顶部落
     */
    private void requestTopDao(long daoId) {
        // On success daoId is reset to 0, so the reload that follows opens the home fragment. A
        // failure only shows the exception message.
        showLoading();
        EasyHttp.post(this)
                .api(new DaoTopApi()
                        .setDaoId(daoId))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        hideLoading();

                        DaoCommunityFragment.this.daoId = 0;
                        loadDaoList();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideLoading();

                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * 部落排序
     */
    private void requestDaoSort(String ids) {
        // On success cached server details are cleared before the list is reloaded in its new
        // order.
        showLoading();
        EasyHttp.post(this)
                .api(new DaoSortApi()
                        .setIds(ids))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        hideLoading();

                        ToastUtils.show(getString(R.string.dao_details_sort_success));

                        ChannelCache.clearServerDetails();
                        loadDaoList();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideLoading();

                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}
