/*
 * Shows the publish categories for one content type in two two-column grids, a plain list and an
 * AI list, both filled from a single HomePublishTypeApi response. The type comes from the "type"
 * argument, which defaults to 1. It picks the title, is sent with each request and is passed on
 * with the tapped category when HomePublishActivity starts. Loading runs from pull-to-refresh and
 * from retryLoad, and the status layout returned through StatusLayoutHost shows content, hides or
 * offers a retry depending on the outcome.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.HomePublishTypeApi;
import com.ixrovio.metastar.bean.HomePublishTypeBean;
import com.ixrovio.metastar.bean.HomePublishTypeListBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.PublishTypeAdapter;
import app.base.BaseActivity;
import app.ui.common.StatusLayoutHost;
import app.util.AppUtils;

import com.hjq.base.BaseAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * describe： 文案发布分类页
 */
public class HomePublishTypeActivity extends BaseActivity implements StatusLayoutHost {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;

    private PublishTypeAdapter noAiAdapter;
    private PublishTypeAdapter aiAdapter;

    /**
     * It is 1 when the argument is absent; 2 selects the picture title, and any other value
     * selects the text title.
     */
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_publish_type;
    }

    @Override
    public void initView() {
        type = getInt("type", 1);
        statusLayout = findViewById(R.id.sl_type);
        refreshLayout = findViewById(R.id.srf_type);

        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载更多
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadTypeList();
            }
        });

        RecyclerView noAiRecycler = findViewById(R.id.rv_no_ai);
        noAiRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        noAiAdapter = new PublishTypeAdapter(this);
        // Both grids open the same screen with the same extras; only the adapter the item is read
        // from differs, and a null item does nothing.
        noAiAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                HomePublishTypeBean bean = noAiAdapter.getItem(position);
                if (bean == null) {
                    return;
                }
                Intent intent = new Intent(HomePublishTypeActivity.this, HomePublishActivity.class);
                intent.putExtra("bean", bean);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
        noAiRecycler.setAdapter(noAiAdapter);

        RecyclerView aiRecycler = findViewById(R.id.rv_ai);
        aiRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        aiAdapter = new PublishTypeAdapter(this);
        aiAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                HomePublishTypeBean bean = aiAdapter.getItem(position);
                if (bean == null) {
                    return;
                }
                Intent intent = new Intent(HomePublishTypeActivity.this, HomePublishActivity.class);
                intent.putExtra("bean", bean);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
        aiRecycler.setAdapter(aiAdapter);

        if (getTitleBar() != null){
            getTitleBar().setTitle(type == 2 ? R.string.chat_picture : R.string.dao_text);
        }
    }

    /**
     * Sends the type and fills both adapters from one response; the pull-to-refresh indicator ends
     * on either outcome.
     */
    private void loadTypeList() {
        EasyHttp.post(this)
                .api(new HomePublishTypeApi().setType(type))
                .request(new OnHttpListener<HttpData<HomePublishTypeListBean>>() {
                    @Override
                    public void onSucceed(HttpData<HomePublishTypeListBean> data) {
                        refreshLayout.finishRefresh();
                        // A response without data still shows content and leaves both grids as
                        // they were.
                        if (data == null || data.getData() == null) {
                            showContent();
                            return;
                        }
                        hideStatusLayout();
                        // Each list replaces its adapter's items only when it is non-empty. An
                        // empty or missing list keeps that grid's earlier items, so one grid can
                        // update while the other does not.
                        if (!AppUtils.isEmptyList(data.getData().getList())) {
                            noAiAdapter.clearData();
                            noAiAdapter.setData(data.getData().getList());
                        }
                        if (!AppUtils.isEmptyList(data.getData().getAi_list())) {
                            aiAdapter.clearData();
                            aiAdapter.setData(data.getData().getAi_list());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideLoading();
                        refreshLayout.finishRefresh();
                        // On failure the status layout offers a retry that calls retryLoad, which
                        // repeats the same request with the same type.
                        showLoadingStatus(layout -> retryLoad());
                    }
                });
    }

    @Override
    public void retryLoad() {
        loadTypeList();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
