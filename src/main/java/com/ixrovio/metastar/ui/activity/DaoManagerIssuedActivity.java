/*
 * Shows the goods a dao has issued as a paged two-column grid and opens a goods item's community
 * details when it is tapped. Pull-to-refresh resets the adapter to page 1, and load-more requests
 * the adapter's current page. Each non-empty response either replaces the list (page 1) or extends
 * it, then advances the page number. The adapter is released in onDestroy.
 */
package com.ixrovio.metastar.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoIssuedListApi;
import com.ixrovio.metastar.bean.GoodsBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.base.BaseActivity;
import app.adapter.DaoIssuedAdapter;
import app.ui.common.StatusLayoutHost;
import app.util.AppUtils;

public class DaoManagerIssuedActivity extends BaseActivity implements StatusLayoutHost {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private DaoIssuedAdapter adapter;

    /**
     * Dao whose issued goods are listed; it is read from the intent extras in initView.
     */
    private long daoId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_manager_issued;
    }

    @Override
    public void initView() {
        daoId = getLong("daoId");

        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        RecyclerView recyclerView = findViewById(R.id.rv_common);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the success handler replace the list rather than
                // append to it.
                adapter.setPageNumber(1);
                requestIssuedList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number already points past the last loaded page, since each non-empty
                // response advances it.
                requestIssuedList();
            }
        });

        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        adapter = new DaoIssuedAdapter(this);
        adapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                GoodsBean dataBean = adapter.getItem(position);

                if (dataBean == null) {
                    return;
                }
                // Items without a positive id are not opened.
                if (dataBean.getId() <= 0) {
                    return;
                }
                // Opens community details using both the goods id and its type.
                AppUtils.openCommunityDetails(DaoManagerIssuedActivity.this, dataBean.getId(), dataBean.getType());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adapter exists only once initView has run.
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void initData() {
        adapter.setPageNumber(1);
        requestIssuedList();
    }

    private void requestIssuedList() {
        // Fetches 15 goods per page for daoId; the adapter's page number picks which indicator to
        // finish and whether the results replace or extend the list.
        EasyHttp.post(this)
                .api(new DaoIssuedListApi()
                        .setPage(adapter.getPageNumber())
                        .setLimit(15)
                        .setDaoId(daoId)
                )
                .request(new OnHttpListener<HttpListData<GoodsBean>>() {
                    @Override
                    public void onSucceed(HttpListData<GoodsBean> listDataHttpData) {
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        if (listDataHttpData != null &&
                                listDataHttpData.getData() != null &&
                                !AppUtils.isEmptyList(listDataHttpData.getData().getList())) {
                            hideStatusLayout();
                            if (adapter.getPageNumber() == 1) {
                                adapter.clearData();
                                adapter.setData(listDataHttpData.getData().getList());
                            } else {
                                adapter.addData(listDataHttpData.getData().getList());
                            }
                            // Advanced only after a non-empty page, so a failed or empty load does
                            // not skip a page.
                            adapter.setPageNumber(adapter.getPageNumber() + 1);
                        } else {
                            // An empty first page clears any old items and shows the plain, empty
                            // content; an empty later page ends paging with no more data.
                            if (adapter.getPageNumber() == 1) {
                                adapter.clearData();
                                showContent();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // When the first page fails, the status layout is put in its loading state
                        // with a retry that goes through initData and page 1; when a later page
                        // fails, the page number is left alone, so the next load-more retries it.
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
}
