/*
 * Shows the detail screen for one collectible, fetched by the "id" extra, and lets its owner act
 * on it. initView wires the views, adapters and click targets. initData and pull-to-refresh both
 * call loadTreasureDetails, which hands the result to bindTreasure. bindTreasure fills every
 * section, starts the countdown handler and picks an image, 3D or Lottie renderer by file type;
 * for a pattern 8 item the user owns it chains loadWorldNode, bindWorldNode and loadChildNodes.
 * The fetched bean stays in treasureDetails and is read later by onClick, the handler and the
 * network callbacks, so most actions do nothing until the first load succeeds. Screens opened with
 * request code 1150 come back through onActivityResult, which on success finishes this screen with
 * RESULT_OK.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.base.BaseAdapter;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.HttpMethod;
import com.hjq.permissions.XXPermissions;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.mmkv.MMKV;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.ActivateApi;
import com.ixrovio.metastar.api.AddEvolutionValueApi;
import com.ixrovio.metastar.api.ImportGameApi;
import com.ixrovio.metastar.api.MineralApi;
import com.ixrovio.metastar.api.MyChildNodeApi;
import com.ixrovio.metastar.api.MyTreasureDetailsApi;
import com.ixrovio.metastar.api.PassActivateApi;
import com.ixrovio.metastar.api.UserApi;
import com.ixrovio.metastar.api.WorldNodeDetailsApi;
import com.ixrovio.metastar.bean.AssistBean;
import com.ixrovio.metastar.bean.DaoShareBean;
import com.ixrovio.metastar.bean.FlowBean;
import com.ixrovio.metastar.bean.FlowParBean;
import com.ixrovio.metastar.bean.IncomeRecordBean;
import com.ixrovio.metastar.bean.MineralBean;
import com.ixrovio.metastar.bean.MyTreasureDetailsBean;
import com.ixrovio.metastar.bean.NodeChildBean;
import com.ixrovio.metastar.bean.PreviewBean;
import com.ixrovio.metastar.bean.QrCodeBean;
import com.ixrovio.metastar.bean.UnderlyingAssetsBean;
import com.ixrovio.metastar.bean.UserBean;
import com.ixrovio.metastar.bean.world.WorldNodeDetailsBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.AVLoadingIndicatorView;
import com.ixrovio.metastar.views.HorProgressTwoColorView;
import com.ixrovio.metastar.views.SquareImageView;
import com.ixrovio.metastar.views.SquareLottieView;
import com.ixrovio.metastar.views.SquareSurefaceView;
import com.ixrovio.metastar.views.autotext.AutoFitTextView;

import app.adapter.ChildNodeAdapter;
import app.adapter.UnderlyingAssetsAdapter;
import app.base.BaseActivity;
import app.ui.common.IndexCallback;
import app.image.ImageLoader;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DaoShareDialogs;
import app.ui.dialog.EvolutionValueDialog;
import app.ui.dialog.GiveAwayDialogs;
import app.ui.dialog.MyStarThingDialog;
import app.ui.dialog.ShareDialogs;
import app.ui.dialog.TipsDialog;
import app.ui.popup.DownloadPopup;
import app.ui.popup.TurnIncreasePopup;
import app.util.AppUtils;
import app.util.CacheUtils;
import app.util.DateUtils2;
import app.util.NumberUtils;
import app.util.SignUtils;
import app.util.ViewBitmapUtils;
import app.util.ZipUtils;
import app.viewer.CustomViewer;
import app.viewer.autofit.AutoFitHelper;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * des 藏品详情
 */
public class CollectionDetailsActivity extends BaseActivity {
    private ImageView backIcon;
    private SmartRefreshLayout refreshLayout;
    private FrameLayout imageFrameLayout;
    private RelativeLayout imageLayout;
    /**
     * Target surface for the 3D viewer; it becomes visible only when show3dFiles finds a .glb
     * file.
     */
    private SquareSurefaceView surfaceView;
    /**
     * Built in initView only when the "file_type" extra is 4, so it stays null for every other
     * type; the lifecycle methods check for null before forwarding to it.
     */
    private CustomViewer sceneViewer;
    /**
     * Plays a Lottie composition for file type 5; initView hides it for type 4 and shows it for
     * type 5.
     */
    private SquareLottieView lottieView;
    /**
     * Shared by the image-layer loading in showImages and the model download in downloadModel, so
     * either one can hide it while the other is still working.
     */
    private AVLoadingIndicatorView loadingIndicator;
    private AutoFitTextView nameText;
    private ImageView starSpeciesIcon;
    private ImageView workTypeIcon;
    private ImageView workDwIcon;
    private ImageView workNfIcon;
    private ImageView lockIcon;
    private TextView numberText;
    private TextView locationText;
    private TextView creatorText;
    private TextView collectorText;
    private ImageView importIcon;
    private ImageView downloadIcon;
    private ImageView giveAwayIcon;
    private ImageView projectChangeIcon;
    private LinearLayout storyLayout;
    private ImageView attributesChangeIcon;
    private ImageView workDw1Icon;
    private ImageView starSpeciesIcon1;
    private ImageView workType1Icon;
    private ImageView workNf1Icon;
    private TextView location1Text;
    private LinearLayout volumeLayout;
    private TextView volumeText;
    private LinearLayout caizhiLayout;
    private TextView caizhiText;
    private ShapeRelativeLayout starSpeciesLayout;
    private ImageView explainIcon;
    private TextView levelText;
    private TextView levelDayText;
    private TextView currentEvolutionValueText;
    /**
     * Two-colour bar holding the current evolution value against a maximum that bindTreasure caps
     * at 1024.
     */
    private HorProgressTwoColorView evolutionProgressView;
    private LinearLayout complementaryLayout;
    private ShapeTextView complementaryValueButton;
    private TextView hourText;
    private TextView minuteText;
    private TextView secondText;
    private ImageView materialChangeIcon;
    private LinearLayout materialLayout;
    private TextView hashText;
    private ImageView copyIcon;
    private ImageView codeCopyIcon;
    private LinearLayout flowLayout;
    /**
     * Block with the synthesis figures; bindTreasure shows it and pulls it 8dp past its parent's
     * end edge only for items whose is_gluttonous flag is 1.
     */
    private RelativeLayout tanshiLayout;
    private ImageView kingIcon;
    private TextView gluttonousQuantityText;
    private TextView gluttonousMaterialText;
    private ImageView levelListIcon;
    /**
     * Shows the remaining time to the gluttony deadline in the LED asset font; DetailsHandler
     * switches it with mergeIcon once a second.
     */
    private TextView countdownText;
    /**
     * Takes turns with countdownText while the gluttony deadline is still ahead, so only one of
     * the two is visible at a time.
     */
    private ImageView mergeIcon;
    private ImageView imageIcon;
    private LinearLayout detailsLocationLayout;
    private LinearLayout attributesLayout;
    private ImageView statusIcon;
    private TextView statusText;
    private ShapeButton retryButton;
    private ShapeRelativeLayout nodeDeviceLayout;
    private TextView nodeModelText;
    private TextView nodeStorageFactorText;
    private TextView nodeStorageText;
    private TextView nodePassRateText;
    private TextView hashPowerText;
    private TextView nodeOnlineTimeText;
    /**
     * Its max is set to 10000 in bindWorldNode, so the server's percentage keeps two decimals of
     * precision.
     */
    private ProgressBar nodeSpatialProgress;
    private TextView progressText;
    private TextView todayIncomeText;
    private TextView totalIncomeText;
    /**
     * Its tag holds a Long: -1 means share the invite, a bind id above 0 means activate that node,
     * and 0 means the node can't be activated yet. onClick reads the tag back as a long.
     */
    private TextView inviteButtonText;
    /**
     * This and the three toggles after it keep an Integer tag, 0 for collapsed and 1 for expanded,
     * which onClick flips on every tap.
     */
    private TextView projectChangeText1;
    private TextView attributesChangeText1;
    private TextView materialChangeText1;
    /**
     * Empty-state panel that replaces refreshLayout when the details request fails or returns no
     * data.
     */
    private View statusLayout;
    private TextView releatChangeText;
    private ImageView releatChangeIcon;
    private ShapeRelativeLayout releatLayout;
    private RecyclerView releatRecyclerView;
    private ImageView underlyingAssetsIcon;
    private TextView underlyingAssetsText;
    private ShapeRelativeLayout underlyingAssetsLayout;
    private RecyclerView underlyingAssetsRecyclerView;
    private TextView seeAllText;
    private ImageView statusImage;
    /**
     * Lists child nodes of the bound world node in three columns; the pass button on a row whose
     * activate_status is 2 starts passActivate for that position.
     */
    private ChildNodeAdapter passAdapter;
    /**
     * Lists the other collectibles that make up this item, two per row; a tap on a generated one
     * opens a new copy of this screen.
     */
    private UnderlyingAssetsAdapter underlyingAdapter;
    /**
     * Number of layer-loading passes started for the current item; bindTreasure resets it to 0 and
     * showImages stops retrying once it is above 3.
     */
    private int retryCount = 0;

    /**
     * Runs on the main looper so the timer callbacks can touch views directly; onDestroy and
     * finishActivity clear all of its messages.
     */
    private final Handler handler = new DetailsHandler(Looper.getMainLooper(), this);

    /**
     * Drives two timers for the screen through message codes: 0 and 1 alternate once a second to
     * flip between the gluttony countdown and the merge icon, 2 closes the screen, and 3 ticks the
     * grade-upgrade clock. It is static and holds the activity weakly, so messages still queued
     * can't keep a destroyed activity alive.
     */
    public static class DetailsHandler extends Handler {
        /**
         * Weak link to the screen; when it has been collected, handleMessage returns and the chain
         * of messages ends.
         */
        private final WeakReference<CollectionDetailsActivity> activityRef;

