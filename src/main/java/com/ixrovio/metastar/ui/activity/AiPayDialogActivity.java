/*
 * Presents a full-screen sheet where the user picks one priced option for one of five order kinds
 * and pays for it with one of two payment methods. The "type" extra selects the order kind, which
 * decides both where the option rows come from and which order API requestPay calls. Rows are
 * built from cached category options when that list is non-empty, or else fetched with
 * CateOptionApi; either way MetaPayApi is then asked for a discount, and updatePrices rewrites
 * each row's shown amount. The pay button confirms through a dialog for the current method,
 * requestPay submits the selected row's msg, and navigateAfterPay decides which screens close
 * afterwards.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.AiDaoOpenApi;
import com.ixrovio.metastar.api.AiDarwinOpenApi;
import com.ixrovio.metastar.api.AiDavinciOpenApi;
import com.ixrovio.metastar.api.AiUpgradeApi;
import com.ixrovio.metastar.api.AiWechatOrderApi;
import com.ixrovio.metastar.api.CateOptionApi;
import com.ixrovio.metastar.api.MetaPayApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.CateIndexBean;
import com.ixrovio.metastar.bean.MetaPayBean;
import com.ixrovio.metastar.bean.PayBean;
import com.ixrovio.metastar.bean.PayMethodBean;
import com.ixrovio.metastar.bean.RechargeBean;
import com.ixrovio.metastar.model.HttpData;

import com.hjq.base.BaseAdapter;
import com.hjq.toast.ToastUtils;
import app.base.BaseActivity;
import app.manager.ActivityTracker;
import app.ui.common.ObjectCallback;
import app.adapter.RechargeAdapter2;
import app.ui.dialog.CardPayDialog;
import app.util.AppUtils;
import app.util.NumberUtils;
import app.viewer.PayMethodView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * AI 开通支付
 **/
public class AiPayDialogActivity extends BaseActivity {

