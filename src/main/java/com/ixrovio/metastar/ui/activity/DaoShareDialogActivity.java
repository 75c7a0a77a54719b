/*
 * Shows a shared conversation (a list of YDataTalkBean in a ChatAdapter) under a title and
 * subtitle taken from the extras, and turns the scroll view's content into an image to save or
 * share. Tapping back or the background closes the screen. Save first requests storage permissions
 * and then captures the view. Channel share captures the view on an IO thread, writes it to a
 * timestamped jpg and opens DaoShareDialog with that file. The WeChat and QQ buttons capture the
 * view on an IO thread and send it through the UMeng ShareAction. Every capture goes through
 * getScrollView.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import com.hyphenate.util.PathUtil;
import com.king.zxing.util.BitMapUtil;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.YDataTalkBean;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;
import app.base.BaseActivity;
import app.adapter.ChatAdapter;
import app.ui.dialog.DaoShareDialogs;
import app.util.AppUtils;
import app.util.ViewBitmapUtils;

import java.io.File;
import java.util.List;

public class DaoShareDialogActivity extends BaseActivity {

    private NestedScrollView scrollView;
    private RelativeLayout rootLayout;
    private ImageView backView;
    /**
     * 保存图片
     */
    private TextView saveText;
    /**
     * 分享渠道
     */
    private TextView fxqdText;
    /**
     * 微信
     */
    private TextView wxShare;
    /**
     * QQ
     */
    private TextView qqShare;
    /**
     * Set from the "list" extra in initView; when it is null or empty, initData leaves the adapter
     * without data.
     */
    private List<YDataTalkBean>     talkList;
    private ChatAdapter             talkAdapter;


    /**
     * Static accessor so the anonymous permission and thread callbacks can reach the scroll view.
     */
    public static NestedScrollView getScrollView(DaoShareDialogActivity activity) {
        return activity.scrollView;
    }

    /**
     * 申请存储权限
     */
    private void requestStoragePermission() {
        // Both storage permissions are requested together, and the capture runs only when all of
        // them are granted.
        XXPermissions.with(this)
                .permission(
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {

                    // 权限被拒绝
                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        // A permanent denial opens the app's permission settings page. The user's
                        // choice there is checked again in onActivityResult under request code
                        // 1025.
                        if (doNotAskAgain) {
                            ToastUtils.show("被永久拒绝授权，请手动授予权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(DaoShareDialogActivity.this, permissions);
                        } else {
                            ToastUtils.show("获取存储权限失败");
                        }
                    }

                    // 权限已授予
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            // Here the capture flag is true and the return value is ignored. The
                            // share paths pass false and use the returned bitmap themselves.
                            ViewBitmapUtils.captureView(getScrollView(DaoShareDialogActivity.this), true);
                        } else {
                            ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                        }
                    }
                });
    }

    /**
     * 分享至微信或QQ
     */
    private void shareToPlatform(SHARE_MEDIA platform) {
        // The loading dialog stays up while the capture runs on an IO thread, and onSuccess hides
        // it.
        showDialog();
        PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<Bitmap>() {
            @Override
            public Bitmap doInBackground() throws Throwable {
                return ViewBitmapUtils.captureView(getScrollView(DaoShareDialogActivity.this), false);
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                hideDialog();
                // A null capture shows a toast and nothing is shared.
                if (bitmap == null) {
                    ToastUtils.show("获取图片失败");
                    return;
                }
                UMImage image = new UMImage(DaoShareDialogActivity.this, bitmap);
                // Sends the fixed text "你好" together with the captured image to the given
                // platform.
                new com.umeng.socialize.ShareAction(DaoShareDialogActivity.this).withText("你好")
                        .setPlatform(platform)
                        .withMedia(image)
                        .share();
            }
        });

    }

    @Override
    public void initData() {
        // Data is set only when the list has items.
        if (!AppUtils.isEmptyList(talkList)) {
            talkAdapter.setData(talkList);
        }
    }

    @Override
    public void initView() {
        // Forces the window to fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The extra must be a List of YDataTalkBean; the element type is not checked at runtime,
        // only the cast to List.
        talkList = (List<YDataTalkBean>) getSerializable("list");
        String title = getString("title");
        String subTitle = getString("sub_title");

        scrollView = findViewById(R.id.nsv_share);
        rootLayout = findViewById(R.id.rl_bg);
        backView = findViewById(R.id.iv_back);
        TextView titleText = findViewById(R.id.tv_title);
        TextView subTitleText = findViewById(R.id.tv_sub_title);
        titleText.setText(title);
        subTitleText.setText(subTitle);
        RecyclerView recyclerView = findViewById(R.id.rv_talk);
        saveText = findViewById(R.id.tv_save_picture);
        fxqdText = findViewById(R.id.tv_channel_share);
        wxShare = findViewById(R.id.tv_wx);
        qqShare = findViewById(R.id.tv_qq);

        // The adapter is kept in talkAdapter so that initData can fill it.
        recyclerView.setAdapter(talkAdapter = new ChatAdapter(this));

        // rootLayout is included so a tap on the background closes the screen, just like back.
        setOnClickListener(backView, rootLayout, saveText, fxqdText, wxShare, qqShare);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_share_dialog;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1025 rechecks both storage permissions after the user returns from the
        // settings page.
        if (requestCode == 1025) {
            if (XXPermissions.isGranted(this, "android.permission.READ_EXTERNAL_STORAGE")
                    && XXPermissions.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                ToastUtils.show("用户已经在权限设置页授予了所需权限");
            } else {
                ToastUtils.show("用户没有在权限设置页授予权限");
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == backView || view == rootLayout) {
            finish();
        } else if (view == saveText) {
            requestStoragePermission();
        } else if (view == fxqdText) {
            // 生成图片
            String shareImagePath = PathUtil.getInstance().getImagePath() + "thImg" + System.currentTimeMillis() + ".jpg";
            PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<Boolean>() {
                @Override
                public Boolean doInBackground() throws Throwable {
                    Bitmap bitmap = ViewBitmapUtils.captureView(getScrollView(DaoShareDialogActivity.this), false);
                    BitMapUtil.saveBitmapFile(bitmap, new File(shareImagePath));
                    // The Boolean result is not used; onSuccess opens the dialog with the file's
                    // Uri.
                    return null;
                }

                @Override
                public void onSuccess(Boolean result) {
                    // 打开对话框
                    new DaoShareDialogs.DaoShareDialog(DaoShareDialogActivity.this)
                            .setImageUri(Uri.fromFile(new File(shareImagePath)))
                            .setType(2)
                            .show();
                }
            });
        } else if (view == wxShare) {
            // WeChat and QQ both go through shareToPlatform and differ only in the platform
            // constant.
            shareToPlatform(SHARE_MEDIA.WEIXIN);
        } else if (view == qqShare) {
            shareToPlatform(SHARE_MEDIA.QQ);
        }
    }

}