        public DetailsHandler(@NonNull Looper looper, CollectionDetailsActivity activity) {
            super(looper);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Both guards end the chain quietly: nothing is rescheduled if the screen is gone or
            // no details have loaded yet.
            CollectionDetailsActivity activity = activityRef.get();
            if (activity == null || activity.treasureDetails == null) {
                return;
            }
            // Sampled once per message, so every branch below compares against the same instant.
            long systemTime = System.currentTimeMillis();
            // The server gives the deadline in seconds. Multiplying by 1000L does the product in
            // long arithmetic: 3,000,000 seconds is 3,000,000,000 ms, which would pass the int
            // limit of 2,147,483,647.
            long deadline = activity.treasureDetails.getGluttony_deadline_time() * 1000L;
            // Message 0 is the countdown phase. bindTreasure always starts the chain with message
            // 1, so the merge icon shows first and the text appears one second later.
            if (msg.what == 0) {
                // While the deadline is ahead, show the remaining time, for example about 89
                // seconds when the deadline was 90 seconds away at the first tick.
                if (deadline > systemTime) {
                    activity.countdownText.setVisibility(View.VISIBLE);
                    activity.mergeIcon.setVisibility(View.GONE);
                    activity.countdownText.setText(DateUtils2.formatClock(deadline - systemTime));
                    // Hands over to the merge-icon phase, so each phase lasts one second and the
                    // countdown text is recomputed every two seconds.
                    sendEmptyMessageDelayed(1, 1000);
                } else {
                    // The deadline has passed: a loading dialog covers the screen until message 2
                    // closes it through finishActivity, which hides the dialog.
                    activity.showDialog();
                    activity.countdownText.setVisibility(View.GONE);
                    activity.mergeIcon.setVisibility(View.GONE);
                    // The expiry path from message 0 waits 2.5 seconds before closing; the same
                    // path from message 1 waits 4 seconds.
                    sendEmptyMessageDelayed(2, 2500);
                }
            } else if (msg.what == 1) {
                // Message 1 is the merge-icon phase, which holds for one second while the deadline
                // is still ahead.
                if (deadline > systemTime) {
                    activity.countdownText.setVisibility(View.GONE);
                    activity.mergeIcon.setVisibility(View.VISIBLE);
                    // Goes back to the countdown phase, so the two messages keep calling each
                    // other until the deadline passes or the queue is cleared.
                    sendEmptyMessageDelayed(0, 1000);
                } else {
                    // Same expiry path as in message 0, but it waits longer before the screen
                    // closes.
                    activity.showDialog();
                    activity.countdownText.setVisibility(View.GONE);
                    activity.mergeIcon.setVisibility(View.GONE);
                    sendEmptyMessageDelayed(2, 4000);
                }
            } else if (msg.what == 2) {
                // Clears every pending message, sets RESULT_OK and closes, so the caller can
                // reload its list after the item expires.
                activity.finishActivity();
            } else if (msg.what == 3) {
                // Grade-upgrade time, also in seconds, turned into milliseconds the same way as
                // the gluttony deadline.
                long upgradeTime = activity.treasureDetails.getUpdate_grade_time() * 1000L;
                // The clock only runs while the upgrade time is ahead; otherwise the fields are
                // filled with the treasure_cave_new_00 string and nothing is rescheduled.
                if (upgradeTime > systemTime) {
                    String timeData = DateUtils2.formatClock(upgradeTime - systemTime);
                    // formatClock output is split on colons, and the three fields are updated only
                    // when it gives exactly three parts; any other shape leaves the last values on
                    // screen.
                    String[] times = timeData.split(":");
                    if (times.length == 3) {
                        activity.hourText.setText(times[0]);
                        activity.minuteText.setText(times[1]);
                        activity.secondText.setText(times[2]);
                    }
                    // Ticks again one second later; bindTreasure removes any pending message 3
                    // first, so a refresh never runs two clocks at once.
                    sendEmptyMessageDelayed(3, 1000);
                } else {
                    // The upgrade time has been reached, so all three fields show the same
                    // placeholder string and the chain stops.
                    activity.hourText.setText(activity.getString(R.string.treasure_cave_new_00));
                    activity.minuteText.setText(activity.getString(R.string.treasure_cave_new_00));
                    activity.secondText.setText(activity.getString(R.string.treasure_cave_new_00));
                }
            }
        }
    }

    /**
     * Id of the collectible from the "id" extra, 0 when the extra is missing. It is used for the
     * details, world-node and import requests and for the give-away QR code.
     */
    private long treasureId;
    /**
     * Last bean bound by bindTreasure; null until the first successful load, which is why the
     * handler and most click branches check it first.
     */
    private MyTreasureDetailsBean treasureDetails;
    /**
     * Node details from loadWorldNode, or null while the node is inactive or activating; the
     * income, share and activation branches of onClick read it.
     */
    private WorldNodeDetailsBean worldNodeDetails;

