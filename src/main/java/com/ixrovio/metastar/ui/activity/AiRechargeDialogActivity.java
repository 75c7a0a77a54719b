/*
 * Shows a full-screen recharge dialog that loads purchasable token options, lets the user pick one
 * option and a payment method, and submits the purchase. initData loads the options from
 * CateOptionApi into a two-column grid, and item taps move the selection and record selectedIndex.
 * The pay button sends balance payments through a balance check, card payments through
 * CardPayDialog for a password, and any other method straight to submitRecharge. The server reply
 * then opens Alipay or WeChat Pay, or finishes at once. Alipay success, or a "buysuccess" string
 * posted on RxBus, ends the activity with RESULT_OK.
 */
package com.ixrovio.metastar.ui.activity;

import android.app.Activity;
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
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.AiTokenRechargeApi;
import com.ixrovio.metastar.api.CateOptionApi;
import com.ixrovio.metastar.bean.CateIndexBean;
import com.ixrovio.metastar.bean.MetaPayBean;
import com.ixrovio.metastar.bean.PayBean;
import com.ixrovio.metastar.bean.PayMethodBean;
import com.ixrovio.metastar.bean.RechargeBean;
import com.ixrovio.metastar.bean.WxPayBean;
import com.ixrovio.metastar.model.HttpData;

