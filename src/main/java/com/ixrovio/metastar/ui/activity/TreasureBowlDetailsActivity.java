/*
 * Shows one treasure-box item, chosen by the intent's id, and lets the user draw one or five blind
 * boxes from it with animated reels. initView wires the views and listeners, and initData starts
 * the draw-record and detail requests. A successful detail load stores detailsBean and runs
 * bindDetailsView, which shows the pay-only layout for type 2 and the draw layout for any other
 * type. A draw tap checks detailsBean, collectList and the remaining times, then drawLucky posts
 * the request; its result goes to buildOneDrawReel or buildFiveDrawReel, which build the reel
 * lists in a background task and scroll them until an idle listener swaps in the result layer.
 * soundPlayer and countdownTimer are shared across these paths and are stopped in onDestroy.
 */
package com.ixrovio.metastar.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.ixrovio.metastar.R;
import app.client.core.action.StatusAction;
import app.adapter.BlindBoxBigAdapter;
import app.adapter.CollectionAdapter;
import app.adapter.BlindBoxSmallAdapter;
import com.ixrovio.metastar.api.GetLuckyApi;
import com.ixrovio.metastar.api.LuckyRecordApi;
import com.ixrovio.metastar.api.TreasureBowlDetailsApi;
import app.base.BaseActivity;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.CollectionDisplaybean;
import com.ixrovio.metastar.bean.DaoShareBean;
import com.ixrovio.metastar.bean.LuckyResultBean;
import com.ixrovio.metastar.bean.TreasureBowlDetailsBean;
import app.image.ImageLoader;
import com.ixrovio.metastar.model.HttpData;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DaoShareDialogs;
import app.ui.dialog.ShareDialogs;
import app.util.AppUtils;
import com.ixrovio.metastar.util.ClickUtils;
import app.util.TimeUtils;
import com.ixrovio.metastar.views.AVLoadingIndicatorView;
import com.ixrovio.metastar.views.ScrollSpeedLinearLayoutManger;
import com.ixrovio.metastar.views.SmoothScrollLayout;
import com.ixrovio.metastar.views.SquareImageView;
import com.ixrovio.metastar.views.StatusLayout;
import com.ixrovio.metastar.views.autotext.AutoFitTextView;
import app.viewer.autofit.AutoFitHelper;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 *    describe: 宝箱详情
 */
