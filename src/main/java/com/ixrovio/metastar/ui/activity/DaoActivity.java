/*
 * Shows a searchable, paged two-column grid of DAO entries and loads pages from the server as the
 * user searches, pulls to refresh or scrolls for more. The search action and pull-to-refresh reset
 * the adapter's page number to 1 before calling requestData, while load-more reuses the page
 * number stored after the last successful reply. requestData posts the page, a fixed row count and
 * the current keyword, then replaces or appends adapter data depending on whether the page is 1.
 * Only the newest request's reply changes the list or status view, as tracked by requestSeq.
 * Tapping an item opens login for guests and DAO details for logged-in users.
 */
package com.ixrovio.metastar.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoHomeApi;
import com.ixrovio.metastar.bean.DaoHomeBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import com.hjq.toast.ToastUtils;
import app.base.BaseActivity;
import app.ui.common.StatusLayoutHost;
import app.adapter.DaoHomeAdapter;
import app.util.AppUtils;

public class DaoActivity extends BaseActivity implements StatusLayoutHost {
    /**
     * Last text submitted through the search action, sent with every page request; null until the
     * first search and set to an empty string by the delete button.
     */
    private String keyword;
    /** Sequence of the latest list request; replies to earlier ones only end a load-more. */
    private int requestSeq;
    private EditText searchEdit;
    /**
     * Holds both the grid items and the page number that the next request asks for.
     */
    private DaoHomeAdapter adapter;
    private ImageView deleteView;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private ImageView backView;
    private RelativeLayout searchLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao;
    }

    @Override
    public void initView() {
        searchEdit = (EditText) findViewById(R.id.et_home_search);
        deleteView = (ImageView) findViewById(R.id.iv_delete);
        statusLayout = (StatusLayout) findViewById(R.id.sl_home);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.sfl_home);
        backView = (ImageView) findViewById(R.id.iv_back);
        searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for the search action even when the text is empty, so the editor
                // treats the action as handled; any other action returns false and keeps its
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = searchEdit.getText().toString();
                    if (AppUtils.isEmptyString(keyword)) {
                        ToastUtils.show(getString(R.string.home_search_hint3));
                    } else {
                        hideKeyboard(searchEdit);
                        // Page 1 makes the reply take the first-page branch, which clears and
                        // replaces the list instead of appending to the previous search's results.
                        adapter.setPageNumber(1);
                        requestData();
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
                deleteView.setVisibility(AppUtils.isEmptyString(s.toString()) ? View.GONE : View.VISIBLE);
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_home);
        adapter = new DaoHomeAdapter(this);
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Guests are sent to login with 0 instead of opening anything.
                if (AppUtils.isUserLoggedIn()) {
                    DaoHomeBean item = adapter.getItem(position);
                    if (item == null) return;
                    // Type 1 items only show a toast; every other type opens the details screen by
                    // id.
                    if (item.getType() == 1) {
                        ToastUtils.show(getString(R.string.common_expect));
                    } else {
                        AppUtils.openDaoDetails(DaoActivity.this, item.getId());
                    }
                } else {
                    LoginActivity.launch(DaoActivity.this, 0);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Starting again from page 1 makes the reply replace the whole list.
                adapter.setPageNumber(1);
                requestData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is left as it is, since each non-empty reply already advanced it
                // to the next page.
                requestData();
            }
        });
        setOnClickListener(deleteView, backView);
    }

    private void requestData() {
        // The sequence is raised before sending, so any reply still in flight from an earlier call
        // no longer matches requestSeq.
        final int seq = ++requestSeq;
        EasyHttp.post(this)
                .api(new DaoHomeApi()
                        .setPage(adapter.getPageNumber())
                        .setRows(50)
                        .setKeywords(keyword))
                .request(new OnHttpListener<HttpListData<DaoHomeBean>>() {

                    @Override
                    public void onSucceed(HttpListData<DaoHomeBean> data) {
                        // Example: a search sends seq 1, then a refresh sends seq 2; when seq 1's
                        // reply arrives, 1 != 2, so it only stops the load-more indicator and
                        // leaves the list alone.
                        if (seq != requestSeq) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // The page number at reply time decides which indicator to stop: page 1
                        // came from a search, refresh or retry, any higher page from load-more.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }

                        // Example: a page-1 reply with 50 items replaces the list and sets the
                        // page to 2, so the next load-more asks for page 2.
                        if (data != null && data.getData() != null
                                && !AppUtils.isEmptyList(data.getData().getItems())) {
                            hideStatusLayout();
                            if (adapter.getPageNumber() == 1) {
                                adapter.clearData();
                                adapter.setData(data.getData().getItems());
                            } else {
                                adapter.addData(data.getData().getItems());
                            }
                            // The page advances only after a non-empty reply, so an empty or
                            // failed page is asked for again next time.
                            adapter.setPageNumber(adapter.getPageNumber() + 1);
                        } else if (adapter.getPageNumber() == 1) {
                            adapter.clearData();
                            showContent();
                        } else {
                            // An empty later page keeps the current items and stops further
                            // load-more.
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (seq != requestSeq) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // Only a first-page failure replaces the grid with the network error view;
                        // its retry clears the list and starts again from page 1.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                            showNetworkErrorStatus(getResources().getColor(R.color.transparent), new StatusLayout.OnRetryListener() {
                                @Override
                                public void onRetry(StatusLayout statusLayout) {
                                    adapter.clearData();
                                    adapter.setPageNumber(1);
                                    requestData();
                                }
                            });
                        } else {
                            // Marks this load-more as failed; the page number is unchanged, so the
                            // next load-more repeats it.
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Clearing resets the text, keyword, list and page number without sending a request, so
        // the grid stays empty until the next search or refresh.
        if (view == backView) {
            finish();
        } else if (view == deleteView) {
            searchEdit.setText("");
            deleteView.setVisibility(View.GONE);
            keyword = "";
            adapter.clearData();
            adapter.setPageNumber(1);
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void initData() {

    }
}
