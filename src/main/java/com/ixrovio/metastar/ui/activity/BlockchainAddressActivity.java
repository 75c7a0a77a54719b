/*
 * Shows the user's blockchain address and bound domain name, and lets the user start verification,
 * copy the address, or bind and unbind a domain. initData fetches the user through UserApi and
 * stores it as JSON in MMKV, then refreshView draws both sections from AppUtils.getCurrentUser().
 * Each button carries an Integer tag set while drawing, and onClick reads that tag to pick the
 * action, so a button does nothing until it has been drawn. Binding runs chooseDomainName then
 * bindDomain, while unbinding passes two confirm dialogs before unbindDomain; each success writes
 * the patched user back to MMKV and redraws the domain section.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.BindChainApi;
import com.ixrovio.metastar.api.MintUnBindDomainApi;
import com.ixrovio.metastar.api.UserApi;
import com.ixrovio.metastar.api.WorldDomainNameMyApi;
import com.ixrovio.metastar.bean.UserBean;
import com.ixrovio.metastar.bean.WorldDomainNameMyBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;
import app.base.BaseActivity;
import app.ui.dialog.ConfirmDialog;
import app.ui.world.dialog.SelectDomainDialog;
import app.util.AppUtils;

public class BlockchainAddressActivity extends BaseActivity {

    private TextView addressText;
    /**
     * Tag 0 opens verification and tag 1 copies the address; refreshView sets the tag.
     */
    private TextView verifyCopyButton;
    private TextView verifiedTipsText;
    private ImageView watermarkImage;
    private TextView domainNameText;
    /**
     * Tag 0 starts binding and tag 1 starts unbinding; updateDomainViews sets the tag.
     */
    private TextView bindDomainButton;
    private ImageView bindIcon;

    @Override
    public int getLayoutId() {
        return R.layout.activity_blockchain_address;
    }

    @Override
    public void initView() {
        addressText = findViewById(R.id.tv_type);
        verifyCopyButton = findViewById(R.id.tv_copy_verified);
        verifiedTipsText = findViewById(R.id.tv_verifited_tips);
        watermarkImage = findViewById(R.id.iv_watermark);
        domainNameText = findViewById(R.id.tv_domain_name);
        bindDomainButton = findViewById(R.id.tv_bind_domainname);
        bindIcon = findViewById(R.id.iv_bind);
        // Both buttons go to onClick, which tells them apart by view and then by tag.
        setOnClickListener(verifyCopyButton, bindDomainButton);
    }

    @Override
    public void initData() {
        showWaitDialog();
        // The wait dialog is hidden in both callbacks, and refreshView runs even on failure or an
        // empty body, so the screen is drawn from whatever getCurrentUser() returns at that
        // moment.
        EasyHttp.post(this)
                .api(new UserApi())
                .request(new OnHttpListener<HttpData<UserBean>>() {
                    @Override
                    public void onSucceed(HttpData<UserBean> data) {
                        hideWaitDialog();
                        if (data != null && data.getData() != null) {
                            // The fresh user is saved as JSON under the same MMKV store and key
                            // that bindDomain and unbindDomain later overwrite.
                            MMKV.mmkvWithID("mmkv_user").encode("mmkv_user_info", GsonFactory.getSingletonGson().toJson(data.getData()));
                            // The alias is set only when the user has a non-empty mobile number.
                            if (!AppUtils.isEmptyString(data.getData().getMobile())) {
                                AppUtils.setAlias2(BlockchainAddressActivity.this, data.getData().getMobile());
                            }
                        }
                        refreshView();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideWaitDialog();
                        refreshView();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1528 is the request code onClick uses to open VerifiedActivity; only an OK result
        // redraws, and the redraw reads getCurrentUser() without fetching the user again.
        if (requestCode == 1528 && resultCode == RESULT_OK) {
            refreshView();
        }
    }

    @Override
    public void onClick(android.view.View v) {
        if (v == verifyCopyButton) {
            // A missing or non-Integer tag becomes -1, which matches no branch, so a click before
            // refreshView has drawn the button is ignored.
            int status = verifyCopyButton.getTag() instanceof Integer ? (int) verifyCopyButton.getTag() : -1;
            if (status == 0) {
                startActivityForResult(new Intent(this, VerifiedActivity.class), 1528);
            } else if (status == 1) {
                AppUtils.copyToClipboard(this, addressText.getText().toString());
            }
        } else if (v == bindDomainButton) {
            int bindStatus = bindDomainButton.getTag() instanceof Integer ? (int) bindDomainButton.getTag() : -1;
            if (bindStatus == 0) {
                chooseDomainName();
            } else if (bindStatus == 1) {
                // Unbinding starts only when AppUtils.getUserPoints() is above zero; otherwise the
                // click is dropped with no message.
                if (AppUtils.getUserPoints() <= 0) {
                    return;
                }
                showUnbindDialog(AppUtils.getUserPoints());
            }
        }
    }

    private void chooseDomainName() {
        showWaitDialog();
        // Page 1 with a limit of 10000 asks for the user's domains in a single request.
        EasyHttp.post(this)
                .api(new WorldDomainNameMyApi().setIsWorld(1).setPage(1).setLimit(10000))
                .request(new OnHttpListener<HttpListData<WorldDomainNameMyBean>>() {
                    @Override
                    public void onFail(Exception e) {
                        hideWaitDialog();
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSucceed(HttpListData<WorldDomainNameMyBean> data) {
                        hideWaitDialog();
                        // A null body or an empty list shows the no-domain toast instead of the
                        // dialog.
                        if (data != null && data.getData() != null && !AppUtils.isEmptyList(data.getData().getList())) {
                            // The first domain is marked selected so the dialog opens with a
                            // choice made; with three domains, item 0 starts selected.
                            data.getData().getList().get(0).setSelect(true);
                            new SelectDomainDialog.Builder(BlockchainAddressActivity.this)
                                    .setOnSelectListener(new SelectDomainDialog.Builder.OnDomainSelectListener() {
                                        @Override
                                        public void onSelect(WorldDomainNameMyBean bean) {
                                            // The id goes to the server and the name is kept so
                                            // bindDomain can patch the local user without fetching
                                            // it again.
                                            bindDomain(bean.getId(), bean.getName());
                                        }
                                    })
                                    .setItems(data.getData().getList())
                                    .show();
                        } else {
                            hideWaitDialog();
                            ToastUtils.show(getString(R.string.mint_no_domain_name));
                        }
                    }
                });
    }

    private void bindDomain(long domainId, String domainName) {
        showWaitDialog();
        EasyHttp.post(this)
                .api(new BindChainApi().setUserDomainId(domainId))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onFail(Exception e) {
                        hideWaitDialog();
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        hideWaitDialog();
                        ToastUtils.show(getString(R.string.mint_bind_domainname_success));
                        // The response has no payload, so the local user is patched with the
                        // chosen id and name, saved back under the same MMKV key and the domain
                        // section redrawn; with no current user only the toast appears.
                        UserBean userBean = AppUtils.getCurrentUser();
                        if (userBean != null) {
                            userBean.setBindDomainId(domainId);
                            userBean.setBindDomainName(domainName);
                            MMKV.mmkvWithID("mmkv_user").encode("mmkv_user_info", GsonFactory.getSingletonGson().toJson(userBean));
                            updateDomainViews(userBean);
                        }
                    }
                });
    }

    /**
     * First of two confirmations; only confirming both this dialog and showUnbindDialogAgain
     * reaches unbindDomain with the value passed in here.
     */
    private void showUnbindDialog(long domainId) {
        new ConfirmDialog.Builder(getActivity())
                .setText(getString(R.string.common_tips), getString(R.string.mint_unbind_tips), getString(R.string.common_cancel), getString(R.string.common_confirm))
                .setConfirmColor(getResources().getColor(R.color.color_34DFFF))
                .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        showUnbindDialogAgain(domainId);
                    }
                })
                .show();
    }

    private void showUnbindDialogAgain(long domainId) {
        new ConfirmDialog.Builder(getActivity())
                .setText(getString(R.string.mint_unbind_title_again), getString(R.string.mint_unbind_tips_again), getString(R.string.common_cancel), getString(R.string.common_confirm))
                .setConfirmColor(getResources().getColor(R.color.color_34DFFF))
                .setContentCentered(true)
                .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        unbindDomain(domainId);
                    }
                })
                .show();
    }

    /**
     * Picks the look from the name alone: a name that isEmptyString judges empty gives tag 0, the
     * grey 16sp placeholder and a hidden icon; any other name gives tag 1, the name in 24sp accent
     * colour and the icon shown.
     */
    private void updateDomainViews(UserBean userBean) {
        String domainName = userBean.getBindDomainName();
        if (AppUtils.isEmptyString(domainName)) {
            bindDomainButton.setText(getString(R.string.mint_bind_domainname));
            bindDomainButton.setTag(0); // 状态：绑定域名
            bindIcon.setVisibility(View.GONE);
            domainNameText.setText(getString(R.string.blockchain_address_domain_nobind));
            domainNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            domainNameText.setTextColor(getResources().getColor(R.color.white30));
        } else {
            bindDomainButton.setText(getString(R.string.blockchain_address_unbind));
            bindDomainButton.setTag(1); // 状态：解绑域名
            bindIcon.setVisibility(View.VISIBLE);
            domainNameText.setText(domainName);
            domainNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            domainNameText.setTextColor(getResources().getColor(R.color.color_34DFFF));
        }
    }

    private void unbindDomain(long domainId) {
        showWaitDialog();
        EasyHttp.post(this)
                .api(new MintUnBindDomainApi().setUserDomainId(domainId))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onFail(Exception e) {
                        hideWaitDialog();
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        hideWaitDialog();
                        ToastUtils.show(getString(R.string.mint_unbind_success));
                        UserBean userBean = AppUtils.getCurrentUser();
                        if (userBean != null) {
                            // An id of -1 and an empty name mark no binding; the empty name is
                            // what sends updateDomainViews into its unbound branch.
                            userBean.setBindDomainId(-1L);
                            userBean.setBindDomainName("");
                            MMKV.mmkvWithID("mmkv_user").encode("mmkv_user_info", GsonFactory.getSingletonGson().toJson(userBean));
                            updateDomainViews(userBean);
                        }
                    }
                });
    }

    /**
     * With no current user this returns early and leaves both buttons untagged, so onClick reads
     * -1 for each and they stay inert.
     */
    private void refreshView() {
        UserBean userBean = AppUtils.getCurrentUser();
        if (userBean == null) return;
        //域名
        updateDomainViews(userBean);
        //验证
        if (userBean.getIsAuth() == 0) {
            verifiedTipsText.setVisibility(View.VISIBLE);
            addressText.setText(getString(R.string.blockchain_address_no));
            verifyCopyButton.setText(getString(R.string.blockchain_address_veri));
            watermarkImage.setVisibility(View.GONE);
            verifyCopyButton.setBackgroundResource(R.mipmap.icon_anniu);
            verifyCopyButton.setEnabled(true);
            verifyCopyButton.setTag(0);
        } else {
            verifiedTipsText.setVisibility(View.GONE);
            // Verified with a hash: the address is shown, the watermark appears and the button
            // switches to copy with tag 1.
            if (!AppUtils.isEmptyString(userBean.getHash())) {
                addressText.setText(userBean.getHash());
                verifyCopyButton.setText(getString(R.string.blockchain_address_copy));
                watermarkImage.setVisibility(View.VISIBLE);
                verifyCopyButton.setBackgroundResource(R.mipmap.icon_anniu);
                verifyCopyButton.setEnabled(true);
                verifyCopyButton.setTag(1);
            } else {
                // Verified but without a hash yet: the button shows the in-progress text and is
                // disabled, so onClick never reads whatever tag an earlier draw left on it.
                addressText.setText(getString(R.string.blockchain_address_no));
                verifyCopyButton.setText(getString(R.string.blockchain_address_making));
                verifyCopyButton.setBackgroundResource(R.mipmap.icon_anniu03);
                verifyCopyButton.setEnabled(false);
                watermarkImage.setVisibility(View.GONE);
            }
        }
    }
}
