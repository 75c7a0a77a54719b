/*
 * Walks a user through linking a WeChat customer-service account in two steps. The first step
 * sends the typed enterprise ID with the user id to a save endpoint. A non-empty reply hides the
 * first panel, shows the second, retitles the bar and fills the URL, token and key fields with
 * their copy icons. The second step sends the customer secret, and on success closes the screen
 * with RESULT_OK for the caller. Intent extras prefill the inputs and header, and copy icons stay
 * disabled until the save reply carries their text.
 */
package com.ixrovio.metastar.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.AiCreateWxKfApi;
import com.ixrovio.metastar.api.AiSaveKfCorpApi;
import com.ixrovio.metastar.bean.AiWechatBean;
import com.ixrovio.metastar.model.HttpData;

import app.base.BaseActivity;
import app.image.ImageLoader;
import app.util.AppUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.toast.ToastUtils;

public class AiCreatWechatActivity extends BaseActivity {
    /**
     * Set from intent extras in initView and sent with both requests; userId also stands in for
     * the display name when no name is passed.
     */
    private long userId;
    private String userName;
    private String iconUrl;
    /**
     * corpId and wxSecret prefill the two inputs, but only when both are non-empty.
     */
    private String corpId;
    private String wxSecret;
    /**
     * First-step panel, hidden once the enterprise ID is saved.
     */
    private LinearLayout llFirst;
    private ShapeEditText customerSecretInput;
    private ShapeEditText enterpriseIdInput;
    private ShapeTextView saveConfigButton;
    /**
     * Second-step panel holding the returned URL, token and key, made visible after a successful
     * save.
     */
    private NestedScrollView secondScrollView;
    private TextView urlText;
    private ImageView urlCopyIcon;
    private TextView tokenText;
    private ImageView tokenCopyIcon;
    private TextView keyText;
    private ImageView keyCopyIcon;
    private ShapeTextView synchronizeButton;
    private ImageView avatarImage;
    private TextView nameText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_creat_wechat;
    }

    @Override
    public void initView() {
        // Extras are read before the views are looked up, so initData and both requests can use
        // these fields.
        userId = getLongExtra("yuanUserId");
        userName = getStringExtra("yuanName");
        iconUrl = getStringExtra("yuanIcon");
        corpId = getStringExtra("yuanWxCorpId");
        wxSecret = getStringExtra("yuanWxSecret");

        llFirst = (LinearLayout) findViewById(R.id.ll_first);
        customerSecretInput = (ShapeEditText) findViewById(R.id.set_customer_secret);
        enterpriseIdInput = (ShapeEditText) findViewById(R.id.set_enterprise_id);
        saveConfigButton = (ShapeTextView) findViewById(R.id.stv_save_configuration);
        secondScrollView = (NestedScrollView) findViewById(R.id.nsv_second);
        urlText = (TextView) findViewById(R.id.tv_url);
        urlCopyIcon = (ImageView) findViewById(R.id.iv_url_copy);
        tokenText = (TextView) findViewById(R.id.tv_token);
        tokenCopyIcon = (ImageView) findViewById(R.id.iv_token_copy);
        keyText = (TextView) findViewById(R.id.tv_key);
        keyCopyIcon = (ImageView) findViewById(R.id.iv_key_copy);
        synchronizeButton = (ShapeTextView) findViewById(R.id.stv_synchronized);
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        nameText = (TextView) findViewById(R.id.tv_name);

        // Only these five views react in onClick; any other view in the layout has no listener set
        // here.
        setOnClickListener(saveConfigButton, synchronizeButton, keyCopyIcon, tokenCopyIcon, urlCopyIcon);
    }

    @Override
    public void initData() {
        // Both stored values must be present; with only one of them, neither input is filled, so a
        // partial pair is never shown.
        if (!AppUtils.isEmptyString(corpId) && !AppUtils.isEmptyString(wxSecret)) {
            customerSecretInput.setText(wxSecret);
            enterpriseIdInput.setText(corpId);
        }
        // A missing icon URL loads the bundled default avatar; CenterCrop runs before
        // RoundedCorners so the image first fills the view and then has its corners cut with the
        // dp_200 dimension as the radius.
        ImageLoader.with(this).load(AppUtils.isEmptyString(iconUrl) ? R.drawable.icon_default_avator : iconUrl)
                .transform(new MultiTransformation<>(new CenterCrop(),
                        new RoundedCorners((int) getResources().getDimension(R.dimen.dp_200))))
                .into(avatarImage);
        // Falls back to the numeric user id, so an id of 42 with no name shows "42".
        nameText.setText(AppUtils.isEmptyString(userName) ? String.valueOf(userId) : userName);

        // Copy icons start disabled because the texts they copy are filled only by a successful
        // save.
        keyCopyIcon.setEnabled(false);
        tokenCopyIcon.setEnabled(false);
        urlCopyIcon.setEnabled(false);
    }

    @Override
    public void onClick(View view) {
        // Each branch checks its own input and shows the matching hint instead of sending a
        // request when that input is empty.
        if (view == saveConfigButton) {
            String enterpriseId = enterpriseIdInput.getText().toString();
            if (AppUtils.isEmptyString(enterpriseId)) {
                ToastUtils.show(getString(R.string.ai_enterprise_id_hint));
                return;
            }
            saveKfCorp(enterpriseId);
        } else if (view == synchronizeButton) {
            String customerSecret = customerSecretInput.getText().toString();
            if (AppUtils.isEmptyString(customerSecret)) {
                ToastUtils.show(getString(R.string.ai_wechat_customer_secret_hint));
                return;
            }
            createWxKf(customerSecret);
        } else if (view == keyCopyIcon) {
            // Copies whatever the text view currently shows; saveKfCorp enables each icon only
            // after setting a non-empty value for it.
            AppUtils.copyToClipboard(this, keyText.getText().toString());
        } else if (view == tokenCopyIcon) {
            AppUtils.copyToClipboard(this, tokenText.getText().toString());
        } else if (view == urlCopyIcon) {
            AppUtils.copyToClipboard(this, urlText.getText().toString());
        }
    }

    // Title bar action: opens the configuration help page
    @Override
    public void onRightClick(TitleBar bar) {
        AppUtils.openBrowser(this, "微分身配置说明", "https://m.app.example/help/wxkfCreate", 4);
    }

    /**
     * Posts the enterprise ID with the user id; the loading indicator shown here is hidden in both
     * callbacks.
     */
    private void saveKfCorp(String enterpriseId) {
        showLoading();
        EasyHttp.post(this)
                .api(new AiSaveKfCorpApi()
                        .setYuanUserId(userId)
                        .setWxCorpId(enterpriseId))
                .request(new OnHttpListener<HttpData<AiWechatBean>>() {
                    @Override
                    public void onSucceed(HttpData<AiWechatBean> data) {
                        hideLoading();
                        // An empty reply leaves the first panel in place with no message, so the
                        // user can press save again.
                        if (data != null && data.getData() != null) {
                            llFirst.setVisibility(View.GONE);
                            secondScrollView.setVisibility(View.VISIBLE);
                            if (getTitleBar() != null) {
                                getTitleBar().setTitle(getString(R.string.ai_synchronize_configuration));
                            }

                            // Each of the three values is handled on its own: a non-empty value is
                            // shown and its copy icon enabled, an empty one leaves that icon
                            // disabled.
                            if (!AppUtils.isEmptyString(data.getData().getUrl())) {
                                urlText.setText(data.getData().getUrl());
                                urlCopyIcon.setEnabled(true);
                            } else {
                                urlCopyIcon.setEnabled(false);
                            }
                            if (!AppUtils.isEmptyString(data.getData().getWx_token())) {
                                tokenText.setText(data.getData().getWx_token());
                                tokenCopyIcon.setEnabled(true);
                            } else {
                                tokenCopyIcon.setEnabled(false);
                            }
                            if (!AppUtils.isEmptyString(data.getData().getWx_aes_key())) {
                                keyCopyIcon.setEnabled(true);
                                keyText.setText(data.getData().getWx_aes_key());
                            } else {
                                keyCopyIcon.setEnabled(false);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // All copy icons are disabled again so none of them can copy after a
                        // failed save.
                        hideLoading();
                        ToastUtils.show(e.getMessage());
                        keyCopyIcon.setEnabled(false);
                        tokenCopyIcon.setEnabled(false);
                        urlCopyIcon.setEnabled(false);
                    }
                });
    }

    /**
     * Sends the customer secret with the user id; the reply body is not read, only success or
     * failure matters.
     */
    private void createWxKf(String secret) {
        showLoading();
        EasyHttp.post(this)
                .api(new AiCreateWxKfApi()
                        .setYuanUserId(userId)
                        .setWxSecret(secret))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        hideLoading();
                        // RESULT_OK tells the launching screen the account was created before this
                        // one closes.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideLoading();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}
