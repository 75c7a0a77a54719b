/*
 * Lets the user search a paged list of knowledge entries by keyword, tick entries, and submit the
 * ticked ids to be added for a user. initView wires the refresh layout, search box, adapter and
 * buttons. A new search, pull-to-refresh, emptied box or retry sets the adapter's page number to 1
 * before calling loadResults, while load-more reuses the page number the adapter already holds.
 * loadResults replaces the list on page 1 and appends on later pages, then advances that page
 * number, so the adapter's counter is state shared by every listener and the response handler. The
 * use button joins the selected ids and, after a confirmation dialog, sends them through addCasts,
 * which closes the activity with RESULT_OK on success.
 */
package com.ixrovio.metastar.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.AiDarwinAddApi;
import com.ixrovio.metastar.api.AiDarwinKnowledgeSearchApi;
import com.ixrovio.metastar.bean.YDataCastPackageBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import app.base.BaseActivity;
import app.ui.common.StatusLayoutHost;
import app.adapter.KnowledgeSearchAdapter;
import app.ui.dialog.ConfirmDialog;
import app.util.AppUtils;

import androidx.core.content.ContextCompat;

import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class AiDarwinKnowledgeSearchActivity extends BaseActivity implements StatusLayoutHost {
    private com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
    private com.ixrovio.metastar.views.StatusLayout statusLayout;
    private EditText searchEditText;
    private ImageView clearButton;
    private KnowledgeSearchAdapter adapter;
    private ShapeTextView useButton;

    
    /**
     * Search text sent with each list request; it starts from the value read under the "title" key
     * and becomes an empty string when the search box is emptied.
     */
    private String keyword = "";
    /** Sequence of the latest list request; replies to earlier ones only end a load-more. */
    private int requestSeq;
    /**
     * Read under the "yuanUserId" key and sent with both the list request and the add request.
     */
    private long userId;

    @Override
    public int getLayoutId() {
        return com.ixrovio.metastar.R.layout.activity_ydata_search_file;
    }

    @Override
    public void initView() {
        keyword = getString("title");
        userId = getLong("yuanUserId");
        // The title bar may be absent, so it is null-checked before setting the title.
        if (getTitleBar() != null) {
            getTitleBar().setTitle(getString(com.ixrovio.metastar.R.string.ydata_select_cast));
        }

        searchEditText = findViewById(com.ixrovio.metastar.R.id.et_search);
        clearButton = findViewById(com.ixrovio.metastar.R.id.iv_delete);
        statusLayout = findViewById(com.ixrovio.metastar.R.id.sl_common);
        refreshLayout = findViewById(com.ixrovio.metastar.R.id.sfl_common);
        LinearLayout bottomView = findViewById(com.ixrovio.metastar.R.id.ll_bottom);
        useButton = findViewById(com.ixrovio.metastar.R.id.stv_use);

        RecyclerView recyclerView = findViewById(com.ixrovio.metastar.R.id.rv_common);

        bottomView.setVisibility(View.VISIBLE);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1, while load-more below keeps the page number
                // stored after the last non-empty reply.
                adapter.setPageNumber(1);
                loadResults();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadResults();
            }
        });

        adapter = new KnowledgeSearchAdapter(this);
        adapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                YDataCastPackageBean bean = adapter.getItem(position);
                // Entries without a positive id are ignored here, so they can never be selected
                // and sent in the id list.
                if (bean == null || bean.getId() <= 0) {
                    return;
                }
                // Selection state is kept on the bean itself, which getSelectedIds later scans.
                bean.setSelect(!bean.isSelect()); // 选择 或 反选
                adapter.notifyItemChanged(position);
            }
        });
        recyclerView.setAdapter(adapter);

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; returning false for other actions leaves them
                // to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = searchEditText.getText().toString();

                    // A blank keyword shows a hint and keeps the current list, still returning
                    // true so the action is consumed.
                    if (AppUtils.isEmptyString(keyword)) {
                        ToastUtils.show(getString(com.ixrovio.metastar.R.string.ydata_keyword_search));
                        return true;
                    }

                    hideKeyboard(searchEditText);
                    adapter.setPageNumber(1);
                    loadResults();
                    return true;
                }
                return false;
            }
        });


        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                clearButton.setVisibility(AppUtils.isEmptyString(s.toString()) ? View.GONE : View.VISIBLE);

                // Emptying the box, whether by typing or by the clear button's setText(""), resets
                // the keyword and reloads page 1; non-empty edits wait for the search action.
                if (AppUtils.isEmptyString(s.toString())) {
                    keyword = "";
                    adapter.setPageNumber(1);
                    loadResults();
                }
            }
        });

        setOnClickListener(clearButton, useButton);
    }

    @Override
    public void refreshData() {
        // Also used as the retry action of the network error status, so a retry always starts from
        // page 1.
        adapter.setPageNumber(1);
        loadResults();
    }

    @Override
    public com.ixrovio.metastar.views.StatusLayout getStatusLayout() {
        return statusLayout;
    }

    private void loadResults() {
        // Each call takes a new sequence number, and both callbacks compare against the value
        // captured here.
        final int seq = ++requestSeq;
        com.hjq.http.EasyHttp.post(this).api(new AiDarwinKnowledgeSearchApi()
                .setPage(adapter.getPageNumber())
                .setPageSize(15)
                .setKeyword(keyword)
                .setYuanUserId(userId)
        ).request(new OnHttpListener<HttpListData<YDataCastPackageBean>>() {
            @Override
            public void onSucceed(HttpListData<YDataCastPackageBean> listData) {
                // A superseded reply only ends a load-more and never touches the list, so an older
                // search cannot overwrite a newer one's results.
                if (seq != requestSeq) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // Page 1 means this request was a refresh or a new search, so the refresh
                // indicator is ended; any other page ends the load-more indicator.
                if (adapter.getPageNumber() == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }

                if (listData == null || listData.getData() == null || AppUtils.isEmptyList(listData.getData().getList())) {
                    // An empty first page shows the no-data status; an empty later page marks the
                    // end so further load-more stops.
                    if (adapter.getPageNumber() == 1) {
                        showStatusImageWithText(com.ixrovio.metastar.R.mipmap.icon_no_data,
                                getString(com.ixrovio.metastar.R.string.status_layout_no_data),
                                ContextCompat.getColor(AiDarwinKnowledgeSearchActivity.this, com.ixrovio.metastar.R.color.transparent));
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    showComplete();

                    if (adapter.getPageNumber() == 1) {
                        adapter.setData(listData.getData().getList());
                    } else {
                        adapter.addData(listData.getData().getList());
                    }

                    // The page advances only after a non-empty reply: after page 1 returns items,
                    // the number becomes 2, so the next load-more asks for page 2.
                    adapter.setPageNumber(adapter.getPageNumber() + 1);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (seq != requestSeq) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // A failed first page shows the network error status; a failed later page ends
                // load-more as failed and leaves the page number unchanged, so the next load-more
                // asks for the same page again.
                if (adapter.getPageNumber() == 1) {
                    refreshLayout.finishRefresh();
                    showNetworkErrorStatus(ContextCompat.getColor(AiDarwinKnowledgeSearchActivity.this, com.ixrovio.metastar.R.color.transparent), new StatusLayout.OnRetryListener() {
                        @Override
                        public void onRetry(StatusLayout statusLayout) {
                            refreshData();
                        }
                    });
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == clearButton) {
            searchEditText.setText("");
            // Setting empty text also fires afterTextChanged, which reloads the list without a
            // keyword.
            clearButton.setVisibility(View.GONE);
        } else if (view == useButton) {
            String ids = getSelectedIds();
            // With nothing ticked, a toast is shown and no dialog opens.
            if (AppUtils.isEmptyString(ids)) {
                ToastUtils.show(com.ixrovio.metastar.R.string.ydata_select_cast);
                return;
            }

            // 弹出 确认 窗口
            new ConfirmDialog.Builder(this)
                    .setContent(getString(com.ixrovio.metastar.R.string.common_tips),
                            getString(com.ixrovio.metastar.R.string.ydata_add_confirm),
                            getString(com.ixrovio.metastar.R.string.common_cancel),
                            getString(com.ixrovio.metastar.R.string.common_confirm))
                    .setConfirmTextColor(ContextCompat.getColor(this, com.ixrovio.metastar.R.color.color_37E0FD))
                    .setAutoDismiss(true)
                    .setListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // The id string was built when the button was clicked, so ticks
                            // changed while the dialog is open are not sent.
                            addCasts(ids);
                        }
                    }).show();
        }
    }


    // 获取选中的 ids
    private String getSelectedIds() {
        // An empty or missing list yields an empty string, which onClick treats as nothing
        // selected.
        if (AppUtils.isEmptyList(adapter.getData())) {
            return "";
        }

        // Each selected id is followed by a comma, and the last comma is cut off: selected ids 3
        // and 7 build "3,7," and return "3,7". With nothing selected, the buffer stays empty and
        // an empty string is returned.
        StringBuffer idBuffer = new StringBuffer();
        for (YDataCastPackageBean each : adapter.getData()) {
            if (each.isSelect()) {
                idBuffer.append(each.getId());
                idBuffer.append(",");
            }
        }

        return AppUtils.isEmptyString(idBuffer.toString()) ? "" : idBuffer.substring(0, idBuffer.length() - 1);
    }

    // 添加选中的 Casts
    private void addCasts(String ids) {
        // The loading dialog is hidden in both the success and failure callbacks.
        showDialog();
        EasyHttp.post(this).api(new AiDarwinAddApi()
                .setIds(ids)
                .setYuanUserId(userId)).request(new OnHttpListener<HttpData<Void>>() {
            @Override
            public void onSucceed(HttpData<Void> result) {
                hideDialog();
                ToastUtils.show("\u6dfb\u52a0\u6210\u529f");
                // RESULT_OK tells the calling screen that entries were added before this one
                // closes.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                // On failure the activity stays open with its selections intact, so the user can
                // confirm again.
                ToastUtils.show(e.getMessage());
            }
        });
    }
}
