/*
 * Shows the user's income records for a day, month or year period, paged from TokenApi, together
 * with a total and two balances. initView wires refresh, load-more, item clicks and clicks on the
 * period selector and balance rows. refreshData resets to page 1, reloads the records and fills
 * the balances from the current user. The type field is shared by the period popup and every
 * TokenApi request, and the adapter page number is the paging cursor, advanced after each
 * non-empty page. Tapping a record of category 15 looks up its order and opens the order details.
 */
package app.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoBoughtOrderApi;
import com.ixrovio.metastar.api.TokenApi;
import com.ixrovio.metastar.bean.DaoOrderBean;
import com.ixrovio.metastar.bean.IncomeRecordDetailsBean;
import com.ixrovio.metastar.bean.UserBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.ui.activity.DaoOrderDetailsActivity;
import com.ixrovio.metastar.ui.activity.LoginActivity;
import com.ixrovio.metastar.ui.activity.MainActivity;
import com.ixrovio.metastar.ui.activity.MyBalanceActivity;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.IncomeDetailsAdapter;
import app.base.BaseFragment;
import app.ui.common.IndexCallback;
import app.ui.common.StatusLayoutHost;
import app.ui.popup.TokenIncomePopup;
import app.util.AppUtils;

/**
 * describe：收益
 */
public class IncomeFragment extends BaseFragment<MainActivity> implements StatusLayoutHost {

    private TextView tvType;
    private TextView tvTotalIncome;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private IncomeDetailsAdapter adapter;
    private TextView tvYl;
    private TextView tvYb;
    private LinearLayout llYl;
    private LinearLayout llYb;
    /**
     * Sent with every income request; a choice in the period popup changes it and triggers
     * refreshData.
     */
    private int type = 1; //1天  2月   3年

    public static IncomeFragment newInstance() {
        return new IncomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_token;
    }

