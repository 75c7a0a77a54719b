/*
 * Shows a paged list of DAO items and opens DaoNftActivity for the tapped one. The adapter's page
 * number is the shared state: refresh resets it to 1, requestList sends it with 50 rows, and each
 * non-empty reply advances it by one. Page 1 replaces the data while later pages append; an empty
 * first page shows the empty state, and an empty later page ends load-more. A failed first page
 * shows an error view whose retry restarts at page 1.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoNftApi;
import com.ixrovio.metastar.bean.DaoHomeBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import app.base.BaseActivity;
import app.ui.common.StatusLayoutHost;
import app.adapter.HomeAdapter4;
import app.util.AppUtils;

public class DaoNftListActivity extends BaseActivity implements StatusLayoutHost {
    // 状态布局控件
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * Holds both the loaded items and the page number to request next.
     */
    private HomeAdapter4 adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_grid_list;
    }

    @Override
    public void initData() {
        requestList();
    }

    @Override
    public void initView() {
        if (getTitleBar() != null) {
            getTitleBar().setTitle("DAO");
        }
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        RecyclerView mRecyclerView = findViewById(R.id.rv_common);

        adapter = new HomeAdapter4(this);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                DaoHomeBean daoBean = adapter.getItem(position);
                // Items with a null bean or a non-positive id are ignored; the whole bean goes
                // into the intent, which putExtra only accepts for Serializable or Parcelable
                // types.
                if (daoBean == null || daoBean.getId() <= 0) {
                    return;
                }

                Intent intent = new Intent(DaoNftListActivity.this, DaoNftActivity.class);
                intent.putExtra("daoBean", daoBean);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 before the request makes onSucceed treat the reply as the first
                // page and replace the list.
                adapter.setPageNumber(1);
                requestList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Sends the current page number, which the last successful reply has already
                // advanced.
                requestList();
            }
        });
    }


    private void requestList() {
        // Rows are fixed at 50 per page.
        EasyHttp.post(this).api(new DaoNftApi().setPage(adapter.getPageNumber()).setRows(50))
                .request(new OnHttpListener<HttpListData<DaoHomeBean>>() {
                    @Override
                    public void onSucceed(HttpListData<DaoHomeBean> body) {
                        // The page number is still the requested one here because it advances only
                        // after the data is applied, so it picks which animation to stop.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }

                        if (body != null && body.getData() != null && !AppUtils.isEmptyList(body.getData().getItems())) {
                            showComplete();
                            if (adapter.getPageNumber() == 1) {
                                adapter.clearData();
                                adapter.setData(body.getData().getItems());
                            } else {
                                adapter.addData(body.getData().getItems());
                            }
                            // Advancing only on a non-empty reply means an empty or failed page is
                            // requested again with the same number next time.
                            adapter.setPageNumber(adapter.getPageNumber() + 1);
                        } else {
                            if (adapter.getPageNumber() == 1) {
                                showEmpty();
                            } else {
                                // A later page coming back empty marks the end, so the layout
                                // stops offering load-more.
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (adapter.getPageNumber() == 1) {
                            // Passing false ends the refresh as failed.
                            refreshLayout.finishRefresh(false);
                            // The retry clears the list and starts again from page 1; the error
                            // view uses a transparent background color.
                            showError(getResources().getColor(R.color.transparent), new StatusLayout.OnRetryListener() {
                                @Override
                                public void onRetry(StatusLayout layout) {
                                    adapter.setPageNumber(1);
                                    adapter.clearData();
                                    requestList();
                                }
                            });
                        } else {
                            // The page number is unchanged, so the next load-more retries the same
                            // page.
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
