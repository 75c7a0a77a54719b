/*
 * Lets the user pick materials for the entry passed in under the "bean" extra and hands the choice
 * back to the caller. It loads pages of OrderBean items from MyTreasureCaveExtendApi into a
 * three-column grid. Items whose collect code appears in the bean's semicolon-separated
 * collect_code start out selected. Taps change the selection, limited by the bean's num.
 * Confirming writes the chosen codes and ids back into the bean and finishes with RESULT_OK. The
 * adapter's page counter is shared state: a refresh resets it to 1, each successful load advances
 * it, and reloadList reads it to decide whether to replace the list or append to it.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.MyTreasureCaveExtendApi;
import com.ixrovio.metastar.bean.MeltingTableDetailsBean;
import com.ixrovio.metastar.bean.OrderBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.MeltingTableAdapter2;
import app.base.BaseActivity;
import app.ui.common.StatusLayoutHost;
import app.util.AppUtils;

import com.hjq.base.BaseAdapter;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 合成材料
 */
public class MeltingTableMaterialActivity extends BaseActivity implements StatusLayoutHost {
    private RecyclerView mRecyclerView;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private MeltingTableAdapter2 adapter;
    private TextView confirmView;
    /**
     * Incoming details: num is the selection quota, collect_code seeds the preselection, and the
     * same object is updated and returned on confirm.
     */
    private MeltingTableDetailsBean bean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_melting_table_material;
    }

    @Override
    public void initView() {
        bean = (MeltingTableDetailsBean) getIntentSerializable("bean");
        if (bean == null) {
            // 未接收到必要参数时结束页面
            finish();
        }
        setTitle(bean.getTitle());
        mRecyclerView = findViewById(R.id.rv_common);
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        confirmView = findViewById(R.id.tv_confirm);
        adapter = new MeltingTableAdapter2(this);
        // Setting page 1 makes onSucceed replace the list instead of appending to it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                adapter.setPage(1);
                reloadList();
            }
        });
        // Load-more requests whatever page the adapter holds, which the last successful load
        // already advanced.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                reloadList();
            }
        });
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                OrderBean item = adapter.getItem(position);
                if (item == null) {
                    return;
                }
                // With a quota of one or less the grid acts as single-select: every flag is
                // cleared and only the tapped item is set. For example, tapping B while A is
                // selected leaves only B selected. Tapping an item that is already selected keeps
                // it selected.
                if (bean.getNum() <= 1 && !AppUtils.isEmptyList(adapter.getData())) {
                    for (OrderBean datum : adapter.getData()) {
                        datum.setSelect(false);
                    }
                    item.setSelect(true);
                    adapter.notifyDataSetChanged();
                } else {
                    // In multi-select, once the count reaches num only deselection is allowed.
                    // With num 3 and three items selected, tapping a fourth shows a toast and
                    // changes nothing, while tapping a selected one clears it.
                    if (filterSelected(adapter.getData()).size() >= bean.getNum() && !item.isSelect()) {
                        ToastUtils.show(getString(R.string.melting_table_enough));
                        return;
                    }
                    item.setSelect(!item.isSelect());
                    adapter.updateItem(position, item);
                }
                // The label shows the selected count against the quota, recomputed from the whole
                // list on each tap.
                confirmView.setText(String.format(getString(R.string.melting_table_confirm_select), filterSelected(adapter.getData()).size(), bean.getNum()));
            }
        });
        mRecyclerView.setAdapter(adapter);
        addOnClickListener(confirmView);
    }

    /**
     * Requests the adapter's current page, 30 rows per page, filtered by the bean's works id. The
     * page is only advanced in onSucceed.
     */
    private void reloadList() {
        EasyHttp.post(this)
                .api(new MyTreasureCaveExtendApi()
                        .setPage(adapter.getPage())
                        .setLimit(30)
                        .setWorksId(bean.getWorks_id())
                )
                .request(new OnHttpListener<HttpListData<OrderBean>>() {
                    @Override
                    public void onSucceed(HttpListData<OrderBean> data) {
                        hideDialog();
                        // The page still holds the number that was requested, because it is
                        // incremented only at the end of a successful load.
                        if (adapter.getPage() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // An empty first page clears the grid and hides the confirm button. An
                        // empty later page only tells the refresh layout that there is no more
                        // data.
                        if (data == null || data.getPage() == null || AppUtils.isEmptyList(data.getPage().getList())) {
                            if (adapter.getPage() == 1) {
                                adapter.clearData();
                                showContent();
                                confirmView.setVisibility(View.GONE);
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            return;
                        }
                        hideStatusLayout();
                        if (adapter.getPage() == 1) {
                            adapter.clearData();
                            // Preselection runs on every incoming page, so appended items are also
                            // matched against the bean's codes.
                            adapter.setNewData(markSelected(data.getPage().getList(), bean.getCollect_code()));
                        } else {
                            adapter.addData(markSelected(data.getPage().getList(), bean.getCollect_code()));
                        }
                        // The page advances only after a non-empty success, so a failed or empty
                        // load-more asks for the same page next time.
                        adapter.setPage(adapter.getPage() + 1);
                        confirmView.setVisibility(View.VISIBLE);
                        confirmView.setText(String.format(getString(R.string.melting_table_confirm_select),
                                filterSelected(adapter.getData()).size(),
                                bean.getNum()));
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        // A first-page failure shows the error status, which retries through
                        // initData. Later pages only mark the load-more as failed.
                        if (adapter.getPage() == 1) {
                            refreshLayout.finishRefresh();
                            // 重试
                            showLoadingStatus(layout -> initData());
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    /**
     * Builds a new list on each call. A null or empty input yields an empty list.
     */
    private List<OrderBean> filterSelected(List<OrderBean> data) {
        List<OrderBean> beans = new ArrayList<>();
        if (!AppUtils.isEmptyList(data)) {
            for (OrderBean datum : data) {
                if (datum.isSelect()) {
                    beans.add(datum);
                }
            }
        }
        return beans;
    }

    /**
     * 判断数组中是否有指定的元素
     * @param code 对比的值
     * @param array 数组
     * @return 判断结果
     */
    private boolean containsCode(String code, String[] array) {
        // Exact string match. An empty code or an empty array returns false, and empty entries are
        // skipped. For example, code "B" with ["A", "B"] returns true.
        boolean flag = false;
        if (!AppUtils.isEmptyString(code) && array.length > 0) {
            for (String s : array) {
                if (!AppUtils.isEmptyString(s) && s.equals(code)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Mutates the items in place and returns the same list. When code is empty the items keep
     * their current flags. Otherwise "A;B" splits into ["A", "B"], and each item's flag is set
     * true or false depending on whether its own code is in that array.
     */
    private List<OrderBean> markSelected(List<OrderBean> data, String code) {
        if (AppUtils.isEmptyString(code)) {
            return data;
        }
        String[] codeArray = code.split(";");
        for (OrderBean datum : data) {
            datum.setSelect(containsCode(datum.getCollect_code(), codeArray));
        }
        return data;
    }

    /**
     * Shows the dialog that onSucceed and onFail hide, then loads the page the adapter holds.
     * After a first-page failure that page is still 1.
     */
    @Override
    public void initData() {
        showDialog();
        reloadList();
    }

    @Override
    public void onClick(View view) {
        if (view == confirmView) {
            List<OrderBean> data = filterSelected(adapter.getData());
            // Confirmation needs at least num selected items. Multi-select never lets the count go
            // past num.
            if (data.size() < bean.getNum()) {
                ToastUtils.show(getString(R.string.melting_table_select_material));
                return;
            }
            StringBuilder stringBuilder = new StringBuilder();
            StringBuilder ids = new StringBuilder();
            // Joins codes with ";" and ids with "," and then drops the trailing separator. Codes A
            // and B with ids 5 and 7 become "A;B" and "5,7".
            for (OrderBean d : data) {
                stringBuilder.append(d.getCollect_code()).append(";");
                ids.append(d.getId()).append(",");
            }
            bean.setCollect_code(stringBuilder.substring(0, stringBuilder.toString().length() - 1));
            bean.setCollect_works_ids(ids.substring(0, ids.length() - 1));
            // Reuses the launching intent, so its other extras go back to the caller along with
            // the updated bean.
            Intent intent = getIntent();
            intent.putExtra("bean", bean);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The StatusLayoutHost default methods draw into this view.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * This and the following overrides only forward to the StatusLayoutHost defaults.
     */
    @Override
    public void showStatus(int statusId, int textId, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutHost.super.showStatus(statusId, textId, onRetryListener);
    }

    @Override
    public void clearStatus() {
        StatusLayoutHost.super.clearStatus();
    }

    @Override
    public void showErrorStatus(StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutHost.super.showErrorStatus(onRetryListener);
    }

    @Override
    public void showStatusWithTextColor(int statusId, String lan, int textRes, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutHost.super.showStatusWithTextColor(statusId, lan, textRes, onRetryListener);
    }

    @Override
    public void showLoadingStatus(StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutHost.super.showLoadingStatus(onRetryListener);
    }

    @Override
    public void showNetworkErrorStatus(int statusRes, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutHost.super.showNetworkErrorStatus(statusRes, onRetryListener);
    }

    @Override
    public void showEmptyStatus(int statusRes, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutHost.super.showEmptyStatus(statusRes, onRetryListener);
    }

    @Override
    public void showContent() {
        StatusLayoutHost.super.showContent();
    }

    @Override
    public void showStatusWithIcon(Drawable drawable, CharSequence CharSequence, StatusLayout.OnRetryListener onRetryListener, int resourceId) {
        StatusLayoutHost.super.showStatusWithIcon(drawable, CharSequence, onRetryListener, resourceId);
    }

    @Override
    public void hideStatusLayout() {
        StatusLayoutHost.super.hideStatusLayout();
    }

    @Override
    public void showErrorStatusWithMessage(String message, StatusLayout.OnRetryListener callback) {
        StatusLayoutHost.super.showErrorStatusWithMessage(message, callback);
    }

    @Override
    public void showStatusWithIconText(Drawable drawable, CharSequence CharSequence, StatusLayout.OnRetryListener onRetryListener) {
        StatusLayoutHost.super.showStatusWithIconText(drawable, CharSequence, onRetryListener);
    }

    @Override
    public void showLoadingAnimationRes(int statusId) {
        StatusLayoutHost.super.showLoadingAnimationRes(statusId);
    }

    @Override
    public void showStatusImageWithText(int statusId, String lan, int textRes) {
        StatusLayoutHost.super.showStatusImageWithText(statusId, lan, textRes);
    }
}
