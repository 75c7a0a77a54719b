/*
 * Handles sign-in: the user either types a phone number and moves on to a code-entry screen, or
 * signs in through WeChat, whose authorization code reaches requestLogin through a type-0 RxBus
 * event. A successful login saves the user to MMKV and adds the token to every later EasyHttp
 * request. It then announces the login on RxBus, opens MainActivity on the tab chosen by fromType,
 * and finishes. A login whose user has no mobile number leads to a dialog that forwards the
 * profile to BindPhoneActivity. Keyboard show and hide callbacks slide the form and shrink or
 * restore the logo.
 */
package com.ixrovio.metastar.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.blankj.rxbus.RxBus;
import com.hjq.base.BaseDialog;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.ThridLoginApi;
import com.ixrovio.metastar.app.AppApplication;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.UserBean;
import com.ixrovio.metastar.model.HttpData;

import app.base.BaseActivity;
import app.permission.PermissionRequester;
import app.ui.dialog.MessageDialogs;
import app.ui.fragment.DaoHomeFragment;
import app.ui.fragment.MeFragment;
import app.util.AppUtils;
import app.wechat.WechatUtils;

/**
 *    desc   : 登录
 */
public class LoginActivity extends BaseActivity implements PermissionRequester.PermissionCallback {
    private EditText phoneEdit;
    private TextView serviceText;
    private TextView getCodeView;
    private ImageView logoView;
    private LinearLayout loginLayout;
    private ImageView closeButton;
    private ImageView deleteButton;
    private AppCompatCheckBox agreeCheckBox;
    private LinearLayout mailLayout;
    private LinearLayout wechatLayout;
    /**
     * Created on the first WeChat tap, reused on later taps, and detached in onDestroy.
     */
    private IWXAPI wxApi;
    /**
     * Fraction the logo scales down to while the keyboard is shown.
     */
    private final float scaleFactor = 0.8f;
    private final int animDuration = 300;
    /**
     * Chooses where a successful login lands: 0 opens MainActivity normally, 1 opens the
     * MeFragment tab and 2 the DaoHomeFragment tab. It is also passed on as "type" to
     * BindPhoneActivity and GetCodeAcivity.
     */
    private int fromType;
    private static final String FROM_TYPE_KEY="from_type";
    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        // Defaults to 0 when the activity was started without the extra.
        fromType=getIntent().getIntExtra(FROM_TYPE_KEY, 0);
        closeButton = findViewById(R.id.iv_clsoe);
        logoView = findViewById(R.id.iv_logo);
        phoneEdit = findViewById(R.id.et_phone);
        getCodeView = findViewById(R.id.tv_getcode);
        serviceText = findViewById(R.id.tv_service);
        // Without a movement method, the ClickableSpans set in scheduleInit would draw but never
        // receive taps.
        serviceText.setMovementMethod(LinkMovementMethod.getInstance());
        loginLayout = findViewById(R.id.ll_login_layout);
        agreeCheckBox = findViewById(R.id.cb_login);
        mailLayout=findViewById(R.id.ll_mail);
        wechatLayout=findViewById(R.id.ll_wechat);
        deleteButton=findViewById(R.id.iv_delete);
        setOnClickListener(closeButton, getCodeView,mailLayout,wechatLayout,deleteButton);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button appears only while the field holds text, and it is hidden again
                // when the field is emptied.
                deleteButton.setVisibility(AppUtils.isEmptyString(s.toString())?View.GONE:View.VISIBLE);
            }
        });
        // The subscription is keyed on this activity and removed in onDestroy, so the callback
        // does not outlive the screen.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean msg) {
                // Only type-0 events carry a third-party code to log in with. The type-1 event
                // this activity posts after a successful login is ignored here, so it cannot
                // trigger a second login.
                if (msg!=null&&msg.getType()==0) {
                    String code=msg.getCode();
                    requestLogin(code);
                }
            }
        });
        wechatLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 用户登录
     *
     * @param  code  第三方登录返回的 code
     */
    private void requestLogin(String code) {
        // The loading dialog is hidden in both onSucceed and onFail, so every finished request
        // closes it.
        showDialog();
        // 进行登录
        EasyHttp.post(this)
                .api(new ThridLoginApi().setCode(code))
                .request(new OnHttpListener<HttpData<UserBean>>() {
            @Override
            public void onSucceed(HttpData<UserBean> userBeanHttpData) {
                hideDialog();
                if (userBeanHttpData != null&&userBeanHttpData.getData()!=null) {
                    // A non-empty mobile means the account is complete; an empty or missing one
                    // sends the user to bind a phone first.
                    if (!AppUtils.isEmptyString(userBeanHttpData.getData().getMobile())) {
                        // Stores the whole user as Gson JSON under key mmkv_user_info in the
                        // mmkv_user store, then makes the token a global request parameter.
                        MMKV userMMKV = MMKV.mmkvWithID("mmkv_user");
                        String user = GsonFactory.getSingletonGson().toJson(userBeanHttpData.getData());
                        userMMKV.encode("mmkv_user_info", user);
                        EasyConfig.getInstance().addParam("token",  userBeanHttpData.getData().getToken());
                        // Tells other subscribers that a login happened, using type 1 with code
                        // "login".
                        BusBean busBean = new BusBean();
                        busBean.setCode("login");
                        busBean.setType(1);
                        RxBus.getDefault().post(busBean);
                        AppUtils.setAlias2(LoginActivity.this, userBeanHttpData.getData().getMobile());
                        // A fromType other than 0, 1 or 2 opens nothing, but the login side
                        // effects above still run and the activity still finishes.
                        if(fromType==0)
                            MainActivity.start(LoginActivity.this);
                        else if(fromType==1) {
                            MainActivity.startWithFragment(LoginActivity.this, MeFragment.class);
                        }
                        else if(fromType==2){
                            MainActivity.startWithFragment(LoginActivity.this, DaoHomeFragment.class);
                        }
                        AppUtils.loginIm();
                        finish();
                    } else {
                        showBindPhoneDialog( userBeanHttpData.getData().getName(),  userBeanHttpData.getData().getAvatar(),
                                userBeanHttpData.getData().getSex(),  userBeanHttpData.getData().getUnionid(),  userBeanHttpData.getData().getOpenid());
                    }
                }else {
                    ToastUtils.show("登录失败");
                }
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                // Shows the exception's own message as the toast, with no fallback text.
                ToastUtils.show(e.getMessage());
            }
        });
    }
    @Override
    public void scheduleInit() {
        // Delays the permission request by 500 ms instead of issuing it during initialization.
        postDelayed(() -> requestAppPermissions(), 500);
        String text = getString(R.string.login_service_private);
        SpannableString sb = new SpannableString(text);
        //可点击的文字
        final ClickableSpan service = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the service agreement page in the in-app browser under the given title;
                // the trailing 4 is passed through unchanged.
                AppUtils.openBrowser(LoginActivity.this, "《元力星球软件许可及服务协议》","https://m.appsite.example/index/serviceAgreements", 4);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link text white and without the default underline, so it matches the
                // surrounding text style.
                ds.setColor(ContextCompat.getColor(LoginActivity.this, R.color.white));
                ds.setUnderlineText(false);//去掉下划线
            }
        };
        final ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AppUtils.openBrowser(LoginActivity.this,"《元力星球隐私保护指引》", "https://m.appsite.example/index/privacyAgreements", 4);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(LoginActivity.this, R.color.white));
                ds.setUnderlineText(false);//去掉下划线
            }
        };
        // Each span runs from the title's first index to just past its last character. For
        // example, the 15-character service title starting at index 5 yields the span [5, 20).
        int service1End = text.indexOf("《元力星球软件许可及服务协议》") + "《元力星球软件许可及服务协议》".length();
        int privacyEnd = text.indexOf("《元力星球隐私保护指引》") + "《元力星球隐私保护指引》".length();
        // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the start join the span, while text
        // inserted at the end stays outside it.
        sb.setSpan(service, text.indexOf("《元力星球软件许可及服务协议》"), service1End,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.setSpan(privacy, text.indexOf("《元力星球隐私保护指引》"), privacyEnd,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        serviceText.setText(sb);
    }

    private void requestAppPermissions() {
        PermissionRequester.with(this)
                .request(this);
    }
    /**
     * 显示绑定手机号弹框
     */
    private void showBindPhoneDialog(String name, String avatar, int sex, String unionid,String openid) {
        // The empty cancel text, setCancelable(false) and setAutoDismiss(false) together leave
        // confirm as the only way out, which is why onConfirm dismisses the dialog itself.
        new MessageDialogs.MessageBuilder(this, R.layout.dialog_message_normal)
                .setTitle(getString(R.string.common_tips))
                .setMessageText(getString(R.string.home_bind_phone))
                .setConfirmText(getString(R.string.home_bind))
                .setCancelText("")
                .setAutoDismiss(false)
                .setCancelable(false)
                .setListener(new MessageDialogs.MessageListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        dialog.dismiss();
                        Intent intent=new Intent(LoginActivity.this, BindPhoneActivity.class);
                        intent.putExtra("name",name);
                        intent.putExtra("avatar",avatar);
                        intent.putExtra("sex", sex);
                        intent.putExtra("unionid",unionid);
                        intent.putExtra("openid",openid);
                        // Forwards fromType so the bind flow can land on the same tab a direct
                        // login would.
                        intent.putExtra("type",fromType);
                        startActivity(intent);
                    }
                })
                .show();
    }
    @Override
    public void onClick(View view) {
        if(view==closeButton){
            finish();
        }else if(view==deleteButton){
            phoneEdit.setText("");
            deleteButton.setVisibility(View.GONE);
        }else if(view==wechatLayout){
            // Both the WeChat and phone paths stop here until the agreement box is ticked.
            if(!agreeCheckBox.isChecked()){
                ToastUtils.show(getString(R.string.login_praincy));
                return;
            }
            // Checks for the installed app before building a request, so no auth request is sent
            // when the app is absent.
            if(!WechatUtils.getInstance(this).isWxInstalled("YOUR_WECHAT_APP_ID"))
            {
                ToastUtils.show(getString(R.string.login_wechat_uninstall));
                return;
            }
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(AppApplication.getInstance(), null);
            }
            // Registers on every tap, before each sendReq.
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            SendAuth.Req req = new SendAuth.Req();
            // The scope asks for user info, and the fixed state value travels with the request.
            req.scope = "snsapi_userinfo";
            req.state = "wx_metastar";
            wxApi.sendReq(req);
        }else if(view==mailLayout){
            // 邮箱入口不做处理
        }else if(view==getCodeView){
            if(!agreeCheckBox.isChecked()){
                ToastUtils.show(getString(R.string.login_praincy));
                return;
            }
            String phone=phoneEdit.getText().toString();
            // Only emptiness is checked; the number's format is not validated before moving on to
            // GetCodeAcivity.
            if(AppUtils.isEmptyString(phone)){
                ToastUtils.show(getString(R.string.login_enter_right_phone));
                return;
            }
            Intent intent=new Intent(this,GetCodeAcivity.class);
            intent.putExtra("phone",phone);
            intent.putExtra("type",fromType);
            startActivity(intent);
        }
    }

    @Override
    public void onKeyboardHidden() {
        // 键盘隐藏动画
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(loginLayout, "translationY", loginLayout.getTranslationY(), 0f);
        animator1.setDuration(animDuration);
        animator1.setInterpolator(new AccelerateDecelerateInterpolator());
        animator1.start();
        // A logo still at translationY 0 was never moved, so the shrink-back set is skipped rather
        // than jumping it to 0.8 and back.
        if(logoView.getTranslationY()==0)
            return;
        // Pivoting on the bottom-centre point makes the logo grow and shrink around its bottom
        // edge instead of its middle.
        logoView.setPivotX(logoView.getWidth() / 2f);
        logoView.setPivotY(logoView.getHeight());
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(logoView, "scaleX", scaleFactor, 1f);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(logoView, "scaleY", scaleFactor, 1f);
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(logoView, "translationY", logoView.getTranslationY(), 0f);
        set.play(animator5).with(animator2).with(animator3);
        set.setDuration(animDuration);
        set.start();
    }

    @Override
    public void onKeyboardShown(int height) {
        // 键盘显示动画
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(loginLayout, "translationY", 0f, -getCodeView.getHeight());
        animator1.setDuration(animDuration);
        animator1.setInterpolator(new AccelerateDecelerateInterpolator());
        animator1.start();
        logoView.setPivotX(logoView.getWidth() / 2f);
        logoView.setPivotY(logoView.getHeight());
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(logoView, "scaleX", 1f, scaleFactor);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(logoView, "scaleY", 1f, scaleFactor);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(logoView, "translationY", 0f, -getCodeView.getHeight());
        set.play(animator4).with(animator2).with(animator3);
        set.setDuration(animDuration);
        set.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after the superclass teardown, matching the subscribe call in initView.
        RxBus.getDefault().unregister(this);
        if (wxApi != null)
            //释放wxApi
            wxApi.detach();
    }

    /**
     * Entry point for opening this screen with a fromType. When the context is not an Activity,
     * FLAG_ACTIVITY_NEW_TASK is added, because Android requires it to start an activity from such
     * a context.
     */
    public static void launch(Context context,int type) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(FROM_TYPE_KEY,type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
