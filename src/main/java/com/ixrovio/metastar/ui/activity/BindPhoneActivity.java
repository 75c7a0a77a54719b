/*
 * Binds a phone number to a third-party login whose profile comes from intent extras: name,
 * avatar, sex, unionid, openid and a navigation type. The code view requests a verification code
 * and starts a 60-second countdown only after the server accepts. The bind view sends phone, code,
 * profile and a stored lordid to LoginApi. On success, the user JSON is saved to MMKV, the token
 * becomes a global EasyHttp parameter, and jumpAfterLogin opens the main screen, posts a "login"
 * bus event and closes both LoginActivity and this screen. Keyboard callbacks slide the form up
 * and shrink the logo, then reverse both when the keyboard hides.
 */
package com.ixrovio.metastar.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import app.base.BaseActivity;
import app.manager.ActivityTracker;
import app.main.core.keyboard.KeyboardHelper;
import app.ui.fragment.MeFragment;
import app.util.AppUtils;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;

public class BindPhoneActivity extends BaseActivity implements KeyboardHelper.KeyboardListener {

    private ImageView closeButton, logoView;
    private EditText phoneInput, codeInput;
    private CountdownView codeCountdown;
    private TextView bindButton;
    private LinearLayout loginLayout;
    /**
     * Logo scale used while the keyboard is shown.
     */
    private final float scaleMin = 0.8f;
    /**
     * Duration in milliseconds for every keyboard animation.
     */
    private final int animDuration = 300;

