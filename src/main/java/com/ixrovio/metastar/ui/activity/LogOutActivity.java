/*
 * Account cancellation screen: it shows the stored phone masked and asks for confirmation before
 * posting CancelUserApi. On success it clears the local account and login data, blanks the cached
 * user info and the global token parameter, posts a logout event on RxBus and finishes with
 * RESULT_OK.
 */
package com.ixrovio.metastar.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.CancelUserApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.model.HttpData;

import app.base.BaseActivity;
import app.ui.dialog.ConfirmDialog;
import app.util.AppUtils;

/**
 * 账号注销界面
 */
public class LogOutActivity extends BaseActivity {

    private TextView phoneView, logoutView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_log_out;
    }

    @Override
    public void initView() {
        phoneView = findViewById(R.id.tv_phone);
        logoutView = findViewById(R.id.tv_logout);
        setOnClickListener(logoutView);
    }

    @Override
    public void initData() {
        String phone =  AppUtils.getPhone();
        // Only a non-empty stored phone is shown; otherwise the phone view keeps its layout text.
        if (!AppUtils.isEmpty(phone)) phoneView.setText(AppUtils.maskPhone(phone));
    }

    @Override
    public void onClick(View view) {
        if (view == logoutView) {
            // The cancel request is sent only after the dialog's confirm callback fires.
            new ConfirmDialog.Builder(this)
                    .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            requestLogout();
                        }
                    })
                    .show();
        }
    }

    /**
     * 请求注销
     */
    private void requestLogout() {
        // The progress dialog is hidden on both success and failure.
        showDialog();
        EasyHttp.post(this)
                .api(new CancelUserApi())
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        hideDialog();
                        // The saved account is removed by its phone number before the rest of the
                        // login data is cleared.
                        AppUtils.removeAccount(LogOutActivity.this, AppUtils.getPhone());
                        AppUtils.clearLoginData();
                        MMKV.mmkvWithID("mmkv_user").encode("mmkv_user_info", "");
                        // Empties the global token parameter, so later EasyHttp requests carry an
                        // empty token.
                        EasyConfig.getInstance().addParam("token", "");
                        // Code "login_out" with type 1 is the event that RxBus subscribers receive
                        // for this logout.
                        BusBean bean = new BusBean();
                        bean.setCode("login_out");
                        bean.setType(1);
                        RxBus.getDefault().post(bean);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        // On failure the screen stays open and the exception message is shown as a
                        // toast.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}
