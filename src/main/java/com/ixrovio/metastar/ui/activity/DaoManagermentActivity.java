/*
 * Lets a manager edit a DAO community's name, introduction, icon, cover, join type and bound
 * domain name, and opens the screens for its other management areas. initView reads the community
 * bean from the "leftBean" extra and wires the click listeners, and initData fills the views from
 * that bean. Field edits go to the server through updateDaoInfo, whose success callback writes the
 * change into daoBean and sets daoChanged. Leaving by the back key or the title bar then hands the
 * edited bean back with RESULT_OK. Image edits run picker, then uploadImage, then updateDaoInfo,
 * while domain binding and unbinding use their own requests and announce the change with a bus
 * event of type 41.
 */
package com.ixrovio.metastar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.rxbus.RxBus;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoBindDomainApi;
import com.ixrovio.metastar.api.DaoManager1Api;
import com.ixrovio.metastar.api.DaoManagerApi;
import com.ixrovio.metastar.api.ImageApi;
import com.ixrovio.metastar.api.MintUnBindDomainApi;
import com.ixrovio.metastar.api.WorldDomainNameMyApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.DaoCommunityLeftBean;
import com.ixrovio.metastar.bean.ImageBean;
import com.ixrovio.metastar.bean.WorldDomainNameMyBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;

import app.base.BaseActivity;
import app.image.ImageLoader;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DaoEditDialog;
import app.ui.dialog.SelectTypeDialogs;
import app.ui.world.dialog.SelectDomainDialogs;
import app.util.AppUtils;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * 管理社区
 */
public class DaoManagermentActivity extends BaseActivity {

    /**
     * The community being managed; click handlers read its id from here, each successful edit is
     * written into it, and it is returned as the "bean" result extra.
     */
    private DaoCommunityLeftBean daoBean;
    private ShapeLinearLayout daoNameLayout;
    private ShapeLinearLayout daoIconLayout;
    private ShapeLinearLayout daoCoverLayout;
    private ShapeLinearLayout banManagementLayout;
    private ShapeLinearLayout identityGroupLayout;
    private ShapeLinearLayout managerNftLayout;
    private ShapeLinearLayout managerIssuedLayout;
    private ShapeLinearLayout managerLogsLayout;
    private ShapeLinearLayout joinTypeLayout;
    private ShapeLinearLayout bindDomainLayout;
    private ShapeLinearLayout digitalManagementLayout;
    private ShapeLinearLayout daoWalletLayout;
    private ShapeLinearLayout subscriptionLayout;
    private ImageView iconImage;
    private ImageView coverImage;
    private TextView nameText;
    private TextView introduceText;
    private TextView joinTypeText;
    private TextView bindDomainText;
    private ShapeRelativeLayout introduceLayout;
    private ShapeRelativeLayout enterChannelLayout;
    private ShapeRelativeLayout notificationSettingLayout;
    private ShapeRelativeLayout systemMessageLayout;
    private TextView enterChannelText;
    private TextView notificationSettingText;
    private LinearLayout memberListLayout;
    private LinearLayout nicknameLayout;
    private LinearLayout channelManagementLayout;

    private TextView systemMessageChannelText;

    /**
     * Set only by a successful updateDaoInfo; binding and unbinding a domain do not set it, since
     * they are announced through the bus event instead.
     */
    private boolean daoChanged = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, the edited bean and its id are put on the launching intent as the result before
        // finishing; false is returned and super is not called for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(daoChanged){
                Intent intent = getIntent();
                intent.putExtra("daoId",daoBean.getDao_id());
                intent.putExtra("bean",daoBean);
                setResult(Activity.RESULT_OK,intent);
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Index of the selected join option, the inverse of the server's is_open: is_open 1 gives
     * openFlag 0 (the free-join label), any other is_open gives 1, and updateDaoInfo type 4 maps
     * it back the same way.
     */
    private int openFlag = 0;

