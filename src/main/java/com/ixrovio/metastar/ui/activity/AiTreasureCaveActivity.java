/*
 * Lists works from MyTreasureCaveApi as a paged two-column grid with pull-to-refresh and
 * load-more, and hands back a choice made on a follow-up screen to its caller. The adapter's page
 * number is the shared paging state: refresh and initData reset it to 1, loadData sends it with a
 * page size of 15, and each non-empty reply advances it by one. Tapping a work opens
 * MyTreasureCaveExtendActivity for result with request code 1041. When that screen returns
 * RESULT_OK with data, its cover_image and collect_id become this activity's result and the screen
 * closes.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.MyTreasureCaveApi;
import com.ixrovio.metastar.bean.OrderBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.ui.common.StatusLayoutHost;
import app.adapter.OrderAdapter;
import app.base.BaseActivity;
import app.util.AppUtils;

public class AiTreasureCaveActivity extends BaseActivity implements StatusLayoutHost {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private OrderAdapter adapter;

    /**
     * 1 为捐赠素材，其他为按 daoId 加载
     */
    private int type;
    /**
     * Sent only when type is not 1; mode 1 filters by pattern type "4" instead.
     */
    private long daoId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_grid_list;
    }

    @Override
    public void initView() {
        // A missing type extra means 0, which takes the daoId branch and the ai_create title.
        type = getInt("type", 0);
        daoId = getLong("daoId");
        if (getTitleBar() != null) {
            getTitleBar().setTitle(type == 1 ? R.string.ai_donate_materials : R.string.ai_create);
        }
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        RecyclerView recyclerView = findViewById(R.id.rv_common);
        adapter = new OrderAdapter(this, 1);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter.setOnItemClickListener((recyclerView1, id, position) -> onItemClick(recyclerView1, id, position));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                adapter.setPageNumber(1);
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        adapter.setPageNumber(1);
        loadData();
    }


    /**
     * Builds the request from the adapter's current page number; both modes use a limit of 15 and
     * differ only in the filter.
     */
    private void loadData() {
        MyTreasureCaveApi api;
        if (type == 1) {
            api = new MyTreasureCaveApi().setPage(adapter.getPageNumber()).setLimit(15).setPatternType("4");
        } else {
            api = new MyTreasureCaveApi().setPage(adapter.getPageNumber()).setLimit(15).setDaoId(daoId);
        }
        EasyHttp.post(this).api(api).request(new OnHttpListener<HttpListData<OrderBean>>() {

            @Override
            public void onSucceed(HttpListData<OrderBean> result) {
                hideDialog();
                // Page 1 means a refresh or the first load, so the refresh indicator is closed;
                // any later page closes the load-more indicator instead.
                if (adapter.getPageNumber() == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // An empty first page clears the grid in type 1, but in other types it shows an
                // empty status whose retry calls AppUtils.openOtherCommodity with 3 and finishes.
                // An empty later page marks the end of data.
                if (result == null || result.getData() == null || AppUtils.isEmptyList(result.getData().getItems())) {
                    if (adapter.getPageNumber() == 1) {
                        if (type == 1) {
                            adapter.clearData();
                            showContent();
                        } else {
                            showEmptyStatus(1, new StatusLayout.OnRetryListener() {
                                @Override
                                public void onRetry(StatusLayout layout) {
                                    AppUtils.openOtherCommodity(AiTreasureCaveActivity.this, 3);
                                    finish();
                                }
                            });
                        }
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    return;
                }
                hideStatusLayout();
                // Page 1 replaces the list and later pages append. The page number advances only
                // here, so a failed or empty load keeps requesting the same page.
                if (adapter.getPageNumber() == 1) {
                    adapter.clearData();
                    adapter.setData(result.getData().getItems());
                } else {
                    adapter.addData(result.getData().getItems());
                }
                adapter.setPageNumber(adapter.getPageNumber() + 1);
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                // A first-page failure shows the status layout with a retry that restarts from
                // initData; a later-page failure only marks load-more as failed and keeps the page
                // number.
                if (adapter.getPageNumber() == 1) {
                    refreshLayout.finishRefresh();
                    showLoadingStatus(new StatusLayout.OnRetryListener() {
                        @Override
                        public void onRetry(StatusLayout statusLayout) {
                            initData();
                        }
                    });
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });

    }

    /**
     * Opens the detail screen with works_id, title and a fixed type 5; request code 1041 matches
     * the check in onActivityResult.
     */
    private void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        OrderBean item = adapter.getItem(position);
        if (item == null) {
            return;
        }
        Intent intent = new Intent(this, MyTreasureCaveExtendActivity.class);
        intent.putExtra("works_id", item.getWorks_id());
        intent.putExtra("title", item.getWorks_title());
        intent.putExtra("type", 5);
        startActivityForResult(intent, 1041);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards only cover_image and collect_id (0 when missing) to this screen's caller and
        // then closes, so a choice made on the detail screen reaches whoever launched this list.
        if (requestCode == 1041 && resultCode == RESULT_OK && data != null) {
            String cover = data.getStringExtra("cover_image");
            long collectId = data.getLongExtra("collect_id", 0);
            Intent intent = new Intent();
            intent.putExtra("cover_image", cover);
            intent.putExtra("collect_id", collectId);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Returns the sl_common view found in initView, the status layout this host exposes.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }


}
