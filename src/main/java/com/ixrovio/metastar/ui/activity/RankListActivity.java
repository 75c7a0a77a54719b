/*
 * Shows a ranking list for one work, identified by the "works_id" long parameter, fetched from
 * RankListApi twenty rows per page. The adapter keeps the page number: refresh sets it to 1,
 * load-more requests whatever page it holds, and each non-empty response advances it. A failure
 * only closes the refresh or load-more indicator, because this screen has no empty or error view.
 */
package com.ixrovio.metastar.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.RankListApi;
import com.ixrovio.metastar.bean.RankListBean;
import com.ixrovio.metastar.model.HttpListData;

import app.adapter.RankListAdapter;
import app.base.BaseActivity;
import app.util.AppUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class RankListActivity extends BaseActivity {

    private long worksId;
    private ImageView backButton;
    private SmartRefreshLayout refreshLayout;
    private RankListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rank_list;
    }

    @Override
    public void initView() {
        // Read once here and used in every request, so the list always belongs to the work given
        // when the activity was opened.
        worksId = getLongParam("works_id");
        backButton = findViewById(R.id.iv_back);
        refreshLayout = findViewById(R.id.smf_rank_list);
        RecyclerView recyclerView = findViewById(R.id.rv_rank_list);
        // Registers the back arrow so its taps arrive in onClick below.
        setClickListener(backButton);
        adapter = new RankListAdapter(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                adapter.setPage(1);
                requestList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout ll) {
                requestList();
            }
        });
    }

    @Override
    public void initData() {
        // The loading dialog is shown only for the first load, since pull gestures have their own
        // header; hideLoading still runs after every response.
        showLoading();
        requestList();
    }


    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }


    private void requestList() {
        EasyHttp.post(this)
                .api(new RankListApi()
                        .setPage(adapter.getPage())
                        .setLimit(20)
                        .setWorksId(worksId))
                .request(new OnHttpListener<HttpListData<RankListBean>>() {

                    @Override
                    public void onSucceed(HttpListData<RankListBean> result) {
                        hideLoading();
                        // The page is still the one just requested, because it is advanced only
                        // further down.
                        if(adapter.getPage() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        if(result != null && result.getData() != null
                                && !AppUtils.isListEmpty(result.getData().getList())) {
                            if(adapter.getPage() == 1) {
                                adapter.clearData();
                                adapter.setData(result.getData().getList());
                            } else {
                                adapter.addData(result.getData().getList());
                            }
                            // For example, page 1 with 20 rows sets the page to 2, so the next
                            // load-more asks for page 2.
                            adapter.setPage(adapter.getPage() + 1);
                        } else {
                            // An empty first page leaves the list as it was and keeps the page at
                            // 1; an empty later page turns off load-more.
                            if(adapter.getPage() > 1) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideLoading();
                        if(adapter.getPage() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            // Passing false marks the load-more as failed and leaves the page
                            // unchanged, so pulling up again requests the same page.
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }
}
