/*
 * Main screen: a four-page pager with a custom bottom tab bar, a first-run guide overlay, and
 * startup requests that cache server data locally. initView finds the views and wires clicks,
 * install and wake-up link handling and an RxBus subscription. initData then builds the pages in a
 * fixed order and starts the update check and cache loads. Every tab change, whether from a click,
 * a bus event, a new intent or restored state, goes through selectTabInternal, whose indices 0–3
 * must match that page order. Update prompts pass through promptUpdate and, when permissions are
 * missing, through the two permission listener classes before the update dialog opens.
 */
package com.ixrovio.metastar.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.hyphenate.chat.EMClient;
import com.tencent.mmkv.MMKV;
import com.umeng.message.PushAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.BrandListApi;
import com.ixrovio.metastar.api.CateOptionApi;
import com.ixrovio.metastar.api.DaoAllChannelApi;
import com.ixrovio.metastar.api.UpdateApi;
import com.ixrovio.metastar.api.YDataStsCodeApi;
import com.ixrovio.metastar.app.AppApplication;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.CateIndexBean;
import com.ixrovio.metastar.bean.DaoChannelBean;
import com.ixrovio.metastar.bean.OpenInstallBean;
import com.ixrovio.metastar.bean.UpdateBean;
import com.ixrovio.metastar.bean.YDataOssBean;
import com.ixrovio.metastar.bean.world.WorldBrandBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.NoScrollViewPager;

import androidx.core.content.ContextCompat;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.manager.ActivityTracker;
import app.config.AppConfig;
import app.adapter.HomeGuideAdapter;
import app.ui.common.MultiClickListener;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.HomePublishDialogs;
import app.ui.dialog.MessageDialogs;
import app.ui.dialog.UpdateDialogs;
import app.ui.fragment.DaoCommunityFragment;
import app.ui.fragment.HiFragment;
import app.ui.fragment.HomeFragment;
import app.ui.fragment.HomeFragment2;
import app.ui.fragment.MeFragment;
import app.util.AppUtils;
import app.util.ChannelCache;
import app.util.ClickThrottle;

import java.util.List;

/**
 * 主页面Activity
 */
public class MainActivity extends BaseActivity {

    /**
     * Bundle key under which onSaveInstanceState stores the current page index and
     * onRestoreInstanceState reads it back.
     */
    private final static String FRAGMENT_INDEX_KEY = "fragmentIndex";
    /**
     * Intent extra key holding the Class of the fragment to show; startWithFragment writes it and
     * onNewIntent reads it to pick the matching tab.
     */
    private final static String FRAGMENT_CLASS_KEY = "fragmentClass";


    /**
     * Holds the four pages in initData order: 0 HomeFragment, 1 DaoCommunityFragment, 2
     * HiFragment, 3 MeFragment.
     */
    private NoScrollViewPager viewPager;

    /** 首页 */
    private RelativeLayout homeTab;
    /** 社区 */
    private RelativeLayout communityTab;
    /** 公告 */
    private RelativeLayout announcementTab;
    /** 我的 */
    private RelativeLayout myTab;

    /**
     * These icons and the labels below switch between selected and unselected images and colors
     * through resetTabIcons and selectTabInternal.
     */
    private AppCompatImageView homeIcon;
    private AppCompatImageView communityIcon;
    private AppCompatImageView announcementIcon;
    private AppCompatImageView myIcon;

    private TextView homeText;
    private TextView communityText;
    private TextView announcementText;
    private TextView myText;

    /**
     * Publish button; for a logged-in user a click opens the publish menu dialog handled in
     * onClick.
     */
    private ImageView addIcon;

    /** 引导页 */
    private RelativeLayout guideLayout;
    /**
     * The guide views are only filled when the guide flag in MMKV is unset; otherwise guideLayout
     * is hidden and guideAdapter stays null.
     */
    private ViewPager2 guidePager;
    private ShapeTextView jumpButton;
    /**
     * Its tag is an Integer: 0 means a click advances the guide, 1 means the last page is showing
     * and a click closes the guide.
     */
    private ShapeTextView nextButton;
    private HomeGuideAdapter guideAdapter;
    /**
     * viewPager适配器
     */
    private FragmentPagerAdapter<BaseFragment<?>> fragmentAdapter;

