/*
 * Shows the domain-name shopping cart stored in the local LitePal database and turns the selected
 * rows into a registration order. initData loads every saved WorldDomainNameQueryBean off the main
 * thread, rebuilds each line total and hands the list to the adapter. The row listeners in
 * initView change count, selection or presence, write count changes back to the database, and then
 * call updateSummary, which rebuilds the footer from the selected rows. The register button builds
 * the order payload from getSelectedBeans, and submitOrder posts it and opens the payment screen
 * for a result. A successful payment result moves on to the owned-domains screen and closes the
 * cart.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.WorldDomainNamePayApi;
import com.ixrovio.metastar.bean.WorldDomainNameQueryBean;
import com.ixrovio.metastar.bean.WorldDomainNameShopCartBean;
import com.ixrovio.metastar.bean.WorldDomianNameOrderBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.DomainNameShopcartAdapter;
import app.base.BaseActivity;
import app.ui.common.StatusLayoutHost;
import app.util.AppUtils;
import app.util.NumberUtils;

import com.hjq.base.BaseAdapter;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class WorldDomainNameShopCartActivity extends BaseActivity implements StatusLayoutHost {
    private StatusLayout statusLayout;
    private ImageView chooseAllIcon;
    private TextView chooseAllText;
    private TextView priceText;
    private TextView registNowText;
    /**
     * Footer holding the select-all control, the total and the register button; it is hidden
     * whenever the cart is empty.
     */
    private LinearLayout bottomLayout;
    private DomainNameShopcartAdapter cartAdapter;

    /**
     * Returns the private adapter field so the anonymous listeners and the background task can
     * reach it through the outer instance.
     */
    public static DomainNameShopcartAdapter getCartAdapter(WorldDomainNameShopCartActivity activity) {
        return activity.cartAdapter;
    }

    /**
     * Delegates to updateSummary; every row change below ends with this call so the footer stays
     * in step with the adapter.
     */
    public static void refreshSummary(WorldDomainNameShopCartActivity activity) {
        activity.updateSummary();
    }

    public static LinearLayout getBottomLayout(WorldDomainNameShopCartActivity activity) {
        return activity.bottomLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_world_domain_name_shopcart;
    }

    /**
     * 从本地数据库加载购物车数据
     */
    @Override
    public void initData() {
        // The database query runs in doInBackground on an IO thread, and the views are touched
        // only in onSuccess.
        PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<List<WorldDomainNameQueryBean>>() {
            @Override
            public List<WorldDomainNameQueryBean> doInBackground() throws Throwable {
                return LitePal.findAll(WorldDomainNameQueryBean.class);
            }

            @Override
            public void onSuccess(List<WorldDomainNameQueryBean> result) {
                // With no saved rows the empty state is shown and the footer is hidden, so
                // select-all and register cannot be used.
                if (AppUtils.isEmpty(result)) {
                    showEmpty();
                    getBottomLayout(WorldDomainNameShopCartActivity.this).setVisibility(View.GONE);
                } else {
                    hideStatusLayout();
                    // The adapter is cleared before setData so it holds only the rows from this
                    // load.
                    getCartAdapter(WorldDomainNameShopCartActivity.this).clearData();

                    for (WorldDomainNameQueryBean queryBean : result) {
                        // Each line total is rebuilt from unit price times count at two decimals,
                        // because updateSummary only sums getTotalPrice; for example, a price of
                        // 12.5 and a count of 3 give a line total of 37.5.
                        queryBean.setTotalPrice(NumberUtils.multiply(queryBean.getPrice(), String.valueOf(queryBean.getCount()), 2));
                    }

                    getCartAdapter(WorldDomainNameShopCartActivity.this).setData(result);
                    getBottomLayout(WorldDomainNameShopCartActivity.this).setVisibility(View.VISIBLE);

                    refreshSummary(WorldDomainNameShopCartActivity.this);
                }

            }
        });
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.sl_common);
        RecyclerView rvCommon = findViewById(R.id.rv_common);
        chooseAllIcon = findViewById(R.id.iv_choose_all);
        chooseAllText = findViewById(R.id.tv_choose_all);
        priceText = findViewById(R.id.tv_price);
        registNowText = findViewById(R.id.tv_regist_now);
        bottomLayout = findViewById(R.id.ll_bottom);

        cartAdapter = new DomainNameShopcartAdapter(this);
        // Decrease button: the count never goes below 1, so a tap at 1 does nothing, and a row can
        // only be removed with the delete button.
        cartAdapter.setOnChildClickListener(R.id.iv_reduse, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                WorldDomainNameQueryBean queryBean = getCartAdapter(WorldDomainNameShopCartActivity.this).getItem(position);
                if (queryBean == null) {
                    return;
                }

                int count = queryBean.getCount();
                if (count <= 1) {
                    return;
                }

                String price = queryBean.getPrice();
                // The new total is computed from count - 1 before the count itself is changed; for
                // example, price 8 at count 4 becomes count 3 with total 24.
                queryBean.setTotalPrice(NumberUtils.formatPrice(NumberUtils.multiply(price, String.valueOf(count - 1), 2)));
                queryBean.setCount(count - 1);

                // Writes the changed count and total back to the row with this id, so the new
                // quantity is still there when the cart is reloaded.
                queryBean.update(queryBean.getId());

                // setItem refreshes the row on screen before the footer is recomputed.
                getCartAdapter(WorldDomainNameShopCartActivity.this).setItem(position, queryBean);

                refreshSummary(WorldDomainNameShopCartActivity.this);
            }
        });

        // Increase button, capped at 10: a tap at count 10 returns without changes, so counts stay
        // within 1 to 10.
        cartAdapter.setOnChildClickListener(R.id.iv_add, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                WorldDomainNameQueryBean queryBean = getCartAdapter(WorldDomainNameShopCartActivity.this).getItem(position);
                if (queryBean == null) {
                    return;
                }

                int count = queryBean.getCount();
                if (count >= 10) {
                    return;
                }

                String price = queryBean.getPrice();
                queryBean.setTotalPrice(NumberUtils.formatPrice(NumberUtils.multiply(price, String.valueOf(count + 1), 2)));
                queryBean.setCount(count + 1);

                queryBean.update(queryBean.getId());

                getCartAdapter(WorldDomainNameShopCartActivity.this).setItem(position, queryBean);

                refreshSummary(WorldDomainNameShopCartActivity.this);
            }
        });

        // Selection checkbox: this toggles the flag in memory only, and no database update is made
        // here.
        cartAdapter.setOnChildClickListener(R.id.iv_choose, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                WorldDomainNameQueryBean queryBean = getCartAdapter(WorldDomainNameShopCartActivity.this).getItem(position);
                if (queryBean == null) {
                    return;
                }

                queryBean.setSelect(!queryBean.isSelect());

                getCartAdapter(WorldDomainNameShopCartActivity.this).setItem(position, queryBean);

                refreshSummary(WorldDomainNameShopCartActivity.this);
            }
        });

        cartAdapter.setOnChildClickListener(R.id.iv_delete, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                WorldDomainNameQueryBean queryBean = getCartAdapter(WorldDomainNameShopCartActivity.this).getItem(position);
                if (queryBean == null) {
                    return;
                }

                // The row is deleted from the database before it leaves the adapter, so a later
                // reload will not bring it back.
                queryBean.delete();

                getCartAdapter(WorldDomainNameShopCartActivity.this).removeItem(position);

                refreshSummary(WorldDomainNameShopCartActivity.this);

                // Removing the last row switches to the empty state and hides the footer, which
                // matches what initData does for an empty database.
                if (AppUtils.isEmpty(getCartAdapter(WorldDomainNameShopCartActivity.this).getData())) {
                    getBottomLayout(WorldDomainNameShopCartActivity.this).setVisibility(View.GONE);
                    showEmpty();
                }
            }
        });

        // A tap anywhere else on a row toggles selection the same way as the checkbox.
        cartAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View childView, int position) {
                WorldDomainNameQueryBean queryBean = getCartAdapter(WorldDomainNameShopCartActivity.this).getItem(position);
                if (queryBean == null) {
                    return;
                }

                queryBean.setSelect(!queryBean.isSelect());

                getCartAdapter(WorldDomainNameShopCartActivity.this).setItem(position, queryBean);

                refreshSummary(WorldDomainNameShopCartActivity.this);
            }
        });

        rvCommon.setAdapter(cartAdapter);

        // The select-all icon, its label and the register button all route to onClick.
        setOnClickListener(chooseAllIcon, chooseAllText, registNowText);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return this.statusLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1219 is the request code used when submitOrder opens the payment screen; only a
        // RESULT_OK return opens the owned-domains screen and closes the cart.
        if (requestCode == 1219 && resultCode == RESULT_OK) {
            startActivity(WorldDomainNameMyActivity.class);
            finish();
        }
    }

    /**
     * 用于注册域名支付
     *
     * @param domainJson 购买的域名
     * @param names      以逗号分隔的域名
     */
    private void submitOrder(String domainJson, String names) {
        // The progress dialog is hidden in both callbacks, and on success it is hidden even when
        // the response carries no order.
        showDialog();

        EasyHttp.post(this)
                .api(new WorldDomainNamePayApi()
                        .setDetail(domainJson))
                .request(new OnHttpListener<HttpData<WorldDomianNameOrderBean>>() {
                    @Override
                    public void onSucceed(HttpData<WorldDomianNameOrderBean> data) {
                        hideDialog();
                        // The payment screen gets the order as JSON under data and the
                        // comma-joined names under names, and its result comes back to
                        // onActivityResult with code 1219.
                        if (data != null && data.getData() != null) {
                            Intent intent = new Intent(WorldDomainNameShopCartActivity.this, WorldDomainNamePayActivity.class);
                            intent.putExtra("data", GsonFactory.getSingletonGson().toJson(data.getData()));
                            intent.putExtra("names", names);
                            startActivityForResult(intent, 1219);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        // On failure the cart stays as it is and the exception message is shown as
                        // a toast.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Select-all only sets every row to selected and never clears a selection; tapping it with
        // an empty cart does nothing.
        if (view == chooseAllIcon || view == chooseAllText) {
            if (AppUtils.isEmpty(cartAdapter.getData())) {
                return;
            }

            for (WorldDomainNameQueryBean queryBean : cartAdapter.getData()) {
                queryBean.setSelect(true);
            }

            cartAdapter.notifyDataSetChanged();

            updateSummary();

            // Matches the icon updateSummary picks when every row is selected.
            chooseAllIcon.setImageResource(R.mipmap.icon_choice02);
        } else if (view == registNowText) {
            // Users who are not logged in are sent to the login screen, and no order is built.
            if (AppUtils.isLoggedIn()) {
                if (AppUtils.isEmpty(getSelectedBeans())) {
                    ToastUtils.show(getString(R.string.world_domain_name_select));
                    return;
                }

                // Each selected row becomes one entry of name and quantity in the JSON payload,
                // and its name is also added to a comma list for the payment screen.
                List<WorldDomainNameShopCartBean> orders = new ArrayList<>();
                StringBuilder sb = new StringBuilder();

                for (WorldDomainNameQueryBean queryBean : getSelectedBeans()) {
                    WorldDomainNameShopCartBean shopCartBean = new WorldDomainNameShopCartBean();
                    shopCartBean.setName(queryBean.getDomain_name());
                    shopCartBean.setQuantity(queryBean.getCount());
                    orders.add(shopCartBean);

                    sb.append(queryBean.getDomain_name() + ",");
                }

                // The check above guarantees at least one name, so cutting the last character only
                // drops the trailing comma; for example, one,two, becomes one,two.
                submitOrder(GsonFactory.getSingletonGson().toJson(orders), sb.substring(0, sb.toString().length() - 1));
            } else {
                LoginActivity.launch(this, 0);
            }
        }
    }

    /**
     * Returns null, not an empty list, when the adapter has no data; otherwise it returns the
     * selected rows in adapter order, which may be none.
     */
    private List<WorldDomainNameQueryBean> getSelectedBeans() {
        List<WorldDomainNameQueryBean> data = cartAdapter.getData();
        if (AppUtils.isEmpty(data)) return null;

        List<WorldDomainNameQueryBean> selectedBeans = new ArrayList<>();
        for (WorldDomainNameQueryBean queryBean : data) {
            if (queryBean.isSelect()) {
                selectedBeans.add(queryBean);
            }
        }

        return selectedBeans;
    }

    private void updateSummary() {
        List<WorldDomainNameQueryBean> selectedBeans = getSelectedBeans();
        // With nothing selected, the footer shows a total of 0, a register count of 0 and the
        // unselected icon.
        if (AppUtils.isEmpty(selectedBeans)) {
            priceText.setText(String.format(getString(R.string.world_domain_name_total), "0"));
            registNowText.setText(String.format(getString(R.string.world_domain_name_regist_now), 0));
            chooseAllIcon.setImageResource(R.mipmap.icon_choice01);
        } else {
            // count sums quantities, not rows, so two selected rows with counts 2 and 3 show 5 on
            // the register button.
            int count = 0;
            double totalPrice = 0;
            for (WorldDomainNameQueryBean queryBean : selectedBeans) {
                count = count + queryBean.getCount();
                totalPrice = totalPrice + NumberUtils.toDouble(queryBean.getTotalPrice());
            }

            // The summed double is rounded half-up to two places and then printed through
            // doubleValue, so trailing zeros are dropped: line totals of 19.9 and 10.2 show as
            // 30.1, not 30.10.
            priceText.setText(String.format(getString(R.string.world_domain_name_total),
                    new BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + ""));
            registNowText.setText(String.format(getString(R.string.world_domain_name_regist_now), count));

            // The select-all icon shows as checked only when the number of selected rows equals
            // the adapter's item count.
            chooseAllIcon.setImageResource(selectedBeans.size() == cartAdapter.getCount() ? R.mipmap.icon_choice02 : R.mipmap.icon_choice01);
        }
    }
}
