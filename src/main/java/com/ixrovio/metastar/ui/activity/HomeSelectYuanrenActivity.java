/*
 * Lets the user search AI bots page by page, pick them, and return the selection to the caller.
 * The caller passes a list of bots already chosen and a user intent. Every loaded bot gets that
 * intent copied onto it, and it is marked selected when its yuan user id matches one in the list.
 * Search, refresh and retry restart at page 1, load-more continues from the adapter's page number,
 * and a sequence counter stops a stale response from overwriting newer results. The generate
 * button returns all selected bots as a Serializable list with RESULT_OK.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.AiBotSearchApi;
import com.ixrovio.metastar.bean.AiBotBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.ai.AiHotAdapter;
import app.base.BaseActivity;
import app.ui.common.StatusLayoutHost;
import app.util.AppUtils;

import com.hjq.base.BaseAdapter;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * describe： 选择元人
 */
public class HomeSelectYuanrenActivity extends BaseActivity implements StatusLayoutHost {

    private ImageView backView;
    private EditText searchEdit;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private ShapeTextView generateView;
    private RelativeLayout bottomLayout;
    private AiHotAdapter adapter;

    /**
     * keyword keeps the last non-empty text entered with the search action. Refresh, retry and
     * load-more all reuse it.
     */
    private String keyword;
    /**
     * Sequence of the latest request; responses of earlier requests only end a load-more.
     */
    private int loadSeq;
    /**
     * Sent with every search and written onto each returned bot.
     */
    private String userIntent;
    /**
     * Bots passed in by the caller; they are only used to pre-select matches in loaded pages and
     * are never shown themselves.
     */
    private List<AiBotBean> botList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_select_yuanren;
    }

    @Override
    public void initView() {
        botList = (List<AiBotBean>) getObjectArg("list");
        userIntent = getStringArg("user_intent");
        backView = (ImageView) findViewById(R.id.iv_back);
        searchEdit = (EditText) findViewById(R.id.et_search);
        statusLayout = (StatusLayout) findViewById(R.id.sl_common);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.sfl_common);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_common);
        generateView = (ShapeTextView) findViewById(R.id.stv_generate);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh starts over at page 1 with the current keyword.
                adapter.setPageNumber(1);
                loadBots();
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more keeps the page number, which each successful load has already advanced
                // to the next page.
                loadBots();
            }
        });

        adapter = new AiHotAdapter(this, 1);
        // A tap is single-choice: every loaded item is cleared, the tapped one is set, and the
        // whole list is redrawn.
        adapter.setOnChildClickListener(R.id.iv_select, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
                List<AiBotBean> data = adapter.getData();
                AiBotBean bean = adapter.getItem(position);
                if (AppUtils.isEmptyList(data) || bean == null) {
                    return;
                }
                for (AiBotBean botBean : data) {
                    botBean.setSelect(false);
                }
                bean.setSelect(true);
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other editor actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //输入完毕去搜索
                    String text = searchEdit.getText().toString();
                    // Empty text shows a toast and keeps the previous keyword and results.
                    if (AppUtils.isEmptyString(text)) {
                        ToastUtils.show(getString(R.string.treasure_cave_keyword_search));
                    } else {
                        keyword = text;
                        hideKeyboard(searchEdit);
                        adapter.setPageNumber(1);
                        loadBots();
                    }
                    return true;
                }
                return false;
            }
        });

        setClickListeners(backView, generateView);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * Collects the selected items in adapter order. It returns null when the adapter has no items
     * and an empty list when none is selected. Pre-selected matches from the caller's list count
     * too, so more than one bot can be returned.
     */
    private List<AiBotBean> getSelectedBots() {
        if (adapter == null || AppUtils.isEmptyList(adapter.getData())) {
            return null;
        }
        List<AiBotBean> list = new ArrayList<>();
        for (AiBotBean bean : adapter.getData()) {
            if (bean.isSelect()) {
                list.add(bean);
            }
        }
        return list;
    }

    @Override
    public void retryLoad() {
        adapter.setPageNumber(1);
        loadBots();
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            finish();
        } else if (v == generateView) {
            List<AiBotBean> list = getSelectedBots();
            if (AppUtils.isEmptyList(list)) {
                ToastUtils.show("请选择元人");
                return;
            }
            Intent intent = new Intent();
            // The cast relies on getSelectedBots building an ArrayList, which is Serializable.
            intent.putExtra("list", (Serializable) list);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void loadBots() {
        // Each call takes a new sequence number. For example, a search starts seq 3 and a refresh
        // then starts seq 4. When the response for seq 3 arrives late, it only finishes the
        // load-more indicator and leaves the list alone.
        final int seq = ++loadSeq;
        // The page size is 15, and the keyword is null until the first successful search.
        EasyHttp.post(this)
                .api(new AiBotSearchApi()
                        .setPage(adapter.getPageNumber())
                        .setPageSize(15)
                        .setKeyword(keyword)
                        .setType(1)
                        .setUserIntent(userIntent)
                )
                .request(new OnHttpListener<HttpListData<AiBotBean>>() {
                    @Override
                    public void onSucceed(HttpListData<AiBotBean> data) {
                        if (seq != loadSeq) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        hideLoading();
                        // Page number 1 means this load came from a refresh, search or retry, so
                        // the refresh indicator ends; otherwise the load-more indicator ends.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        if (data == null || data.getData() == null || AppUtils.isEmptyList(data.getData().getItems())) {
                            // An empty first page hides the bottom bar and shows the error status
                            // with a retry; an empty later page only marks that no more data
                            // exists.
                            if (adapter.getPageNumber() == 1) {
                                bottomLayout.setVisibility(View.GONE);
                                showErrorStatus(new StatusLayout.OnRetryListener() {
                                    @Override
                                    public void onRetry(StatusLayout layout) {
                                        retryLoad();
                                    }
                                });
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            return;
                        }
                        bottomLayout.setVisibility(View.VISIBLE);
                        hideStatusLayout();
                        List<AiBotBean> list = new ArrayList<>();
                        for (AiBotBean bean : data.getData().getItems()) {
                            bean.setUser_intent(userIntent);
                            // Bots that match the caller's list arrive already selected, so
                            // earlier choices carry across searches and pages.
                            if (containsUserId(bean.getYuan_user_id())) {
                                bean.setSelect(true);
                            }
                            list.add(bean);
                        }
                        // Page 1 replaces the items and later pages append, then the page number
                        // moves on. After page 1 it becomes 2, so the next load-more asks for page
                        // 2.
                        if (adapter.getPageNumber() == 1) {
                            adapter.clearData();
                            adapter.setData(list);
                        } else {
                            adapter.addData(list);
                        }
                        adapter.setPageNumber(adapter.getPageNumber() + 1);
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (seq != loadSeq) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        hideLoading();
                        // A failed first page shows the error status with a retry that restarts
                        // at page 1. A failed later page keeps the loaded items and the page
                        // number, so load-more asks for the same page again.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                            showLoadingStatus(layout -> retryLoad());
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    /**
     * Scans the caller's list by yuan user id and returns false when that list is empty.
     */
    private boolean containsUserId(long userId){
        if (AppUtils.isEmptyList(botList)){
            return false;
        }
        for (AiBotBean bot : botList) {
            if (bot.getYuan_user_id() == userId){
                return true;
            }
        }
        return false;
    }
}