    /**
     * The DaoCommunityFragment placed at page 1; the RxBus Dao event calls setSelectedDao on it.
     */
    private DaoCommunityFragment homeFragment;

    /**
     * Static accessors like this one let the anonymous callbacks below reach private state through
     * an explicit activity argument.
     */
    public static DaoCommunityFragment getHomeFragment(MainActivity activity) {
        return activity.homeFragment;
    }

    public static HomeGuideAdapter getGuideAdapter(MainActivity activity) {
        return activity.guideAdapter;
    }

    public static ShapeTextView getNextButton(MainActivity activity) {
        return activity.nextButton;
    }

    /**
     * Called by PermissionResultListener once all install and storage permissions are granted.
     */
    public static void startUpdate(MainActivity activity, UpdateBean updateBean) {
        activity.showUpdateDialog(updateBean);
    }

    /**
     * Posts the update request tagged "appUpdate". Only a successful response with data can lead
     * to a prompt, and a failed request shows nothing. Example: local 1.2.0 with code 12 and
     * server 1.3.0 with code 13 and isIndexTips 1 prompts, while server 1.3.0 with code 12 does
     * not, since both the name and the code must be higher.
     */
    private void checkAppUpdate() {
        EasyHttp.post(MainActivity.this)
                .api(new UpdateApi().setAppType(1))
                .tag("appUpdate")
                .request(new OnHttpListener<HttpData<UpdateBean>>() {
                    @Override
                    public void onSucceed(HttpData<UpdateBean> data) {
                        if (data != null && data.getData() != null) {
                            String verName = AppConfig.getVersionName();
                            String ver = data.getData().getVerName();
                            int verCode1 = data.getData().getVerCode();
                            // With neither isForce nor isIndexTips equal to 1, a newer server
                            // version is ignored here.
                            if (data.getData().getIsForce() == 1 || data.getData().getIsIndexTips() == 1) {
                                // 判断是否需要更新
                                if (!AppUtils.isEmptyString(ver)) {
                                    // The version names are compared part by part as numbers.
                                    // The prompt needs both checks: the server name must be
                                    // higher and the server verCode must exceed the local code.
                                    int verCodeVale = compareVersionNames(verName, ver);
                                    if (verCodeVale < 0 && verCode1 > AppConfig.getVersionCode()) {
                                        promptUpdate(data.getData());
                                    }
                                }

                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * Returns a negative value when a is older than b, a positive value when it is newer, and 0
     * when they are equal. Only the sign matters, since equal-length parts return
     * String.compareTo's difference. Each dot-separated part keeps only its digits and drops
     * leading zeros, so a longer part is the larger number and equal-length parts compare like
     * numbers. Example: "1.10.0" vs "1.9" compares "10" (length 2) with "9" (length 1) in the
     * second part and returns 1. Missing parts count as empty, so "1.0" equals "1" because "0"
     * also becomes "".
     */
    static int compareVersionNames(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // Example: the part "v05b" becomes "05" and then "5".
            String x = i < pa.length ? pa[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
            String y = i < pb.length ? pb[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
            if (x.length() != y.length()) {
                return x.length() < y.length() ? -1 : 1;
            }
            int c = x.compareTo(y);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /** 重置底部导航（改为未选中颜色） */
    private void resetTabIcons() {
        // selectTabInternal calls this before highlighting the chosen tab, so the previously
        // selected tab is cleared.
        homeIcon.setImageResource(R.mipmap.tab_home02);
        homeText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_706D7C));

        communityIcon.setImageResource(R.mipmap.tab_community02);
        communityText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_706D7C));

        announcementIcon.setImageResource(R.mipmap.tab_hi_02);
        announcementText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_706D7C));

        myIcon.setImageResource(R.mipmap.tab_me02);
        myText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_706D7C));
    }

    /**
     * 从服务端拉取所有频道并缓存到本地
     */
    private void loadDaoChannels() {
        // Only a non-empty channel list replaces the ChannelCache contents; an empty list or a
        // failed request keeps whatever was cached before.
        EasyHttp.post(MainActivity.this)
                .api(new DaoAllChannelApi().setType(1))
                .request(new OnHttpListener<HttpData<List<DaoChannelBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<DaoChannelBean>> data) {
                        if (data != null && !AppUtils.isEmptyList(data.getData())) {
                            ChannelCache.setChannels(data.getData());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * Stores the category options as Gson JSON under "mmkv_other_cateoption_data" in the
     * "mmkv_other" store; a null payload or a failure leaves the stored value unchanged.
     */
    private void loadCateOptions() {
        EasyHttp.post(MainActivity.this)
                .api(new CateOptionApi())
                .request(new OnHttpListener<HttpData<CateIndexBean>>() {
                    @Override
                    public void onSucceed(HttpData<CateIndexBean> data) {
                        if (data != null && data.getData() != null) {
                            MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
                            mmkv.encode("mmkv_other_cateoption_data", com.hjq.gson.factory.GsonFactory.getSingletonGson().toJson(data.getData()));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /** 预加载世界观品牌列表到 MMKV */
    private void loadWorldBrands() {
        // Requests the first page of up to 100 brands and stores that list as JSON under
        // "mmkv_world_build_data"; an empty list leaves the stored value unchanged.
        EasyHttp.post(MainActivity.this)
                .api(new BrandListApi().setPage(1).setRows(100))
                .request(new OnHttpListener<HttpListData<WorldBrandBean>>() {
                    @Override
                    public void onSucceed(HttpListData<WorldBrandBean> data) {
                        if (data != null && !AppUtils.isEmptyList(data.getData().getList())) {
                            MMKV.mmkvWithID("mmkv_world")
                                    .encode("mmkv_world_build_data", com.hjq.gson.factory.GsonFactory.getSingletonGson().toJson(data.getData().getList()));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }


    /**
     * Shared entry for both OpenInstall callbacks: type 0 comes from the first-install callback in
     * initView, type 1 from wakeUpListener.
     */
    static public void handleOpenInstallData(MainActivity activity, int type, String data) {
        activity.processOpenInstall(type, data);
    }

    /**
     * Used by the RxBus subscriber and the home tab listener to change tabs.
     */
    static public void selectTabFromTask(MainActivity activity, int idx) {
        activity.selectTabInternal(idx);
    }

    /**
     * Every parsed bean overwrites the stored works id and parent node id for both types. On first
     * open, the lordid is stored only when non-empty, so an earlier value survives a blank one. On
     * wake-up, link type 1 opens community details, and type 2 opens Dao details, or the login
     * screen when no user is logged in. Any other type only updates the stored ids.
     */
    private void processOpenInstall(int type, String data) {
        //解析
        OpenInstallBean openInstallBean = com.hjq.gson.factory.GsonFactory.getSingletonGson().fromJson(data, OpenInstallBean.class);
        // Gson returns null for null or empty input, in which case nothing is stored or opened.
        if (openInstallBean != null) {
            MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
            mmkv.encode("mmkv_other_node_worksid", openInstallBean.getWorks_id());
            mmkv.encode("mmkv_other_parent_node_id", openInstallBean.getParent_node_id());
            if (type == 0) {
                //安装后第一次打开
                if(!AppUtils.isEmptyString(openInstallBean.getLordid())) {
                    mmkv.encode("mmkv_other_lordid", openInstallBean.getLordid());
                }
            } else if (type == 1) {
                //唤醒
                int openType = openInstallBean.getType();
                if (openType == 1) {
                    AppUtils.openCommunityDetails(this,
                            openInstallBean.getType_val(), openInstallBean.getFile_type());
                } else if (openType == 2) {
                    if (!AppUtils.isUserLoggedIn()) {
                        LoginActivity.launch(this, 0);
                    } else {
                        AppUtils.openDaoDetails(this, openInstallBean.getType_val());
                    }
                }
            }
        }
    }

    public static void start(Context context) {
        MainActivity.startWithFragment(context, HomeFragment2.class);
    }

    /**
     * @param fragmentClass 要显示的Fragment
     */
    public static void startWithFragment(Context context,
                                         Class<? extends BaseFragment<?>> fragmentClass) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as an Application or Service.
        Intent intent = new Intent(context, MainActivity.class);
        // The Class is stored as a Serializable extra.
        intent.putExtra(FRAGMENT_CLASS_KEY, fragmentClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Index -1 and any value outside 0–3 change nothing. For 0–3 it clears all tabs, highlights
     * the chosen icon and label, then moves the pager to the same index, so tab indices must match
     * the page order built in initData. Opening tab 1 first starts an IM login when the IM client
     * reports no logged-in user.
     */
    private void selectTabInternal(int index) {
        if (index == -1) {
            return;
        }
        if (index == 0) {
            resetTabIcons();
            homeIcon.setImageResource(R.mipmap.tab_home01);
            homeText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_25F4EE));
            viewPager.setCurrentItem(0);
        } else if (index == 1) {
            // 未登录IM时先登录IM
            if (!EMClient.getInstance().isLoggedIn()) {
                AppUtils.loginIm();
            }
            resetTabIcons();
            communityIcon.setImageResource(R.mipmap.tab_community01);
            communityText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_25F4EE));
            viewPager.setCurrentItem(1);
        } else if (index == 2) {
            resetTabIcons();
            announcementIcon.setImageResource(R.mipmap.tab_hi_01);
            announcementText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_25F4EE));
            viewPager.setCurrentItem(2);
        } else if (index == 3) {
            resetTabIcons();
            myIcon.setImageResource(R.mipmap.tab_me01);
            myText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_25F4EE));
            viewPager.setCurrentItem(3);
        }
    }

    /**
     * 显示更新弹框
     */
    private void showUpdateDialog(UpdateBean data) {
        // The update counts as forced when isForce equals 1; version name, description and
        // download URL come from the same bean.
        new UpdateDialogs.UpdateDialog(MainActivity.this)
                .setVersion(data.getVerName())
                .setForceUpdate(data.getIsForce() == 1)
                .setContent(data.getVerDescribe())
                .setDownloadUrl(data.getDownloadUrl())
                .show();
    }

    /**
     * Adding order fixes the tab indices used everywhere else, and this relies on the views
     * assigned in initView. Dao channels and OSS config load only for a user logged in at this
     * point; logging in later does not trigger them from here.
     */
    @Override
    public void initData() {
        fragmentAdapter = new FragmentPagerAdapter<>(this);
        fragmentAdapter.addFragment(HomeFragment.newInstance());
        homeFragment = DaoCommunityFragment.newInstance();
        fragmentAdapter.addFragment(homeFragment);
        fragmentAdapter.addFragment(HiFragment.newInstance());
        fragmentAdapter.addFragment(MeFragment.newInstance());
        viewPager.setAdapter(fragmentAdapter);
        // 检查App更新
        checkAppUpdate();
        // 获取所有品类选项
        loadCateOptions();

        if (AppUtils.isUserLoggedIn()) {
            // 登录状态：加载 Dao 频道和 OSS 配置
            loadDaoChannels();
            loadOssConfig();
        }

        // The guide keeps showing until the jump button, or the next button on the last page, sets
        // "mmkv_other_home_show_guide" to true.
        if(!MMKV.mmkvWithID("mmkv_other").decodeBool("mmkv_other_home_show_guide", false)) {
            guideLayout.setVisibility(View.VISIBLE);
            // The tag starts at 0 so the Integer cast in onClick has a value before any page
            // callback runs.
            nextButton.setTag(0);
            guideAdapter = new HomeGuideAdapter(this);
            guidePager.setAdapter(guideAdapter);
            guidePager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                 @Override
                 public void onPageSelected(int position) {
                     // Example: with three guide pages, positions 0 and 1 show the next label with
                     // tag 0, and position 2 shows the done label with tag 1.
                     if (position == getGuideAdapter(MainActivity.this).getCount()-1) {
                         getNextButton(MainActivity.this).setText(R.string.give_away_know);
                         getNextButton(MainActivity.this).setTag(1);
                     } else {
                         getNextButton(MainActivity.this).setText(R.string.splash_next);
                         getNextButton(MainActivity.this).setTag(0);
                     }
                 }
            });
        } else {
            guideLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        // 初始化默认下载路径
        String downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/metastar/";
        if (AppUtils.isEmptyString(MMKV.mmkvWithID("mmkv_other").decodeString("mmkv_other_download_location"))) {
            MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_download_location", downloadPath);
        }

        viewPager = findViewById(R.id.vp_main_pager);

        homeTab = findViewById(R.id.rl_home);
        myTab = findViewById(R.id.rl_my);

        homeIcon = findViewById(R.id.iv_home);
        myIcon = findViewById(R.id.iv_my);

        homeText = findViewById(R.id.tv_home);
        myText = findViewById(R.id.tv_my);

        communityTab = findViewById(R.id.rl_community);
        communityIcon = findViewById(R.id.iv_community);
        communityText = findViewById(R.id.tv_community);

        announcementTab = findViewById(R.id.rl_announcement);
        announcementIcon = findViewById(R.id.iv_announcement);
        announcementText = findViewById(R.id.tv_announcement);

        addIcon = findViewById(R.id.iv_add);

        guideLayout = findViewById(R.id.rl_guide);
        guidePager = findViewById(R.id.vp_guide);
        jumpButton = findViewById(R.id.stv_jump);
        nextButton = findViewById(R.id.stv_next);

        // homeTab is left out here because it gets its own single and double click listener at the
        // end of this method.
        setClickListeners( communityTab, announcementTab, myTab, addIcon, jumpButton, nextButton);

        // The install callback is only requested until one arrives; it sets "mmkv_other_install"
        // before handling the data, so later launches skip this even when appData was null.
        if (!MMKV.mmkvWithID("mmkv_other").decodeBool("mmkv_other_install", false)) {
            com.fm.openinstall.OpenInstall.getInstall(new com.fm.openinstall.listener.AppInstallAdapter() {
                @Override
                public void onInstall(com.fm.openinstall.model.AppData appData) {
                    MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_install", true);
                    if (appData != null) {
                        handleOpenInstallData(MainActivity.this, 0, appData.getData());
                    }
                }
            });
        }

        PushAgent.getInstance(this).onAppStart();

        // Checks the launching intent for wake-up data; onNewIntent repeats this for intents
        // delivered later.
        com.fm.openinstall.OpenInstall.getWakeUp(getIntent(), wakeUpListener);

        // The subscription is removed in onDestroy. Event 21 carries a tab index and must hold an
        // Integer, and event 23 carries a Dao id and must hold a Long, or the casts below throw.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean bean) {
                if (bean != null) {
                    if (bean.getType() == 21) {
                        int idx = (int) bean.getMsg();
                        selectTabFromTask(MainActivity.this, idx);
                    } else if (bean.getType() == 23) {
                        long daoId = (long) bean.getMsg();
                        // A Dao id of 0 or less, or a missing fragment, makes the event do
                        // nothing. The selection is applied 500 ms after the switch to tab 1 is
                        // requested.
                        if (daoId > 0 && getHomeFragment(MainActivity.this) != null) {
                            selectTabFromTask(MainActivity.this, 1);
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getHomeFragment(MainActivity.this).setSelectedDao(daoId);
                                }
                            },500);
                        }
                    }
                }
            }
        });

