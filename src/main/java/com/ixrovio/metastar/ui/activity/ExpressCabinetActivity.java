/*
 * Lists express-cabinet items page by page in a two-column grid, with pull-to-refresh, load-more
 * and a status layout for empty or failed loads. The adapter holds the page number. A refresh
 * resets it to 1, each load posts ExpressCabinetApi with that page and a limit of 15, and a
 * non-empty response advances it by one. Page 1 results replace the adapter's data, while later
 * pages append to it. Tapping an item opens ExpressCabinetDetailsActivity with its id, and each
 * StatusLayoutHost method forwards to a StatusLayoutUtils helper with this activity as host.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.ExpressCabinetApi;
import com.ixrovio.metastar.bean.ExpressCabinetBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.ui.common.StatusLayoutHost;
import app.ui.common.StatusLayoutUtils;

import app.adapter.ExpressCabinetAdapter;
import app.base.BaseActivity;
import app.util.AppUtils;

import okhttp3.Call;

/**
 * 我的宝藏-快递柜
 */
public class ExpressCabinetActivity extends BaseActivity implements StatusLayoutHost {
    /**
     * Static accessors take the activity instance and return its private state. The anonymous
     * listeners and HTTP callback below reach the adapter, the refresh layout and loadData through
     * them.
     */
    public static ExpressCabinetAdapter getAdapter(ExpressCabinetActivity ExpressCabinetActivity) {
        return ExpressCabinetActivity.adapter;
    }

    public static void reload(ExpressCabinetActivity ExpressCabinetActivity) {
        ExpressCabinetActivity.loadData();
    }

    /**
     * Assigned in initView and returned by getStatusLayout, so the status methods need initView to
     * have run first.
     */
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private ExpressCabinetAdapter adapter;
    public static SmartRefreshLayout getRefreshLayout(ExpressCabinetActivity ExpressCabinetActivity) {
        return ExpressCabinetActivity.refreshLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_grid_list;
    }

