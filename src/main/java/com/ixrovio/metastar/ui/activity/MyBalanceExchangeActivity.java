/*
 * Exchanges meta balance, with the balance and its converted value passed in as string extras by
 * MyBalanceActivity. The exchange button checks that an amount was entered, asks for confirmation,
 * and then posts BalanceExchangeApi. A successful exchange hands off to AppUtils.openExchange and
 * closes the screen, and a failure shows the error message in a toast.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.BalanceExchangeApi;
import app.base.BaseActivity;
import com.ixrovio.metastar.model.HttpData;
import app.ui.dialog.ConfirmDialog;
import app.util.AppUtils;
import com.ixrovio.metastar.views.MoneyEditText;

import com.hjq.toast.ToastUtils;

/**
 * 原力兑换
 */
public class MyBalanceExchangeActivity extends BaseActivity {

    private TextView currentBalanceTextView;//当前余额
    private TextView allButton;//全部
    private TextView currentBalanceRmbTextView;//当前余额人民币
    private MoneyEditText amountEditText; //兑换数量
    private ShapeTextView exchangeButton; //兑换
    private LinearLayout agreementLayout;  //兑换协议
    private TextView ruleTextView;  //规则
    /**
     * Both values come from intent extras in initView and may be null or empty if the caller did
     * not supply them.
     */
    public String metaBalance;//余额
    public String metaBalanceToRmb;//余额折算值
    @Override
    public int getLayoutId() {
        return R.layout.activity_balance_exchange;
    }

    @Override
    public void initView() {
        metaBalance = getStringExtra("account_meta_balance");
        metaBalanceToRmb = getStringExtra("account_meta_balance_to_rmb");
        currentBalanceTextView = findViewById(R.id.tv_current_balance);
        allButton = findViewById(R.id.tv_all);
        currentBalanceRmbTextView = findViewById(R.id.tv_current_balance_rmb);
        amountEditText = findViewById(R.id.et_amount);
        exchangeButton = findViewById(R.id.stv_exchange);
        agreementLayout = findViewById(R.id.ll_agreement);
        ruleTextView = findViewById(R.id.tv_rule);
        setClickListeners(allButton, exchangeButton, agreementLayout);
    }

    @Override
    public void initData() {
        currentBalanceTextView.setText(metaBalance);
        // An empty or missing converted value is shown as "0" in the formatted line.
        String balanceRmb = (String.format(getString(R.string.lord_center_yuedengyu_yuanbi),
                AppUtils.isEmptyString(metaBalanceToRmb)? "0":metaBalanceToRmb));
        currentBalanceRmbTextView.setText(balanceRmb);
    }

    @Override
    public void onRightClick(TitleBar titleBar) { // 记录
        Intent intent = new Intent(this, IncomeRecordActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v == allButton) { //全部
            // "All" fills the field with the converted value, not the raw balance, and does
            // nothing when that value is empty.
            if(!AppUtils.isEmptyString(metaBalanceToRmb)){
                amountEditText.setText(metaBalanceToRmb);
            }
        } else if (v == exchangeButton) { // 兑换
            String amount = amountEditText.getText().toString();
            // An empty field only shows a toast; any non-empty amount goes through the
            // confirmation dialog before a request is made.
            if (AppUtils.isEmptyString(amount)) {
                ToastUtils.show(R.string.my_balance_enter_number_yuan_coins);
                return;
            } else {
                new ConfirmDialog.Builder(this)
                        .setText(getString(R.string.common_tips), getString(R.string.my_balance_exchange_confirm),
                                getString(R.string.common_cancel), getString(R.string.common_confirm))
                        .setConfirmColor(ContextCompat.getColor(MyBalanceExchangeActivity.this, R.color.color_37E0FD))
                        .setContentCentered(true)
                        .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The wait dialog opens here and is closed by either callback in
                                // requestExchange.
                                showWaitDialog();
                                requestExchange(amount);
                            }
                        }).show();
            }

        } else if (v == agreementLayout) { //兑换协议
            AppUtils.openBrowser(this, getString(R.string.my_balance_agreement),
                    "https://m.shop.example/index/rechargeAgreements.html",4);
        }
    }

    /**
     * The amount is sent as the string typed in the field.
     */
    private void requestExchange(String amount){
        EasyHttp.post(this)
                .api(new BalanceExchangeApi()
                    .setYuanCoin(amount))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> bean) {
                        dismissWaitDialog();
                        // Passes 8 and the same amount to AppUtils.openExchange, then closes this
                        // screen so that returning skips the exchange form.
                        AppUtils.openExchange(MyBalanceExchangeActivity.this, 8, amount);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        dismissWaitDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}
