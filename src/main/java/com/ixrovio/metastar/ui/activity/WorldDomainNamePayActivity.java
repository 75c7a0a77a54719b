/*
 * Shows a domain-name order received as JSON and lets the user pay for it before its cancel time.
 * initData parses the "data" extra, builds one row per domain with optional price and key/value
 * details, shows the total, and starts a countdown. The countdown keeps the pay button enabled
 * until the deadline and disables it afterwards. The pay type chosen in PayMethodView sets both
 * the price shown and the path onClick takes to doPay. After a successful payment, the names from
 * the "names" extra are deleted from LitePal off the main thread before the activity returns
 * RESULT_OK. While the button is enabled, both back and the title's left button ask whether to
 * cancel the order.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.PayApi;
import com.ixrovio.metastar.api.WorldDomainNameCancelOrderApi;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.MetaPayBean;
import com.ixrovio.metastar.bean.PayBean;
import com.ixrovio.metastar.bean.PayMethodBean;
import com.ixrovio.metastar.bean.WorldDomainNamePayBean;
import com.ixrovio.metastar.bean.WorldDomainNameQueryBean;
import com.ixrovio.metastar.bean.WorldDomianNameOrderBean;
import com.ixrovio.metastar.model.HttpData;

import app.ui.common.ObjectCallback;
import app.base.BaseActivity;
import app.ui.dialog.CardPayDialog;
import app.ui.dialog.MessageDialogs;
import app.util.AppUtils;
import app.util.DateUtils2;
import app.util.NumberUtils;
import app.viewer.PayMethodView;

import com.hjq.base.BaseDialog;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;

import okhttp3.Call;

import org.litepal.LitePal;

/**
 * 元域名支付页面
 */
public class WorldDomainNamePayActivity extends BaseActivity {
    private ShapeLinearLayout contentLayout;
    private TextView priceView;
    private TextView payButton;
    private PayMethodView payMethodAdapter;
    private long orderId;
    private CountDownTimer countDownTimer;
    /**
     * Starts at 5. metaPay stays null until the selector reports a type 5 bean, and onClick checks
     * for that.
     */
    private int payType = 5;//默认支付方式
    /**
     * Comma-separated list, used only after payment to delete the matching stored query rows.
     */
    private String domainNames;//域名

