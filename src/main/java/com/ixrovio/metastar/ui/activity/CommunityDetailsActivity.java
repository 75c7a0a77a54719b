/*
 * Shows one work's detail screen. It reads the work id and file type from the launch extras,
 * fetches the work with WorkDetailsApi, and binds the result into media (cover image, 3D model or
 * Lottie), tags, story, price and a buy button. A static handler runs two repeating loops on
 * shared state: message 0 ticks the end-time countdown each second, and message 1 re-fetches the
 * price every priceRefreshSeconds, while a CountDownTimer separately counts down to the sale
 * start. The buy button's integer tag records its state for onClick, which checks login, the pay
 * flag and a persisted rate limit before posting WorkSaveApi. Pull-to-refresh, retry and an RxBus
 * event of type 1 all rerun initData.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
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
import com.blankj.rxbus.RxBus;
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
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.ixrovio.metastar.R;
import app.ui.common.StatusLayoutHost;
import com.ixrovio.metastar.api.GetPriceApi;
import com.ixrovio.metastar.api.WorkDetailsApi;
import com.ixrovio.metastar.api.WorkSaveApi;
import app.base.BaseActivity;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.DaoShareBean;
import com.ixrovio.metastar.bean.HomeDetailsBean;
import com.ixrovio.metastar.bean.OrderSaveBean;
import com.ixrovio.metastar.bean.PriceBean;
import com.ixrovio.metastar.glide.GlideApp;
import com.ixrovio.metastar.model.HttpData;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DaoShareDialogs;
import app.ui.dialog.ShareDialogs;
import app.util.AppUtils;
import app.util.CacheUtils;
import app.util.DateUtils2;
import app.util.ZipUtils;
import com.ixrovio.metastar.views.AVLoadingIndicatorView;
import com.ixrovio.metastar.views.JustifyTextView;
import com.ixrovio.metastar.views.RollingNumberTextview;
import com.ixrovio.metastar.views.SquareLottieView;
import com.ixrovio.metastar.views.SquareSurefaceView;
import com.ixrovio.metastar.views.StatusLayout;
import com.ixrovio.metastar.views.autotext.AutoFitTextView;
import app.viewer.CustomViewer;
import app.viewer.autofit.AutoFitHelper;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

public class CommunityDetailsActivity extends BaseActivity implements StatusLayoutHost {
    private SmartRefreshLayout refreshLayout;
    private ImageView backButton;
    private ImageView shareButton;
    private ImageView detailsButton;
    private ImageView companyLogo;
    private ImageView workTypeIcon;
    private TextView locationText;
    private AutoFitTextView nameText;
    private JustifyTextView noticeText;
    private TextView countText;
    private ShapeRelativeLayout daoLayout;  //DAO组织
    private TextView companyNameText;
    private RollingNumberTextview priceText;
    private TextView buyButton;
    private LinearLayout storyLayout;
    private TextView storyText;
    private StatusLayout statusLayout;
    private ImageView pledgeIcon;
    private ImageView rankButton; //排名
    private AutoFitTextView countdownText; //倒计时
    private CountDownTimer countDownTimer;
    private LinearLayout payLayout;
    private LinearLayout tagLayout;
    private AVLoadingIndicatorView loadingView;
    /**
     * Work id from the launch extras. It is sent to the details, buy and DAO share requests, while
     * the price loop uses the id from the fetched details instead.
     */
    private long workId;
    /**
     * Last bound details. It is null until the first successful fetch, which is why the handler
     * and several click branches return early on null.
     */
    private HomeDetailsBean workDetails;
    private SquareSurefaceView surfaceView; //3D作品
    private CustomViewer modelLoader;
    private SquareLottieView lottieView;
    private TextView tipsText;
    /**
     * Copied from price_increase_rate on each bind. loadPrice multiplies it by 1000, so a value of
     * 5 schedules the next fetch after 5000 ms.
     */
    private int priceRefreshSeconds; //价格刷新间隔（秒）
    //消息0：截止时间倒计时；消息1：刷新价格
    public static class TimerHandler extends Handler {
        /**
         * Holds the activity weakly so that queued delayed messages do not keep a finished
         * activity alive. Once it is collected, handleMessage drops the message.
         */
        private final WeakReference<CommunityDetailsActivity> mActivity;
        public TimerHandler(CommunityDetailsActivity activity) {
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(@NonNull Message msg) {
            CommunityDetailsActivity mCommunityDetailsActivity = mActivity.get();
            // Both loops read workDetails, so any message that arrives before the first bind is
            // discarded and not re-posted.
            if (mCommunityDetailsActivity == null || mCommunityDetailsActivity.workDetails == null) return;
            if (msg.what == 0) {
                long now = System.currentTimeMillis();
                // end_timestamp is in seconds; multiplying by 1000 gives milliseconds to compare
                // with currentTimeMillis, e.g. 1,000,000 s becomes 1,000,000,000 ms.
                long endTime = mCommunityDetailsActivity.workDetails.getEnd_timestamp()*1000L;
                if (endTime > now){
                    mCommunityDetailsActivity.countdownText.setText(DateUtils2.formatClock(endTime - now));
                    // Re-posts itself once a second, so the countdown keeps running until the end
                    // time has passed.
                    sendEmptyMessageDelayed(0, 1000L);
                } else {
                    // Clears every pending message, not only message 0, so the price loop (message
                    // 1) also stops once the end time is reached.
                    removeCallbacksAndMessages(null);
                    mCommunityDetailsActivity.countdownText.setVisibility(View.GONE);
                }
            } else if (msg.what == 1){
                // loadPrice re-posts message 1 itself, so each handled message schedules the next
                // fetch.
                mCommunityDetailsActivity.loadPrice(mCommunityDetailsActivity.workDetails.getId());
            }
        }
    }
    /**
     * The one handler shared by both loops. bindWorkDetails posts to it and onDestroy clears it.
     */
    private final Handler handler = new TimerHandler(this);
    private int fileType; //作品文件类型
    @Override
    public int getLayoutId() {
        return R.layout.activity_community_details;
    }
    @Override
    public void initView() {
        // Extras are read first because fileType decides which media views are set up further
        // down.
        workId = getLong("id");
        fileType = getInt("file_type");
        refreshLayout = findViewById(R.id.srf_community);
        backButton = findViewById(R.id.iv_back);
        shareButton = findViewById(R.id.iv_share);
        detailsButton = findViewById(R.id.iv_details);
        nameText = findViewById(R.id.tv_name);
        noticeText = findViewById(R.id.tv_notice);
        countText = findViewById(R.id.tv_totle_count);
        companyLogo = findViewById(R.id.iv_company_name);
        companyNameText = findViewById(R.id.tv_company_name);
        priceText = findViewById(R.id.tv_price);
        buyButton = findViewById(R.id.tv_buynow);
        storyLayout = findViewById(R.id.ll_story);
        statusLayout = findViewById(R.id.sl_details);
        payLayout = findViewById(R.id.rl_pay);
        tagLayout = findViewById(R.id.ll_tag);
        loadingView = findViewById(R.id.av_loading);
        surfaceView = findViewById(R.id.surface);
        lottieView = findViewById(R.id.slv_details);
        workTypeIcon = findViewById(R.id.iv_work_type);
        locationText = findViewById(R.id.tv_location);
        countdownText = findViewById(R.id.tv_countdown);
        rankButton = findViewById(R.id.iv_levle_list);
        pledgeIcon = findViewById(R.id.iv_pledge);
        daoLayout = findViewById(R.id.srl_dao);
        tipsText = findViewById(R.id.tv_tips);
        storyText = findViewById(R.id.tv_story);
        // Only pull-to-refresh is used, and it reruns the whole details request.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });
        // All of these views route to onClick, which tells them apart by comparing view identity.
        setOnClickListener(backButton, shareButton, buyButton, locationText, rankButton, pledgeIcon, daoLayout);
        AutoFitHelper.setup(nameText);//标题自适应
        AutoFitHelper.setup(countdownText);
        nameText.setOnSizeChangeListener(new AutoFitTextView.OnSizeChangeListener() {
            @Override
            public void onSizeChanged(float textSize, float pxSize) {
                if (textSize <= 50){ //标题字号不大于50时，调整标题的上边距
                    RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams)nameText.getLayoutParams();
                    // The margin is set only when the text shrinks to 50 or less; nothing resets
                    // it for larger sizes.
                    mLayoutParams.setMargins(0, (int)getResources().getDimension(R.dimen.dp_4), 0, 0);
                    nameText.setLayoutParams(mLayoutParams);
                }
            }
        });
        // modelLoader is built only here and only for file type 4. The pause, resume and destroy
        // hooks check it for null because other types leave it unset.
        if (fileType == 4){ //3D模型
            lottieView.setVisibility(View.GONE);
            modelLoader = new CustomViewer();
            modelLoader.loadEntity();
            modelLoader.setSurfaceView(surfaceView);
        } else if (fileType == 5){ //Lottie动画
            lottieView.setVisibility(View.VISIBLE);
            surfaceView.setVisibility(View.GONE);
        } else {
            lottieView.setVisibility(View.GONE);
            surfaceView.setVisibility(View.GONE);
        }
        //指定倒计时使用LED字体
        Typeface mTypeface = Typeface.createFromAsset(getAssets(), "fonts/led.ttf");
        countdownText.setTypeface(mTypeface);
        // The subscription is tied to this activity and removed in onDestroy. Only events of type
        // 1 trigger a reload.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean busBean) {
                if (busBean == null) return;
                if (busBean.getType() == 1){ //刷新详情页面数据
                    initData();
                }
            }
        });
    }
    @Override
    public void initData() {
        // Resets the footer state before each fetch, since this also runs on pull-to-refresh,
        // retry and bus events.
        refreshLayout.resetNoMoreData();
        EasyHttp.post(this).api(new WorkDetailsApi().setId(workId))
                .request(new OnHttpListener<HttpData<HomeDetailsBean>>() {
                    @Override
                    public void onSucceed(HttpData<HomeDetailsBean> result) {
                        refreshLayout.finishRefresh();
                        // A successful response with no data is not treated as an error. The pay
                        // bar is hidden and content is shown without binding, so earlier bound
                        // data stays in workDetails.
                        if (result != null && result.getData() != null) {
                            payLayout.setVisibility(View.VISIBLE);
                            hideStatusLayout();
                            bindWorkDetails(result.getData());
                        } else {
                            payLayout.setVisibility(View.GONE);
                            showContent();
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                        refreshLayout.finishRefresh();
                        payLayout.setVisibility(View.GONE);
                        // On failure the status layout shows a retry action that calls initData
                        // again.
                        showLoadingStatus(new StatusLayout.OnRetryListener() {
                            @Override
                            public void onRetry(StatusLayout layout) {
                                initData();
                            }
                        });
                    }
                });
    }
    /**
     * 绑定作品详情，标签最多显示2个
     * @param workDetails           作品详情数据
     */
    private void bindWorkDetails(HomeDetailsBean workDetails){
        // Stored first because loadCoverImage, shareWork, onClick and both handler loops read this
        // field.
        this.workDetails = workDetails;
        if (this.workDetails.getType() == 4) { //3D模型
            String url = this.workDetails.getMulti_format_file();
            String cacheDir = CacheUtils.getCachePath(this);
            // Cache paths come from the last URL segment. For .../cat.zip the archive goes to
            // cache/zip/cat.zip and is unpacked into cache/unzip/cat.
            String zipPath = cacheDir + "/zip/" + url.substring(url.lastIndexOf("/")+1);
            // Requires a dot after the first character of the last segment. A URL like
            // .../v1.2/model or .../.zip fails this test and falls back to the cover with a toast.
            if (url.lastIndexOf(".") > url.lastIndexOf("/") + 1){
                String unzipDir = cacheDir + "/unzip/" + url.substring(url.lastIndexOf("/")+1, url.lastIndexOf("."));
                if (CacheUtils.isDirExists(unzipDir)){ //缓存存在
                    List<File> modelFiles = CacheUtils.listFiles(unzipDir);
                    if (AppUtils.isListEmpty(modelFiles)){ //缓存目录为空，重新下载
                        downloadModel(url, zipPath, unzipDir);
                    } else {
                        loadModelFiles(modelFiles);
                    }
                } else { //没有缓存，重新下载
                    downloadModel(url, zipPath, unzipDir);
                }
            } else {
                ToastUtils.show(R.string.treasure_cave_load3d_fail);
                loadCoverImage();
            }
        } else if (this.workDetails.getType() == 5) { //Lottie动画
            String url = this.workDetails.getMulti_format_file();
            // Lottie fetches and parses the URL asynchronously. The attached listener sets the
            // composition on the view and starts playback.
            LottieCompositionFactory.fromUrl(this, url).addListener(new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition composition) {
                    lottieView.setComposition(composition);
                    lottieView.playAnimation();
                }
            });
        } else {
            loadCoverImage();
        }
        // Only the first two tags are shown, so [a, b, c] becomes [a, b]. subList returns a view,
        // and the list is only read here.
        List<String> tags = workDetails.getTags();
        if (!AppUtils.isListEmpty(tags)) {
            List<String> tempTags;
            if (tags.size() > 2) {
                tempTags = tags.subList(0, 2);
            } else {
                tempTags = tags;
            }
            tagLayout.setVisibility(View.VISIBLE);
            // Cleared first so that repeated binds do not duplicate tag views.
            tagLayout.removeAllViews();
            for (String tag : tempTags) {
                View view = View.inflate(getContext(), R.layout.item_tag, null);
                TextView tagText = view.findViewById(R.id.tv_tag);
                tagText.setText(tag);
                tagLayout.addView(view);
            }
        } else {
            tagLayout.setVisibility(View.GONE);
        }
        long endTime = workDetails.getEnd_timestamp()*1000L;
        long now = System.currentTimeMillis();
        // The countdown appears only for a future end time with stock left; an end_timestamp of 0
        // hides it.
        if (endTime > 0 && now < endTime && workDetails.getStock() > 0){
            countdownText.setVisibility(View.VISIBLE);
            countdownText.setText(DateUtils2.formatClock(endTime - now));
            // Removing any pending message 0 before posting keeps a single countdown loop even
            // when details are rebound.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 1000L);
        } else {
            countdownText.setVisibility(View.GONE);
        }
        tipsText.setText(AppUtils.isChinese(this) ? R.string.community_details_buy2know : R.string.community_details_buy2know_en);
        // pattern selects the notice text and, unless the work is a pass, the type icon. Values 2
        // and 3 have their own notices; every other value uses the default notice in the current
        // language.
        int type = workDetails.getPattern();
        if (type == 2){
            noticeText.setText(getString(R.string.community_details_buy_tips_xp));
        } else if (type == 3){
            noticeText.setText(getString(R.string.community_details_buy_tips_xk));
        } else {
            if (AppUtils.isChinese(this)){
                noticeText.setText(getString(R.string.community_details_buy_tips));
            } else {
                noticeText.setText(getString(R.string.community_details_buy_tips_en));
            }
        }
        if (workDetails.isIs_pass()){
            workTypeIcon.setImageResource(R.mipmap.icon_pass);
        } else {
            AppUtils.setWorkTypeIcon(workTypeIcon, type);
        }
        if (AppUtils.isTextEmpty(workDetails.getAddress())){
            locationText.setVisibility(View.GONE);
        } else {
            locationText.setVisibility(View.VISIBLE);
            locationText.setText(workDetails.getAddress());
        }
        nameText.setText(workDetails.getTitle());
        countText.setText(String.format(getString(R.string.home_count1), workDetails.getCirculation()));
        GlideApp.with(this).load(workDetails.getDao_icon())
                .placeholder(R.drawable.image_loading_ic)
                .error(R.drawable.image_error_ic)
                .into(companyLogo);
        List<String> images = workDetails.getContent();
        // With no story images the text story is used instead; if both are empty, both views are
        // hidden.
        if (AppUtils.isListEmpty(images)){
            storyLayout.setVisibility(View.GONE);
            if (AppUtils.isTextEmpty(workDetails.getContent_text())){
                storyText.setVisibility(View.GONE);
            } else {
                storyText.setVisibility(View.VISIBLE);
                storyText.setText(workDetails.getContent_text());
            }
        } else { //作品故事
            storyLayout.setVisibility(View.VISIBLE);
            storyLayout.removeAllViews();
            // Each image is first fetched as a full-size bitmap only to learn its aspect ratio,
            // then loaded again into the view at the computed size.
            for (String imageUrl: images) {
                View storyView = View.inflate(this, R.layout.item_img, null);
                ImageView storyImage = storyView.findViewById(R.id.iv_story);
                GlideApp.with(this)
                        .asBitmap()
                        .load(imageUrl)
                        .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                int imgWidth = resource.getWidth();
                                int imgHeight = resource.getHeight();
                                // 获取新的宽度
                                int newWidth = (int) (AppUtils.getScreenWidth(CommunityDetailsActivity.this) - getResources().getDimension(R.dimen.dp_72));
                                // 按比例计算高度
                                int newHeight = imgHeight * newWidth / imgWidth;
                                // Height scales with width: an 800x1200 image shown 1008 px wide
                                // gets 1200*1008/800 = 1512 px.
                                RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) storyImage.getLayoutParams();
                                mLayoutParams.width = newWidth;
                                mLayoutParams.height = newHeight;
                                // Decoding as RGB_565 uses 2 bytes per pixel instead of 4, and
                                // dontAnimate shows the image without a transition.
                                RequestOptions mRequestOptions = new RequestOptions()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                        .format(DecodeFormat.PREFER_RGB_565)
                                        .placeholder(R.drawable.image_loading_ic)
                                        .error(R.drawable.image_error_ic)
                                        .dontAnimate();
                                GlideApp.with(CommunityDetailsActivity.this)
                                        .applyDefaultRequestOptions(mRequestOptions)
                                        .load(imageUrl)
                                        .into(storyImage);
                            }
                        });
                // Views are added in list order, so story images keep the order of getContent even
                // though their sizes arrive asynchronously.
                storyLayout.addView(storyView);
            }
        }
        rankButton.setVisibility(workDetails.getIs_gluttonous() == 1 ? View.VISIBLE : View.GONE);
        // Shows the DAO name, falling back to the creator when the name is empty.
        companyNameText.setText(AppUtils.isTextEmpty(workDetails.getDao_name()) ? workDetails.getCreator() : workDetails.getDao_name());
        long publicTime = workDetails.getPublic_timestamp()*1000L; //发售时间
        // Cancels any sale-start timer left from an earlier bind, so only one timer updates the
        // buy button.
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
        priceRefreshSeconds = workDetails.getPrice_increase_rate();
        // Dynamic pricing needs a positive rate, stock, an end time, the current time within the
        // end time, and a sale that has already started. Message 1 is then posted with zero delay,
        // so the first price fetch runs at once.
        if (priceRefreshSeconds > 0 && workDetails.getStock() > 0 && endTime > 0 && now <= endTime && now - publicTime >= 0){ //动态价格，定时刷新
            // Removing any pending message 1 first keeps a single price loop across rebinds.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 0);
        } else {
            // Otherwise the static price is shown once, with the coin suffix and a 1500 ms roll. A
            // price longer than 8 characters, e.g. 12345.678 (9 characters), uses 19 sp instead of
            // 21 sp.
            if (!AppUtils.isTextEmpty(workDetails.getPrice())){
                priceText.setSuffix(getString(R.string.node_yuancoin));
                priceText.setNumber(workDetails.getPrice());
                priceText.setDuration(1500);
                if (workDetails.getPrice().length() > 8){
                    priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                } else {
                    priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
                }
            }
        }
        boolean isPledge = workDetails.isIs_pledge(); //是否质押
        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams)buyButton.getLayoutParams();
        // The buy button narrows to 86 dp to leave room for the pledge icon, and is 150 dp wide
        // without it.
        mParams.width = getResources().getDimensionPixelSize(isPledge ? R.dimen.dp_86 : R.dimen.dp_150);
        mParams.height = getResources().getDimensionPixelSize(R.dimen.dp_48);
        buyButton.setLayoutParams(mParams);
        pledgeIcon.setVisibility(isPledge ? View.VISIBLE: View.GONE);
        // The tags set below encode the button state that onClick reads: 0 means the sale has not
        // started, 1 means buyable, 2 means sold out or ended.
        if (workDetails.getStock() <= 0){ //售罄
            buyButton.setBackgroundResource(isPledge ? R.mipmap.bg_community_unbuy : R.mipmap.icon_anniu03);
            pledgeIcon.setImageResource(R.mipmap.bg_community_unpledge);
            buyButton.setEnabled(false);
            buyButton.setText(getString(R.string.community_details_sold_out));
            buyButton.setTag(2);
        } else {
            //结束时间已过
            long endTime2 = DateUtils2.parseTimeMillis(workDetails.getEnd_time());
            // end_time is a string parsed separately from end_timestamp. The ended state applies
            // only when that string is non-empty and already past.
            if (!AppUtils.isTextEmpty(workDetails.getEnd_time()) && endTime2 < now) {
                buyButton.setBackgroundResource(isPledge ? R.mipmap.bg_community_unbuy : R.mipmap.icon_anniu03);
                pledgeIcon.setImageResource(R.mipmap.bg_community_unpledge);
                buyButton.setEnabled(false);
                buyButton.setText(getString(R.string.star_code_end));
                buyButton.setTag(2);
            } else if (now - publicTime < 0){ //距离发售时间
                long maxTime = publicTime - now;
                if (maxTime > 0){
                    //超过一天时每分钟刷新，否则每秒刷新
                    final long intervalTime = maxTime > 86400000L ? 60000 : 1000;
                    // Ticks every minute when the sale is more than one day away (86,400,000 ms)
                    // and every second otherwise; e.g. 2 days out gives 60,000 ms ticks.
                    countDownTimer = new CountDownTimer(maxTime, intervalTime) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Computes the remaining time from publicTime and the current clock,
                            // not from millisUntilFinished.
                            buyButton.setText(DateUtils2.formatDurationFull(publicTime - System.currentTimeMillis()));
                            buyButton.setBackgroundResource(isPledge ? R.mipmap.bg_community_buy : R.mipmap.icon_anniu02);
                            pledgeIcon.setImageResource(R.mipmap.bg_community_pledge);
                            buyButton.setEnabled(true);
                            // While waiting, the button stays enabled with tag 0, so a tap shows
                            // the not-on-sale toast instead of buying.
                            buyButton.setTag(0);
                        }
                        @Override
                        public void onFinish() {
                            // When the timer finishes, the button switches to buy now with tag 1
                            // without another details fetch.
                            buyButton.setBackgroundResource(isPledge ? R.mipmap.bg_community_buy : R.mipmap.icon_anniu);
                            pledgeIcon.setImageResource(R.mipmap.bg_community_pledge);
                            buyButton.setEnabled(true);
                            buyButton.setText(getString(R.string.community_details_buynow));
                            buyButton.setTag(1);
                        }
                    }.start();
                }
            } else {
                // Sale open with stock left gives the buyable state, tag 1.
                buyButton.setBackgroundResource(isPledge ? R.mipmap.bg_community_buy : R.mipmap.icon_anniu);
                pledgeIcon.setImageResource(R.mipmap.bg_community_pledge);
                buyButton.setEnabled(true);
                buyButton.setText(getString(R.string.community_details_buynow));
                buyButton.setTag(1);
            }
        }
    }
    /**
     * 下载模型并展示模型
     */
    private void downloadModel(String url, String path, String unzipDir){
        // Downloads the archive to the zip path, then unpacks it into unzipDir. bindWorkDetails
        // checks that directory as the cache, so a later open with files present skips the
        // download.
        EasyHttp.download(this)
                .method(HttpMethod.GET)
                .file(path) //设置下载文件的存储路径
                .url(url) //设置下载地址
                .listener(new OnDownloadListener() {
                    @Override
                    public void onStart(File file) {
                        loadingView.setIndicator("BallBeatIndicator");
                        loadingView.show();
                    }
                    @Override
                    public void onFail(File file, Exception e) {
                        // A download failure falls back to the cover image and toasts the error.
                        loadingView.hide();
                        loadCoverImage();
                        ToastUtils.show(e.getMessage());
                    }
                    @Override
                    public void onProgress(File file, int progress) {
                    }
                    @Override
                    public void onComplete(File file) {
                        loadingView.hide();
                        try {
                            // Unzipping runs in the completion callback. An IOException falls back
                            // to the cover image, and an empty result loads nothing.
                            List<File> mModelFiles = ZipUtils.unzip(path, unzipDir);
                            if (!AppUtils.isListEmpty(mModelFiles)){
                                loadModelFiles(mModelFiles);
                            }
                        } catch (IOException e) {
                            loadCoverImage();
                            ToastUtils.show(e.getMessage());
                        }
                    }
        }).start();
    }
    /**
     * 获取价格
     */
    private void loadPrice(long workId){
        // Posts the price request and, whatever its outcome, schedules the next message 1 below,
        // so the loop continues through failed requests.
        EasyHttp.post(this).api(new GetPriceApi().setId(workId)).request(new OnHttpListener<HttpData<PriceBean>>() {
            @Override
            public void onSucceed(HttpData<PriceBean> result) {
                if (result != null && result.getData() != null && !AppUtils.isTextEmpty(result.getData().getPrice())){
                    // Reads the displayed price by stripping the coin suffix, so the roll animates
                    // from the old value to the new one. On first load the text is empty and the
                    // number is set directly.
                    String price = priceText.getText().toString().replace(getString(R.string.node_yuancoin), "");
                    priceText.setSuffix(getString(R.string.node_yuancoin));
                    if (AppUtils.isTextEmpty(price)){
                        priceText.setNumber(result.getData().getPrice());
                    } else {
                        priceText.animateRange(price, result.getData().getPrice());
                    }
                    priceText.setDuration(1500);
                }
            }
            @Override
            public void onFail(Exception e) {
            }
        });
        // With priceRefreshSeconds at 5, the next fetch is queued after 5000 ms; the loop ends
        // only when the handler's messages are cleared.
        handler.sendEmptyMessageDelayed(1, priceRefreshSeconds*1000L);
    }
    /**
     * 分享
     */
    private void shareWork(int position){
        // share_url is the link. The title, thumbnail and description each fall back to another
        // value when empty.
        UMWeb weburl = new UMWeb(workDetails.getShare_url());
        weburl.setTitle(!AppUtils.isTextEmpty(workDetails.getShare_title()) ? workDetails.getShare_title() : workDetails.getTitle());
        String shareImg;
        // Thumbnail order is share_icon, then the first detail image if it is non-empty, then
        // cover_image, and finally the bundled logo when the chosen value is empty.
        if (!AppUtils.isTextEmpty(workDetails.getShare_icon())){
            shareImg = workDetails.getShare_icon();
        } else {
            if (!AppUtils.isListEmpty(workDetails.getDetail_img()) && !AppUtils.isTextEmpty(workDetails.getDetail_img().get(0))){
                shareImg = workDetails.getDetail_img().get(0);
            } else {
                shareImg = workDetails.getCover_image();
            }
        }
        weburl.setThumb(AppUtils.isTextEmpty(shareImg) ? new UMImage(this, R.drawable.icon_logo) : new UMImage(this, shareImg));  //缩略图
        weburl.setDescription(!AppUtils.isTextEmpty(workDetails.getShare_descri()) ? workDetails.getShare_descri() : getResources().getString(R.string.order_details_share_descri));  //描述
        // Position 3 opens the DAO share dialog with type 4 and this screen's work id and file
        // type; other positions go to the share SDK.
        if (position == 3){
            DaoShareBean mDaoShareBean  = new DaoShareBean();
            mDaoShareBean.setType(4);
            mDaoShareBean.setShare_id(workId);
            mDaoShareBean.setShare_name(workDetails.getTitle());
            mDaoShareBean.setShare_icon(workDetails.getCover_image());
            mDaoShareBean.setShare_type(fileType);
            new DaoShareDialogs.DaoShareDialog(getActivity())
                    .setShareBean(mDaoShareBean)
                    .show();
        } else {
            AppUtils.saveShareType(this, 2);
            SHARE_MEDIA mMedia;
            // Position 0 maps to QQ, 1 to WEIXIN, and any other value to WEIXIN_CIRCLE.
            if (position == 0){
                mMedia = SHARE_MEDIA.QQ;
            } else if (position == 1){
                mMedia = SHARE_MEDIA.WEIXIN;
            } else {
                mMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
            }
            new ShareAction(this)
                    .withMedia(weburl)
                    .setPlatform(mMedia)
                    .setCallback(shareListener)
                    .share();
        }
    }
    /**
     * 显示模型并加载环境
     */
    private void loadModelFiles(List<File> mModelFiles){
        // Uses the first regular file ending in .glb: it shows the surface, loads that model and
        // its environment lighting, then stops scanning.
        if (AppUtils.isListNotEmpty(mModelFiles)){
            for (File file : mModelFiles) {
                if (CacheUtils.isFile(file)){
                    if (file.getAbsolutePath().endsWith(".glb")) {
                        surfaceView.setVisibility(View.VISIBLE);
                        modelLoader.loadGlb(file);
                        modelLoader.loadIndirectLight(this, "venetian_crossroads_2k"); //加载环境
                        return;
                    }
                }
            }
        } else { //展示封面
            // Only an empty or null list falls back to the cover image here.
            loadCoverImage();
        }
    }
    private void loadCoverImage(){
        // The cover source is the first detail image when that list is non-empty, otherwise
        // cover_image; onClick uses the same rule to pick the map image.
        List<String> images = workDetails.getDetail_img();
        String imgUrl = !AppUtils.isListEmpty(images) ? images.get(0): workDetails.getCover_image();
        loadingView.setIndicator("BallBeatIndicator");
        loadingView.show();
        RequestOptions mRequestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .placeholder(R.drawable.image_loading_ic)
                .error(R.drawable.image_error_ic);
        // Crops to fill first, then rounds corners by dp_10, so the corners are cut from the
        // cropped image.
        GlideApp.with(this)
                .applyDefaultRequestOptions(mRequestOptions)
                .load(imgUrl)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10))))
                .listener(new RequestListener<Drawable>() {
                    // Both callbacks only hide the spinner and return false, so Glide still
                    // applies its error drawable or the loaded image.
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
                .into(detailsButton);
    }
    @Override
    public void onClick(View v) {
        if (v == backButton){
            finish();
        } else if (v == shareButton){
            // Sharing needs loaded details because shareWork reads every share field from
            // workDetails.
            if (workDetails == null){
                ToastUtils.show(R.string.community_details_no_complete);
                return;
            }
            new ShareDialogs.ShareDialog(this)
                    .setListener(new ShareDialogs.OnShareSelectListener() {
                        @Override
                        public void onSelect(int position) {
                            shareWork(position);
                        }
                    })
                    .show();
        } else if (v == buyButton){
            // The tag set by bindWorkDetails decides the action; tag 2 and any other value do
            // nothing.
            int type = (int) buyButton.getTag();
            if (type == 0){ //即将开始
                ToastUtils.show(getString(R.string.community_details_not_sole));
            } else if (type == 1){ //立即购买
                //需要登录才能购买
                if (!AppUtils.isLogin()){
                    // When not logged in, login opens with argument 2 and nothing is bought.
                    LoginActivity.launch(CommunityDetailsActivity.this, 2);
                    return;
                }
                // is_pay 0 blocks the purchase and shows the server's no_pay_message in a confirm
                // dialog.
                if (workDetails.getIs_pay() == 0){
                    showPurchaseTips(workDetails.getNo_pay_message(), "", getString(R.string.give_away_know));
                    return;
                }
                buyWork();
            } //其他，售罄、已结束
        } else if (v == pledgeIcon){
            if (workDetails == null) return;
            if (!AppUtils.isLogin()){
                LoginActivity.launch(this, 2);
                return;
            }
            //打开质押页面
            Intent intent = new Intent(this, PledgeActivity.class);
            intent.putExtra("id", workDetails.getId());
            startActivity(intent);
        } else if (v == rankButton){
            if (workDetails == null) return;
            Intent intent = new Intent(this, RankListActivity.class);
            intent.putExtra("works_id", workDetails.getWorks_id());
            startActivity(intent);
        } else if (v == locationText){
            // Opening the map requires both coordinates; the image passed along is chosen the same
            // way as in loadCoverImage.
            if (workDetails == null || AppUtils.isTextEmpty(workDetails.getLat()) || AppUtils.isTextEmpty(workDetails.getLng())) return;
            List<String> images = workDetails.getDetail_img();
            String imgUrl = !AppUtils.isListEmpty(images) ? images.get(0): workDetails.getCover_image();
            AppUtils.openMap(this, imgUrl, workDetails.getLat(), workDetails.getLng(), workDetails.getAddress());
        } else if (v == daoLayout){
            // Negative DAO ids are ignored; zero and positive ids open the DAO home.
            if (workDetails == null || workDetails.getDao_id() < 0) return;
            AppUtils.openDaoHome(this, workDetails.getDao_id());
        }
    }
    /**
     * 购买作品
     */
    private void buyWork(){
        // Throttles submissions with a timestamp stored in MMKV, so the limit outlives this
        // screen. A rate of 3 gives 3000 ms, and a tap 2500 ms after the last accepted one is
        // refused; a rate of 0 keeps the 1000 ms default.
        MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
        long seconds = 1000L;
        if (workDetails != null && workDetails.getRate() != 0){ //限制提交间隔
            seconds = workDetails.getRate()*1000L; //毫秒
        }
        long decodeLong = mmkv.decodeLong("mmkv_other_buy_limit_time", 0);
        long nowTime = System.currentTimeMillis();
        if (nowTime - decodeLong > seconds) { //距离上次提交已超过限制间隔
            // The time is stored before the request is sent, so a failed request still counts
            // toward the interval.
            mmkv.encode("mmkv_other_buy_limit_time", nowTime);
        } else {
            ToastUtils.show(getString(R.string.http_data_frequen));
            return;
        }
        //提交购买请求
        long work_id = mmkv.decodeLong("mmkv_other_node_worksid", 0);
        String parent_node_id = mmkv.decodeString("mmkv_other_parent_node_id");
        showDialog();
        // Each submission carries a fresh random UUID and the latitude and longitude stored in
        // MMKV, which are empty strings when unset.
        EasyHttp.post(CommunityDetailsActivity.this)
                .api(new WorkSaveApi()
                        .setId(workId)
                        .setGuid(UUID.randomUUID().toString())
                        .setLat(mmkv.decodeString("mmkv_other_latitude", ""))
                        .setLng(mmkv.decodeString("mmkv_other_longitude", ""))
                        //保存的作品id与当前作品一致时，才上传上级节点id
                        .setParentNodeId(work_id != workDetails.getWorks_id() ? "" : parent_node_id)
                )
                .request(new OnHttpListener<HttpData<OrderSaveBean>>() {
                    @Override
                    public void onSucceed(HttpData<OrderSaveBean> result) {
                        hideDialog();
                        // Only code 1 with data counts as success; the order is passed to
                        // OrderDetailsActivity with from_type 0.
                        if (result != null && result.getCode() == 1 && result.getData() != null){
                            Intent intent = new Intent(CommunityDetailsActivity.this, OrderDetailsActivity.class);
                            intent.putExtra("orderBean", result.getData());
                            intent.putExtra("from_type", 0);
                            CommunityDetailsActivity.this.startActivity(intent);
                        } else {
                            ToastUtils.show(R.string.community_details_error);
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
    /**
     * 不能购买提示
     */
    private void showPurchaseTips(String message, String barUrl, String text){
        // Shows a confirm dialog titled with the common tips string; the pay check passes an empty
        // barUrl.
        new ConfirmDialog.Builder(this)
                .setText(getString(R.string.common_tips), message, barUrl, text)
                .show();
    }
    /**
     * Each share callback only shows a toast and changes no state.
     */
    private final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onCancel(SHARE_MEDIA arg0) {
            ToastUtils.show("分享取消");
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show("分享失败，失败原因："+ t.getMessage());
        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show("分享成功");
        }
        @Override
        public void onStart(SHARE_MEDIA platform) {
            ToastUtils.show("分享开始");
        }
    };
    /**
     * Returns the view bound in initView; it is null before initView has run.
     */
    @Override
    public StatusLayout getStatusLayout() {return statusLayout;}
    @Override
    public void onDestroy() {
        // Teardown stops the sale-start timer, frees the model viewer, clears both handler loops,
        // releases the share API and drops the bus subscription.
        super.onDestroy();
        if (countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (modelLoader != null){
            modelLoader.onDestroy();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        UMShareAPI.get(this).release();
        RxBus.getDefault().unregister(this);
    }
    @Override
    public void onPause() {
        // The 3D viewer exists only for file type 4, hence the null checks in pause and resume.
        super.onPause();
        if (modelLoader != null){
            modelLoader.onPause();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (modelLoader != null){
            modelLoader.onResume();
        }
    }
}
