/*
 * Fetches a star-code work by the code passed in the intent and shows it in one of three ways: a
 * zipped 3D model drawn by CustomViewer on the surface view, a Lottie animation loaded from a URL,
 * or a rounded cover image loaded through Glide. initView reads the file_type extra and prepares
 * the matching view before any data arrives. initData posts WorkDetailsApi and passes the result
 * to showDetails, which stores it in workDetails for loadCover and the claim button to read later.
 * The claim button posts GetStarCodeApi and opens the exchange screen with result 2 on success, or
 * 3 with the error message on failure.
 */
package com.ixrovio.metastar.ui.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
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
import com.bumptech.glide.request.target.Target;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.HttpMethod;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.GetStarCodeApi;
import com.ixrovio.metastar.api.WorkDetailsApi;
import com.ixrovio.metastar.bean.HomeDetailsBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.views.AVLoadingIndicatorView;
import com.ixrovio.metastar.views.SquareLottieView;
import com.ixrovio.metastar.views.SquareSurefaceView;
import com.ixrovio.metastar.views.StatusLayout;
import com.ixrovio.metastar.views.autotext.AutoFitTextView;

import app.image.ImageLoader;
import app.base.BaseActivity;
import app.ui.common.StatusLayoutHost;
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

public class StarCodeDetailsActivity extends BaseActivity implements StatusLayoutHost {
    private SmartRefreshLayout refreshLayout;
    private ImageView backButton, shareButton, workTypeIcon, workDwIcon, workNfIcon;
    private ImageView detailsImage;
    private AutoFitTextView nameText;
    private TextView locationText, getNowButton;
    private StatusLayout statusLayout;
    private AVLoadingIndicatorView loadingView;
    private SquareSurefaceView surfaceView;
    private SquareLottieView lottieView;

    /**
     * Only showDetails sets this, so it stays null until the first successful load; loadCover
     * needs it set, and onClick checks it before claiming.
     */
    private HomeDetailsBean workDetails;
    private String starCodeId;
    /**
     * initView creates this only when the file_type extra is 4. showModel and onDestroy use it, so
     * the 3D path depends on that extra matching the work type the server returns.
     */
    private CustomViewer modelRenderer;

    /**
     * Downloads the zip at url to zipPath, unzips it into unzipPath and shows the extracted model.
     * On later visits showDetails checks the unzip directory and skips the download if it has
     * files.
     */
    private void downloadModel(String url, String zipPath, String unzipPath) {
        EasyHttp.download(this).method(HttpMethod.GET).file(zipPath).url(url).listener(new OnDownloadListener() {

            @Override
            public void onComplete(File glb) {
                loadingView.hide();
                try {
                    // A non-empty result goes to showModel; an empty one leaves the view as it is,
                    // with the loader already hidden.
                    List<File> modelFiles = ZipUtils.unzip(zipPath, unzipPath);
                    if (!AppUtils.isEmptyList(modelFiles)) {
                        showModel(modelFiles);
                    }
                } catch (IOException e) {
                    // If unzipping fails, the screen falls back to the cover image and shows the
                    // exception message.
                    loadCover();
                    ToastUtils.show(e.getMessage());
                }

            }

            @Override
            public void onProgress(File glb, int progress) {

            }

            @Override
            public void onStart(File glb) {
                loadingView.setIndicator("BallBeatIndicator");
                loadingView.show();
            }

            @Override
            public void onError(File glb, Exception e) {
                // A failed download also falls back to the cover image.
                loadingView.hide();
                loadCover();
                ToastUtils.show(e.getMessage());
            }
        }).start();
    }

    /**
     * Shows the first listed file that exists and whose path ends in .glb, loads it with the named
     * indirect-light environment, and stops after that one file. A list with no .glb file shows
     * the cover instead.
     */
    private void showModel(List<File> files) {
        if (AppUtils.containsGlbFile(files)) {
            for (File glbFile : files) {
                if (CacheUtils.isFileExists(glbFile)) {
                    if (glbFile.getAbsolutePath().endsWith(".glb")) {
                        surfaceView.setVisibility(View.VISIBLE);
                        modelRenderer.loadGlb(glbFile);
                        modelRenderer.loadIndirectLight(this, "venetian_crossroads_2k");
                        break;
                    }
                }
            }
        } else {
            loadCover();
        }
    }

