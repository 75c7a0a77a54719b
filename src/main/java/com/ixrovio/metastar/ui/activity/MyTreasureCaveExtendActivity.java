/*
 * Shows a paged two-column grid of owned collection items and serves several modes chosen by the
 * "type" extra. Depending on the mode, a tapped item opens its details, is returned to the caller,
 * is singled out for import into the game, or is toggled for a pledge lock, pledge unlock or list
 * return. initData and refresh reset the adapter's page index and call requestList, which picks
 * one of three list APIs by pageType and either replaces or appends the adapter data. Selection
 * lives on the OrderBean objects themselves (the select flag and gameStatus), and filterSelectable
 * reads it back per mode for the price total, the confirm button and the import action.
 */
package com.ixrovio.metastar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.ImportGameApi;
import com.ixrovio.metastar.api.MyTreasureCaveExtendApi;
import com.ixrovio.metastar.api.PledgeCollectWorkAllListApi;
import com.ixrovio.metastar.api.PledgeListApi;
import com.ixrovio.metastar.api.PledgeLockApi;
import com.ixrovio.metastar.api.PledgeUnLockApi;
import com.ixrovio.metastar.bean.OrderBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import app.ui.common.StatusLayoutHost;
import app.adapter.OrderAdapter2;
import app.base.BaseActivity;
import app.ui.dialog.TipsDialog;
import app.util.AppUtils;
import app.util.NumberUtils;

