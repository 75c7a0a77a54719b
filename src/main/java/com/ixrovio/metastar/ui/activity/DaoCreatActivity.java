/*
 * Screen for creating a DAO, with an optional category that sets its title, its template artwork
 * and the type it sends. Tapping the icon or cover area opens an image picker. The chosen file is
 * uploaded, and its relative URL is kept in avatarUrl or coverUrl while the full URL fills the
 * preview views. The name comes from an edit dialog, and the introduction is typed in with a live
 * count of characters left. The create button checks all four inputs and only then posts the
 * create request. On success it broadcasts a bus event, then closes the type-selection screen and
 * this one.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.ixrovio.metastar.api.DaoCreatApi;
import com.ixrovio.metastar.api.ImageApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.GuestBean;
import com.ixrovio.metastar.bean.ImageBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.views.RoundCircleImageView;

import app.base.BaseActivity;
import app.ui.common.ObjectCallback;
import app.image.ImageLoader;
import app.core.common.image.ImageRequestBuilder;
import app.manager.ActivityTracker;
import app.ui.dialog.DaoEditDialog;
import app.util.AppUtils;
import app.viewer.CornerConfig;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * Each image slot stays unset until its upload succeeds, so create can only get past validation
 * after both uploads have returned data.
 */
public class DaoCreatActivity extends BaseActivity {
    private ShapeRelativeLayout iconLayout;
    private RoundCircleImageView iconImage;
    private TextView iconSettingText;

    private ShapeRelativeLayout coverLayout;
    private ImageView coverImage;
    private TextView coverSettingText;

    private ShapeLinearLayout nameLayout;
    private TextView nameText;

    private EditText introEdit;
    private TextView introCountText;

    private ImageView templateImage;

    private ImageView bgImage;
    private ShapeTextView createButton;
    /**
     * Relative URL from a successful icon upload; it is null until then, and it is what the create
     * request sends as the icon.
     */
    private String avatarUrl;
    private String coverUrl;

    /**
     * Preview avatar beside creatorNameText; an icon upload fills it with the same image as
     * iconImage.
     */
    private RoundCircleImageView picImage;
    private TextView creatorNameText;

