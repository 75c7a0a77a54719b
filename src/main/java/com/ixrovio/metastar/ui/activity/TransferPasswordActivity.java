/*
 * Lets the user turn a transfer password on, change it or turn it off, with each step confirmed by
 * a verification code requested through GetCodeApi. The save button's tag holds the current mode:
 * 1 to open, 2 to close and 3 to change. updatePasswordView, showOpenState and showCloseState set
 * the tag, and onClick reads it to decide which fields to check. savePassword posts
 * SaveTransferPasswordApi, saves the new flag into the stored user, then calls updatePasswordView
 * to clear the form and pick the mode again.
 */
package com.ixrovio.metastar.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.GetCodeApi;
import com.ixrovio.metastar.api.SaveTransferPasswordApi;
import com.ixrovio.metastar.bean.UserBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.views.CountdownView;

import app.base.BaseActivity;
import app.ui.dialog.ConfirmDialog;
import app.util.AppUtils;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;

public class TransferPasswordActivity extends BaseActivity {

    private EditText passwordEdit, confirmPasswordEdit, codeEdit;
    private View line1View, line2View;
    private CountdownView codeCountdown;
    private TextView saveButton;

    /**
     * action is the button mode. Change (3) is sent to the server as 1, the same as open, so from
     * this screen the server receives only 1 or 2. Example: action 3 becomes setAction(1), while
     * the success toast still reports a change.
     */
    private void savePassword(String code, int action, String password) {
        showLoadingDialog();
        EasyHttp.post(this)
                .api(new SaveTransferPasswordApi()
                        .setCode(code)
                        .setAction(action == 3 ? 1 : action)
                        .setPassword(password))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        hideLoadingDialog();
                        ToastUtils.show(R.string.common_code_send_hint);
                        if (action == 1) {
                            ToastUtils.show(getString(R.string.transfer_password_open_success));
                        } else if (action == 2) {
                            ToastUtils.show(getString(R.string.transfer_password_close_success));
                        } else if (action == 3) {
                            ToastUtils.show(getString(R.string.transfer_password_change_success));
                        }
                        // The cached user gets flag 0 only after a close and 1 after an open or
                        // change. It is then written back as JSON under the mmkv_user store's
                        // mmkv_user_info key, so later reads of the current user see it.
                        UserBean mCurUser = AppUtils.getCurrentUser();
                        if (mCurUser != null) {
                            mCurUser.setIsTransferPassword(action == 2 ? 0 : 1);
                            MMKV.mmkvWithID("mmkv_user").encode("mmkv_user_info", GsonFactory.getSingletonGson().toJson(mCurUser));
                        }
                        // Resets the form and picks the mode again now that the stored user has
                        // changed.
                        updatePasswordView();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideLoadingDialog();
                        ToastUtils.show(R.string.common_code_error_hint);
                    }
                });
    }

    /**
     * Open mode shows both password fields and tags the button 1.
     */
    private void showOpenState() {
        passwordEdit.setVisibility(View.VISIBLE);
        line1View.setVisibility(View.VISIBLE);
        confirmPasswordEdit.setVisibility(View.VISIBLE);
        line2View.setVisibility(View.VISIBLE);
        saveButton.setText(getString(R.string.transfer_password_save));
        saveButton.setTag(1);
    }

    /**
     * Close mode hides the password fields, leaving only the code field, and tags the button 2.
     */
    private void showCloseState() {
        passwordEdit.setVisibility(View.GONE);
        line1View.setVisibility(View.GONE);
        confirmPasswordEdit.setVisibility(View.GONE);
        line2View.setVisibility(View.GONE);
        saveButton.setText(getString(R.string.transfer_password_close));
        saveButton.setTag(2);
    }

    /**
     * The close request is sent only if the dialog is confirmed, with an empty password because
     * closing needs none.
     */
    private void confirmClose(String code) {
        new ConfirmDialog.Builder(this)
                .setText(getString(R.string.common_tips), getString(R.string.transfer_password_confirm_close), getString(R.string.common_cancel), getString(R.string.common_confirm))
                .setContentCentered(true)
                .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        savePassword(code, 2, "");
                    }
                })
                .show();
    }

    /**
     * Picks the mode from AppUtils.isPremium: true shows the close entry in the title bar and
     * change mode (tag 3), false shows open mode. It always clears all three inputs, stops the
     * countdown and resets its label.
     */
    private void updatePasswordView() {
        boolean isSetPassword = AppUtils.isPremium();
        if (getTitleBar() != null) {
            getTitleBar().getRightView().setVisibility(isSetPassword ? View.VISIBLE : View.GONE);
        }
        codeEdit.setText("");
        passwordEdit.setText("");
        confirmPasswordEdit.setText("");
        codeCountdown.stop();
        codeCountdown.setText(getString(R.string.login_get_code));
        // Change mode shows the same fields as open mode; only the label and tag differ.
        if (isSetPassword) {
            passwordEdit.setVisibility(View.VISIBLE);
            line1View.setVisibility(View.VISIBLE);
            confirmPasswordEdit.setVisibility(View.VISIBLE);
            line2View.setVisibility(View.VISIBLE);
            saveButton.setText(getString(R.string.transfer_password_change));
            saveButton.setTag(3);
        } else {
            showOpenState();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_password;
    }

    @Override
    public void initView() {
        passwordEdit = findViewById(R.id.et_password);
        line1View = findViewById(R.id.view_line1);
        confirmPasswordEdit = findViewById(R.id.et_confirm_password);
        line2View = findViewById(R.id.view_line2);
        codeEdit = findViewById(R.id.et_code);
        codeCountdown = findViewById(R.id.tv_getcode);
        saveButton = findViewById(R.id.tv_save);
        // The code button counts down from a total of 60 once started.
        codeCountdown.setTotalTime(60);
        setOnClickListener(codeCountdown, saveButton);
    }

    @Override
    public void initData() {
        updatePasswordView();
    }

    /**
     * The title bar's right view, visible only in change mode, switches the form to close mode
     * without sending a request.
     */
    @Override
    public void onRightClick(TitleBar titleBar) {
        showCloseState();
    }

    @Override
    public void onClick(View view) {
        if (view == codeCountdown) {
            // The code goes to the value from AppUtils.getUserBio, and the countdown starts
            // whether the request succeeds or fails.
            showLoadingDialog();
            EasyHttp.post(this)
                    .api(new GetCodeApi().setMobile(AppUtils.getUserBio()))
                    .request(new OnHttpListener<HttpData<Void>>() {
                        @Override
                        public void onSucceed(HttpData<Void> result) {
                            codeCountdown.start();
                            hideLoadingDialog();
                            ToastUtils.show(R.string.common_code_send_hint);
                        }

                        @Override
                        public void onFail(Exception e) {
                            codeCountdown.start();
                            hideLoadingDialog();
                            ToastUtils.show(R.string.common_code_error_hint);
                        }
                    });
        } else if (view == saveButton) {
            // Reads the mode stored by updatePasswordView, showOpenState or showCloseState; the
            // cast needs one of them to have run first.
            int action = (int) saveButton.getTag();
            // Close mode needs only a non-empty code before the confirm dialog appears.
            if (action == 2) {
                String code = codeEdit.getText().toString();
                if (AppUtils.isEmptyString(code)) {
                    ToastUtils.show(getString(R.string.get_code_hint));
                    return;
                }
                confirmClose(code);
            } else if (action == 1 || action == 3) {
                // Open and change modes check, in order, the password, the confirmation, that the
                // two match, then the code; the first failure shows its toast and stops.
                String password = passwordEdit.getText().toString();
                if (AppUtils.isEmptyString(password)) {
                    ToastUtils.show(getString(R.string.transfer_password_enter));
                    return;
                }
                String confirmPassword = confirmPasswordEdit.getText().toString();
                if (AppUtils.isEmptyString(confirmPassword)) {
                    ToastUtils.show(getString(R.string.transfer_password_confirm));
                    return;
                }
                if (!password.equals(confirmPassword)) {
                    ToastUtils.show(getString(R.string.transfer_password_not_match));
                    return;
                }
                String code = codeEdit.getText().toString();
                if (AppUtils.isEmptyString(code)) {
                    ToastUtils.show(getString(R.string.get_code_hint));
                    return;
                }
                savePassword(code, action, password);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown if the view was bound.
        if (codeCountdown != null) {
            codeCountdown.stop();
        }
    }
}