    private String nickname;
    private String avatarUrl;
    private int sex;
    private String unionId;
    private String openId;
    /**
     * 0 opens MainActivity, 1 opens it on MeFragment; any other value opens nothing, though the
     * screen still finishes.
     */
    private int loginType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bindphone;
    }

    @Override
    public void initData() {
        // The keyboard listener is registered 500 ms after initData, so keyboard changes before
        // then are not animated.
        postDelayed(() -> initPresenter(), 500);
    }

    private void initPresenter(){
        KeyboardHelper.with(this).listen(this);
    }

    @Override
    public void initView() {
        nickname = getStringExtra("name");
        avatarUrl = getStringExtra("avatar");
        sex = getIntExtra("sex");
        unionId = getStringExtra("unionid");
        openId = getStringExtra("openid");
        loginType = getIntExtra("type");

        closeButton = findViewById(R.id.iv_clsoe);
        logoView = findViewById(R.id.iv_logo);
        loginLayout = findViewById(R.id.ll_login_layout);
        phoneInput = findViewById(R.id.et_phone);
        codeInput = findViewById(R.id.et_code);
        codeCountdown = findViewById(R.id.tv_getcode);
        // Only the length is set here; counting starts in the send-code success callback.
        codeCountdown.setSeconds(60);
        bindButton = findViewById(R.id.tv_bind);

        setClickListeners(closeButton, codeCountdown, bindButton);
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton){
            finish();
        } else if (view == codeCountdown){
            String phone = phoneInput.getText().toString();
            // Only emptiness is checked before the request is sent.
            if (AppUtils.isEmptyString(phone)){
                ToastUtils.show(getString(R.string.login_enter_right_phone));
                return;
            }
            showLoading();
            EasyHttp.post(this)
                    .api(new GetCodeApi().setMobile(phone))
                    .request(new OnHttpListener<HttpData<Void>>() {
                        @Override
                        public void onSucceed(HttpData<Void> result) {
                            // On failure, stop() keeps the code view usable for another try.
                            codeCountdown.start();
                            hideLoading();
                            ToastUtils.show(R.string.common_code_send_hint);
                        }

                        @Override
                        public void onFail(Exception e) {
                            codeCountdown.stop();
                            hideLoading();
                            ToastUtils.show(R.string.common_code_error_hint);
                        }
                    });
        } else if (view == bindButton){
            String phone = phoneInput.getText().toString();
            if (AppUtils.isEmptyString(phone)){
                ToastUtils.show(getString(R.string.login_enter_right_phone));
                return;
            }

            String code = codeInput.getText().toString();
            if (AppUtils.isEmptyString(code)){
                ToastUtils.show(getString(R.string.get_code_hint));
                return;
            }

            showLoading();

            // Whatever value was stored under this key in the "mmkv_other" store is sent as
            // lordid.
            String lordId = MMKV.mmkvWithID("mmkv_other").decodeString("mmkv_other_lordid");
            EasyHttp.post(this)
                    .api(new LoginApi().setMobile(phone).setCode(code).setName(nickname)
                            .setAvatar(avatarUrl).setOpenid(openId).setSex(sex).setUnionid(unionId)
                    .setLordid(lordId))
                    .request(new OnHttpListener<HttpData<UserBean>>() {
                        @Override
                        public void onFail(Exception e) {
                            hideLoading();
                            ToastUtils.show(e.getMessage());
                        }

                        @Override
                        public void onSucceed(HttpData<UserBean> result) {
                            hideLoading();
                            // The toast, storage and navigation run 500 ms after the loader is
                            // hidden.
                            postDelayed(() -> {
                                ToastUtils.show(getString(R.string.login_success));
                                if (result != null){
                                    // User data and token are stored only when data is present
                                    // with a nonzero id; jumpAfterLogin runs either way.
                                    if (result.getData() != null && result.getData().getId() != 0) {
                                        MMKV.mmkvWithID("mmkv_user").encode("mmkv_user_info", GsonFactory.getSingletonGson().toJson(result.getData()));

                                        // Added to the global EasyHttp config, so later requests
                                        // carry this token.
                                        EasyConfig.getInstance().addParam("token", result.getData().getToken());

                                        if (!AppUtils.isEmptyString(result.getData().getMobile())){
                                            // The alias is set only when the returned mobile is
                                            // non-empty.
                                            AppUtils.setAlias2(BindPhoneActivity.this, result.getData().getMobile());
                                        }
                                    }
                                }
                                jumpAfterLogin();
                            }, 500);
                        }
                    });
        }
    }

    private void jumpAfterLogin(){
        // The IM login is started before any navigation.
        AppUtils.loginIm();

        if (loginType == 0) {
            MainActivity.start(BindPhoneActivity.this);
        } else if (loginType == 1) {
            MainActivity.startWithFragment(BindPhoneActivity.this, MeFragment.class);
        }
        BusBean busBean = new BusBean();
        busBean.setCode("login");
        busBean.setType(1);
        // Subscribers on the default RxBus receive code "login" with type 1.
        RxBus.getDefault().post(busBean);
        // LoginActivity is closed through the tracker before this screen finishes, so neither
        // stays on the back stack.
        ActivityTracker.getInstance().finishActivity(LoginActivity.class);
        finish();
    }

    @Override
    public void onKeyboardHidden() {
        // The form always returns to 0 from its current offset, even if no shift happened.
        ObjectAnimator restoreY = ObjectAnimator.ofFloat(loginLayout, "translationY", loginLayout.getTranslationY(), 0);
        restoreY.setDuration(animDuration);
        restoreY.setInterpolator(new AccelerateDecelerateInterpolator());
        restoreY.start();

        // A logo already at offset 0 is at full size; replaying the scale from 0.8 would make it
        // jump smaller first.
        if (logoView.getTranslationY() == 0){
            return;
        }

        // A bottom-centre pivot makes the logo grow from its bottom edge.
        logoView.setPivotX(logoView.getWidth() / 2f);
        logoView.setPivotY(logoView.getHeight());

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(logoView, "scaleX", scaleMin, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(logoView, "scaleY", scaleMin, 1f);
        ObjectAnimator move = ObjectAnimator.ofFloat(logoView, "translationY", logoView.getTranslationY(), 0);

        // Movement and both scales run together for the same 300 ms.
        animatorSet.play(move).with(scaleX).with(scaleY);
        animatorSet.setDuration(animDuration);
        animatorSet.start();
    }

    @Override
    public void onKeyboardShown(int height) {
        // The form rises by the code view's height; for example, a 120 px view gives translationY
        // from 0 to -120.
        ObjectAnimator move = ObjectAnimator.ofFloat(loginLayout, "translationY", 0, -codeCountdown.getHeight());
        move.setDuration(animDuration);
        move.setInterpolator(new AccelerateDecelerateInterpolator());
        move.start();

        logoView.setPivotX(logoView.getWidth() / 2f);
        logoView.setPivotY(logoView.getHeight());

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(logoView, "scaleX", 1f, scaleMin);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(logoView, "scaleY", 1f, scaleMin);
        // The logo rises by the same distance as the form while shrinking to 0.8.
        ObjectAnimator move2 = ObjectAnimator.ofFloat(logoView, "translationY", 0, -codeCountdown.getHeight());

        animatorSet.play(move2).with(scaleX).with(scaleY);
        animatorSet.setDuration(animDuration);
        animatorSet.start();
    }

}