        // A double tap posts a type 50 event with message 1 instead of changing tabs.
        homeTab.setOnClickListener(new MultiClickListener() {
            @Override
            public void onSingleClick(View view) {
                selectTabFromTask(MainActivity.this, 0);
            }

            @Override
            public void onDoubleClick(View view) {
                BusBean bean = new BusBean();
                bean.setType(50);
                bean.setMsg(1);
                RxBus.getDefault().post(bean);
            }
        });
    }

    /**
     * On success the OSS config is saved as JSON and a client built from it is handed to
     * AppApplication at once; on failure neither is touched.
     */
    public void loadOssConfig() {
        EasyHttp.post(MainActivity.this)
                .api(new YDataStsCodeApi())
                .request(new OnHttpListener<HttpData<YDataOssBean>>() {
                    @Override
                    public void onSucceed(HttpData<YDataOssBean> data) {
                        if (data != null && data.getData() != null) {
                            // 保存 OSS 配置到 MMKV
                            MMKV.mmkvWithID("mmkv_other")
                                    .encode("mmkv_other_oss_data", com.hjq.gson.factory.GsonFactory.getSingletonGson().toJson(data.getData()));
                            // 立即创建并缓存 OSS 客户端到全局 Application
                            AppApplication.getInstance().setOssClient(
                                    AppUtils.createOssClient(data.getData())
                            );
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shows a single toast for the result: the success text only when all three permissions
        // are granted, the failure text if any one is missing.
        if (requestCode == 1025) {
            // 从权限设置页返回
            if (XXPermissions.isGranted(this, Manifest.permission.REQUEST_INSTALL_PACKAGES)
                    && XXPermissions.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    && XXPermissions.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ToastUtils.show("用户已经在权限设置页授予了所需权限");
            } else {
                ToastUtils.show("用户没有在权限设置页授予权限");
            }
        }
    }

    @Override
    public void onClick(View view) {
        // homeTab has no branch here because its clicks go to its own listener. The announcement
        // tab, the my tab and the publish menu need a logged-in user and otherwise open the login
        // screen.
        if (view == communityTab) {
            selectTabInternal(1);
        } else if (view == announcementTab) {
            if (AppUtils.isUserLoggedIn()) {
                selectTabInternal(2);
            } else {
                LoginActivity.launch(this, 0);
            }
        } else if (view == myTab) {
            if (AppUtils.isUserLoggedIn()) {
                selectTabInternal(3);
            } else {
                LoginActivity.launch(this, 1);
            }
        } else if (view == addIcon) {
            if (AppUtils.isUserLoggedIn()) {
                new HomePublishDialogs.HomePublishDialog(this)
                        .setCallback(role -> {
                            // The dialog passes back a boxed int. Indices 0–3 map to
                            // HomePublishActivity "type" extras 1, 2, 4 and 3, so index 2 sends 4
                            // and index 3 sends 3. Indices not handled below do nothing.
                            int index = (int) role;
                            if (index == 0) {
                                Intent intent = new Intent(MainActivity.this, HomePublishActivity.class);
                                intent.putExtra("type", 1);
                                startActivity(intent);
                            } else if (index == 1) {
                                Intent intent = new Intent(MainActivity.this, HomePublishActivity.class);
                                intent.putExtra("type", 2);
                                startActivity(intent);
                            } else if (index == 2) {
                                Intent intent = new Intent(MainActivity.this, HomePublishActivity.class);
                                intent.putExtra("type", 4);
                                startActivity(intent);
                            } else if (index == 3) {
                                Intent intent = new Intent(MainActivity.this, HomePublishActivity.class);
                                intent.putExtra("type", 3);
                                startActivity(intent);
                            } else if (index == 8) {
                                // 发布 Dao：检查认证状态后跳转
                                if (AppUtils.isUnverified()) {
                                    // 未认证 → 进入认证页
                                    Intent intent = new Intent(MainActivity.this, VerifiedActivity.class);
                                    startActivity(intent);
                                } else {
                                   startActivityTo(DaoSelectTypeActivity.class);
                                }
                            } else if (index == 9) {
                                startActivityTo(AiApplicationScenarioActivity.class);
                            } else if (index == 10) {
                                startActivityTo(HiAddFriendActivity.class);
                            } else if (index ==11) {
                                // Without camera permission a confirm dialog is shown first, and
                                // the capture screen opens only on confirm; with the permission it
                                // opens directly.
                                if (!XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
                                    new ConfirmDialog.Builder(this)
                                            .setText(getString(R.string.common_tips), getString(R.string.common_capture_permission), getString(R.string.vote_details_reject), getString(R.string.vote_details_agree))
                                            .setConfirmColor(getResources().getColor(R.color.color_36DEFF))
                                            .setContentCentered(true)
                                            .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    startActivityTo(CaptureActivity.class);
                                                }
                                            })
                                            .show();
                                } else {
                                    startActivityTo(CaptureActivity.class);
                                }
                            } else if (index == 12) {
                                startActivityTo(DaoStoreActivity.class);
                            }
                        }).show();
            } else {
                LoginActivity.launch(this, 0);
            }
        } else if (view == jumpButton) {
            // Skipping sets the same flag as finishing the guide, so the guide does not show
            // again.
            MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_home_show_guide", true);
            guideLayout.setVisibility(View.GONE);
        } else if (view == nextButton) {
            // The tag is 0 on every page but the last; see the page callback in initData.
            if ((Integer) nextButton.getTag() == 0) {
                guidePager.setCurrentItem(guidePager.getCurrentItem() + 1);
            } else {
                MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_home_show_guide", true);
                guideLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Teardown detaches the pager adapter, drops the wake-up listener, releases the share API
        // and removes the RxBus subscription made in initView.
        super.onDestroy();
        if (viewPager != null) {
            viewPager.setAdapter(null);
        }
        if (wakeUpListener != null) {
            wakeUpListener = null;
        }
        UMShareAPI.get(this).release();
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // fragmentAdapter is null until initData has run, so no tab change is attempted before
        // that. The tab comes from the class extra, and an index of -1 is ignored by
        // selectTabInternal.
        if (fragmentAdapter != null) {
            Class<?> clazz = (Class<?>) getExtraValue(FRAGMENT_CLASS_KEY);
            selectTabInternal(fragmentAdapter.getFragmentIndex(clazz));
        }
        // Later intents can carry wake-up data too, which reaches processOpenInstall with type 1.
        com.fm.openinstall.OpenInstall.getWakeUp(intent, wakeUpListener);
        // IM login is attempted again on each new intent while a user is logged in.
        if (AppUtils.isUserLoggedIn()) {
            AppUtils.loginIm();
        }
    }

    @Override
    public void onRestoreInstanceState(@androidx.annotation.NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Bundle.getInt returns 0 when the key is missing, so a bundle saved without a pager
        // restores tab 0.
        selectTabInternal(savedInstanceState.getInt(FRAGMENT_INDEX_KEY));
    }

    @Override
    public void onSaveInstanceState(@androidx.annotation.NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (viewPager != null) {
            outState.putInt(FRAGMENT_INDEX_KEY, viewPager.getCurrentItem());
        }
    }

    /**
     * If any of the three permissions is missing, the explanation dialog is shown instead; it
     * cannot be dismissed by back or an outside touch. Its cancel label depends on whether the
     * update is forced, and PermissionDialogListener handles both buttons.
     */
    public void promptUpdate(UpdateBean bean) {
        if (!XXPermissions.isGranted(this, android.Manifest.permission.REQUEST_INSTALL_PACKAGES, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            new MessageDialogs.MessageBuilder(this, R.layout.dialog_message_normal)
                    .setTitle(getString(R.string.common_tips))
                    .setMessageText(getString(R.string.splash_install_permission))
                    .setConfirmText(getString(R.string.splash_install_confirm))
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setCancelText(getString(bean.getIsForce() == 1 ? R.string.common_cancel : R.string.update_no))
                    .setListener(new PermissionDialogListener(this, bean)).show();

        } else {
            showUpdateDialog(bean);
        }
    }

    /**
     * Each share stage is reported only as a toast.
     */
    private final UMShareListener shareListener = new UMShareListener(){
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            ToastUtils.show("分享开始");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show("分享失败，失败原因：" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show("分享取消");
        }
    };

    
    /**
     * Shares a web page to the given platform, with shareListener receiving the result;
     * AppUtils.queryRecordType is called with type 1 first.
     */
    public void share6(UMWeb web, SHARE_MEDIA shareMedia) {
        AppUtils.queryRecordType(this, 1);
        new ShareAction(this)
                .withMedia(web)
                .setPlatform(shareMedia)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Public entry for other code that needs to change tabs; the same index rules as
     * selectTabInternal apply.
     */
    public void switchTab(int idx) {
        selectTabInternal(idx);
    }

    /** 监听用户返回键按钮事件 */
    @Override
    public void onBackPressed() {
        // When ClickThrottle.isAllowed() returns false, only the exit hint shows. Otherwise the
        // task moves to the background, and 300 ms later every tracked activity is finished.
        if (!ClickThrottle.isAllowed()) {
            ToastUtils.show(R.string.home_exit_hint);
        } else {
            moveTaskToBack(false);
            postDelayed(() -> {
                // 销毁掉所有的界面
                ActivityTracker.getInstance().finishAll();
            }, 300);
        }
    }

    /**
     * 接收唤醒信息
     */
    public com.fm.openinstall.listener.AppWakeUpAdapter wakeUpListener = new com.fm.openinstall.listener.AppWakeUpAdapter() {
        // Wake-up data is handled as type 1; a null appData is ignored.
        @Override
        public void onWakeUp(com.fm.openinstall.model.AppData appData) {
            if (appData != null) {
                handleOpenInstallData(MainActivity.this, 1, appData.getData());
            }
        }
    };

}