    @Override
    public void initData() {
        // daoBean comes from initView; when it is null the views keep their layout defaults.
        if (daoBean != null) {
            // The icon is loaded with a CenterCrop and RoundedCorners transform sized by dp_80; the reload after an
            // upload must use the same one.
            ImageLoader.with(this).load(daoBean.getDao_icon()).transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_80)))).into(iconImage);
            // The cover is loaded without the icon's crop and rounded-corner transform, matching
            // the cover reload after an upload.
            ImageLoader.with(this).load(daoBean.getDao_cover_image()).into(coverImage);
            nameText.setText(daoBean.getDao_name());
            // An empty introduction shows the "no introduction" string instead of a blank line.
            introduceText.setText(AppUtils.isEmptyString(daoBean.getIntroduce()) ? getString(R.string.channel_details_channel_introduction_no) : daoBean.getIntroduce());
            // Example: is_open 1 gives openFlag 0 and the dao_join_free label; is_open 0 gives
            // openFlag 1 and dao_join_unable.
            openFlag = daoBean.getIs_open() == 1 ? 0 : 1;
            joinTypeText.setText(openFlag == 0 ? R.string.dao_join_free : R.string.dao_join_unable);
            bindDomainText.setText(daoBean.getDomain_name());
        }
    }

    @Override
    public void onLeftClick(TitleBar titleBar) {
        // Same result handling as the back key, so both exits report edits to the caller.
        if (daoChanged) {
            Intent intent = getIntent();
            intent.putExtra("daoId", daoBean.getDao_id());
            intent.putExtra("bean", daoBean);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_managerment;
    }

    @Override
    public void initView() {
        // Every later step reads daoBean, so the "leftBean" extra must be set by whoever starts
        // this screen.
        daoBean = getExtra("leftBean");
        daoNameLayout = (ShapeLinearLayout) findViewById(R.id.sll_dao_name);
        nameText = (TextView) findViewById(R.id.tv_dao_name);
        daoIconLayout = (ShapeLinearLayout) findViewById(R.id.sll_dao_icon);
        iconImage = (ImageView) findViewById(R.id.iv_icon);
        daoCoverLayout = (ShapeLinearLayout) findViewById(R.id.sll_dao_cover);
        coverImage = (ImageView) findViewById(R.id.iv_dao_cover);
        enterChannelLayout = (ShapeRelativeLayout) findViewById(R.id.srl_enterchannel_default);
        enterChannelText = (TextView) findViewById(R.id.tv_enterchannel_default);
        notificationSettingLayout = (ShapeRelativeLayout) findViewById(R.id.srl_notification_setting_default);
        notificationSettingText = (TextView) findViewById(R.id.tv_notification_setting_default);
        systemMessageLayout = (ShapeRelativeLayout) findViewById(R.id.srl_system_message_channel);
        systemMessageChannelText = (TextView) findViewById(R.id.tv_system_message_channel);
        introduceText = (TextView) findViewById(R.id.tv_dao_introduce);
        banManagementLayout = (ShapeLinearLayout) findViewById(R.id.sll_ban_management);
        identityGroupLayout = (ShapeLinearLayout) findViewById(R.id.sll_identity_group);
        introduceLayout = (ShapeRelativeLayout) findViewById(R.id.srl_dao_introduce);
        managerNftLayout = (ShapeLinearLayout) findViewById(R.id.sll_manager_nft);
        managerIssuedLayout = (ShapeLinearLayout) findViewById(R.id.sll_manager_issued);
        managerLogsLayout = (ShapeLinearLayout) findViewById(R.id.sll_manager_logs);
        daoWalletLayout = (ShapeLinearLayout) findViewById(R.id.sll_dao_wallet);
        subscriptionLayout = (ShapeLinearLayout) findViewById(R.id.sll_yuanren_subscription);
        joinTypeLayout = (ShapeLinearLayout) findViewById(R.id.sll_join_type);
        joinTypeText = (TextView) findViewById(R.id.tv_join_type);
        bindDomainLayout = (ShapeLinearLayout) findViewById(R.id.sll_bind_domainname);
        bindDomainText = (TextView) findViewById(R.id.tv_bind_domainname);
        digitalManagementLayout = (ShapeLinearLayout) findViewById(R.id.sll_digital_management);
        memberListLayout = (LinearLayout) findViewById(R.id.ll_member_list);
        nicknameLayout = (LinearLayout) findViewById(R.id.ll_nickname_in_group);
        channelManagementLayout = (LinearLayout) findViewById(R.id.ll_channel_management);
        // Only these views get the click handler; the enter-channel, notification-setting and
        // system-message rows are found but not registered here.
        setClickListeners(daoNameLayout, daoIconLayout, daoCoverLayout, identityGroupLayout,
            banManagementLayout, introduceLayout, managerNftLayout,managerIssuedLayout,managerLogsLayout,
            daoWalletLayout,subscriptionLayout,joinTypeLayout,bindDomainLayout,digitalManagementLayout,
            memberListLayout,nicknameLayout,channelManagementLayout);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1120 is the icon picker and 1418 the cover picker, as started in onClick.
        switch (requestCode) {
            case 1418:
            case 1120:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    // Only the first picked item is used; an empty result uploads nothing.
                    if (result.size() > 0) {
                        LocalMedia media = result.get(0);
                        // Prefers the compressed file, then the cropped one, and only then the raw
                        // file, which is getPath below Android Q and getAndroidQToPath from Q on.
                        File headerFile = (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) ? media.isCompressed() ? new File(media.getCompressPath()) : (media.isCut() ? new File(media.getCutPath()) : new File(media.getPath())) : (media.isCompressed() ? new File(media.getCompressPath()) : (media.isCut() ? new File(media.getCutPath()) : new File(media.getAndroidQToPath())));
                        // Maps the request code to the upload type: 1120 gives 0 (icon), 1418
                        // gives 1 (cover).
                        uploadImage(headerFile, requestCode != 1120 ? 1 : 0);
                    }
                }
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == daoNameLayout) {
            // Type 5 opens the name editor prefilled with the current name.
            new DaoEditDialog.DaoEditBuilder(this).setTypeAndText(5, daoBean.getDao_name()).show();
        } else if (view == daoIconLayout) {
            // Result arrives in onActivityResult under code 1120.
            AppUtils.openImageCropPicker(this, 1120);
        } else if (view == daoCoverLayout) {
            // Result arrives in onActivityResult under code 1418.
            AppUtils.openAvatarCropPicker(this, 0, 1418);
        } else if (view == identityGroupLayout) {
            Intent intent = new Intent(this, DaoIdentifyGroupActivity.class);
            intent.putExtra("daoId", daoBean.getDao_id());
            startActivity(intent);
        } else if (view == banManagementLayout) {
            Intent intent = new Intent(this, DaoBanManagerActivity.class);
            intent.putExtra("daoId", daoBean.getDao_id());
            startActivity(intent);
        } else if (view == introduceLayout) {
            // Type 6 opens the introduction editor prefilled with the current text.
            new DaoEditDialog.DaoEditBuilder(this).setTypeAndText(6, daoBean.getIntroduce()).show();
        } else if (view == managerNftLayout) {
            Intent intent = new Intent(this,DaoNftManagerActivity.class);
            intent.putExtra("daoId", daoBean.getDao_id());
            startActivity(intent);
        } else if(view == managerIssuedLayout){
            Intent intent = new Intent(this,DaoManagerIssuedActivity.class);
            intent.putExtra("daoId", daoBean.getDao_id());
            startActivity(intent);
        } else if(view == managerLogsLayout){
            Intent intent = new Intent(this,DaoManagerLogsActivity.class);
            intent.putExtra("daoId", daoBean.getDao_id());
            startActivity(intent);
        } else if(view == daoWalletLayout){
            Intent intent = new Intent(this,DaoWalletActivity.class);
            intent.putExtra("daoId", daoBean.getDao_id());
            startActivity(intent);
        } else if(view == subscriptionLayout){
            Intent intent = new Intent(this,DaoYuanrenSubscriptionActivity.class);
            intent.putExtra("daoId", daoBean.getDao_id());
            startActivity(intent);
        } else if(view == joinTypeLayout) {
            // The current openFlag preselects the matching join option in the list built by
            // AppUtils.
            new SelectTypeDialogs.SelectTypeDialog(this, 5).setItemsAndSelect(AppUtils.buildJoinOptions(this, 0), openFlag).show();
        } else if (view == bindDomainLayout) {
            // A missing bean or a negative bind id stops here with a toast asking the user to go
            // back and retry.
            if (daoBean == null || daoBean.getBind_id() < 0) {
                ToastUtils.show("获取dao数据失败，请返回重试");
                return;
            }
            // No bound domain name means the tap binds one; otherwise it starts the two-step
            // unbind confirmation with the stored bind id.
            if (AppUtils.isEmptyString(daoBean.getDomain_name())) {
                chooseDomainName();
            } else {
                showUnbindDialog(daoBean.getBind_id());
            }
        } else if(view == digitalManagementLayout){
            ToastUtils.show(R.string.dao_update_plus);
        } else if( view == memberListLayout){
            Intent intent = new Intent(getAttachContext(), DaoMemberListActivity.class);
            intent.putExtra("daoId",daoBean.getDao_id());
            // The creator flag is passed along with the id so the member list can tell if the
            // viewer created the DAO.
            intent.putExtra("is_creater",daoBean.getIs_creater());
            startActivity(intent);
        } else if( view == nicknameLayout){

        } else if( view == channelManagementLayout){
            Intent intent = new Intent(getAttachContext(),DaoChannelManagementActivity.class);
            intent.putExtra("daoId",daoBean.getDao_id());
            startActivity(intent);
        }
    }

    /**
     * Binds the user's domain record bindId to this DAO, then stores both the name and bindId in
     * daoBean so the next tap on the row offers unbinding.
     */
    private void requestBindDomain(String domainName, long bindId) {
        showWaitDialog();
        EasyHttp.post(this).api(new DaoBindDomainApi().setUserDomainId(bindId).setDaoId(daoBean.getDao_id())).request(new OnHttpListener<HttpData<Void>>() {
            @Override
            public void onSucceed(HttpData<Void> result) {
                hideWaitDialog();
                ToastUtils.show(getString(R.string.mint_bind_domainname_success));
                bindDomainText.setText(domainName);
                if (daoBean != null) {
                    daoBean.setDomain_name(domainName);
                    daoBean.setBind_id(bindId);
                }
                // Type 41 tells bus listeners that the DAO's domain binding changed.
                BusBean bean = new BusBean();
                bean.setType(41);
                RxBus.getDefault().post(bean);
            }

            @Override
            public void onFail(Exception e) {
                hideWaitDialog();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * Loads the user's domain names and, on a non-empty list, lets the user pick one to bind.
     */
    private void chooseDomainName() {
        showWaitDialog();
        // A single page with a limit of 10000 is requested so the whole list comes back in one
        // call.
        EasyHttp.post(this).api(new WorldDomainNameMyApi().setIsWorld(1).setPage(1).setLimit(10000)).request(new OnHttpListener<HttpListData<WorldDomainNameMyBean>>() {
            @Override
            public void onSucceed(HttpListData<WorldDomainNameMyBean> result) {
                hideWaitDialog();
                if (result == null || result.getData() == null || AppUtils.isEmptyList(result.getData().getList())) {
                    hideWaitDialog();
                    ToastUtils.show(getString(R.string.mint_no_domain_name));
                    return;
                }List<WorldDomainNameMyBean> list = result.getData().getList();
                // The first domain is marked selected so the dialog opens with a default choice.
                list.get(0).setSelect(true);
                new SelectDomainDialogs.SelectDomainDialog(DaoManagermentActivity.this)
                    .setOnSelectListener(new SelectDomainDialogs.SelectDomainDialog.OnDomainSelectListener() {

                        @Override
                        public void onSelect(WorldDomainNameMyBean bean) {
                            // The chosen domain's name is shown on success and its id becomes the
                            // bind id.
                            requestBindDomain(bean.getName(), bean.getId());
                        }
                    })
                    .setItems(list)
                    .show();
            }

            @Override
            public void onFail(Exception e) {
                hideWaitDialog();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * First of two confirmations; cancelling either one sends no request.
     */
    private void showUnbindDialog(long bindId) {
        new ConfirmDialog.Builder(getActivity())
                .setText(getString(R.string.common_tips), getString(R.string.mint_unbind_tips), getString(R.string.common_cancel), getString(R.string.common_confirm))
                .setContentCentered(true)
                .setConfirmColor(ContextCompat.getColor(this, R.color.color_34DFFF))
                .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        showUnbindConfirmAgain(bindId);
                    }
                })
                .show();
    }

    /**
     * Second confirmation; only its confirm button calls requestUnbindDomain.
     */
    private void showUnbindConfirmAgain(long bindId) {
        new ConfirmDialog.Builder(getActivity())
                .setText(getString(R.string.mint_unbind_title_again), getString(R.string.mint_unbind_tips_again), getString(R.string.common_cancel), getString(R.string.common_confirm))
                .setConfirmColor(ContextCompat.getColor(this, R.color.color_34DFFF))
                .setContentCentered(true)
                .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        requestUnbindDomain(bindId);
                    }
                })
                .show();
    }

    /**
     * Releases the domain record bindId from this DAO.
     */
    private void requestUnbindDomain(long bindId) {
        showWaitDialog();
        EasyHttp.post(this)
                .api(new MintUnBindDomainApi().setUserDomainId(bindId))
                .request(new OnHttpListener<HttpData<Void>>() {

                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        hideWaitDialog();
                        ToastUtils.show(getString(R.string.mint_unbind_success));
                        if (daoBean != null) {
                            // Clearing the name is what sends the next tap on the row back to
                            // chooseDomainName.
                            daoBean.setDomain_name("");
                            daoBean.setBind_id(0);
                            bindDomainText.setText("");
                        }
                        // Same type 41 event as binding, so listeners refresh after either change.
                        BusBean bean = new BusBean();
                        bean.setType(41);
                        RxBus.getDefault().post(bean);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideWaitDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Uploads the picked image, then saves it as the icon (type 0) or cover (type 1); the wait
     * dialog stays open on success until updateDaoInfo's callback hides it.
     */
    private void uploadImage(File file, int type) {
        showWaitDialog();
        EasyHttp.post(this).api(new ImageApi().setFile(file)).request(new OnUpdateListener<HttpData<ImageBean>>() {

            @Override
            public void onUpdateSuccess(HttpData<ImageBean> result) {
                if (result != null) {
                    if (result.getData() != null) {
                        if (type == 0) {
                            // Reload with the same CenterCrop and RoundedCorners transform as
                            // initData so the new icon matches the old look.
                            ImageLoader.with(DaoManagermentActivity.this).load(result.getData().getUrl()).transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) DaoManagermentActivity.this.getResources().getDimension(R.dimen.dp_80)))).into(iconImage);
                            // The relative URL is what the server stores for the DAO; the full URL
                            // is passed on so daoBean keeps a loadable address.
                            updateDaoInfo(0, result.getData().getRelative_url(), result.getData().getUrl());
                        } else if (type == 1) {
                            ImageLoader.with(DaoManagermentActivity.this).load(result.getData().getUrl()).into(coverImage);
                            updateDaoInfo(1, result.getData().getRelative_url(), result.getData().getUrl());
                        }
                    } else {
                        // A response without data ends the flow here, showing the server's
                        // message.
                        hideWaitDialog();
                        ToastUtils.show(result.getMessage());
                    }
                }
            }

            @Override
            public void onUpdateFail(Exception e) {
                hideWaitDialog();
                ToastUtils.show("上传失败" + e.getMessage());
            }

            @Override
            public void onUpdateProgressChange(int i) {

            }
        });
    }

    /**
     * Shows the chosen label and stores its index before the request; if the request fails,
     * updateDaoInfo restores both from daoBean.
     */
    public void updateJoinType(String name, int index) {
        joinTypeText.setText(name);
        openFlag = index;
        updateDaoInfo(4,"","");
    }

    /**
     * DaoEditDialog saves the typed name (type 2) or introduction (type 3) through this.
     */
    public void updateDao(int type, String value, String url) {
        updateDaoInfo(type, value, url);
    }

    /**
     * Sends one edit: types 0 to 3 set the icon, cover, name or introduction through
     * DaoManagerApi, and type 4 sends the join setting through DaoManager1Api. On success the
     * change is mirrored into daoBean and the views; on failure only type 4's optimistic view
     * change is rolled back.
     */
    public void updateDaoInfo(int type, String value, String url) {
        IRequestApi api = null;
        if (type == 0) {
            api = new DaoManagerApi().setDaoId(daoBean.getDao_id()).setIcon(value);
        } else if (type == 1) {
            api = new DaoManagerApi().setDaoId(daoBean.getDao_id()).setCoverImage(value);
        } else if (type == 2) {
            api = new DaoManagerApi().setDaoId(daoBean.getDao_id()).setName(value);
        } else if (type == 3) {
            api = new DaoManagerApi().setDaoId(daoBean.getDao_id()).setIntroduce(value);
        } else if (type == 4) {
            // Example: openFlag 0 sends is_open 1, and openFlag 1 sends is_open 0.
            api = new DaoManager1Api().setDaoId(daoBean.getDao_id()).setIsOpen(openFlag != 0 ? 0 : 1);
        }
        EasyHttp.post(this)
                .api(api)
                .request(new OnHttpListener<HttpData<Void>>() {

                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        // Marks the bean as edited so leaving the screen returns it with
                        // RESULT_OK.
                        daoChanged = true;
                        hideWaitDialog();
                        ToastUtils.show("信息修改成功");
                        if (type == 0) {
                            DaoCommunityLeftBean bean = daoBean;
                            // The full URL is stored, not the relative one sent to the server,
                            // since the bean's icon is loaded directly by initData.
                            bean.setDao_icon(url);
                        } else if (type == 1) {
                            DaoCommunityLeftBean bean = daoBean;
                            bean.setDao_cover_image(url);
                        } else if (type == 2) {
                            nameText.setText(value);
                            DaoCommunityLeftBean bean = daoBean;
                            bean.setDao_name(value);
                        } else if (type == 3) {
                            introduceText.setText(value);
                            DaoCommunityLeftBean bean = daoBean;
                            bean.setIntroduce(value);
                        } else if( type==4){
                            DaoCommunityLeftBean bean = daoBean;
                            // Same inversion as the request, so daoBean's is_open matches what the
                            // server now holds.
                            bean.setIs_open(openFlag != 0 ? 0 : 1);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Rebuilds openFlag and the label from daoBean's unchanged is_open,
                        // undoing what updateJoinType showed.
                        if (type == 4) {
                            openFlag = daoBean.getIs_open() == 1 ? 0 : 1;
                            joinTypeText.setText(openFlag == 0 ? R.string.dao_join_free : R.string.dao_join_unable);
                        }
                        hideWaitDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}
