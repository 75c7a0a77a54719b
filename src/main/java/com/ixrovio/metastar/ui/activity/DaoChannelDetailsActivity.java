/*
 * Shows one channel's settings and lets the user edit them, delete the channel, or change its
 * icon. initView reads the "type" and "bean" extras and binds the views, and bindData fills those
 * views from the bean. Each edit goes through updateChannel, which posts one field to the server
 * and, on success, updates both the bean and the screen. Picked images, chosen managers and join
 * passwords come back through onActivityResult. The changed flag decides whether the edited bean
 * is returned on exit.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.rxbus.RxBus;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoDeleteChannelApi;
import com.ixrovio.metastar.api.DaoUpdateChannelApi;
import com.ixrovio.metastar.api.ImageApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.ImageBean;
import com.ixrovio.metastar.bean.ServerDetailsSonBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.views.polygon.PolygonImageView;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DaoEditDialog;
import app.ui.dialog.LimitTimeDialogs;
import app.ui.dialog.SelectTypeDialogs;
import app.image.ImageLoader;
import app.base.BaseActivity;
import app.util.AppUtils;
import app.util.NumberUtils;

import java.io.File;
import java.util.List;

/**
 * Every click comes to onClick, which tells rows apart by comparing the view against the fields
 * bound in initView.
 */
public class DaoChannelDetailsActivity extends BaseActivity {
    private ImageView noCopyImage;
    private ImageView noForwardImage;
    private ShapeTextView deleteChannelButton;

    // 0: text channel, 1: link channel
    private int type;
    /**
     * The channel passed in through the "bean" extra. Successful updates change it in place, and
     * it is returned to the caller when a change was saved.
     */
    private ServerDetailsSonBean channelBean;
    private LinearLayout topLayout;
    private LinearLayout textTopLayout;
    private LinearLayout notifyLayout;
    private LinearLayout inviteLayout;
    private ShapeLinearLayout channelNameLayout;
    private ShapeLinearLayout channelIconLayout;
    private ShapeRelativeLayout channelIntroductionLayout;
    private ShapeRelativeLayout speakingRestrictionsLayout;
    private ShapeRelativeLayout channelManagerLayout;
    private ShapeRelativeLayout readOnlyLayout;
    private ShapeRelativeLayout userLimitLayout;
    private ShapeLinearLayout linkAddressLayout;
    private TextView channelNameText;
    private TextView channelIntroductionText;
    private TextView speakingRestrictionsText;
    private TextView readOnlyText;
    private TextView channelManagerText;
    private TextView userLimitText;
    private PolygonImageView iconImage;
    private ImageView readOnlyImage;
    /**
     * Mirrors the bean's prohibit_copy value (1 means true). It is set only in bindData's
     * link-channel branch and flipped after each successful copy toggle.
     */
    private boolean copyProhibited;
    /**
     * Mirrors prohibit_share the same way copyProhibited mirrors prohibit_copy.
     */
    private boolean shareProhibited;

    // set once a change was saved, so the updated bean is handed back on exit
    private boolean changed = false;
    /**
     * Local join-type index from 0 to 2. bindData maps the bean's join_type 2 to 1, 3 to 2 and
     * anything else to 0, and updateChannel sends joinType + 1 back to the server.
     */
    private int joinType = 0;
    /**
     * Join password kept from the bean, replaced by the one DaoLimitActivity returns under request
     * 1031.
     */
    private String joinPass;

    /**
     * Records the picked join-type index before anything else, so that updateChannel(7) sends the
     * right value and the select dialog preselects it next time.
     */
    public void changeJoinType(String text, int selectedType) {
        this.joinType = selectedType;
        // Index 2 needs a password, so the result arrives later through request 1031 and no update
        // is sent here. The label is then changed in onActivityResult.
        if (selectedType == 2) {
            Intent intent = new Intent(this, (Class<?>) DaoLimitActivity.class);
            intent.putExtra("daoId", this.channelBean.getDao_id());
            intent.putExtra("channelId", this.channelBean.getId());
            intent.putExtra("joinPass", this.joinPass);
            intent.putExtra("type", 1);
            startActivityForResult(intent, 1031);
            return;
        }
        // For indexes 0 and 1 the label changes at once, and the value argument is ignored because
        // case 7 sends joinType + 1. For example, index 1 sends join_type 2.
        this.userLimitText.setText(text);
        updateChannel(7, "");
    }

