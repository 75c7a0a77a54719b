/*
 * Collects a withdrawal request. It shows the balance and minimum from an
 * ApplyWithdrawalStatusBean passed in the extras, validates the amount and the payee's bank
 * details, and posts them with ApplyWithdrawalApi. fromType picks the mode: 1 shows the RMB
 * balance in yuan and, for a LordCenterBean with identity type 3, fills and locks the bank fields
 * from that profile, while any other value shows the meta balance with its RMB equivalent. On
 * success it opens the exchange screen with the withdrawn amount and closes itself, and touches
 * outside a focused text field hide the soft keyboard.
 */
package com.ixrovio.metastar.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeEditText;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.ApplyWithdrawalApi;
import com.ixrovio.metastar.bean.ApplyWithdrawalStatusBean;
import com.ixrovio.metastar.bean.CommanyInfoBean;
import com.ixrovio.metastar.bean.LordCenterBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.views.MoneyEditText;

import app.base.BaseActivity;
import app.util.AppUtils;
import app.util.NumberUtils;

import com.hjq.toast.ToastUtils;

/**
 *  申请提现
 */
public class ApplyforWithdrawalActivity extends BaseActivity {


    private TextView balanceView;
    private TextView allView;
    private TextView tipsView;
    private MoneyEditText amountEdit;
    private ShapeEditText payeeNameEdit;
    private ShapeEditText bankNameEdit;
    private ShapeEditText bankNumberEdit;
    private TextView requestView;

    private ShapeLinearLayout commanyLayout;
    private TextView companyNameView;
    private TextView companyInfoView;

    /**
     * Source of the balances, minimum amount, tips text and company details for the whole screen.
     */
    private ApplyWithdrawalStatusBean withdrawalBean;