    private RelativeLayout rlContent;
    private ImageView ivClose;
    private RechargeAdapter2 rechargeAdapter;
    /**
     * Discount source for payMethod 5. It is set by requestMetaPay or replaced by the pay-method
     * callback, and while it is null every row falls back to a discount of "1".
     */
    private MetaPayBean metaPay;
    private TextView tvPay;
    /**
     * payType picks the option list and the order API, and branches exist for 1 to 5; fromType and
     * rechargeMode only steer navigateAfterPay.
     */
    private int payType, fromType, rechargeMode;
    /**
     * Both come from extras and go unchanged to every order API; yuanUserId is also the message of
     * the type-20 bus event.
     */
    private long collectId, yuanUserId;
    /**
     * When true, a payment that reaches the final branch of navigateAfterPay restarts AiActivity
     * instead of posting the bus event.
     */
    private boolean creat;
    /**
     * Starts at 5, so the discount applies and the pay tap uses the confirmation dialog until the
     * method picker reports another type; only 5 and 6 lead to a payment.
     */
    private int payMethod = 5;
    /**
     * Built on the first pay tap with method 6 and reused afterwards, so onActivityResult hands
     * its code to that same builder.
     */
    private CardPayDialog.Builder payHelper;
    /**
     * Position of the selected row whose msg requestPay sends. It starts at 0 to match the row
     * preselected when lists are built, and only item clicks change it.
     */
    private int index = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_dialog;
    }

    @Override
    public void initView() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The extras are read before any view setup because initData, the click handlers and
        // navigateAfterPay all rely on them; rechargeMode, fromType and creat default to 0 or
        // false when absent.
        payType = getInt("type");
        rechargeMode = getInt("rechargeMode", 0);
        fromType = getInt("fromType", 0);
        collectId = getLong("collectId");
        yuanUserId = getLong("yuanUserId");
        creat = getBoolean("creat", false);

        rlContent = findViewById(R.id.rl_content);
        ivClose = findViewById(R.id.iv_close);
        RecyclerView rvRecharge = findViewById(R.id.rv_recharge);
        FrameLayout flPay = findViewById(R.id.fl_pay);
        tvPay = findViewById(R.id.tv_pay);
        tvPay.setText(getString(R.string.ai_recharge_open_pay));

        //支付方式
        PayMethodView payMethodView = new PayMethodView(this, 2);
        // Apart from requestMetaPay, the picker's callback is the only thing that changes
        // payMethod and metaPay.
        flPay.addView(payMethodView);
        payMethodView.setCallback(new ObjectCallback() {
            @Override
            public void onObject(Object object) {
                // A null bean is ignored, so the previous method and discount stay. Otherwise both
                // fields are replaced, metaPay possibly by null, which drops the discount back to
                // "1", and every row's amount is recomputed.
                PayMethodBean payMethodBean = (PayMethodBean) object;
                if (payMethodBean == null) return;
                payMethod = payMethodBean.getType();
                metaPay = payMethodBean.getPayBean();
                updatePrices();
            }
        });

        LinearLayout llAgreement = findViewById(R.id.ll_agreement);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.ai_open_pay));
        llAgreement.setVisibility(View.GONE);

        // Options are laid out in a two-column grid.
        rvRecharge.setLayoutManager(new GridLayoutManager(this, 2));
        rechargeAdapter = new RechargeAdapter2(this);
        rechargeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                List<RechargeBean> list = rechargeAdapter.getData();
                // Guards against a click arriving while the adapter holds no rows.
                if (AppUtils.isEmptyList(list)) return;
                index = position;
                // Each row is deselected and its shown amount is recomputed from calculatePrice
                // with the current discount, the same calculation as updatePrices.
                for (RechargeBean rechargeBean : list) {
                    rechargeBean.setSelect(false);
                    rechargeBean.setMeta_account(
                            NumberUtils.multiplyDecimal(rechargeBean.getCalculatePrice(),
                                    payMethod == 5 && metaPay != null ? metaPay.getDiscount() : "1", 2));
                }
                // Only the clicked row is marked, so there is exactly one selection and it matches
                // index.
                list.get(index).setSelect(true);
                rechargeAdapter.notifyDataSetChanged();
            }
        });
        rvRecharge.setAdapter(rechargeAdapter);

        //设置点击事件
        setOnClickListener(rlContent, ivClose, tvPay);
    }

    @Override
    public void initData() {
        List<RechargeBean> list = new ArrayList<>();
        // Each branch maps one payType to one cached category list and turns each entry into a
        // row. The list is looked up twice, once for the emptiness test and once for use.
        if (payType == 1 && !AppUtils.isEmptyList(AppUtils.getCateList(AppUtils.getCateOptions(), 12))) {
            List<CateBean> cateBeans = AppUtils.getCateList(AppUtils.getCateOptions(), 12);
            for (int i = 0; i < cateBeans.size(); i++) {
                RechargeBean rechargeBean = new RechargeBean();
                // name becomes the title and value becomes msg, the value later sent as the order
                // quantity; price fills both the shown amount and calculatePrice, which keeps the
                // undiscounted base for later discounting.
                rechargeBean.setRmb(cateBeans.get(i).getName());
                rechargeBean.setMsg(cateBeans.get(i).getValue());
                rechargeBean.setMeta_account(cateBeans.get(i).getPrice());
                rechargeBean.setCalculatePrice(cateBeans.get(i).getPrice());
                rechargeBean.setCoin(getString(R.string.node_yuancoin));
                // The first row starts selected, matching the initial index of 0.
                rechargeBean.setSelect(i == 0);
                rechargeBean.setCrossed_price(cateBeans.get(i).getCrossed_price());
                list.add(rechargeBean);
            }
        } else if (payType == 2 && !AppUtils.isEmptyList(AppUtils.getCateList(AppUtils.getCateOptions(), 4))) {
            List<CateBean> cateBeans = AppUtils.getCateList(AppUtils.getCateOptions(), 4);
            for (int i = 0; i < cateBeans.size(); i++) {
                RechargeBean rechargeBean = new RechargeBean();
                // Type 2 swaps roles: name with a year suffix is the title, name alone is sent as
                // msg, and value is the price.
                rechargeBean.setRmb(cateBeans.get(i).getName() + "年");
                rechargeBean.setMsg(cateBeans.get(i).getName());
                rechargeBean.setMeta_account(cateBeans.get(i).getValue());
                rechargeBean.setCalculatePrice(cateBeans.get(i).getValue());
                rechargeBean.setCoin(getString(R.string.node_yuancoin));
                rechargeBean.setSelect(i == 0);
                rechargeBean.setCrossed_price(cateBeans.get(i).getCrossed_price());
                list.add(rechargeBean);
            }
        } else if (payType == 3 && !AppUtils.isEmptyList(AppUtils.getCateList(AppUtils.getCateOptions(), 13))) {
            List<CateBean> cateBeans = AppUtils.getCateList(AppUtils.getCateOptions(), 13);
            for (int i = 0; i < cateBeans.size(); i++) {
                RechargeBean rechargeBean = new RechargeBean();
                // Type 3 titles the row with relate_value and builds the currency label from the
                // coin string, a slash, show_value and unit.
                rechargeBean.setRmb(cateBeans.get(i).getRelate_value());
                rechargeBean.setMeta_account(cateBeans.get(i).getPrice());
                rechargeBean.setCalculatePrice(cateBeans.get(i).getPrice());
                rechargeBean.setCoin(getString(R.string.node_yuancoin) + "/" + cateBeans.get(i).getShow_value() + cateBeans.get(i).getUnit());
                rechargeBean.setMsg(cateBeans.get(i).getValue());
                rechargeBean.setSelect(i == 0);
                rechargeBean.setCrossed_price(cateBeans.get(i).getCrossed_price());
                list.add(rechargeBean);
            }
        } else if (payType == 4 && !AppUtils.isEmptyList(AppUtils.getCateList(AppUtils.getCateOptions(), 16))) {
            List<CateBean> cateBeans = AppUtils.getCateList(AppUtils.getCateOptions(), 16);
            for (int i = 0; i < cateBeans.size(); i++) {
                RechargeBean rechargeBean = new RechargeBean();
                rechargeBean.setRmb(cateBeans.get(i).getName());
                rechargeBean.setMsg(cateBeans.get(i).getValue());
                rechargeBean.setMeta_account(cateBeans.get(i).getPrice());
                rechargeBean.setCalculatePrice(cateBeans.get(i).getPrice());
                rechargeBean.setCoin(getString(R.string.node_yuancoin));
                rechargeBean.setSelect(i == 0);
                rechargeBean.setCrossed_price(cateBeans.get(i).getCrossed_price());
                list.add(rechargeBean);
            }
        } else if (payType == 5 && !AppUtils.isEmptyList(AppUtils.getCateList(AppUtils.getCateOptions(), 14))) {
            List<CateBean> cateBeans = AppUtils.getCateList(AppUtils.getCateOptions(), 14);
            for (int i = 0; i < cateBeans.size(); i++) {
                RechargeBean rechargeBean = new RechargeBean();
                rechargeBean.setRmb(cateBeans.get(i).getName());
                rechargeBean.setMsg(cateBeans.get(i).getValue());
                rechargeBean.setMeta_account(cateBeans.get(i).getPrice());
                rechargeBean.setCalculatePrice(cateBeans.get(i).getPrice());
                rechargeBean.setCoin(getString(R.string.node_yuancoin));
                rechargeBean.setSelect(i == 0);
                rechargeBean.setCrossed_price(cateBeans.get(i).getCrossed_price());
                list.add(rechargeBean);
            }
        }
        // A filled cached list is shown at once and only the discount is fetched. An empty one,
        // which includes any payType outside 1 to 5, falls back to loading the options from the
        // network.
        if (!AppUtils.isEmptyList(list)) {
            rechargeAdapter.clearData();
            rechargeAdapter.setData(list);
            requestMetaPay();
        } else {
            loadRechargeOptions();
        }
    }

    /**
     * 更换支付方式时，刷新RV里面的支付折扣显示
     */
    private void updatePrices() {
        List<RechargeBean> list = rechargeAdapter.getData();
        if (!AppUtils.isEmptyList(list)) {
            for (RechargeBean rechargeBean : list) {
                // With payMethod 5 and a discount of 0.8, a calculatePrice of 100 is shown as the
                // product 80, computed with scale 2. Any other method, or a null metaPay,
                // multiplies by 1 and shows the base price. Starting from calculatePrice rather
                // than meta_account stops discounts from compounding over repeated calls.
                String price = rechargeBean.getCalculatePrice();
                String discount = payMethod == 5 && metaPay != null ? metaPay.getDiscount() : "1";
                rechargeBean.setMeta_account(NumberUtils.multiplyDecimal(price, discount, 2));
            }
            rechargeAdapter.notifyDataSetChanged();
        }
    }

    private void loadRechargeOptions() {
        // The loading dialog is hidden in both the success and the failure callback.
        showDialog();
        EasyHttp.post(this).api(new CateOptionApi()).request(new OnHttpListener<HttpData<CateIndexBean>>() {
            @Override
            public void onSucceed(HttpData<CateIndexBean> t) {
                hideDialog();
                // With null data nothing changes and the adapter keeps its current rows.
                if (t.getData() != null) {
                    List<RechargeBean> list = new ArrayList<>();
                    // Uses the same row mapping as initData, but reads named lists from the
                    // response instead of cached category lists.
                    if (payType == 1 && !AppUtils.isEmptyList(t.getData().getDao_open())) {
                        List<CateBean> cateBeans = t.getData().getDao_open();
                        for (int i = 0; i < cateBeans.size(); i++) {
                            RechargeBean rechargeBean = new RechargeBean();
                            rechargeBean.setRmb(cateBeans.get(i).getName());
                            rechargeBean.setMsg(cateBeans.get(i).getValue());
                            rechargeBean.setMeta_account(cateBeans.get(i).getPrice());
                            rechargeBean.setCalculatePrice(cateBeans.get(i).getPrice());
                            rechargeBean.setCoin(getString(R.string.node_yuancoin));
                            rechargeBean.setSelect(i == 0);
                            rechargeBean.setCrossed_price(cateBeans.get(i).getCrossed_price());
                            list.add(rechargeBean);
                        }
                    } else if (payType == 2 && !AppUtils.isEmptyList(t.getData().getYuan_c_price())) {
                        List<CateBean> cateBeans = t.getData().getYuan_c_price();
                        for (int i = 0; i < cateBeans.size(); i++) {
                            RechargeBean rechargeBean = new RechargeBean();
                            // Network rows for type 2 use value as both title and msg and name as
                            // the price, the reverse of the cached mapping.
                            rechargeBean.setRmb(cateBeans.get(i).getValue());
                            rechargeBean.setMsg(cateBeans.get(i).getValue());
                            rechargeBean.setMeta_account(cateBeans.get(i).getName());
                            rechargeBean.setCalculatePrice(cateBeans.get(i).getName());
                            rechargeBean.setCoin(getString(R.string.node_yuancoin));
                            rechargeBean.setSelect(i == 0);
                            rechargeBean.setCrossed_price(cateBeans.get(i).getCrossed_price());
                            list.add(rechargeBean);
                        }
                    } else if (payType == 3 && !AppUtils.isEmptyList(t.getData().getCompany_wechat_open())) {
                        List<CateBean> cateBeans = t.getData().getCompany_wechat_open();
                        for (int i = 0; i < cateBeans.size(); i++) {
                            RechargeBean rechargeBean = new RechargeBean();
                            rechargeBean.setRmb(cateBeans.get(i).getRelate_value());
                            rechargeBean.setMeta_account(cateBeans.get(i).getPrice());
                            rechargeBean.setCalculatePrice(cateBeans.get(i).getPrice());
                            rechargeBean.setMsg(cateBeans.get(i).getValue());
                            rechargeBean.setCoin(getString(R.string.node_yuancoin) + "/" + cateBeans.get(i).getShow_value() + cateBeans.get(i).getUnit());
                            rechargeBean.setSelect(i == 0);
                            rechargeBean.setCrossed_price(cateBeans.get(i).getCrossed_price());
                            list.add(rechargeBean);
                        }
                    } else if (payType == 4 && !AppUtils.isEmptyList(t.getData().getDafenqi_open())) {
                        List<CateBean> cateBeans = t.getData().getDafenqi_open();
                        for (int i = 0; i < cateBeans.size(); i++) {
                            RechargeBean rechargeBean = new RechargeBean();
                            rechargeBean.setRmb(cateBeans.get(i).getName());
                            rechargeBean.setMsg(cateBeans.get(i).getValue());
                            rechargeBean.setMeta_account(cateBeans.get(i).getPrice());
                            rechargeBean.setCalculatePrice(cateBeans.get(i).getPrice());
                            rechargeBean.setCoin(getString(R.string.node_yuancoin));
                            rechargeBean.setSelect(i == 0);
                            rechargeBean.setCrossed_price(cateBeans.get(i).getCrossed_price());
                            list.add(rechargeBean);
                        }
                    } else if (payType == 5 && !AppUtils.isEmptyList(t.getData().getDaerwen_open())) {
                        List<CateBean> cateBeans = t.getData().getDaerwen_open();
                        for (int i = 0; i < cateBeans.size(); i++) {
                            RechargeBean rechargeBean = new RechargeBean();
                            rechargeBean.setRmb(cateBeans.get(i).getName());
                            rechargeBean.setMsg(cateBeans.get(i).getValue());
                            rechargeBean.setMeta_account(cateBeans.get(i).getPrice());
                            rechargeBean.setCalculatePrice(cateBeans.get(i).getPrice());
                            rechargeBean.setCoin(getString(R.string.node_yuancoin));
                            rechargeBean.setSelect(i == 0);
                            rechargeBean.setCrossed_price(cateBeans.get(i).getCrossed_price());
                            list.add(rechargeBean);
                        }
                    }
                    // The rows are replaced even when no branch matched. That leaves an empty
                    // grid, where the pay button does nothing, and the discount is still
                    // requested.
                    rechargeAdapter.clearData();
                    rechargeAdapter.setData(list);
                    requestMetaPay();
                }
            }

            @Override
            public void onFail(Exception e2) {
                ToastUtils.show(e2.getMessage());
                hideDialog();
            }
        });
    }

    private void requestMetaPay() {
        // Runs without a loading dialog; a successful response with data recomputes every row's
        // amount.
        EasyHttp.post(this).api(new MetaPayApi()).request(new OnHttpListener<HttpData<MetaPayBean>>() {
            @Override
            public void onSucceed(HttpData<MetaPayBean> t) {
                if (t != null && t.getData() != null) {
                    metaPay = t.getData();
                    //加载META折扣
                    updatePrices();
                }
            }

            // Failures are ignored, so rows keep showing their undiscounted calculatePrice.
            @Override
            public void onFail(Exception e2) {
            }
        });
    }

    /**
     * 支付完成后处理
     */
    private void navigateAfterPay() {
        // rechargeMode 1 hands RESULT_OK back to the caller and closes only this screen.
        if (rechargeMode == 1) {
            setResult(RESULT_OK);
            finish();
        } else if (fromType == 1) {
            ActivityTracker.getInstance().finishActivity(AiApplicationScenarioActivity.class);
            ActivityTracker.getInstance().finishActivity(AiCreatActivity.class);
            BusBean busBean = new BusBean();
            busBean.setType(20);
            busBean.setMsg(yuanUserId);
            RxBus.getDefault().post(busBean);
            finish();
        } else {
            // Otherwise three earlier screens are closed first; creat then chooses between
            // restarting AiActivity and posting the same bus event.
            ActivityTracker.getInstance().finishActivity(AiModeOpenActivity.class);
            ActivityTracker.getInstance().finishActivity(AiApplicationScenarioActivity.class);
            ActivityTracker.getInstance().finishActivity(AiCreatActivity.class);
            if (creat) {
                // Any tracked AiActivity is finished before a fresh one is started.
                ActivityTracker.getInstance().finishActivity(AiActivity.class);
                startActivity(AiActivity.class);
                finish();
            } else {
                BusBean busBean = new BusBean();
                busBean.setType(20);
                busBean.setMsg(yuanUserId);
                RxBus.getDefault().post(busBean);
                finish();
            }
        }
    }

    private void requestPay(String payPassword) {
        IRequestApi payApi;
        // Every branch sends the selected row's msg as the quantity, plus the same ids, payMethod
        // and payPassword; payType only picks the API class, and type 2 also fixes the model to 2.
        // Any payType other than 1 to 4 reaches the last branch.
        if (payType == 1) {
            String rmb = rechargeAdapter.getItem(index).getMsg();
            payApi = new AiDaoOpenApi().setNum(rmb).setCollectWorksId(collectId).setYuanUserId(yuanUserId).setPayType(payMethod).setYcardCode(payPassword);
        } else if (payType == 2) {
            // Type 2 sends the plain quantity stored in msg. Rows built from cached options carry
            // the name there, and rows from the network carry value there.
            String num = rechargeAdapter.getItem(index).getMsg();
            payApi = new AiUpgradeApi().setModel(2).setNum(num).setYuanUserId(yuanUserId).setCollectWorksId(collectId).setPayType(payMethod).setYcardCode(payPassword);
        } else if (payType == 3) {
            String totalPrice = rechargeAdapter.getItem(index).getMsg();
            payApi = new AiWechatOrderApi().setCollectWorksId(collectId).setYuanUserId(yuanUserId).setPayType(payMethod).setYcardCode(payPassword).setNum(totalPrice);
        } else if (payType == 4) {
            String num = rechargeAdapter.getItem(index).getMsg();
            payApi = new AiDavinciOpenApi().setCollectWorksId(collectId).setYuanUserId(yuanUserId).setPayType(payMethod).setYcardCode(payPassword).setNum(num);
        } else {
            String num = rechargeAdapter.getItem(index).getMsg();
            payApi = new AiDarwinOpenApi().setCollectWorksId(collectId).setYuanUserId(yuanUserId).setPayType(payMethod).setYcardCode(payPassword).setNum(num);
        }
        // The pay button is disabled while the request runs, so a second tap cannot submit again,
        // and it is re-enabled on either outcome.
        EasyHttp.post(this).api(payApi).request(new OnHttpListener<HttpData<PayBean>>() {
            @Override
            public void onSucceed(HttpData<PayBean> t) {
                tvPay.setEnabled(true);
                // A response without data leaves the screen open with the button usable again.
                if (t != null && t.getData() != null) {
                    navigateAfterPay();
                }
            }

            @Override
            public void onStart(Call call) {
                tvPay.setEnabled(false);
            }

            @Override
            public void onFail(Exception e2) {
                tvPay.setEnabled(true);
                ToastUtils.show(e2.getMessage());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code with an OK result and data is handled; its "code" extra reaches
        // the card dialog only if that builder was already created.
        if (requestCode == 1721 && resultCode == RESULT_OK && data != null) {
            String code = data.getStringExtra("code");
            if (payHelper != null) {
                payHelper.setCode(code);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Tapping the root layout or the close icon dismisses at once, with no exit animation.
        if (view == rlContent || view == ivClose) {
            finish();
            overridePendingTransition(0, 0);
        }
        if (view == tvPay) {
            // Nothing is paid while no options are loaded.
            if (AppUtils.isEmptyList(rechargeAdapter.getData())) {
                return;
            }
            // Method 5 confirms through a dialog and pays with an empty password. Method 6
            // collects a code through the card dialog and passes it as the password. Any other
            // method does nothing here.
            if (payMethod == 5) {
                AppUtils.showMetaPayDialog(this, new ObjectCallback() {
                    @Override
                    public void onObject(Object object) {
                        requestPay("");
                    }
                });
            } else if (payMethod == 6) {
                if (payHelper == null) {
                    payHelper = new CardPayDialog.Builder(this).setListener(new ObjectCallback() {
                        @Override
                        public void onObject(Object object) {
                            String code = (String) object;
                            requestPay(code);
                        }
                    });
                }
                payHelper.show();
            }
        }
    }

}