    /**
     * The image picker opens only after camera and both storage permissions are granted. The
     * picked image comes back under request code 1120.
     */
    private void requestPhotoPermission() {
        XXPermissions.with(this).permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").request(new OnPermissionCallback() {
            @Override
            public void onDenied(@NonNull List<String> list, boolean never) {
                // When permission was refused permanently, the list of refused permissions goes to
                // XXPermissions.startPermissionActivity before returning.
                if (never) {
                    ToastUtils.show("被永久拒绝授权，请手动授予权限");
                    XXPermissions.startPermissionActivity(DaoChannelDetailsActivity.this, list);
                    return;
                }
                ToastUtils.show("获取存储权限失败");
            }

            @Override
            public void onGranted(@NonNull List<String> list, boolean all) {
                // A partial grant does not open the picker. The user has to grant all three
                // permissions.
                if (all) {
                    AppUtils.selectPicture(DaoChannelDetailsActivity.this, 1120);
                } else {
                    ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                }
            }
        });
    }

    /**
     * Runs only after the delete confirmation dialog is confirmed. The progress dialog shown here
     * is hidden in both callbacks.
     */
    private void deleteChannel() {
        showDialog();
        EasyHttp.post(this).api(new DaoDeleteChannelApi().setDaoId(this.channelBean.getDao_id()).setId(this.channelBean.getId())).request(new OnHttpListener<HttpData<Void>>() {
            public void onSucceed(HttpData<Void> httpData) {
                DaoChannelDetailsActivity.this.hideDialog();
                ToastUtils.show(DaoChannelDetailsActivity.this.getString(R.string.channel_details_delete_channel_success));
                // The result carries no intent, unlike the edit exit path, which attaches the
                // updated bean.
                DaoChannelDetailsActivity.this.setResult(RESULT_OK);
                DaoChannelDetailsActivity.this.finish();
            }

            @Override
            public void onFail(Exception exception) {
                DaoChannelDetailsActivity.this.hideDialog();
                ToastUtils.show(exception.getMessage());
            }
        });
    }

    /**
     * Uploads the chosen image file first. The icon update then sends the server's relative URL,
     * not the local file.
     */
    private void uploadImage(File file) {
        showDialog();
        EasyHttp.post(this).api(new ImageApi().setFile(file)).request(new OnUpdateListener<HttpData<ImageBean>>() {
            public void onUpdateSuccess(HttpData<ImageBean> httpData) {
                // When httpData itself is null, neither branch runs, so no update is sent and no
                // toast is shown.
                if (httpData != null) {
                    if (httpData.getData() != null) {
                        // The full URL is shown right away, before the channel update has been
                        // confirmed.
                        ImageLoader.with(DaoChannelDetailsActivity.this).load(httpData.getData().getUrl()).into(DaoChannelDetailsActivity.this.iconImage);
                        // Returns without hiding the progress dialog. updateChannel's own listener
                        // hides it when the second request ends.
                        DaoChannelDetailsActivity.this.updateChannel(2, httpData.getData().getRelative_url());
                        return;
                    }
                    // A response without data counts as a failed upload, and the server message is
                    // shown.
                    DaoChannelDetailsActivity.this.hideDialog();
                    ToastUtils.show(httpData.getMessage());
                }
            }

            @Override
            public void onUpdateFail(Exception exception) {
                DaoChannelDetailsActivity.this.hideDialog();
                ToastUtils.show("上传失败" + exception.getMessage());
            }

            @Override
            public void onUpdateProgressChange(int progress) {
            }
        });
    }

    /**
     * Reads the views and the bean set in initView, so it depends on initView having run first.
     */
    @Override
    public void bindData() {
        // Text channel: shows the introduction, the speaking-limit label and the read-only switch,
        // and hides the link row. The speaking-limit row itself is hidden here too.
        if (this.type == 0) {
            this.textTopLayout.setVisibility(View.GONE);
            this.linkAddressLayout.setVisibility(View.GONE);
            // An empty introduction falls back to the "no introduction" string, so the row never
            // shows blank text.
            this.channelIntroductionText.setText(AppUtils.isEmptyString(this.channelBean.getContent()) ? getString(R.string.channel_details_channel_introduction_no) : this.channelBean.getContent());
            this.speakingRestrictionsText.setText(AppUtils.getLimitTimeText(this.channelBean.getSpeech_restrictions()));
            // kaiguan_02 marks the switch as on (only_read == 1), and kaiguan_01 is used for every
            // other value.
            this.readOnlyImage.setImageResource(this.channelBean.getOnly_read() != 1 ? R.mipmap.kaiguan_01 : R.mipmap.kaiguan_02);
            this.speakingRestrictionsLayout.setVisibility(View.GONE);
            this.readOnlyLayout.setVisibility(View.VISIBLE);
        } else if (this.type == 1) {
            // Link channel: hides the text-only rows and shows the link-address row and the copy
            // and share switches.
            this.textTopLayout.setVisibility(View.GONE);
            this.channelIntroductionLayout.setVisibility(View.GONE);
            this.speakingRestrictionsLayout.setVisibility(View.GONE);
            this.readOnlyLayout.setVisibility(View.GONE);
            this.linkAddressLayout.setVisibility(View.VISIBLE);
            this.noCopyImage.setImageResource(this.channelBean.getProhibit_copy() == 1 ? R.mipmap.kaiguan_02 : R.mipmap.kaiguan_01);
            // The local flags are seeded only for link channels. For text channels they stay
            // false, and any toggle sends 1.
            this.copyProhibited = this.channelBean.getProhibit_copy() == 1;
            this.noForwardImage.setImageResource(this.channelBean.getProhibit_share() == 1 ? R.mipmap.kaiguan_02 : R.mipmap.kaiguan_01);
            this.shareProhibited = this.channelBean.getProhibit_share() == 1;
        }
        this.channelNameText.setText(this.channelBean.getName());
        // The placeholder icon depends on the channel type and is shown while the bean's icon
        // loads or when it is absent.
        int placeholder = this.type == 0 ? R.mipmap.dao_add_pindao_wenzi : R.mipmap.dao_add_pindao_lianjie;
        ImageLoader.with(this).load(this.channelBean.getIcon()).placeholder(placeholder).into(this.iconImage);
        // Example: the server's join_type 3 becomes local index 2 with the bypass label, and a
        // join_type of 0 or 1 becomes index 0 with the free label.
        if (this.channelBean.getJoin_type() == 2) {
            this.joinType = 1;
            this.userLimitText.setText(R.string.dao_join_unable);
        } else if (this.channelBean.getJoin_type() == 3) {
            this.joinType = 2;
            this.userLimitText.setText(R.string.dao_join_bypass);
        } else {
            this.joinType = 0;
            this.userLimitText.setText(R.string.dao_join_free);
        }
        this.joinPass = this.channelBean.getJoin_pass();
        // Only shows whether administrators are set, not who they are.
        if (AppUtils.isEmptyString(this.channelBean.getAdministrators())) {
            this.channelManagerText.setText(R.string.member_list_select);
        } else {
            this.channelManagerText.setText("已设置");
        }
    }

    /**
     * Same exit logic as the back key in onKeyDown. The launching intent is reused as the result,
     * with the bean put under "bean".
     */
    @Override
    public void onLeftClick(TitleBar titleBar) {
        if (this.changed) {
            Intent intent = getIntent();
            intent.putExtra("bean", this.channelBean);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * The "type" extra selects the text (0) or link (1) layout in bindData. The bean must be
     * present, because most handlers dereference it without a null check.
     */
    @Override
    public void initView() {
        this.type = getInt("type");
        this.channelBean = (ServerDetailsSonBean) getSerializable("bean");
        this.textTopLayout = (LinearLayout) findViewById(R.id.ll_text_top);
        this.topLayout = (LinearLayout) findViewById(R.id.ll_top);
        this.notifyLayout = (LinearLayout) findViewById(R.id.ll_notify);
        this.inviteLayout = (LinearLayout) findViewById(R.id.ll_invite);
        this.channelNameLayout = (ShapeLinearLayout) findViewById(R.id.sll_channel_name);
        this.channelNameText = (TextView) findViewById(R.id.tv_channel_name);
        this.channelIconLayout = (ShapeLinearLayout) findViewById(R.id.sll_channel_icon);
        this.iconImage = (PolygonImageView) findViewById(R.id.piv_icon);
        this.channelIntroductionText = (TextView) findViewById(R.id.tv_channel_introduction);
        this.speakingRestrictionsText = (TextView) findViewById(R.id.tv_speaking_restrictions);
        this.readOnlyImage = (ImageView) findViewById(R.id.iv_read_only);
        this.readOnlyText = (TextView) findViewById(R.id.tv_read_only);
        this.deleteChannelButton = (ShapeTextView) findViewById(R.id.stv_delete_channel);
        this.channelIntroductionLayout = (ShapeRelativeLayout) findViewById(R.id.srl_channel_introduction);
        this.speakingRestrictionsLayout = (ShapeRelativeLayout) findViewById(R.id.srl_speaking_restrictions);
        this.readOnlyLayout = (ShapeRelativeLayout) findViewById(R.id.srl_read_only);
        this.linkAddressLayout = (ShapeLinearLayout) findViewById(R.id.sll_link_address);
        this.userLimitLayout = (ShapeRelativeLayout) findViewById(R.id.srl_user_limit);
        this.userLimitText = (TextView) findViewById(R.id.tv_user_limit);
        this.channelManagerLayout = (ShapeRelativeLayout) findViewById(R.id.srl_channel_manager);
        this.channelManagerText = (TextView) findViewById(R.id.tv_channel_manager);
        this.noCopyImage = (ImageView) findViewById(R.id.iv_no_copy);
        ImageView imageView = (ImageView) findViewById(R.id.iv_no_forward);
        this.noForwardImage = imageView;
        // All of these views share onClick. imageView is the same object as noForwardImage.
        setOnClickListener(this.topLayout, this.inviteLayout, this.notifyLayout, this.channelIconLayout, this.speakingRestrictionsLayout, this.channelNameLayout, this.channelIntroductionLayout, this.readOnlyImage, this.deleteChannelButton, this.linkAddressLayout, this.userLimitLayout, this.channelManagerLayout, this.noCopyImage, imageView);
    }

    /**
     * Request codes: 1025 rechecks permissions, 1120 is the image picker, 1515 is the manager
     * list, and 1031 is the join password.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only reports whether all three permissions are now granted. It does not reopen the
        // picker.
        if (requestCode == 1025) {
            if (XXPermissions.isGranted(this, "android.permission.CAMERA") && XXPermissions.isGranted(this, "android.permission.READ_EXTERNAL_STORAGE") && XXPermissions.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                ToastUtils.show("用户已经在权限设置页授予了所需权限");
                return;
            } else {
                ToastUtils.show("用户没有在权限设置页授予权限");
                return;
            }
        }
        // Only the first picked item is used. An empty list does nothing.
        if (requestCode == 1120 && resultCode == RESULT_OK) {
            List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(intent);
            if (mediaList.size() > 0) {
                LocalMedia media = mediaList.get(0);
                // The file path is chosen in this order: compressed, then cropped, then the
                // original. On Android Q and later the original comes from getAndroidQToPath
                // instead of getPath.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    uploadImage(media.isCompressed() ? new File(media.getCompressPath()) : media.isCut() ? new File(media.getCutPath()) : new File(media.getAndroidQToPath()));
                    return;
                } else {
                    uploadImage(media.isCompressed() ? new File(media.getCompressPath()) : media.isCut() ? new File(media.getCutPath()) : new File(media.getPath()));
                    return;
                }
            }
            return;
        }
        // A null intent does nothing. Otherwise the "ids" string is sent unchanged as the
        // administrators value.
        if (requestCode == 1515 && resultCode == RESULT_OK) {
            if (intent != null) {
                String stringExtra = intent.getStringExtra("ids");
                // The label changes before the update request finishes, even if the request later
                // fails.
                this.channelManagerText.setText("已设置");
                updateChannel(8, stringExtra);
                return;
            }
            return;
        }
        // Stores the returned password. The bean is updated only when the password is non-empty,
        // and no update request is sent from here.
        if (requestCode == 1031 && resultCode == RESULT_OK && intent != null) {
            this.joinPass = intent.getStringExtra("joinPass");
            if (this.channelBean != null && !AppUtils.isEmptyString(this.joinPass)) {
                this.channelBean.setJoin_pass(this.joinPass);
            }
            this.userLimitText.setText(getString(R.string.dao_join_bypass));
        }
    }

    /**
     * The top, invite and notify layouts match the first test and do nothing. Every other row runs
     * one branch and returns.
     */
    @Override
    public void onClick(View view) {
        if (view != this.topLayout && view != this.inviteLayout && view != this.notifyLayout) {
            if (view == this.channelIconLayout) {
                // With the permissions already granted, requestPhotoPermission grants at once and
                // opens the picker. Otherwise an explanation dialog comes first, and the request
                // runs on confirm.
                if (XXPermissions.isGranted(this, "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    requestPhotoPermission();
                    return;
                }
                ConfirmDialog.Builder permissionDialog = new ConfirmDialog.Builder(this).setContent(getString(R.string.common_tips), getString(R.string.common_save_avatar_permission_file), getString(R.string.vote_details_reject), getString(R.string.vote_details_agree));
                permissionDialog.setConfirmColor(getResources().getColor(R.color.color_36DEFF)).setCancelable(true).setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        DaoChannelDetailsActivity.this.requestPhotoPermission();
                    }
                }).show();
                return;
            }
            if (view == this.channelNameLayout) {
                // Opens the edit dialog for the channel name (type 3). No update is sent from this
                // class for it.
                new DaoEditDialog.DaoEditBuilder(this).setType(3).show();
                return;
            }
            // bindData hides this row for both channel types, but it stays registered for clicks.
            if (view == this.speakingRestrictionsLayout) {
                new LimitTimeDialogs.LimitTimeDialog(this).setItems(AppUtils.getLimitTimeList()).setOnSelectListener(new LimitTimeDialogs.OnItemSelectListener() {
                    @Override
                    public void onSelect(CateBean cateBean) {
                        // The label is set before the request finishes. The duration is sent as a
                        // string and parsed back to a long inside updateChannel.
                        DaoChannelDetailsActivity.this.speakingRestrictionsText.setText(cateBean.getValue());
                        DaoChannelDetailsActivity.this.updateChannel(5, String.valueOf(cateBean.getDuration()));
                    }
                }).show();
                return;
            }
            if (view == this.readOnlyImage) {
                // Sends the inverse of the current value. For example, only_read 1 sends "0". The
                // switch icon changes only after success.
                updateChannel(6, String.valueOf(this.channelBean.getOnly_read() == 1 ? 0 : 1));
                return;
            }
            if (view == this.channelIntroductionLayout) {
                // Opens the edit dialog for the introduction (type 4), prefilled with the current
                // content.
                new DaoEditDialog.DaoEditBuilder(this).setTypeAndText(4, this.channelBean.getContent()).show();
                return;
            }
            if (view == this.deleteChannelButton) {
                ConfirmDialog.Builder deleteDialog = new ConfirmDialog.Builder(this).setContent(getString(R.string.common_tips), getString(R.string.channel_details_delete_channel_confirm), getString(R.string.common_cancel), getString(R.string.common_confirm));
                deleteDialog.setEmphasis(true).setConfirmColor(getResources().getColor(R.color.color_37E0FD)).setCancelable(true).setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        DaoChannelDetailsActivity.this.deleteChannel();
                    }
                }).show();
                return;
            }
            if (view == this.linkAddressLayout) {
                ServerDetailsSonBean serverDetailsSonBean = this.channelBean;
                // Does nothing without a bean or with an empty link. Otherwise it opens the
                // channel editor in mode 2 with the bean, and no result is expected back.
                if (serverDetailsSonBean == null || AppUtils.isEmptyString(serverDetailsSonBean.getUrl())) {
                    return;
                }
                Intent intent = new Intent(this, (Class<?>) DaoCreatChannelActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("bean", this.channelBean);
                startActivity(intent);
                return;
            }
            if (view == this.userLimitLayout) {
                // Mode 6 with the list for kind 1. The current joinType is passed so the dialog
                // preselects it.
                SelectTypeDialogs.SelectTypeDialog selectTypeDialog = new SelectTypeDialogs.SelectTypeDialog(this, 6);
                selectTypeDialog.setData(AppUtils.getJoinTypeList(this, 1), this.joinType);
                selectTypeDialog.show();
                return;
            }
            if (view == this.channelManagerLayout) {
                // The manager list is keyed by the chat channel id, not the channel's own id. The
                // current administrators are passed so they can be preselected, and the result
                // comes back under 1515.
                Intent managerIntent = new Intent(this, (Class<?>) DaoFriendsActivity.class);
                managerIntent.putExtra("dao_id", this.channelBean.getDao_id());
                managerIntent.putExtra("channel_id", this.channelBean.getEasemob_channel_id());
                managerIntent.putExtra("type", 4);
                managerIntent.putExtra("administrators", this.channelBean.getAdministrators());
                startActivityForResult(managerIntent, 1515);
                return;
            }
            // Each switch sends only its field type. updateChannel computes the new value from the
            // local flag.
            if (view == this.noCopyImage) {
                updateChannel(9, "");
            } else if (view == this.noForwardImage) {
                updateChannel(10, "");
            }
        }
    }

    /**
     * Handles the back key like onLeftClick, then returns false after finishing instead of calling
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.changed) {
                Intent intent = getIntent();
                intent.putExtra("bean", this.channelBean);
                setResult(RESULT_OK, intent);
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_channel_details;
    }

    // fieldType selects which channel attribute is sent with the update request
    public void updateChannel(final int fieldType, final String value) {
        // Each field type sets one attribute. 2 is the icon, 3 the content, 5 the speech
        // restriction parsed to a long, 6 read-only parsed to an int, 7 joinType + 1, 8
        // administrators, 9 and 10 the inverse of the copy or share flag, and any other type sets
        // the name. No call in this class passes 1 or 3. updateChannel is public, so those paths
        // are reached from outside.
        DaoUpdateChannelApi name = fieldType == 2 ? new DaoUpdateChannelApi().setDaoId(this.channelBean.getDao_id()).setId(this.channelBean.getId()).setFieldType(fieldType).setIcon(value) : fieldType == 3 ? new DaoUpdateChannelApi().setDaoId(this.channelBean.getDao_id()).setId(this.channelBean.getId()).setFieldType(fieldType).setContent(value) : fieldType == 5 ? new DaoUpdateChannelApi().setDaoId(this.channelBean.getDao_id()).setId(this.channelBean.getId()).setFieldType(fieldType).setSpeechRestrictions(NumberUtils.parseLongSafe(value)) : fieldType == 6 ? new DaoUpdateChannelApi().setDaoId(this.channelBean.getDao_id()).setId(this.channelBean.getId()).setFieldType(fieldType).setOnlyRead(NumberUtils.parseIntSafe(value)) : fieldType == 7 ? new DaoUpdateChannelApi().setDaoId(this.channelBean.getDao_id()).setId(this.channelBean.getId()).setFieldType(fieldType).setJoinType(this.joinType + 1) : fieldType == 8 ? new DaoUpdateChannelApi().setDaoId(this.channelBean.getDao_id()).setId(this.channelBean.getId()).setFieldType(fieldType).setAdministrators(value) : fieldType == 9 ? new DaoUpdateChannelApi().setDaoId(this.channelBean.getDao_id()).setId(this.channelBean.getId()).setFieldType(fieldType).setProhibitCopy(!this.copyProhibited ? 1 : 0) : fieldType == 10 ? new DaoUpdateChannelApi().setDaoId(this.channelBean.getDao_id()).setId(this.channelBean.getId()).setFieldType(fieldType).setProhibitShare(!this.shareProhibited ? 1 : 0) : new DaoUpdateChannelApi().setDaoId(this.channelBean.getDao_id()).setId(this.channelBean.getId()).setFieldType(fieldType).setName(value);
        EasyHttp.post(this).api(name).request(new OnHttpListener<HttpData<Void>>() {
            public void onSucceed(HttpData<Void> httpData) {
                DaoChannelDetailsActivity.this.hideDialog();
                // Any successful update marks the screen changed, so both exit paths return the
                // bean.
                DaoChannelDetailsActivity.this.changed = true;
                int toastType = fieldType;
                // Types 2, 3, 1, 6, 7 and 8 have their own success strings, and the rest share one
                // generic message.
                ToastUtils.show(toastType == 2 ? DaoChannelDetailsActivity.this.getString(R.string.create_channel_icon_success) : toastType == 3 ? DaoChannelDetailsActivity.this.getString(R.string.channel_details_channel_introduction_success) : toastType == 1 ? DaoChannelDetailsActivity.this.getString(R.string.channel_details_channel_name_success) : toastType == 6 ? DaoChannelDetailsActivity.this.getString(R.string.channel_details_read_only_success) : toastType == 7 ? DaoChannelDetailsActivity.this.getString(R.string.channel_details_join_type_success) : toastType == 8 ? DaoChannelDetailsActivity.this.getString(R.string.channel_manager_success) : "设置成功");
                int updatedType = fieldType;
                // Names and introductions update both the bean and the label only here, on
                // success.
                if (updatedType == 1) {
                    if (DaoChannelDetailsActivity.this.channelBean != null) {
                        DaoChannelDetailsActivity.this.channelBean.setName(value);
                    }
                    DaoChannelDetailsActivity.this.channelNameText.setText(value);
                } else if (updatedType == 3) {
                    if (DaoChannelDetailsActivity.this.channelBean != null) {
                        DaoChannelDetailsActivity.this.channelBean.setContent(value);
                    }
                    DaoChannelDetailsActivity.this.channelIntroductionText.setText(value);
                } else if (updatedType == 5) {
                    // Only the bean is updated, because the label was already set when the item
                    // was picked.
                    if (DaoChannelDetailsActivity.this.channelBean != null) {
                        DaoChannelDetailsActivity.this.channelBean.setSpeech_restrictions(NumberUtils.parseLongSafe(value));
                    }
                } else if (updatedType == 6) {
                    // The new value is read back from the bean, so the icon matches what was sent.
                    // For example, "0" shows kaiguan_01.
                    if (DaoChannelDetailsActivity.this.channelBean != null) {
                        DaoChannelDetailsActivity.this.channelBean.setOnly_read(NumberUtils.parseIntSafe(value));
                        ImageView imageView = DaoChannelDetailsActivity.this.readOnlyImage;
                        int switchIcon = R.mipmap.kaiguan_01;
                        if (DaoChannelDetailsActivity.this.channelBean.getOnly_read() == 1) {
                            switchIcon = R.mipmap.kaiguan_02;
                        }
                        imageView.setImageResource(switchIcon);
                    }
                } else if (updatedType == 8) {
                    // The label was already set in onActivityResult, so only the bean changes.
                    if (DaoChannelDetailsActivity.this.channelBean != null) {
                        DaoChannelDetailsActivity.this.channelBean.setAdministrators(value);
                    }
                } else if (updatedType == 9) {
                    // Posts an event of type 13 on the shared bus before flipping the local flag.
                    // Type 10 posts the same event.
                    BusBean busBean = new BusBean();
                    busBean.setType(13);
                    RxBus.getDefault().post(busBean);
                    // The flag flips only after the server accepts the change, so a failed request
                    // leaves the flag and icon unchanged. For example, false sends 1, and on
                    // success the flag becomes true and kaiguan_02 is shown.
                    DaoChannelDetailsActivity.this.copyProhibited = !DaoChannelDetailsActivity.this.copyProhibited;
                    if (DaoChannelDetailsActivity.this.channelBean != null) {
                        DaoChannelDetailsActivity.this.channelBean.setProhibit_copy(DaoChannelDetailsActivity.this.copyProhibited ? 1 : 0);
                        DaoChannelDetailsActivity.this.noCopyImage.setImageResource(DaoChannelDetailsActivity.this.copyProhibited ? R.mipmap.kaiguan_02 : R.mipmap.kaiguan_01);
                    }
                } else if (updatedType == 10) {
                    BusBean shareBusBean = new BusBean();
                    shareBusBean.setType(13);
                    RxBus.getDefault().post(shareBusBean);
                    // Same flow as type 9. The inverse was sent, and on success the flag flips and
                    // the bean and icon follow it.
                    DaoChannelDetailsActivity.this.shareProhibited = !DaoChannelDetailsActivity.this.shareProhibited;
                    if (DaoChannelDetailsActivity.this.channelBean != null) {
                        DaoChannelDetailsActivity.this.channelBean.setProhibit_share(DaoChannelDetailsActivity.this.shareProhibited ? 1 : 0);
                        DaoChannelDetailsActivity.this.noForwardImage.setImageResource(DaoChannelDetailsActivity.this.shareProhibited ? R.mipmap.kaiguan_02 : R.mipmap.kaiguan_01);
                    }
                }
            }

            // Hides the dialog and shows the error. Labels already set before the request, such as
            // speaking limits, managers or join type, are not reverted.
            @Override
            public void onFail(Exception exception) {
                DaoChannelDetailsActivity.this.hideDialog();
                ToastUtils.show(exception.getMessage());
            }
        });
    }
}
