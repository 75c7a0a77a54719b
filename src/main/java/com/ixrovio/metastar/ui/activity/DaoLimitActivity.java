/*
 * Lets the user pick items from a dao's paged limit list, then either saves the picked ids to a
 * channel or hands them back to the caller. initView reads the extras and wires up refresh,
 * load-more and item toggling. initData loads page 1, and each successful load advances the
 * adapter's page number so the next load-more asks for the following page. The save button
 * collects the checked ids as a comma-separated string: when type is 1 it is posted as the
 * channel's join pass and returned under "joinPass", otherwise it is returned unposted under
 * "passData". In type 1 mode the incoming joinPass decides which loaded items start checked.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoLimitApi;
import com.ixrovio.metastar.api.DaoUpdateChannelApi;
import com.ixrovio.metastar.bean.DaolimitBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.base.BaseActivity;
import app.adapter.DaoLimitAdapter;
import app.ui.common.StatusLayoutHost;
import app.util.AppUtils;
import app.util.NumberUtils;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class DaoLimitActivity extends BaseActivity implements StatusLayoutHost {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private ShapeTextView saveButton;

    private DaoLimitAdapter adapter;

    /**
     * Dao whose limit list is loaded; it is sent with both the list request and the channel
     * update.
     */
    private long daoId;
    /**
     * The value 1 selects the channel-saving mode and its title; any other value, including the
     * default 0, returns the selection to the caller.
     */
    private int type;
    /**
     * Channel whose join pass is updated in type 1 mode.
     */
    private long channelId;
    /**
     * Comma-separated ids already saved on the channel, used only to pre-check items when type is
     * 1.
     */
    private String joinPass;


    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_limit;
    }

    @Override
    public void initView() {
        daoId = getLong("daoId");
        channelId = getLong("channelId");
        type = getInt("type", 0);
        if (getTitleBar() != null) {
            getTitleBar().setTitle(type == 1 ? R.string.channel_details_user_limit : R.string.dao_pass_limit1);
        }
        joinPass = getString("joinPass");
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts from page 1 so the success handler replaces the list instead of
                // appending to it.
                adapter.setPageNumber(1);
                requestDaoLimitList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // There is no page reset here, because the previous success already advanced the
                // page number past the last loaded page.
                requestDaoLimitList();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.rv_common);

        saveButton = findViewById(R.id.stv_save);

        adapter = new DaoLimitAdapter(this);
        adapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                DaolimitBean dataBean = adapter.getItem(position);

                if (dataBean == null) {
                    return;
                }
                // Items with a negative id cannot be toggled, so they never end up in the selected
                // string.
                if (dataBean.getId() < 0) {
                    return;
                }
                // The check flag lives on the bean itself, so getSelectedPass reads it straight
                // from the adapter's data.
                dataBean.setCheck(!dataBean.isCheck());
                adapter.notifyItemChanged(position);
            }
        });
        recyclerView.setAdapter(adapter);

        setOnClickListener(saveButton);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            String selectedPass = getSelectedPass();
            // In type 1 mode an empty selection is refused with a toast before any request is
            // sent; in the other mode an empty string is returned to the caller as is.
            if (type == 1) {
                if (AppUtils.isEmptyString(selectedPass)) {
                    ToastUtils.show("请选择pass卡");
                    return;
                }
                requestSavePass(selectedPass);
            } else {
                Intent intent = new Intent();
                intent.putExtra("passData", selectedPass);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void initData() {
        adapter.setPageNumber(1);
        requestDaoLimitList();
    }


    private void requestSavePass(String selectedPass) {
        hideStatusLayout();
        showDialog();
        // Updates the channel with the fixed field type 7 and join type 3 together with the
        // selected ids; the dialog stays up until one of the callbacks hides it.
        EasyHttp.post(this)
                .api(new DaoUpdateChannelApi()
                        .setDaoId(daoId)
                        .setId(channelId)
                        .setFieldType(7)
                        .setJoinPass(selectedPass)
                        .setJoinType(3)
                ).request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        hideDialog();
                        ToastUtils.show("设置成功");
                        Intent intent = new Intent();
                        // The saved string is returned so the caller can pass it back as joinPass
                        // on a later visit and have the same items pre-checked.
                        intent.putExtra("joinPass", selectedPass);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    // Comma-separated ids of the checked items, or "" when none is checked
    private String getSelectedPass() {
        StringBuilder selectedId = new StringBuilder();
        if (!AppUtils.isEmptyList(adapter.getData())) {
            for (DaolimitBean bean : adapter.getData()) {
                if (bean.isCheck()) {
                    selectedId.append(bean.getId()).append(",");
                }
            }
        }
        if (AppUtils.isEmptyString(selectedId.toString())) {
            return "";
        }
        // Drops the trailing comma: checked ids 3 and 8 build "3,8," and return "3,8".
        return selectedId.toString().substring(0, selectedId.toString().length() - 1);
    }

    private void requestDaoLimitList() {
        // Requests one page of 15 items for daoId using the adapter's current page number, which
        // also decides below whether the refresh or the load-more indicator is finished.
        EasyHttp.post(this)
                .api(new DaoLimitApi()
                        .setPage(adapter.getPageNumber())
                        .setLimit(15)
                        .setDaoId(daoId)
                )
                .request(new OnHttpListener<HttpListData<DaolimitBean>>() {
                    @Override
                    public void onSucceed(HttpListData<DaolimitBean> listDataHttpData) {
                        hideDialog();
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        if (listDataHttpData != null &&
                                listDataHttpData.getData() != null &&
                                !AppUtils.isEmptyList(listDataHttpData.getData().getList())) {
                            hideStatusLayout();
                            List<DaolimitBean> tempList = new ArrayList<>();
                            // The items come fresh from the response, so after a refresh the check
                            // marks come only from joinPass and not from earlier unsaved toggles.
                            if (DaoLimitActivity.this.type == 1) {
                                for (DaolimitBean item : listDataHttpData.getData().getList()) {
                                    if (isChannelInPass(item.getId(), DaoLimitActivity.this.joinPass)) {
                                        item.setCheck(true);
                                    }
                                    tempList.add(item);
                                }
                            } else {
                                tempList.addAll(listDataHttpData.getData().getList());
                            }
                            if (adapter.getPageNumber() == 1) {
                                adapter.clearData();
                                adapter.setData(tempList);
                            } else {
                                adapter.addData(tempList);
                            }
                            // Advanced only on a non-empty page, so the next load-more asks for
                            // the following page.
                            adapter.setPageNumber(adapter.getPageNumber() + 1);
                            return;
                        }
                        // An empty first page shows the no-data status; an empty later page means
                        // the list is exhausted, so load-more is ended with no more data.
                        if (adapter.getPageNumber() == 1) {
                            showStatusImageWithText(R.mipmap.icon_no_data,
                                    getString(R.string.status_layout_no_data),
                                    ContextCompat.getColor(DaoLimitActivity.this, R.color.transparent));
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        // When the first page fails, the retry goes through initData, which resets
                        // to page 1; when a later page fails, the page number is kept, so the next
                        // load-more retries the same page.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                            showNetworkErrorStatus(R.color.transparent, new StatusLayout.OnRetryListener() {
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

    // True when channelId is one of the comma-separated ids in joinPass
    private boolean isChannelInPass(long channelId, String joinPass) {
        // An empty joinPass matches nothing, so no item starts checked.
        if (AppUtils.isEmptyString(joinPass)) {
            return false;
        }
        // Each piece is parsed and compared with the id; for example, joinPass "4,12" with
        // channelId 12 returns true on the second piece.
        for (String str : joinPass.split(",")) {
            long temp = NumberUtils.parseLongSafe(str);
            if (temp == channelId) {
                return true;
            }
        }
        return false;
    }
}
