/*
 * Searches files by keyword and shows the results as a paged list. Every load goes through
 * requestFileList: the search action, emptying the field, pull-to-refresh, load-more and the error
 * retry all use it. The page number lives in the adapter. Callers reset it to 1 before a fresh
 * query, and a successful non-empty response moves it to the next page. requestSeq tags each
 * request, so that a late response cannot overwrite the list built by a newer one. Tapping a row
 * either opens the folder screen or toggles the row's display type.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.YDataFileListApi;
import com.ixrovio.metastar.bean.YDataFileBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import app.ui.common.StatusLayoutHost;
import app.adapter.ydata.YDataFileAdapter;
import app.base.BaseActivity;
import app.util.AppUtils;

import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class YDataSearchFileActivity extends BaseActivity implements StatusLayoutHost {
    private EditText searchEdit;
    private ImageView clearButton;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private YDataFileAdapter adapter;

    /**
     * Sent as the name filter. It is set from the field on the search action and reset to "" when
     * the field is emptied; until either happens it is null.
     */
    private String keyword;

    /** Increases with every list request; responses of earlier requests only end a load-more. */
    private int requestSeq;

    @Override
    public void reloadData() {
        // Called by the retry action of the network-error status. Resetting to page 1 makes the
        // response replace the list instead of appending to it.
        adapter.setPageNumber(1);
        requestFileList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ydata_search_file;
    }

    @Override
    public void initView() {
        searchEdit = (EditText) findViewById(R.id.et_search);
        clearButton = (ImageView) findViewById(R.id.iv_delete);
        statusLayout = (StatusLayout) findViewById(R.id.sl_common);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.sfl_common);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_common);

        //下拉刷新和加载更多监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh restarts from the first page with the current keyword.
                adapter.setPageNumber(1);
                requestFileList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Nothing is reset here: the adapter still holds the page number that the last
                // successful response advanced it to.
                requestFileList();
            }
        });

        adapter = new YDataFileAdapter(this);
        adapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                YDataFileBean fileInfo = adapter.getItem(position);
                if (fileInfo == null) {
                    return;
                }
                // Only rows with showType 0 that are folders (type 1) open a screen; other rows
                // with showType 0 ignore the tap.
                if (fileInfo.getShowType() == 0) {
                    if (fileInfo.getType() == 1) {
                        //点击文件夹
                        Intent intent = new Intent(YDataSearchFileActivity.this, YDataFolderActivity.class);
                        intent.putExtra("folderId", fileInfo.getId());
                        intent.putExtra("folderName", fileInfo.getName());
                        startActivity(intent);
                    }
                } else {
                    //显示类型在 1 和 2 之间切换
                    fileInfo.setShowType(fileInfo.getShowType() == 1 ? 2 : 1);
                    // Setting the item back into the adapter refreshes that row with its toggled
                    // showType. A value of 1 becomes 2, and any other nonzero value becomes 1.
                    adapter.setItem(position, fileInfo);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed (returns true); any other action returns
                // false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = searchEdit.getText().toString();
                    // An empty keyword shows a hint and sends no request, so the list stays as it
                    // was.
                    if (AppUtils.isEmptyString(keyword)) {
                        ToastUtils.show(getString(R.string.treasure_cave_keyword_search));
                    } else {
                        hideKeyboard(searchEdit);
                        adapter.setPageNumber(1);
                        requestFileList();
                    }
                    return true;
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the field holds text.
                clearButton.setVisibility(AppUtils.isEmptyString(s.toString()) ? View.GONE : View.VISIBLE);
                // An emptied field, whether typed away or cleared with the button, reloads the
                // first page with no name filter.
                if (AppUtils.isEmptyString(s.toString())) {
                    keyword = "";
                    adapter.setPageNumber(1);
                    requestFileList();
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged above, which performs the reload.
                searchEdit.setText("");
            }
        });
    }

    private void requestFileList() {
        // The page and sequence number are captured now because the callbacks run later, after
        // other requests may have changed both.
        final int page = adapter.getPageNumber();
        // Example: a search sends seq 3 and a load-more then sends seq 4. When the reply to 3
        // arrives, 3 != 4, so it only ends the load-more animation.
        final int seq = ++requestSeq;
        EasyHttp.post(this)
                .api(new YDataFileListApi()
                        .setPage(page)
                        .setLimit(15)
                        .setFileType(0)
                        .setName(keyword))
                .request(new OnHttpListener<HttpListData<YDataFileBean>>() {
                    @Override
                    public void onSucceed(HttpListData<YDataFileBean> httpData) {
                        if (seq != requestSeq) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // The page number is the one this request was sent with. Because it rises
                        // only after a non-empty page, a first-page response still sees 1 here.
                        if (page == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // A non-empty page replaces the list on page 1 and appends otherwise; the
                        // next page is page + 1. For example, page 2 with 15 items sets the
                        // adapter to 3.
                        if (httpData != null && httpData.getData() != null && !AppUtils.isEmptyList(httpData.getData().getItems())) {
                            hideStatusLayout();
                            if (page == 1) {
                                adapter.setData(httpData.getData().getItems());
                            } else {
                                adapter.addData(httpData.getData().getItems());
                            }
                            adapter.setPageNumber(page + 1);
                        } else {
                            // An empty first page shows the no-data status. An empty later page
                            // marks the end, so load-more stops asking.
                            if (page == 1) {
                                showStatusImageWithText(R.mipmap.icon_no_data, getString(R.string.status_layout_no_data),getResources().getColor(R.color.transparent));
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (seq != requestSeq) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // A failed first page shows the network-error status with a retry. A
                        // failed later page leaves the list alone and does not advance the page,
                        // so the next load-more asks for the same page again.
                        if (page == 1) {
                            refreshLayout.finishRefresh();
                            showNetworkErrorStatus(getResources().getColor(R.color.transparent), new StatusLayout.OnRetryListener() {
                                @Override
                                public void onRetry(StatusLayout statusLayout) {
                                    reloadData();
                                }
                            });
                        } else {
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
