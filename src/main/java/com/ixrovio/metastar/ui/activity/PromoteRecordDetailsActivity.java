/*
 * Shows the records behind one promotion entry. The header text comes from the PromoteBean passed
 * in the launching Intent under "bean", and a paged list comes from PromoteDetailsApi for that
 * entry's date. The adapter holds the current page number: pull-to-refresh resets it to 1,
 * load-more reuses it, and each non-empty response advances it. Page 1 responses replace the list
 * or drive the status layout, while later pages append rows or mark the end of the data.
 */
package com.ixrovio.metastar.ui.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.PromoteDetailsApi;
import com.ixrovio.metastar.bean.PromoteBean;
import com.ixrovio.metastar.bean.PromoteDetailsBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import app.ui.common.StatusLayoutHost;
import app.adapter.IncomeRecordAdapter4;
import app.base.BaseActivity;
import app.util.AppUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class PromoteRecordDetailsActivity extends BaseActivity implements StatusLayoutHost {

    private StatusLayout statusLayout;
    private TextView dateView;
    private TextView relateView;
    private TextView consumptionView;
    private SmartRefreshLayout refreshLayout;

    private IncomeRecordAdapter4 adapter;
    private PromoteBean promoteBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_promote_record_details;
    }


    @Override
    public void initView() {

        // The extra is cast without a check, and initData reads promoteBean, so this must run
        // before initData and the launcher must supply a PromoteBean.
        promoteBean = (PromoteBean) getExtra("bean");
        dateView = findViewById(R.id.tv_date);
        relateView = findViewById(R.id.tv_releat);
        consumptionView = findViewById(R.id.tv_consumption);
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);

        RecyclerView recyclerView = findViewById(R.id.rv_common);

        adapter = new IncomeRecordAdapter4(this);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Only the page is reset here; the old rows stay until the page-1 response
                // replaces them through clearData and setData.
                adapter.setPage(1);
                requestDetails();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout ll) {
                // The page is not changed because the adapter already holds the next page number
                // from the last successful load.
                requestDetails();
            }
        });

        recyclerView.setAdapter(adapter);
    }


    @Override
    public void initData() {
        dateView.setText(promoteBean.getDate_name());
        relateView.setText(String.valueOf(promoteBean.getRelate_num()));
        consumptionView.setText(String.valueOf(promoteBean.getPay_user_num()));
        // Clears any earlier end-of-data state so load-more works again, since a retry from the
        // error view also comes back through here.
        refreshLayout.resetNoMoreData();
        requestDetails();
    }


    private void requestDetails() {
        // Requests fifteen rows at a time, filtered by the entry's date value rather than its
        // display name.
        EasyHttp.post(this).api(new PromoteDetailsApi()
                .setPage(adapter.getPage())
                .setLimit(15)
                .setDate(promoteBean.getDate())).request(new OnHttpListener<HttpListData<PromoteDetailsBean>>() {
            @Override
            public void onSucceed(HttpListData<PromoteDetailsBean> result) {
                // The page number is read before it is advanced below, so it still shows which
                // gesture started this request.
                if (adapter.getPage() == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                if(result != null && result.getData() != null
                        && !AppUtils.isListEmpty(result.getData().getList())) {
                    hideStatusLayout();
                    if (adapter.getPage() == 1) {
                        adapter.clearData();
                        adapter.setData(result.getData().getList());
                    } else {
                        adapter.addData(result.getData().getList());
                    }
                    // For example, 15 rows on page 1 leave the page at 2, so the next load-more
                    // asks for page 2; an empty page 2 then stops load-more and leaves the page
                    // unchanged.
                    adapter.setPage(adapter.getPage() + 1);
                } else {
                    if (adapter.getPage() == 1) {
                        showEmpty();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                // A failure on page 1 shows the error view, whose retry reruns initData; the page
                // stays at 1 because it only advances on success.
                if (adapter.getPage() == 1) {
                    refreshLayout.finishRefresh();
                    showError(new StatusLayout.OnRetryListener() {
                        @Override
                        public void onRetry(StatusLayout layout) {
                            initData();
                        }
                    });
                } else {
                    // Passing false marks the load-more as failed, so the footer lets the user try
                    // the same page again.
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
