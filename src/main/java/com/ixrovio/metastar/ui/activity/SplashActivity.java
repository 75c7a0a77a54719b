/*
 * Runs the launch screen: it asks once for privacy consent, loads the user profile when logged in,
 * fetches splash banners and then opens the main screen. Control passes in a fixed chain:
 * showPrivacyDialog, then requestUserInfo, then requestBanners, then showBanners, then jumpToMain.
 * Consent and the cache-clear timestamp are kept in the "mmkv_other" MMKV store, and the user
 * profile in "mmkv_user". A countdown timer and a skip button both end in jumpToMain. Navigation
 * always starts MainActivity and finishes this activity.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.common.BaiduMapSDKException;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.BannerApi;
import com.ixrovio.metastar.api.UserApi;
import com.ixrovio.metastar.app.AppApplication;
import com.ixrovio.metastar.bean.BannerBean;
import com.ixrovio.metastar.bean.UserBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;

import app.base.BaseActivity;
import app.image.ImageLoader;
import app.manager.ActivityTracker;
import app.ui.dialog.MessageDialogs;
import app.util.AppUtils;
import app.util.CacheUtils;
import app.util.PushHelper;
import app.viewer.CountDownTimer2;

import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseDialog;

import java.util.List;

import okhttp3.Call;

public class SplashActivity extends BaseActivity {

    /**
     * Shows the first banner image when any banner is returned.
     */
    private ImageView splashImage;

    /**
     * Skip button; it stays hidden unless banners exist.
     */
    private ShapeLinearLayout jumpLayout;

    private TextView countdownText;

    /**
     * Stays null until banners are shown, so cancel calls must check for null.
     */
    private CountDownTimer2 countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @NonNull
    @Override
    public ImmersionBar initImmersionBar() {
        // Hides both the status bar and the navigation bar for a full-screen splash.
        return super.initImmersionBar().hideBar(BarHide.FLAG_HIDE_BAR);
    }

    @Override
    public void finishDuplicateLaunch() {
        // When the app is relaunched from the launcher icon while its task already exists, this
        // splash is not the task root. Finishing it returns the user to the running screens
        // instead of restarting the flow.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                finish();
                return;
            }
        }
        super.finishDuplicateLaunch();
    }

    @Override
    public void initView() {
        splashImage = findViewById(R.id.iv_splash);
        ImageView iv = findViewById(R.id.iv_splash_gif);
        jumpLayout = findViewById(R.id.sll_jump);
        countdownText = findViewById(R.id.tv_countdown);
        // The animated splash drawable goes into its own view, separate from the banner image
        // view.
        ImageLoader.with(this).load(R.drawable.splash).into(iv);
        setOnClickListener(jumpLayout);
    }

    @Override
    public void showPrivacyDialog() {
        MMKV mm = MMKV.mmkvWithID("mmkv_other");
        // A missing flag decodes as false, so the dialog shows on first launch and after the store
        // is cleared.
        if (!mm.decodeBool("mmkv_other_pranicy")) {
            new MessageDialogs.MessageBuilder(getContext(), R.layout.dialog_message).setTitle(getString(R.string.splash_title)).setMessageText(createAgreementText()).setConfirmText(getString(R.string.splash_confirm)).setCancelText(getString(R.string.splash_cancel)).setCancelable(false).setOnKeyListener(new BaseDialog.OnKeyListener() {
                @Override
                public boolean onKey(BaseDialog dialog, KeyEvent event) {
                    // Consumes only the first back press (repeat count 0), so back cannot close
                    // the dialog. Together with setCancelable(false), the user must choose confirm
                    // or cancel.
                    return event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
                }
            }).setListener(new MessageDialogs.MessageListener() {
                @Override
                public void onConfirm(BaseDialog dialog) {
                    // The flag is saved before any SDK starts, so a crash during initialization
                    // will not show the dialog again.
                    mm.encode("mmkv_other_pranicy", true);
                    // Privacy consent is given to the map SDK before initialize is called. A
                    // failed initialization is only printed, and startup continues.
                    SDKInitializer.setAgreePrivacy(AppApplication.getInstance(), true);
                    try {
                        // 初始化地图SDK
                        SDKInitializer.initialize(AppApplication.getInstance());
                    } catch (BaiduMapSDKException e) {
                        e.printStackTrace();
                    }
                    UMConfigure.submitPolicyGrantResult(SplashActivity.this, true);
                    new PushHelper().init(SplashActivity.this);
                    AppApplication.getInstance().initPush();
                    AppApplication.getInstance().initChat();
                    // The network chain starts only after consent, or straight away on later
                    // launches.
                    requestUserInfo();
                }

                @Override
                public void onCancel(BaseDialog dialog) {
                    // Reports the refusal to the analytics SDK and then closes every tracked
                    // activity, which exits the app.
                    UMConfigure.submitPolicyGrantResult(SplashActivity.this, false);
                    ActivityTracker.getInstance().finishAllActivities();
                    finish();
                }
            }).show();
        } else {
            requestUserInfo();
        }
    }

    public void requestUserInfo() {
        // Logged-out users skip the profile request and go straight to banners.
        if (AppUtils.isUserLoggedIn()) {
            EasyHttp.post(this).api(new UserApi()).request(new OnHttpListener<HttpData<UserBean>>() {

                @Override
                public void onEnd(Call call) {
                    // onEnd runs when the call completes, whether it succeeded or failed, so the
                    // banners are always requested after the profile call.
                    requestBanners();
                }

                @Override
                public void onSucceed(HttpData<UserBean> data) {
                    if (data != null && data.getData() != null) {
                        MMKV mmkv = MMKV.mmkvWithID("mmkv_user");
                        // Caches the whole user object as JSON so other screens can read it
                        // without a request.
                        mmkv.encode("mmkv_user_info", com.hjq.gson.factory.GsonFactory.getSingletonGson().toJson(data.getData()));
                        // The push alias is set only when the server returns a non-empty one.
                        if (!AppUtils.isEmptyString(data.getData().getAlias())) {
                            AppUtils.setAlias2(SplashActivity.this, data.getData().getAlias());
                        }
                    }
                }

                @Override
                public void onFail(Exception e) {
                }
            });
        } else {
            requestBanners();
        }
    }

    private void requestBanners() {
        // Position 3 selects which banner slot to fetch. Any null layer, an empty list or a
        // failure all become showBanners(null).
        EasyHttp.post(this).api(new BannerApi().setPosition(3)).request(new OnHttpListener<HttpListData<BannerBean>>() {

            @Override
            public void onSucceed(HttpListData<BannerBean> data) {
                if (data == null || data.getData() == null || AppUtils.isEmptyList(data.getData().getItems())) {
                    showBanners(null);
                } else {
                    showBanners(data.getData().getItems());
                }
            }

            @Override
            public void onFail(Exception e) {
                showBanners(null);
            }
        });
    }

    private void jumpToMain(long delayMillis) {
        // 延迟两天清除缓存
        MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
        // The stored timestamp marks the last cache clear.
        long currentTime = System.currentTimeMillis();
        // A missing timestamp defaults to the current time and is stored, so the first clear comes
        // two days after the first start.
        long cacheTime = mmkv.decodeLong("mmkv_other_cache", currentTime);
        if (!mmkv.containsKey("mmkv_other_cache")) {
            mmkv.encode("mmkv_other_cache", currentTime);
        }
        // Two days is 172,800,000 ms; the 2L makes the product a long. For example, a stored time
        // three days old gives a difference of 259,200,000, which clears the cache and stores the
        // new time.
        if ((currentTime - cacheTime) > 1000 * 60 * 60 * 24 * 2L) {
            mmkv.encode("mmkv_other_cache", currentTime);
            // The cache directory is deleted on an IO thread. Navigation is posted only from
            // onSuccess, so the main screen opens after deletion finishes.
            PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<Boolean>() {

                @Override
                public Boolean doInBackground() {
                    return CacheUtils.deleteDirectory(CacheUtils.clearDirectory(CacheUtils.getCacheDirectory(SplashActivity.this)));
                }

                @Override
                public void onSuccess(Boolean result) {
                    // The delay is still applied after the clear, so the total wait is the delete
                    // time plus delayMillis.
                    SplashActivity.this.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Logs in to instant messaging before opening the main screen, then
                            // finishes the splash so back cannot return to it.
                            AppUtils.loginIm();
                            MainActivity.start(SplashActivity.this);
                            finish();
                        }
                    }, delayMillis);
                }
            });
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.loginIm();
                    MainActivity.start(SplashActivity.this);
                    finish();
                }
            }, delayMillis);
        }
    }

    private void showBanners(List<BannerBean> bannerBeans) {
        // The start time is taken at method entry.
        long startTime = System.currentTimeMillis();
        // With banners, the first banner is shown and a 5-step, 1000 ms countdown is set up.
        // Navigation is left to the timer's onFinish or the skip button.
        if (!AppUtils.isEmptyList(bannerBeans)) {
            ImageLoader.with(this).load(bannerBeans.get(0).getXBannerUrl()).into(splashImage);
            jumpLayout.setVisibility(View.VISIBLE);
            countdownText.setText(String.valueOf(5));
            countDownTimer = new CountDownTimer2(5, 1000L);
            countDownTimer.setCountDownListener(new CountDownTimer2.CountDownListener() {
                @Override
                public void onTick(int millisUnFinished) {
                    // Each tick shows the remaining count in the skip button.
                    countdownText.setText(String.valueOf(millisUnFinished));
                }

                @Override
                public void onFinish() {
                    jumpToMain(0L);
                }

                @Override
                public void onStart() {
                }
            });
        } else {
            jumpLayout.setVisibility(View.GONE);
            // Elapsed time here is measured from this method's own start, so it is close to 0. For
            // example, 3 ms gives jumpToMain(4997), keeping the splash on screen for about five
            // seconds.
            long currentTime = System.currentTimeMillis();
            long spaceTime = currentTime - startTime;
            if (spaceTime <= 5000L) {
                jumpToMain(5000L - spaceTime);
            } else {
                // This fallback is used only if more than 5000 ms somehow passed, so navigation
                // never gets a negative delay.
                jumpToMain(0L);
            }
        }
    }

    @Override
    @Deprecated
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer so onFinish cannot call jumpToMain after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == jumpLayout) {
            // Disabling the button stops a second tap from starting MainActivity twice. Cancelling
            // the timer stops onFinish from jumping again.
            jumpLayout.setEnabled(false);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            jumpToMain(0L);
        }
    }

    /**
     * Back does nothing here, so the splash flow cannot be left halfway.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Builds the consent message, with the two bracketed agreement titles made clickable.
     */
    private SpannableString createAgreementText() {
        String agreementMessage = "请在使用前查阅《示例应用软件许可及服务协议》和《示例应用隐私保护指引》，并充分了解以下信息/权限申请情况：\n" +
                "当您需要上传图片、拍摄功能时，我们会申请获取您的摄像头,读取存储的权限。\n" +
                "当您在更新版本时，我们会申请获取您的存储以及软件安装的权限。\n" +
                "为了对用户进行唯一标识，以便进行消息推送和平台一键分享服务，我们通过集成第三方友盟SDK，会采集您的个人设备信息（IMEI/MAC地址/Android ID/IDFA/OpenUDID/GUID/IP地址/SIM卡/IMSI信息等）和您需要分享的社交账户公开信息。消息推送和社会化分享服务具备基础的反作弊功能，提高推送效果及报表数据准确性。\n" +
                "为了数据统计和分析的目的，我们的产品集成了openinstall SDK，我们需要向openinstall SDK共享您的相关个人信息，包括设备品牌、设备型号、操作系统版本、IP地址、粘贴板（剪切板）、设备传感器（传感器数量）。您理解并同意，openinstall 有权对已收集的数据，在保护您个人信息和隐私权以及符合适用法律法规的前提下，进行去标识化或匿名化处理后用于提供数据服务。\n" +
                "为了根据您当前位置获取对应的商品数据，提升定位服务准确性和成功率，为特定连续定位场景提供持续定位服务，我们会申请获取您地理位置的权限。\n" +
                "使用本APP服务需要接入数据网络或WLAN网络，可能产生流量费用，具体详情请您咨询当地运营商。\n" +
                "如您已经充分阅读、理解并接受以上两份协议内容，请您点击'同意并继续'开始接受我们的服务。";

        SpannableString spannableString = new SpannableString(agreementMessage);
        // 用户协议
        ClickableSpan userAgreement = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the service agreement in the in-app browser; 4 is passed through to
                // AppUtils.openBrowser.
                AppUtils.openBrowser(SplashActivity.this, "示例应用软件许可及服务协议", "https://m.app.example/index/serviceAgreements", 4);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Both links share one color and have no underline, so they look the same as each
                // other.
                ds.setColor(ContextCompat.getColor(SplashActivity.this, R.color.color_56b7de));// 设置文本颜色
                ds.setUnderlineText(false); // 去除下划线
            }
        };
        // 隐私协议
        ClickableSpan privacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AppUtils.openBrowser(SplashActivity.this, "示例应用隐私保护指引", "https://m.app.example/index/privacyAgreements", 4);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(SplashActivity.this, R.color.color_56b7de));// 设置文本颜色
                ds.setUnderlineText(false); // 去除下划线
            }
        };
        // Offsets count UTF-16 chars. [7,22) covers the first title with both of its brackets;
        // index 22 is the joining character, which stays plain. [23,35) covers the second title,
        // from its opening bracket at 23 to its closing bracket at 34. If the leading text is
        // edited, these offsets must be updated.
        spannableString.setSpan(userAgreement, 7, 22, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyPolicy, 23, 35, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
