/*
 * Shows one user's knowledge entries as a paged list loaded 15 at a time over HTTP, with
 * pull-to-refresh, load-more, long-press delete and a train button that opens a detail screen. The
 * adapter's page number is the shared cursor. Refresh and initData reset it to 1, each non-empty
 * response advances it by one, and the response handler reads it to choose between replacing and
 * appending rows and between finishing a refresh or a load-more. A confirmed delete and an OK
 * result from the detail screen both reload from page 1. An empty or failed first page switches to
 * a no-data or network-error state instead of the list.
 */
package com.ixrovio.metastar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.PostRequest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.AiDarwinDeleteApi;
import com.ixrovio.metastar.api.AiDarwinKnowledgeApi;
import com.ixrovio.metastar.bean.YDataCastPackageBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.ui.common.StatusLayoutHost;
import app.adapter.DarwinKnowledgeAdapter;
import app.base.BaseActivity;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.TrainDialog;
import app.util.AppUtils;

import okhttp3.Call;

/**
 * Darwin knowledge base list.
 */
public class AiDarwinKnowledgeActivity extends BaseActivity implements StatusLayoutHost {

    /**
     * Holds the rows and also the current page number, which requestKnowledgeList sends with each
     * request and raises after each non-empty page.
     */
    private DarwinKnowledgeAdapter adapter;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;

    /**
     * Read from the "yuanUserId" extra in initView and sent with every list request.
     */
    private long userId;

    /**
     * Built on the first OK result from the detail screen, then reused for later results.
     */
    private TrainDialog.Builder waitDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    public void initView() {
        userId = getLong("yuanUserId");

        if (getTitleBar() != null) {
            getTitleBar().setTitle(getString(R.string.ydata_darwin_knowledge_base));
        }

        RecyclerView recyclerView = findViewById(R.id.rv_common);
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the response replace the list instead of appending to
                // it.
                adapter.setPageNumber(1);
                requestKnowledgeList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No reset here, so this asks for the page number left by the last successful
                // response.
                requestKnowledgeList();
            }
        });

        adapter = new DarwinKnowledgeAdapter(this);

        adapter.setOnItemLongClickListener(new com.hjq.base.BaseAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView recyclerView, View view, final int position) {
                final YDataCastPackageBean bean = adapter.getItem(position);

                // Only entries with a positive id get the delete prompt, and only confirming it
                // calls deleteKnowledge.
                if (bean != null && bean.getId() > 0) {
                    new ConfirmDialog.Builder(AiDarwinKnowledgeActivity.this)
                            .setTexts(getString(R.string.common_tips),
                                    getString(R.string.ydata_delete_confirm),
                                    getString(R.string.common_cancel),
                                    getString(R.string.common_confirm))
                            .setConfirmColor(getResources().getColor(R.color.color_37E0FD))
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .setListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    deleteKnowledge(bean.getId());
                                }
                            })
                            .show();
                    return false;
                }

                return true;
            }
        });

        adapter.setOnChildClickListener(R.id.stv_train, new com.hjq.base.BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                YDataCastPackageBean bean = adapter.getItem(position);
                // The detail screen opens only for a positive data_case_id. It receives type 3,
                // the case id as a String and the knowledge id as a long, and request code 1901 is
                // matched again in onActivityResult.
                if (bean != null && bean.getData_case_id() > 0) {
                    Intent intent = new Intent(AiDarwinKnowledgeActivity.this, YDataCastDetailsActivity.class);
                    intent.putExtra("type", 3);
                    intent.putExtra("id", String.valueOf(bean.getData_case_id()));
                    intent.putExtra("knowledge_id", bean.getId());
                    startActivityForResult(intent, 1901);
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        adapter.setPageNumber(1);
        requestKnowledgeList();
    }

    private void requestKnowledgeList() {
        // The page comes from the adapter at call time, so a refresh that reset it to 1 fetches
        // the first 15 entries.
        PostRequest request = EasyHttp.post(this)
                .api(new AiDarwinKnowledgeApi()
                        .setPage(adapter.getPageNumber())
                        .setPageSize(15)
                        .setUserId(userId));

        request.request(new OnHttpListener<HttpListData<YDataCastPackageBean>>() {
            @Override
            public void onSucceed(HttpListData<YDataCastPackageBean> listData) {
                // Page 1 means the call came from refresh, initData or retry, so the refresh
                // indicator is closed; any later page closes the load-more indicator.
                if (adapter.getPageNumber() == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }

                if (listData != null && listData.getData() != null && !AppUtils.isEmpty(listData.getData().getList())) {
                    hideStatusLayout();

                    // On page 1 the rows replace the list, which drops entries that were deleted
                    // on the server.
                    if (adapter.getPageNumber() == 1) {
                        adapter.setData(listData.getData().getList());
                    } else {
                        adapter.addData(listData.getData().getList());
                    }

                    // The page number advances only after data arrives. For example, once page 1
                    // loads it becomes 2, so the next load-more asks for page 2.
                    adapter.setPageNumber(adapter.getPageNumber() + 1);
                } else {
                    // An empty first page shows the no-data image, while an empty later page tells
                    // the refresh layout there is nothing more to load.
                    if (adapter.getPageNumber() == 1) {
                        showStatusImageWithText(
                                R.mipmap.icon_no_data,
                                getString(R.string.status_layout_no_data),
                                ContextCompat.getColor(AiDarwinKnowledgeActivity.this, R.color.transparent)
                        );
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                // A failed first page shows a network-error state whose retry restarts through
                // initData. A failed later page only marks load-more as failed and leaves the page
                // number unchanged, so the next load-more asks for the same page again.
                if (adapter.getPageNumber() == 1) {
                    refreshLayout.finishRefresh();
                    showNetworkErrorStatus(
                            ContextCompat.getColor(AiDarwinKnowledgeActivity.this, R.color.transparent),
                            new StatusLayout.OnRetryListener() {
                                @Override
                                public void onRetry(StatusLayout statusLayout) {
                                    initData();
                                }
                            }
                    );
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    /**
     * A dialog is shown for the length of the delete request. On success the list reloads from
     * page 1, and on failure the exception message is shown as a toast.
     */
    private void deleteKnowledge(long id) {
        showDialog();

        PostRequest request = EasyHttp.post(this)
                .api(new AiDarwinDeleteApi().setId(id));

        request.request(new OnHttpListener<HttpData<Void>>() {
            @Override
            public void onSucceed(HttpData<Void> data) {
                hideDialog();
                initData();
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the train detail screen, under request code 1901, triggers the
        // delayed reload. Other results are ignored.
        if (requestCode == 1901 && resultCode == Activity.RESULT_OK) {
            if (waitDialog == null) {
                waitDialog = new TrainDialog.Builder(this);
            }

            waitDialog.show();

            // Reload the list after a delay, then close the wait dialog.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // initData resets the page to 1, so the reloaded first page replaces the
                    // current rows before the wait dialog closes.
                    initData();
                    waitDialog.dismiss();
                }
            }, 4000);
        }
    }
}