    /**
     * Supplies the layout that the base activity inflates before initView runs.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_collection_details;
    }

    /**
     * Looks up every view, sets the toggle tags, registers click targets and adapters, and
     * prepares the 3D or Lottie renderer from the "file_type" extra before any data arrives.
     */
    @Override
    public void initView() {
        // Read before anything else, because initData's first request needs it.
        treasureId = getLong("id", 0);
        // Decides which renderer is built here; bindTreasure later chooses the branch from the
        // server's file type, so the 3D path expects this extra to be 4 as well.
        int type = getInt("file_type");
        backIcon = findViewById(R.id.iv_back);
        refreshLayout = findViewById(R.id.srf_collection_details);
        imageFrameLayout = findViewById(R.id.fl_image);
        surfaceView = findViewById(R.id.surface);
        lottieView = findViewById(R.id.slv_details);
        loadingIndicator = findViewById(R.id.av_loading);
        nameText = findViewById(R.id.tv_name);
        starSpeciesIcon = findViewById(R.id.iv_star_species);
        workTypeIcon = findViewById(R.id.iv_work_type);
        workDwIcon = findViewById(R.id.iv_work_dw);
        workNfIcon = findViewById(R.id.iv_work_nf);
        lockIcon = findViewById(R.id.iv_lock);
        numberText = findViewById(R.id.tv_number);
        locationText = findViewById(R.id.tv_location);
        creatorText = findViewById(R.id.tv_creator);
        collectorText = findViewById(R.id.tv_collector);
        importIcon = findViewById(R.id.iv_import);
        downloadIcon = findViewById(R.id.iv_download);
        giveAwayIcon = findViewById(R.id.iv_zhuanzeng);
        projectChangeIcon = findViewById(R.id.iv_project_change);
        storyLayout = findViewById(R.id.ll_story);
        attributesChangeIcon = findViewById(R.id.iv_attributes_change);
        workDw1Icon = findViewById(R.id.iv_work_dw1);
        starSpeciesIcon1 = findViewById(R.id.iv_star_species1);
        workType1Icon = findViewById(R.id.iv_work_type1);
        workNf1Icon = findViewById(R.id.iv_work_nf1);
        location1Text = findViewById(R.id.tv_location1);
        volumeLayout = findViewById(R.id.ll_volume);
        volumeText = findViewById(R.id.tv_volume);
        caizhiLayout = findViewById(R.id.ll_caizhi);
        caizhiText = findViewById(R.id.tv_caizhi);
        starSpeciesLayout = findViewById(R.id.srl_star_species);
        levelText = findViewById(R.id.tv_level);
        levelDayText = findViewById(R.id.tv_level_day);
        explainIcon = findViewById(R.id.iv_explain);
        currentEvolutionValueText = findViewById(R.id.tv_current_evolution_value);
        evolutionProgressView = findViewById(R.id.hpv_current_evolution_value);
        complementaryLayout = findViewById(R.id.ll_complementary_evolution_value);
        hourText = findViewById(R.id.tv_hour);
        minuteText = findViewById(R.id.tv_minute);
        secondText = findViewById(R.id.tv_second);
        complementaryValueButton = findViewById(R.id.stv_complementary_evolution_value);
        materialChangeIcon = findViewById(R.id.iv_material_change);
        materialLayout = findViewById(R.id.ll_material);
        hashText = findViewById(R.id.tv_hash);
        flowLayout = findViewById(R.id.ll_flow);
        tanshiLayout = findViewById(R.id.rl_tanshi);
        gluttonousQuantityText = findViewById(R.id.tv_gluttonous_quantity);
        gluttonousMaterialText = findViewById(R.id.tv_gluttonous_material);
        kingIcon = findViewById(R.id.iv_king);
        levelListIcon = findViewById(R.id.iv_levle_list);
        countdownText = findViewById(R.id.tv_countdown);
        mergeIcon = findViewById(R.id.iv_merge);
        imageIcon = findViewById(R.id.iv_image);
        detailsLocationLayout = findViewById(R.id.ll_details_location);
        imageLayout = findViewById(R.id.rl_image);
        attributesLayout = findViewById(R.id.ll_attributes);
        copyIcon = findViewById(R.id.iv_copy);
        statusIcon = findViewById(R.id.iv_status_icon);
        statusText = findViewById(R.id.iv_status_text);
        retryButton = findViewById(R.id.iv_status_retry);
        statusLayout = findViewById(R.id.layout_status);
        nodeDeviceLayout = findViewById(R.id.srl_node_device);
        nodeModelText = findViewById(R.id.tv_node_model);
        nodeStorageFactorText = findViewById(R.id.tv_node_storage_factor);
        nodeStorageText = findViewById(R.id.tv_node_storage);
        nodePassRateText = findViewById(R.id.tv_node_pass_rate);
        hashPowerText = findViewById(R.id.tv_hash_power);
        nodeOnlineTimeText = findViewById(R.id.tv_node_length_of_time_online);
        nodeSpatialProgress = findViewById(R.id.pb_node_spatial_conditions);
        progressText = findViewById(R.id.tv_progress);
        todayIncomeText = findViewById(R.id.tv_today_income);
        totalIncomeText = findViewById(R.id.tv_total_income);
        inviteButtonText = findViewById(R.id.tv_invite_buy);
        projectChangeText1 = findViewById(R.id.tv_project_change);
        attributesChangeText1 = findViewById(R.id.tv_attributes_change);
        materialChangeText1 = findViewById(R.id.tv_material_change);
        statusImage = findViewById(R.id.iv_status);
        releatLayout = findViewById(R.id.srl_releat);
        releatChangeText = findViewById(R.id.tv_releat_change);
        releatChangeIcon = findViewById(R.id.iv_releat_change);
        releatRecyclerView = findViewById(R.id.rv_releat);
        codeCopyIcon = findViewById(R.id.iv_code_copy);
        underlyingAssetsLayout = findViewById(R.id.srl_underlying_assets);
        underlyingAssetsText = findViewById(R.id.tv_underlying_assets);
        underlyingAssetsIcon = findViewById(R.id.iv_underlying_assets);
        underlyingAssetsRecyclerView = findViewById(R.id.rv_underlying_assets);
        seeAllText = findViewById(R.id.tv_see_all);
        // Every section toggle starts collapsed with an Integer tag of 0; onClick casts these tags
        // to int, so each must be set here before a tap can arrive.
        projectChangeText1.setTag(0);
        attributesChangeText1.setTag(0);
        materialChangeText1.setTag(0);
        releatChangeText.setTag(0);
        underlyingAssetsText.setTag(0);
        // One listener, this activity's onClick, serves every view listed here and tells them
        // apart by reference.
        setOnClickListener(backIcon, numberText, copyIcon, codeCopyIcon, imageLayout, imageIcon, inviteButtonText, importIcon, downloadIcon,
                giveAwayIcon, projectChangeText1, attributesChangeText1, materialChangeText1, releatChangeText, levelListIcon,
                locationText, detailsLocationLayout, explainIcon, complementaryValueButton, todayIncomeText, totalIncomeText,
                underlyingAssetsText, seeAllText);
        // Lets the title shrink to fit; the listener below moves the title down when it ends up
        // small.
        AutoFitHelper.create(nameText);
        // Called whenever the fitted text size changes; only the target size is used.
        nameText.setOnTextSizeChangeListener((targetSize, originalSize) -> adjustTitleMargin(targetSize, originalSize));
        // Type 4 needs the 3D viewer set up before any .glb file is loaded, so the entity and
        // surface are bound here, ahead of the details request.
        if (type == 4) {
            lottieView.setVisibility(View.GONE);
            // Created and bound to the surface before the first load; show3dFiles relies on it
            // when a .glb file is found.
            sceneViewer = new CustomViewer();
            sceneViewer.loadEntity();
            sceneViewer.setSurfaceView(surfaceView);
        } else if (type == 5) {
            // Lottie items draw into lottieView, so the 3D surface is hidden for them.
            lottieView.setVisibility(View.VISIBLE);
            surfaceView.setVisibility(View.GONE);
        }
        // The countdown uses a font from the app's assets, loaded once for this screen.
        Typeface mTypeface = Typeface.createFromAsset(getAssets(), "fonts/led.ttf");
        countdownText.setTypeface(mTypeface);

        // Pull-to-refresh runs the same request as the first load; bindTreasure then replaces the
        // on-screen data.
        refreshLayout.setOnRefreshListener(smartRefreshLayout -> loadOnRefresh(smartRefreshLayout));
        // Three columns for the child-node list.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3);
        releatRecyclerView.setLayoutManager(layoutManager);
        // The click goes to the pass button inside each row, not to the whole row.
        passAdapter = new ChildNodeAdapter(this);
        passAdapter.setOnChildClickListener(R.id.stv_pass, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(@NonNull RecyclerView recyclerView, @NonNull View view, int position) {
                // Only rows whose activate_status is 2 trigger pass activation; other statuses
                // ignore the tap.
                NodeChildBean child = passAdapter.getItem(position);
                if (child != null && child.getActivate_status() == 2) {
                    // 透传激活
                    passActivate(position, child.getDown_id());
                }
            }
        });
        releatRecyclerView.setAdapter(passAdapter);
        // Adapter for the item's underlying collectibles, used only when the bean's
        // other_collect_list is not empty.
        underlyingAdapter = new UnderlyingAssetsAdapter(this);
        // Two columns for the underlying-asset cards.
        RecyclerView.LayoutManager layoutManagers = new GridLayoutManager(this, 2);
        underlyingAssetsRecyclerView.setLayoutManager(layoutManagers);
        // Each card is handled by its status: 1 is still generating, 2 opens that asset's own
        // detail screen, 3 has been transferred, and any other value shows a general error.
        underlyingAdapter.setOnChildClickListener(R.id.srl_all, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(@NonNull RecyclerView recyclerView, @NonNull View view, int position) {
                // The status decides what a tap does; only status 2 leaves this screen.
                UnderlyingAssetsBean assets = underlyingAdapter.getItem(position);
                int status = assets.getStatus();
                if (status == 1) {
                    // 底层资源生成中
                    showWarning(getString(R.string.my_treasure_generating));
                } else if (status == 2) {
                    // 生成成功
                    Intent intent = new Intent(CollectionDetailsActivity.this, CollectionDetailsActivity.class);
                    // The new screen needs both the id and the file type, because its initView
                    // builds the renderer from "file_type".
                    intent.putExtra("id", assets.getId());
                    intent.putExtra("file_type", assets.getFile_type());
                    startActivity(intent);
                } else if (status == 3) {
                    showWarning(getString(R.string.my_treasure_transferred));
                } else {
                    showWarning(getString(R.string.my_treasure_error));
                }
            }
        });
        underlyingAssetsRecyclerView.setAdapter(underlyingAdapter);
    }

    /**
     * Runs the first load once the views are ready.
     */
    @Override
    public void initData() {
        // Clears any no-more-data state on the refresh layout before the details are requested.
        refreshLayout.resetNoMoreData();
        loadTreasureDetails();
    }

    /**
     * The refresh layout passed in isn't used; the request's callbacks call finishRefresh on the
     * shared field.
     */
    private void loadOnRefresh(RefreshLayout refreshLayout) {
        loadTreasureDetails();
    }

    /**
     * Adds a 6dp top margin to the title once auto-fit has shrunk it to 50 or less. The margin is
     * set and never reset, so it stays if the size grows again.
     */
    private void adjustTitleMargin(float targetTextSize, float originalTextSize) {
        if (targetTextSize <= 50) {
            // The title must sit inside a RelativeLayout, or this cast throws.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nameText.getLayoutParams();
            layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.dp_6), 0, 0);
            nameText.setLayoutParams(layoutParams);
        }
    }

    /**
     * Handles the return from the permission settings page (1025) and from the give-away screens
     * (1150).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1025 is the return from the system permission page that onDenied opens after a permanent
        // refusal; both storage permissions are checked again.
        if (requestCode == 1025) {
            // 设置页返回权限处理结果
            if (XXPermissions.isGranted(this, "android.permission.READ_EXTERNAL_STORAGE")
                    && XXPermissions.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                // 用户已经在权限设置页授予了所需权限
                ToastUtils.show("用户已经在权限设置页授予了所需权限");
            } else {
                // 用户没有在权限设置页授予权限
                ToastUtils.show("用户没有在权限设置页授予权限");
            }

        } else if (requestCode == 1150 && resultCode == RESULT_OK) {
            // A completed give-away sends RESULT_OK up to this screen's caller and closes it,
            // since the item has left the user.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Dispatches every registered click by comparing the view reference; the first matching branch
     * runs and the rest are skipped.
     */
    @Override
    public void onClick(View v) {
        if (v == backIcon) {
            finish();
        } else if (v == imageIcon) {
            // Nothing loaded yet, so there's nothing to preview.
            if (treasureDetails == null) {
                return;
            }
            // The play icon only opens audio (3) or video (2) previews; image types don't react to
            // it.
            if (treasureDetails.getFile_type() == 3) {
                // Audio preview gets the whole details bean.
                Intent intent = new Intent(getActivity(), AudioPreviewActivity.class);
                intent.putExtra("bean", treasureDetails);
                startActivity(intent);
            } else if (treasureDetails.getFile_type() == 2) {
                Intent intent = new Intent(getActivity(), VideoPreviewActivity.class);
                intent.putExtra("bean", treasureDetails);
                startActivity(intent);
            }
        } else if (v == imageLayout) {
            if (treasureDetails == null) {
                return;
            }
            // Tapping the image area opens the preview that matches the file type: 3 audio, 2
            // video, 1 images, 4 3D model, 5 Lottie.
            if (treasureDetails.getFile_type() == 3) {
                Intent intent = new Intent(getActivity(), AudioPreviewActivity.class);
                intent.putExtra("bean", treasureDetails);
                startActivity(intent);
            } else if (treasureDetails.getFile_type() == 2) {
                // Unlike the play-icon path, the video preview from the image area also gets
                // "type" 0.
                Intent intent = new Intent(getActivity(), VideoPreviewActivity.class);
                intent.putExtra("bean", treasureDetails);
                intent.putExtra("type", 0);
                startActivity(intent);
            } else if (treasureDetails.getFile_type() == 1) {
                // One preview entry is built: the stacked layers when the item has any, otherwise
                // the single detail image.
                ArrayList<PreviewBean> previews = new ArrayList<>();
                PreviewBean bean = new PreviewBean();
                if (!AppUtils.isEmptyList(treasureDetails.getWorks_layer_images())) {
                    // Preview type 1 shows the layer list; type 0 below shows one URL.
                    bean.setType(1);
                    bean.setLayers(treasureDetails.getWorks_layer_images());
                } else {
                    bean.setType(0);
                    bean.setUrl(treasureDetails.getDetail_img());
                }
                previews.add(bean);
                ImagePreviewActivity.launch(CollectionDetailsActivity.this, previews, 0);
            } else if (treasureDetails.getFile_type() == 4) {
                // 3D
                String path = treasureDetails.getMulti_format_file();
                // The unzip folder is worked out the same way as in bindTreasure, so this finds
                // the model that bindTreasure downloaded.
                String cacheZipDir = CacheUtils.getCachePath(this);
                // Requires a non-empty file name before the extension. For ".../car.zip" the dot
                // lies at least two places after the last slash and the folder is "/unzip/car";
                // for ".../.zip" the dot sits right after the slash, so the detail image is
                // previewed instead.
                if (path.lastIndexOf(".") > path.lastIndexOf("/") + 1) {
                    String cacheUnDir = cacheZipDir + "/unzip/" + path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                    // If the model hasn't been unzipped yet, the tap does nothing.
                    List<File> files = CacheUtils.listFiles(cacheUnDir);
                    // The preview gets the folder path with "type" 0, not a single file.
                    if (!AppUtils.isEmptyList(files)) {
                        Intent intent = new Intent(this, AnimationPreviewActivity.class);
                        intent.putExtra("type", 0);
                        intent.putExtra("path", cacheUnDir);
                        startActivity(intent);
                    }
                } else {
                    // Without a usable file name, the 3D item falls back to previewing its detail
                    // image.
                    ArrayList<PreviewBean> previews = new ArrayList<>();
                    PreviewBean bean = new PreviewBean();
                    bean.setType(0);
                    bean.setUrl(treasureDetails.getDetail_img());
                    previews.add(bean);
                    ImagePreviewActivity.launch(CollectionDetailsActivity.this, previews, 0);
                }
            } else if (treasureDetails.getFile_type() == 5) {
                // Lottie 动画
                String path = treasureDetails.getMulti_format_file();
                // Lottie items pass the remote file URL with "type" 1, where the 3D path passes a
                // local folder with "type" 0.
                Intent intent = new Intent(this, AnimationPreviewActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("path", path);
                startActivity(intent);
            }
        } else if (v == importIcon) {
            // Import needs confirmation; only confirming sends the request, and a successful
            // import closes this screen.
            new ConfirmDialog.Builder(this).setText(getString(R.string.common_tips), getString(R.string.my_world_remove_cast),
                            getString(R.string.my_world_remove_no), getString(R.string.my_world_remove_yes))
                    .setForceConfirm(true).setConfirmColor(getResources().getColor(R.color.color_37E0FD))
                    .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            importGame(treasureId);
                        }
                    }).show();
        } else if (v == downloadIcon) {
            // The download options use the loaded bean, so the tap is ignored before the first
            // load.
            if (treasureDetails == null) {
                return;
            }
            // The popup reports a choice index: 0 saves an image to storage, 1 opens avatar
            // generation.
            DownloadPopup popup = new DownloadPopup(this);
            // Saving needs both storage permissions; the save runs only when every requested
            // permission is granted.
            popup.setListener(new IndexCallback() {
                @Override
                public void onIndex(int index) {
                    if (index == 0) {
                        // The permission library handles the request; the callbacks below show the
                        // outcome.
                        XXPermissions.with(CollectionDetailsActivity.this)
                                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> grantedList, boolean allGranted) {
                                        // A partial grant saves nothing and only shows a message.
                                        if (allGranted) {
                                            // A layered item only looks right as a stack, so the
                                            // whole frame is drawn to a bitmap; a single-image
                                            // item downloads its detail image instead.
                                            if (!AppUtils.isEmptyList(treasureDetails.getWorks_layer_images())) {
                                                // Captures the frame as it is on screen, so layers
                                                // still loading are saved as they look at that
                                                // moment.
                                                Bitmap bitmap = ViewBitmapUtils.createBitmap(imageFrameLayout);
                                                ViewBitmapUtils.saveBitmap(CollectionDetailsActivity.this, bitmap);
                                            } else {
                                                // Despite its name, this downloads the detail image
                                                // and saves it.
                                                shareBitmap(treasureDetails.getDetail_img());
                                            }
                                        } else {
                                            ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> deniedList, boolean never) {
                                        // A permanent refusal sends the user to the system
                                        // permission page; the result comes back as request code
                                        // 1025.
                                        if (never) {
                                            ToastUtils.show("被永久拒绝授权，请手动授予权限");
                                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                            XXPermissions.startPermissionActivity(CollectionDetailsActivity.this, deniedList);
                                        } else {
                                            ToastUtils.show("获取存储权限失败");
                                        }
                                    }
                                });
                    } else if (index == 1) {
                        // Avatar generation gets the whole bean.
                        Intent intent = new Intent(CollectionDetailsActivity.this, GenerateAvatarActivity.class);
                        intent.putExtra("bean", treasureDetails);
                        startActivity(intent);
                    }
                }
            });
            popup.show(v);
        } else if (v == giveAwayIcon) {
            // The transfer options depend on the loaded bean's lock state.
            if (treasureDetails == null) {
                return;
            }
            // The popup gets mode 0 when other_status is 1 and mode 1 otherwise, which decides the
            // options it offers.
            int type = treasureDetails.getOther_status() == 1 ? 0 : 1;
            // Index 0 makes a QR code for this item, 2 opens the gift screen, and 3 opens the
            // gallery save screen.
            TurnIncreasePopup popup = new TurnIncreasePopup(this, type);
            popup.setListener(new IndexCallback() {
                @Override
                public void onIndex(int index) {
                    // The QR code payload is a small JSON object with type 2 and the item id as a
                    // string.
                    if (index == 0) {
                        Intent intent = new Intent(CollectionDetailsActivity.this, GenerateAvatarActivity.class);
                        intent.putExtra("type", 1);
                        // With id 42, the bean becomes JSON holding type 2 and val "42", which is
                        // then Base64-encoded into the "jsonData" extra.
                        QrCodeBean bean = new QrCodeBean();
                        bean.setType(2);
                        bean.setVal(String.valueOf(treasureId));
                        // Uses the shared Gson instance so the field names match the bean as
                        // serialised elsewhere.
                        String dataStr = GsonFactory.getSingletonGson().toJson(bean);
                        String data = SignUtils.base64Encode(dataStr);
                        intent.putExtra("jsonData", data);
                        startActivity(intent);
                    } else if (index == 2) {
                        // The gift screen gets "type" 2 and the full bean.
                        Intent intent = new Intent(CollectionDetailsActivity.this, DaoGiftActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("bean", treasureDetails);
                        startActivity(intent);
                    } else if (index == 3) {
                        // The gallery save screen only needs the bean.
                        Intent intent = new Intent(CollectionDetailsActivity.this, Save2GalleryActivity.class);
                        intent.putExtra("bean", treasureDetails);
                        startActivity(intent);
                    }
                }
            });
            popup.show(v);
        } else if (v == projectChangeText1) {
            // The Integer tag is the toggle state: 0 expands the story section and flips the arrow
            // up, 1 collapses it.
            if ((int) projectChangeText1.getTag() == 0) {
                projectChangeText1.setTag(1);
                projectChangeIcon.setImageResource(R.mipmap.icon_change_up);
                storyLayout.setVisibility(View.VISIBLE);
            } else {
                projectChangeText1.setTag(0);
                projectChangeIcon.setImageResource(R.mipmap.icon_change_down);
                storyLayout.setVisibility(View.GONE);
            }
        } else if (v == attributesChangeText1) {
            // Same tag toggle, here for the attributes section.
            if ((int) attributesChangeText1.getTag() == 0) {
                attributesChangeText1.setTag(1);
                attributesChangeIcon.setImageResource(R.mipmap.icon_change_up);
                attributesLayout.setVisibility(View.VISIBLE);
            } else {
                attributesChangeText1.setTag(0);
                attributesChangeIcon.setImageResource(R.mipmap.icon_change_down);
                attributesLayout.setVisibility(View.GONE);
            }
        } else if (v == materialChangeText1) {
            // Same tag toggle, here for the material section.
            if ((int) materialChangeText1.getTag() == 0) {
                materialChangeText1.setTag(1);
                materialChangeIcon.setImageResource(R.mipmap.icon_change_up);
                materialLayout.setVisibility(View.VISIBLE);
            } else {
                materialChangeText1.setTag(0);
                materialChangeIcon.setImageResource(R.mipmap.icon_change_down);
                materialLayout.setVisibility(View.GONE);
            }
        } else if (v == explainIcon) {
            // Shows a fixed explanation dialog with no data from this screen.
            new MyStarThingDialog.MyStarThingBuilder(this).show();
        } else if (v == complementaryValueButton) {
            if (treasureDetails == null) {
                return;
            }
            // At or above the maximum the picker isn't opened. Since bindTreasure caps the maximum
            // at 1024, a value of 1100 against a server maximum of 2000 already counts as full.
            if (treasureDetails.getEvolution_val() >= treasureDetails.getMax_evolution_val()) {
                ToastUtils.show(getString(R.string.treasure_cave_max_evolution_value));
                return;
            }
            // The loading dialog covers the mineral request and is hidden in both of its
            // callbacks.
            showDialog();
            showMineralPicker(treasureDetails.getEvolution_val(), treasureDetails.getMax_evolution_val());
        } else if (v == locationText || v == detailsLocationLayout) {
            // The map opens only when both latitude and longitude are present; the address may be
            // empty.
            if (treasureDetails != null && !AppUtils.isEmptyString(treasureDetails.getLat())
                    && !AppUtils.isEmptyString(treasureDetails.getLng())) {
                AppUtils.openMap(this, treasureDetails.getDetail_img(), treasureDetails.getLat(),
                        treasureDetails.getLng(), treasureDetails.getAddress());
            }
        } else if (v == levelListIcon) {
            if (treasureDetails == null) {
                return;
            }
            // The rank list is looked up by works id, not by this item's id.
            Intent intent = new Intent(this, RankListActivity.class);
            intent.putExtra("works_id", treasureDetails.getWorks_id());
            startActivity(intent);
        } else if (v == copyIcon) {
            // Copies the hash as shown on screen, so it copies nothing until bindTreasure has
            // filled it in.
            String userHash = hashText.getText().toString();
            if (!AppUtils.isEmptyString(userHash)) {
                AppUtils.copyToClipboard(this, userHash);
            }
        } else if (v == inviteButtonText) {
            // The tag is unboxed to a long. If loadWorldNode has set no tag yet, the unboxing
            // throws and the catch below swallows it, so the tap does nothing.
            try {
                long tag = (long) inviteButtonText.getTag();
                // -1 is set only for an online, activated node of type 1 or 2. Sharing also needs
                // a share URL, which shareToPlatform uses.
                if (tag == -1) {
                    // 分享邀请
                    if (worldNodeDetails == null || AppUtils.isEmptyString(worldNodeDetails.getShare_url())) {
                        ToastUtils.show(R.string.community_details_no_complete);
                        return;
                    }
                    // The dialog passes back a platform index; its channel row is hidden.
                    new ShareDialogs.ShareDialog(this).setListener(new ShareDialogs.OnShareSelectListener() {
                                @Override
                                public void onSelect(int index) {
                                    shareToPlatform(index);
                                }
                            })
                            .setChannelVisible(false)
                            .show();
                } else if (tag == 0) {
                    // A zero bind id has nothing to activate, so only a message is shown.
                    ToastUtils.show(getString(R.string.node_activite));
                } else if (tag > 0) {
                    // 立即激活
                    showDialog();
                    activateNode(tag);
                }
            } catch (Exception err) {
                // Errors here are printed and otherwise ignored, leaving the screen unchanged.
                err.printStackTrace();
            }
        } else if (v == todayIncomeText) {
            // 今日收益
            if (worldNodeDetails == null || worldNodeDetails.getBind_id() <= 0) {
                ToastUtils.show(getString(R.string.node_activite));
                return;
            }
            // The checks run in order: no bound node, then not activated (0), then activating (2);
            // only a fully activated node opens the income detail.
            if (worldNodeDetails.getActivate_status() == 0) {
                ToastUtils.show(getString(R.string.node_no_activate));
                return;
            }
            if (worldNodeDetails.getActivate_status() == 2) {
                ToastUtils.show(getString(R.string.node_activateing));
                return;
            }
            // Today's income record is built on the client from today's date and the localised
            // "today" label.
            IncomeRecordBean bean = new IncomeRecordBean();
            // Same checks as the today-income branch, but this opens the full income record list
            // for the bound node.
            bean.setDate(DateUtils2.formatDateOnly(System.currentTimeMillis()));
            bean.setDate_name(getString(R.string.lord_center_today));
            Intent intent = new Intent(this, IncomeRecordDetailsActivity.class);
            intent.putExtra("bean", bean);
            intent.putExtra("type", 2);
            intent.putExtra("bindId", worldNodeDetails.getBind_id());
            startActivity(intent);
        } else if (v == totalIncomeText) {
            // 节点收益
            if (worldNodeDetails == null || worldNodeDetails.getBind_id() <= 0) {
                ToastUtils.show(getString(R.string.node_activite));
                return;
            }
            if (worldNodeDetails.getActivate_status() == 0) {
                ToastUtils.show(getString(R.string.node_no_activate));
                return;
            }
            if (worldNodeDetails.getActivate_status() == 2) {
                ToastUtils.show(getString(R.string.node_activateing));
                return;
            }
            // Both income screens get "type" 2 and the bind id.
            Intent intent = new Intent(this, IncomeRecordActivity.class);
            intent.putExtra("bindId", worldNodeDetails.getBind_id());
            intent.putExtra("type", 2);
            startActivity(intent);
        } else if (v == releatChangeText) {
            // Same tag toggle, here showing or hiding the child-node list.
            if ((int) releatChangeText.getTag() == 0) {
                releatChangeText.setTag(1);
                releatChangeIcon.setImageResource(R.mipmap.icon_change_up);
                releatRecyclerView.setVisibility(View.VISIBLE);
            } else {
                releatChangeText.setTag(0);
                releatChangeIcon.setImageResource(R.mipmap.icon_change_down);
                releatRecyclerView.setVisibility(View.GONE);
            }
        } else if (v == numberText || v == codeCopyIcon) {
            // Copies the collection code as shown; both the code text and its copy icon lead here.
            String code = numberText.getText().toString();
            if (!AppUtils.isEmptyString(code)) {
                AppUtils.copyToClipboard(this, code);
            }
        } else if (v == underlyingAssetsText) {
            // Expanding the underlying-asset list also shows the "see all" link, and collapsing
            // hides both.
            if ((int) underlyingAssetsText.getTag() == 0) {
                underlyingAssetsText.setTag(1);
                underlyingAssetsIcon.setImageResource(R.mipmap.icon_change_up);
                underlyingAssetsRecyclerView.setVisibility(View.VISIBLE);
                seeAllText.setVisibility(View.VISIBLE);
            } else {
                underlyingAssetsText.setTag(0);
                underlyingAssetsIcon.setImageResource(R.mipmap.icon_change_down);
                underlyingAssetsRecyclerView.setVisibility(View.GONE);
                seeAllText.setVisibility(View.GONE);
            }
        } else if (v == seeAllText) {
            // Opens the full list of related items for this work, titled with the work's name.
            Intent intent = new Intent(this, MyTreasureCaveExtendActivity.class);
            intent.putExtra("works_id", treasureDetails.getWorks_id());
            intent.putExtra("title", treasureDetails.getWorks_title());
            intent.putExtra("type", 0);
            startActivity(intent);
        }
    }

    /**
     * Fetches the user's minerals of type 10 and opens the evolution dialog with the current and
     * maximum values; the loading dialog was shown by the caller.
     */
    private void showMineralPicker(int current, int max) {
        // Type 10 limits the request to minerals used for evolution.
        MineralApi api = new MineralApi().setType(10);
        EasyHttp.post(this).api(api).request(new OnHttpListener<HttpData<List<MineralBean>>>() {
            @Override
            public void onSucceed(HttpData<List<MineralBean>> result) {
                hideDialog();
                // An empty or missing list means the user has no usable mineral, so no dialog
                // opens.
                if (result == null || AppUtils.isEmptyList(result.getData())) {
                    ToastUtils.show(R.string.treasure_cave_mineral_enough_no);
                } else {
                    // The first mineral is preselected so the dialog opens with a choice already
                    // made.
                    result.getData().get(0).setSelect(true);

                    // The dialog gets the mineral list and the value range; the selected mineral
                    // id and amount come back to addEvolutionValue.
                    new EvolutionValueDialog.Builder(CollectionDetailsActivity.this)
                            .setMinerals(result.getData())
                            .setValues(current, max)
                            .setListener(new EvolutionValueDialog.EvolutionListener() {
                                @Override
                                public void onEvolutionSelected(long id, long num) {
                                    addEvolutionValue(id, num);
                                }
                            }).show();
                }
            }

            @Override
            public void onFail(Exception e) {
                // Hides the loading dialog opened by the caller, then shows the error message.
                hideDialog();
                ToastUtils.show(e.getMessage());
            }
        });

    }

    /**
     * Requests the item by treasureId; the success path binds the data and the failure path shows
     * the empty state. Both stop the refresh spinner.
     */
    private void loadTreasureDetails() {
        MyTreasureDetailsApi api = new MyTreasureDetailsApi().setId(treasureId);
        EasyHttp.post(this).api(api).request(new OnHttpListener<HttpData<MyTreasureDetailsBean>>() {
            @Override
            public void onSucceed(HttpData<MyTreasureDetailsBean> result) {
                // Runs whether or not data came back, so a pull never leaves the spinner turning.
                refreshLayout.finishRefresh();
                // Data present: the content comes back into view, in case an earlier failure had
                // hidden it.
                if (result != null && result.getData() != null) {
                    refreshLayout.setVisibility(View.VISIBLE);
                    statusLayout.setVisibility(View.GONE);
                    // Everything on the screen is built from this one bean.
                    bindTreasure(result.getData());
                } else {
                    // A response with no data is treated like a failure: the empty state shows and
                    // retry stays hidden.
                    refreshLayout.setVisibility(View.GONE);
                    statusLayout.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.mipmap.icon_wu);
                    statusText.setText(getString(R.string.status_layout_no_data));
                    retryButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Exception e) {
                // On a network or server failure the content is hidden behind the empty panel;
                // pull-to-refresh can't be used from there because refreshLayout itself is hidden.
                refreshLayout.finishRefresh();
                refreshLayout.setVisibility(View.GONE);
                statusLayout.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.mipmap.icon_wu);
                statusText.setText(getString(R.string.status_layout_no_data));
                retryButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 绑定藏品详情
     *
     * @param data MyTreasureDetailsBean
     */
    private void bindTreasure(MyTreasureDetailsBean data) {
        // Stored first, because the handler messages and world-node callbacks started below read
        // this field.
        treasureDetails = data;
        // Basic text fields are filled straight from the bean.
        nameText.setText(data.getWorks_title());
        numberText.setText(data.getCollect_code());
        creatorText.setText(data.getDao_name());

        // The pattern chooses the type icon and, with the owner check, whether node data is
        // loaded.
        int type = data.getPattern();
        // Node hardware and income are fetched only for pattern 8 items owned by the current user.
        if (type == 8 && treasureDetails.getUid() == AppUtils.getUserId()) {
            loadWorldNode();
        }

        // Pass items get the pass icon in both the header and the attributes row; other items get
        // the icon for their pattern.
        if (data.isIs_pass()) {
            workTypeIcon.setImageResource(R.mipmap.icon_pass);
            workType1Icon.setImageResource(R.mipmap.icon_pass);
        } else {
            AppUtils.setLevelIcon1(workTypeIcon, type);
            AppUtils.setLevelIcon1(workType1Icon, type);
        }

        // Items with is_gluttonous 1 show the synthesis section and may start the deadline timer.
        if (data.getIs_gluttonous() == 1) {
            // 需要展示合成条件
            volumeLayout.setVisibility(View.VISIBLE);
            // Both the header figures and the attribute rows show the same quantity and rule.
            caizhiLayout.setVisibility(View.VISIBLE);
            levelListIcon.setVisibility(View.VISIBLE);
            kingIcon.setVisibility(View.VISIBLE);
            tanshiLayout.setVisibility(View.VISIBLE);

            gluttonousQuantityText.setText(String.format(getString(R.string.treasure_cave_gluttonous_quantity)
                    , data.getGluttonous_quantity()));
            gluttonousMaterialText.setText(data.getGluttonous_rule_name());
            volumeText.setText(String.valueOf(data.getGluttonous_quantity()));
            caizhiText.setText(data.getGluttonous_rule_name());
            kingIcon.setImageResource(data.getIs_king() == 1 ? R.mipmap.icon_wangzhe_show
                    : R.mipmap.icon_wangzhe);
            // Negative end margin of 8dp pushes the block past its parent's end edge.
            RelativeLayout.LayoutParams tanshiParams = (RelativeLayout.LayoutParams) tanshiLayout.getLayoutParams();
            // The cast expects tanshiLayout to sit in a RelativeLayout.
            tanshiParams.setMarginEnd(-(int) getResources().getDimension(R.dimen.dp_8));
            // Deadline in milliseconds, as in DetailsHandler.
            long duration = data.getGluttony_deadline_time() * 1000L;
            long systemTime = System.currentTimeMillis();
            // The timer starts only for a positive deadline that is still ahead; a passed or zero
            // deadline hides both the countdown and the merge icon and never triggers the closing
            // path.
            if (duration > 0 && systemTime < duration) {
                // Clears any chain left from an earlier bind, so a refresh doesn't run two
                // alternating chains that would flip every half second.
                handler.removeMessages(0);
                handler.removeMessages(1);
                // Starts with the merge-icon phase; see DetailsHandler for how the messages
                // alternate.
                handler.sendEmptyMessage(1);
            } else {
                // Without a live deadline neither the countdown nor the merge icon shows.
                countdownText.setVisibility(View.GONE);
                mergeIcon.setVisibility(View.GONE);
            }
        } else {
            levelListIcon.setVisibility(View.GONE);
            tanshiLayout.setVisibility(View.GONE);
            kingIcon.setVisibility(View.GONE);
            volumeLayout.setVisibility(View.GONE);
            caizhiLayout.setVisibility(View.GONE);
        }

        // Header and attribute icons are always set in pairs so both rows agree.
        workNfIcon.setVisibility(data.isIs_non_fungible() ? View.VISIBLE : View.GONE);
        workNf1Icon.setVisibility(data.isIs_non_fungible() ? View.VISIBLE : View.GONE);
        // The location icon needs both coordinates.
        workDwIcon.setVisibility(AppUtils.isEmptyString(data.getLat()) || AppUtils.isEmptyString(data.getLng())
                ? View.GONE : View.VISIBLE);
        workDw1Icon.setVisibility(AppUtils.isEmptyString(data.getLat()) || AppUtils.isEmptyString(data.getLng())
                ? View.GONE : View.VISIBLE);
        // The address row and its detail row show only when an address exists; location1Text is
        // set only in that case.
        if (AppUtils.isEmptyString(data.getAddress())) {
            locationText.setVisibility(View.GONE);
            detailsLocationLayout.setVisibility(View.GONE);
        } else {
            locationText.setText(data.getAddress());
            location1Text.setText(data.getAddress());
            locationText.setVisibility(View.VISIBLE);
            detailsLocationLayout.setVisibility(View.VISIBLE);
        }
        // The collector name and chain hash come straight from the bean; the hash is what the copy
        // icon copies.
        collectorText.setText(data.getRealname());
        hashText.setText(data.getCollect_hash());

        // Star-species items show the level, evolution progress and upgrade clock.
        if (data.isIs_star_species()) {
            starSpeciesIcon.setVisibility(View.VISIBLE);
            starSpeciesIcon1.setVisibility(View.VISIBLE);
            starSpeciesLayout.setVisibility(View.VISIBLE);
            levelText.setText(data.getRule_name());
            // Caps the maximum at 1024 by changing the bean itself, so later checks and the
            // addEvolutionValue label use the capped value.
            if (data.getMax_evolution_val() > 1024) {
                data.setMax_evolution_val(1024);
            }
            // Progress is set before the maximum; both come from the bean after capping.
            evolutionProgressView.setProgress(data.getEvolution_val());
            evolutionProgressView.setMax(data.getMax_evolution_val());
            currentEvolutionValueText.setText(String.format(getString(R.string.my_world_backpack_count),
                    data.getEvolution_val(), data.getMax_evolution_val()));
            // At the top grade the remaining-days text and the top-up row give way to the max
            // label.
            if (data.isIs_max_grade()) {
                levelDayText.setText(getString(R.string.treasure_cave_max));
                complementaryLayout.setVisibility(View.GONE);
            } else {
                // Days until the next grade fill the format string.
                levelDayText.setText(String.format(getString(R.string.treasure_cave_leave_up_day), data.getNext_grade_surplus_days()));
                complementaryLayout.setVisibility(View.VISIBLE);
                // Upgrade time in seconds, turned into milliseconds.
                long targetDurationTime = data.getUpdate_grade_time() * 1000L;
                long systemTime = System.currentTimeMillis();
                // The first clock values are written here at once, so the fields aren't empty for
                // the second before the handler's first tick.
                if (targetDurationTime > systemTime) {
                    // Same split rule as message 3: the fields change only when the clock string
                    // has three colon-separated parts.
                    String timeData = DateUtils2.formatClock(targetDurationTime - systemTime);
                    String[] times = timeData.split(":");
                    if (times.length == 3) {
                        hourText.setText(times[0]);
                        minuteText.setText(times[1]);
                        secondText.setText(times[2]);
                    }
                    // Removing any pending message 3 before sending a new one keeps a single clock
                    // running across refreshes.
                    handler.removeMessages(3);
                    handler.sendEmptyMessage(3);
                }
            }
        } else {
            starSpeciesIcon.setVisibility(View.GONE);
            starSpeciesIcon1.setVisibility(View.GONE);
            starSpeciesLayout.setVisibility(View.GONE);
        }
        // Types 1, 2 and 3 are drawn as stacked image layers; 2 and 3 also show the play icon that
        // opens their preview.
        if (data.getFile_type() == 1 || data.getFile_type() == 2 || data.getFile_type() == 3) {
            // Audio and video show the play icon; plain images set an icon but keep it hidden.
            if (data.getFile_type() == 2 || data.getFile_type() == 3) {
                imageIcon.setImageResource(R.mipmap.icon_play);
                imageIcon.setVisibility(View.VISIBLE);
            } else {
                imageIcon.setImageResource(R.mipmap.icon_tp);
                imageIcon.setVisibility(View.GONE);
            }
            // A copy is built so the loader gets a plain list: the layers when there are any,
            // otherwise the single detail image.
            List<String> layers = data.getWorks_layer_images();
            List<String> target = new ArrayList<>();
            // No layers means one image; showImages still treats it as a one-item stack.
            if (AppUtils.isEmptyList(layers)) {
                target.add(data.getDetail_img());
            } else {
                target.addAll(layers);
            }
            // The frame is cleared before loading because showImages adds a new view for each
            // layer.
            imageFrameLayout.removeAllViews();
            // Each bind starts with a fresh retry budget.
            retryCount = 0;
            showImages(target);
        } else if (data.getFile_type() == 4) {
            // Type 4 is a zipped 3D model, cached under the app cache in a zip folder and an unzip
            // folder.
            String multiUrl = data.getMulti_format_file();
            // Base cache directory shared by the zip and unzip paths.
            String cacheZipDir = CacheUtils.getCachePath(this);
            // The download lands at cache + "/zip/" + the URL's file name, for example
            // ".../zip/car.zip" for ".../car.zip".
            String cacheDir = cacheZipDir + "/zip/" + multiUrl.substring(multiUrl.lastIndexOf("/") + 1);
            // Same non-empty-name rule as the preview click: the dot must fall at least two places
            // after the last slash.
            if (multiUrl.lastIndexOf(".") > multiUrl.lastIndexOf("/") + 1) {
                // The unzip folder drops the extension: "car.zip" unpacks into ".../unzip/car".
                String cacheUnDir = cacheZipDir + "/unzip/" + multiUrl.substring(multiUrl.lastIndexOf("/") + 1, multiUrl.lastIndexOf("."));
                // An existing, non-empty folder is reused without downloading; a missing or empty
                // one is fetched again.
                if (CacheUtils.exists(cacheUnDir)) {
                    // Files already unpacked are loaded straight into the viewer.
                    List<File> files = CacheUtils.listFiles(cacheUnDir);
                    if (!AppUtils.isEmptyList(files)) {
                        show3dFiles(files);
                    } else {
                        // The folder exists but is empty, so the model is downloaded and unpacked
                        // again.
                        downloadModel(multiUrl, cacheDir, cacheUnDir);
                    }
                } else {
                    // Nothing cached yet: download, unpack, then show.
                    downloadModel(multiUrl, cacheDir, cacheUnDir);
                }
            } else {
                // Without a file name the model can't be cached, so the item falls back to its
                // detail image.
                ToastUtils.show(R.string.treasure_cave_load3d_fail);
                showDetailImage(treasureDetails.getDetail_img());
            }
        } else if (data.getFile_type() == 5) {
            // Type 5 loads the composition from the URL and starts it in lottieView once it is
            // ready.
            LottieCompositionFactory.fromUrl(this, data.getMulti_format_file()).addListener(model -> {
                load3dModel(model);
            });
        } else {
            // Any other type has nothing to preview, so the play icon is hidden.
            imageIcon.setVisibility(View.GONE);
        }

        // Story images are added only when the list has entries; the old rows are cleared just
        // before new ones go in.
        List<String> story = data.getContent();
        if (!AppUtils.isEmptyList(story)) {
            // Stops a refresh from adding the images a second time.
            storyLayout.removeAllViews();
            for (String imgUrl : story) {
                View childView = View.inflate(this, R.layout.item_img, null);
                ImageView image = childView.findViewById(R.id.iv_story);
                // Each image is first loaded at full size only to read its size; the second load
                // below then draws it into the sized view.
                ImageLoader.with(CollectionDetailsActivity.this).asBitmap().load(imgUrl).into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                int imageWidth = resource.getWidth();
                                int imageHeight = resource.getHeight();
                                // Target width is the screen width less 72dp of padding.
                                int mImageWidth = (int) (AppUtils.getScreenWidth(CollectionDetailsActivity.this)
                                        - (getResources().getDimension(R.dimen.dp_72)));
                                // Height keeps the aspect ratio, multiplying before dividing so
                                // integer division loses less. A 1200×1600 image at 864px width
                                // gets 1600×864/1200 = 1152px.
                                int mImageHeight = imageHeight * mImageWidth / imageWidth;
                                // item_img's image must sit in a RelativeLayout for this cast to
                                // work.
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
                                layoutParams.width = mImageWidth;
                                layoutParams.height = mImageHeight;

                                // RGB_565 uses two bytes per pixel instead of four, which helps
                                // with tall story images; placeholder and error images cover the
                                // load.
                                RequestOptions options = new RequestOptions()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                        .format(DecodeFormat.PREFER_RGB_565)
                                        // 加载中的占位图
                                        .placeholder(R.drawable.image_loading_ic)
                                        // 加载错误时显示的图
                                        .error(R.drawable.image_error_ic).dontAnimate();
                                // Loads into the view sized above, using the options set just
                                // before.
                                ImageLoader.with(CollectionDetailsActivity.this).applyDefaultRequestOptions(options).
                                        load(imgUrl).into(image);
                            }
                        }
                );
                // The row is added at once; its image fills in when the load finishes.
                storyLayout.addView(childView);
            }
        }

        // The flow history is drawn as a timeline: one row per holder, each with its own list of
        // name and value entries.
        List<FlowParBean> flowList = data.getFlow_list();
        if (!AppUtils.isEmptyList(flowList)) {
            // Cleared only when new entries arrive, so an empty list leaves the earlier rows.
            flowLayout.removeAllViews();
            for (int i = 0; i < flowList.size(); i++) {
                View childView = View.inflate(this, R.layout.item_flow_information, null);
                View topView = childView.findViewById(R.id.view_top);
                // The first row hides its top connector so the line doesn't reach above the first
                // entry.
                topView.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
                TextView collectorNameText = childView.findViewById(R.id.tv_collector_name);
                collectorNameText.setText(flowList.get(i).getName());
                LinearLayout flowsLayout = childView.findViewById(R.id.ll_flow);
                // Holders with no entries keep the header but hide the entry block.
                List<FlowBean> flowBeans = flowList.get(i).getList();
                if (!AppUtils.isEmptyList(flowBeans)) {
                    flowsLayout.setVisibility(View.VISIBLE);
                    flowsLayout.removeAllViews();
                    for (FlowBean flow : flowBeans) {
                        View cateView = View.inflate(this, R.layout.item_flow_cate, null);
                        TextView cameNameText = cateView.findViewById(R.id.tv_name);
                        TextView cameValueText = cateView.findViewById(R.id.tv_value);
                        ImageView cameHashIcon = cateView.findViewById(R.id.iv_hash);
                        cameNameText.setText(flow.getName());
                        cameValueText.setText(flow.getValue());
                        // Only entries whose is_hash is 1 show the hash marker.
                        cameHashIcon.setVisibility(flow.getIs_hash() == 1 ? View.VISIBLE : View.GONE);
                        flowsLayout.addView(cateView);
                    }
                } else {
                    flowsLayout.setVisibility(View.GONE);
                }
                flowLayout.addView(childView);
            }
        }

        // 是否有权限操作资产
        if (treasureDetails.getUid() != AppUtils.getUserId()) {
            // Viewers who aren't the owner lose every action and the lock marker; nothing here
            // shows them again for the owner.
            importIcon.setVisibility(View.GONE);
            downloadIcon.setVisibility(View.GONE);
            giveAwayIcon.setVisibility(View.GONE);
            complementaryValueButton.setVisibility(View.GONE);
            lockIcon.setVisibility(View.GONE);
        } else {
            // For the owner the lock shows whenever other_status isn't 1, the same value that
            // decides the transfer popup mode in onClick.
            lockIcon.setVisibility(data.getOther_status() == 1 ? View.GONE : View.VISIBLE);
        }
        // 底层资产
        if (AppUtils.isEmptyList(treasureDetails.getOther_collect_list())) {
            // With no other collectibles the section is hidden and the adapter keeps whatever it
            // held.
            underlyingAssetsLayout.setVisibility(View.GONE);
        } else {
            underlyingAssetsLayout.setVisibility(View.VISIBLE);
            // Clearing first makes the adapter match this bind exactly instead of adding to old
            // items.
            underlyingAdapter.clearData();
            underlyingAdapter.addData(treasureDetails.getOther_collect_list());
        }
    }

    /**
     * Loads the first regular .glb file found in the unpacked model into the 3D viewer and stops;
     * directories and other files are skipped.
     */
    private void show3dFiles(List<File> files) {
        for (File file : files) {
            // Entries that aren't regular files, such as folders from the zip, are skipped.
            if (!CacheUtils.isFile(file)) {
                continue;
            }
            // The match is on the path's ending, so only lower-case ".glb" counts.
            if (file.getAbsolutePath().endsWith(".glb")) {
                surfaceView.setVisibility(View.VISIBLE);
                // 加载 glb 模型
                sceneViewer.loadGlb(file);
                // 加载 IndirectLight
                sceneViewer.loadIndirectLight(this, "venetian_crossroads_2k");
                // Only one model is loaded even when the archive holds several.
                break;
            }
        }
    }

    /**
     * Sets the composition loaded from the URL and plays it; bindTreasure's type 5 branch calls
     * this.
     */
    private void load3dModel(LottieComposition item) {
        lottieView.setComposition(item);
        lottieView.playAnimation();
    }

    /**
     * 显示图层图片，加载失败的图片会重新加载，超过次数后显示详情图。
     *
     * @param layers 多张图信息
     */
    private void showImages(List<String> layers) {
        // Checked before the counter goes up: with the counter reset to 0, four passes can start,
        // and the fifth call draws the detail image instead.
        if (retryCount > 3) {
            loadingIndicator.hide();
            showDetailImage(treasureDetails.getDetail_img());
            return;
        }
        // A null or empty list ends loading; the success path passes null to close a clean pass.
        if (AppUtils.isEmptyList(layers)) {
            loadingIndicator.hide();
            return;
        }
        // Counts this pass before any load starts, so the callbacks see the updated value.
        retryCount++;
        // URLs that failed in this pass; only its emptiness matters to the success callback.
        List<String> images = new ArrayList<>();
        // One-element array so the callbacks can share a counter; a plain local int can't be
        // changed from inside an anonymous class.
        int[] done = {0};
        // One square view per layer, added in list order so later layers draw on top of earlier
        // ones.
        for (int i = 0; i < layers.size(); i++) {
            // Set inside the loop, so it runs once per layer; the indicator stays on until a pass
            // ends or the detail image is shown.
            loadingIndicator.setIndicator("BallBeatIndicator");
            loadingIndicator.show();
            // Copies the loop index into a final local that the listener can use.
            int index = i;
            // Each layer gets its own view; they all stack in the same frame.
            SquareImageView imageView = new SquareImageView(CollectionDetailsActivity.this);
            // Every layer is center-cropped and given 10dp corners, so layers of different sizes
            // line up.
            ImageLoader.with(CollectionDetailsActivity.this)
                    .load(layers.get(index))
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(
                            (int) getResources().getDimension(R.dimen.dp_10))))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // The last callback to arrive decides the next pass. Any failure
                            // reloads the whole stack in order on a cleared frame.
                            images.add(layers.get(index));
                            // The pass ends when the number of finished callbacks reaches the
                            // layer count, whichever callback arrives last.
                            if (++done[0] == layers.size()) {
                               images.size();
                                // 重新加载失败的图片
                                imageFrameLayout.removeAllViews();
                                showImages(layers);
                            }
                            // Returning false lets the loader go on to its own failure handling
                            // for the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // When the last callback to arrive lands here with no failures,
                            // showImages(null) ends the cycle through its early-return checks.
                            if (++done[0] == layers.size()) {
                                // A clean pass ends the loop; a pass with any failure clears the
                                // frame and loads every layer again.
                                if (images.isEmpty()) {
                                    showImages(null);
                                } else {
                                    // The frame is cleared because the new pass adds fresh views
                                    // for every layer.
                                    imageFrameLayout.removeAllViews();
                                    showImages(layers);
                                }
                            }
                            return false;
                        }
                    }).into(imageView);
            // Views go in at once, in order; each fills in when its load finishes.
            imageFrameLayout.addView(imageView);
        }
    }

    /**
     * Fallback used after too many layer passes, a 3D failure or a bad model URL: clears the frame
     * and shows just the detail image.
     */
    private void showDetailImage(String imageUrl) {
        // Removes any partly loaded layers so they don't show under the fallback.
        imageFrameLayout.removeAllViews();
        SquareImageView imageView1 = new SquareImageView(CollectionDetailsActivity.this);
        // Unlike the layers, this uses a 1px corner and placeholder and error images.
        ImageLoader.with(CollectionDetailsActivity.this)
                .load(imageUrl).placeholder(R.drawable.image_loading_ic)
                .error(R.drawable.image_error_ic)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(1)))
                .into(imageView1);
        imageFrameLayout.addView(imageView1);
    }

    /**
     * 更新底层资源数据
     *
     * @param node WorldNodeDetailsBean
     */
    private void bindWorldNode(WorldNodeDetailsBean node) {
        // Stores the node, or null; a null node shows dashes and zero income, and the income
        // clicks then refuse to open.
        worldNodeDetails = node;
        // Each hardware field falls back to "--" when there's no activated node.
        nodeModelText.setText(node == null ? "--" : node.getDevice_model());
        nodeStorageText.setText(node == null ? "--" : node.getDevice_space());
        hashPowerText.setText(node == null ? "--" : node.getDevice_hash_rate());
        nodeStorageFactorText.setText(node == null ? "--" : node.getDevice_access_factor());
        nodePassRateText.setText(node == null ? "--" : node.getDevice_pass_rate());
        nodeOnlineTimeText.setText(node == null ? "--" : node.getDuration());
        // The occupancy text shows the server's rate string as is.
        progressText.setText(String.format(getString(R.string.node_current_occupancy)
                , node == null ? "--" : node.getUsage_disk_total_rate()));
        // With a max of 10000 and progress rate×100, a rate of 37.25 gives 3725, that is 37.25%
        // with two decimals kept.
        nodeSpatialProgress.setMax(10000);
        // parseDoubleSafe turns the rate string into the number used for the bar.
        nodeSpatialProgress.setProgress(node == null ? 0 : (int) (NumberUtils.parseDoubleSafe(
                node.getUsage_disk_total_rate()) * 100));

        // Incomes are rounded to two decimals; "0" stands for them when no node is bound.
        totalIncomeText.setText(node == null ? "0" : NumberUtils.roundToTwoDecimals(node.getTotal_income()));
        todayIncomeText.setText(node == null ? "0" : NumberUtils.roundToTwoDecimals(node.getToday_income()));

        // Without a bound node only the child list is hidden; its section header stays as it was.
        if (worldNodeDetails == null || worldNodeDetails.getBind_id() <= 0) {
            releatRecyclerView.setVisibility(View.GONE);
        } else {
            // Type 3 nodes have no child list, so the whole section is hidden; other types load
            // their children by bind id.
            if (worldNodeDetails.getType() != 3) {
                releatLayout.setVisibility(View.VISIBLE);
                loadChildNodes(worldNodeDetails.getBind_id());
            } else {
                releatLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the world node for this item and sets the status image and the invite button from its
     * activation and online states.
     */
    private void loadWorldNode() {
        WorldNodeDetailsApi api = new WorldNodeDetailsApi().setId(treasureId);
        EasyHttp.post(this).api(api).request(new OnHttpListener<HttpData<WorldNodeDetailsBean>>() {
            @Override
            public void onSucceed(HttpData<WorldNodeDetailsBean> result) {
                hideDialog();
                // No node data hides the whole device section.
                if (result == null || result.getData() == null) {
                    nodeDeviceLayout.setVisibility(View.GONE);
                    return;
                }
                // The device section shows for every node that comes back, whatever its state.
                nodeDeviceLayout.setVisibility(View.VISIBLE);
                int activate_status = result.getData().getActivate_status();   // 激活状态 1.已激活 0.未激活 2.激活中
                int status = result.getData().getStatus();            // 在线状态 1.在线
                // Only an activated node gets its hardware and income bound; inactive and
                // activating nodes are bound as null.
                if (activate_status == 1) {
                    // 已激活 -> 激活设备 信息
                    bindWorldNode(result.getData());
                    if (status == 1) {
                        // 在线
                        statusImage.setImageResource(R.mipmap.icon_status_normal);
                        if (result.getData().getType() == 1 || result.getData().getType() == 2) {
                            // 分享邀请
                            inviteButtonText.setVisibility(View.VISIBLE);
                            inviteButtonText.setText(getString(R.string.treasure_cave_new_invite));
                            // Stored as a Long because onClick unboxes this tag to a long; -1
                            // selects the share branch.
                            inviteButtonText.setTag(-1L);
                        } else {
                            inviteButtonText.setVisibility(View.GONE);
                        }
                    } else {
                        // 离线
                        statusImage.setImageResource(R.mipmap.icon_status_offline);
                        inviteButtonText.setVisibility(View.GONE);
                    }
                } else if (activate_status == 0) {
                    // 未激活 -> 硬件信息&子节点置空
                    bindWorldNode(null);
                    statusImage.setImageResource(R.mipmap.icon_status_inactivated);
                    // 立即激活
                    inviteButtonText.setVisibility(View.VISIBLE);
                    inviteButtonText.setText(getString(R.string.treasure_cave_new_activate_now));
                    // The bind id becomes the tag; a value above 0 lets onClick pass it to
                    // activateNode.
                    inviteButtonText.setTag(result.getData().getBind_id());
                } else if (activate_status == 2) {
                    // 激活中 -> 硬件信息&子节点置空
                    bindWorldNode(null);
                    statusImage.setImageResource(R.mipmap.icon_status_activeing);
                    // 激活中
                    inviteButtonText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Exception e) {
                // A failed request hides the node section instead of showing partial data.
                nodeDeviceLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads the child nodes of a bound node into the three-column list in one request.
     */
    private void loadChildNodes(long id) {
        // Page 1 with a limit of 10000 is meant to fetch every child in one page, so the list has
        // no paging.
        MyChildNodeApi api = new MyChildNodeApi().setId(id).setPage(1).setLimit(10000);
        EasyHttp.post(this).api(api).request(new OnHttpListener<HttpListData<NodeChildBean>>() {
            @Override
            public void onSucceed(HttpListData<NodeChildBean> result) {
                // An empty or missing result leaves the adapter's current rows in place.
                if (result == null || result.getData() == null || AppUtils.isEmptyList(result.getData().getItems())) {
                    // The list is hidden only when the adapter already holds more than one row.
                    if (passAdapter.getCount() > 1) {
                        releatRecyclerView.setVisibility(View.GONE);
                    }
                } else {
                    // A non-empty result replaces the list instead of adding to it.
                    passAdapter.clearData();
                    passAdapter.addData(result.getData().getItems());
                }
            }

            @Override
            public void onFail(Exception e) {
                // A failed load hides the list.
                releatRecyclerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 激活底层资源
     *
     * @param id 底层资源id
     */
    private void activateNode(long id) {
        // Activates the node by its bind id; the caller has already shown the loading dialog.
        ActivateApi api = new ActivateApi().setId(id);
        EasyHttp.post(this).api(api).request(new OnHttpListener<HttpData<Void>>() {
            @Override
            public void onSucceed(HttpData<Void> result) {
                // Activation doesn't complete at once, so the screen switches to the activating
                // state without reloading.
                hideDialog();
                ToastUtils.show("");
                // Same icon that loadWorldNode uses for activate_status 2.
                statusImage.setImageResource(R.mipmap.icon_status_activeing);
                inviteButtonText.setVisibility(View.GONE);

                // Marking the cached node as activating makes the income buttons show the
                // activating message until the next reload.
                if (worldNodeDetails != null) {
                    worldNodeDetails.setActivate_status(2);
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
     * 透传激活
     *
     * @param position 当前位置
     * @param id       透传子节点id
     */
    private void passActivate(int position, long id) {
        // The dialog stays up until either callback hides it.
        showDialog();
        PassActivateApi api = new PassActivateApi().setDownId(id);
        EasyHttp.post(this).api(api).request(new OnHttpListener<HttpData<Void>>() {
            @Override
            public void onSucceed(HttpData<Void> result) {
                hideDialog();
                // The position was captured at click time and is read again here, so the row is
                // updated in place once the server accepts.
                NodeChildBean child = passAdapter.getItem(position);
                if (child != null) {
                    // Status 1 marks the child as activated, so its pass button no longer starts
                    // activation.
                    child.setActivate_status(1);
                    // Writing the item back tells the adapter to redraw that row.
                    passAdapter.setItem(position, child);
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
     * Closes the screen after the gluttony deadline passes; reached only through handler message
     * 2.
     */
    private void finishActivity() {
        hideDialog();
        // Drops every pending timer message so nothing runs against the closing screen.
        handler.removeCallbacksAndMessages(null);
        // RESULT_OK tells the caller this item changed.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 补充进化值
     *
     * @param id  矿物id
     * @param num 矿物数量
     */
    private void addEvolutionValue(long id, long num) {
        // Adds the chosen mineral amount to this item's evolution value, then updates the label
        // and bar from the response.
        showDialog();
        // Sends the mineral id, the amount and the item id from the loaded bean.
        AddEvolutionValueApi api = new AddEvolutionValueApi().setMineralId(id).setNum(num).setId(treasureDetails.getId());
        EasyHttp.post(this).api(api).request(new OnHttpListener<HttpData<AssistBean>>() {
            @Override
            public void onSucceed(HttpData<AssistBean> result) {
                hideDialog();
                // The success message shows even when the response has no data; the views then
                // stay as they were.
                ToastUtils.show(getString(R.string.treasure_cave_complementary_evolution_value_success));
                if (result == null || result.getData() == null) {
                    return;
                }
                // The new value goes into the bean so the max check in onClick sees it; the
                // maximum isn't changed.
                treasureDetails.setEvolution_val(result.getData().getEvolution_val());
                // Label and bar are updated directly instead of reloading the whole item.
                if (currentEvolutionValueText != null) {
                    currentEvolutionValueText.setText(
                            String.format(getString(R.string.my_world_backpack_count),
                                    result.getData().getEvolution_val(),
                                    treasureDetails.getMax_evolution_val()));
                }
                if (evolutionProgressView != null) {
                    evolutionProgressView.setProgress(result.getData().getEvolution_val());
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
     * Shows one message for each stage of a platform share: start, success, error with its
     * message, and cancel.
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

    /**
     * 分享邀请
     *
     * @param type 分享平台
     */
    private void shareToPlatform(int type) {
        // Builds a web link share from the node's share fields and sends it to the chosen target;
        // needs worldNodeDetails to be set, which the invite branch of onClick checks first.
        UMWeb web = new UMWeb(worldNodeDetails.getShare_url());
        // Uses the share title when there is one, otherwise the node title.
        web.setTitle(AppUtils.isEmptyString(worldNodeDetails.getShare_title()) ? worldNodeDetails.getTitle()
                : worldNodeDetails.getShare_title());
        // The thumbnail falls back from the node's share icon to the item's cover image, and then
        // to the app logo.
        String shareIcon = worldNodeDetails.getShare_icon();
        if (AppUtils.isEmptyString(shareIcon)) {
            shareIcon = treasureDetails.getCover_image();
        }
        // An empty URL would give no image, so the bundled logo is used.
        UMImage image = AppUtils.isEmptyString(shareIcon) ?
                new UMImage(this, R.drawable.icon_logo) : new UMImage(this, shareIcon);
        web.setThumb(image);
        // An empty description gets the default node share text from resources.
        String desc = AppUtils.isEmptyString(worldNodeDetails.getShare_descri())
                ? getResources().getString(R.string.treasure_cave_new_node_share) : worldNodeDetails.getShare_descri();
        web.setDescription(desc);
        // Index 3 doesn't use the platform share: it opens the in-app share dialog with share type
        // 4 for this item.
        if (type == 3) {
            // The in-app share names the node but uses the item's cover image.
            DaoShareBean bean = new DaoShareBean();
            bean.setType(4);
            bean.setShare_id(treasureId);
            bean.setShare_name(worldNodeDetails.getTitle());
            bean.setShare_icon(treasureDetails.getCover_image());
            new DaoShareDialogs.DaoShareDialog(getActivity())
                    .setShareBean(bean)
                    .show();
        } else {
            // Index 0 and 1 pick the first two platform constants; any other index except 3 goes
            // to the third.
            SHARE_MEDIA media = type == 0 ? SHARE_MEDIA.QQ :
                    type == 1 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE;
            // The web link is shared with the callback above reporting the result.
            new ShareAction(this).withMedia(web)
                    .setPlatform(media).setCallback(shareListener).share();
        }
    }

    /**
     * 转增前的提示
     */
    private void onGiveAway() {
        // Checks whether this item can be given away now and shows a dialog whose confirm button
        // opens the receiver screen; which message it shows depends on the lock state, the
        // pattern, the remaining count and the transfer time.
        if (treasureDetails == null) {
            return;
        }
        // A locked item (other_status not 1) can't be given at all.
        if (treasureDetails.getOther_status() != 1) {
            ToastUtils.show(getString(R.string.treasure_cave_lock));
            return;
        }
        // Pattern 2 needs uses left and a transfer time that has already come.
        if (treasureDetails.getPattern() == 2) {
            // Remaining give-away count; zero or less stops here with a notice.
            int count = treasureDetails.getIs_give_num();
            if (checkGiveCount(count)) return;
            // The time check compares strings, which matches time order only when the server's
            // value and formatDateTime use the same fixed-width format.
            String targetTime = treasureDetails.getIs_give_time();
            // Current time formatted for the string comparison with the server's transfer time.
            String systemTime = DateUtils2.formatDateTime(System.currentTimeMillis());
            // A missing time on either side shows the time-error notice.
            if (AppUtils.isEmptyString(targetTime) || AppUtils.isEmptyString(systemTime)) {
                showConfirmDialog(getString(R.string.treasure_cave_give_away_time_error),
                        "", getString(R.string.give_away_know));
            } else if ((AppUtils.isEmptyString(targetTime) || AppUtils.isEmptyString(systemTime))
                    || (!AppUtils.isEmptyString(targetTime) && !AppUtils.isEmptyString(systemTime)
                    && targetTime.compareTo(systemTime) > 0)) {
                // 不在转增时间内
                showConfirmDialog(String.format(getString(R.string.treasure_cave_give_away_time),
                                targetTime), "", getString(R.string.common_confirm));
            } else {
                // Inside the allowed time, the dialog shows how many give-aways remain.
                showConfirmDialog(String.format(getString(R.string.treasure_cave_give_away_count), count),
                        getString(R.string.common_cancel), getString(R.string.common_confirm));
            }
        } else if (treasureDetails.getPattern() == 3) {
            // Pattern 3 only limits the count; there's no time window.
            int count = treasureDetails.getIs_give_num();
            if (checkGiveCount(count)) return;
            showConfirmDialog(String.format(getString(R.string.treasure_cave_give_away_count), count),
                    getString(R.string.common_cancel), getString(R.string.common_confirm));
        } else if (treasureDetails.getPattern() == 4) {
            // Patterns 4 and 7 ask for plain confirmation.
            showConfirmDialog(getString(R.string.treasure_cave_give_away_confirm),
                    getString(R.string.common_cancel), getString(R.string.common_confirm));
        } else if (treasureDetails.getPattern() == 7) {
            showConfirmDialog(getString(R.string.treasure_cave_give_away_confirm),
                    getString(R.string.common_cancel), getString(R.string.common_confirm));
        } else if (treasureDetails.getPattern() == 8) {
            // 不可转增
            showConfirmDialog(getString(R.string.treasure_cave_give_away_no),
                    "", getString(R.string.common_confirm));
        } else {
            // Any other pattern checks only the time; outside the window a separate give-away
            // dialog shows instead of the confirm dialog.
            String targetTime = treasureDetails.getIs_give_time();
            String systemTime = DateUtils2.formatDateTime(System.currentTimeMillis());
            // True when either time is missing or the transfer time is still ahead.
            if (AppUtils.isEmptyString(targetTime) || AppUtils.isEmptyString(systemTime)
                    || (!AppUtils.isEmptyString(targetTime) && !AppUtils.isEmptyString(systemTime)
                    && targetTime.compareTo(systemTime) > 0)) {
                // 不在转增时间内
                new GiveAwayDialogs.GiveAwayDialog(this).show();
            } else {
                showConfirmDialog(getString(R.string.treasure_cave_give_away_confirm),
                        getString(R.string.common_cancel), getString(R.string.common_confirm));
            }
        }
    }

    /**
     * 刷新用户信息后执行转增操作
     */
    private void refreshUser(int action) {
        // Reloads the user profile, caches it, and runs the give-away step chosen by action (0 for
        // the prompt, 1 for the direct start) only if the user has a hash.
        showDialog();
        UserApi api = new UserApi();
        EasyHttp.post(this).api(api).request(new OnHttpListener<HttpData<UserBean>>() {
            @Override
            public void onSucceed(HttpData<UserBean> result) {
                hideDialog();
                if (result != null && result.getData() != null) {
                    // The fresh profile is cached as JSON so other screens read the updated user.
                    MMKV userMmkv = MMKV.mmkvWithID("mmkv_user");
                    String userInfo = GsonFactory.getSingletonGson().toJson(result.getData());
                    // Written under the same key for each refresh, so the newest profile replaces
                    // the old one.
                    userMmkv.encode("mmkv_user_info", userInfo);

                    // An alias is set from the mobile number only when there is one.
                    if (!AppUtils.isEmptyString(result.getData().getMobile())) {
                        AppUtils.setAlias2(CollectionDetailsActivity.this, result.getData().getMobile());
                    }
                    // A user without a hash can't give items, so neither action runs and a message
                    // is shown.
                    if (!AppUtils.isEmptyString(result.getData().getHash())) {
                        // 0 goes through onGiveAway's confirm dialogs; 1 goes straight to
                        // giveAway's checks and the scan screen.
                        if (action == 0) {
                            onGiveAway();
                        } else if (action == 1) {
                            giveAway();
                        }
                    } else {
                        ToastUtils.show(getString(R.string.blockchain_address_no));
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                ToastUtils.show(getString(R.string.blockchain_address_no));
            }
        });
    }

    /**
     * 转增剩余次数校验
     *
     * @param count 剩余次数
     * @return 判断是否可以转增
     */
    private boolean checkGiveCount(int count) {
        // Returns true, meaning stop, after showing the no-uses-left notice; 0 or a negative count
        // both count as used up.
        if (count <= 0) {
            // 剩余转增次数
            showConfirmDialog(getString(R.string.treasure_cave_give_away_count0), "",
                    getString(R.string.give_away_know));
            return true;
        }
        return false;
    }

    /**
     * 转增
     */
    private void giveAway() {
        // Runs the same checks as onGiveAway but opens the scan-to-give screen directly when they
        // pass.
        if (treasureDetails == null) {
            return;
        }
        if (treasureDetails.getOther_status() != 1) {
            ToastUtils.show(getString(R.string.treasure_cave_lock));
            return;
        }
        // Pattern 2 needs uses left and a transfer time that has come, compared as strings as in
        // onGiveAway.
        if (treasureDetails.getPattern() == 2) {
            if (checkGiveCount(treasureDetails.getIs_give_num())) return;

            // Same string comparison as in onGiveAway.
            String targetTime = treasureDetails.getIs_give_time();
            String systemTime = DateUtils2.formatDateTime(System.currentTimeMillis());
            if (AppUtils.isEmptyString(targetTime) || AppUtils.isEmptyString(systemTime)) {
                showConfirmDialog(getString(R.string.treasure_cave_give_away_time_error),
                        "", getString(R.string.give_away_know));
            } else if ((AppUtils.isEmptyString(targetTime) || AppUtils.isEmptyString(systemTime))
                    || (!AppUtils.isEmptyString(targetTime) && !AppUtils.isEmptyString(systemTime)
                    && targetTime.compareTo(systemTime) > 0)) {
                // 不在转增时间内
                showConfirmDialog(String.format(getString(R.string.treasure_cave_give_away_time),
                                targetTime), "", getString(R.string.common_confirm));
            } else {
                openGiveAwayActivity(treasureDetails);
            }
        } else if (treasureDetails.getPattern() == 3) {
            // Pattern 3 only needs uses left.
            if (checkGiveCount(treasureDetails.getIs_give_num())) return;

            openGiveAwayActivity(treasureDetails);
        } else if (treasureDetails.getPattern() == 4) {
            // Pattern 4 opens at once; pattern 7 has no branch here, so it goes through the time
            // check below.
            openGiveAwayActivity(treasureDetails);
        } else if (treasureDetails.getPattern() == 8) {
            // 不可转增
            showConfirmDialog(getString(R.string.treasure_cave_give_away_no),
                    "", getString(R.string.common_confirm));
        } else {
            // Other patterns are limited only by the transfer time; outside it the give-away
            // dialog shows.
            String targetTime = treasureDetails.getIs_give_time();
            String systemTime = DateUtils2.formatDateTime(System.currentTimeMillis());
            // A missing time on either side counts as outside the window.
            if (AppUtils.isEmptyString(targetTime) || AppUtils.isEmptyString(systemTime)
                    || (!AppUtils.isEmptyString(targetTime) && !AppUtils.isEmptyString(systemTime)
                    && targetTime.compareTo(systemTime) > 0)) {
                // 不在转增时间内
                new GiveAwayDialogs.GiveAwayDialog(this).show();
            } else {
                openGiveAwayActivity(treasureDetails);
            }
        }
    }

    /**
     * Opens the scan-to-give screen with the item's id, image, title, issuer and code.
     */
    private void openGiveAwayActivity(MyTreasureDetailsBean data) {
        Intent intent = new Intent(this, Scan2GiveFromActivity.class);
        intent.putExtra("id", data.getId());
        intent.putExtra("cover_img", data.getDetail_img());
        intent.putExtra("name", data.getWorks_title());
        intent.putExtra("issuer_name", data.getIssuer_name());
        intent.putExtra("collect_code", data.getCollect_code());
        // Request code 1150 brings a completed give-away back through onActivityResult, which
        // closes this screen.
        startActivityForResult(intent, 1150);
    }

    /**
     * 导入游戏
     *
     * @param id 藏品id
     */
    private void importGame(long id) {
        // Imports the item into the game; on success this screen closes with RESULT_OK.
        showDialog();
        ImportGameApi apiUrl = new ImportGameApi().setId(id);
        EasyHttp.post(this).api(apiUrl)
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        hideDialog();
                        ToastUtils.show(getString(R.string.treasure_cave_import_success));
                        // The caller gets RESULT_OK so it can reload after the import.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * 下载图片
     *
     * @param imageUrl 图片Url
     */
    private void shareBitmap(String imageUrl) {
        // Downloads the image as a bitmap and saves it; nothing happens if the load fails.
        ImageLoader.with(this).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                ViewBitmapUtils.saveBitmap(CollectionDetailsActivity.this, resource);
            }
        });
    }

    /**
     * 下载模型
     *
     * @param url       下载链接
     * @param cacheFile 缓存文件地址
     * @param targetDir 解压目录
     */
    private void downloadModel(String url, String cacheFile, String targetDir) {
        // Downloads the model zip to cacheFile with GET, unpacks it into targetDir and shows it;
        // any failure falls back to the detail image.
        EasyHttp.download(this).method(HttpMethod.GET).file(cacheFile).url(url)
                .listener(new OnDownloadListener() {
                    // Shows the shared loading indicator for the length of the download.
                    @Override
                    public void onStart(File file) {
                        loadingIndicator.setIndicator("BallBeatIndicator");
                        loadingIndicator.show();
                    }

                    @Override
                    public void onProgress(File file, int progress) {
                    }

                    @Override
                    public void onComplete(File file) {
                        // The indicator is hidden before unzipping, so the unzip itself runs with
                        // nothing on screen.
                        loadingIndicator.hide();
                        // 源文件
                        try {
                            // Unpacked into the folder bindTreasure checks, so the next visit
                            // skips the download.
                            List<File> files = ZipUtils.unzip(cacheFile, targetDir);
                            // An empty unpack shows nothing and doesn't fall back to the image.
                            if (!AppUtils.isEmptyList(files)) {
                                show3dFiles(files);
                            }
                        } catch (IOException e) {
                            // An unzip failure shows its message and the detail image.
                            ToastUtils.show(e.getMessage());
                            showDetailImage(treasureDetails.getDetail_img());
                        }
                    }

                    @Override
                    public void onError(File file, Exception e) {
                        // A failed download also falls back to the detail image.
                        loadingIndicator.hide();
                        ToastUtils.show(e.getMessage());
                        showDetailImage(treasureDetails.getDetail_img());
                    }
                }).start();
    }

    /**
     * 提示弹窗
     *
     * @param message 提示内容
     */
    private void showWarning(String message) {
        // One-button warning, used for underlying assets that can't be opened.
        new TipsDialog.Builder(this).setIcon(R.drawable.tips_warning_ic).setMessage(message).show();
    }

    /**
     * Builds the give-away dialog with the given message and button texts; confirming always calls
     * openReceiver.
     */
    private void showConfirmDialog(String message, String cancelText, String confirmText) {
        new ConfirmDialog.Builder(this).setText(getString(R.string.treasure_cave_details_give_away),
                        message, cancelText, confirmText)
                .setConfirmListener(() -> {
                    // 打开接收页面进行转增
                    openReceiver();
                }).show();
    }

    /**
     * Opens the receiver screen for this item; its result comes back as request code 1150 like the
     * scan screen's.
     */
    private void openReceiver() {
        Intent intent = new Intent(this, ReceiverActivity.class);
        intent.putExtra("id", treasureDetails.getId());
        // Same request code as openGiveAwayActivity, so onActivityResult handles both the same
        // way.
        startActivityForResult(intent, 1150);
    }

    /**
     * Releases the 3D viewer if one was built, stops every handler timer and frees the share API's
     * resources.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The viewer exists only for type 4 screens.
        if (sceneViewer != null) {
            sceneViewer.onDestroy();
        }
        // Without this, queued messages could still run DetailsHandler after the screen is gone;
        // its weak reference covers the case where the activity has already been collected.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Releases the resources held by the share library for this activity.
        UMShareAPI.get(this).release();
    }

    /**
     * Pauses the 3D viewer while the screen is hidden; other types have nothing to pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (sceneViewer != null) {
            sceneViewer.onPause();
        }
    }

    /**
     * Resumes the 3D viewer when the screen comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (sceneViewer != null) {
            sceneViewer.onResume();
        }
    }
}
