/*
 * Builds a community invitation poster from the bean passed as "leftBean": avatar, name,
 * introduction and a QR code of the share URL. The QR code is generated on an IO thread with a
 * logo embedded, and a loading dialog stays up until it arrives. Saving first requests both
 * storage permissions and then renders the content layout. Sharing renders the same layout off the
 * main thread and sends it through a UMeng ShareAction to WeChat or QQ. After a permanent denial
 * the settings page is opened, and onActivityResult only reports the outcome.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.king.zxing.util.CodeUtils;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoCommunityLeftBean;
import com.ixrovio.metastar.views.RoundCircleImageView;

import app.base.BaseActivity;
import app.image.ImageLoader;
import app.util.AppUtils;
import app.util.ViewBitmapUtils;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;

import java.util.List;

/**
 * 道组织海报邀请页
 */
public class DaoPosterInvitationActivity extends BaseActivity {
    /**
     * Set in initView from the "leftBean" extra and read without a null check in initData.
     */
    private DaoCommunityLeftBean communityBean;
    private LinearLayout savePictureLayout, wechatLayout, qqLayout;
    private RoundCircleImageView avatarImage;
    private TextView nameText, introText;
    private ImageView qrCodeImage;
    /**
     * The poster region: both the save and share paths render this view to a bitmap, so only what
     * it contains ends up in the image.
     */
    private RelativeLayout contentLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_poster_invitation;
    }

    @Override
    public void initData() {
        //头像
        ImageLoader.with(this).load(communityBean.getDao_icon()).placeholder(R.drawable.icon_default_avator).error(R.drawable.icon_default_avator).into(avatarImage);
        //名称
        nameText.setText(communityBean.getDao_name());
        //简介
        introText.setText(communityBean.getIntroduce());
        //二维码
        if (!AppUtils.isEmptyString(communityBean.getShare_url())) {
            // A QR code is generated only for a non-empty share URL; otherwise the static
            // placeholder icon stays.
            loadQrCode(communityBean.getShare_url());
        } else {
            qrCodeImage.setImageResource(R.drawable.icon_qrcode);
        }
    }

    @Override
    public void initView() {
        communityBean = (DaoCommunityLeftBean) getExtra("leftBean");
        //找控件
        //上部
        contentLayout = findViewById(R.id.rl_content);//内容层
        avatarImage = findViewById(R.id.iv_pic);//头像
        nameText = findViewById(R.id.tv_name);//名称
        introText = findViewById(R.id.tv_introduction);//简介
        qrCodeImage = findViewById(R.id.iv_erweima);//二维码

        //下部
        savePictureLayout = findViewById(R.id.ll_save_picture);//保存到相册
        wechatLayout = findViewById(R.id.ll_wx);//微信
        qqLayout = findViewById(R.id.ll_qq);//QQ
        //找控件end
        //绑定监听事件
        setOnClickListener(savePictureLayout, wechatLayout, qqLayout);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return with request code 1025 this re-checks both storage permissions and only shows
        // a toast. Nothing is saved here, so the user must tap save again.
        if (requestCode == 1025) {
            //如果已经授权了
            if (com.hjq.permissions.XXPermissions.isGranted(this, "android.permission.READ_EXTERNAL_STORAGE")
                    && com.hjq.permissions.XXPermissions.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                ToastUtils.show("用户已经在权限设置页授予了所需权限");
            } else {
                ToastUtils.show("用户没有在权限设置页授予权限");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == savePictureLayout) {//保存到相册
            requestStoragePermission();
        } else if (v == wechatLayout) {//微信
            share5(SHARE_MEDIA.WEIXIN);
        } else if (v == qqLayout) {//QQ
            share5(SHARE_MEDIA.QQ);
        }
    }

    /**
     * 加载二维码
     *
     * @param qrContent 二维码内容
     */
    private void loadQrCode(String qrContent) {
        showDialog();//显示加载弹窗
        // The dialog shown above is hidden in onSuccess, and the logo decoding and QR encoding run
        // off the main thread.
        PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<Bitmap>() {

            @Override
            public Bitmap doInBackground() throws Throwable {
                Bitmap qrLogoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_logo, null);
                // The QR bitmap's side is the screen width in pixels, with the decoded logo placed
                // on it.
                return CodeUtils.createQRCode(qrContent, AppUtils.getScreenWidth(DaoPosterInvitationActivity.this), qrLogoBitmap);
            }

            @Override
            public void onSuccess(Bitmap result) {
                hideDialog();//隐藏加载弹窗
                // A null bitmap falls back to the same placeholder used when there is no share
                // URL.
                if (result != null) {
                    qrCodeImage.setImageBitmap(result);
                } else {
                    qrCodeImage.setImageResource(R.drawable.icon_qrcode);
                }
            }
        });
    }

    /**
     * 请求存储权限
     */
    private void requestStoragePermission() {
        // Both permissions are requested together, and onGranted treats the request as successful
        // only when all of them are granted.
        com.hjq.permissions.XXPermissions.with(this)
                .permission("android.permission.READ_EXTERNAL_STORAGE"
                        , "android.permission.WRITE_EXTERNAL_STORAGE"
                )
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean all) {
                        // When all is true the denial is treated as permanent and the settings
                        // page is opened. The result comes back through onActivityResult.
                        if (all) {
                            ToastUtils.show("被永久拒绝授权，请手动授予权限");
                            com.hjq.permissions.XXPermissions.startPermissionActivity(DaoPosterInvitationActivity.this, permissions);
                        } else {
                            ToastUtils.show("获取存储权限失败");
                        }
                    }

                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        if (all) {
                            // Renders the poster with flag true, unlike the share path's false,
                            // and only after every requested permission is granted.
                            ViewBitmapUtils.viewToBitmap(contentLayout, true);
                        } else {
                            ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                        }
                    }
                });
    }

    /**
     * 分享海报图片
     *
     * @param platform 分享平台
     */
    private void share5(SHARE_MEDIA platform) {
        // Called with type 1 before every share, whichever platform was chosen.
        AppUtils.queryRecordType(this, 1);
        showDialog();//显示加载弹窗
        PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<Bitmap>() {

            @Override
            public Bitmap doInBackground() throws Throwable {
                // Renders the same contentLayout the user sees, so the shared image matches the
                // on-screen poster.
                return ViewBitmapUtils.viewToBitmap(contentLayout, false);
            }

            @Override
            public void onSuccess(Bitmap result) {
                hideDialog();//隐藏加载弹窗
                // The dialog is already hidden at this point, so a failed render still dismisses
                // it before the toast and early return.
                if (result == null) {
                    ToastUtils.show("获取图片失败");
                    return;
                }
                UMImage umImage = new UMImage(DaoPosterInvitationActivity.this, result);
                // Sends the fixed text "你好" together with the poster image to the platform chosen
                // in onClick.
                new ShareAction(DaoPosterInvitationActivity.this).withText("你好").setPlatform(platform).withMedia(umImage).share();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases UMShareAPI resources tied to this activity once it is destroyed.
        UMShareAPI.get(this).release();
    }
}
