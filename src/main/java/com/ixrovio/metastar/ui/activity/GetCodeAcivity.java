/*
 * Verification-code screen: initView reads the phone number and a destination type, then initData
 * requests a code for that phone and starts the resend countdown. When the code input is complete,
 * loginWithCode posts phone, code and a stored lordid. On success, after one second, it stores the
 * user and token when present, then navigates. Navigation opens the main screen chosen by
 * codeType, posts a "login" bus event, and closes both LoginActivity and this screen. initData
 * depends on phone and sendAgainView, which only initView assigns.
 */
package com.ixrovio.metastar.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.GetCodeApi;
import com.ixrovio.metastar.api.LoginApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.UserBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.views.CountdownView;
import com.ixrovio.metastar.views.PhoneCode;

import app.base.BaseActivity;
import app.manager.ActivityTracker;
import app.ui.fragment.MeFragment;
import app.util.AppUtils;
import app.viewer.AiNewAdapter;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;

/**
 * 获取验证码页面
 */
public class GetCodeAcivity extends BaseActivity {

    /**
     * Set once in initView and sent with both the code request and the login request.
     */
    private String phone;
    //0:main,1:me
    private int codeType;

    private ImageView closeIcon;
    /**
     * Countdown that gates resending; restarted by every initData call and stopped in onDestroy.
     */
    private CountdownView sendAgainView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_getcode;
    }

    @Override
    public void initData() {
        // Runs on entry and again on each resend tap, so every tap sends a new code request.
        showLoadingDialog();
        EasyHttp.post(this)
                .api(new GetCodeApi().setMobile(phone))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        // The countdown starts on success and on failure alike, so the user must
                        // wait out the full period before retrying either way.
                        sendAgainView.start();
                        hideLoadingDialog();
                        ToastUtils.show(R.string.common_code_send_hint);
                    }

                    @Override
                    public void onFail(Exception e) {
                        sendAgainView.start();
                        hideLoadingDialog();
                        ToastUtils.show(R.string.common_code_error_hint);
                    }
                });
    }

    @Override
    public void initView() {
        // Read with the base-class string and int lookups under the keys "phone" and "type";
        // codeType 0 leads to the plain main screen and 1 to the Me fragment.
        phone = getString("phone");
        codeType = getInt("type");
        closeIcon = findViewById(R.id.iv_clsoe);
        TextView sendHintView = findViewById(R.id.tv_send);
        sendAgainView = findViewById(R.id.tv_send_again);
        //验证码输入框
        PhoneCode pcGetcode = findViewById(R.id.pc_getcode);

        // This is the length of every resend countdown. Each tap on the resend view restarts it
        // through initData.
        sendAgainView.setTotalTime(60);
        // Inserts the phone number into the "code sent" hint text.
        sendHintView.setText(String.format(getString(R.string.get_code_send),phone));

        setOnClickListener(closeIcon,sendAgainView);
        // Only onComplete acts: it fires with the finished code and logs in straight away, with no
        // submit button; partial input is ignored.
        pcGetcode.setOnInputListener(new AiNewAdapter.AiNewViewHolder() {
            @Override
            public void onInput(String str) {
            }

            @Override
            public void onComplete(String str) {
                loginWithCode(str);
            }
        });
    }

    private void loginWithCode(String code) {
        showLoadingDialog();
        // The lordid is whatever string is stored under "mmkv_other_lordid" in the "mmkv_other"
        // store.
        EasyHttp.post(this)
                .api(new LoginApi().setMobile(phone).setCode(code).setLordid(
                        MMKV.mmkvWithID("mmkv_other").decodeString(
                                "mmkv_other_lordid")))
                .request(new OnHttpListener<HttpData<UserBean>>() {
                    @Override
                    public void onSucceed(HttpData<UserBean> result) {
                        hideLoadingDialog();
                        // The dialog closes at once, but the success toast, saving and navigation
                        // wait 1000 ms.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(getString(R.string.login_success));
                                // User data is saved only when the reply carries a user with a
                                // non-zero id. Navigation below still happens when nothing was
                                // saved.
                                if (result != null && result.getData() != null &&
                                        result.getData().getId() !=
                                                0L) {
                                    //登录的用户信息要存储一下
                                    MMKV
                                            .mmkvWithID("mmkv_user")
                                            .encode(
                                                    "mmkv_user_info"
                                                    , GsonFactory.getSingletonGson().toJson(result.getData()));
                                    // Adds the token as a common EasyHttp parameter so later
                                    // requests carry it.
                                    EasyConfig.getInstance().addParam("token",
                                            result.getData().getToken());
                                    if (!AppUtils.isEmpty(result.getData().getMobile())) {
                                        AppUtils.saveMobile(GetCodeAcivity.this, result.getData().getMobile());
                                    }

                                    // Runs after the user JSON, token and mobile are stored, so
                                    // the state it refreshes reflects this login.
                                    AppUtils.updateLoginState();
                                }
                                navigateAfterLogin();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideLoadingDialog();
                        // On failure the screen stays open so the user can retype the code or
                        // resend.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    private void navigateAfterLogin() {
        // Any codeType other than 0 or 1 opens no screen, but the event is still posted and both
        // activities still close.
        if (codeType == 0) {
            MainActivity.start(this);
        } else if (codeType == 1) {
            MainActivity.startWithFragment(this, MeFragment.class);
        }

        //发送通知
        BusBean bean = new BusBean();
        bean.setCode("login");
        bean.setType(1);
        // Listeners receive code "login" with type 1.
        RxBus.getDefault().post(bean);
        // Closes the login screen too, so Back after login does not return to it.
        ActivityTracker.getInstance().finishActivity(LoginActivity.class);
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view == closeIcon) {
            finish();
        } else if (view == sendAgainView) {
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep ticking after the screen is gone.
        if (sendAgainView != null) {
            sendAgainView.stop();
        }
    }
}
