/*
 * Shows the current user's profile card with a generated QR code, and lets the user save an image
 * of that card, share it through a share dialog, or share it to WeChat or QQ. initData fills the
 * avatar, name, id and hash text on the main thread. It then builds the QR bitmap on an IO thread
 * and sets it only in onSuccess. Every save and share path renders contentLayout into a bitmap
 * with ViewBitmapUtils, and the view fields it and the other methods read are all bound in
 * initView. Saving first goes through a storage permission request. The channel share writes the
 * capture to a temporary JPEG and hands its Uri to the share dialog.
 */
package com.ixrovio.metastar.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hyphenate.util.PathUtil;
import com.king.zxing.util.BitMapUtil;
import com.king.zxing.util.CodeUtils;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.QrCodeBean;
import com.ixrovio.metastar.bean.UserBean;

import app.base.BaseActivity;
import app.image.ImageLoader;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DaoShareDialogs;
import app.util.AppUtils;
import app.util.SignUtils;
import app.util.ViewBitmapUtils;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseDialog;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class HiMyQrcodeActivity extends BaseActivity {

    private ImageView avatarView;
    private ImageView qrCodeView;
    private TextView firstNameView;
    private TextView secondNameView;
    private TextView numberView;
    private TextView savePictureView;
    private TextView channelShareView;
    private TextView wxView;
    private TextView qqView;
    /**
     * The view that every save and share path renders into a bitmap.
     */
    private LinearLayout contentLayout;
    /**
     * Hidden while the channel share captures the card, and made visible again once the share
     * dialog shows.
     */
    private ShapeRelativeLayout bottomLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hi_myqrcode;
    }

    @Override
    public void initData() {
        // With no current user the text views keep their layout defaults, but the QR code below is
        // still generated from AppUtils.getUserId().
        UserBean userBean = AppUtils.getCurrentUser();
        if (userBean != null) {
            // An empty avatar falls back to the default drawable, which is also the placeholder
            // while loading; CenterCrop followed by a dp_100 corner radius gives the rounded
            // avatar.
            ImageLoader.with(this)
                    .load(AppUtils.isEmptyString(userBean.getAvatar()) ? R.drawable.icon_default_avator : userBean.getAvatar())
                    .placeholder(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_100))))
                    .into(avatarView);
            // The display name falls back in order from name to mobile to the not-logged-in
            // string; for example, a user with an empty name but a mobile set shows the mobile.
            String name = "";
            if (!AppUtils.isEmptyString(userBean.getName())) {
                name = userBean.getName();
            } else if (!AppUtils.isEmptyString(userBean.getMobile())) {
                name = userBean.getMobile();
            } else {
                name = getString(R.string.common_no_login);
            }
            firstNameView.setText(name);
            // The user id is shown with a '#' prefix, so id 42 shows as #42.
            secondNameView.setText("#" + userBean.getId());
            String hash = "";
            // With no bound domain name the raw hash is shown; otherwise the domain name is
            // formatted into the my_hash string resource in its place.
            if (AppUtils.isEmptyString(userBean.getBindDomainName())) {
                hash = userBean.getHash();
            } else {
                hash = String.format(getString(R.string.my_hash), userBean.getBindDomainName());
            }
            numberView.setText(hash);
        }
        // Logo decoding and QR encoding run on an IO thread so the bitmap work stays off the main
        // thread; only onSuccess touches a view.
        PictureThreadUtils.executeByIo(new PictureThreadUtils.Task<Bitmap>() {
            @Override
            public Bitmap doInBackground() throws Throwable {
                QrCodeBean qrCodeBean = new QrCodeBean();
                qrCodeBean.setType(10);
                qrCodeBean.setVal(String.valueOf(AppUtils.getUserId()));
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_logo, null);
                // The payload is a QrCodeBean with type 10 and the current user id. It passes
                // through GsonFactory.getSingletonGson().z, then gets Base64 encoded, and the logo decoded above goes in
                // with the code.
                return CodeUtils.encodeQrCode(new String(SignUtils.base64Encode(GsonFactory.getSingletonGson().toJson(qrCodeBean)).getBytes(StandardCharsets.UTF_8)), 0.85f, 256,
                        new int[]{Color.parseColor("#ffffff"), Color.parseColor("#231e30")}, 1, bitmap);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess(Bitmap result) {
                qrCodeView.setImageBitmap(result);
            }

            // A cancelled or failed generation leaves qrCodeView unchanged and shows no message.
            @Override
            public void onFail(Throwable t) {

            }
        });
    }

    @Override
    public void initView() {
        avatarView = findViewById(R.id.iv_avatar);
        firstNameView = findViewById(R.id.tv_frist_name);
        secondNameView = findViewById(R.id.tv_second_name);
        numberView = findViewById(R.id.tv_number);
        qrCodeView = findViewById(R.id.iv_code);
        savePictureView = findViewById(R.id.tv_save_picture);
        channelShareView = findViewById(R.id.tv_channel_share);
        wxView = findViewById(R.id.tv_wx);
        qqView = findViewById(R.id.tv_qq);
        contentLayout = findViewById(R.id.sll_content);
        bottomLayout = findViewById(R.id.srl_bottom);
        // All four actions route to onClick, which tells them apart by comparing the clicked view
        // against these fields.
        setOnClickListener(savePictureView, channelShareView, wxView, qqView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs when the user comes back from a screen started with request code 1025; both storage
        // permissions are checked again and the result is reported by toast.
        if (requestCode == 1025) {
            if (XXPermissions.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE) && XXPermissions.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) { //用户已经在权限设置页授予了所需权限
                ToastUtils.show("用户已经在权限设置页授予了所需权限");
            } else {
                ToastUtils.show("用户没有在权限设置页授予权限");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == savePictureView) { //保存
            // If both permissions are already held, requestStoragePermission is called directly;
            // otherwise a confirm dialog explains the need first, and the request starts only if
            // the user confirms.
            if (XXPermissions.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestStoragePermission();
            } else {
                new ConfirmDialog.Builder(this).setText(getString(R.string.common_tips), getString(R.string.common_save_storage_permission_file), getString(R.string.vote_details_reject), getString(R.string.vote_details_agree))
                        .setConfirmColor(getResources().getColor(R.color.color_36DEFF))
                        .setContentCentered(true)
                        .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                requestStoragePermission();
                            }
                        }).show();
            }
        } else if (v == channelShareView) { //频道分享
            // bottomLayout is hidden before the capture and restored in the dialog's show
            // listener, so it stays hidden through both the capture and the file write.
            bottomLayout.setVisibility(View.GONE);
            final String localTempImgDir = "thImg";
            // The millisecond timestamp keeps each temp file name distinct, giving
            // thImg<millis>.jpg under the image path from PathUtil.
            final String localTempImgFileName = localTempImgDir + System.currentTimeMillis() + ".jpg";
            String savePath = PathUtil.getInstance().getImagePath() + localTempImgFileName;
            File file = new File(savePath);
            PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<Boolean>() {
                @Override
                public Boolean doInBackground() throws Throwable {
                    // The bitmap is written to the temp file here; the task's Boolean result is
                    // null and onSuccess never reads it.
                    Bitmap bitmap = ViewBitmapUtils.captureView(contentLayout, false);
                    BitMapUtil.saveBitmapFile(bitmap, file);
                    return null;
                }

                @Override
                public void onSuccess(Boolean result) {
                    // The dialog opens only after the file has been written, so the Uri points to
                    // a finished image.
                    new DaoShareDialogs.DaoShareDialog(HiMyQrcodeActivity.this)
                            .setImageUri(Uri.fromFile(file))
                            .setType(2)
                            .setOnShowListener(new BaseDialog.OnShowListener() {
                                @Override
                                public void onShow(BaseDialog dialog) {
                                    bottomLayout.setVisibility(View.VISIBLE);
                                }
                            })
                            .show();
                }
            });
        } else if (v == wxView) { //微信
            shareQrCode(SHARE_MEDIA.WEIXIN);
        } else if (v == qqView) { //QQ
            shareQrCode(SHARE_MEDIA.QQ);
        }
    }

    /**
     * 请求存储权限
     */
    private void requestStoragePermission() {
        // Both storage permissions are requested together; the callbacks either save the card or
        // report the outcome.
        XXPermissions.with(this).permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(@NonNull List<String> denied, boolean never) {
                        // When never is set, the denied list is handed to XXPermissions.startPermissionActivity; otherwise only a
                        // message is shown.
                        if (never) {
                            ToastUtils.show("被永久拒绝授权，请手动授予权限");
                            XXPermissions.startPermissionActivity(HiMyQrcodeActivity.this, denied);
                        } else {
                            ToastUtils.show("获取存储权限失败");
                        }
                    }

                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        // The card is captured with the flag set to true only when every requested
                        // permission was granted; a partial grant only shows a toast.
                        if (all) {
                            ViewBitmapUtils.captureView(contentLayout, true);
                        } else {
                            ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                        }
                    }
                });
    }

    /**
     * Shows a loading dialog, captures contentLayout on an IO thread, then passes the bitmap to
     * the social share SDK for the given platform.
     */
    private void shareQrCode(SHARE_MEDIA shareMedia) {
        showLoadingDialog();
        PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<Bitmap>() {
            @Override
            public Bitmap doInBackground() throws Throwable {
                return ViewBitmapUtils.captureView(contentLayout, false);
            }

            @Override
            public void onSuccess(Bitmap result) {
                hideLoadingDialog();
                // The loading dialog is dismissed first, so a null capture ends the flow with just
                // a toast.
                if (result == null) {
                    ToastUtils.show("获取图片失败");
                    return;
                }
                // The captured bitmap is wrapped as the share media and sent along with a fixed
                // text.
                UMImage image = new UMImage(HiMyQrcodeActivity.this, result);
                new ShareAction(HiMyQrcodeActivity.this)
                        .withText("你好")
                        .setPlatform(shareMedia)
                        .withMedia(image)
                        .share();
            }
        });
    }
}