public class TreasureBowlDetailsActivity extends BaseActivity
                           implements StatusAction {

    /**
     * Page mode read from the "type" extra, default 1. Mode 2 shows the pay layout with the
     * melting-table button instead of the draw buttons, mode 3 turns on the sale countdown, and
     * mode 3 is sent as 1 when loading records. shareTo and drawLucky have parameters with the
     * same name, so shareTo reads this mode as this.type.
     */
    private int type;

    /**
     * Item id from the "id" extra. It is sent with the detail, record and draw requests and passed
     * on to the order, melting-table and share screens.
     */
    private long id;

    private StatusLayout statusLayout;

    private SmartRefreshLayout refreshLayout;

    /**
     * Scrolling strip of past draw records, filled only when loadLuckyRecords returns a non-empty
     * list.
     */
    private SmoothScrollLayout recordLayout;

    private ImageView backView;

    private ImageView shareView;

    private ImageView buyTimesView;

    private SquareImageView detailsImage;

    private AVLoadingIndicatorView loadingView;

    private TextView nameText;

    private TextView noticeText;

    private LinearLayout storyLayout;

    private ShapeLinearLayout heiheLayout;

    private ShapeLinearLayout detailsLayout;

    /**
     * Grid adapter for the item's collection cards; bindDetailsView hands it collectList.
     */
    private CollectionAdapter collectionAdapter;

    /**
     * Latest detail response. It stays null until the first successful loadDetails, so every click
     * path that reads it checks for null first. drawLucky also writes the remaining times back
     * into it after each draw.
     */
    private TreasureBowlDetailsBean detailsBean;

    private LinearLayout payLayout;

    private LinearLayout oneLuckyLayout;

    private LinearLayout fiveLuckyLayout;

    private TextView meltingStartText;

    private ShapeTextView countText;

    /**
     * Countdown used only in mode 3. bindDetailsView cancels the previous one before creating a
     * new one, and onDestroy cancels it.
     */
    private CountDownTimer countdownTimer;

    private AutoFitTextView countdownText;

    private TextView locationText;

    /**
     * Created on the first draw that returns results and reused after that. It is stopped when a
     * reel goes idle and in onDestroy.
     */
    private app.audio.AudioPlayer soundPlayer;

    /**
     * Reels for the five-draw animation, one per result. Only the fifth has an idle listener,
     * because it is started last.
     */
    private RecyclerView smallBoxRecycler1;

    private RecyclerView smallBoxRecycler2;

    private RecyclerView smallBoxRecycler3;

    private RecyclerView smallBoxRecycler4;

    private RecyclerView smallBoxRecycler5;

    /**
     * Layer shown while a reel animation runs. Its touch listener consumes events only while it is
     * visible. It is hidden again when the last reel stops or when the five-reel setup fails.
     */
    private FrameLayout coverLayout;

    private TextView bigNameText;

    private ImageView bigImage;

    /**
     * Horizontal reel for a single draw. Its idle listener switches from oneBeforeLayout to
     * oneAfterLayout.
     */
    private RecyclerView bigBoxRecycler;

    /**
     * Replaced with a new adapter on each single draw, built from that draw's card list.
     */
    private BlindBoxBigAdapter bigAdapter;

    /**
     * Visible while the single-draw reel runs. onLeftClick and onKeyDown check its visibility to
     * keep the page open during the animation.
     */
    private RelativeLayout oneBeforeLayout;

    private RelativeLayout oneAfterLayout;

    private TextView takeItText;

    /**
     * Visible while the five reels run. It is checked the same way as oneBeforeLayout to keep the
     * page open.
     */
    private RelativeLayout fiveBeforeLayout;

    private RelativeLayout fiveAfterLayout;

    /**
     * Rows of the five-draw result. fillBlindBoxes puts the first three results in threeLayout and
     * the rest in twoLayout.
     */
    private LinearLayout threeLayout;

    private LinearLayout twoLayout;

    private TextView takeItFiveText;

    /**
     * Pool of collection cards from the last detail load in draw mode. Draws are refused while it
     * is null or empty, because both reel builders pick random filler cards from it and look up
     * the winning card in it by index.
     */
    private List<CollectionDisplaybean> collectList;

    /**
     * Share callbacks only show a toast for each stage of a third-party share. The error toast
     * adds the throwable's message.
     */
    private final UMShareListener shareListener = new UMShareListener() {

        /**
         * 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            ToastUtils.show("分享开始");
        }

        /**
         * 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show("分享成功");
        }

        /**
         * 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show("分享失败，失败原因：" + t.getMessage());
        }

        /**
         * 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show("分享取消");
        }
    };

    /**
     * Records and details are requested independently, so either can fail without blocking the
     * other. Pull-to-refresh later reloads only the details, not the records.
     */
    @Override
    public void initData() {
        // 宝箱记录
        loadLuckyRecords();
        // Clears any no-more-data state on the refresh layout before the detail request goes out.
        this.refreshLayout.resetNoMoreData();
        // 宝箱详情
        loadDetails();
    }

    /**
     * The title-bar back button closes the page only when neither the single nor the five-draw
     * reel layer is visible. A layer that is still null counts as not visible.
     */
    @Override
    public void onLeftClick(TitleBar titleBar) {
        // 抽奖动画层显示时不响应返回
        if (oneBeforeLayout == null || oneBeforeLayout.getVisibility() != View.VISIBLE) {
            if (fiveBeforeLayout == null || fiveBeforeLayout.getVisibility() != View.VISIBLE) {
                super.onLeftClick(titleBar);
            }
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        // Both extras are read before any request is built, because initData and every request use
        // these fields.
        this.type = getInt("type", 1);
        this.id = getLong("id");
        this.recordLayout = findViewById(R.id.ssc_treasure_bowl);
        this.statusLayout = findViewById(R.id.sl_details);

        this.backView = findViewById(R.id.iv_back);
        this.shareView = findViewById(R.id.iv_share);
        this.refreshLayout = findViewById(R.id.srf_community);
        this.detailsImage = findViewById(R.id.iv_details);
        this.loadingView = findViewById(R.id.av_loading);
        this.nameText = findViewById(R.id.tv_name);
        // Kept local because only its adapter is needed later.
        RecyclerView collectionView = findViewById(R.id.rv_collection_display);
        this.storyLayout = findViewById(R.id.ll_story);
        this.noticeText = findViewById(R.id.tv_notice);
        this.buyTimesView = findViewById(R.id.iv_5get);
        this.oneLuckyLayout = findViewById(R.id.ll_one_lucky);
        this.fiveLuckyLayout = findViewById(R.id.ll_five_lucky);
        this.bigImage = findViewById(R.id.iv_pic_big);
        this.oneBeforeLayout = findViewById(R.id.rl_one_before);
        this.oneAfterLayout = findViewById(R.id.rl_one_after);
        this.bigNameText = findViewById(R.id.tv_big_name);
        this.takeItText = findViewById(R.id.tv_takeit);
        this.fiveBeforeLayout = findViewById(R.id.rl_five_before);
        this.smallBoxRecycler1 = findViewById(R.id.rv_blind_box_small1);
        this.smallBoxRecycler2 = findViewById(R.id.rv_blind_box_small2);
        this.smallBoxRecycler3 = findViewById(R.id.rv_blind_box_small3);
        this.smallBoxRecycler4 = findViewById(R.id.rv_blind_box_small4);
        this.smallBoxRecycler5 = findViewById(R.id.rv_blind_box_small5);
        // Container of the five small reels; its size is set from the screen width further down.
        LinearLayout fiveGetLayout = findViewById(R.id.ll_five_getlucky);
        this.threeLayout = findViewById(R.id.ll_three);
        this.twoLayout = findViewById(R.id.ll_two);
        this.takeItFiveText = findViewById(R.id.tv_takeit_five);
        this.fiveAfterLayout = findViewById(R.id.rl_five_after);
        this.coverLayout = findViewById(R.id.fl_cover);
        this.payLayout = findViewById(R.id.rl_pay);
        this.countText = findViewById(R.id.stv_count);
        this.heiheLayout = findViewById(R.id.sll_heihe);
        this.meltingStartText = findViewById(R.id.tv_melting_table_start);
        this.locationText = findViewById(R.id.tv_location);
        this.countdownText = findViewById(R.id.tv_countdown);
        this.detailsLayout = findViewById(R.id.sll_details);

        // 倒计时文字自适应
        AutoFitHelper.create(countdownText);

        // Only pull-to-refresh is used on this page; there is no paging.
        this.refreshLayout.setEnableLoadMore(false);
        // 设置刷新监听
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            // A refresh reloads the details, which re-binds the views and restarts the countdown
            // in mode 3.
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                loadDetails();
            }
        });

        // Three-column grid of the collection cards; the data arrives later in bindDetailsView.
        this.collectionAdapter = new CollectionAdapter(this);
        // 设置网格布局
        collectionView.setLayoutManager(new GridLayoutManager(this, 3));
        collectionView.setAdapter(collectionAdapter);

        // Every one of these views routes to onClick, which tells them apart by comparing the view
        // against each field.
        setOnClickListener(backView, shareView, buyTimesView, oneLuckyLayout, fiveLuckyLayout, takeItText, takeItFiveText, meltingStartText, locationText);

        this.bigBoxRecycler = findViewById(R.id.rv_blind_box_big);
        // 禁止滚动
        ScrollSpeedLinearLayoutManger layoutManger = new ScrollSpeedLinearLayoutManger(this);
        // The single-draw reel gets the big-reel speed setting and the five small reels get the
        // small-reel setting, so the two animations can be tuned separately in the layout manager.
        layoutManger.setBigReelSpeed();
        layoutManger.setOrientation(RecyclerView.HORIZONTAL);
        bigBoxRecycler.setLayoutManager(layoutManger);
        // Consuming every touch stops the user from dragging the reel, so only the
        // smoothScrollToPosition call in buildOneDrawReel moves it.
        bigBoxRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // 轮子停下的监听
        bigBoxRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The idle state arrives when the scroll started by buildOneDrawReel ends. At that
                // point the sound stops, the result layer replaces the spinning one, and
                // coverLayout is hidden so it no longer intercepts touches.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 完成了对轮子滚动的监听
                    if (soundPlayer != null) {
                        soundPlayer.stop();
                    }
                    // 隐藏单抽第一层
                    oneBeforeLayout.setVisibility(View.GONE);
                    // 显示最后单抽层
                    oneAfterLayout.setVisibility(View.VISIBLE);
                    // 隐藏顶部控制层
                    coverLayout.setVisibility(View.GONE);
                }
            }
        });

        // 隐藏布局的点击和滑动监听
        oneBeforeLayout.setOnTouchListener(new View.OnTouchListener() {
            // The reel layers consume every touch that their child views don't handle, so nothing
            // under them reacts while they are shown.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        oneAfterLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // 高度为宽度的3/5
        int baseWidth = (int)(AppUtils.getScreenWidth(this) - getResources().getDimension(R.dimen.dp_60));
        // Worked example: if the screen is 1080 px and dp_60 is 180 px, baseWidth is 900.
        RelativeLayout.LayoutParams fiveLayoutParams = (RelativeLayout.LayoutParams)fiveGetLayout.getLayoutParams();
        fiveLayoutParams.width = AppUtils.getScreenWidth(this);
        // The height is three fifths of baseWidth plus dp_50. The division truncates before the
        // multiply, so with baseWidth 903 the result is 903/5 = 180, then 180*3 = 540, plus dp_50
        // (150 px at the same density) gives 690.
        fiveLayoutParams.height = (int)(baseWidth / 5 * 3 + getResources().getDimension(R.dimen.dp_50));
        fiveGetLayout.setLayoutParams(fiveLayoutParams);
        // 禁止滚动
        ScrollSpeedLinearLayoutManger linearLayoutManger1 = new ScrollSpeedLinearLayoutManger(this);
        // Each small reel gets its own layout manager and the same touch blocking as the big reel.
        linearLayoutManger1.setSmallReelSpeed();
        smallBoxRecycler1.setLayoutManager(linearLayoutManger1);
        smallBoxRecycler1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // 禁止滚动
        ScrollSpeedLinearLayoutManger linearLayoutManger2 = new ScrollSpeedLinearLayoutManger(this);
        linearLayoutManger2.setSmallReelSpeed();
        smallBoxRecycler2.setLayoutManager(linearLayoutManger2);
        smallBoxRecycler2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // 禁止滚动
        ScrollSpeedLinearLayoutManger linearLayoutManger3 = new ScrollSpeedLinearLayoutManger(this);
        linearLayoutManger3.setSmallReelSpeed();
        smallBoxRecycler3.setLayoutManager(linearLayoutManger3);
        smallBoxRecycler3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // 禁止滚动
        ScrollSpeedLinearLayoutManger linearLayoutManger4 = new ScrollSpeedLinearLayoutManger(this);
        linearLayoutManger4.setSmallReelSpeed();
        smallBoxRecycler4.setLayoutManager(linearLayoutManger4);
        smallBoxRecycler4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // 禁止滚动
        ScrollSpeedLinearLayoutManger linearLayoutManger5 = new ScrollSpeedLinearLayoutManger(this);
        linearLayoutManger5.setSmallReelSpeed();
        smallBoxRecycler5.setLayoutManager(linearLayoutManger5);
        smallBoxRecycler5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // 轮子停下的监听
        smallBoxRecycler5.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Reel five starts 1500 ms after the adapters are set, against 300 ms for reel one, so
            // its idle state marks the end of the five-draw animation.
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Stops the sound, then replaces the spinning layer with the result rows that
                // fillBlindBoxes filled when this reel started, and drops the cover.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 完成了对轮子滚动的监听
                    if (soundPlayer != null) {
                        soundPlayer.stop();
                    }
                    // 隐藏五次单抽第一层
                    fiveBeforeLayout.setVisibility(View.GONE);
                    // 显示五次单抽第二层
                    fiveAfterLayout.setVisibility(View.VISIBLE);
                    // 隐藏顶部控制层
                    coverLayout.setVisibility(View.GONE);
                }
            }
        });

        // 隐藏布局的点击和滑动监听
        fiveBeforeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        fiveAfterLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // 在动画期间禁止退出
        coverLayout.setOnTouchListener(new View.OnTouchListener() {
            // Returns true only while the cover is visible, so touches pass through to the page
            // once it is hidden.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 禁止点击并拦截触摸
                return coverLayout.getVisibility() == View.VISIBLE;
            }
        });

        // Shows a count of zero until bindDetailsView or drawLucky writes the real number of
        // remaining draws.
        countText.setText(String.format(getString(R.string.treasure_bowl_blind_box), 0));

        // 数字字体
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/led.ttf");
        // The font file comes from the app assets and is used only for the countdown digits.
        countdownText.setTypeface(typeface);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_treasure_bowl_details;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1627 is the request code used by openOrderDetails. Only a RESULT_OK return reloads the
        // details, which brings in the new number of draws.
        if (requestCode == 1627) {
            if (resultCode == RESULT_OK) {
                loadDetails();
            }
        }
    }

    /**
     * Each branch ends in a return, so exactly one action runs per click.
     */
    @Override
    public void onClick(View v) {
        if (v == backView) {
            finish();
            return;
        }
        if (v == shareView) {
            // Sharing needs detailsBean for the URL, title and images. Before the first load the
            // user gets only a toast.
            if (detailsBean == null) {
                ToastUtils.show(R.string.community_details_no_complete);
                return;
            }
            // 分享对话框
            new ShareDialogs.ShareDialog(this)
                    .setListener(new ShareDialogs.OnShareSelectListener() {
                        @Override
                        public void onSelect(int shareType) {
                            shareTo(shareType);
                        }
                    })
                    .show();
            return;
        }
        // Passing -1 means openOrderDetails adds no "count" extra, so the order page gets no
        // preset quantity.
        if (v == buyTimesView) {
            // 去订单页
            openOrderDetails(-1);
            return;
        }
        if (v == oneLuckyLayout) {
            // 单抽
            if (detailsBean == null || AppUtils.isListEmpty(collectList)) {
                // A draw needs both the details and a non-empty card pool, because the reel
                // builders index into collectList and call Random.nextInt on its size.
                ToastUtils.show(getString(R.string.http_data_error));
                return;
            }
            // With zero or fewer draws left, the dialog offers to buy exactly one.
            if (detailsBean.getTimes() <= 0) {
                // 次数不足，提示去购买
                showNoTimesDialog(1);
                return;
            }
            // Repeat taps within the 1500 ms window are dropped here. The checks above run first,
            // so their messages still appear on repeat taps.
            if (ClickUtils.isFastClick(1500L)) {
                return;
            }
            drawLucky(0);
            return;
        }
        if (v == fiveLuckyLayout) {
            // 连抽
            if (detailsBean == null || AppUtils.isListEmpty(collectList)) {
                ToastUtils.show(getString(R.string.http_data_error));
                return;
            }
            // The dialog asks for the shortfall. For example, with 2 draws left it offers 5 - 2 =
            // 3.
            if (detailsBean.getTimes() < 5) {
                // 次数不足，提示去购买
                showNoTimesDialog(5 - detailsBean.getTimes());
                return;
            }
            if (ClickUtils.isFastClick(1500L)) {
                return;
            }
            drawLucky(1);
            return;
        }
        // Only hides the single-draw result layers and shows a hint toast. Nothing is sent,
        // because the result already came back in drawLucky.
        if (v == takeItText) {
            // 单抽拿走
            oneBeforeLayout.setVisibility(View.GONE);
            oneAfterLayout.setVisibility(View.GONE);
            ToastUtils.show(getString(R.string.treasure_bowl_see));
            return;
        }
        // Same as the single case, for the five-draw layers.
        if (v == takeItFiveText) {
            // 五抽拿走
            fiveBeforeLayout.setVisibility(View.GONE);
            fiveAfterLayout.setVisibility(View.GONE);
            ToastUtils.show(getString(R.string.treasure_bowl_see));
            return;
        }
        // Opens the melting-table screen for the same item id.
        if (v == meltingStartText) {
            Intent intent = new Intent(this, MeltingTableActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
            return;
        }
        // Navigation needs both coordinates. If either is empty the tap does nothing, even though
        // the address text is shown.
        if (v == locationText) {
            if (detailsBean == null || AppUtils.isStringEmpty(detailsBean.getLatitude())
                    || AppUtils.isStringEmpty(detailsBean.getLongitude())) {
                return;
            }
            List<String> cover = detailsBean.getImages();
            // Uses the first gallery image, or the cover image when the gallery list is empty.
            String img = AppUtils.isListEmpty(cover) ? detailsBean.getCoverImage() : cover.get(0);
            AppUtils.openMapNavigation(this, img, detailsBean.getLatitude(), detailsBean.getLongitude(), detailsBean.getAddress());
        }
    }

    /**
     * Stops the sound, cancels the timer so its onTick stops writing to the text view, and
     * releases the share API instance for this activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (soundPlayer != null) {
            soundPlayer.stop();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        UMShareAPI.get(this).release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is checked; every other key goes straight to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 抽奖动画层显示时拦截返回键
            if (oneBeforeLayout != null && oneBeforeLayout.getVisibility() == View.VISIBLE) {
                // Returns false without calling super, so the default back handling is skipped
                // while a reel layer is up.
                return false;
            }
            if (fiveBeforeLayout != null && fiveBeforeLayout.getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 分享平台
     */
    private void shareTo(int type) {
        // The type values are 0 for QQ, 1 for WeChat, 3 for the in-app share dialog, and any other
        // value for WeChat moments. detailsBean is read without a null check; onClick checks it
        // before showing the share dialog.
        UMWeb web = new UMWeb(detailsBean.getShareUrl());
        // The title falls back to the item title when no share title is set.
        String title = AppUtils.isStringEmpty(detailsBean.getShareTitle())
                ? detailsBean.getTitle()
                : detailsBean.getShareTitle();
        // 标题
        web.setTitle(title);
        // 图标
        String cover;
        // The thumbnail is chosen in this order: the share image, then the first gallery image if
        // it is non-empty, then the cover image. If all of these are empty, the app logo resource
        // is used.
        if (AppUtils.isStringEmpty(detailsBean.getShareImage())) {
            if (AppUtils.isListEmpty(detailsBean.getImages())
                    || AppUtils.isStringEmpty(detailsBean.getImages().get(0))) {
                cover = detailsBean.getCoverImage();
            } else {
                cover = detailsBean.getImages().get(0);
            }
        } else {
            cover = detailsBean.getShareImage();
        }
        // UMImage is built from either a drawable resource or an image address, matching which
        // source was chosen above.
        web.setThumb(AppUtils.isStringEmpty(cover)
                ? new UMImage(this, R.drawable.icon_logo)
                : new UMImage(this, cover));
        // 描述
        String description = AppUtils.isStringEmpty(detailsBean.getShareDescription())
                ? getResources().getString(R.string.order_details_share_descri)
                : detailsBean.getShareDescription();
        web.setDescription(description);
        // Type 3 goes to the in-app share dialog, carrying a DaoShareBean built from the item's
        // id, title and first image instead of going through ShareAction.
        if (type == 3) {
            DaoShareBean shareBean = new DaoShareBean();
            shareBean.setType(5);
            shareBean.setShare_id(id);
            shareBean.setShare_name(detailsBean.getTitle());
            List<String> cover1 = detailsBean.getImages();
            shareBean.setShare_icon(AppUtils.isListEmpty(cover1)
                    ? detailsBean.getCoverImage() : cover1.get(0));
            // this.type is the page mode, not the share-target parameter of this method.
            shareBean.setShare_type(this.type);
            new DaoShareDialogs.DaoShareDialog(getActivity())
                    .setShareBean(shareBean)
                    .show();
        } else {
            // 第三方平台
            SHARE_MEDIA share_media;
            // 0 maps to QQ and 1 to WeChat; every other value that reaches this branch maps to
            // WEIXIN_CIRCLE.
            if (type == 0) {
                share_media = SHARE_MEDIA.QQ;
            } else {
                if (type == 1) {
                    share_media = SHARE_MEDIA.WEIXIN;
                } else {
                    share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                }
            }
            // Progress and the outcome are reported through shareListener as toasts.
            new ShareAction(this)
                    .withMedia(web)
                    .setPlatform(share_media)
                    .setCallback(shareListener)
                    .share();
        }

    }

    /**
     * 抽盲盒，type 为 0 时单抽，否则五连抽
     */
    private void drawLucky(int type) {
        // 显示加载框
        showDialog();
        // 发请求
        MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
        // Each call sends a fresh random UUID as guid, a count of 1 or 5, and the last stored
        // latitude and longitude from the "mmkv_other" store, or empty strings when none are
        // saved. In this method, type is the draw kind (0 for single, anything else for five), not
        // the page mode.
        EasyHttp.post(this)
                .api(new GetLuckyApi()
                .setId(id)
                .setNum(type == 0 ? 1 : 5)
                .setGuid(UUID.randomUUID().toString())
                .setLat(mmkv.decodeString("mmkv_other_latitude", ""))
                .setLng(mmkv.decodeString("mmkv_other_longitude", "")))
                .request(new OnHttpListener<HttpData<TreasureBowlDetailsBean>>() {
                    /**
                     * 请求成功后回调
                     * @param result      返回对象或者null
                     */
                    @Override
                    public void onSucceed(HttpData<TreasureBowlDetailsBean> result) {
                        // The loading dialog opened by showDialog is closed on both success and
                        // failure.
                        hideDialog();
                        // A response without data leaves the count, the layers and detailsBean
                        // unchanged.
                        if (result == null || result.getData() == null) {
                            ToastUtils.show(getString(R.string.http_data_error));
                            return;
                        }
                        // 抽奖后，更新次数
                        countText.setText(String.format(getString(R.string.treasure_bowl_blind_box), result.getData().getRemainTimes()));
                        // Writing the remaining count back keeps the next onClick check accurate
                        // without a reload. For example, if a five draw reports 0 left, the next
                        // single tap opens the buy dialog.
                        if (detailsBean != null) {
                            detailsBean.setTimes(result.getData().getRemainTimes());
                        }
                        // 播放开盒声音，组织好数据后启动轮子
                        if (!AppUtils.isListEmpty(result.getData().getLuckyList())) {
                            // The player is created on the first draw that has results and reused
                            // by later draws.
                            if (soundPlayer == null) {
                                soundPlayer = new app.audio.AudioPlayer(TreasureBowlDetailsActivity.this);
                            }
                            // The player is stopped before the draw clip is prepared, because it
                            // may still hold the clip from an earlier draw.
                            soundPlayer.stop();
                            // 开出盲盒声音
                            soundPlayer.prepare("getlucky.mp3");
                            soundPlayer.start();
                            // The layers are shown before the reel data is built, so the cover
                            // also blocks input during the background build.
                            if (type == 0) {
                                // 显示顶部控制区
                                coverLayout.setVisibility(View.VISIBLE);
                                // 隐藏最后单抽层
                                oneAfterLayout.setVisibility(View.GONE);
                                // 显示单抽第一层
                                oneBeforeLayout.setVisibility(View.VISIBLE);
                                // 组成单抽的轮子
                                buildOneDrawReel(result.getData().getLuckyList());
                            } else {
                                // 显示顶部控制区
                                coverLayout.setVisibility(View.VISIBLE);
                                // 显示五次单抽第一页
                                fiveBeforeLayout.setVisibility(View.VISIBLE);
                                // 隐藏五次单抽第二页
                                fiveAfterLayout.setVisibility(View.GONE);
                                // 组成5次单抽的轮子
                                buildFiveDrawReel(result.getData().getLuckyList());
                            }
                        } else {
                            // An empty result list has still updated the count above, but no
                            // animation runs.
                            ToastUtils.show(getString(R.string.treasure_bowl_getlucky_error));
                        }
                    }

                    /**
                     * 请求失败后回调
                     * @param e           e
                     */
                    @Override
                    public void onFail(Exception e) {
                        // On failure the count and the layers stay as they were.
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * 显示次数不足的弹窗
     */
    private void showNoTimesDialog(int times) {
        // times is used only when the user confirms; cancel just closes the dialog.
        new ConfirmDialog.Builder(this)
                .setText(getString(R.string.common_tips),
                        getString(R.string.treasure_bowl_no_times),
                        getString(R.string.common_cancel),
                        getString(R.string.treasure_bowl_get_times))
                .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // 去购买次数
                        openOrderDetails(times);
                    }
                })
                .show();
    }

    /**
     * 打开订单页购买次数
     */
    private void openOrderDetails(int times) {
        // The order page needs the title, image and price from detailsBean, so nothing opens
        // before the details are loaded.
        if (detailsBean == null) {
            ToastUtils.show(getString(R.string.http_data_error));
            return;
        }
        // 图标
        List<String> cover1 = detailsBean.getImages();
        // Uses the first gallery image, or the cover image when there is none.
        String img = AppUtils.isListEmpty(cover1) ? detailsBean.getCoverImage() : cover1.get(0);
        Intent intent = new Intent(this, OrderDetailsActivity.class);
        intent.putExtra("from_type", 2);
        intent.putExtra("title", detailsBean.getTitle());
        intent.putExtra("cover_img", img);
        intent.putExtra("id", id);
        intent.putExtra("price", detailsBean.getPrice());
        // The count extra is added only for a positive number; the buy button passes -1 and gets
        // none.
        if (times > 0) {
            intent.putExtra("count", times);
        }
        // The result comes back to onActivityResult with the same request code.
        startActivityForResult(intent, 1627);
    }

    /**
     * 抽盲盒记录
     */
    private void loadLuckyRecords() {
        // Asks for 15 records. Mode 3 is sent as 1; every other mode is sent unchanged.
        EasyHttp.post(this)
                .api(new LuckyRecordApi()
                .setLimit(15)
                .setId(this.id)
                .setType(type == 3 ? 1 : type))
                .request(new OnHttpListener<HttpData<List<CateBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<CateBean>> result) {
                        // Missing or empty data leaves the strip as it was, and failures are
                        // ignored without a message.
                        if (result == null || AppUtils.isListEmpty(result.getData())) {
                            return;
                        }
                        recordLayout.setData(result.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * 请求详情。有刷新功能的
     */
    private void loadDetails() {
        // Called from initData, pull-to-refresh, the error-page retry and a successful return from
        // the order page.
        EasyHttp.post(this)
                .api(new TreasureBowlDetailsApi()
                .setId(this.id))
                .request(new OnHttpListener<HttpData<TreasureBowlDetailsBean>>() {
                    /**
                     * 请求成功后回调
                     * @param result      返回对象或者null
                     */
                    @Override
                    public void onSucceed(HttpData<TreasureBowlDetailsBean> result) {
                        // finishRefresh runs on both outcomes, so the refresh header always stops.
                        refreshLayout.finishRefresh();
                        // With no data, the purchase and draw controls are hidden and the empty
                        // state is shown. detailsBean keeps any earlier value.
                        if (result == null || result.getData() == null) {
                            // 页面没有详情
                            payLayout.setVisibility(View.GONE);
                            buyTimesView.setVisibility(View.GONE);
                            countText.setVisibility(View.GONE);
                            // 显示空态
                            showEmpty();
                            return;
                        }
                        // 展示内容
                        showComplete();
                        // detailsBean is set before bindDetailsView, which reads it without a null
                        // check.
                        detailsBean = result.getData();
                        bindDetailsView();
                    }

                    /**
                     * 请求失败后回调
                     * @param e           e
                     */
                    @Override
                    public void onFail(Exception e) {
                        // On failure the same controls are hidden. The retry calls loadDetails
                        // again, which can loop through this branch again until a request
                        // succeeds.
                        ToastUtils.show(e.getMessage());
                        refreshLayout.finishRefresh();
                        payLayout.setVisibility(View.GONE);
                        buyTimesView.setVisibility(View.GONE);
                        countText.setVisibility(View.GONE);
                        // 显示错误页，可重试
                        showError(new StatusLayout.OnRetryListener() {
                            @Override
                            public void onRetry(StatusLayout layout) {
                                loadDetails();
                            }
                        });
                    }
                });
    }

    /**
     * 填充五连抽结果，前三个放一行，后两个放一行
     */
    private void fillBlindBoxes(List<CollectionDisplaybean> three, List<CollectionDisplaybean> two) {
        // Both rows are cleared first, so a new five draw replaces the previous result instead of
        // adding to it.
        threeLayout.removeAllViews();
        twoLayout.removeAllViews();

        // The two loops are the same apart from the source list and the target row.
        for(int i = 0; i < three.size(); i++){
            // 添加进container
            View view = View.inflate(this, R.layout.item_blind_box, null);
            TextView nameText = view.findViewById(R.id.tv_name);
            nameText.setText(three.get(i).getTitle());
            RelativeLayout contentLayout = view.findViewById(R.id.rl);

            // 根据屏幕宽度，计算每个盒子的宽度
            int width = (int)(AppUtils.getScreenWidth(this) -
                    getResources().getDimension(R.dimen.dp_40));
            // 设置宽高
            FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams)contentLayout.getLayoutParams();
            // Each box gets a third of the screen width minus dp_40. For example, a 1080 px screen
            // with dp_40 = 120 px gives 960 / 3 = 320, and the content height is 320 plus dp_42
            // (126 px) = 446.
            flParams.width = width / 3;
            flParams.height = (int)(flParams.width + getResources().getDimension(R.dimen.dp_42));
            contentLayout.setLayoutParams(flParams);

            // 设置盒子
            ImageView boxImage = view.findViewById(R.id.iv_blind_box);
            ImageView bgImage = view.findViewById(R.id.iv_bg);

            // 展示图片，优先用 image
            ImageLoader.with(this)
                    .load(AppUtils.isStringEmpty(three.get(i).getImage()) ?
                            three.get(i).getThum_img() : three.get(i).getImage())
                    .into(boxImage);
            // The box image is square at the box width, for example 320 by 320.
            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams)boxImage.getLayoutParams();
            rlParams.width = width / 3;
            rlParams.height = rlParams.width;
            boxImage.setLayoutParams(rlParams);

            // 设置背景
            RelativeLayout.LayoutParams rlParams1 = (RelativeLayout.LayoutParams)bgImage.getLayoutParams();
            // The background is dp_6 taller than it is wide, for example 320 + 18 = 338 at the
            // same density.
            rlParams1.width = width / 3;
            rlParams1.height = (int)(rlParams1.width + getResources().getDimension(R.dimen.dp_6));
            bgImage.setLayoutParams(rlParams1);

            // Cards are added in result order, so the first three results read left to right in
            // the top row.
            threeLayout.addView(view);
        }

        for(int i = 0; i < two.size(); i++){
            // 添加进container
            View view = View.inflate(this, R.layout.item_blind_box, null);
            TextView nameText = view.findViewById(R.id.tv_name);
            nameText.setText(two.get(i).getTitle());
            RelativeLayout contentLayout = view.findViewById(R.id.rl);

            // 根据屏幕宽度，计算每个盒子的宽度
            int width = (int)(AppUtils.getScreenWidth(this) -
                    getResources().getDimension(R.dimen.dp_40));
            // 设置宽高
            FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams)contentLayout.getLayoutParams();
            flParams.width = width / 3;
            flParams.height = (int)(flParams.width + getResources().getDimension(R.dimen.dp_42));
            contentLayout.setLayoutParams(flParams);

            // 设置盒子
            ImageView boxImage = view.findViewById(R.id.iv_blind_box);
            ImageView bgImage = view.findViewById(R.id.iv_bg);

            // 展示图片，优先用 image
            ImageLoader.with(this)
                    .load(AppUtils.isStringEmpty(two.get(i).getImage()) ?
                            two.get(i).getThum_img() : two.get(i).getImage())
                    .into(boxImage);
            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams)boxImage.getLayoutParams();
            rlParams.width = width / 3;
            rlParams.height = rlParams.width;
            boxImage.setLayoutParams(rlParams);

            // 设置背景
            RelativeLayout.LayoutParams rlParams1 = (RelativeLayout.LayoutParams)bgImage.getLayoutParams();
            rlParams1.width = width / 3;
            rlParams1.height = (int)(rlParams1.width + getResources().getDimension(R.dimen.dp_6));
            bgImage.setLayoutParams(rlParams1);

            // The second row has the fourth and fifth results when the server returns five.
            twoLayout.addView(view);
        }
    }

    /**
     * 遍历卡牌列表，找到中奖卡牌的位置，找不到时返回0
     */
    private int indexOfItemById(List<CollectionDisplaybean> items, long id){
        // Compares each card's getIssue_record_id with the given id and returns the first match.
        for(int i = 0; i < items.size(); i++){
            if(items.get(i).getIssue_record_id() == id){
                return i;
            }
        }
        // When nothing matches, or the list is empty, 0 is returned, so the winning card falls
        // back to the pool's first entry for its title and thumbnail.
        return 0;
    }

    /**
     * 组成五连抽的轮子并依次启动
     */
    private void buildFiveDrawReel(List<CollectionDisplaybean> items) {
        // Builds one 19-card list per result in a background task; onSuccess then binds the lists
        // to the five reels and starts them one after another.
        PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<LuckyResultBean>() {
            @Override
            public LuckyResultBean doInBackground() {
                // Carries the reel adapters plus the two result rows back from the background task
                // to onSuccess.
                LuckyResultBean bean = new LuckyResultBean();
                List<BlindBoxSmallAdapter> smallBoxAdapters = new ArrayList<>();

                List<CollectionDisplaybean> threeBeans = new ArrayList<>();
                List<CollectionDisplaybean> twoBeans = new ArrayList<>();

                // 遍历每个中奖结果
                for(int i = 0; i < items.size(); i++){
                    // Each result gets its own list, so the five reels spin through different
                    // cards.
                    List<CollectionDisplaybean> newDatas = new ArrayList<>();

                    // 这里就要通过id，查询这次的结果在原始卡牌中的索引
                    int lucky = indexOfItemById(collectList, items.get(i).getId());

                    // 背景卡牌，索引为0-16
                    for(int j = 0; j < 17; j++){
                        // Filler cards are picked at random with repeats allowed; nextInt needs a
                        // non-empty pool, which onClick checks before any draw.
                        int index = new Random().nextInt(collectList.size());
                        newDatas.add(collectList.get(index));
                    }
                    // 这里为中奖卡牌，索引为17
                    CollectionDisplaybean backgroundBean = new CollectionDisplaybean();
                    // The title comes from the pool card at the matched index, while the image
                    // prefers the one in the draw result and falls back to that pool card's
                    // thumbnail.
                    backgroundBean.setTitle(collectList.get(lucky).getTitle());
                    if(!AppUtils.isStringEmpty(items.get(i).getImage())){
                        // 抽奖的image是有值的，就用这个
                        backgroundBean.setImage(items.get(i).getImage());
                    } else {
                        // 抽奖的image没有值，就用本来列表中的图片
                        backgroundBean.setImage(collectList.get(lucky).getThum_img());
                    }
                    // The first three results go to the top row and any later ones to the second
                    // row.
                    if(i < 3){
                        threeBeans.add(backgroundBean);
                    } else {
                        twoBeans.add(backgroundBean);
                    }

                    // After 17 fillers the winning card sits at index 17, followed by one random
                    // card at index 18, for 19 cards in total.
                    newDatas.add(backgroundBean);
                    // 这里为中奖后的卡牌，索引为18
                    newDatas.add(collectList.get(new Random().nextInt(collectList.size())));
                    // Adapters are created here but attached to the reels only in onSuccess.
                    BlindBoxSmallAdapter adapter = new BlindBoxSmallAdapter(TreasureBowlDetailsActivity.this, newDatas);
                    smallBoxAdapters.add(adapter);
                }

                // One adapter is stored per result, so five results give five adapters.
                bean.setSmallAdapters(smallBoxAdapters);
                bean.setThreeBeans(threeBeans);
                bean.setTwoBeans(twoBeans);
                return bean;
            }

            @Override
            public void onSuccess(LuckyResultBean result) {
                // If fewer than five adapters come back, get throws, and the catch hides the
                // spinning layer and the cover and shows an error toast. No reel scrolls in that
                // case, so the idle listener never fires.
                try{
                    List<BlindBoxSmallAdapter> smallBoxAdapters = result.getSmallAdapters();
                    // Adapters are attached in result order, so reel one shows the first result.
                    smallBoxRecycler1.setAdapter(smallBoxAdapters.get(0));
                    smallBoxRecycler2.setAdapter(smallBoxAdapters.get(1));
                    smallBoxRecycler3.setAdapter(smallBoxAdapters.get(2));
                    smallBoxRecycler4.setAdapter(smallBoxAdapters.get(3));
                    smallBoxRecycler5.setAdapter(smallBoxAdapters.get(4));

                    // The start times nest: reel one begins 300 ms after the adapters are set, and
                    // each next reel 300 ms after the previous one, giving 600, 900, 1200 and 1500
                    // ms.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 第一个开始滚动
                            smallBoxRecycler1.smoothScrollToPosition(smallBoxAdapters.get(0).getItemCount());

                            // 隔300ms第二个滚动
                            smallBoxRecycler2.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Each reel scrolls to its item count, 19, one past its last
                                    // index of 18.
                                    smallBoxRecycler2.smoothScrollToPosition(smallBoxAdapters.get(1).getItemCount());

                                    // 隔300ms第三个滚动
                                    smallBoxRecycler3.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            smallBoxRecycler3.smoothScrollToPosition(smallBoxAdapters.get(2).getItemCount());

                                            // 隔300ms第四个滚动
                                            smallBoxRecycler4.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    smallBoxRecycler4.smoothScrollToPosition(smallBoxAdapters.get(3).getItemCount());

                                                    // 隔300ms第五个滚动
                                                    smallBoxRecycler5.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            smallBoxRecycler5.smoothScrollToPosition(smallBoxAdapters.get(4).getItemCount());
                                                            // The result rows are filled when the last reel
                                                            // starts, so they are ready before its idle listener
                                                            // shows fiveAfterLayout.
                                                            fillBlindBoxes(result.getThreeBeans(), result.getTwoBeans());
                                                        }
                                                    }, 300);
                                                }
                                            }, 300);
                                        }
                                    }, 300);
                                }
                            }, 300);
                        }
                    }, 300);
                } catch (Exception e){
                    // Recovery path for any exception while attaching the adapters; it leaves
                    // fiveAfterLayout hidden.
                    fiveBeforeLayout.setVisibility(View.GONE);
                    coverLayout.setVisibility(View.GONE);
                    ToastUtils.show(getString(R.string.treasure_bowl_getlucky_error));
                }
            }
        });
    }

    /**
     * Renders the image, title, countdown, address, notice and detail images from detailsBean,
     * then sets up the controls for the page mode. Callers set detailsBean to a non-null value
     * first.
     */
    private void bindDetailsView() {
        // 分享
        shareView.setVisibility(detailsBean != null && !AppUtils.isStringEmpty(detailsBean.getShareUrl()) ? View.VISIBLE : View.GONE);
        // 取平台图片第一张展示
        List<String> cover = detailsBean.getImages();
        // Uses the first gallery image, or the cover image when the gallery list is empty.
        String img = AppUtils.isListEmpty(cover) ? detailsBean.getCoverImage() : cover.get(0);
        // The spinner covers the main image until Glide reports success or failure.
        loadingView.setIndicator("BallBeatIndicator");
        loadingView.show();
        // Full-color decoding with loading and error placeholders, applied as the default options
        // for this request.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_ARGB_8888) // 图片解码模式
                .placeholder(R.drawable.image_loading_ic) //占位图，加载中展示
                .error(R.drawable.image_error_ic); // 异常图

        // Center-crop runs before the rounded corners, so the corners are cut on the
        // already-cropped image.
        ImageLoader.with(this)
                .applyDefaultRequestOptions(options)
                .load(img)
                .transform(new com.bumptech.glide.load.MultiTransformation<>(new CenterCrop(), new RoundedCorners((int)getResources().getDimension(R.dimen.dp_10))))
                .listener(new RequestListener<Drawable>(){
                    /**
                     * 加载成功
                     * @param drawable    成功的资源
                     * @param model       加载的数据模型，一般为 url 地址
                     * @param target      用于显示资源
                     * @param dataSource  数据来源
                     * @param isFirstResource 是否为第一个资源
                     */
                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false in both callbacks lets Glide still set the image or the
                        // error drawable on detailsImage; the listener only hides the spinner.
                        loadingView.hide();
                        return false;
                    }

                    /**
                     * 加载失败
                     * @param e           异常信息
                     */
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        loadingView.hide();
                        return false;
                    }
                })
                .into(detailsImage);

        nameText.setText(detailsBean.getTitle());
        // start and end are parsed to milliseconds for the countdown and also compared as strings
        // against today's formatted date for the draw window.
        String start = detailsBean.getStartTime();
        String end = detailsBean.getEndTime();
        // 获得当前时间戳
        long current = System.currentTimeMillis();
        // 生成日期
        String today = TimeUtils.formatDate(current);
        // 开始时间戳
        long startMillis = TimeUtils.parseTime(start);
        // 结束时间戳
        long endMillis = TimeUtils.parseTime(end);

        // Only mode 3 shows a countdown; every other mode hides the text.
        if (type == 3) {
            // type 为3时才有倒计时
            if (countdownTimer != null) {
                // The old timer is cancelled so a refresh does not leave two timers writing to the
                // same text view.
                countdownTimer.cancel();
            }

            // 计算出距离当前时间开始时长
            long leftTimeToStart = startMillis - current;
            // Before the start, including exactly at the start, the text shows the fixed length of
            // the sale window, endMillis - startMillis. For example, a start and end two hours
            // apart show formatCountdown(7200000).
            if (leftTimeToStart >= 0) {
                // 当前时间小于开始时间。显示起售时长
                countdownText.setVisibility(View.VISIBLE);
                String startTime = TimeUtils.formatCountdown(endMillis - startMillis);
                countdownText.setText(startTime);
            } else if (leftTimeToStart < 0) {
                // Between start and end the countdown runs; after the end it is hidden.
                long leftTimeToEnd = endMillis - current;
                // 当前时间大于开始时间。显示倒计时
                if (leftTimeToEnd >= 0) {
                    // 当前时间大于开始时间而小于结束时间，显示动态减少的倒计时的剩余时长
                    countdownText.setVisibility(View.VISIBLE);
                    // With exactly 0 ms left the text stays visible with no timer and keeps its
                    // previous value.
                    if (leftTimeToEnd > 0) {
                        // Ticks every 1000 ms. The text is computed from endMillis minus the
                        // current clock instead of millisUntilFinished, so it follows the wall
                        // clock.
                        countdownTimer = new CountDownTimer(leftTimeToEnd, 1000L) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                String time = TimeUtils.formatCountdown(endMillis - System.currentTimeMillis());
                                countdownText.setText(time);
                            }

                            @Override
                            public void onFinish() {
                                // The text is hidden once the countdown reaches the end time.
                                countdownText.setVisibility(View.GONE);
                            }
                        };
                        countdownTimer.start();
                    }
                } else {
                    // 当前时间大于结束时间，不显示
                    countdownText.setVisibility(View.GONE);
                }
            } else {
                countdownText.setVisibility(View.GONE);
            }
        } else {
            // 其他类型不显示倒计时
            countdownText.setVisibility(View.GONE);
        }

        // The address line is shown only for a non-empty address; a tap still needs coordinates to
        // do anything.
        if (AppUtils.isStringEmpty(detailsBean.getAddress())) {
            // 不显示定位
            locationText.setVisibility(View.GONE);
        } else {
            locationText.setVisibility(View.VISIBLE);
            locationText.setText(detailsBean.getAddress());
        }

        // An empty notice is replaced with the default purchase-tips string.
        if(AppUtils.isStringEmpty(detailsBean.getNotice())){
            noticeText.setText(getString(R.string.community_details_buy_tips));
        } else {
            noticeText.setText(detailsBean.getNotice());
        }

        // With no detail images the whole section is hidden and the old views stay in place; they
        // are removed only when new images arrive.
        List<String> newDetails = detailsBean.getDetailImages();
        if (AppUtils.isListEmpty(newDetails)) {
            detailsLayout.setVisibility(View.GONE);
        } else {
            detailsLayout.setVisibility(View.VISIBLE);
            storyLayout.removeAllViews();
            for (String detail : newDetails) {
                View view = View.inflate(this, R.layout.item_img, null);
                ImageView image = view.findViewById(R.id.iv_story);

                // Each image is decoded once at its original size (Integer.MIN_VALUE is Glide's
                // original-size marker) to learn its dimensions, then loaded a second time into
                // the view.
                ImageLoader.with(this)
                        .asBitmap()
                        .load(detail)
                        .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(Integer.MIN_VALUE,
                                Integer.MIN_VALUE) {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // 按屏幕宽度等比缩放图片
                                // 得到原图的宽高
                                int width = resource.getWidth();
                                // Worked example: a 1200 by 2400 image on a 1080 px screen with
                                // dp_72 = 216 px gives aimWidth 864 and aimHeight 2400 * 864 /
                                // 1200 = 1728.
                                int aimWidth = (int)(AppUtils.getScreenWidth(TreasureBowlDetailsActivity.this) -
                                        getResources().getDimension(R.dimen.dp_72));
                                int height = resource.getHeight();
                                // 设置在view上
                                int aimHeight = height * aimWidth / width;
                                RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams)image.getLayoutParams();
                                imageParams.width = aimWidth;
                                imageParams.height = aimHeight;
                                // The second load uses RGB_565 decoding, placeholders and no fade
                                // animation.
                                RequestOptions mOptions = new RequestOptions()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                        .format(DecodeFormat.PREFER_RGB_565)
                                        .placeholder(R.drawable.image_loading_ic)
                                        .error(R.drawable.image_error_ic)
                                        .dontAnimate();
                                ImageLoader.with(TreasureBowlDetailsActivity.this)
                                        .applyDefaultRequestOptions(mOptions)
                                        .load(detail)
                                        .into(image);
                            }
                        });
                // Views are added in list order right away, while the bitmap sizes arrive later
                // and in any order.
                storyLayout.addView(view);
            }
        }
        // Mode 2 shows only the pay layout and the melting-table button; the draw buttons, buy
        // button and count are hidden.
        if (type == 2) {
            payLayout.setVisibility(View.VISIBLE);
            // 隐藏抽奖按钮
            heiheLayout.setVisibility(View.GONE);
            oneLuckyLayout.setVisibility(View.GONE);
            fiveLuckyLayout.setVisibility(View.GONE);
            buyTimesView.setVisibility(View.GONE);
            countText.setVisibility(View.GONE);

            // If any of the date strings is empty, the melting-table button is hidden.
            if (AppUtils.isStringEmpty(start)
                    || AppUtils.isStringEmpty(end)
                    || AppUtils.isStringEmpty(today)) {
                // 时间为空，不显示
                meltingStartText.setVisibility(View.GONE);
            } else {
                // 当前时间在开始与结束时间之间才可点击
                if (start.compareTo(today) <= 0
                        && end.compareTo(today) >= 0) {
                    // Enabled only when start <= today <= end in string order. Outside that window
                    // it stays visible but disabled with the grey background.
                    meltingStartText.setVisibility(View.VISIBLE);
                    meltingStartText.setBackgroundResource(R.mipmap.icon_anniu);
                    meltingStartText.setEnabled(true);
                } else {
                    meltingStartText.setVisibility(View.VISIBLE);
                    meltingStartText.setBackgroundResource(R.mipmap.icon_anniu03);
                    meltingStartText.setEnabled(false);
                }
            }
        } else {
            // 显示开奖布局
            heiheLayout.setVisibility(View.VISIBLE);
            meltingStartText.setVisibility(View.GONE);
            // The pool is created on first use and then cleared and refilled, so the same list
            // instance is kept across refreshes.
            if(collectList == null){
                collectList = new ArrayList<>();
            }
            collectList.clear();
            // Refilling the pool changes which cards later draws pick from and search.
            collectList.addAll(detailsBean.getCollections());

            // The grid and the reels share the same card list.
            collectionAdapter.setData(collectList);
            // Draw controls are hidden entirely when any date string is empty.
            if (AppUtils.isStringEmpty(start)
                    || AppUtils.isStringEmpty(end)
                    || AppUtils.isStringEmpty(today)) {
                // 时间为空，不显示
                payLayout.setVisibility(View.GONE);
                buyTimesView.setVisibility(View.GONE);
                countText.setVisibility(View.GONE);
            } else {
                // 当前时间在开始与结束时间之间才可抽奖
                if (start.compareTo(today) <= 0
                        && end.compareTo(today) >= 0) {
                    // 活动进行中，内容展示
                    payLayout.setVisibility(View.VISIBLE);
                    // Inside the window both draw buttons are enabled with their normal
                    // backgrounds.
                    oneLuckyLayout.setVisibility(View.VISIBLE);
                    oneLuckyLayout.setEnabled(true);
                    oneLuckyLayout.setBackgroundResource(R.mipmap.icon_anniu);
                    fiveLuckyLayout.setVisibility(View.VISIBLE);
                    fiveLuckyLayout.setEnabled(true);
                    fiveLuckyLayout.setBackgroundResource(R.mipmap.icon_anniu02);
                    buyTimesView.setVisibility(View.VISIBLE);
                    countText.setVisibility(View.VISIBLE);
                    // The count comes from the freshly loaded detailsBean, replacing any count
                    // drawLucky wrote earlier.
                    countText.setText(String.format(getString(R.string.treasure_bowl_blind_box), detailsBean.getTimes()));
                } else {
                    // 背景色改灰，按钮不可点
                    payLayout.setVisibility(View.VISIBLE);
                    oneLuckyLayout.setVisibility(View.VISIBLE);
                    oneLuckyLayout.setEnabled(false);
                    oneLuckyLayout.setBackgroundResource(R.mipmap.icon_anniu03);
                    fiveLuckyLayout.setVisibility(View.VISIBLE);
                    fiveLuckyLayout.setEnabled(false);
                    fiveLuckyLayout.setBackgroundResource(R.mipmap.icon_anniu03);
                    // Outside the window both draw buttons are disabled and greyed, and the buy
                    // button and count are hidden.
                    buyTimesView.setVisibility(View.GONE);
                    countText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 组成单抽的轮子并启动
     */
    private void buildOneDrawReel(List<CollectionDisplaybean> items) {
        // 这里就要通过id，查询这次的结果在原始卡牌中的索引
        int lucky = indexOfItemById(collectList, items.get(0).getId());

        // The winning index is looked up on the calling thread; the background task then builds a
        // 35-card reel from the pool.
        PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<List<CollectionDisplaybean>>() {
            @Override
            public List<CollectionDisplaybean> doInBackground() {
                // Cards 0 to 32 are random fillers; repeats are allowed.
                List<CollectionDisplaybean> newDatas = new ArrayList<>();

                // 背景卡牌，索引为0-32
                for(int i = 0; i < 33; i++){
                    // Picks from the pool size; the pool is non-empty because onClick checks it
                    // before any draw.
                    int index = new Random().nextInt(collectList.size());
                    newDatas.add(collectList.get(index));
                }
                // 这里为中奖卡牌，索引为33
                CollectionDisplaybean bean = new CollectionDisplaybean();
                // The reel card prefers the draw result's image and falls back to the matched pool
                // card's thumbnail. This card has no title set.
                if(!AppUtils.isStringEmpty(items.get(0).getImage())){
                    // 抽奖的image是有值的，就用这个
                    bean.setImage(items.get(0).getImage());
                } else {
                    // 抽奖的image没有值，就用本来列表中的图片
                    bean.setImage(collectList.get(lucky).getThum_img());
                }
                // The winning card sits at index 33, followed by one random card at index 34.
                newDatas.add(bean);
                // 这里为中奖后的卡牌，索引为34
                newDatas.add(collectList.get(new Random().nextInt(collectList.size())));

                // The list holds 33 + 1 + 1 = 35 cards.
                return newDatas;
            }

            // Attaches the reel, starts it after 500 ms and prepares the result view shown once
            // the reel goes idle.
            @Override
            public void onSuccess(List<CollectionDisplaybean> result) {
                // A new adapter for every draw, so the reel never keeps cards from an earlier
                // draw.
                bigAdapter = new BlindBoxBigAdapter(TreasureBowlDetailsActivity.this, result);
                bigBoxRecycler.setAdapter(bigAdapter);
                // 开始滚动
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Scrolls to position 35, the list size, one past the last index of 34.
                        bigBoxRecycler.smoothScrollToPosition(result.size());
                    }
                }, 500);

                // 大图展示中奖卡牌
                if(AppUtils.isStringEmpty(items.get(0).getImage())){
                    // The big result image follows the same rule as the reel card: the result
                    // image first, then the pool thumbnail.
                    ImageLoader.with(TreasureBowlDetailsActivity.this)
                            .load(collectList.get(lucky).getThum_img())
                            .into(bigImage);
                } else {
                    ImageLoader.with(TreasureBowlDetailsActivity.this)
                            .load(items.get(0).getImage())
                            .into(bigImage);
                }
                // The name comes from the pool card at the matched index, which is 0 when the id
                // was not found.
                bigNameText.setText(collectList.get(lucky).getTitle());
            }
        });
    }
}
