/*
 * Shows the paged income detail list for one dated record passed in the launch extras, with a
 * total and a summary line above it. initView reads the extras, wires the search box,
 * pull-to-refresh and load-more, and builds the adapter. initData resets the adapter to page 1 and
 * calls requestList, which builds an IncomeRecordDetailsApi whose filters depend on type and posts
 * it. The callback uses the adapter's page number to choose between finishing a refresh or a
 * load-more and between replacing and appending rows, then advances the page. The shared
 * requestSeq counter lets only the newest reply change the list.
 */
package com.ixrovio.metastar.ui.activity;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.IncomeRecordDetailsApi;
import com.ixrovio.metastar.bean.IncomeBean;
import com.ixrovio.metastar.bean.IncomeRecordBean;
import com.ixrovio.metastar.bean.IncomeRecordDetailsBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.IncomeRecordAdapter3;
import app.base.BaseActivity;
import app.ui.common.StatusLayoutHost;
import app.util.AppUtils;

/**
 * 生息记录详情界面
 */
public class IncomeRecordDetailsActivity extends BaseActivity implements StatusLayoutHost {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private IncomeRecordAdapter3 adapter;

    private TextView priceView, detailsView;
    private ImageView deleteView;
    private EditText searchEdit;

    private IncomeRecordBean bean;
    /**
     * Read only when type is 2, otherwise it stays 0, and it is sent only in the type 2 request.
     */
    private long bindId;
    /**
     * type selects the request filters, the adapter mode and the coin label, and the search box
     * shows only for type 0; getType is sent only when type is 1.
     */
    private int type, getType;
    /**
     * Sent as the down uid for types 0 and 1; it is "0" at start and whenever the box is emptied
     * or an empty search is submitted.
     */
    private String searchText = "0";
    /** Sequence of the latest list request; replies to earlier ones only end a load-more. */
    private int requestSeq;
    /**
     * Hidden when the first page comes back empty or fails, shown again once any page returns
     * rows.
     */
    private LinearLayout titleLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_income_record_details;
    }

    @Override
    public void initView() {
        // type falls back to 0 when the extra is absent, which gives the searchable mode.
        type = getInt("type", 0);
        getType = getInt("get_type");
        // The bean extra must be present, since its date name is shown at once and its date is
        // sent with every request.
        bean = (IncomeRecordBean) getSerializable("bean");
        if (type == 2) bindId = getLong("bindId");

        TextView dateView = findViewById(R.id.tv_date);
        dateView.setText(bean.getDate_name());
        priceView = findViewById(R.id.tv_price);
        detailsView = findViewById(R.id.tv_details);
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        deleteView = findViewById(R.id.iv_delete);
        searchEdit = findViewById(R.id.et_search);
        titleLayout = findViewById(R.id.ll_title);
        TextView coinView = findViewById(R.id.tv_coin);
        // Type 0 gets the yuan label and every other type gets the meta balance label.
        coinView.setText(getString(type == 0 ? R.string.world_domain_name_yuan : R.string.my_balance_meta));

        ShapeLinearLayout searchLayout = findViewById(R.id.sll_search);
        searchLayout.setVisibility(type == 0 ? View.VISIBLE : View.GONE);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action is handled; returning false for other actions leaves them
                // to the default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    searchText = searchEdit.getText().toString();
                    // An empty submit keeps the "0" filter, shows a hint and does not reload.
                    if (AppUtils.isEmpty(searchText)) {
                        searchText = "0";
                        ToastUtils.show(getString(R.string.lord_center_search));
                    } else {
                        hideKeyboard(searchEdit);
                        // Clearing before initData drops rows from the old filter; initData then
                        // restarts at page 1.
                        adapter.clearData();
                        initData();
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
                // Emptying the box, by hand or through the delete icon, reloads the unfiltered
                // list. A non-empty edit only shows the delete icon, and a search runs only on the
                // keyboard search action.
                if (AppUtils.isEmpty(s.toString())) {
                    deleteView.setVisibility(View.GONE);
                    adapter.clearData();
                    searchText = "0";
                    initData();
                } else {
                    deleteView.setVisibility(View.VISIBLE);
                }
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rv_common);
        // Maps type 0, 1 and 2 to adapter modes 0, 2 and 3.
        int adapterType = 0;
        if (type == 1) adapterType = 2;
        if (type == 2) adapterType = 3;
        adapter = new IncomeRecordAdapter3(this, adapterType);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh goes back to page 1, while load-more uses the page number that the last
                // non-empty reply advanced to.
                adapter.setPageNumber(1);
                requestList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestList();
            }
        });
        recyclerView.setAdapter(adapter);
        // Registers the delete icon so that taps on it reach onClick below.
        setOnClickListener(deleteView);
    }

    @Override
    public void initData() {
        adapter.setPageNumber(1);
        requestList();
    }

    @Override
    public void onClick(View view) {
        if (view == deleteView) {
            deleteView.setVisibility(View.GONE);
            // Setting empty text fires afterTextChanged, which resets the filter and reloads.
            searchEdit.setText("");
        }
    }

    /**
     * 请求收益详情列表
     */
    private void requestList() {
        // Each call takes a new sequence number. For example, if a search sends request 5 while
        // load-more request 4 is pending, reply 4 fails the check below, only ends the load-more,
        // and leaves the list alone.
        final int seq = ++requestSeq;
        IncomeRecordDetailsApi api;
        // Type 2 filters by the "node_bind" relate table and bindId; type 1 filters by get type
        // and down uid; any other type sends the down uid with type 1. Every branch asks for 15
        // rows per page.
        if (type == 2) {
            api = new IncomeRecordDetailsApi()
                    .setPage(adapter.getPageNumber())
                    .setLimit(15)
                    .setRelateTable("node_bind")
                    .setRelateId(bindId)
                    .setDate(bean.getDate());
        } else if (type == 1) {
            api = new IncomeRecordDetailsApi()
                    .setPage(adapter.getPageNumber())
                    .setLimit(15)
                    .setDate(bean.getDate())
                    .setGetType(getType)
                    .setDownUid(searchText);
        } else {
            api = new IncomeRecordDetailsApi()
                    .setPage(adapter.getPageNumber())
                    .setLimit(15)
                    .setDate(bean.getDate())
                    .setDownUid(searchText)
                    .setType(1);
        }

        EasyHttp.post(this)
                .api(api)
                .request(new OnHttpListener<HttpListData<IncomeRecordDetailsBean>>() {
                    @Override
                    public void onSucceed(HttpListData<IncomeRecordDetailsBean> data) {
                        // A stale reply only ends the load-more animation, so it cannot overwrite
                        // rows from the newer request.
                        if (seq != requestSeq) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // The page number is still the one this request used, because it only
                        // advances after a successful non-empty reply.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // A null body, null data or empty list on page 1 clears the list and hides
                        // the title. On a later page it marks the end so that load-more stops.
                        if (data == null || data.getData() == null || AppUtils.isListEmpty(data.getData().getList())) {
                            if (adapter.getPageNumber() == 1) {
                                showContent();
                                adapter.clearData();
                                titleLayout.setVisibility(View.GONE);
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            // The summary is refreshed from every non-empty page, not only the
                            // first.
                            showIncome(data.getData().getIncome());
                            titleLayout.setVisibility(View.VISIBLE);
                            hideStatusLayout();
                            if (adapter.getPageNumber() == 1) {
                                adapter.clearData();
                                adapter.setData(data.getData().getList());
                            } else {
                                adapter.addData(data.getData().getList());
                            }
                            // Advances only after rows arrive. For example, after page 1 it
                            // becomes 2, so the next load-more asks for page 2.
                            adapter.setPageNumber(adapter.getPageNumber() + 1);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A stale failure only ends the load-more; the newest request's outcome
                        // decides what is shown.
                        if (seq != requestSeq) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // A failed first page shows the error status, and its retry restarts
                        // from page 1. A failed later page leaves the page number unchanged, so
                        // the next load-more asks for the same page.
                        if (adapter.getPageNumber() == 1) {
                            titleLayout.setVisibility(View.GONE);
                            refreshLayout.finishRefresh();
                            showLoadingStatus(new StatusLayout.OnRetryListener() {
                                @Override
                                public void onRetry(StatusLayout layout) {
                                    initData();
                                }
                            });
                        } else {
                            // Ends the load-more as unsuccessful without touching the rows already
                            // shown.
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    /**
     * 显示收益数据
     */
    private void showIncome(IncomeBean incomeBean){
        // The total goes in the price line. The tips template gets the income count and the
        // withdrawal count, in that order.
        priceView.setText(incomeBean.getSum_val());
        detailsView.setText(String.format(getString(R.string.lord_center_tips),
                incomeBean.getIncome_num(), incomeBean.getWithdrawal_num()));
    }

    /**
     * Supplies the view that the StatusLayoutHost default methods below act on.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * Each status override from here to the end of the class passes straight to the
     * StatusLayoutHost default of the same name.
     */
    @Override
    public void showContent() {
        StatusLayoutHost.super.showContent();
    }

    @Override
    public void showStatus(int drawableId, int stringId, StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showStatus(drawableId, stringId, listener);
    }

    @Override
    public void showStatusWithIcon(Drawable drawable, CharSequence text, StatusLayout.OnRetryListener listener, int textColor) {
        StatusLayoutHost.super.showStatusWithIcon(drawable, text, listener, textColor);
    }

    @Override
    public void showStatusWithIconText(Drawable drawable, CharSequence text, StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showStatusWithIconText(drawable, text, listener);
    }

    @Override
    public void showStatusWithTextColor(int drawableId, String text, int color, StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showStatusWithTextColor(drawableId, text, color, listener);
    }

    @Override
    public void showStatusImageWithText(int drawableId, String text, int color) {
        StatusLayoutHost.super.showStatusImageWithText(drawableId, text, color);
    }

    @Override
    public void showLoadingStatus(StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showLoadingStatus(listener);
    }

    @Override
    public void showLoadingAnimationRes(int loadingAnimationRes) {
        StatusLayoutHost.super.showLoadingAnimationRes(loadingAnimationRes);
    }

    @Override
    public void clearStatus() {
        StatusLayoutHost.super.clearStatus();
    }

    @Override
    public void showErrorStatus(StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showErrorStatus(listener);
    }

    @Override
    public void hideStatusLayout() {
        StatusLayoutHost.super.hideStatusLayout();
    }

    @Override
    public void showErrorStatusWithMessage(String message, StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showErrorStatusWithMessage(message, listener);
    }

    @Override
    public void showNetworkErrorStatus(int drawableId, StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showNetworkErrorStatus(drawableId, listener);
    }

    @Override
    public void showEmptyStatus(int drawableId, StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showEmptyStatus(drawableId, listener);
    }
}
