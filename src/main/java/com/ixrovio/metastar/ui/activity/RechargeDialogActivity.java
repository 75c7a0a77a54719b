/*
 * Shows a full-screen recharge picker: a three-column grid of preset amounts loaded from
 * CateOptionApi plus one trailing custom-amount cell, and a PayMethodView that sets payType.
 * Tapping pay fixes selectedAmount from the selected cell and, when payType is 6, first asks for a
 * card code through CardPayDialog. It then posts RechargeApi, and the reply routes to startAlipay,
 * startWechatPay or straight to onPaySuccess. onPaySuccess is also reached from a "buysuccess"
 * RxBus event and from a callback inside startAlipay. It opens the exchange screen with
 * selectedAmount and then finishes. The RxBus subscription made in initView is removed in
 * onDestroy.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.hjq.http.listener.OnHttpListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.CateOptionApi;
import com.ixrovio.metastar.api.RechargeApi;
import com.ixrovio.metastar.bean.CateIndexBean;
import com.ixrovio.metastar.bean.PayBean;
import com.ixrovio.metastar.bean.PayMethodBean;
import com.ixrovio.metastar.bean.RechargeBean;
import com.ixrovio.metastar.bean.WxPayBean;
import com.ixrovio.metastar.model.HttpData;

import com.hjq.base.BaseAdapter;
import com.hjq.toast.ToastUtils;
import e.o.a.c_2;
import e.o.b.b_2;
import app.base.BaseActivity;
import app.ui.common.ObjectCallback;
import app.adapter.RechargeAdapter3;
import app.ui.dialog.CardPayDialog;
import app.util.AppUtils;
import app.util.NumberUtils;
import app.viewer.PayMethodView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 *    desc   : 充值弹窗
 */
public class RechargeDialogActivity extends BaseActivity {

    private RelativeLayout rlContent;
    private ImageView ivClose;
    private RecyclerView rvRecharge;
    private TextView tvPay;
    private LinearLayout llAgreement;