    private TextView rmbBalanceView;
    private TextView coinView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_applyfor_withdrawal;
    }

    /**
     * 1 uses lordCenterBean and the RMB balance, and other values use the meta balance. It is also
     * sent as the withdrawal type.
     */
    private int fromType;

    /**
     * Only read from the extras when fromType is 1, so it stays null otherwise.
     */
    private LordCenterBean lordCenterBean;

    @Override
    public void initView() {
        // withdrawalBean must be in the extras; initData and onClick read it without a null check.
        withdrawalBean = (ApplyWithdrawalStatusBean) getSerializable("withdrawalbean");
        fromType = getInt("fromType");
        if (fromType == 1){
            lordCenterBean = (LordCenterBean) getSerializable("lordcenterBean");
        }
        balanceView = findViewById(R.id.tv_current_balance);
        allView = findViewById(R.id.tv_all);
        tipsView = findViewById(R.id.tv_withdrawl_tips);
        amountEdit = findViewById(R.id.et_amount);
        payeeNameEdit = findViewById(R.id.set_payee_name);
        bankNameEdit = findViewById(R.id.set_bank_name);
        bankNumberEdit = findViewById(R.id.set_bank_number);
        requestView = findViewById(R.id.tv_request);
        commanyLayout = findViewById(R.id.sll_commpany);
        companyNameView = findViewById(R.id.tv_company_name);
        companyInfoView = findViewById(R.id.tv_company_info);
        rmbBalanceView = findViewById(R.id.tv_current_balance_rmb);
        coinView = findViewById(R.id.tv_coin);
        setOnClickListener(allView, requestView);
    }

    @Override
    public void initData() {
        // The company block is hidden when there is no company info or its name is empty.
        // Otherwise the code, account and bank go on three separate lines.
        CommanyInfoBean commanyInfoBean = withdrawalBean.getCommany_info();
        if (commanyInfoBean == null || AppUtils.isEmptyString(commanyInfoBean.getName())){
            commanyLayout.setVisibility(View.GONE);
        }else {
            commanyLayout.setVisibility(View.VISIBLE);
            companyNameView.setText(commanyInfoBean.getName());
            String companyInfo = "信用代码：" + commanyInfoBean.getCode()
                    + "\n"
                    + "银行账户：" + commanyInfoBean.getAccount()
                    + "\n"
                    + "开户银行：" + commanyInfoBean.getBank();
            companyInfoView.setText(companyInfo);
        }
        // Mode 1 shows the RMB balance alone with the yuan label. Other modes show the meta
        // balance and add its RMB equivalent underneath.
        if (fromType == 1){
            rmbBalanceView.setVisibility(View.GONE);
            coinView.setText(getString(R.string.world_domain_name_yuan));
            balanceView.setText(withdrawalBean.getRmb_balance());
        }else {
            coinView.setText(getString(R.string.my_balance_meta));
            rmbBalanceView.setVisibility(View.VISIBLE);
            balanceView.setText(withdrawalBean.getAccount_meta_balance());
            rmbBalanceView.setText(String.format(getString(R.string.lord_center_yuedengyu), withdrawalBean.getRmb_balance()));
        }
        // A server describe text wins. Otherwise the warning is formatted with the minimum amount,
        // which falls back to "500" when empty.
        tipsView.setText(AppUtils.isEmptyString(withdrawalBean.getDescribe()) ?
                String.format(getString(R.string.applyfor_withdrawal_bank_warn), AppUtils.isEmptyString(withdrawalBean.getMin_withdrawal_money()) ? "500" : withdrawalBean.getMin_withdrawal_money()) :
                withdrawalBean.getDescribe());
        if (fromType == 1){
            // Identity type 3 takes the bank details from the profile and disables editing, so the
            // request carries the profile's values.
            if (lordCenterBean != null && lordCenterBean.getIdentity_type() == 3){
                payeeNameEdit.setText(lordCenterBean.getName());
                bankNameEdit.setText(lordCenterBean.getBank());
                bankNumberEdit.setText(lordCenterBean.getBank_account());
                payeeNameEdit.setEnabled(false);
                bankNameEdit.setEnabled(false);
                bankNumberEdit.setEnabled(false);
            }
        }
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        // The right title-bar action opens the withdrawal history.
        startActivity(HistoricalWithdrawalActivity.class);
    }

    @Override
    public void onClick(View view) {
        if (view == allView){
            // The all shortcut fills the field with the RMB balance in both modes; nothing happens
            // if that balance is empty.
            if (AppUtils.isEmptyString(withdrawalBean.getRmb_balance())){
                return;
            }
            amountEdit.setText(withdrawalBean.getRmb_balance());
        }else if (view == requestView){
            // Checks run in order and stop at the first failure with a toast: a non-empty amount,
            // an amount at least the minimum, then a non-empty payee name, bank name and bank
            // number. With an empty minimum, "300" compares below 500 and is refused, while "500"
            // passes because the test is strictly less-than.
            String amount = amountEdit.getValue();
            if (AppUtils.isEmptyString(amount)){
                ToastUtils.show(getString(R.string.applyfor_withdrawal_amount_hint));
                return;
            }
            if (NumberUtils.parseDoubleSafe(amount) < NumberUtils.parseDoubleSafe(AppUtils.isEmptyString(withdrawalBean.getMin_withdrawal_money()) ? "500" : withdrawalBean.getMin_withdrawal_money())){
                ToastUtils.show(String.format(getString(R.string.applyfor_withdrawal_amount_0), AppUtils.isEmptyString(withdrawalBean.getMin_withdrawal_money()) ? "500" : withdrawalBean.getMin_withdrawal_money()));
                return;
            }
            String bankPName = payeeNameEdit.getText().toString();
            if (AppUtils.isEmptyString(bankPName)){
                ToastUtils.show(getString(R.string.applyfor_withdrawal_payee_name_hint));
                return;
            }
            String bankName = bankNameEdit.getText().toString();
            if (AppUtils.isEmptyString(bankName)){
                ToastUtils.show(getString(R.string.applyfor_withdrawal_bank_name_hint));
                return;
            }
            String bankNumber = bankNumberEdit.getText().toString();
            if (AppUtils.isEmptyString(bankNumber)){
                ToastUtils.show(getString(R.string.applyfor_withdrawal_bank_number_hint));
                return;
            }
            // The dialog is shown here and hidden by either callback in submitWithdrawal.
            showDialog();
            submitWithdrawal(amount, bankPName, bankName, bankNumber);
        }
    }

    /**
     * Sends the validated fields with fromType as the type. On success it opens the exchange flow
     * with 4 and the amount, then finishes; on failure it shows the error message and leaves the
     * form filled in.
     */
    private void submitWithdrawal(String money, String bankUserName, String bankName, String bankNo){
        EasyHttp.post(this)
                .api(new ApplyWithdrawalApi()
                        .setMoney(money)
                        .setBankUserName(bankUserName)
                        .setBankName(bankName)
                        .setBankNo(bankNo)
                        .setType(fromType))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> responsDataBean) {
                        hideDialog();
                        AppUtils.openExchange(ApplyforWithdrawalActivity.this, 4, money);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isTouchOutsideEditText(view, motionEvent)) {
                 hideKeyboard(view);
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * rectangle in the window; a null or non-EditText focus gives false. The bounds are exclusive,
     * so a touch exactly on an edge counts as outside. For example, a field at (40, 300) sized 600
     * by 100 spans x 40 to 640 and y 300 to 400, so a touch at (700, 350) returns true.
     */
    private boolean isTouchOutsideEditText(View view, MotionEvent motionEvent) {
        if (view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + view.getHeight(), right = left + view.getWidth();
            if (motionEvent.getX() > left && motionEvent.getX() < right
                    && motionEvent.getY() > top && motionEvent.getY() < bottom) {
                return false;
            }else {
                return true;
            }
        }
        return false;
    }
}
