/*
 * Settings screen: rows for account, feedback, agreements, sign-out, account deletion, update
 * check and star code, plus a version label. initData shows the rows that need a session only when
 * AppUtils.isLogin() is true, and onResume calls it again so the rows follow login changes made on
 * other screens. The update check runs in a chain: checkUpdate reads the server version, and
 * ensurePermissionsThenUpdate either opens the update dialog or first asks for the install and
 * storage permissions. The request goes through InstallPermissionListener and then
 * StoragePermissionCallback, which calls back into proceedUpdate. Sign-out clears the stored
 * session, tells bus subscribers and closes the screen.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.UpdateApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.HiUserBean;
import com.ixrovio.metastar.bean.UpdateBean;
import com.ixrovio.metastar.model.HttpData;

import app.base.BaseActivity;
import app.config.AppConfig;
import app.ui.dialog.MessageDialogs;
import app.ui.dialog.UpdateDialogs;
import app.util.AppUtils;
import com.hjq.base.BaseDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import java.util.List;

import org.litepal.LitePal;

public class SettingActivity extends BaseActivity {

    private LinearLayout accountLayout;
    private LinearLayout connectLayout;
    private LinearLayout serviceLayout;
    private LinearLayout privacyLayout;
    private LinearLayout signOutLayout;
    private LinearLayout logOutLayout;
    private LinearLayout apkUpdateLayout;
    private LinearLayout starCodeLayout;
    private TextView versionView;

    /**
     * Static bridge that lets the nested static permission callback reach the private
     * showUpdateDialog.
     */
    public static void proceedUpdate(SettingActivity activity, UpdateBean bean) {
        activity.showUpdateDialog(bean);
    }

    /**
     * The loading view shown here is hidden in both callbacks, before any toast or dialog.
     */
    private void checkUpdate() {
        showLoading();
        EasyHttp.post(this).api(new UpdateApi().setAppType(1)).request(new OnHttpListener<HttpData<UpdateBean>>() {
            @Override
            public void onSucceed(HttpData<UpdateBean> data) {
                hideLoading();
                if (data == null || data.getData() == null) {
                    ToastUtils.show(getString(R.string.update_no_update));
                    return;
                }
                String localVersion = AppConfig.getVersionName();
                String netVersion = data.getData().getVerName();
                int verCode = data.getData().getVerCode();
                // Every condition must show a newer build before the update flow starts. The
                // server name must be non-empty and higher than the local name part by part as
                // numbers, and the server code must be greater than the local code. If any check
                // fails, the user only sees the no-update toast.
                if (
                    AppUtils.isEmpty(netVersion) ||
                    MainActivity.compareVersionNames(localVersion, netVersion) >= 0 ||
                    verCode <= AppConfig.getVersionCode()
                ) {
                    ToastUtils.show(getString(R.string.update_no_update));
                    return;
                }

                // Reached only when every check above passes. Example: with a local code of 10 and
                // a server code of 10, the check 10 <= 10 is true, so the user sees the no-update
                // toast even when the server name is higher.
                ensurePermissionsThenUpdate(data.getData());
            }

            @Override
            public void onFail(Exception e) {
                hideLoading();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * Only an isForce value of exactly 1 makes the dialog a forced update; any other value shows
     * it as optional.
     */
    private void showUpdateDialog(UpdateBean bean) {
        new UpdateDialogs.UpdateDialog(this)
                .setVersion(bean.getVerName())
                .setForceUpdate(bean.getIsForce() == 1)
                .setContent(bean.getVerDescribe())
                .setDownloadUrl(bean.getDownloadUrl()).show();
    }

    /**
     * Static nested listener that keeps strong references to the activity and the pending
     * UpdateBean, so the bean is still there when the permission result comes back.
     */
    public static class InstallPermissionListener implements MessageDialogs.MessageListener {
        public final SettingActivity activity;
        public final UpdateBean bean;

        public InstallPermissionListener(SettingActivity activity, UpdateBean bean) {
            this.activity = activity;
            this.bean = bean;
        }

        @Override
        public void onCancel(BaseDialog dialog) {
            // On cancel no permission is requested and the update dialog never opens; the user has
            // to tap the update row again.
            dialog.dismiss();
            ToastUtils.show("权限未正常授予");
        }

        @Override
        public void onConfirm(BaseDialog dialog) {
            dialog.dismiss();
            // Asks for the same three permissions that ensurePermissionsThenUpdate checked, so one
            // full grant satisfies that check next time.
            XXPermissions.with(activity)
                    .permission(
                            "android.permission.REQUEST_INSTALL_PACKAGES",
                            "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"
                    ).request(new StoragePermissionCallback(this));
        }

        public static class StoragePermissionCallback implements OnPermissionCallback {
            public final InstallPermissionListener listener;

            public StoragePermissionCallback(InstallPermissionListener listener) {
                this.listener = listener;
            }

            @Override
            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                // After a permanent denial the library cannot show the prompt again, so the user
                // is sent to the permission settings page instead.
                if (doNotAskAgain) {
                    ToastUtils.show("被永久拒绝授权，请手动授予权限");
                    XXPermissions.startPermissionActivity(listener.activity.getActivityContext(), permissions);
                } else {
                    ToastUtils.show("获取存储和应用安装权限失败");
                }
            }

            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                // The update dialog opens only when every requested permission is granted; a
                // partial grant only shows a toast.
                if (allGranted) {
                    proceedUpdate(listener.activity, listener.bean);
                } else {
                    ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                }
            }
        }
    }

    /**
     * All three permissions are checked in one call, so if any one is missing the explanation
     * dialog appears before the update dialog.
     */
    public void ensurePermissionsThenUpdate(UpdateBean bean) {
        if (
            !XXPermissions.isGranted(
                getActivityContext(),
                "android.permission.REQUEST_INSTALL_PACKAGES",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
        ) {
            new MessageDialogs.MessageBuilder(getActivityContext(), R.layout.dialog_message_normal)
                    .setTitle(getString(R.string.common_tips))
                    .setMessageText(getString(R.string.splash_install_permission))
                    .setConfirm(getString(R.string.splash_install_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new InstallPermissionListener(this, bean))
                    .show();
        } else {
            showUpdateDialog(bean);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        accountLayout = findViewById(R.id.ll_account);
        connectLayout = findViewById(R.id.ll_connect);
        serviceLayout = findViewById(R.id.ll_service);
        privacyLayout = findViewById(R.id.ll_privaticy);
        signOutLayout = findViewById(R.id.ll_sign_out);
        logOutLayout = findViewById(R.id.ll_log_out);
        apkUpdateLayout = findViewById(R.id.ll_apk_update);
        versionView = findViewById(R.id.tv_version);
        starCodeLayout = findViewById(R.id.ll_starcode);
        setOnClickListener(accountLayout, connectLayout, serviceLayout, privacyLayout, signOutLayout, logOutLayout, apkUpdateLayout, starCodeLayout);
    }

    @Override
    public void initData() {
        // Also runs from onResume, so these rows follow login or logout done on another screen.
        if (AppUtils.isLogin()) {
            logOutLayout.setVisibility(View.VISIBLE);
            signOutLayout.setVisibility(View.VISIBLE);
            starCodeLayout.setVisibility(View.VISIBLE);
        } else {
            logOutLayout.setVisibility(View.GONE);
            signOutLayout.setVisibility(View.GONE);
            starCodeLayout.setVisibility(View.GONE);
        }

        // For example, a version name of 1.2.3 is shown as V1.2.3.
        versionView.setText(String.format("V%s", AppConfig.getVersionName()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2159 is the request code used to start LogOutActivity below. Only a RESULT_OK return
        // refreshes the rows; other results leave them as they are.
        if (requestCode == 2159) {
            if (resultCode == RESULT_OK) {
                initData();
            }
        } else if (requestCode == 1025) {
            // Each permission is checked on its own, and the result only shows a toast; the update
            // flow does not resume, so the user taps the update row again.
            if (
                XXPermissions.isGranted(this, "android.permission.REQUEST_INSTALL_PACKAGES") &&
                XXPermissions.isGranted(this, "android.permission.READ_EXTERNAL_STORAGE") &&
                XXPermissions.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")
            ) {
                ToastUtils.show("用户已经在权限设置页授予了所需权限");
            } else {
                ToastUtils.show("用户没有在权限设置页授予权限");
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == accountLayout) {
            if (AppUtils.isLogin()) {
                startActivity(UserInfoActivity.class);
            } else {
                LoginActivity.launch(this, 2);
            }

        } else if (view == connectLayout) {
            if (AppUtils.isLogin()) {
                startActivity(new Intent(
                        SettingActivity.this,
                        FeedbackActivity.class
                ));
            } else {
                LoginActivity.launch(this, 1);
            }
        } else if (view == serviceLayout) {
            AppUtils.openBrowser(
                this,
                "乐享空间软件许可及服务协议",
                "https://m.sample-app.example/index/serviceAgreements",
                4
            );
        } else if (view == privacyLayout) {
            AppUtils.openBrowser(
                this,
                "乐享空间隐私保护指引",
                "https://m.sample-app.example/index/privacyAgreements",
                4
            );
        } else if (view == signOutLayout) {
            new MessageDialogs.MessageBuilder(getActivityContext(), R.layout.dialog_message_normal)
                    .setTitle(getString(R.string.common_tips))
                    .setMessageText(getString(R.string.login_out))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MessageDialogs.MessageListener() {
                        @Override
                        public void onCancel(BaseDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // The alias is removed using the stored user bio before the next line
                            // blanks the stored user info.
                            AppUtils.deleteAlias2(
                                SettingActivity.this,
                                AppUtils.getUserBio()
                            );
                            MMKV.mmkvWithID("mmkv_user").encode("mmkv_user_info", "");
                            // Blanks the token parameter in the global EasyHttp config, so later
                            // requests no longer send the old token.
                            EasyConfig.getInstance().addParam("token", "");
                            // Other screens subscribed to RxBus receive this event, with code
                            // login_out and type 1, and can react to the sign-out.
                            BusBean busBean = new BusBean();
                            busBean.setCode("login_out");
                            busBean.setType(1);
                            RxBus.getDefault().post(busBean);
                            AppUtils.logoutIm();
                            dialog.dismiss();
                            // Deletes every locally saved HiUserBean row after the IM logout and
                            // before the screen closes.
                            LitePal.deleteAll(HiUserBean.class);
                            SettingActivity.this.finish();
                        }
                    }).show();
        } else if (view == logOutLayout) {
            // Started for a result so that onActivityResult can refresh the rows after an account
            // deletion.
            startActivityForResult(new Intent(
                    SettingActivity.this,
                    LogOutActivity.class
            ), 2159);
        } else if (view == apkUpdateLayout) {
            checkUpdate();
        } else if (view == starCodeLayout) {
            if (AppUtils.isLogin()) {
                startActivity(new Intent(
                    SettingActivity.this,
                    StarCodeActivity.class
                ));
            } else {
                LoginActivity.launch(this, 2);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }
}
