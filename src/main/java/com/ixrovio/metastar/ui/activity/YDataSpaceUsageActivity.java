/*
 * Lets the user pick an amount of file space and a number of years, shows the resulting price, and
 * submits the purchase. Pricing needs two remote inputs: cateBean, the first entry
 * AppUtils.getCateList returns for key 9 (from the stored options or fetched by loadCateOptions),
 * and metaPay, fetched by loadMetaPay or supplied by the pay-method view. Every counter change and
 * pay-method choice goes through updatePrice, which multiplies the unit price by units times years
 * and applies metaPay's discount when payType is 5. Under payType 5 the expand button opens a
 * password dialog, rechecks the balance, then calls confirmPurchase, which finishes with RESULT_OK
 * on success.
 */
package com.ixrovio.metastar.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.CateOptionApi;
import com.ixrovio.metastar.api.MetaPayApi;
import com.ixrovio.metastar.api.YDataUserFileSpaceApi;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.CateIndexBean;
import com.ixrovio.metastar.bean.MetaPayBean;
import com.ixrovio.metastar.bean.PayBean;
import com.ixrovio.metastar.bean.PayMethodBean;
import com.ixrovio.metastar.model.HttpData;

import app.base.BaseActivity;
import app.ui.common.ObjectCallback;
import app.util.AppUtils;
import app.util.NumberUtils;
import app.viewer.PayMethodView;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;

import java.util.List;
import java.util.Locale;

public class YDataSpaceUsageActivity extends BaseActivity {

    private TextView spaceCountView;
    private TextView yearCountView;
    private TextView priceView;
    private ShapeTextView expandButton;

    private ImageView spaceReduceView, spaceAddView, yearAddView, yearReduceView;

    /**
     * Starts at 5, the value the pay listener, updatePrice and the expand button test for, so the
     * discounted path is used until the pay-method view reports another type.
     */
    private int payType = 5;
    private MetaPayBean metaPay;
    private CateBean cateBean;
    /**
     * Counters for 100-size space blocks and for years. Both start at 1 and the minus buttons
     * never take them below 1. Their product is the price multiplier: 3 blocks for 2 years
     * multiplies the unit price by 6.
     */
    private int spaceUnits = 1, yearCount = 1;

    @Override
    public int getLayoutId() {

        return R.layout.activity_ydata_space_usage;
    }

    @Override
    public void initView() {

        spaceReduceView = findViewById(R.id.iv_space_reduse);
        spaceCountView = findViewById(R.id.tv_space_count);
        spaceAddView = findViewById(R.id.iv_space_add);
        yearReduceView = findViewById(R.id.iv_reduse);
        yearCountView = findViewById(R.id.tv_count);
        yearAddView = findViewById(R.id.iv_add);
        priceView = findViewById(R.id.tv_price);

        FrameLayout frameLayout = findViewById(R.id.fl_pay);
        PayMethodView payMethodView = new PayMethodView(this, 1);
        frameLayout.addView(payMethodView);
        payMethodView.setOnPayMethodListener(new ObjectCallback() {
            @Override
            public void onObject(Object data) {

                PayMethodBean bean = (PayMethodBean) data;
                // A null choice is ignored, leaving the previous pay type and price untouched.
                if (bean == null) {
                    return;
                }
                payType = bean.getType();
                // metaPay is replaced only for type 5. Other types keep the last metaPay, but
                // updatePrice then ignores it because payType is no longer 5.
                if (payType == 5) {
                    metaPay = bean.getPayBean();
                }
                updatePrice();
            }
        });

        expandButton = findViewById(R.id.stv_expand_immediately);

        setOnClickListener(spaceReduceView, spaceAddView, yearReduceView, yearAddView, expandButton);
    }

    @Override
    public void initData() {

        // Uses the stored category options when they yield a non-empty list. Otherwise it fetches
        // them, and cateBean stays null until that request succeeds.
        List<CateBean> cateBeanList =
                AppUtils.getCateList(
                        AppUtils.getCateOptions(), 9);
        if (AppUtils.isEmptyList(cateBeanList)) {
            loadCateOptions();
        } else {
            cateBean = cateBeanList.get(0);
        }
        // Matches the starting spaceUnits of 1. The add and reduce handlers later format the label
        // from spaceUnits * 100.
        spaceCountView.setText("100M");
        // Its success calls updatePrice, which shows the first price. If cateBean is still null at
        // that point, updatePrice requests the options again instead.
        loadMetaPay();
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        startActivity(YDataHistoricalSpaceActivity.class);
    }

