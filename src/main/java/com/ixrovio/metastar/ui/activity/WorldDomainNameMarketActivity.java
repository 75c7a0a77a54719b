/*
 * Lists market domain names in pages of 15, filtered by the search box keyword and ordered by a
 * sort code picked in a pop-up filter panel. Every market request is built from keyword, sortType
 * and the adapter's page number. reloadData is the shared path that resets to page 1 and
 * refetches; it is used by search, sort changes, the retry view and a successful return from
 * payment. Tapping a row opens that domain's history screen. The buy button needs a login, then
 * either sends a one-item cart to the pay API or places an order by id, and both routes open the
 * payment screen for a result.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.WorldDomainNameGiveOrderApi;
import com.ixrovio.metastar.api.WorldDomainNameMarketApi;
import com.ixrovio.metastar.api.WorldDomainNamePayApi;
import com.ixrovio.metastar.bean.WorldDomainNameMarketBean;
import com.ixrovio.metastar.bean.WorldDomainNameMyBean;
import com.ixrovio.metastar.bean.WorldDomainNameShopCartBean;
import com.ixrovio.metastar.bean.WorldDomianNameOrderBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.views.StatusLayout;

import app.client.core.action.StatusAction;
import app.adapter.DomainNameMarketAdapter;
import app.base.BaseActivity;
import app.util.AppUtils;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

// 世界域名市场
public class WorldDomainNameMarketActivity extends BaseActivity implements StatusAction {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * Also stores the next page number to request, advanced only after a reply with items.
     */
    private DomainNameMarketAdapter adapter;

    private ImageView searchIcon;
    private EditText searchEdit;
    /**
     * Filter panel toggled from the title bar's right icon; allView is shown along with it and
     * closes it when tapped.
     */
    private LinearLayout filterLayout;
    private View allView;
    /**
     * Sort options; the one matching sortType is tinted color_34DFFF and the others white.
     */
    private TextView priceDownView, priceUpView, orderDownView, orderUpView, timeUpView;

    /**
     * Sort code sent as the custom sort. It starts at 3, the code selectSortType assigns for
     * orderDownView; the others are 0 for timeUpView, 1 for priceDownView, 2 for priceUpView and 4
     * for orderUpView.
     */
    private int sortType = 3;
    /**
     * Domain name filter sent with every market request; reloadData refreshes it from the search
     * box.
     */
    private String keyword = "";
    @Override
    public int getLayoutId() {
        return R.layout.activity_world_domain_name_market;
    }

    @Override
    public void initView() {
        if (getTitleBar() != null) {
            getTitleBar().setRightIcon(R.mipmap.icon_shaixuan);
        }
        searchEdit = findViewById(R.id.et_search);
        searchIcon = findViewById(R.id.iv_search);
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);

        filterLayout = findViewById(R.id.ll_shaixuan);
        priceDownView = findViewById(R.id.tv_price_down);
        priceUpView = findViewById(R.id.tv_price_up);
        orderDownView = findViewById(R.id.tv_order_down);
        orderUpView = findViewById(R.id.tv_order_up);
        timeUpView = findViewById(R.id.tv_time_up);
        allView = findViewById(R.id.rl_all);

        RecyclerView recyclerView = findViewById(R.id.rv_common);
        adapter = new DomainNameMarketAdapter(this);
        // Row taps open the history screen, and taps on a row's stv_buy child go to onBuyClick.
        adapter.setOnItemClickListener(this::openHistory);
        adapter.setOnChildClickListener(R.id.stv_buy, this::onBuyClick);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);

        // onClick below tells these views apart by identity.
        setOnClickListener(searchIcon, allView, filterLayout,
                priceDownView, priceUpView, orderDownView, orderUpView, timeUpView);
    }

    private void onRefresh(RefreshLayout refreshLayout){
        // Unlike reloadData, a pull-to-refresh does not clear the list or re-read the search box,
        // so the old rows stay until the page 1 reply replaces them.
        adapter.setPageNumber(1);
        requestMarket();
    }

    private void onLoadMore(RefreshLayout refreshLayout){
        requestMarket();
    }

    private void onBuyClick(RecyclerView rv, View view, int position) {
        WorldDomainNameMyBean bean = adapter.getItem(position);
        if (bean == null) return;
        // Logged-out users are sent to the login screen with 0, and nothing is bought.
        if (AppUtils.isUserLoggedIn()) {
            // Status 1 takes the pay route with a JSON array holding one cart entry (the domain
            // name, quantity 1); any other status places an order by the item's id instead.
            if (bean.getStatus() == 1) {
                List<WorldDomainNameShopCartBean> beans = new ArrayList<>();
                WorldDomainNameShopCartBean cartBean = new WorldDomainNameShopCartBean();
                cartBean.setName(bean.getDomain_name());
                cartBean.setQuantity(1);
                beans.add(cartBean);
                String result = GsonFactory.getSingletonGson().toJson(beans);
                requestPay(result, bean.getDomain_name());
            } else {
                submitOrder(bean.getId());
            }
        } else {
            LoginActivity.launch(this, 0);
        }
    }

    private void openHistory(RecyclerView recyclerView, View itemView, int position) {
        WorldDomainNameMyBean bean = adapter.getItem(position);
        if (bean == null) return;
        Intent intent = new Intent(this, WorldDomainNameHistoryActivity.class);
        // The history screen receives the item's id and name as the "id" and "name" extras.
        intent.putExtra("id", bean.getId());
        intent.putExtra("name", bean.getName());
        startActivity(intent);
    }

    private void requestMarket() {
        // Page, keyword and sortType are read when the request is sent, so a sort or search change
        // applies only from the next request.
        EasyHttp.post(this)
                .api(new WorldDomainNameMarketApi()
                        .setPage(adapter.getPageNumber())
                        .setRows(15)
                        .setDomainName(keyword)
                        .setCustomSort(sortType))
                .request(new OnHttpListener() {
                    @Override
                    public void onSucceed(Object result) {
                        onSuccessData((HttpData<WorldDomainNameMarketBean>) result);
                    }

                    public void onSuccessData(HttpData<WorldDomainNameMarketBean> data) {
                        // No page is captured here: which spinner to stop, and whether to replace
                        // or append, both depend on the adapter's page when the reply arrives.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // A reply counts as empty only when both getList() and getRegister() are
                        // empty or missing.
                        if (data == null || data.getData() == null ||
                                (AppUtils.isEmptyList(data.getData().getList())
                                        && AppUtils.isEmptyList(data.getData().getRegister()))) {
                            if (adapter.getPageNumber() == 1) {
                                adapter.clearData();
                                showContent();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            hideStatusLayout();
                            if (adapter.getPageNumber() == 1) {
                                adapter.clearData();
                                // Page 1 puts register entries first, then list entries. For
                                // example, 2 register and 13 list items give 15 rows, with the 2
                                // register rows on top.
                                List<WorldDomainNameMyBean> list = new ArrayList<>();
                                if (!AppUtils.isEmptyList(data.getData().getRegister()))
                                    list.addAll(data.getData().getRegister());
                                if (!AppUtils.isEmptyList(data.getData().getList()))
                                    list.addAll(data.getData().getList());
                                adapter.setData(list);

                            } else {
                                // Later pages append only getList(); register entries are taken
                                // from page 1 alone.
                                adapter.addData(data.getData().getList());
                            }
                            adapter.setPageNumber(adapter.getPageNumber() + 1);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed first page shows a retry view that calls reloadData; a later
                        // failure only marks the load-more as failed and keeps the page number.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                            showLoadingStatus(v -> reloadData());
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    private void submitOrder(long id) {
        // The dialog opened here is closed in both the success and failure callbacks.
        showLoadingDialog();
        EasyHttp.post(this)
                .api(new WorldDomainNameGiveOrderApi().setId(id))
                .request(new OnHttpListener() {
                    @Override
                    public void onSucceed(Object result) {
                        onOrderSuccess((HttpData<WorldDomianNameOrderBean>) result);
                    }

                    public void onOrderSuccess(HttpData<WorldDomianNameOrderBean> data) {
                        hideLoadingDialog();
                        // A null body just closes the dialog. Otherwise the order goes to the
                        // payment screen as JSON under "data" with "from" set to 2, and request
                        // code 1219 routes the outcome back to onActivityResult.
                        if (data != null && data.getData() != null) {
                            Intent intent = new Intent(WorldDomainNameMarketActivity.this,
                                    WorldDomainNamePayActivity.class);
                            intent.putExtra("data", GsonFactory.getSingletonGson().toJson(data.getData()));
                            intent.putExtra("from", 2);
                            startActivityForResult(intent, 1219);
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        hideLoadingDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    private void requestPay(String data, String names) {
        showLoadingDialog();
        EasyHttp.post(this)
                .api(new WorldDomainNamePayApi().setDetail(data))
                .request(new OnHttpListener() {
                    @Override
                    public void onSucceed(Object result) {
                        onPaySuccess((HttpData<WorldDomianNameOrderBean>) result);
                    }

                    public void onPaySuccess(HttpData<WorldDomianNameOrderBean> data) {
                        hideLoadingDialog();
                        // Same hand-off as submitOrder, except the intent carries the domain name
                        // under "names" instead of "from".
                        if (data != null && data.getData() != null) {
                            Intent intent = new Intent(WorldDomainNameMarketActivity.this,
                                    WorldDomainNamePayActivity.class);
                            intent.putExtra("data", GsonFactory.getSingletonGson().toJson(data.getData()));
                            intent.putExtra("names", names);
                            startActivityForResult(intent, 1219);
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        hideLoadingDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    @Override
    public void reloadData() {
        adapter.setPageNumber(1);
        // The list is cleared at once and the search box is re-read, so a reload started by a sort
        // change or a finished payment also uses whatever text is typed there.
        adapter.clearData();
        keyword = searchEdit.getText().toString();
        requestMarket();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1219 refreshes the market from page 1.
        if (requestCode == 1219 && resultCode == RESULT_OK) {
            reloadData();
        }
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        filterLayout.setVisibility(filterLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        // allView follows the panel's new visibility, so the two always open and close together
        // here.
        allView.setVisibility(filterLayout.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == searchIcon) {
            keyword = searchEdit.getText().toString();
            if (!AppUtils.isEmptyString(keyword)) {
                // A non-empty keyword with a leading or trailing hyphen, such as "-abc" or "abc-",
                // only shows a toast and sends no request. An empty keyword passes and reloads
                // with no name filter.
                if (keyword.startsWith("-") || keyword.endsWith("-")) {
                    ToastUtils.show(getString(R.string.world_domian_name_right));
                    return;
                }
            }
            hideKeyboard(searchEdit);
            reloadData();
        } else if (v == allView) {
            // Tapping allView closes the panel without changing the sort.
            allView.setVisibility(View.GONE);
            if (filterLayout.getVisibility() == View.VISIBLE) {
                filterLayout.setVisibility(View.GONE);
            }
        } else if (v == priceUpView) {
            // The sort codes here must stay in step with the highlight branches in selectSortType.
            selectSortType(2);
        } else if (v == priceDownView) {
            selectSortType(1);
        } else if (v == orderDownView) {
            selectSortType(3);
        } else if (v == orderUpView) {
            selectSortType(4);
        } else if (v == timeUpView) {
            selectSortType(0);
        }
    }

    private void selectSortType(int type) {
        // Picking a sort closes the panel first, then recolors the options.
        allView.setVisibility(View.GONE);
        filterLayout.setVisibility(View.GONE);
        sortType = type;
        // Every option is reset to white before the chosen one is highlighted, so exactly one
        // stays tinted for codes 0 to 4.
        timeUpView.setTextColor(getResources().getColor(R.color.white));
        priceUpView.setTextColor(getResources().getColor(R.color.white));
        priceDownView.setTextColor(getResources().getColor(R.color.white));
        orderUpView.setTextColor(getResources().getColor(R.color.white));
        orderDownView.setTextColor(getResources().getColor(R.color.white));

        // 高亮当前选中的排序方式
        if (type == 0) {
            timeUpView.setTextColor(getResources().getColor(R.color.color_34DFFF));
        } else if (type == 1) {
            priceDownView.setTextColor(getResources().getColor(R.color.color_34DFFF));
        } else if (type == 2) {
            priceUpView.setTextColor(getResources().getColor(R.color.color_34DFFF));
        } else if (type == 3) {
            orderDownView.setTextColor(getResources().getColor(R.color.color_34DFFF));
        } else if (type == 4) {
            orderUpView.setTextColor(getResources().getColor(R.color.color_34DFFF));
        }
        // The new sort takes effect through a full reload from page 1, which also clears the
        // current rows.
        reloadData();
    }
}
