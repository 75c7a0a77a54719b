/*
 * Collects a real name, a certificate type and an id number, asks the server to start a
 * certification, and hands the returned url and certify id to the verify SDK. The SDK's answer
 * either queries the result at once or waits for the redirect url, which reaches
 * handleResultIntent through onNewIntent and starts the same query. A successful query fetches the
 * user, stores it as JSON in MMKV and finishes with RESULT_OK. The certificate type list is loaded
 * on start, and again when the type row is tapped while the list is empty.
 */
package com.ixrovio.metastar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.CateOptionApi;
import com.ixrovio.metastar.api.CertifyApi;
import com.ixrovio.metastar.api.CertifyQueryApi;
import com.ixrovio.metastar.api.UserApi;
import com.ixrovio.metastar.app.AppApplication;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.CateIndexBean;
import com.ixrovio.metastar.bean.CertifyBean;
import com.ixrovio.metastar.bean.UserBean;
import com.ixrovio.metastar.model.HttpData;

import app.base.BaseActivity;
import app.ui.dialog.CateDialogs;
import app.util.AppUtils;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Certification entry activity.
 */
public class VerifiedActivity extends BaseActivity {

    private EditText nameEdit;
    private EditText idCardEdit;
    private TextView faceButton;
    private LinearLayout typeLayout;
    private TextView typeText;

