/*
 * Shows product information as a paged, pull-to-refresh list whose items open their community
 * detail page. The adapter holds the page number: a refresh sets it to 1, a load-more uses it as
 * is, and each successful non-empty page increments it, so it always names the next page to fetch.
 * Page 1 results replace the list and later pages are appended. An empty first page shows the
 * empty state, an empty later page ends load-more, and a failed first page shows an error whose
 * retry runs initData again.
 */
package com.ixrovio.metastar.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.ProductInfoamationApi;
import com.ixrovio.metastar.bean.ProductInformationBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import app.ui.common.StatusLayoutHost;
import app.adapter.ProductInformationAdapter;
import app.base.BaseActivity;
import app.util.AppUtils;
import com.hjq.base.BaseAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

// 产品资讯
public class ProductInformationActivity extends BaseActivity implements StatusLayoutHost {

    private StatusLayout statusLayout;

    private SmartRefreshLayout refreshLayout;

    private ProductInformationAdapter adapter;

    @Override
    public int getLayoutId() {
        // Reuses the shared list layout that holds the status layout, refresh layout and recycler
        // view.
        return R.layout.activity_notification;
    }

    @Override
    public void initView() {

        if (getTitleBar() != null) {
            getTitleBar().setTitle(getString(R.string.lord_center_product_information));
        }

        RecyclerView recyclerView = findViewById(R.id.rv_common);

        statusLayout = findViewById(R.id.sl_common);

        refreshLayout = findViewById(R.id.sfl_common);

        adapter = new ProductInformationAdapter(this);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts from page 1 so the success handler replaces rather than
                // appends.
                adapter.setPageNumber(1);
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more sends the current page number, which the last success already
                // advanced.
                loadData();
            }
        });

        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                ProductInformationBean bean = adapter.getItem(position);
                if (bean == null) {
                    return;
                }
                // Opens the detail page using the item's id and type.
                AppUtils.openCommunityDetails(ProductInformationActivity.this, bean.getId(), bean.getType());
            }

        });
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void initData() {
        // Only the first load shows the loading dialog; refresh and load-more rely on the refresh
        // layout's own indicators.
        showDialog();
        loadData();
    }

    private void loadData() {

        // Pages hold 15 items.
        EasyHttp.post(this)
                .api(new ProductInfoamationApi().setPage(adapter.getPageNumber()).setLimit(15))
                .request(new OnHttpListener<HttpListData<ProductInformationBean>>() {

                    @Override
                    public void onSucceed(HttpListData<ProductInformationBean> data) {
                        hideDialog();
                        // The page number has not been advanced yet, so 1 here means this response
                        // answers a refresh or the first load.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        if (data != null && data.getData() != null && !AppUtils.isEmptyList(data.getData().getItems())) {
                            showComplete();
                            if (adapter.getPageNumber() == 1) {
                                adapter.clearData();
                                adapter.setData(data.getData().getItems());
                            } else {
                                adapter.addData(data.getData().getItems());
                            }
                            // Example: page 1 returns 15 items, the list is replaced and the page
                            // becomes 2; load-more then asks for page 2. If that is empty,
                            // finishLoadMoreWithNoMoreData runs and the page stays 2.
                            adapter.setPageNumber(adapter.getPageNumber() + 1);
                        } else {
                            if (adapter.getPageNumber() == 1) {
                                showEmpty();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                            // The retry goes through initData so the loading dialog shows again
                            // before reloading.
                            showError(statusLayout -> {
                                initData();
                            });
                        } else {
                            // Passing false marks the load-more as failed; the page number is
                            // unchanged, so the next load-more asks for the same page.
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                });

    }

    @Override
    public StatusLayout getStatusLayout() {
        // Supplies the status layout that the showComplete, showEmpty and showError calls act on.
        return statusLayout;
    }
}