import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MyTreasureCaveExtendActivity extends BaseActivity implements StatusLayoutHost {

    /**
     * Owns the loaded beans and the page index; the index is always the next page to request,
     * since requestList advances it only after a non-empty response.
     */
    private OrderAdapter2 adapter;
    private SmartRefreshLayout refreshLayout;
    private ImageView chooseAllIcon;
    private TextView chooseAllText;
    private TextView sureButton;
    private TextView priceText;
    private StatusLayout statusLayout;
    // 2: 导入游戏, 3: 质押锁定, 4: 解除质押
    private int pageType;
    /**
     * Sent as a filter with every list request, whichever of the three APIs is used.
     */
    private long worksId;
    /**
     * Read from the extras only when pageType is 3, and sent only with the lock request.
     */
    private long issueRecordId;
    /**
     * Read only when pageType is 4, and used by both the unlock list request and the unlock call.
     */
    private long pledgeId;
    /**
     * A positive value makes the adapter run in mode -1 instead of pageType, and is passed only to
     * MyTreasureCaveExtendApi.
     */
    private long userDomainId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_grid_list;
    }

    @Override
    public void initView() {
        String title = getString("title");
        worksId = getLong("works_id");
        // A missing type defaults to 0, which no mode branch matches, so item taps fall through to
        // the status checks and detail navigation.
        pageType = getInt("type", 0);
        userDomainId = getLong("userDomainId", 0);
        if (pageType == 3) {
            issueRecordId = getLong("issue_record_id");
        }
        if (pageType == 4) {
            pledgeId = getLong("pledge_id");
        }
        if (getTitleBar() != null) {
            getTitleBar().setTitle("");
            // Only import mode uses the right title action; tag 0 is the idle state that
            // onRightClick's tag switch starts from.
            if (pageType == 2) {
                getTitleBar().getRightView().setText(getString(R.string.my_treasure_select));
                getTitleBar().getRightView().setTag(0);
            }
        }
        setTitle(title);
        RecyclerView recyclerView = findViewById(R.id.rv_common);
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        LinearLayout llBottom = findViewById(R.id.ll_bottom);
        chooseAllIcon = findViewById(R.id.iv_choose_all);
        chooseAllText = findViewById(R.id.tv_choose_all);
        sureButton = findViewById(R.id.tv_sure);
        priceText = findViewById(R.id.tv_price);
        // Modes 3, 4 and 6 show the bottom bar; only mode 3 shows the price, and INVISIBLE rather
        // than GONE keeps the layout stable in the other two.
        if (pageType == 3 || pageType == 4) {
            llBottom.setVisibility(View.VISIBLE);
            priceText.setVisibility(pageType == 3 ? View.VISIBLE : View.INVISIBLE);
            sureButton.setText(pageType == 3 ?
                    getString(R.string.pledge_select_sure) : getString(R.string.pledge_unpledge));
        } else if (pageType == 6) {
            llBottom.setVisibility(View.VISIBLE);
            priceText.setVisibility(View.INVISIBLE);
            sureButton.setText(getString(R.string.pledge_select_sure));
        } else {
            llBottom.setVisibility(View.GONE);
        }
        // With a domain id the adapter receives -1 instead of the page mode, while this activity
        // still branches on pageType.
        adapter = new OrderAdapter2(this, userDomainId > 0 ? -1 : pageType);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 makes onSucceed replace the data instead of appending it; the title
                // action is reset because the reloaded beans carry no import selection.
                adapter.setPageIndex(1);
                requestList();
                if (pageType == 2 && getTitleBar() != null) {
                    getTitleBar().getRightView().setText(getString(R.string.my_treasure_select));
                    getTitleBar().getRightView().setTag(0);
                }
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the page that the last successful load advanced pageIndex to.
                requestList();
            }
        });

        adapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                List<OrderBean> list = adapter.getData();
                if (AppUtils.isEmptyList(list)) {
                    return;
                }
                OrderBean orderBean = adapter.getItem(position);
                if (orderBean == null) {
                    return;
                }
                int gameStatus = orderBean.getGameStatus();
                // In import mode, a tap on an item with gameStatus 1 or 2 (selection mode is on)
                // sets every loaded bean to 1 and this one to 2, so at most one item is picked;
                // tag 2 then makes the right action import it.
                if (pageType == 2 && (gameStatus == 1 || gameStatus == 2) && getTitleBar() != null) {
                    for (OrderBean bean : list) {
                        bean.setGameStatus(1);
                    }
                    orderBean.setGameStatus(2);
                    adapter.notifyDataSetChanged();
                    getTitleBar().getRightView().setText(getString(R.string.my_treasure_import));
                    getTitleBar().getRightView().setTag(2);
                } else if (pageType == 3 || pageType == 4) {
                    // Toggles the item in and out of the multi-selection, then recomputes the
                    // total and the select-all icon from the whole list.
                    orderBean.setSelect(!orderBean.isSelect());
                    adapter.setItem(position, orderBean);
                    updateTotalPrice(list);
                } else if (pageType == 6) {
                    // In mode 6 only items with other_status 1 can be toggled; taps on the rest
                    // are ignored.
                    if (orderBean.getOther_status() == 1) {
                        orderBean.setSelect(!orderBean.isSelect());
                        adapter.setItem(position, orderBean);
                        updateTotalPrice(list);
                    }
                } else {
                    int status = orderBean.getStatus();
                    if (status == 1) {
                        showWarning(getString(R.string.my_treasure_generating));
                    } else if (status == 2) {// 可操作
                        // Modes 1 and 5 return the tapped item's fields to the caller instead of
                        // opening details; mode 5 also requires other_status 1 and a verified
                        // user.
                        if (pageType == 1
                                || pageType == 5) {
                            if (pageType == 5
                                    && !(orderBean.getOther_status() == 1 && AppUtils.isVerified())) {
                                ToastUtils.show(R.string.dao_order_select_lock);
                                return;
                            }
                            Intent intent = new Intent();
                            intent.putExtra("cover_image", orderBean.getCover_image());
                            intent.putExtra("collect_code", orderBean.getCollect_code());
                            intent.putExtra("collect_id", orderBean.getId());
                            intent.putExtra("works_id", orderBean.getWorks_id());
                            intent.putExtra("issue_record_id", orderBean.getIssue_record_id());
                            intent.putExtra("collect_name", orderBean.getWorks_title());
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            Intent intent = new Intent(MyTreasureCaveExtendActivity.this, CollectionDetailsActivity.class);
                            intent.putExtra("id", orderBean.getId());
                            intent.putExtra("file_type", orderBean.getType());
                            // Request code 1151 is matched in onActivityResult, which reloads from
                            // page 1 when the details screen returns RESULT_OK.
                            startActivityForResult(intent, 1151);
                        }
                    } else if (status == 3) {
                        showWarning(getString(R.string.my_treasure_transferred));
                    } else {
                        showWarning(getString(R.string.my_treasure_error));
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        setOnClickListener(chooseAllIcon, chooseAllText, sureButton);
        // Starts the total at zero before any item is selected.
        priceText.setText(String.format(getString(R.string.world_domain_name_total), "0"));
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        List<OrderBean> list = adapter.getData();
        if (adapter == null || AppUtils.isEmptyList(list)) {
            return;
        }
        TextView tvRight = titleBar.getRightView();
        int tag = (int) tvRight.getTag();
        if (tag == 0) {
            tvRight.setText(getString(R.string.common_cancel));
            tvRight.setTag(1);
            setGameStatusForAll(list, 1);
        } else if (tag == 1) {
            tvRight.setText(getString(R.string.my_treasure_select));
            tvRight.setTag(0);
            setGameStatusForAll(list, 3);
        } else if (tag == 2) {
            List<OrderBean> selectedList = filterSelectable(list);
            if (selectedList.size() > 0) {
                importGame(selectedList.get(0));
            }
        }
    }

    /**
     * Items with import_game 0 keep their gameStatus, so they never enter selection mode from this
     * method.
     */
    private void setGameStatusForAll(List<OrderBean> list, int status) {
        for (OrderBean bean : list) {
            if (bean.getImport_game() != 0) {
                bean.setGameStatus(status);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Select-all marks every loaded bean, including mode-6 items whose other_status is not 1;
        // the confirm step filters those out again.
        if (v == chooseAllIcon || v == chooseAllText) {
            List<OrderBean> list = adapter.getData();
            if (AppUtils.isEmptyList(list)) {
                return;
            }
            for (OrderBean bean : list) {
                bean.setSelect(true);
            }
            adapter.notifyDataSetChanged();
            updateTotalPrice(list);
        } else if (v == sureButton) {
            List<OrderBean> list = adapter.getData();
            if (AppUtils.isEmptyList(list)) {
                return;
            }
            if (AppUtils.isEmptyList(filterSelectable(list))) {
                ToastUtils.show("请选择权证");
                return;
            }
            // Mode 6 returns the selected items with other_status 1 as the "list" extra on the
            // launching intent, with no network call.
            if (pageType == 6) {
                ArrayList<OrderBean> newList = new ArrayList<>();
                List<OrderBean> selectedList = filterSelectable(list);
                for (OrderBean bean : selectedList) {
                    if (bean.getOther_status() == 1) {
                        newList.add(bean);
                    }
                }
                if (AppUtils.isEmptyList(newList)) {
                    ToastUtils.show("请选择权证");
                    return;
                }
                Intent intent = getIntent();
                intent.putExtra("list", newList);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                // Builds an array string from the selected ids. For ids 7 and 9 the builder holds
                // "[7,9,", the substring drops the trailing comma and appending "]" yields
                // "[7,9]". The empty check above guarantees at least one id.
                StringBuilder collectWorksIds = new StringBuilder();
                collectWorksIds.append("[");
                List<OrderBean> selectedList = filterSelectable(list);
                for (OrderBean bean : selectedList) {
                    collectWorksIds.append(bean.getId()).append(",");
                }
                String strIds = collectWorksIds.substring(0, collectWorksIds.toString().length() - 1);
                if (pageType == 3) {
                    // Only modes 3 and 4 send a request; other modes reaching this branch build
                    // the string and do nothing with it.
                    lockPledge(strIds + "]");
                } else if (pageType == 4) {
                    unlockPledge(strIds + "]");
                }
            }
        }
    }

    /**
     * Modes 3, 4 and 6 select by the select flag. Every other mode counts only importable items
     * (import_game not 0) whose gameStatus is 2, which in import mode is the single tapped item.
     */
    private List<OrderBean> filterSelectable(List<OrderBean> list) {
        List<OrderBean> newList = new ArrayList<>();
        for (OrderBean bean : list) {
            if (pageType == 3 || pageType == 4 || pageType == 6) {
                if (bean.isSelect()) {
                    newList.add(bean);
                }
            } else {
                if (bean.getImport_game() != 0 && bean.getGameStatus() == 2) {
                    newList.add(bean);
                }
            }
        }
        return newList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1151) {
            // Reloads from page 1 so changes made on the details screen show in the grid.
            initData();
        }
    }

    @Override
    public void initData() {
        // The progress indicator is hidden in both request callbacks.
        showProgress();
        adapter.setPageIndex(1);
        requestList();
    }

    private void requestList() {
        IRequestApi eapi;
        // Each of the three APIs is paged 15 items at a time, using the adapter's current page
        // index.
        if (pageType == 3) {
            eapi = new PledgeCollectWorkAllListApi()
                    .setPage(adapter.getPageIndex())
                    .setLimit(15)
                    .setWorksId(worksId);
        } else if (pageType == 4) {
            eapi = new PledgeListApi()
                    .setPage(adapter.getPageIndex())
                    .setLimit(15)
                    .setWorksId(worksId)
                    .setPledgeId(pledgeId);
        }  else {
            eapi = new MyTreasureCaveExtendApi()
                    .setPage(adapter.getPageIndex())
                    .setLimit(15)
                    .setWorksId(worksId)
                    .setUserDomainId(userDomainId);
        }
        EasyHttp.post(this).api(eapi).request(new OnHttpListener<HttpListData<OrderBean>>() {
            @Override
            public void onSucceed(HttpListData<OrderBean> data) {
                hideProgress();
                // pageIndex has not yet been advanced here, so 1 still means this response answers
                // a refresh rather than a load-more.
                if (adapter.getPageIndex() == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // An empty first page shows the empty state. An empty later page marks the end of
                // paging and leaves the loaded items in place.
                if (data == null || data.getPage() == null || AppUtils.isEmptyList(data.getPage().getList())) {
                    if (adapter.getPageIndex() == 1) {
                        showEmpty();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    return;
                }
                hideStatusLayout();
                // Page 1 replaces the list, which also drops any selection held on the old beans.
                if (adapter.getPageIndex() == 1) {
                    adapter.clearData();
                    adapter.setData(data.getPage().getList());
                } else {
                    adapter.addData(data.getPage().getList());
                }
                // Advanced only on a non-empty response, so an empty or failed load asks for the
                // same page next time.
                adapter.setPageIndex(adapter.getPageIndex() + 1);
            }

            @Override
            public void onFail(Exception e) {
                hideProgress();
                if (adapter.getPageIndex() == 1) {
                    refreshLayout.finishRefresh();
                    // A failed first page shows the error state, whose retry restarts from page 1
                    // through initData.
                    showError(l -> retry(l));
                } else {
                    // Passing false reports the load-more as failed, and pageIndex stays on the
                    // same page for the next attempt.
                    refreshLayout.finishLoadMore(false);
                }
            }

            private void retry(StatusLayout statusLayout) {
                initData();
            }
        });
    }

    // 锁定
    private void lockPledge(String ids) {
        showProgress();
        // Locks the selected items against issueRecordId. On success it returns RESULT_OK and
        // closes; on failure it shows the error message and keeps the selection so the user can
        // resend.
        EasyHttp.post(this).api(new PledgeLockApi()
                .setCollectWorksIds(ids)
                .setIssueRecordId(issueRecordId)).request(new OnHttpListener<HttpData<Void>>() {
            @Override
            public void onSucceed(HttpData<Void> data) {
                hideProgress();
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFail(Exception e) {
                hideProgress();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    // 解锁
    private void unlockPledge(String ids) {
        showProgress();
        // Mirrors lockPledge but sends pledgeId; the selection likewise survives a failure.
        EasyHttp.post(this).api(new PledgeUnLockApi()
                .setCollectWorksIds(ids)
                .setPledgeId(pledgeId)).request(new OnHttpListener<HttpData<Void>>() {
            @Override
            public void onSucceed(HttpData<Void> data) {
                hideProgress();
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFail(Exception e) {
                hideProgress();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    // 导入游戏
    private void importGame(OrderBean orderBean) {
        showProgress();
        // Only the item's id is sent; the whole bean is passed so its pattern can be checked after
        // success.
        EasyHttp.post(this).api(new ImportGameApi()
                .setId(orderBean.getId())).request(new OnHttpListener<HttpData<Void>>() {
            @Override
            public void onSucceed(HttpData<Void> data) {
                hideProgress();
                if (orderBean.getPattern() == 1) {
                    // For items with pattern 1, a successful import writes an empty string to this
                    // key in the "mmkv_world" store.
                    MMKV.mmkvWithID("mmkv_world").encode("mmkv_world_all_robot", "");
                }
                ToastUtils.show(getString(R.string.treasure_cave_import_success));
                // Returns the title action to idle before the reload, which brings in fresh beans
                // with no import selection.
                if (pageType == 2 && getTitleBar() != null) {
                    getTitleBar().getRightView().setText(getString(R.string.my_treasure_select));
                    getTitleBar().getRightView().setTag(0);
                }
                initData();
            }

            @Override
            public void onFail(Exception e) {
                hideProgress();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * Shows the message in a dialog with the warning icon; used for items whose status does not
     * allow the tap.
     */
    private void showWarning(String message) {
        new TipsDialog.Builder(this)
                .setIcon(R.drawable.tips_warning_ic)
                .setMessage(message)
                .show();
    }

    /**
     * Sums the selected items' money fields through parseDoubleSafe and rounds half-up to two
     * decimals. The double result then prints without trailing zeros: 12.5 plus 3.25 shows 15.75,
     * and 10 plus 5 shows 15.0. The select-all icon shows as checked only when the selected count
     * equals the adapter's getTotalCount().
     */
    private void updateTotalPrice(List<OrderBean> list) {
        List<OrderBean> selectList = filterSelectable(list);
        if (AppUtils.isEmptyList(selectList)) {
            priceText.setText(String.format(getString(R.string.world_domain_name_total), "0"));
            chooseAllIcon.setImageResource(R.mipmap.icon_choice01);
        } else {
            double totalPrice = 0;
            for (OrderBean bean : selectList) {
                totalPrice += NumberUtils.parseDoubleSafe(bean.getMoney());
            }
            priceText.setText(String.format(getString(R.string.world_domain_name_total), "" + new BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));
            chooseAllIcon.setImageResource(selectList.size() == adapter.getTotalCount() ? R.mipmap.icon_choice02 : R.mipmap.icon_choice01);
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