    @Override
    public void onClick(View view) {
        if (view == spaceReduceView) {
            // Lower bound: with spaceUnits at 1 the click is ignored, so the label and price stay
            // as they are.
            if (spaceUnits <= 1) {
                return;
            }
            spaceUnits -= 1;
            spaceCountView.setText(String.format(getString(R.string.ydata_space_size_total), spaceUnits * 100));
            updatePrice();
        } else if (view == spaceAddView) {
            spaceUnits += 1;
            spaceCountView.setText(String.format(getString(R.string.ydata_space_size_total), spaceUnits * 100));
            updatePrice();
        } else if (view == yearReduceView) {
            if (yearCount <= 1) {
                return;
            }
            yearCount -= 1;
            yearCountView.setText(String.format(Locale.CHINESE, "x%d", yearCount));
            updatePrice();
        } else if (view == yearAddView) {
            yearCount += 1;
            yearCountView.setText(String.format(Locale.CHINESE, "x%d", yearCount));
            updatePrice();
        } else if (view == expandButton) {
            // Only payType 5 has a purchase path here. The password dialog's callback runs the
            // checks below and then the purchase.
            if (payType == 5) {
                AppUtils.showPassPayDialog(
                        this,
                        new ObjectCallback() {
                            @Override
                            public void onObject(Object data) {
                                // Either input may still be missing if its request failed or has
                                // not returned. Only the missing ones are requested again, and
                                // this attempt ends with a toast.
                                if (cateBean == null || metaPay == null) {
                                    if (cateBean == null) {
                                        loadCateOptions();
                                    }
                                    if (metaPay == null) {
                                        loadMetaPay();
                                    }
                                    ToastUtils.show("正在获取计算数据");
                                    return;
                                }
                                // Same computation as the discounted branch of updatePrice, done
                                // again with the current counters and the latest metaPay. Unlike
                                // updatePrice, the balance check ignores getIsPay and blocks the
                                // purchase whenever the balance is below the discounted total.
                                String rmbPrice = NumberUtils.multiply(cateBean.getPrice(), String.valueOf(spaceUnits * yearCount), 2);
                                // 抵扣
                                String finalTotal =
                                        NumberUtils.multiply(rmbPrice, metaPay.getDiscount(), 2);
                                // 判断余额的是否满足支付
                                if (NumberUtils.toDouble(metaPay.getMeta_rmb_balance())
                                        < NumberUtils.toDouble(finalTotal)) {
                                    ToastUtils.show(getString(R.string.my_balance_enough_topay));
                                    return;
                                }
                                confirmPurchase();
                            }
                        });
            }
        }
    }

    private void updatePrice() {
        // Without cateBean there is no unit price. The fetch sets cateBean but does not call this
        // method, so the label updates on the next counter change, pay choice or loadMetaPay
        // success.
        if (cateBean == null) {
            loadCateOptions();
            ToastUtils.show("正在获取计算数据");
            return;
        }
        String rmbPrice = NumberUtils.multiply(cateBean.getPrice(), String.valueOf(spaceUnits * yearCount), 2);
        // The discount applies only when payType is 5 and metaPay is loaded. For example, a unit
        // price of 10, a factor of 6 and a discount of 0.8 show 48 instead of 60.
        if (payType == 5 && metaPay != null) {
            // 抵扣
            String finalTotal = NumberUtils.multiply(rmbPrice, metaPay.getDiscount(), 2);
            // 判断余额的是否满足支付
            if (metaPay.getIsPay() == 1
                    && NumberUtils.toDouble(metaPay.getMeta_rmb_balance()) < NumberUtils.toDouble(finalTotal)) {
                // Only a warning: the discounted price is still shown, and the balance is enforced
                // later in the expand button's callback.
                ToastUtils.show(getString(R.string.my_balance_enough_topay));
            }
            priceView.setText(String.format(getString(R.string.home_count), finalTotal));
        } else {
            priceView.setText(String.format(getString(R.string.home_count), rmbPrice));
        }
    }

    /** 分类列表 */
    private void loadCateOptions() {
        EasyHttp.post(this)
                .api(new CateOptionApi())
                .request(
                        new OnHttpListener<HttpData<CateIndexBean>>() {

                            @Override
                            public void onSucceed(HttpData<CateIndexBean> result) {
                                if (result == null || result.getData() == null) {
                                    return;
                                }
                                // The whole options response is stored before the price list is
                                // checked, so a response without space prices is still cached.
                                MMKV kv = MMKV.mmkvWithID("mmkv_other");
                                kv.encode(
                                        "mmkv_other_cateoption_data",
                                        GsonFactory.getSingletonGson().toJson(result.getData()));
                                if (AppUtils.isEmptyList(result.getData().getUser_file_space_price())) {
                                    return;
                                }
                                // Takes the first entry, the same choice initData makes from the cached
                                // list.
                                cateBean = result.getData().getUser_file_space_price().get(0);
                            }

                            @Override
                            public void onFail(Exception e) {}
                        });
    }

    private void loadMetaPay() {
        EasyHttp.post(this)
                .api(new MetaPayApi())
                .request(
                        new OnHttpListener<HttpData<MetaPayBean>>() {

                            @Override
                            public void onSucceed(HttpData<MetaPayBean> result) {
                                if (result == null || result.getData() == null) {
                                    return;
                                }
                                // Replaces any metaPay the pay-method view set earlier, then
                                // reprices with it.
                                metaPay = result.getData();
                                updatePrice();
                            }

                            @Override
                            public void onFail(Exception e) {
                                ToastUtils.show(e.getMessage());
                            }
                        });
    }

    private void confirmPurchase() {
        // Both callbacks hide this dialog.
        showDialog();
        // The size is sent as spaceUnits * 100, so 3 blocks send 300, together with the current
        // pay type and year count.
        EasyHttp.post(this)
                .api(new YDataUserFileSpaceApi().setSize(spaceUnits * 100).setPayType(payType).setYearNum(yearCount))
                .request(
                        new OnHttpListener<HttpData<PayBean>>() {

                            @Override
                            public void onSucceed(HttpData<PayBean> result) {
                                hideDialog();
                                // An empty response only hides the dialog and leaves the screen
                                // open, with no message.
                                if (result == null || result.getData() == null) {
                                    return;
                                }
                                finishWithResult();
                            }

                            @Override
                            public void onFail(Exception e) {
                                hideDialog();
                                ToastUtils.show(e.getMessage());
                            }
                        });
    }

    private void finishWithResult() {
        // RESULT_OK is set before finishing so a caller that started this screen for a result can
        // react to the purchase.
        setResult(RESULT_OK);
        finish();
    }
}