    /**
     * Needs workDetails set. Uses the first detail image if there is one, otherwise the cover
     * image, and shows the loader until Glide reports either outcome.
     */
    private void loadCover() {
        List<String> details = workDetails.getDetail_img();
        String coverUrl;
        if (!AppUtils.isEmptyList(details)) {
            coverUrl = details.get(0);
        } else {
            coverUrl = workDetails.getCover_image();
        }
        loadingView.setIndicator("BallBeatIndicator");
        loadingView.show();
        final RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .placeholder(R.drawable.image_loading_ic)
                .error(R.drawable.image_error_ic);
        ImageLoader.with(this)
                .applyDefaultRequestOptions(options)
                .load(coverUrl)
                .transform(new MultiTransformation<>(
                        new CenterCrop(),
                        new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10))
                ))
                .listener(new RequestListener<Drawable>() {
                    // Both callbacks return false, so Glide still puts the error drawable or the
                    // loaded image into detailsImage; the listener only hides the loader.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        loadingView.hide();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        loadingView.hide();
                        return false;
                    }
                })
                .into(detailsImage);
    }

    /**
     * Stores the bean and starts the media load chosen by its type, then fills the title, address
     * and badge icons without waiting for the media.
     */
    private void showDetails(HomeDetailsBean workDetailBean) {
        workDetails = workDetailBean;
        // type 4: zipped 3D model, type 5: Lottie animation, otherwise a cover image
        if (workDetails.getType() == 4) {
            String glb = workDetails.getMulti_format_file();
            String cachePath = CacheUtils.getCachePath(this);
            // Worked example: a file URL ending in /files/model.zip gives zipPath
            // <cache>/zip/model.zip and, below, unzipPath <cache>/unzip/model, so each model file
            // name gets its own cache folder.
            String zipPath = cachePath + "/zip/" + glb.substring(glb.lastIndexOf("/") + 1);
            // The last dot must come after the first character of the file name. model.zip passes,
            // while model, .zip, or a dot only in a directory name fail and fall back to the cover
            // with an error toast.
            if (glb.lastIndexOf(".") > glb.lastIndexOf("/") + 1) {
                String unzipPath = cachePath + "/unzip/" + glb.substring(glb.lastIndexOf("/") + 1, glb.lastIndexOf("."));
                // An existing unzip folder with files is reused without downloading; a missing or
                // empty one starts a fresh download.
                if (CacheUtils.isDirExists(unzipPath)) {
                    List<File> unzipFiles = CacheUtils.listFiles(unzipPath);
                    if (!AppUtils.isEmptyList(unzipFiles)) {
                        showModel(unzipFiles);
                    } else {
                        downloadModel(glb, zipPath, unzipPath);
                    }
                } else {
                    downloadModel(glb, zipPath, unzipPath);
                }
            } else {
                ToastUtils.show(R.string.treasure_cave_load3d_fail);
                loadCover();
            }
        } else if (workDetails.getType() == 5) {
            // On success the animation is set and played; lottieView's visibility was already set
            // by initView from the file_type extra.
            LottieCompositionFactory.fromUrl(this, workDetails.getMulti_format_file()).addListener(new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition result) {
                    lottieView.setComposition(result);
                    lottieView.playAnimation();
                }
            });
        } else {
            loadCover();
        }
        AppUtils.setLevelIcon1(workTypeIcon, workDetails.getPattern());
        // An empty address hides the location text, which is also a click target.
        if (AppUtils.isEmptyString(workDetails.getAddress())) {
            locationText.setVisibility(View.GONE);
        } else {
            locationText.setVisibility(View.VISIBLE);
            locationText.setText(workDetails.getAddress());
        }
        nameText.setText(workDetails.getTitle());
        workNfIcon.setVisibility(workDetails.isIs_non_fungible() ? View.VISIBLE : View.GONE);
        // The location badge shows only when both latitude and longitude are non-empty.
        workDwIcon.setVisibility(!AppUtils.isEmptyString(workDetails.getLat()) && !AppUtils.isEmptyString(workDetails.getLng()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_star_code_details;
    }

    @Override
    public void initView() {
        starCodeId = getStringExtra("starCode");
        // The file_type extra, not the loaded work, decides which media view is prepared below.
        int fileType = getIntExtra("file_type");
        refreshLayout = findViewById(R.id.srf_community);
        backButton = findViewById(R.id.iv_back);
        shareButton = findViewById(R.id.iv_share);
        detailsImage = findViewById(R.id.iv_details);
        nameText = findViewById(R.id.tv_name);
        getNowButton = findViewById(R.id.tv_getnow);
        statusLayout = findViewById(R.id.sl_details);
        loadingView = findViewById(R.id.av_loading);
        surfaceView = findViewById(R.id.surface);
        lottieView = findViewById(R.id.slv_details);
        workTypeIcon = findViewById(R.id.iv_work_type);
        workDwIcon = findViewById(R.id.iv_work_dw);
        workNfIcon = findViewById(R.id.iv_work_nf);
        locationText = findViewById(R.id.tv_location);
        refreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh reruns initData, which reloads and redisplays the whole work.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });
        setOnClickListener(backButton, shareButton, getNowButton, locationText);
        AutoFitHelper.setup(nameText);
        nameText.setSizeChangeListener(new AutoFitTextView.SizeChangeListener() {
            @Override
            public void onSizeChange(float newSize, float oldSize) {
                // Once auto-fitting shrinks the title to 50 or less, its top margin is set to
                // dp_4; nothing here restores the margin if the size grows again.
                if (newSize <= 50) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nameText.getLayoutParams();
                    layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.dp_4), 0, 0);
                    nameText.setLayoutParams(layoutParams);
                }
            }
        });
        // For type 4 the renderer is created and bound to the surface view, which showModel makes
        // visible when it finds a .glb file.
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

    @Override
    public void initData() {
        refreshLayout.resetNoMoreData();
        EasyHttp.post(this)
                .api(new WorkDetailsApi().setStarCode(starCodeId))
                .request(new OnHttpListener<HttpData<HomeDetailsBean>>() {
                    @Override
                    public void onSucceed(HttpData<HomeDetailsBean> result) {
                        refreshLayout.finishRefresh();
                        // A response with no data shows the normal content but leaves workDetails
                        // as it was. If nothing loaded before, the claim button then reports an
                        // error.
                        if (result == null || result.getData() == null) {
                            showContent();
                            return;
                        }
                        hideStatusLayout();
                        showDetails(result.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                        refreshLayout.finishRefresh();
                        // On failure the status layout offers a retry that calls initData again.
                        showLoadingStatus(new StatusLayout.OnRetryListener() {
                            @Override
                            public void onRetry(StatusLayout layout) {
                                initData();
                            }
                        });
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else if (view == getNowButton) {
            // Claiming needs a loaded work and a non-empty code.
            if (workDetails == null || AppUtils.isEmptyString(starCodeId)) {
                ToastUtils.show(getString(R.string.http_data_error));
                return;
            }
            showLoadingDialog();
            EasyHttp.post(this)
                    .api(new GetStarCodeApi().setCode(starCodeId))
                    .request(new OnHttpListener<HttpData<Void>>() {
                        @Override
                        public void onSucceed(HttpData<Void> result) {
                            StarCodeDetailsActivity.this.hideLoadingDialog();
                            // Result 2 means success, and this screen then closes; on failure,
                            // result 3 carries the error message and the screen stays open.
                            AppUtils.openExchange(StarCodeDetailsActivity.this, 2, "");
                            StarCodeDetailsActivity.this.finish();
                        }

                        @Override
                        public void onFail(Exception e) {
                            StarCodeDetailsActivity.this.hideLoadingDialog();
                            AppUtils.openExchange(StarCodeDetailsActivity.this, 3, e.getMessage());
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The renderer exists only for type 4, so it is released only then.
        if (modelRenderer != null) {
            modelRenderer.onDestroy();
        }
    }
}