    /**
     * Starts at 2 until PayMethodView reports a choice. It is sent in the RechargeApi request and
     * decides whether the card dialog is needed.
     */
    private int payType = 2;
    /**
     * Position of the tapped cell in the adapter's list. It starts at 0, matching the first preset
     * that loadCateOptions marks selected.
     */
    private int selectedIndex = 0;
    /**
     * Amount sent to RechargeApi and passed on by onPaySuccess. It is set to the first preset
     * after loading and overwritten on each pay tap.
     */
    private String selectedAmount;
    private RechargeAdapter3 rechargeAdapter;
    /**
     * Built on the first card payment and then reused, so onActivityResult can hand a returned
     * code to that same instance.
     */
    private CardPayDialog.Builder payDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_dialog;
    }

    @Override
    public void initView() {
        // Stretches the window to full width and height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlContent = findViewById(R.id.rl_content);
        ivClose = findViewById(R.id.iv_close);
        rvRecharge = findViewById(R.id.rv_recharge);
        FrameLayout flPay = findViewById(R.id.fl_pay);
        tvPay = findViewById(R.id.tv_pay);
        llAgreement = findViewById(R.id.ll_agreement);

        PayMethodView payMethodUtils = new PayMethodView(this, 4);
        flPay.addView(payMethodUtils);
        payMethodUtils.setListener(new ObjectCallback() {
            @Override
            public void onObject(Object object) {
                PayMethodBean paymentMethod = (PayMethodBean) object;
                // A null selection keeps the previous payType.
                if (paymentMethod == null) {
                    return;
                }
                payType = paymentMethod.getType();
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvRecharge.setLayoutManager(gridLayoutManager);
        rechargeAdapter = new RechargeAdapter3(this);
        rechargeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                List<RechargeBean> data = rechargeAdapter.getData();
                if (AppUtils.isEmptyList(data)) {
                    return;
                }
                // Single select: every item is cleared, the tapped one is flagged, and the whole
                // list is redrawn. onClick later reads selectedIndex to find the chosen cell.
                selectedIndex = position;
                for (RechargeBean rechargeBean : data) {
                    rechargeBean.setSelect(false);
                }
                data.get(position).setSelect(true);
                rechargeAdapter.notifyDataSetChanged();
            }
        });
        rvRecharge.setAdapter(rechargeAdapter);
        setOnClickListeners(rlContent, ivClose, tvPay, llAgreement);

        // Any "buysuccess" string posted on the default bus runs onPaySuccess, and other strings
        // are ignored. The subscription is tagged with this activity so onDestroy can unregister
        // it.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<String>() {
            @Override
            public void onEvent(String msg) {
                if ("buysuccess".equals(msg)) {
                    onPaySuccess();
                }
            }
        });
    }

    @Override
    public void initData() {
        loadCateOptions();
    }

    private void loadCateOptions() {
        showLoading();
        EasyHttp.post(this).api(new CateOptionApi()).request(new OnHttpListener<HttpData<CateIndexBean>>() {
            @Override
            public void onSucceed(HttpData<CateIndexBean> data) {
                hideLoading();
                // A missing body or an empty meta_rmb list leaves the grid as it was.
                if (data.getData() == null || AppUtils.isEmptyList(data.getData().getMeta_rmb())) {
                    return;
                }
                List<RechargeBean> list = new ArrayList<>();
                // Each meta_rmb entry's name becomes the rmb amount and its value the
                // meta_account, and only index 0 starts selected. For example, three entries give
                // cells 0 to 2 with cell 0 selected, and the custom cell then sits at index 3.
                for (int i = 0; i < data.getData().getMeta_rmb().size(); i++) {
                    RechargeBean rechargeBean = new RechargeBean();
                    rechargeBean.setRmb(data.getData().getMeta_rmb().get(i).getName());
                    rechargeBean.setMeta_account(data.getData().getMeta_rmb().get(i).getValue());
                    rechargeBean.setSelect(i == 0);
                    list.add(rechargeBean);
                }
                // The extra cell carries no amount and is flagged as customer, so onClick reads
                // its amount from the cell's EditText instead.
                RechargeBean rechargeBean = new RechargeBean();
                rechargeBean.setCustomer(true);
                list.add(rechargeBean);
                rechargeAdapter.clear();
                rechargeAdapter.setData(list);
                // Keeps selectedAmount in step with the first cell, which is pre-selected.
                selectedAmount = list.get(0).getRmb();
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
                hideLoading();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == rlContent || view == ivClose) {
            // Zero animation resources make the close instant.
            finish();
            overridePendingTransition(0, 0);
        } else if (view == tvPay) {
            List<RechargeBean> data = rechargeAdapter.getData();
            if (AppUtils.isEmptyList(data)) {
                return;
            }
            // The custom cell's typed amount exists only in its view, so that view holder must be
            // bound. If the holder is null, the user is asked to enter an amount.
            if (data.get(selectedIndex).isCustomer()) {
                RecyclerView.ViewHolder holder = rvRecharge.findViewHolderForAdapterPosition(selectedIndex);
                if (holder == null) {
                    ToastUtils.show(getString(R.string.my_balance_enter_the_amount));
                    return;
                }
                View childView = holder.itemView;
                EditText et_yuanbi = childView.findViewById(R.id.et_yuanbi);
                String yuanbi = et_yuanbi.getText().toString();
                // The parsed value must be above zero. For example, "0" or "-5" is rejected, while
                // "12.5" passes and is sent exactly as typed.
                if (NumberUtils.parseDoubleSafe(yuanbi) <= 0) {
                    ToastUtils.show(getString(R.string.my_balance_enter_the_amount));
                    return;
                }
                selectedAmount = yuanbi;
            } else {
                selectedAmount = data.get(selectedIndex).getRmb();
            }

            if (payType == 6) {//卡密支付
                // The dialog's callback passes the entered text to requestRecharge; every other
                // pay type sends an empty card code.
                if (payDialog == null) {
                    payDialog = new CardPayDialog.Builder(this)
                            .setListener(new ObjectCallback() {
                                @Override
                                public void onObject(Object object) {
                                    String text = (String) object;
                                    requestRecharge(text);
                                }
                            });
                }
                payDialog.show();
            } else {
                requestRecharge("");
            }

        } else if (view == llAgreement) {
            // 充值协议
            AppUtils.openBrowser(this, getString(R.string.my_balance_agreement), "https://m.app-site.example/index/rechargeAgreements.html", 4);
        }
    }

    private void requestRecharge(String card) {
        // The pay button is disabled in onStart and re-enabled in both onSucceed and onFail, which
        // blocks repeat taps while a request is in flight.
        EasyHttp.post(this).api(new RechargeApi()
                .setMoney(selectedAmount)
                .setPayType(payType)
                .setYcardCode(card))
                .request(new OnHttpListener<HttpData<PayBean>>() {
                    @Override
                    public void onSucceed(HttpData<PayBean> data) {
                        tvPay.setEnabled(true);
                        if (data == null || data.getData() == null) {
                            return;
                        }
                        // Routing follows the payType in the reply, not the local one. 2 with a
                        // non-empty orderInfo goes to startAlipay, and 1 with a wxPay object goes
                        // to startWechatPay. Anything else is treated as already paid and goes
                        // straight to onPaySuccess.
                        if (data.getData().getPayType() == 2 && !AppUtils.isEmptyString(data.getData().getOrderInfo())) {
                            startAlipay(data.getData().getOrderInfo());
                        } else if (data.getData().getPayType() == 1 && data.getData().getWxPay() != null) {
                            startWechatPay(data.getData().getWxPay());
                        }
                        else {
                            onPaySuccess();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        tvPay.setEnabled(true);
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onStart(Call call) {
                        tvPay.setEnabled(false);
                    }
                });
    }

    /**
     * 充值成功后逻辑
     */
    private void onPaySuccess() {
        // Receives the amount stored at tap time, including a typed custom amount. Finishing
        // afterwards closes this dialog.
        AppUtils.openExchange(this, 5, selectedAmount);
        this.finish();
    }

    /**
     * 支付宝支付
     *
     * @param orderInfo
     */
    public void startAlipay(String orderInfo) {
        // Of the three callbacks, only b does anything, calling onPaySuccess; a and c are left
        // empty.
        c_2.a(this)
                .b(orderInfo, new c_2.a_2() {
                    @Override
                    public void b() {
                        onPaySuccess();
                    }

                    @Override
                    public void a() {

                    }

                    @Override
                    public void c(int code, String message) {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // hands the returned code to the card payment dialog
        if (requestCode == 1721) {
            if (resultCode == RESULT_OK) {
                // With no result data there is no code to pass on. If the card dialog was never
                // opened, the code is dropped.
                if (data == null) {
                    return;
                }
                String chargeCode = data.getStringExtra("code");
                if (payDialog != null) {
                    payDialog.setCardCode(chargeCode);
                }
            }
        }
    }

    /**
     * 微信支付
     *
     * @param wxPayBean
     */
    public void startWechatPay(WxPayBean wxPayBean) {
        // Passes the six WxPayBean fields in this fixed order.
        b_2.a(this)
                .c(wxPayBean.getAppid(),
                        wxPayBean.getPartnerid(),
                        wxPayBean.getPrepayid(),
                        wxPayBean.getNoncestr(),
                        wxPayBean.getTimestamp(),
                        wxPayBean.getSign());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the subscription registered in initView so the bus no longer holds this activity.
        RxBus.getDefault().unregister(this);
    }
}