    @Override
    public void initView() {
        tvType = findViewById(R.id.tv_type);
        tvTotalIncome = findViewById(R.id.tv_total_income);
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        tvYl = findViewById(R.id.tv_yl);
        tvYb = findViewById(R.id.tv_yb);
        llYl = findViewById(R.id.ll_yl);
        llYb = findViewById(R.id.ll_yb);
        RecyclerView recyclerView = findViewById(R.id.rv_common);
        adapter = new IncomeDetailsAdapter(getAttachActivity());
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restart at page 1 so the response replaces the list.
                adapter.setPageNumber(1);
                loadIncome();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the page the cursor already points to, which is one past the last
                // loaded page.
                loadIncome();
            }
        });
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                IncomeRecordDetailsBean bean = adapter.getItem(position);
                if (bean == null) return;
                //15为道购消费
                if (bean.getCategory() == 15) {
                    // The record's relate_id is used as the order id for the lookup; taps on other
                    // categories do nothing.
                    loadOrders(bean.getRelate_id());
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Routes taps on the period label and both balance rows to onClick.
        setOnClickListener(tvType, llYl, llYb);
    }


    @Override
    public void onClick(View view) {
        if (view == tvType) {
            // The popup index is zero-based, so type is index + 1: index 1 gives type 2 and the
            // month label. refreshData then reloads from page 1 with the new type. An index above
            // 2 sets type without changing the label.
            TokenIncomePopup popup = new TokenIncomePopup(getAttachActivity(), 0);
            popup.setListener(new IndexCallback() {
                @Override
                public void onIndex(int index) {
                    type = (index + 1);
                    if (type == 1) {
                        tvType.setText(getString(R.string.my_day_income));
                    } else if (type == 2) {
                        tvType.setText(getString(R.string.my_month_income));
                    } else if (type == 3) {
                        tvType.setText(getString(R.string.my_year_income));
                    }
                    refreshData();
                }
            });
            popup.show(view);
        } else if (view == llYl || view == llYb) {
            // The balance rows open MyBalanceActivity only for a logged-in user; otherwise the
            // login screen is launched with argument 1.
            if (AppUtils.isUserLoggedIn()) {
                startActivity(new Intent(getContext(), MyBalanceActivity.class));
            }else {
                LoginActivity.launch(getAttachActivity(), 1);
            }
        }
    }

    @Override
    public void refreshData() {
        adapter.setPageNumber(1);
        this.loadIncome();
        // The current user is fetched before the login check but read only when logged in; when
        // logged out, both balances show "0".
        UserBean bean = AppUtils.getCurrentUser();
        if (AppUtils.isUserLoggedIn()){
            tvYl.setText(bean.getAccountMetaBalance());
            tvYb.setText(bean.getMetaRmbBalance());
        }else {
            tvYl.setText("0");
            tvYb.setText("0");
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    private void loadIncome() {
        EasyHttp.post(this).api(new TokenApi()
            .setPage(adapter.getPageNumber())
            .setPageSize(15)
            .setType(type))
            .request(new OnHttpListener<HttpListData<IncomeRecordDetailsBean>>() {
                @Override
                public void onSucceed(HttpListData<IncomeRecordDetailsBean> data) {
                    // Stops whichever indicator started this request, judged by the requested
                    // page.
                    if (adapter.getPageNumber() == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }

                    // An empty first page shows the error status with a retry and a total of 0. An
                    // empty later page only sets the no-more-data flag and leaves the total
                    // unchanged.
                    if (data == null || data.getData() == null || AppUtils.isEmptyList(data.getData().getItems())){
                        if (adapter.getPageNumber() == 1){
                            showErrorStatus(new StatusLayout.OnRetryListener() {
                                @Override
                                public void onRetry(StatusLayout statusLayout) {
                                    refreshData();
                                }
                            });
                            tvTotalIncome.setText(String.format(getString(R.string.my_total_income), "0"));
                        }else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        return;
                    }

                    // The total comes from each non-empty page's summary, so every page loaded
                    // overwrites it.
                    tvTotalIncome.setText(String.format(getString(R.string.my_total_income), data.getData().getSummary().getTotal()));
                    hideStatusLayout();
                    if (adapter.getPageNumber() == 1) {
                        adapter.clearData();
                        adapter.setData(data.getData().getItems());
                    } else {
                        adapter.addData(data.getData().getItems());
                    }
                    // Advanced only after a non-empty page, so a failed or empty request retries
                    // the same page.
                    adapter.setPageNumber(adapter.getPageNumber() + 1);
                }

                @Override
                public void onFail(Exception e) {
                    // Any failure resets the shown total to 0, later pages included. A page 1
                    // failure shows the loading status with a retry; a later page failure marks
                    // load-more as failed.
                    tvTotalIncome.setText(String.format(getString(R.string.my_total_income), "0"));
                    if (adapter.getPageNumber() == 1) {
                        refreshLayout.finishRefresh();
                        showLoadingStatus(new StatusLayout.OnRetryListener() {
                            @Override
                            public void onRetry(StatusLayout statusLayout) {
                                IncomeFragment.this.refreshData();
                            }
                        });
                    } else {
                        refreshLayout.finishLoadMore(false);
                    }
                }
            });
    }

    /**
     * Fetches the first page of bought orders filtered by this order id, with type 1 and status 0,
     * and opens the details of the first match. The dialog shown here is hidden in both callbacks.
     */
    private void loadOrders(long orderId) {
        showDialog();
        EasyHttp.post(this).api(new DaoBoughtOrderApi()
            .setPage(1)
            .setPageSize(15)
            .setType(1)
            .setStatus(0)
            .setOrderId(orderId))
            .request(new OnHttpListener<HttpListData<DaoOrderBean>>() {
                @Override
                public void onSucceed(HttpListData<DaoOrderBean> data) {
                    hideDialog();
                    // No matching order: show a toast and stay on this screen.
                    if (data == null || data.getData() == null || AppUtils.isEmptyList(data.getData().getItems())){
                        ToastUtils.show("当前暂无可供选择的数据");
                        return;
                    }
                    // Only the first item is used, since the order id filter is expected to narrow
                    // the result.
                    DaoOrderBean bean = data.getData().getItems().get(0);
                    if (bean == null) return;
                    Intent intent = new Intent(getAttachContext(), DaoOrderDetailsActivity.class);
                    intent.putExtra("bean", bean);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }

                @Override
                public void onFail(Exception e) {
                    hideDialog();
                    // The exception's message is shown directly as the toast text.
                    ToastUtils.show(e.getMessage());
                }
            });
    }
}
