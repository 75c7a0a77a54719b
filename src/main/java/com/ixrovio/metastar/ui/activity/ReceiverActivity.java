/*
 * Collects a recipient's name, phone, ID card number and user id for the item whose id came in the
 * launching intent. It posts them, with a password, through GiveAwayApi. On success it shows a
 * dialog that cannot be cancelled, and its confirm button finishes the screen with RESULT_OK.
 * initView must run before initData and onClick, because it binds the views and reads the id they
 * use. The password field and its divider show only when AppUtils.isPremium() is true, yet the
 * field's text is sent either way.
 */
package com.ixrovio.metastar.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.GiveAwayApi;
import com.ixrovio.metastar.model.HttpData;

import com.hjq.toast.ToastUtils;
import app.base.BaseActivity;
import app.ui.dialog.ConfirmDialog;
import app.util.AppUtils;

/**
 *    desc   : 填写接收人
 */
public class ReceiverActivity extends BaseActivity {

    private EditText etName;
    private EditText etPhone;
    private EditText etIdCard;
    private EditText etId;
    private TextView tvConfirm;

    /**
     * Shown or hidden in initData together with viewLine; it is never checked before sending.
     */
    private EditText etPwd ;
    private View viewLine ;


    /**
     * 赠送的id
     */
    private long giveAwayId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_receiver;
    }

    @Override
    public void initView() {
        // Read once here and sent as the id with every submission made from this screen.
        giveAwayId = getLongExtra("id");
        etName = findViewById(R.id.et_name);
        etPhone = findViewById(R.id.et_phone);
        etIdCard = findViewById(R.id.et_idcard);
        etId = findViewById(R.id.et_id);
        tvConfirm = findViewById(R.id.tv_confirm);
        etPwd = findViewById(R.id.et_pwd);
        viewLine = findViewById(R.id.view_line);
        setOnClickListeners(tvConfirm);
    }

    @Override
    public void initData() {
        if(AppUtils.isPremium()){
            etPwd.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
        }else{
            etPwd.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View view) {
        // Fields are checked in a fixed order: name, phone, ID card, then user id. The first empty
        // one shows its own hint toast and stops, so each tap gives at most one message.
        if (view == tvConfirm) {
            final String name = etName.getText().toString();
            if (AppUtils.isEmptyString(name)) {
                ToastUtils.show(R.string.verified_enter_name);
                return;
            }
            final String phone = etPhone.getText().toString();
            if (AppUtils.isEmptyString(phone)) {
                ToastUtils.show(R.string.give_away_hint_phone);
                return;
            }
            final String idcard = etIdCard.getText().toString();
            if (AppUtils.isEmptyString(idcard)) {
                ToastUtils.show(R.string.give_away_hint_idcard);
                return;
            }
            final String id = etId.getText().toString();
            if (AppUtils.isEmptyString(id)) {
                ToastUtils.show(R.string.give_away_hint_id);
                return;
            }
            // No emptiness check here, so a hidden or blank password field still sends whatever
            // text it holds.
            String pwd = etPwd.getText().toString() ;
            submitReceiver(name, phone, idcard, id,pwd);
        }
    }

    /**
     * 网络提交接收人
     */
    private void submitReceiver(String name, String phone, String idcard, String id, String pwd) {
        // Both callbacks hide the loading indicator, so it is cleared whatever the outcome.
        showLoading();
        EasyHttp.post(this).api(new GiveAwayApi()
                .setId(giveAwayId)
                .setAcceptName(name)
                .setAcceptCertNo(idcard)
                .setAcceptUid(id)
                .setAcceptMobile(phone)
                .setPassword(pwd))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        hideLoading();
                        showSuccessDialog();

                    }

                    @Override
                    public void onFail(Exception e) {
                        hideLoading();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }


    /**
     * 弹出赠送成功
     */
    private void showSuccessDialog() {
        // Back, outside touch and cancel are all disabled and confirm is forced, so the only way
        // out is confirm, which runs finishWithOk.
        new ConfirmDialog.Builder(this)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setText(
                        getString(R.string.treasure_cave_give_away_success),
                        getString(R.string.treasure_cave_give_away_notification),
                        "",
                        getString(R.string.common_confirm))
                .setForceConfirm(true)
                .setConfirmListener(this::finishWithOk)
                .show();
    }

    private void finishWithOk() {
        // Lets the screen that started this one for a result know the submission succeeded.
        setResult(RESULT_OK);
        finish();
    }
}
