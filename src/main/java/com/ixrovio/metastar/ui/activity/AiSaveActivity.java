/*
 * Renders a shareable card for one AI bot, passed in as the serializable extra "bean", and saves
 * it as an image. initView binds the views. initData fills them: the cover and a rounded avatar
 * through Glide, the name and handle, tags, a type badge, sample questions, and a QR code of the
 * share link built on an IO thread. Tapping download checks storage permissions, explaining them
 * first in a confirm dialog when they are missing. Once every permission is granted, it saves the
 * whole scroll view through ViewBitmapUtils. A permanent refusal opens the permission settings
 * page, and the outcome is reported on return.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.toast.ToastUtils;
import com.king.zxing.util.CodeUtils;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.AiBotBean;

import app.base.BaseActivity;
import app.image.ImageLoader;
import app.ui.dialog.ConfirmDialog;
import app.util.AppUtils;
import app.util.ViewBitmapUtils;
import app.viewer.CornerConfig;

import java.util.List;

public class AiSaveActivity extends BaseActivity {

    private AiBotBean bot;
    private NestedScrollView scrollView;
    private ImageView picView;
    private TextView nameView;
    private ImageView typeIcon;
    private TextView labelView;
    private ImageView avatarView;
    private TextView robotNameView;
    private TextView aiteView;
    private TextView peopleCountView;
    private TextView descriptionView;
    private TextView questionView;
    private ShapeImageView qrCodeView;
    private TextView downloadView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_save;
    }

    @Override
    public void initView() {
        // initData reads bot without a null check, so the "bean" extra must be present.
        bot = (AiBotBean) getSerializable("bean");
        scrollView = findViewById(R.id.nsl_total_view);
        picView = (ImageView) findViewById(R.id.iv_pic);
        nameView = (TextView) findViewById(R.id.tv_name);
        typeIcon = (ImageView) findViewById(R.id.iv_type);
        labelView = (TextView) findViewById(R.id.tv_label);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        robotNameView = (TextView) findViewById(R.id.tv_rabot_name);
        aiteView = (TextView) findViewById(R.id.tv_rabot_aite);
        peopleCountView = (TextView) findViewById(R.id.tv_people_count);
        descriptionView = (TextView) findViewById(R.id.tv_description);
        questionView = (TextView) findViewById(R.id.tv_question);
        qrCodeView = (ShapeImageView) findViewById(R.id.iv_qrcode);
        downloadView = findViewById(R.id.tv_download);
        setOnClickListener(downloadView);
    }

    @Override
    public void initData() {
        // Rounds only the cover's two top corners, with a dp_15 radius.
        CornerConfig cornerConfig = new CornerConfig(getContext(), getResources().getDimension(R.dimen.dp_15));
        cornerConfig.setCorners(true, true, false, false);
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.image_loading_ic)
                .error(R.drawable.image_error_ic)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .transform(cornerConfig);
        ImageLoader.with(this).load(bot.getCover_img()).apply(options).into(picView);
        // CenterCrop fills the view first and then a dp_100 corner radius is applied, which gives
        // a circle for any avatar view no larger than twice that radius.
        ImageLoader.with(getContext())
                .load(bot.getIcon())
                .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_100))))
                .into(avatarView);
        nameView.setText(bot.getTitle());
        robotNameView.setText(bot.getNickname());
        // Falls back from domain name to hash to "@" plus the user name. For example, an empty
        // domain and an empty hash with user name neo show "@neo".
        String domainName = bot.getDomain_name();
        if (AppUtils.isEmptyString(domainName)) {
            domainName = bot.getHash();
        }
        if (AppUtils.isEmptyString(domainName)) {
            domainName = String.format("@%s", bot.getUser_name());
        }
        aiteView.setText(domainName);
        // Official bots get a VIP icon at position 2 of the text. Other bots get a transparent
        // drawable of the same dp_14 size, so the text sits in the same place either way.
        AppUtils.setDrawableSized(aiteView, 2, bot.isIs_official() ? R.mipmap.icon_vip : R.color.transparent, (int) getResources().getDimension(R.dimen.dp_14));
        peopleCountView.setText(bot.getAnswer_total());
        if (AppUtils.isEmptyString(bot.getDescri())) {
            descriptionView.setText("暂无元人说明");
        } else {
            descriptionView.setText(bot.getDescri());
        }
        // The tag line is hidden when the list is empty and otherwise shows the tags joined as
        // hashtags.
        List<String> tagList = bot.getTags();
        if (AppUtils.isEmptyList(tagList)) {
            labelView.setVisibility(View.GONE);
        } else {
            labelView.setVisibility(View.VISIBLE);
            labelView.setText(AppUtils.joinHashtags(tagList));
        }
        // Custom tag types 1 and 2 each show their own badge; any other value hides the badge.
        int tagType = bot.getCustom_tag_type();
        if (tagType == 1) {
            typeIcon.setVisibility(View.VISIBLE);
            typeIcon.setImageResource(R.mipmap.icon_ai_mianfei);
        } else if (tagType == 2) {
            typeIcon.setVisibility(View.VISIBLE);
            typeIcon.setImageResource(R.mipmap.icon_ai_xianmian);
        } else {
            typeIcon.setVisibility(View.GONE);
        }
        List<String> questionList = bot.getQuestion();
        if (!AppUtils.isEmptyList(questionList)) {
            // Every question ends with a newline, so the text carries a trailing one. With no
            // questions the view keeps its layout text.
            StringBuilder builder = new StringBuilder();
            for (String value : questionList) {
                builder.append(value).append("\n");
            }
            questionView.setText(builder.toString());
        }
        // The QR code is built only when a share link exists; otherwise the view keeps its layout
        // image.
        if (!AppUtils.isEmptyString(bot.getShare_sub_url())) {
            generateQrCode(bot.getShare_sub_url());
        }
    }

    /**
     * Builds a dp_156-sized QR bitmap of the link off the main thread, then sets it in onSuccess.
     * A null bitmap leaves the view unchanged.
     */
    private void generateQrCode(String link) {
        PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<Bitmap>() {
            @Override
            public Bitmap doInBackground() throws Throwable {
                return CodeUtils.createQRCode(link, (int) getResources().getDimension(R.dimen.dp_156));
            }

            @Override
            public void onSuccess(Bitmap result) {
                if (result != null) {
                    qrCodeView.setImageBitmap(result);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1025: returning from the permission settings page
        if (requestCode != 1025) {
            return;
        }
        if (XXPermissions.isGranted(this, "android.permission.READ_EXTERNAL_STORAGE")
                && XXPermissions.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ToastUtils.show("用户已经在权限设置页授予了所需权限");
        } else {
            ToastUtils.show("用户没有在权限设置页授予权限");
        }
    }

    @Override
    public void onClick(View view) {
        // When both permissions are already held, the request still goes through
        // requestStoragePermission so saving runs from its callback. Otherwise a dialog explains
        // why storage is needed, and the request is made only after the user agrees.
        if (view == downloadView) {
            if (XXPermissions.isGranted(this, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
                requestStoragePermission();
            } else {
                new ConfirmDialog.Builder(this)
                        .setText(getString(R.string.common_tips), getString(R.string.common_save_storage_permission_file), getString(R.string.vote_details_reject), getString(R.string.vote_details_agree))
                        .setConfirmColor(getResources().getColor(R.color.color_36DEFF))
                        .setContentCentered(true)
                        .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                requestStoragePermission();
                            }
                        }).show();
            }
        }
    }

    /**
     * Asks for read and write storage together. The card is saved only when all are granted;
     * partial grants and ordinary denials just toast. A permanent denial opens the permission
     * settings, and the return from that page is handled in onActivityResult.
     */
    private void requestStoragePermission() {
        XXPermissions.with(this)
                .permission("android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                        if (doNotAskAgain) {
                            ToastUtils.show("被永久拒绝授权，请手动授予权限");
                            XXPermissions.startPermissionActivity(AiSaveActivity.this, permissions);
                        } else {
                            ToastUtils.show("获取存储权限失败");
                        }
                    }

                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                        if (allGranted) {
                            ViewBitmapUtils.saveView(scrollView, true);
                        } else {
                            ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                        }
                    }
                });
    }
}
