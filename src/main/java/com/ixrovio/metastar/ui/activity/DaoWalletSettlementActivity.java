/*
 * Lets the user settle an amount from a DAO wallet. The settleable balance arrives as an extra
 * from the wallet screen and is shown and offered as the full amount. Confirm checks that the
 * entered amount is positive, posts it, and on success opens the exchange flow with that amount
 * and closes. The title bar's right action opens the settlement records for the same DAO.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoSettlementApi;
import com.ixrovio.metastar.model.HttpData;

import com.hjq.toast.ToastUtils;
import app.base.BaseActivity;
import app.util.AppUtils;
import app.util.NumberUtils;

public class DaoWalletSettlementActivity extends BaseActivity {

    private long daoId;
    private TextView settledText, allText;
    private EditText amountInput;
    private ShapeTextView confirmButton;

    private String metaBalance;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_wallet_settlement;
    }

    @Override
    public void onTitleBarRightClick(TitleBar titleBar) {
        Intent intent = new Intent(this, DaoSettlementRecordActivity.class);
        intent.putExtra("daoId", daoId);
        startActivity(intent);
    }

    @Override
    public void initView() {
        // Keys match the extras the wallet screen puts on its intent.
        daoId = getLong("daoId");
        metaBalance = getString("settlementMetaBalance");
        // A missing or empty extra is shown as 0.00 rather than blank.
        if (AppUtils.isEmptyString(metaBalance)) metaBalance = "0.00";

        settledText = findViewById(R.id.tv_amount_settled);
        allText = findViewById(R.id.tv_all);
        amountInput = findViewById(R.id.et_amount);
        confirmButton = findViewById(R.id.stv_confirm);

        setOnClickListener(allText, confirmButton);
    }

    @Override
    public void initData() {
        settledText.setText(metaBalance);
    }

    @Override
    public void onClick(View v) {
        // All copies the settleable balance text into the input unchanged.
        if (v == allText) amountInput.setText(metaBalance);
        else if (v == confirmButton) {
            String amount = amountInput.getText().toString();

            // Amounts that parse to zero or less, such as 0 or -1, show a prompt and send nothing.
            if (NumberUtils.parseDoubleSafe(amount) <= 0) {
                ToastUtils.show(R.string.my_balance_enter_the_amount);
                return;
            }

            // The raw input text is sent rather than the parsed number, so the server receives the
            // string as typed.
            submitSettlement(amount);
        }
    }

    /**
     * @param amount 数量
     */
    private void submitSettlement(String amount) {
        showDialog();
        EasyHttp.post(this)
                .api(new DaoSettlementApi()
                        .setDaoId(daoId)
                        .setSleMoney(amount))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        hideDialog();
                        // The same amount string is passed on once the server accepts it, and the
                        // screen closes; on failure it stays open and shows the error message.
                        AppUtils.openExchange(DaoWalletSettlementActivity.this, 9, amount);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

}