import app.adapter.RechargeAdapter3;
import app.base.BaseActivity;
import app.ui.common.ObjectCallback;
import app.ui.dialog.CardPayDialog;
import app.util.AppUtils;
import app.util.NumberUtils;
import app.viewer.PayMethodView;
import app.pay.alipay.PayPasswordHelper;
import app.pay.wechat.WxPayHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AiRechargeDialogActivity extends BaseActivity {

    private RelativeLayout contentLayout;
    private ImageView closeButton;
    private RechargeAdapter3 adapter;
    private TextView payButton;
    /**
     * Balance data of the chosen pay method. It is assigned only when type 5 is picked, so it
     * stays null until then.
     */
    private MetaPayBean payBean;
    /**
     * Built on the first card payment and then reused, so the password delivered in
     * onActivityResult reaches the same dialog.
     */
    private CardPayDialog.Builder cardPayBuilder;
    private long userId;
    /**
     * Price of the first loaded option, which checkBalance reads. It is null until the options
     * have loaded.
     */
    private String token;
    /**
     * Current pay method type. It is passed to PayMethodView as the starting value, updated by its
     * listener, and sent with the recharge request.
     */
    private int payType = 2;
    /**
     * Position of the chosen option in the adapter list. The click listener keeps it in step with
     * each item's select flag, and the pay path reads it.
     */
    private int selectedIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_dialog;
    }

    @Override
    public void initView() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Id of the user being recharged, sent as yuanUserId with each purchase.
        userId = getLong("yuanUserId");

        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_recharge);
        FrameLayout payLayout = (FrameLayout) findViewById(R.id.fl_pay);
        payButton = (TextView) findViewById(R.id.tv_pay);

        PayMethodView payMethodView = new PayMethodView(this, payType);
        payLayout.addView(payMethodView);
        payMethodView.setListener(new ObjectCallback() {
            @Override
            public void onObject(Object object) {
                // A null bean is ignored, so the previous payType stays in force.
                PayMethodBean payMethodBean = (PayMethodBean) object;
                if (payMethodBean == null) {
                    return;
                }
                payType = payMethodBean.getType();
                // 5: payment from the account balance
                if (payType == 5) {
                    payBean = payMethodBean.getPayBean();
                }
                // Only warns; the pay button repeats its own balance check before anything is
                // sent.
                checkBalance();
            }
        });
        LinearLayout termsLayout = findViewById(R.id.ll_agreement);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.my_balance_recharge));
        termsLayout.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new RechargeAdapter3(this);
        adapter.setType(1);
        // Clears every item's flag and then sets the tapped one, so exactly one item is selected;
        // notifyDataSetChanged redraws all cells.
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                List<RechargeBean> list = adapter.getData();
                if (AppUtils.isEmptyList(list)) {
                    return;
                }
                selectedIndex = position;
                for (RechargeBean bean : list) {
                    bean.setSelect(false);
                }
                list.get(position).setSelect(true);
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);

        setOnClickListener(contentLayout, closeButton, payButton);

        // Any sender that posts the string buysuccess closes the dialog with RESULT_OK. onDestroy
        // unregisters this subscriber so it stops receiving events.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<String>() {
            @Override
            public void onEvent(String paySuccess) {
                if ("buysuccess".equals(paySuccess)) {
                    finishWithResultOk();
                }
            }
        });
    }

    /**
     * Does anything only for balance payments. The needed amount is token times the discount, with
     * 2 passed as the scale; for example, token 100 and discount 0.8 give 80. When isPay is 1 and
     * the parsed balance is below that amount, a toast warns and nothing else changes.
     */
    private void checkBalance() {
        if (payType != 5) {
            return;
        }
        String requiredAmount = NumberUtils.multiplyDecimal(token, payBean.getDiscount(), 2);
        if (payBean.getIsPay() == 1
                && NumberUtils.parseDoubleSafe(payBean.getMeta_rmb_balance()) < NumberUtils.parseDoubleSafe(requiredAmount)) {
            ToastUtils.show(getString(R.string.my_balance_enough_topay));
        }
    }

    @Override
    public void initData() {
        loadRechargeOptions();
    }

    private void loadRechargeOptions() {
        showDialog();
        CateOptionApi api = new CateOptionApi();
        EasyHttp.post(this)
                .api(api)
                .request(new OnHttpListener<HttpData<CateIndexBean>>() {
                    @Override
                    public void onSucceed(HttpData<CateIndexBean> result) {
                        // The loading dialog is hidden before the empty check, so it also closes
                        // when no options come back.
                        hideDialog();
                        if (result.getData() == null || AppUtils.isEmptyList(result.getData().getDao_open())) {
                            return;
                        }
                        // Maps each option: name goes into rmb, value into msg (the token count
                        // sent on purchase), and price into meta_account. Only the first item is
                        // preselected, which matches the starting selectedIndex of 0.
                        List<RechargeBean> rechargeList = new ArrayList<>();
                        for (int i = 0; i < result.getData().getDao_open().size(); i++) {
                            RechargeBean bean = new RechargeBean();
                            bean.setRmb(result.getData().getDao_open().get(i).getName());
                            bean.setMsg(result.getData().getDao_open().get(i).getValue());
                            bean.setMeta_account(result.getData().getDao_open().get(i).getPrice());
                            bean.setSelect(i == 0);
                            rechargeList.add(bean);
                        }
                        // Clearing before adding means a reload replaces the list instead of
                        // appending to it.
                        adapter.clearData();
                        adapter.addData(rechargeList);
                        token = rechargeList.get(0).getMeta_account();
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                        hideDialog();
                    }
                });
    }

    /**
     * Hands the server's order string to PayPasswordHelper. Only success closes the dialog; cancel
     * and error leave it open so the user can try again.
     */
    public void openAlipay(String orderInfo) {
        PayPasswordHelper.getInstance(this)
                .pay(orderInfo, new PayPasswordHelper.PayPasswordListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSuccess() {
                        finishWithResultOk();
                    }

                    @Override
                    public void onError(int status, String message) {
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A code returned under request 1721 is handed to the card dialog if one has been built;
        // otherwise it is dropped.
        if (requestCode == 1721 && resultCode == Activity.RESULT_OK && data != null) {
            String password = data.getStringExtra("code");
            if (cardPayBuilder != null) {
                cardPayBuilder.setPassword(password);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Taps on the content area or the close icon close the dialog with no exit animation.
        if (view == contentLayout || view == closeButton) {
            finish();
            overridePendingTransition(0, 0);
        }
        if (view == payButton) {
            List<RechargeBean> list = adapter.getData();
            if (AppUtils.isEmptyList(list)) {
                return;
            }
            // msg holds the option's value, which is sent as the token count.
            String tokenNum = list.get(selectedIndex).getMsg();
            // For balance payments the purchase stops when the parsed balance is below the
            // selected item's rmb field, which loadRechargeOptions fills from the option's name.
            if (payType == 5
                    && NumberUtils.parseDoubleSafe(payBean.getMeta_rmb_balance()) < NumberUtils.parseDoubleSafe(list.get(selectedIndex).getRmb())) {
                ToastUtils.show(getString(R.string.my_balance_enough_topay));
                return;
            }
            // 6: card payment, confirmed through the password dialog
            if (payType == 6) {
                // The callback reads selectedIndex when the password arrives rather than when the
                // builder is made, so it honours the latest selection.
                if (cardPayBuilder == null) {
                    cardPayBuilder = new CardPayDialog.Builder(this)
                            .setListener(new ObjectCallback() {
                                @Override
                                public void onObject(Object object) {
                                    String password = (String) object;
                                    submitRecharge(adapter.getData().get(selectedIndex).getMsg(), password);
                                }
                            });
                }
                cardPayBuilder.show();
                return;
            }
            // Methods other than card payment send an empty code.
            submitRecharge(tokenNum, "");
        }
    }

    /**
     * Posts the purchase with the current payType and a fixed code type of 8. The pay button is
     * disabled from the start of the request until it succeeds or fails, so repeat taps are
     * ignored while a request is in flight.
     */
    private void submitRecharge(String tokenNum, String ycardCode) {
        AiTokenRechargeApi api = new AiTokenRechargeApi()
                .setTokenNum(tokenNum)
                .setYuanUserId(userId)
                .setPayType(payType)
                .setYcardCode(ycardCode)
                .setYcardCodeType(8);
        EasyHttp.post(this)
                .api(api)
                .request(new OnHttpListener<HttpData<PayBean>>() {
                    @Override
                    public void onStart(Call call) {
                        payButton.setEnabled(false);
                    }

                    @Override
                    public void onSucceed(HttpData<PayBean> result) {
                        payButton.setEnabled(true);
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        // pay_type 2 with a non-empty Alipay string opens Alipay, and pay_type 1
                        // with WeChat data opens WeChat Pay. Any other reply closes the dialog
                        // with RESULT_OK at once.
                        if (result.getData().getPay_type() == 2
                                && !AppUtils.isEmptyString(result.getData().getAlipayApp())) {
                            openAlipay(result.getData().getAlipayApp());
                        } else if (result.getData().getPay_type() == 1 && result.getData().getWxApp() != null) {
                            openWeChatPay(result.getData().getWxApp());
                        } else {
                            finishWithResultOk();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        payButton.setEnabled(true);
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Sets the result before finishing, so the caller sees RESULT_OK.
     */
    private void finishWithResultOk() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    /**
     * Passes the six signed fields from the server to WxPayHelper. This method does not close the
     * dialog; the RxBus subscription does that when buysuccess is posted.
     */
    public void openWeChatPay(WxPayBean bean) {
        WxPayHelper.getInstance(this)
                .pay(bean.getAppid(), bean.getPartnerid(), bean.getPrepayid(), bean.getNoncestr(), bean.getTimestamp(), bean.getSign());
    }
}
