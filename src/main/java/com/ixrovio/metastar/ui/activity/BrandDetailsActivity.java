/*
 * Shows the detail page of one work, identified by the "id" launch parameter. It posts
 * WorkDetailsApi and fills tags, badge, location, hot-value progress, title, logo, creator and
 * story images from the returned HomeDetailsBean. The media area is decided twice: initView uses
 * the "file_type" parameter to set up the 3D renderer or the Lottie view, and showDetails uses the
 * bean's type to download and unzip a model, stream a Lottie animation or load a cover image.
 * detailsBean stays null until the first successful load, and the share and location actions check
 * it first. Buy-now fetches a mineral list and opens a selection dialog, while the share dialog
 * sends a web card through ShareAction.
 */
package com.ixrovio.metastar.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.HttpMethod;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.MineralApi;
import com.ixrovio.metastar.api.WorkDetailsApi;
import com.ixrovio.metastar.bean.HomeDetailsBean;
import com.ixrovio.metastar.bean.MineralBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.views.AVLoadingIndicatorView;
import com.ixrovio.metastar.views.HorProgressView;
import com.ixrovio.metastar.views.SquareLottieView;
import com.ixrovio.metastar.views.SquareSurefaceView;
import com.ixrovio.metastar.views.StatusLayout;
import com.ixrovio.metastar.views.autotext.AutoFitTextView;

import app.ui.common.StatusLayoutHost;
import app.base.BaseActivity;
import app.image.ImageLoader;
import app.ui.dialog.MineralSelectDialogs;
import app.ui.dialog.ShareDialogs;
import app.util.AppUtils;
import app.util.CacheUtils;
import app.util.ZipUtils;
import app.viewer.CustomViewer;
import app.viewer.autofit.AutoFitHelper;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;

public class BrandDetailsActivity extends BaseActivity implements StatusLayoutHost {

    private SmartRefreshLayout refreshLayout;
    private ImageView ivBack;
    private ImageView ivShare;
    private TextView tvBuyNow;
    private StatusLayout statusLayout;
    private RelativeLayout rlPay;
    private LinearLayout llTag, llStory;
    /**
     * Set only by showDetails after a successful response and null before that. This is why
     * onClick checks it before sharing or opening the map, and why loadCoverImage and the download
     * callbacks, which run only after showDetails has assigned it, read it directly.
     */
    private HomeDetailsBean detailsBean;
    private ImageView ivDetails;
    private TextView tvTotalCount;
    private TextView tvCompanyName;
    private ImageView ivCompanyName;
    private TextView tvLocation;
    private TextView tvProgress;
    private AutoFitTextView tvName;
    private HorProgressView horProgressView;
    private ImageView ivWorkType;
    private AVLoadingIndicatorView avLoading;
    private SquareSurefaceView surfaceView;
    /**
     * Created in initView only when the "file_type" parameter is 4 and null otherwise, so the
     * lifecycle overrides check it before forwarding pause, resume and destroy.
     */
    private CustomViewer modelRenderer;
    private SquareLottieView lottieView;
    /**
     * Read once from the "id" launch parameter. The details request uses it, and so does the
     * buy-now dialog, which receives it as its target id.
     */
    private long workId;

    /**
     * Reports each share stage, including the failure message, through ToastUtils.show.
     */
    private final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            ToastUtils.show("分享开始");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.show("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.show("分享失败，失败原因：" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.show("分享取消");
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_brand_details;
    }

