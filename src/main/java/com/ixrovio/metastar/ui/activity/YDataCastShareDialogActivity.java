/*
 * Shows a full-screen share card for the cast data package passed in the "packageBean" extra, and
 * turns the card's content view into a bitmap for saving or sharing. bindData depends on
 * packageBean and the views set in initView, so it must run after it. It styles the card by source
 * and fills in tags, hash, description and cast time. onClick routes the five clickable views. The
 * background closes the screen, save asks for storage permission before rendering, and channel
 * share writes a JPEG on an IO thread before opening a share dialog. The two platform buttons
 * render the bitmap off the main thread and pass it to a ShareAction. onActivityResult reports the
 * outcome when the user returns from the permission settings page.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hyphenate.util.PathUtil;
import com.king.zxing.util.BitMapUtil;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.YDataCastPackageBean;

import app.base.BaseActivity;
import app.ui.dialog.DaoShareDialogs;
import app.util.AppUtils;
import app.util.ViewBitmapUtils;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.util.List;

public class YDataCastShareDialogActivity extends BaseActivity {


    private ImageView statusImage;
    private ShapeRelativeLayout shapeContentLayout;
    private TextView nameText, hashText;
    private LinearLayout tagLayout;
    private TextView introduceText, timeText;
    private TextView savePictureText, channelShareText, wxText, qqText;
    private RelativeLayout contentLayout, bgLayout;
    /**
     * Must be non-null before bindData runs, since every bind step reads a field from it.
     */
    private YDataCastPackageBean packageBean;


    @Override
    public int getLayoutId() {
        return R.layout.activity_cast_details_share_dialog;
    }

    @Override
    public void initView() {

        // Stretches the window to the whole screen so the background layout, whose click closes
        // the activity, can cover everything behind the card.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        packageBean = (YDataCastPackageBean) getSerializable("packageBean");
        shapeContentLayout = findViewById(R.id.srl_content);
        nameText = findViewById(R.id.tv_name);
        tagLayout = findViewById(R.id.ll_tag);
        hashText = findViewById(R.id.tv_hash);
        statusImage = findViewById(R.id.iv_status);
        introduceText = findViewById(R.id.tv_introduce);
        timeText = findViewById(R.id.tv_time);
        savePictureText = findViewById(R.id.tv_save_picture);
        channelShareText = findViewById(R.id.tv_channel_share);
        wxText = findViewById(R.id.tv_wx);
        qqText = findViewById(R.id.tv_qq);
        bgLayout = findViewById(R.id.rl_bg);
        contentLayout = findViewById(R.id.rl_content);
        // Only these five views get click handling, and onClick tells them apart by comparing view
        // identity.
        setOnClickListener(bgLayout, savePictureText, channelShareText, wxText, qqText);
    }

    @Override
    public void bindData() {
        nameText.setText(packageBean.getTitle());
        // The source value picks the card style below, and it is reused at the end to add the
        // rent-count line only for source 3.
        int source = packageBean.getSource();
        //2我想买 3我想租
        if (source == 2) {
            shapeContentLayout.getShapeDrawableBuilder().setGradientColors(getResources().getColor(R.color.color_1E563E), getResources().getColor(R.color.color_231E30)).intoBackground();
            statusImage.setVisibility(View.VISIBLE);
            statusImage.setImageResource(R.mipmap.icon_ydata_buyout_big);

        } else if (source == 3) {
            shapeContentLayout.getShapeDrawableBuilder().setGradientColors(getResources().getColor(R.color.color_0E798E), getResources().getColor(R.color.color_231E30)).intoBackground();
            statusImage.setVisibility(View.VISIBLE);
            statusImage.setImageResource(R.mipmap.icon_ydata_rent_big);

        } else {
            // Any other source uses the same color at both gradient stops, giving a flat
            // background, and removes the badge with GONE so it takes no space.
            shapeContentLayout.getShapeDrawableBuilder().setGradientColors(getResources().getColor(R.color.color_231E30), getResources().getColor(R.color.color_231E30)).intoBackground();
            statusImage.setVisibility(View.GONE);
        }

        //添加标签
        List<String> list = packageBean.getTags();
        if (!AppUtils.isEmptyList(list)) {
            // At most three tags are shown; for example, five tags become a subList of indexes 0
            // to 2.
            if (list.size() > 3) {
                list = list.subList(0, 3);
            }

            tagLayout.setVisibility(View.VISIBLE);
            // Cleared first so a repeated bind does not stack duplicate tag views.
            tagLayout.removeAllViews();

            for (String s : list) {
                View view = View.inflate(getContext(), R.layout.item_tag, null);
                ((TextView) view.findViewById(R.id.tv_tag)).setText(s);
                tagLayout.addView(view);
            }

        } else {
            tagLayout.setVisibility(View.GONE);
        }

        //数据包哈希
        if (!AppUtils.isEmptyString(packageBean.getHash())) {
            hashText.setText(packageBean.getHash());
            hashText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the hash row's space, so the views below stay in
            // place when there is no hash.
            hashText.setVisibility(View.INVISIBLE);
        }

        introduceText.setText(String.format(getString(R.string.ydata_describe), packageBean.getDescribe()));

        String time = String.format(getString(R.string.ydata_casting_time), packageBean.getProduce_time());
        if (source == 3) {
            // For rent packages a second line is appended, filling the rent-count format with
            // remaining uses then total uses, for example 3 and 10.
            time = time + "\n" + String.format(getString(R.string.ydata_rent_count), packageBean.getRemain_use_num(), packageBean.getTotal_use_num());
        }
        timeText.setText(time);
    }

    /**
     * Shows a progress dialog, renders contentLayout on an IO thread, then hides the dialog and
     * shares the image to the given platform. The false flag matches the channel-share path, while
     * the save path passes true.
     */
    private void shareToPlatform(final SHARE_MEDIA shareMedia) {
        showDialog();
        PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<Bitmap>() {

            @Override
            public Bitmap doInBackground() throws Throwable {
                return ViewBitmapUtils.viewToBitmap(contentLayout, false);
            }

            @Override
            public void onSuccess(Bitmap result) {
                hideDialog();
                // A null bitmap ends the flow with a toast, so no share is started without an
                // image.
                if (null == result) {
                    ToastUtils.show("获取图片失败");
                    return;
                }

                // The image wraps the in-memory bitmap, and this activity is the context for both
                // it and the ShareAction.
                UMImage img = new UMImage(YDataCastShareDialogActivity.this, result);
                ShareAction shareAction = new ShareAction(YDataCastShareDialogActivity.this).withText("你好").setPlatform(shareMedia).withMedia(img);
                shareAction.share();
            }
        });

    }

    /**
     * Requests both storage permissions. Only when all are granted is contentLayout rendered with
     * the true flag, which is how the save button produces its picture. A partial grant just shows
     * a toast.
     */
    private void requestStoragePermission() {
        //申请读写存储权限
        XXPermissions.with(this).permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions, boolean all) {
                        // The toast treats a true flag as permanent denial, so the user is sent to
                        // the permission settings page, and the return is handled in
                        // onActivityResult.
                        if (all) {
                            ToastUtils.show("被永久拒绝授权，请手动授予权限");
                            XXPermissions.startPermissionActivity(YDataCastShareDialogActivity.this, permissions);
                        } else {
                            ToastUtils.show("获取存储权限失败");
                        }
                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            ViewBitmapUtils.viewToBitmap(contentLayout, true);
                        } else {
                            ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        if (v == bgLayout) {
            finish();
        } else if (v == savePictureText) {
            //保存图片
            requestStoragePermission();
        } else if (v == channelShareText) {
            //渠道分享
            final String imgName = PathUtil.getInstance().getImagePath() + "thImg" + System.currentTimeMillis() + ".jpg";

            PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<Boolean>() {
                @Override
                public Boolean doInBackground() throws Throwable {
                    // Rendering and writing both run on the IO thread. The null return does not
                    // matter, because onSuccess only uses imgName.
                    BitMapUtil.saveBitmapFile(ViewBitmapUtils.viewToBitmap(contentLayout, false), new File(imgName));
                    return null;
                }

                @Override
                public void onSuccess(Boolean result) {
                    // After the file is written, the share dialog gets a file Uri for it with type
                    // 2, while the order screen opens the same dialog with type 1.
                    new DaoShareDialogs.DaoShareDialog(YDataCastShareDialogActivity.this).setImageUri(Uri.fromFile(new File(imgName))).setType(2).show();
                }
            });

        } else if (v == wxText) {
            shareToPlatform(SHARE_MEDIA.WEIXIN);
        } else if (v == qqText) {
            shareToPlatform(SHARE_MEDIA.QQ);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1025 is the request code this screen checks on return from the settings page. Both
        // permissions are re-checked because the user may have changed either one.
        if (requestCode == 1025) {
            if (XXPermissions.isGranted(this, "android.permission.READ_EXTERNAL_STORAGE") && XXPermissions.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                ToastUtils.show("用户已经在权限设置页授予了所需权限");
            } else {
                ToastUtils.show("用户没有在权限设置页授予权限");
            }
        }
    }

}
