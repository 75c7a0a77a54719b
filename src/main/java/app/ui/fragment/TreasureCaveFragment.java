/*
 * Shows a paged list of treasure bowls for one DAO and icon type, requested with the latitude and
 * longitude stored in MMKV, and opens a tapped bowl through AppUtils. The adapter's page number is
 * the paging state: pull-to-refresh sets it to 1, each non-empty page advances it, and load-more
 * requests whatever page it holds. An empty first page shows a no-data image with text. A failed
 * first page shows a network-error status whose retry calls reloadData.
 */
package app.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.TreasureBowlApi;
import com.ixrovio.metastar.bean.TreasureBowlBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.ui.activity.MyTreasureCaveActivity;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.TreasureBowlAdapter;
import app.base.BaseFragment;
import app.ui.common.StatusLayoutHost;
import app.util.AppUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 藏宝洞列表
 */
public class TreasureCaveFragment extends BaseFragment<MyTreasureCaveActivity> implements StatusLayoutHost {

    /** 刷新控件 */
    private SmartRefreshLayout refreshLayout;
    /** 列表 */
    private TreasureBowlAdapter adapter;

    /** 图标类型 */
    private String iconType;
    /** DaoID */
    private long daoId;

    /** 状态页 */
    private StatusLayout statusLayout;

    /** 创建实例 */
    public static TreasureCaveFragment newInstance(String iconType,long daoId) {
        // The "icon_type" and "daoId" keys must match the reads in initView.
        TreasureCaveFragment instance = new TreasureCaveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("icon_type", iconType);
        bundle.putLong("daoId", daoId);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_common_list;
    }

    @Override
    public void initView() {
        iconType = getString("icon_type");
        daoId = getLong("daoId");

        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);

        RecyclerView recyclerView = findViewById(R.id.rv_common);

        adapter = new TreasureBowlAdapter(getAttachActivity());
        // Icon types 1, 2 and 3 each open the bowl with that same type value. Any other icon type
        // ignores the tap.
        adapter.setOnItemClickListener((rv, v, position) -> {

            TreasureBowlBean bean = adapter.getItem(position);
            if (bean == null) return;
            if (bean.getIcon_type() == 1) {
                AppUtils.openTreasureBowl(getAttachActivity(), bean.getId(), 1);
            } else if (bean.getIcon_type() == 2) {
                AppUtils.openTreasureBowl(getAttachActivity(), bean.getId(), 2);
            } else if (bean.getIcon_type() == 3) {
                AppUtils.openTreasureBowl(getAttachActivity(), bean.getId(), 3);
            }
        });
        // Pull-to-refresh sets page 1 first, so the first-page branches in onSucceed replace the
        // list.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                adapter.setPageNumber(1);
                loadTreasureBowl();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more sends the page number that the last successful load advanced to.
                loadTreasureBowl();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /** 藏宝洞列表 */
    private void loadTreasureBowl() {

        // Latitude and longitude come from the "mmkv_other" store and default to empty strings
        // when nothing has been saved.
        MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
        // Requests 15 rows of the current page, filtered by icon type and DAO id, along with the
        // stored coordinates.
        EasyHttp.post(this)
                .api(new TreasureBowlApi()
                        .setPage(adapter.getPageNumber())
                        .setRows(15)
                        .setLat(mmkv.decodeString("mmkv_other_latitude", ""))
                        .setLng(mmkv.decodeString("mmkv_other_longitude", ""))
                        .setIconType(iconType)
                        .setDaoId(daoId))
                .request(new OnHttpListener<HttpListData<TreasureBowlBean>>() {
                    @Override
                    public void onSucceed(HttpListData<TreasureBowlBean> result) {

                        // The page number tells which gesture started the request, so the matching
                        // refresh or load-more animation is ended.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }

                        // An empty first page shows the no-data status on a transparent background
                        // without clearing the adapter. An empty later page marks the end of data
                        // so load-more stops.
                        if (result == null || result.getData() == null || AppUtils.isEmptyList(result.getData().getItems())) {
                            if (adapter.getPageNumber() == 1) {
                                showStatusImageWithText(R.mipmap.icon_no_data,
                                        getString(R.string.treasure_bowl_not_open),
                                        getResources().getColor(com.hjq.base.R.color.transparent));
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            return;
                        }

                        // Hides any earlier empty or error status before items are shown.
                        hideStatusLayout();
                        if (adapter.getPageNumber() == 1) {
                            adapter.clearData();
                            adapter.setData(result.getData().getItems());
                        } else {
                            adapter.addData(result.getData().getItems());
                        }
                        // Advances only after a non-empty page, so load-more asks for the next
                        // page, for example 2 after page 1 has loaded.
                        adapter.setPageNumber(adapter.getPageNumber() + 1);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A first-page failure ends the refresh and shows the network-error
                        // status. A later-page failure finishes load-more as failed and keeps the
                        // page number, so that page can be asked for again.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                            showNetworkErrorStatus(getResources().getColor(com.hjq.base.R.color.transparent),
                                    new StatusLayout.OnRetryListener() {
                                        @Override
                                        public void onRetry(StatusLayout statusLayout) {
                                            reloadData();
                                        }
                                    });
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
    public void reloadData() {
        // Loads the page the adapter currently holds; unlike pull-to-refresh, it does not reset
        // the page number first.
        loadTreasureBowl();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is assigned only in initView, so it is null if that never ran; the check
        // keeps release from being called on null.
        if (adapter != null) {
            adapter.release();
        }
    }
}