    private MetaPayBean metaPay;
    /**
     * Undiscounted total from the order, used as the base for the type 5 price.
     */
    private String totalPrice;
    /**
     * Built on the first type 6 payment and reused; onActivityResult also writes a code into it.
     */
    private CardPayDialog.Builder passwordDialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_world_domain_name_pay;
    }

    @Override
    public void initView() {
        contentLayout = findViewById(R.id.sll_content);
        FrameLayout flPay = findViewById(R.id.fl_pay);
        priceView = findViewById(R.id.tv_price);
        payButton = findViewById(R.id.tv_buynow);

        payMethodAdapter = new PayMethodView(this, 3);
        payMethodAdapter.setOnSelectListener(new ObjectCallback() {
            @Override
            public void onObject(Object object) {
                PayMethodBean bean = (PayMethodBean) object;
                if (bean == null) {
                    return;
                }
                payType = bean.getType();
                // metaPay is only replaced when type 5 is chosen; picking another type keeps the
                // old bean.
                if (payType == 5) {
                    metaPay = bean.getPayBean();
                }
                updatePriceText();


            }
        });
        flPay.addView(payMethodAdapter);
        setOnClickListener(payButton);

    }

    @Override
    public void initData() {
        domainNames = getStringExtra("names");
        String sData = getStringExtra("data");
        WorldDomianNameOrderBean orderBean = GsonFactory.getSingletonGson().fromJson(sData, WorldDomianNameOrderBean.class);
        orderId = orderBean.getOrder_id();
        if (!AppUtils.isListEmpty(orderBean.getDomain_list())) {
            //添加数据到控件
            contentLayout.removeAllViews();
            // The row index is needed to find the last row for the divider check below.
            for (int i = 0; i < orderBean.getDomain_list().size(); i++) {
                WorldDomainNamePayBean parentBean = orderBean.getDomain_list().get(i);
                View itemView = View.inflate(this, R.layout.item_world_domian_name_pay, null);
                TextView titleView = itemView.findViewById(R.id.tv_name);
                TextView subTitleView = itemView.findViewById(R.id.tv_time);
                TextView priceView = itemView.findViewById(R.id.tv_price);
                View lineView = itemView.findViewById(R.id.view_line);
                LinearLayout detailsLayout = itemView.findViewById(R.id.ll_details);
                titleView.setText(parentBean.getName());
                subTitleView.setText(parentBean.getSubtitle());
                // A domain with no price text hides its price view instead of showing an empty
                // one.
                if (AppUtils.isTextEmpty(parentBean.getPrice())) {
                    priceView.setVisibility(View.GONE);
                } else {
                    priceView.setVisibility(View.VISIBLE);
                    priceView.setText(parentBean.getPrice());
                }
                if (AppUtils.isListEmpty(parentBean.getList())) {
                    detailsLayout.setVisibility(View.GONE);
                } else {
                    detailsLayout.setVisibility(View.VISIBLE);
                    // The details container is cleared before child rows are added so a reused
                    // layout holds no stale rows.
                    detailsLayout.removeAllViews();
                    for (CateBean childBean : parentBean.getList()) {
                        View detailItemView = View.inflate(this, R.layout.item_world_domain_name_key_value, null);
                        TextView keyView = detailItemView.findViewById(R.id.tv_key);
                        TextView valueView = detailItemView.findViewById(R.id.tv_value);
                        keyView.setText(childBean.getName());
                        valueView.setText(String.valueOf(childBean.getValue()));
                        valueView.setTextColor(ContextCompat.getColor(this, R.color.color_34DFFF));
                        detailsLayout.addView(detailItemView);
                    }

                }
                contentLayout.addView(itemView);
                // Hides the divider under the last row only; with three domains, rows 0 and 1 keep
                // it.
                lineView.setVisibility(i == orderBean.getDomain_list().size() - 1 ? View.GONE : View.VISIBLE);
            }
        }
        totalPrice = orderBean.getTotal_price();
        // Shows the undiscounted total until a pay method is selected and updatePriceText runs.
        priceView.setText(String.format(getString(R.string.home_count), totalPrice));
        //处理取消時間
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        long endTime = DateUtils2.parseTimeMillis(orderBean.getCancel_time());
        long currentTime = System.currentTimeMillis();
        long millis = endTime - currentTime;
        // A deadline at or before now skips the timer and shows the cancelled state at once.
        if (millis > 0) {
            // 剩余超过一天时按分钟刷新，否则按秒刷新
            long interval = millis > 86400000L ? 60000L : 1000L;
            countDownTimer = new CountDownTimer(millis, interval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    payMethodAdapter.setCancelTime(String.format(getString(R.string.order_details_cancel_time), DateUtils2.formatDurationFull(millisUntilFinished)));
                    // Each tick re-applies the enabled pay state, and onFinish switches it to the
                    // disabled, cancelled look.
                    payButton.setEnabled(true);
                    payButton.setText(getString(R.string.order_details_pay_now));
                    payButton.setBackgroundResource(R.mipmap.icon_anniu);
                }

                @Override
                public void onFinish() {
                    payMethodAdapter.setCancelTime(getString(R.string.order_details_cancel));
                    payButton.setEnabled(false);
                    payButton.setText(getString(R.string.my_order_pay_cancel));
                    payButton.setBackgroundResource(R.mipmap.icon_anniu03);

                }
            };
            countDownTimer.start();
        } else {
            payMethodAdapter.setCancelTime(getString(R.string.order_details_cancel));
            payButton.setEnabled(false);
            payButton.setText(getString(R.string.my_order_pay_cancel));
            payButton.setBackgroundResource(R.mipmap.icon_anniu03);
        }
    }

    /**
     * 更新价格显示
     */
    private void updatePriceText() {
        if (payType == 5 && metaPay != null) {
            // Type 5 prices are total multiplied by the bean's discount, kept to 2 decimals.
            String price = NumberUtils.multiplyDecimal(totalPrice, metaPay.getDiscount(), 2);
            // The low-balance warning appears only when getIsPay() is 1; the discounted price is
            // shown either way.
            if (metaPay.getIsPay() == 1 && NumberUtils.parseDoubleSafe(metaPay.getMeta_rmb_balance()) < NumberUtils.parseDoubleSafe(price)) {
                ToastUtils.show(getString(R.string.my_balance_enough_topay));
            }
            priceView.setText(String.format(getString(R.string.home_count), price));
        } else {
            priceView.setText(String.format(getString(R.string.home_count), totalPrice));
        }
    }

    @Override
    public void onLeftClick(TitleBar titleBar) {
        // An enabled button means the order can still be paid, so leaving asks first; otherwise
        // the screen just closes.
        if (payButton != null && payButton.isEnabled()) {
            showCancelDialog();
        } else {
            super.onLeftClick(titleBar);
        }
    }

    /**
     * 显示取消支付提示
     */
    private void showCancelDialog() {
        new MessageDialogs.MessageBuilder(this, R.layout.dialog_message_normal)
                .setTitle(getString(R.string.common_tips))
                .setMessageText(getString(R.string.order_details_cancel_sure))
                .setConfirmText(getString(R.string.common_confirm))
                .setCancelText(getString(R.string.common_cancel))
                .setListener(dialog -> confirmCancelOrder(dialog))
                .show();
    }

    private void confirmCancelOrder(BaseDialog dialog) {
        // The cancel request is sent without waiting: the dialog closes and the activity finishes
        // at once, and the listener ignores both outcomes.
        cancelOrder();
        dialog.dismiss();
        finish();
    }

    //取消订单
    private void cancelOrder() {
        EasyHttp.post(this).api(new WorldDomainNameCancelOrderApi().setOrderId(orderId))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> result) {

                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }


    @Override
    public void onClick(View view) {
        if (view == payButton) {
            if (payType == 5) {
                // The balance check runs only after AppUtils.verifyBeforePay calls back.
                AppUtils.verifyBeforePay(this, new ObjectCallback() {
                    @Override
                    public void onObject(Object object) {
                        if (metaPay == null) {
                            ToastUtils.show("正在获取计算数据");
                            return;
                        }
                        // Balance is compared with the text currently shown in priceView, not with
                        // a recomputed price.
                        String price = priceView.getText().toString();
                        if (NumberUtils.parseDoubleSafe(metaPay.getMeta_rmb_balance()) < NumberUtils.parseDoubleSafe(price)) {
                            ToastUtils.show(getString(R.string.my_balance_enough_topay));
                            return;
                        }
                        // Type 5 pays with an empty card code.
                        doPay("");
                    }
                });
                return;
            } else if (payType == 6) {
                // Type 6 pays only after the dialog returns a code, which is sent as the card
                // code.
                if (passwordDialog == null) {
                    passwordDialog = new CardPayDialog.Builder(this)
                            .setListener(new ObjectCallback() {
                                @Override
                                public void onObject(Object object) {
                                    String code = (String) object;
                                    doPay(code);
                                }
                            });
                }
                passwordDialog.show();
                return;
            }
            // Any other pay type pays directly with an empty code.
            doPay("");

        }
    }

    private void doPay(String code) {
        showLoadingDialog();
        EasyHttp.post(this).api(new PayApi()
                .setOrderId(orderId)
                .setPayType(payType)
                .setYcardCode(code)
        ).request(new OnHttpListener<HttpData<PayBean>>() {
            @Override
            public void onSucceed(HttpData<PayBean> result) {
                payButton.setEnabled(true);
                hideLoadingDialog();
                // A response without data leaves the screen open with no message.
                if (result == null || result.getData() == null) {
                    return;
                }
                finishWithResult();
            }

            @Override
            public void onStart(Call call) {
                // The button is disabled while the request runs to block repeat taps; success and
                // failure both re-enable it.
                payButton.setEnabled(false);
            }

            @Override
            public void onFail(Exception e) {
                payButton.setEnabled(true);
                hideLoadingDialog();
                ToastUtils.show(e.getMessage());
            }

        });
    }

    private void finishWithResult() {
        //删除数据
        if (AppUtils.isTextEmpty(domainNames)) {
            setResult(RESULT_OK);
            finish();
        } else {
            PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<String>() {
                @Override
                public String doInBackground() {
                    // For example, "a,b" deletes the rows whose domain_name equals "a" and then
                    // those equal to "b".
                    String[] nameArray = domainNames.split(",");
                    for (String domainNameValue : nameArray) {
                        LitePal.deleteAll(WorldDomainNameQueryBean.class, "domain_name = ? ", domainNameValue);
                    }
                    return "";
                }

                @Override
                public void onSuccess(String result) {
                    // The result is set only after the deletions finish, back on the main thread.
                    setResult(RESULT_OK);
                    finish();

                }
            });
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While payment is still possible, back shows the cancel dialog and returning false skips
        // the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && (payButton != null && payButton.isEnabled())) {
            showCancelDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1721 is handled: its "code" extra fills the card dialog's password if
        // that dialog exists.
        if (requestCode == 1721 && resultCode == RESULT_OK && data != null) {
            String code = data.getStringExtra("code");
            if (passwordDialog != null) {
                passwordDialog.setPassword(code);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the timer keeps its callbacks from updating views after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