    /**
     * Reads the launch parameters, binds the views and wires the listeners. The media setup at the
     * end depends on "file_type": 4 creates the renderer and attaches it to the surface, 5 shows
     * only the Lottie view, and any other value hides both, leaving the image area. With 4, the
     * surface itself is made visible later by loadModel.
     */
    @Override
    public void initView() {
        workId = getLongParam("id");
        int fileType = getIntParam("file_type");
        refreshLayout = findViewById(R.id.srf_community);
        ivBack = findViewById(R.id.iv_back);
        ivShare = findViewById(R.id.iv_share);
        ivDetails = findViewById(R.id.iv_details);
        tvName = findViewById(R.id.tv_name);
        tvTotalCount = findViewById(R.id.tv_totle_count);
        ivCompanyName = findViewById(R.id.iv_company_name);
        tvCompanyName = findViewById(R.id.tv_company_name);
        tvBuyNow = findViewById(R.id.tv_buynow);
        llStory = findViewById(R.id.ll_story);
        statusLayout = findViewById(R.id.sl_details);
        rlPay = findViewById(R.id.rl_pay);
        llTag = findViewById(R.id.ll_tag);
        avLoading = findViewById(R.id.av_loading);
        surfaceView = findViewById(R.id.surface);
        lottieView = findViewById(R.id.slv_details);
        ivWorkType = findViewById(R.id.iv_work_type);
        tvLocation = findViewById(R.id.tv_location);
        horProgressView = findViewById(R.id.hpv_assist);
        tvProgress = findViewById(R.id.tv_progress);

        // Only pull-to-refresh is used, and each pull reruns loadData, which rebuilds the whole
        // page from a fresh response.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
        // All four views are handled by the single onClick override below, which tells them apart
        // by object identity.
        setClickListeners(ivBack, ivShare, tvBuyNow, tvLocation);

        AutoFitHelper.attach(tvName);
        tvName.setOnTextSizeChangeListener(new AutoFitTextView.OnTextSizeChangeListener() {
            @Override
            public void onTextSizeChange(float oldTextSize, float newTextSize) {
                // The check uses the size before the change, so the dp_4 top margin is applied
                // whenever a resize starts from 50 or below. This listener never removes that
                // margin again.
                if (oldTextSize <= 50f) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvName.getLayoutParams();
                    layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.dp_4), 0, 0);
                    tvName.setLayoutParams(layoutParams);
                }
            }
        });
        if (fileType == 4) {
            lottieView.setVisibility(View.GONE);
            modelRenderer = new CustomViewer();
            modelRenderer.loadEntity();
            modelRenderer.setSurfaceView(surfaceView);
        } else if (fileType == 5) {
            lottieView.setVisibility(View.VISIBLE);
            surfaceView.setVisibility(View.GONE);
        } else {
            lottieView.setVisibility(View.GONE);
            surfaceView.setVisibility(View.GONE);
        }

    }

    /**
     * Requests the details for workId. A success with data shows the pay bar, hides the status
     * overlay and fills the page. A null result or null data hides the pay bar and calls
     * showContent. Both callbacks end the refresh animation, so a pull never stays spinning.
     */
    public void loadData() {
        refreshLayout.resetNoMoreData();
        EasyHttp.post(this).api(new WorkDetailsApi().setId(workId)).request(new OnHttpListener<HttpData<HomeDetailsBean>>() {
            @Override
            public void onSucceed(HttpData<HomeDetailsBean> result) {
                refreshLayout.finishRefresh();
                if (result != null && result.getData() != null) {
                    rlPay.setVisibility(View.VISIBLE);
                    hideStatusLayout();
                    showDetails(result.getData());
                } else {
                    rlPay.setVisibility(View.GONE);
                    showContent();
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
                refreshLayout.finishRefresh();
                rlPay.setVisibility(View.GONE);
                // On failure the status layout gets a retry handler that calls loadData again, so
                // every retry goes through the same success and failure handling.
                showLoadingStatus(new StatusLayout.OnRetryListener() {
                    @Override
                    public void onRetry(StatusLayout layout) {
                        loadData();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == ivBack) {
            finish();
        } else if (view == ivShare) {
            // Sharing needs the loaded bean for its URL, title and images, so before the first
            // successful load a toast is shown instead of the dialog.
            if (detailsBean == null) {
                ToastUtils.show(R.string.community_details_no_complete);
                return;
            }
            new ShareDialogs.ShareDialog(this).setListener(new ShareDialogs.OnShareSelectListener() {
                @Override
                public void onSelect(int position) {
                    shareContent(position);
                }
            }).show();
        } else if (view == tvBuyNow) {
            // The loading indicator shown here is hidden by loadMinerals in both its success and
            // failure callbacks.
            showLoading();
            loadMinerals(workId);
        } else if (view == tvLocation) {
            // The map needs both coordinates. When either is empty, or the bean is not loaded yet,
            // the click is ignored without feedback.
            if (detailsBean == null || AppUtils.isEmptyString(detailsBean.getLat()) || AppUtils.isEmptyString(detailsBean.getLng())) {
                return;
            }
            // The map receives the first detail image, or the cover image when the detail list is
            // empty.
            List<String> list = detailsBean.getDetail_img();
            AppUtils.openMap(this, AppUtils.isEmptyList(list) ? detailsBean.getCover_image() : list.get(0), detailsBean.getLat(), detailsBean.getLng(), detailsBean.getAddress());
        }
    }

    /**
     * Posts MineralApi with item type id 10. The workId parameter is not part of that request; it
     * is handed to the dialog as its target id. A null result or an empty list shows the no-data
     * toast instead of opening the dialog.
     */
    private void loadMinerals(long workId) {
        EasyHttp.post(this).api(new MineralApi().setItemTypeId(10)).request(new OnHttpListener<HttpData<List<MineralBean>>>() {
            @Override
            public void onSucceed(HttpData<List<MineralBean>> result) {
                hideLoading();
                if (result == null || AppUtils.isEmptyList(result.getData())) {
                    ToastUtils.show(R.string.status_layout_no_data);
                } else {
                    new MineralSelectDialogs.MineralSelectBuilder(BrandDetailsActivity.this)
                            .setData(result.getData())
                            .setTargetId(workId)
                            .show();
                }
            }

            @Override
            public void onFail(Exception e) {
                hideLoading();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * Builds a web share card from the bean. The title falls back to getTitle when share_title is
     * empty. The thumbnail tries share_icon first, then the first detail image if it exists and is
     * non-empty, then the cover image. The bundled logo drawable is used only when all of these
     * are empty. Example: with no share icon and detail images ["", "b"], the first entry is
     * empty, so the cover image is chosen.
     */
    private void shareContent(int platform) {
        // 创建UMWeb网页资源链接
        UMWeb umWeb = new UMWeb(detailsBean.getShare_url());
        // 设置网页标题和内容描述
        umWeb.setTitle(AppUtils.isEmptyString(detailsBean.getShare_title()) ? detailsBean.getTitle() : detailsBean.getShare_title());
        // 设置缩略图
        String imgPath;
        if (!AppUtils.isEmptyString(detailsBean.getShare_icon())) {
            imgPath = detailsBean.getShare_icon();
        } else if (!AppUtils.isEmptyList(detailsBean.getDetail_img()) && !AppUtils.isEmptyString(detailsBean.getDetail_img().get(0))) {
            imgPath = detailsBean.getDetail_img().get(0);
        } else {
            imgPath = detailsBean.getCover_image();
        }
        if (AppUtils.isEmptyString(imgPath)) {
            umWeb.setThumb(new UMImage(this, R.drawable.icon_logo));
        } else {
            umWeb.setThumb(new UMImage(this, imgPath));
        }
        // An empty share description is replaced by the order_details_share_descri string
        // resource.
        umWeb.setDescription(AppUtils.isEmptyString(detailsBean.getShare_descri()) ? getResources().getString(R.string.order_details_share_descri) : detailsBean.getShare_descri());
        SHARE_MEDIA share_media;
        // Maps the dialog position to a platform: 0 to SHARE_MEDIA.QQ, 1 to SHARE_MEDIA.WEIXIN,
        // and any other position to SHARE_MEDIA.WEIXIN_CIRCLE.
        if (platform == 0) {
            share_media = SHARE_MEDIA.QQ;
        } else if (platform == 1) {
            share_media = SHARE_MEDIA.WEIXIN;
        } else {
            share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
        }
        // Progress and results come back through shareListener, which only shows toasts.
        new ShareAction(this).withMedia(umWeb)
                .setPlatform(share_media)//传入平台
                .setCallback(shareListener)//回调监听器
                .share();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The renderer exists only when the "file_type" parameter was 4. The share API instance
        // for this activity is released after it.
        if (modelRenderer != null) {
            modelRenderer.onDestroy();
        }
        // 释放UMShareAPI对象
        UMShareAPI.get(this).release();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (modelRenderer != null) {
            modelRenderer.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (modelRenderer != null) {
            modelRenderer.onResume();
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * Stores the bean, then chooses the media by the bean's type. Type 4 resolves a 3D model from
     * the cache or by download, type 5 loads a Lottie composition from the file URL, and any other
     * type loads the cover image. The remaining steps fill the text, tags, badge and story images
     * for every type. The tag and story containers are cleared before refilling, so a refresh does
     * not add duplicate rows.
     */
    private void showDetails(HomeDetailsBean detailsBean) {
        this.detailsBean = detailsBean;
        if (detailsBean.getType() == 4) {
            //文件下载地址，下载后的压缩包和解压地址
            String fileUrl = detailsBean.getMulti_format_file();
            String rootCache = CacheUtils.getCacheRoot(this);
            // Example: a file URL whose last segment is model.zip gives cacheFile
            // <root>/zip/model.zip, and the line below gives cacheFolder <root>/unzip/model.
            String cacheFile = rootCache + "/zip/" + fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
            // Requires a dot after at least one character of the last path segment. A segment with
            // no dot, or one such as ".zip" that starts with the dot, fails this check, shows the
            // load-failure toast and falls back to the cover image.
            if (fileUrl.lastIndexOf(".") > fileUrl.lastIndexOf("/") + 1) {
                String cacheFolder = rootCache + "/unzip/" + fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.lastIndexOf("."));
                // A non-empty unzip folder left by an earlier run is reused without downloading. A
                // missing or empty folder triggers a fresh download into the zip path.
                if (CacheUtils.isDirExists(cacheFolder)) {
                    List<File> list = CacheUtils.listFiles(cacheFolder);
                    if (!AppUtils.isEmptyList(list)) {
                        loadModel(list);
                    } else {
                        downloadModel(fileUrl, cacheFile, cacheFolder);
                    }
                } else {
                    downloadModel(fileUrl, cacheFile, cacheFolder);
                }
            } else {
                ToastUtils.show(R.string.treasure_cave_load3d_fail);
                loadCoverImage();
            }
        } else if (detailsBean.getType() == 5) {
            // The composition is fetched asynchronously. The view is filled and started only in
            // the result callback, so nothing plays until it arrives.
            LottieCompositionFactory.fromUrl(this, detailsBean.getMulti_format_file()).addListener(new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition composition) {
                    lottieView.setComposition(composition);
                    lottieView.playAnimation();
                }
            });
        } else {
            loadCoverImage();
        }
        List<String> tmpList = detailsBean.getTags();
        if (!AppUtils.isEmptyList(tmpList)) {
            // At most the first two tags are shown. subList returns a view of the bean's list, and
            // that view is only read here.
            if (tmpList.size() > 2) {
                tmpList = tmpList.subList(0, 2);
            }
            llTag.setVisibility(View.VISIBLE);
            llTag.removeAllViews();
            for (String str : tmpList) {
                View view = View.inflate(getContext(), R.layout.item_tag, null);
                TextView tvTag = view.findViewById(R.id.tv_tag);
                tvTag.setText(str);
                llTag.addView(view);
            }
        } else {
            llTag.setVisibility(View.GONE);
        }

        // Picks the badge icon for pattern values 2 to 7. Any other value, including 0 or 1, gets
        // the default icon.
        int pattern = detailsBean.getPattern();
        if(pattern == 2){
            ivWorkType.setImageResource(R.mipmap.icon_xp);
        }else if(pattern == 3){
            ivWorkType.setImageResource(R.mipmap.icon_xk);
        }else if(pattern == 4){
            ivWorkType.setImageResource(R.mipmap.icon_cl2);
        }else if(pattern == 5){
            ivWorkType.setImageResource(R.mipmap.icon_pf01);
        }else if(pattern == 6){
            ivWorkType.setImageResource(R.mipmap.icon_fc01);
        }else if(pattern == 7){
            ivWorkType.setImageResource(R.mipmap.icon_business_card);
        }else {
            ivWorkType.setImageResource(R.mipmap.icon_cp);
        }

        if (AppUtils.isEmptyString(detailsBean.getAddress())) {
            tvLocation.setVisibility(View.GONE);
        } else {
            tvLocation.setVisibility(View.VISIBLE);
            tvLocation.setText(detailsBean.getAddress());
        }
        // Shows the hot value as "current/total"; for example, 30 and 100 give "30/100". The bar
        // uses the same pair as its progress and max, with its own text hidden.
        tvProgress.setText(detailsBean.getHot_value() + "/" + detailsBean.getTotal_hot_value());
        horProgressView.setShowText(false);
        horProgressView.setMax(detailsBean.getTotal_hot_value());
        horProgressView.setProgress(detailsBean.getHot_value());
        tvName.setText(detailsBean.getTitle());
        // The circulation count is formatted into the home_count1 string resource.
        tvTotalCount.setText(String.format(getString(R.string.home_count1), detailsBean.getCirculation()));
        ImageLoader.with(this).load(detailsBean.getLogo())
                .placeholder(R.drawable.image_loading_ic).error(R.drawable.image_error_ic)
                .into(ivCompanyName);
        // Each content entry becomes one image row. A null or empty list hides the story section
        // entirely.
        List<String> imgList = detailsBean.getContent();
        if (AppUtils.isEmptyList(imgList)) {
            llStory.setVisibility(View.GONE);
        } else {
            llStory.setVisibility(View.VISIBLE);
            llStory.removeAllViews();
            for (String imagePath : imgList) {
                View view = View.inflate(this, R.layout.item_img, null);
                ImageView ivStory = view.findViewById(R.id.iv_story);
                // The bitmap is loaded at its original size only to read its dimensions. The row
                // is then sized, and the same path is loaded again into ivStory with RGB_565
                // decoding and the loading and error drawables.
                ImageLoader.with(this).asBitmap().load(imagePath).into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Scale the story image to the screen width, keeping its aspect ratio
                        int imgWidth = resource.getWidth();
                        int imgHeight = resource.getHeight();
                        int width = (int) (AppUtils.getScreenWidth(BrandDetailsActivity.this) - getResources().getDimension(R.dimen.dp_72));
                        // Multiplying before dividing keeps integer precision. For example, a
                        // 1200x800 image with a target width of 864 px gives 800*864/1200 = 576 px
                        // of height.
                        int height = imgHeight * width / imgWidth;
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivStory.getLayoutParams();
                        layoutParams.width = width;
                        layoutParams.height = height;
                        RequestOptions options = new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                .format(DecodeFormat.PREFER_RGB_565)
                                .placeholder(R.drawable.image_loading_ic)
                                .error(R.drawable.image_error_ic).dontAnimate();
                        ImageLoader.with(BrandDetailsActivity.this).applyDefaultRequestOptions(options).load(imagePath).into(ivStory);
                    }
                });
                llStory.addView(view);
            }
        }
        tvCompanyName.setText(detailsBean.getCreator());
    }

    /**
     * Updates only the bar's progress, not the tvProgress text or the bar's max. It does nothing
     * before initView has bound the bar.
     */
    public void updateHotValue(int progress) {
        if (horProgressView != null) {
            horProgressView.setProgress(progress);
        }
    }

    /**
     * Serves both cached and freshly unzipped files. If the list holds no .glb file, the cover
     * image is shown instead. Otherwise, the first entry that passes isValidFile and ends in .glb
     * makes the surface visible, is loaded with the named indirect light, and stops the loop. If
     * no entry passes both checks, the method returns without loading anything.
     */
    private void loadModel(List<File> fileList) {
        if (AppUtils.containsGlbFile(fileList)) {
            // Show the first valid .glb model found in the unpacked files
            for (File file : fileList) {
                if (CacheUtils.isValidFile(file) && file.getAbsolutePath().endsWith(".glb")) {
                    surfaceView.setVisibility(View.VISIBLE);
                    modelRenderer.loadGlb(file);
                    modelRenderer.loadIndirectLight(this, "venetian_crossroads_2k");
                    return;
                }
            }
        } else {
            loadCoverImage();
        }
    }

    private void loadCoverImage() {
        List<String> imgList = detailsBean.getDetail_img();
        // The first detail image takes priority over the cover image, the same choice the map
        // action makes.
        String coverImg = AppUtils.isEmptyList(imgList) ? detailsBean.getCover_image() : imgList.get(0);
        // The indicator shown here is hidden again by both request listener callbacks, so it
        // disappears on success and on failure.
        avLoading.setIndicator("BallBeatIndicator");
        avLoading.show();
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .placeholder(R.drawable.image_loading_ic)
                .error(R.drawable.image_error_ic);
        // The corner radius is 10dp, applied after the CenterCrop transformation.
        ImageLoader.with(BrandDetailsActivity.this).applyDefaultRequestOptions(options).load(coverImg).transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10)))).listener(new RequestListener<Drawable>() {
            // Returning false from both callbacks lets Glide continue with its default handling,
            // so the loaded image or the error drawable still reaches ivDetails.
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                avLoading.hide();
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                avLoading.hide();
                return false;
            }

        }).into(ivDetails);
    }

    /**
     * Downloads the model archive to cachePath, unzips it into cacheFolder and passes the
     * extracted files to loadModel. A download error, or an IOException from unzipping, falls back
     * to the cover image and shows the exception message. Because showDetails checks the unzip
     * folder first, a successful unzip lets later visits skip the download.
     */
    private void downloadModel(String fileUrl, String cachePath, String cacheFolder) {
        EasyHttp.download(this)
                .method(HttpMethod.GET)
                .file(cachePath)
                .url(fileUrl)
                .listener(new OnDownloadListener() {

                    @Override
                    public void onStart(File file) {
                        // The indicator appears when the transfer begins. Every outcome hides it
                        // again, including errors.
                        avLoading.setIndicator("BallBeatIndicator");
                        avLoading.show();
                    }

                    @Override
                    public void onProgress(File file, int progress) {
                    }

                    @Override
                    public void onError(File file, Exception e) {
                        avLoading.hide();
                        loadCoverImage();
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onComplete(File file) {
                        avLoading.hide();
                        try {

                            // An empty result from unzip leaves the media area unchanged, with the
                            // indicator already hidden.
                            List<File> list = ZipUtils.unzip(cachePath, cacheFolder);
                            if (!AppUtils.isEmptyList(list)) {
                                loadModel(list);
                            }
                        } catch (IOException e) {
                            loadCoverImage();
                            ToastUtils.show(e.getMessage());
                        }
                    }
                }).start();
    }
}
