/*
 * Runs a screen that creates a DAO channel, or edits an existing channel's link. The "type" extra
 * picks the mode: 0 makes a text channel, 1 makes a link channel, and 2 edits a link. initView
 * reads the extras and shows the fields for that mode. onClick lets the user pick an icon, which
 * onActivityResult hands to uploadIcon. It also flips the copy and forward switches. The title
 * bar's right button checks the inputs and sends createChannel or updateLink. Each of these closes
 * the screen with RESULT_OK once the server accepts.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.BaseActivity;
import app.image.ImageLoader;
import app.util.AppUtils;

import com.blankj.rxbus.RxBus;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoCreatChannelApi;
import com.ixrovio.metastar.api.DaoUpdateChannelApi;
import com.ixrovio.metastar.api.ImageApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.ImageBean;
import com.ixrovio.metastar.bean.ServerDetailsSonBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.views.polygon.PolygonImageView;

import java.io.File;
import java.util.List;
import java.util.Objects;

public class DaoCreatChannelActivity extends BaseActivity {

    private ShapeEditText channelNameInput;
    private ShapeEditText linkInput;
    private ShapeLinearLayout channelIconLayout;
    private PolygonImageView iconImage;
    private ImageView noCopyIcon;
    private ImageView noForwardIcon;

    /**
     * Mode from the "type" extra: 0 text channel, 1 link channel, 2 edit link. createChannel sends
     * it to the server plus one.
     */
    private int channelType;
    private long daoId;
    /**
     * Group the new channel goes into. It is overwritten from the "daoGroupsId" extra in initView.
     */
    private long daoGroupsId = 0;
    /**
     * Relative URL returned by the icon upload and sent as the channel icon. It stays null until
     * an upload succeeds.
     */
    private String iconUrl;
    /**
     * Existing channel passed in as "bean". Only mode 2 reads it, for the current URL and the ids
     * used by updateLink.
     */
    private ServerDetailsSonBean serverDetails;

    /**
     * Switch states behind noCopyIcon and noForwardIcon. Both start true, and createChannel sends
     * 1 for true and 0 for false.
     */
    private boolean allowCopy = true;
    private boolean allowForward = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_creat_channel;
    }

    @Override
    public void initView() {

        channelType = getInt("type", 0);
        daoId = getLongExtra("daoId");
        daoGroupsId = getLongExtra("daoGroupsId");
        String daoGroupsName = getStringExtra("daoGroupsName");
        serverDetails = (ServerDetailsSonBean) getSerializableExtra("bean");

        LinearLayout linkLayout = findViewById(R.id.ll_text_channel);
        TextView belongingGroupText = findViewById(R.id.tv_belonging_group);
        channelNameInput = findViewById(R.id.set_channel_name);
        channelIconLayout = findViewById(R.id.sll_channel_icon);
        iconImage = findViewById(R.id.piv_icon);
        LinearLayout copyForwardControlLayout = findViewById(R.id.sll_link);
        linkInput = findViewById(R.id.set_link);
        LinearLayout noCopyLayout = findViewById(R.id.sll_no_copy);
        noCopyIcon = findViewById(R.id.iv_no_copy);
        LinearLayout noForwardLayout = findViewById(R.id.sll_no_forward);
        noForwardIcon = findViewById(R.id.iv_no_forward);

        // The title and the right-button text depend on the mode. Mode 2 confirms an edit; the
        // other modes add a channel.
        if (titleBar() != null) {
            String title;
            if (channelType == 1) {
                title = getString(R.string.create_channel_link);
            } else if (channelType == 2) {
                title = getString(R.string.channel_details_edit_link_address);
            } else {
                title = getString(R.string.create_channel_text);
            }
            titleBar().setTitle(title);

            titleBar().setRightTitle(getString(channelType == 2 ? R.string.common_confirm : R.string.create_channel_add));
        }

        // The group name is shown when a positive group id was passed or the name is non-empty.
        // Otherwise the "none" text is shown.
        if (daoGroupsId > 0 || !AppUtils.isEmptyString(daoGroupsName)) {
            belongingGroupText.setText(daoGroupsName);
        } else {
            belongingGroupText.setText(getString(R.string.create_channel_none));
        }

        // Mode 1 shows the link area and both switches. Mode 2 hides the ll_text_channel layout
        // and prefills the link from serverDetails. Mode 0 hides the link area and both switches.
        if (channelType == 1) {
            copyForwardControlLayout.setVisibility(View.VISIBLE);
            noCopyLayout.setVisibility(View.VISIBLE);
            noForwardLayout.setVisibility(View.VISIBLE);
        } else if (channelType == 2) {
            linkLayout.setVisibility(View.GONE);
            copyForwardControlLayout.setVisibility(View.VISIBLE);

            linkInput.setText(serverDetails.getUrl());

            noCopyLayout.setVisibility(View.GONE);
            noForwardLayout.setVisibility(View.GONE);
        } else {
            copyForwardControlLayout.setVisibility(View.GONE);
            noCopyLayout.setVisibility(View.GONE);
            noForwardLayout.setVisibility(View.GONE);
        }

        setOnClickListener(channelIconLayout, noCopyIcon, noForwardIcon);

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // The picker opens only after all three permissions are granted, with request code 1120,
        // which onActivityResult waits for. A permanent denial sends the user to the settings page
        // instead.
        if (v == channelIconLayout) {
            //选择图像
            XXPermissions.with(this)
                    .permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE")
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onDenied(@NonNull List<String> permissions, boolean never) {
                            if (never) {
                                ToastUtils.show("被永久拒绝授权，请手动授予权限");
                                XXPermissions.startPermissionActivity(DaoCreatChannelActivity.this, permissions);
                            } else {
                                ToastUtils.show("获取存储权限失败");
                            }
                        }

                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean all) {
                            if (all) {
                                AppUtils.openImageCropPicker(DaoCreatChannelActivity.this, 1120);
                            } else {
                                ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                            }
                        }
                    });
        } else if (v == noCopyIcon) {
            // Each tap flips the flag and swaps the icon. A false flag shows kaiguan_01 and a true
            // flag shows kaiguan_02.
            if (allowCopy) {
                allowCopy = false;
                noCopyIcon.setImageResource(R.mipmap.kaiguan_01);
            } else {
                allowCopy = true;
                noCopyIcon.setImageResource(R.mipmap.kaiguan_02);
            }
        } else if (v == noForwardIcon) {
            if (allowForward) {
                allowForward = false;
                noForwardIcon.setImageResource(R.mipmap.kaiguan_01);
            } else {
                allowForward = true;
                noForwardIcon.setImageResource(R.mipmap.kaiguan_02);
            }
        }
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        // Mode 2 needs only a non-empty link. The other modes need a name, and mode 1 also needs a
        // link. Mode 0 never checks the link, which it hides.
        if (channelType == 2) {
            String link = Objects.requireNonNull(linkInput.getText()).toString();
            if (AppUtils.isEmptyString(link)) {
                ToastUtils.show(getString(R.string.create_channel_enter_link));
                return;
            }

            updateLink(link);
        } else {
            String channelName = Objects.requireNonNull(channelNameInput.getText()).toString();
            if (AppUtils.isEmptyString(channelName)) {
                ToastUtils.show(getString(R.string.create_channel_channel_name));
                return;
            }
            String link = Objects.requireNonNull(linkInput.getText()).toString();
            if (channelType == 1) {
                if (AppUtils.isEmptyString(link)) {
                    ToastUtils.show(getString(R.string.create_channel_enter_link));
                    return;
                }
            }

            createChannel(channelName);
        }
    }

    /**
     * Sends the create request while a dialog is shown. Mode is sent as channelType + 1, so text
     * (0) becomes 1 and link (1) becomes 2. The link field is read again here, so mode 0 sends
     * whatever text it holds.
     */
    private void createChannel(String channelName) {
        showDialog();
        EasyHttp.post(this)
                .api(new DaoCreatChannelApi()
                        .setDaoId(daoId)
                        .setDaoGroupsId(daoGroupsId)
                        .setIcon(iconUrl)
                        .setType(channelType + 1)
                        .setUrl(linkInput.getText().toString())
                        .setName(channelName)
                        .setProhibitCopy(allowCopy ? 1 : 0)
                        .setProhibitShare(allowForward ? 1 : 0)
                )
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> response) {
                        hideDialog();
                        ToastUtils.show(getString(R.string.channel_management_create_channel_success));

                        //通知频道创建成功
                        BusBean busBean = new BusBean();
                        busBean.setType(13);
                        RxBus.getDefault().post(busBean);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Updates only the URL of the channel in serverDetails, identified by its dao id and channel
     * id with field type 4.
     */
    private void updateLink(String link) {
        showDialog();
        EasyHttp.post(this)
                .api(new DaoUpdateChannelApi()
                        .setDaoId(serverDetails.getDao_id())
                        .setId(serverDetails.getId())
                        .setFieldType(4)
                        .setUrl(link))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> response) {
                        hideDialog();
                        ToastUtils.show(getString(R.string.channel_details_edit_link_address_success));
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1025 is handled as a return from the permission settings page. It only reports whether
        // all three permissions are now granted and does not open the picker.
        if (requestCode == 1025) {
            if (XXPermissions.isGranted(this, "android.permission.CAMERA")
                    && XXPermissions.isGranted(this, "android.permission.READ_EXTERNAL_STORAGE")
                    && XXPermissions.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                ToastUtils.show("用户已经在权限设置页授予了所需权限");
            } else {
                ToastUtils.show("用户没有在权限设置页授予权限");
            }
        } else if (requestCode == 1120 && resultCode == RESULT_OK) {
            // Only the first selected item is used. An empty selection uploads nothing.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(0);
                File file;
                // The compressed file wins over the cropped one, and both win over the original.
                // The original comes from getAndroidQToPath on Android Q and later, and from
                // getPath below that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (media.isCompressed()) {
                        file = new File(media.getCompressPath());
                    } else if (media.isCut()) {
                        file = new File(media.getCutPath());
                    } else {
                        file = new File(media.getAndroidQToPath());
                    }
                } else {
                    if (media.isCompressed()) {
                        file = new File(media.getCompressPath());
                    } else if (media.isCut()) {
                        file = new File(media.getCutPath());
                    } else {
                        file = new File(media.getPath());
                    }
                }
                uploadIcon(file);
            }
        }
    }

    /**
     * Uploads the picked image. On success iconUrl takes the relative URL for createChannel, and
     * the full URL is loaded into iconImage. A response without data only shows its message.
     */
    private void uploadIcon(File file) {
        showDialog();
        EasyHttp.post(this)
                .api(new ImageApi().setFile(file))
                .request(new OnUpdateListener<HttpData<ImageBean>>() {
                    @Override
                    public void onUpdateSuccess(HttpData<ImageBean> response) {
                        hideDialog();
                        if (response != null) {
                            if (response.getData() != null) {
                                iconUrl = response.getData().getRelative_url();
                                ImageLoader.with(DaoCreatChannelActivity.this).load((response.getData().getUrl()))
                                        .into(iconImage);
                            } else {
                                hideDialog();
                                ToastUtils.show(response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onUpdateFail(Exception e) {
                        hideDialog();
                        ToastUtils.show("上传失败" + e.getMessage());
                    }

                    @Override
                    public void onUpdateProgressChange(int progress) {
                    }
                });
    }

}
