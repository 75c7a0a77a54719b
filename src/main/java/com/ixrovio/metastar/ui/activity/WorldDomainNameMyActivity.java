/*
 * Shows the user's domain names in a paged list loaded 15 at a time through WorldDomainNameMyApi.
 * The adapter keeps the page number: pull-to-refresh and initData reset it to 1, and loadMore
 * reuses whatever value the last success left. loadData reads that number to choose between
 * replacing and appending, then advances it after each non-empty page. Tapping an item opens the
 * details screen, and the renew, transfer and edit-quote buttons open the renew screen with a type
 * code. Both screens use request code 1237, and an OK result from either reloads the list from
 * page 1.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.WorldDomainNameMyApi;
import com.ixrovio.metastar.bean.WorldDomainNameMyBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import app.ui.common.StatusLayoutHost;
import app.adapter.WorldDomainNameAdapter;
import app.base.BaseActivity;
import app.ui.dialog.LogoutDialog;
import app.util.AppUtils;

import com.hjq.base.BaseAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 域名我的列表页面
 */
public class WorldDomainNameMyActivity extends BaseActivity implements StatusLayoutHost {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Holds the rows and the page number to request next, which loadData reads and advances.
     */
    private WorldDomainNameAdapter adapter;
    private StatusLayout statusLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    public void initView() {
        // The title bar is only configured when the base activity provides one.
        if (getTitleBar() != null) {
            getTitleBar().setTitle(getResources().getString(R.string.world_domain_name_my));
            getTitleBar().setRightIcon(R.mipmap.icon_world_name_history);
        }
        recyclerView = findViewById(R.id.rv_common);
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        adapter = new WorldDomainNameAdapter(this);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // A position with no item is ignored.
                WorldDomainNameMyBean bean = adapter.getItem(position);
                if (bean == null) {
                    return;
                }
                Intent intent = new Intent(WorldDomainNameMyActivity.this, WorldDomainNameDetailsActivity.class);
                intent.putExtra("bean", bean);
                // The reload after this screen returns is handled in onActivityResult.
                startActivityForResult(intent, 1237);
            }
        });
        // The bind button ignores the position and only shows a fixed tip dialog.
        adapter.setOnChildClickListener(R.id.stv_bind, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
                showBindDialog();
            }
        });
        adapter.setOnChildClickListener(R.id.stv_renew, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
                openDetailsOrRenew(position, 0);
            }
        });
        adapter.setOnChildClickListener(R.id.stv_transfer_the_possession, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
                openDetailsOrRenew(position, 1);
            }
        });
        adapter.setOnChildClickListener(R.id.stv_edit_quote, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
                WorldDomainNameMyBean bean = adapter.getItem(position);
                if (bean == null) {
                    return;
                }
                // Status 5 sends type 3 and any other status sends type 2, so a bean with status 5
                // opens the renew screen with type 3.
                openDetailsOrRenew(position, bean.getStatus() == 5 ? 3 : 2);
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes loadData clear and replace the list instead of
                // appending.
                adapter.setPageNumber(1);
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No reset here, so this requests the page number left by the previous successful
                // load.
                loadData();
            }
        });
    }

    @Override
    public void initData() {
        adapter.setPageNumber(1);
        loadData();
    }


    @Override
    public void onRightClick(TitleBar titleBar) {
        openActivity(WorldDomainNameHistoryGetActivity.class);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The page comes from the adapter, so callers set the page number before calling.
        EasyHttp.post(this).api(new WorldDomainNameMyApi()
                .setPage(adapter.getPageNumber())
                .setLimit(15)
        ).request(new OnHttpListener<HttpListData<WorldDomainNameMyBean>>() {
            @Override
            public void onSucceed(HttpListData<WorldDomainNameMyBean> result) {
                // Page 1 means a refresh started this request, any later page means load-more; the
                // matching indicator is stopped.
                if (adapter.getPageNumber() == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // An empty first page shows the empty state, while an empty later page marks the
                // end of the data; the page number is not advanced in either case.
                if (result == null || result.getData() == null || AppUtils.isListEmpty(result.getData().getItems())) {
                    if (adapter.getPageNumber() == 1) {
                        showEmpty();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    return;
                }
                showComplete();
                if (adapter.getPageNumber() == 1) {
                    adapter.clearData();
                    adapter.setData(result.getData().getItems());
                } else {
                    adapter.addData(result.getData().getItems());
                }
                // For example, after page 1 succeeds the number becomes 2, so the next load-more
                // asks for page 2.
                adapter.setPageNumber(adapter.getPageNumber() + 1);

            }

            @Override
            public void onFail(Exception e) {
                // A failed first page shows the error view with a retry that restarts from page 1.
                // A later page only marks load-more as failed and keeps its number, so retrying
                // requests the same page.
                if (adapter.getPageNumber() == 1) {
                    refreshLayout.finishRefresh();
                    showError(layout -> initData());
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }

        });

    }

    /**
     * 跳转续费、转让或修改报价页面
     */
    private void openDetailsOrRenew(int position, int type) {
        WorldDomainNameMyBean bean = adapter.getItem(position);
        if (bean == null) {
            return;
        }
        Intent intent = new Intent(WorldDomainNameMyActivity.this, WorldDomainNameRenewActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("type", type);
        // Shares request code 1237 with the details screen, so returning OK from either reloads
        // the list.
        startActivityForResult(intent, 1237);

    }

    /**
     * 绑定提示
     */
    private void showBindDialog() {
        new LogoutDialog.LogoutBuilder(this)
                .setLogoutColor(getResources().getColor(R.color.color_34DFFF))
                .setContent(getString(R.string.common_tips), getString(R.string.world_domain_bind_tips), "", getString(R.string.give_away_know))
                .show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results leave the list unchanged.
        if (requestCode == 1237 && resultCode == RESULT_OK) {
            initData();
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