    /**
     * Category passed in under the "bean" extra; null means free creation, which uses the default
     * title, the default template image and type "0".
     */
    private CateBean cate;


    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_creat;
    }

    @Override
    public void initView() {
        // Read before initData runs, because the title, template and create request all branch on
        // whether it is null.
        cate = getSerializable("bean");
        iconLayout = findViewById(R.id.srl_dao_icon);
        iconImage = findViewById(R.id.iv_icon);
        iconSettingText = findViewById(R.id.tv_icon_setting);

        coverLayout = findViewById(R.id.srl_dao_cover);
        coverImage = findViewById(R.id.iv_dao_cover);
        coverSettingText = findViewById(R.id.tv_cover_setting);

        nameLayout = findViewById(R.id.sll_dao_name);
        nameText = findViewById(R.id.tv_dao_name);

        introEdit = findViewById(R.id.et_dao_introduction);
        introCountText = findViewById(R.id.tv_dao_introduction_count);

        bgImage = findViewById(R.id.iv_bg);
        createButton = findViewById(R.id.stv_creat);
        picImage = findViewById(R.id.civ_pic);
        creatorNameText = findViewById(R.id.tv_name);
        templateImage = findViewById(R.id.iv_templete);
        // Only afterTextChanged does any work; the count is refreshed after every edit.
        introEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text is also treated as empty if AppUtils.isEmptyString trims,
                // which its code here doesn't show, so only the empty case is certain.
                if (AppUtils.isEmptyString(s.toString())) {
                    introCountText.setText("500/500");
                } else {
                    // An empty introduction shows "500/500". Otherwise the count is characters left,
                    // e.g. 120 characters typed gives "380/500".
                    introCountText.setText(String.format("%d/500", 500 - s.toString().length()));
                }
            }
        });

        // These four views route to onClick; the introduction field and image previews have no
        // click handling.
        setOnClickListener(iconLayout, coverLayout, nameLayout, createButton);
    }

    @Override
    public void initData() {
        TitleBar titleBar = getTitleBar();
        // With no category the title falls back to the generic create string, otherwise the
        // category's own name.
        titleBar.setTitle(cate == null ? getString(R.string.dao_creat) : cate.getName());
        ImageRequestBuilder<Bitmap> asBitmap = ImageLoader.with(this).asBitmap();
        // The category icon is first loaded as a raw bitmap at Integer.MIN_VALUE size, which Glide
        // treats as the original size, so that its true aspect ratio can be measured.
        asBitmap.load(cate == null ? R.mipmap.icon_dao_free_creat : cate.getIcon_url()).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {

            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                // 获取图片的宽度和高度
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // 获取容器的宽度
                int containerWidth = AppUtils.getScreenWidth(DaoCreatActivity.this) * 5 / 6;
                int containerHeight = height * containerWidth / width;
                // 获取模板图片的布局参数
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getTemplateImage(DaoCreatActivity.this).getLayoutParams();
                // 设置布局参数的宽度和高度
                layoutParams.width = containerWidth;
                layoutParams.height = containerHeight;
                // The second load draws into the resized view in RGB_565 at original size with no
                // animation, and is cached on disk, so the repeat of the URL already fetched above
                // can be served from the cache.
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .placeholder(R.drawable.image_loading_ic)
                        .error(R.drawable.image_error_ic)
                        .dontAnimate();

                ImageLoader.with(DaoCreatActivity.this)
                        .applyDefaultRequestOptions(options)
                        .load(getCate(DaoCreatActivity.this) == null ? R.mipmap.icon_dao_free_creat : getCate(DaoCreatActivity.this).getIcon_url())
                        .into(getTemplateImage(DaoCreatActivity.this));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1120 is the icon picker and 1418 the cover picker; other codes, cancelled picks or
        // a null intent are ignored.
        if ((requestCode == 1418 || requestCode == 1120) && resultCode == RESULT_OK && data != null) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            // Only the first picked item is used, and an empty result does nothing.
            if (result.size() > 0) {
                LocalMedia media = result.get(0);
                File file;
                // The file is chosen in priority order: compressed output, then cropped output,
                // then the raw file. On Android Q and up the raw file is the copy at
                // getAndroidQToPath rather than getPath.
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
                // The request code is mapped to uploadImage's type: 1120 (icon) becomes 0, and
                // anything else that got here (1418, cover) becomes 1.
                uploadImage(file, requestCode == 1120 ? 0 : 1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == iconLayout) {
            // Icon and cover use different picker helpers, and their request codes must match the
            // ones checked in onActivityResult.
            AppUtils.openImageCropPicker(this, 1120);
        } else if (v == coverLayout) {
            AppUtils.openAvatarCropPicker(this, 0, 1418);
        } else if (v == nameLayout) {
            // Dialog type 12 is passed as given. Its callback expects a String and writes it to
            // both the name field and the creator-name preview.
            DaoEditDialog.DaoEditBuilder daoEditBuilder = new DaoEditDialog.DaoEditBuilder(this);
            daoEditBuilder.setType(12).setListener(new ObjectCallback() {
                @Override
                public void onObject(Object o) {
                    String str = (String) o;
                    nameText.setText(str);
                    creatorNameText.setText(str);
                }
            }).show();
        } else if (v == createButton) {
            // Checks run in order (name, icon, cover, introduction) and stop at the first empty
            // value, showing only that one hint.
            String name = nameText.getText().toString();
            if (AppUtils.isEmptyString(name)) {
                ToastUtils.show(getString(R.string.dao_manager_name_hint));
                return;
            }
            if (AppUtils.isEmptyString(avatarUrl)) {
                ToastUtils.show(R.string.dao_manager_avater_hint);
                return;
            }
            if (AppUtils.isEmptyString(coverUrl)) {
                ToastUtils.show(R.string.dao_manager_cover_image_hint);
                return;
            }
            String introduction = introEdit.getText().toString();
            if (AppUtils.isEmptyString(introduction)) {
                ToastUtils.show(R.string.dao_introduction_hint);
                return;
            }

            // The image URLs are not passed in, since createDao reads avatarUrl and coverUrl
            // straight from the fields.
            createDao(name, introduction);
        }
    }

    /**
     * 创建道
     */
    private void createDao(String daoName, String introduce) {
        showDialog();
        // A loading dialog is shown first, and both callbacks hide it before any other work. The
        // DAO type is "0" without a category, otherwise the category's value.
        EasyHttp.post(this)
                .api(new DaoCreatApi().setName(daoName)
                        .setIcon(avatarUrl)
                        .setCoverImage(coverUrl)
                        .setIntroduce(introduce)
                        .setDaoType(cate == null ? "0" : cate.getValue()))
                .request(new OnHttpListener<HttpData<GuestBean>>() {

                    @Override
                    public void onSucceed(HttpData<GuestBean> data) {
                        hideDialog();
                        ToastUtils.show(R.string.dao_create_success);
                        // Bus event type 41 tells other subscribers a DAO was created; the
                        // type-selection activity is then closed so that going back skips it.
                        BusBean busBean = new BusBean();
                        busBean.setType(41);
                        RxBus.getDefault().post(busBean);
                        ActivityTracker.getInstance().finishActivity(DaoSelectTypeActivity.class);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure the form stays open with its inputs kept, so the user can
                        // retry.
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }

                });
    }

    /**
     * 上传图片
     */
    private void uploadImage(File file, int type) {
        showDialog();
        // Type 0 fills the icon slots and type 1 the cover slots. Display uses the full URL, while
        // only the relative URL is stored for the create request.
        EasyHttp.post(this)
                .api(new ImageApi().setFile(file))
                .request(new OnUpdateListener<HttpData<ImageBean>>() {
                    @Override
                    public void onUpdateProgressChange(int i) {

                    }


                    @Override
                    public void onUpdateSuccess(HttpData<ImageBean> data) {
                        hideDialog();
                        // A null response just closes the dialog. A response with no data shows
                        // the server message and leaves the stored URLs as they were.
                        if (data != null) {
                            if (data.getData() != null) {
                                if (type == 0) {
                                    ImageLoader.with(DaoCreatActivity.this)
                                            .load(data.getData().getUrl())
                                            .into(getIconImage(DaoCreatActivity.this));
                                    // Storing the relative URL here is what later lets the icon
                                    // check in onClick pass; a second upload overwrites it.
                                    setAvatarUrl(DaoCreatActivity.this, data.getData().getRelative_url());
                                    getIconSettingText(DaoCreatActivity.this).setVisibility(View.GONE);
                                    getIconImage(DaoCreatActivity.this).setVisibility(View.VISIBLE);
                                    // The same icon also fills the creator preview avatar.
                                    ImageLoader.with(DaoCreatActivity.this)
                                            .load(data.getData().getUrl())
                                            .into(getPicImage(DaoCreatActivity.this));
                                } else if (type == 1) {
                                    ImageLoader.with(DaoCreatActivity.this)
                                            .load(data.getData().getUrl())
                                            .into(getCoverImage(DaoCreatActivity.this));
                                    // This stores the cover URL the create check needs. The
                                    // placeholder text is then swapped for the image.
                                    setCoverUrl(DaoCreatActivity.this, data.getData().getRelative_url());
                                    getCoverSettingText(DaoCreatActivity.this).setVisibility(View.GONE);
                                    getCoverImage(DaoCreatActivity.this).setVisibility(View.VISIBLE);
                                    // The background preview reuses the cover with a 20dp radius
                                    // on only the corner picked by the first CornerConfig flag,
                                    // and is decoded in ARGB_8888.
                                    CornerConfig cornerConfig = new CornerConfig(getContext(), getResources().getDimension(R.dimen.dp_20));
                                    cornerConfig.setCorners(true, false, false, false);
                                    RequestOptions options = new RequestOptions()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.image_loading_ic)
                                        .error(R.drawable.image_error_ic)
                                        .format(DecodeFormat.PREFER_ARGB_8888)
                                        .transform(cornerConfig);
                                    ImageLoader.with(DaoCreatActivity.this)
                                        .load(data.getData().getUrl())
                                        .apply(options)
                                        .into(getBgImage(DaoCreatActivity.this));
                                }
                            } else {
                                ToastUtils.show(data.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onUpdateFail(Exception e) {
                        hideDialog();
                        // The exception message is shown after a fixed upload-failed prefix.
                        ToastUtils.show("上传失败" + e.getMessage());
                    }
                });
    }

    /**
     * Static setter used from the upload callback; it returns the value it stored.
     */
    public static String setAvatarUrl(DaoCreatActivity activity, String avatarUrl) {
        activity.avatarUrl = avatarUrl;
        return avatarUrl;
    }

    public static String setCoverUrl(DaoCreatActivity activity, String coverUrl) {
        activity.coverUrl = coverUrl;
        return coverUrl;
    }

    /**
     * Static accessors hand callers the activity's private views and category; each reads the
     * field of the instance passed in.
     */
    public static TextView getNameText(DaoCreatActivity activity) {
        return activity.nameText;
    }

    public static TextView getIconSettingText(DaoCreatActivity activity) {
        return activity.iconSettingText;
    }

    public static TextView getCoverSettingText(DaoCreatActivity activity) {
        return activity.coverSettingText;
    }

    public static ImageView getCoverImage(DaoCreatActivity activity) {
        return activity.coverImage;
    }

    public static RoundCircleImageView getIconImage(DaoCreatActivity activity) {
        return activity.iconImage;
    }

    public static ImageView getBgImage(DaoCreatActivity activity) {
        return activity.bgImage;
    }

    public static RoundCircleImageView getPicImage(DaoCreatActivity activity) {
        return activity.picImage;
    }

    public static TextView getCreatorNameText(DaoCreatActivity activity) {
        return activity.creatorNameText;
    }

    public static ImageView getTemplateImage(DaoCreatActivity activity) {
        return activity.templateImage;
    }

    public static TextView getIntroCountText(DaoCreatActivity activity) {
        return activity.introCountText;
    }

    public static CateBean getCate(DaoCreatActivity activity) {
        return activity.cate;
    }
}