    @Override
    public void initView() {
        if (getTitleBar() != null) {
            getTitleBar().setTitle(getString(R.string.my_treasure_express_cabinet));
        }
        statusLayout = (StatusLayout) findViewById(R.id.sl_common);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_common);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.sfl_common);
        // The adapter must exist before the listeners below are registered, because they read and
        // reset its page number.
        adapter=new ExpressCabinetAdapter(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the response replace the list instead of appending to
                // it.
                getAdapter(ExpressCabinetActivity.this).setPageNumber(1);
                reload(ExpressCabinetActivity.this);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more reuses the current page number, which the last non-empty load already
                // advanced. Example: after page 1 succeeds the number is 2, so this requests page
                // 2.
                reload(ExpressCabinetActivity.this);
            }
        });
        adapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, int position) {
                ExpressCabinetBean expressCabinetBean=getAdapter(ExpressCabinetActivity.this).getItem(position);
                // A null item at the tapped position is ignored, and no details screen opens.
                if (expressCabinetBean == null) {
                    return;
                }
                Intent intent=new Intent(ExpressCabinetActivity.this,ExpressCabinetDetailsActivity.class);
                intent.putExtra("id",expressCabinetBean.getId());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void loadData(){
        // Requests up to 15 items for the adapter's current page. The callbacks below end the
        // refresh or load-more animation and then update the list or the status layout.
        EasyHttp.post(this).api(new ExpressCabinetApi()
                .setPage(adapter.getPageNumber())
                .setLimit(15)).request(new OnHttpListener() {
            @Override
            public void onFail(Exception e) {
                hideDialog();
                // A failed first page ends the refresh and shows the showNetworkOrErrorStatus
                // view, whose retry calls initData. A failed later page ends load-more as failed
                // and keeps the page number, so the next load-more asks for the same page again.
                if (getAdapter(ExpressCabinetActivity.this).getPageNumber()==1){
                    getRefreshLayout(ExpressCabinetActivity.this).finishRefresh();
                    showLoadingStatus(this::onRetry);
                }else{
                    getRefreshLayout(ExpressCabinetActivity.this).finishLoadMore(false);
                }
            }

            @Override
            public void onSucceed(Object o) {
                handleData((HttpListData<ExpressCabinetBean>) o);
            }

            private void handleData(HttpListData<ExpressCabinetBean> expressCabinetBeanHttpListData) {
                hideDialog();
                // The animation that gets ended is chosen from the page number before it is
                // advanced further down.
                if (getAdapter(ExpressCabinetActivity.this).getPageNumber()==1){
                    getRefreshLayout(ExpressCabinetActivity.this).finishRefresh();
                }else{
                    getRefreshLayout(ExpressCabinetActivity.this).finishLoadMore();
                }
                // A response counts as data only when the response, its data and a non-empty list
                // are all present. Anything else is handled as an empty page.
                if (expressCabinetBeanHttpListData != null && expressCabinetBeanHttpListData.getData() != null && !AppUtils.isEmpty(expressCabinetBeanHttpListData.getData().getList())) {
                    hideStatusLayout();
                    if (getAdapter(ExpressCabinetActivity.this).getPageNumber()==1){
                        getAdapter(ExpressCabinetActivity.this).clearData();
                        getAdapter(ExpressCabinetActivity.this).setData(expressCabinetBeanHttpListData.getData().getList());
                    }else{
                        getAdapter(ExpressCabinetActivity.this).addData(expressCabinetBeanHttpListData.getData().getList());
                    }
                    // The page advances only after non-empty data. Example: page 3 returning 15
                    // items moves the number to 4, while an empty response leaves it at 3.
                    getAdapter(ExpressCabinetActivity.this).setPageNumber(getAdapter(ExpressCabinetActivity.this).getPageNumber()+1);
                }else {
                    // An empty first page shows the showNoDataStatus view. An empty later page
                    // marks the refresh layout as having no more data, which stops further
                    // load-more.
                    if (getAdapter(ExpressCabinetActivity.this).getPageNumber()==1){
                        showContent();
                    }else{
                        getRefreshLayout(ExpressCabinetActivity.this).finishLoadMoreWithNoMoreData();
                    }
                }

            }

            @Override
            public void onEnd(Call call) {
                // These overrides only delegate to the OnHttpListener defaults and add no
                // behaviour.
                OnHttpListener.super.onEnd(call);
            }

            @Override
            public void onStart(Call call) {
                OnHttpListener.super.onStart(call);
            }

            @Override
            public void onSucceed(Object o, boolean z) {
                OnHttpListener.super.onSucceed(o, z);
            }

            private void onRetry(StatusLayout statusLayout) {
                // Reached only from a failed first page, so initData shows the dialog again and
                // reloads page 1.
                initData();
            }
        });
    }

    @Override
    public void initData() {
        // Shows the dialog that both HTTP outcomes hide, then loads whatever page the adapter
        // currently holds.
        showDialog();
        loadData();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void showStatus(int imageRes, int textRes, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showStatusWithText(this, imageRes, textRes, listener);
    }

    @Override
    public void clearStatus() {
        // Shows StatusLayoutUtils' loading animation rather than removing the status view.
        StatusLayoutUtils.showLoadingAnimation(this);
    }

    @Override
    public void showErrorStatus(StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showEmptyStatus(this, listener);
    }

    @Override
    public void showStatusWithTextColor(int imageRes, String text, int textColor, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showStatusWithImageAndText(this, imageRes, text, textColor, listener);
    }

    @Override
    public void showLoadingStatus(StatusLayout.OnRetryListener listener) {
        // Shows the network-or-error status, which loadData uses for a failed first page.
        StatusLayoutUtils.showNetworkOrErrorStatus(this, listener);
    }

    @Override
    public void showNetworkErrorStatus(int msgResId, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showNetworkStatusWithCode(this, msgResId, listener);
    }

    @Override
    public void showEmptyStatus(int msgResId, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showEmptyStatusWithCode(this, msgResId, listener);
    }


    @Override
    public void showContent() {
        // Shows the no-data status, which loadData uses when the first page is empty.
        StatusLayoutUtils.showNoDataStatus(this);
    }

    @Override
    public void showStatusWithIcon(Drawable drawable, CharSequence content, StatusLayout.OnRetryListener listener, int additional) {
        StatusLayoutUtils.showStatusWithIconAndCode(this, drawable, content, listener, additional);
    }

    @Override
    public void hideStatusLayout() {
        // Removes the status view, which loadData does whenever a page brings items.
        StatusLayoutUtils.hideStatusLayout(this);
    }

    @Override
    public void showErrorStatusWithMessage(String text, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showErrorStatusWithMessage(this, text, listener);
    }

    @Override
    public void showStatusWithIconText(Drawable drawable, CharSequence content, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showStatusWithIcon(this, drawable, content, listener);
    }

    @Override
    public void showLoadingAnimationRes(int loaderResId) {
        StatusLayoutUtils.showStatusImage(this, loaderResId);
    }

    @Override
    public void showStatusImageWithText(int imageRes, String text, int textColor) {
        StatusLayoutUtils.showStatusWithTextColor(this, imageRes, text, textColor);
    }
}