    /**
     * Certificate types shown by the type dialog. Only a successful load with a non-empty list
     * replaces them, so a failed reload keeps the previous entries.
     */
    private List<CateBean> cateList;
    /**
     * Read once from the verify service in initData and sent with every verify start in
     * startAliVerify.
     */
    private String bizCode;
    /**
     * Value of the chosen type, null until the user picks one in the dialog. The face button
     * refuses to continue while it is empty.
     */
    private String cateValue;
    /**
     * Set when the SDK answers with status 9001; cleared by handleResultIntent and by onResume.
     */
    private boolean waitingResult = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_verified;
    }

    @Override
    public void initView() {
        cateList = new ArrayList<>();
        nameEdit = findViewById(R.id.et_name);
        idCardEdit = findViewById(R.id.et_idcard);
        faceButton = findViewById(R.id.tv_verified_face);
        typeLayout = findViewById(R.id.ll_type);
        typeText = findViewById(R.id.tv_type);
        setOnClickListener(faceButton, typeLayout);
    }

    @Override
    public void initData() {
        bizCode = ServiceFactory.build().getBizCode(AppApplication.getInstance());
        loadCateOptions();
    }

    @Override
    public void onClick(View v) {
        if (v == faceButton) {
            // Checks run in the order name, type, id. The first empty one shows its prompt and
            // stops, so a tap shows at most one message.
            String realName = nameEdit.getText().toString();
            if (AppUtils.isEmptyString(realName)) {
                ToastUtils.show(R.string.verified_enter_name);
                return;
            }
            if (AppUtils.isEmptyString(cateValue)) {
                ToastUtils.show(R.string.verified_enter_type);
                return;
            }
            String certId = idCardEdit.getText().toString();
            if (AppUtils.isEmptyString(certId)) {
                ToastUtils.show(R.string.verified_enter_idcard);
                return;
            }
            requestCertify(realName, cateValue, certId);
        } else if (v == typeLayout) {
            // With no types loaded yet, the tap only reloads them behind a loading view. The
            // dialog opens on the next tap, because the load's success handler does not open it.
            if (AppUtils.isEmptyList(cateList)) {
                showLoading();
                loadCateOptions();
            } else {
                new CateDialogs.CateDialog(this)
                    .setCates(cateList)
                    .setOnCateSelectedListener(new CateDialogs.OnCateSelectedListener() {
                        @Override
                        public void onCateSelected(CateBean cateBean) {
                            // Keeps the value for the request and shows the name. Choosing again
                            // overwrites both.
                            cateValue = cateBean.getValue();
                            typeText.setText(cateBean.getName());
                        }
                    })
                    .show();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent carrying the redirect url is checked here for the result flag.
        handleResultIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (waitingResult) {
            waitingResult = false;
        }
    }

    /**
     * Check whether the redirect intent contains certification result parameters.
     *
     * @param intent redirect intent
     */
    public void handleResultIntent(Intent intent) {
        if (intent == null) return;
        Uri data = intent.getData();
        if (data == null)   return;
        // Only a queryResult parameter equal to "true" starts the query. An intent without data,
        // without the parameter, or with another value is ignored.
        String mode = data.getQueryParameter("queryResult");
        if ("true".equals(mode)) {
            waitingResult = false;
            queryCertifyResult();
        }
    }

    /**
     * Load available cate options.
     */
    private void loadCateOptions() {
        EasyHttp.post(this)
            .api(new CateOptionApi())
            .request(new OnHttpListener<HttpData<CateIndexBean>>() {
                @Override
                public void onSucceed(HttpData<CateIndexBean> result) {
                    dismissLoading();
                    // A code other than 1, missing data, or an empty list leaves cateList as it
                    // was, with no message shown.
                    if (result.getCode() != 1 || result.getData() == null) return;
                    if (AppUtils.isEmptyList(result.getData().getCert_type())) return;
                    cateList.clear();
                    cateList.addAll(result.getData().getCert_type());
                }

                @Override
                public void onFail(Exception e) {
                    dismissLoading();
                    ToastUtils.show(e.getMessage());
                }
            });
    }

    /**
     * Request certification from the server.
     *
     * @param name   real name
     * @param cateId cate value
     * @param numId  id card number
     */
    private void requestCertify(String name, String cateId, String numId) {
        // The loading view stays up until the server answers; every branch below dismisses it
        // before showing a toast or starting the SDK.
        showLoading();
        // Url the verify flow redirects back to, handled in handleResultIntent
        String callbackUrl = "alpverify://metastar?queryResult=true";
        EasyHttp.post(this)
            .api(new CertifyApi()
                .setRealname(name)
                .setCertType(cateId)
                .setCertNo(numId)
                .setReturnUrl(callbackUrl))
            .request(new OnHttpListener<HttpData<CertifyBean>>() {
                @Override
                public void onSucceed(HttpData<CertifyBean> result) {
                    // Code 1 with data is the only case that opens the SDK; otherwise the server's
                    // message is shown.
                    if (result.getCode() != 1 || result.getData() == null) {
                        dismissLoading();
                        ToastUtils.show(result.getMessage());
                    } else {
                        dismissLoading();
                        startAliVerify(result.getData());
                    }
                }

                @Override
                public void onFail(Exception e) {
                    dismissLoading();
                    ToastUtils.show(e.getMessage());
                }
            });
    }

    /**
     * Query certification result.
     */
    private void queryCertifyResult() {
        // Dismissed only on failure here or in fetchUserInfo's callbacks, so one loading view
        // covers both the query and the user fetch.
        showLoading();
        EasyHttp.post(this)
            .api(new CertifyQueryApi())
            .request(new OnHttpListener<HttpData<Void>>() {
                @Override
                public void onSucceed(HttpData<Void> result) {
                    // Only code 1 goes on to fetchUserInfo; any other code shows the server's
                    // message.
                    if (result.getCode() == 1) {
                        fetchUserInfo();
                    } else {
                        dismissLoading();
                        ToastUtils.show(result.getMessage());
                    }
                }

                @Override
                public void onFail(Exception e) {
                    dismissLoading();
                    ToastUtils.show(e.getMessage());
                }
            });
    }

    /**
     * Certification success, fetching and refreshing user basic data.
     */
    private void fetchUserInfo() {
        EasyHttp.post(this)
            .api(new UserApi())
            .request(new OnHttpListener<HttpData<UserBean>>() {
                @Override
                public void onSucceed(HttpData<UserBean> result) {
                    dismissLoading();
                    if (result != null && result.getData() != null) {
                        // Replaces the stored user with Gson JSON under the key mmkv_user_info in
                        // the mmkv_user store, and sets the alias from the mobile number when that
                        // number is not empty.
                        MMKV mmkv = MMKV.mmkvWithID("mmkv_user");
                        mmkv.encode("mmkv_user_info", GsonFactory.getSingletonGson().toJson(result.getData()));
                        if (!AppUtils.isEmptyString(result.getData().getMobile())) {
                            AppUtils.setAlias2(VerifiedActivity.this, result.getData().getMobile());
                        }
                    }
                    // Finishes with RESULT_OK even when the body carries no data, as long as the
                    // request itself succeeded.
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                @Override
                public void onFail(Exception e) {
                    dismissLoading();
                    ToastUtils.show("认证失败，请稍后重试");
                }
            });
    }

    /**
     * Start the Alipay verify SDK.
     *
     * @param result certification bean
     */
    private void startAliVerify(CertifyBean result) {
        // The SDK receives the server's url and certify id, plus the bizCode read in initData.
        JSONObject certifyRequest = new JSONObject();
        certifyRequest.put("url", result.getUrl());
        certifyRequest.put("certifyId", result.getCertify_id());
        certifyRequest.put("bizCode", bizCode);
        ServiceFactory.build().startService(this, certifyRequest, new ICallback() {
            @Override
            public void onResponse(Map<String, String> map) {
                // Status 9000 queries the result right away, and 9001 defers to the redirect
                // handled in handleResultIntent. 6001 and 6002 show their own messages. Any other
                // value, including a missing one, shows the generic failure.
                String code = map.get("resultStatus");
                if ("9001".equals(code)) {
                    waitingResult = true;
                } else if ("9000".equals(code)) {
                    queryCertifyResult();
                } else if ("6001".equals(code)) {
                    ToastUtils.show(getString(R.string.verified_user_cancel));
                } else if ("6002".equals(code)) {
                    ToastUtils.show(getString(R.string.verified_net_error));
                } else {
                    ToastUtils.show(getString(R.string.verified_fail));
                }
            }
        });
    }

}
