/*
 * Shows a two-column, paged grid of goods from WorkApi, optionally narrowed by a stored latitude
 * and longitude. Start-up runs initData, then checkLocationSetting (the system location switch on
 * Android 10 and up), then requestLocation (runtime permission and a LocationClient), and each
 * branch ends in reloadWithLocation, which resets the page and calls requestGoods. Coordinates
 * pass between these steps only through the "mmkv_other" MMKV store: handleLocation writes them,
 * reloadWithLocation(true) blanks them and requestGoods reads them. The location button's tag
 * picks between the system location settings and the app permission page, and returns from either
 * screen re-enter checkLocationSetting.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.WorkApi;
import com.ixrovio.metastar.bean.DaoHomeBean;
import com.ixrovio.metastar.bean.GoodsBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;
import com.ixrovio.metastar.views.WrapRecyclerView;
import com.ixrovio.metastar.views.polygon.PolygonImageView;

import app.ui.common.StatusLayoutHost;
import app.adapter.GoodsAdapter2;
import app.base.BaseActivity;
import app.image.ImageLoader;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.MessageDialogs;
import app.util.AppUtils;

import com.hjq.toast.ToastUtils;

import java.util.List;

/**
 * 商品列表页
 */
public class OtherCommodityActivity extends BaseActivity implements StatusLayoutHost {

    /**
     * Holds the rows and the page cursor: page 1 means replace the contents, a higher page means
     * append.
     */
    private GoodsAdapter2 adapter;
    /**
     * Intent extra: 1 adds the header and a full-width first cell and changes empty-page handling,
     * 0 shows the no-data image on an empty first page.
     */
    private int type;
    /**
     * Set only when type is 1.
     */
    private DaoHomeBean daoHome;
    private SmartRefreshLayout refreshLayout;
    private StatusLayout statusLayout;
    /**
     * Its tag holds the 0 or 1 written by updateLocationButton, which onClick reads back.
     */
    private ShapeTextView locationButton;
    /**
     * Sent with every goods request. Whether it is empty also picks the title bar text.
     */
    private String polymerizeAlias = "";
    private String title = "";
    private long daoId = 0;

    /**
     * A new client is built on each full permission grant, and the previous one is stopped first.
     */
    public LocationClient locationClient = null;
    /**
     * One listener instance is registered with every client built here.
     */
    private final LocationReceiver locationListener = new LocationReceiver();
    /**
     * 位置权限
     */
    private final String[] locationPermissions = new String[]{Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION};

    //加载商品列表
    private void requestGoods() {
        // Coordinates are empty strings when no fix was stored or they were cleared, so the
        // request then carries empty lat/lng.
        MMKV userData = MMKV.mmkvWithID("mmkv_other");
        // The page number comes from the adapter, with a fixed page size of 50.
        EasyHttp.post(this)
                .api(new WorkApi()
                        .setPage(adapter.getPageNumber())
                        .setRows(50)
                        .setDaoId(daoId)
                        .setLat(userData.decodeString("mmkv_other_latitude", ""))
                        .setLng(userData.decodeString("mmkv_other_longitude", ""))
                        .setTitle(title)
                        .setPolymerizeAlias(polymerizeAlias))
                .request(new OnHttpListener<HttpListData<GoodsBean>>() {
                    @Override
                    public void onSucceed(HttpListData<GoodsBean> data) {
                        //进行分页显示
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // An empty or missing list for page 1 clears the adapter, so no earlier
                        // rows stay on screen.
                        if (data != null && data.getData() != null && !AppUtils.isEmptyList(data.getData().getList())) {
                            hideStatusLayout();
                            if (adapter.getPageNumber() == 1) {
                                adapter.clearData();
                                adapter.setData(data.getData().getList());
                            } else {
                                adapter.addData(data.getData().getList());
                            }
                            // The page advances only after a non-empty result. For example, page 1
                            // returns rows, so the next load-more asks for page 2. A short page
                            // still lets another load-more run, and "no more data" is set only
                            // when a page comes back empty.
                            adapter.setPageNumber(adapter.getPageNumber() + 1);
                        } else {
                            if (adapter.getPageNumber() == 1) {
                                adapter.clearData();
                            }
                            // For type 1 an empty first page changes no status view. Only an empty
                            // later page marks the end.
                            if (type == 1) {
                                if (adapter.getPageNumber() != 1) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            } else {
                                if (adapter.getPageNumber() == 1) {
                                    // Types other than 0 and 1 show the plain content on an empty
                                    // first page. Type 0 shows the no-data image with text.
                                    if (type != 0) {
                                        showContent();
                                    } else {
                                        showStatusImageWithText(R.mipmap.icon_no_data, getString(R.string.dao_pass), getResources().getColor(R.color.transparent));
                                    }
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On a first-page failure the retry runs initData, which restarts the
                        // whole permission and location flow, not just this request. On a later
                        // page the page number is unchanged, so the next load-more asks for the
                        // same page again.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                            showLoadingStatus(layout -> initData());
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    /**
     * 根据定位权限获取位置，再刷新列表
     */
    private void requestLocation() {
        MMKV userData = MMKV.mmkvWithID("mmkv_other");
        // Defaults to true. It is set false after a denial without "never" and set true again in
        // onActivityResult once both location permissions are held.
        boolean getLocation = userData.decodeBool("mmkv_other_get_location", true);
        if (getLocation) {//需要获取位置
            XXPermissions.with(this).permission(locationPermissions).request(new OnPermissionCallback() {
                @Override
                public void onDenied(@NonNull List<String> permissions, boolean never) {//权限被拒绝时刷新列表
                    // The list is reloaded with blank coordinates before anything else. When
                    // denial is permanent the button is shown with tag 1, which opens the
                    // permission page. Otherwise the flag is stored false, so later calls skip the
                    // prompt.
                    reloadWithLocation(true);
                    if (never) {
                        updateLocationButton(true, 1);
                    } else {
                        userData.encode("mmkv_other_get_location", false);
                        ToastUtils.show("\u83b7\u53d6\u5b9a\u4f4d\u6743\u9650\u5931\u8d25");
                    }
                }

                @Override
                public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                    // The list is not reloaded here. The reload waits for LocationReceiver to pass
                    // a fix to handleLocation.
                    if (allGranted) {
                        try {
                            LocationClient.setAgreePrivacy(true);
                            if (null != locationClient) {
                                // Stops the previous client so that only one delivers fixes to the
                                // shared listener.
                                locationClient.stop();
                            }
                            locationClient = new LocationClient(getApplicationContext());//必须先调用setAgreePrivacy，才能够实例化LocationClient类
                            locationClient.setLocOption(AppUtils.buildLocationOption(false));
                            //注册位置监听函数
                            locationClient.registerLocationListener(locationListener);
                            //开启位置获取
                            locationClient.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If the client can't be set up, the list reloads and keeps whatever
                            // coordinates are already stored.
                            reloadWithLocation(false);
                        }
                    } else {
                        ToastUtils.show("\u83b7\u53d6\u90e8\u5206\u6743\u9650\u6210\u529f\uff0c\u4f46\u90e8\u5206\u6743\u9650\u672a\u6b63\u5e38\u6388\u4e88");
                        // A partial grant reloads with the coordinates cleared.
                        reloadWithLocation(true);
                    }
                }
            });
        } else {
            // The flag is false, so there is no prompt: the button is shown with tag 1 and the
            // list loads without coordinates.
            updateLocationButton(true, 1);
            reloadWithLocation(true);
        }
    }

    /**
     * 处理位置
     *
     * @param location Bdlocation
     */
    private void handleLocation(BDLocation location) {
        //获取位置
        double latitude = location.getLatitude();    //获取纬度信息
        double longitude = location.getLongitude();    //获取经度信息
        if (latitude == Double.MIN_VALUE || longitude == Double.MIN_VALUE) {//经纬度信息为数据初始值，即代表获取不到经纬度信息
            // Clearing keeps coordinates from an earlier fix from being sent with this reload.
            reloadWithLocation(true);
        } else {
            MMKV userData = MMKV.mmkvWithID("mmkv_other");
            // Stored as strings, which requestGoods sends as they are.
            userData.encode("mmkv_other_lbs_buy_location_time", System.currentTimeMillis());
            userData.encode("mmkv_other_latitude", String.valueOf(latitude));
            userData.encode("mmkv_other_longitude", String.valueOf(longitude));
            // Passes false so the coordinates just stored are kept for the request.
            reloadWithLocation(false);
        }
    }

    /**
     * 刷新列表
     *
     * @param clear true，则需要先清除经纬度信息
     */
    private void reloadWithLocation(boolean clear) {
        // Writes empty strings rather than removing the keys, so requestGoods reads "" either way.
        if (clear) {
            MMKV userData = MMKV.mmkvWithID("mmkv_other");
            userData.encode("mmkv_other_latitude", "");
            userData.encode("mmkv_other_longitude", "");
        }
        // Resetting to page 1 makes requestGoods replace the adapter contents instead of
        // appending.
        adapter.setPageNumber(1);
        requestGoods();
    }

    /**
     * 是否打开系统位置设置
     */
    private void checkLocationSetting() {
        // Only on API 29 and up is the GPS provider checked. Older versions go straight to the
        // permission request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Hides the button. The tag is not written while it is hidden, but its text is
                // still set.
                updateLocationButton(false, 1);
                requestLocation();
            } else {
                MMKV userData = MMKV.mmkvWithID("mmkv_other");
                // The dialog appears once only. After that, with GPS off, the button is shown with
                // tag 0 and the list reloads with the stored coordinates kept, so an earlier fix
                // may still be sent.
                if (userData.decodeBool("mmkv_other_location_tips", false)) {
                    updateLocationButton(true, 0);
                    reloadWithLocation(false);
                } else {
                    userData.encode("mmkv_other_location_tips", true);
                    // Confirm opens the location settings with request code 0, which
                    // onActivityResult handles. Cancel reloads with the coordinates cleared.
                    new MessageDialogs.MessageBuilder(this, R.layout.dialog_message_normal)
                            .setTitle(getString(R.string.common_tips))
                            .setMessageText(getString(R.string.home_startlocation_2getdata))
                            .setConfirmText(getString(R.string.home_startlocation))
                            .setCancelText(getString(R.string.home_startlocation_no))
                            .setListener(new MessageDialogs.MessageListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    dialog.dismiss();
                                    openLocationSettings();
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    reloadWithLocation(true);
                                }
                            }).show();
                }
            }
        } else {
            requestLocation();
        }
    }

    @Override
    public void initData() {
        // The check covers camera and storage permissions. When all are held the location flow
        // starts at once; otherwise agreeing in the dialog starts it and rejecting loads the list
        // with the stored coordinates kept.
        if (XXPermissions.isGranted(this, Permission.CAMERA, Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)) {
            checkLocationSetting();
        } else {
            new ConfirmDialog.Builder(this)
                    .setText(getString(R.string.common_tips), getString(R.string.common_location_nft_permission), getString(R.string.vote_details_reject), getString(R.string.vote_details_agree))
                    .setConfirmColor(getResources().getColor(R.color.color_36DEFF))
                    .setContentCentered(true)
                    .setListener(new ConfirmDialog.ChoiceListener() {
                        @Override
                        public void onConfirm() {
                            checkLocationSetting();
                        }

                        @Override
                        public void onCancel() {
                            reloadWithLocation(false);
                        }
                    })
                    .show();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_other_commodity;
    }

    @Override
    public void initView() {
        // Intent extras. daoId is overwritten below when type is 1.
        type = getInt("type", 0);
        polymerizeAlias = getString("polymerize_alias");
        title = getString("title");
        daoId = getLong("daoId");
        int polymerizeType = getInt("polymerizeType", 0);
        WrapRecyclerView recyclerView = findViewById(R.id.rv_common);

        // In type 1 the first position takes both columns. Every other position takes one of the
        // two.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return type == 1 && position == 0 ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        if (type == 1) {
            // type 1 requires a "bean" serializable extra. Its id replaces any daoId passed in the
            // intent.
            daoHome = getSerializable("bean");
            daoId = daoHome.getId();
            //添加顶部头布局
            View headerView = View.inflate(this, R.layout.layout_dao_details_top, null);
            ImageView ivBg = headerView.findViewById(R.id.iv_bg);
            PolygonImageView pivPic = headerView.findViewById(R.id.piv_pic);
            TextView tvName = headerView.findViewById(R.id.tv_name);
            ImageView ivIsVip = headerView.findViewById(R.id.iv_isvip);
            TextView tvNumber = headerView.findViewById(R.id.tv_number);
            ImageView ivCodeCopy = headerView.findViewById(R.id.iv_code_copy);
            recyclerView.addHeaderView(headerView);
            // An empty cover URL falls back to a bundled drawable. The image is center-cropped
            // with corners rounded by dp_5.
            ImageLoader.with(getContext())
                    .load(AppUtils.isEmptyString(daoHome.getCover_image_url()) ? R.drawable.bg_default : daoHome.getCover_image_url()) // 设置封面图
                    .placeholder(R.drawable.image_loading_ic) // 设置加载中占位图
                    .error(R.drawable.image_error_ic) // 设置加载失败错误图
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_5))))
                    .into(ivBg);
            ImageLoader.with(this)
                    .load(AppUtils.isEmptyString(daoHome.getIcon_url()) ? R.drawable.icon_default_avator : daoHome.getIcon_url())
                    .into(pivPic);

            tvName.setText(daoHome.getName());
            tvNumber.setText(daoHome.getDomain_name());
            ivIsVip.setVisibility(daoHome.isIs_puls_v() ? View.VISIBLE : View.GONE);
            // The copy icon shows only for a non-empty domain name, and the click checks the name
            // again before copying.
            ivCodeCopy.setVisibility(!AppUtils.isEmptyString(daoHome.getDomain_name()) ? View.VISIBLE : View.GONE);
            ivCodeCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String content = daoHome.getDomain_name();
                    if (!AppUtils.isEmptyString(content)) {
                        AppUtils.copyToClipboard(OtherCommodityActivity.this, content);
                    }
                }
            });
        }

        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        locationButton = findViewById(R.id.stv_getlocation);
        adapter = new GoodsAdapter2(this, new GoodsAdapter2.GoodsClickListener() {
            @Override
            public void onGoodsClick(GoodsBean bean) {
                if (bean == null) return;
                // Opens the details screen with request code 1838. onActivityResult below reacts
                // only to codes 1025 and 0.
                AppUtils.openCommunityDetailsForResult(getActivity(), bean.getId(), bean.getType(), 1838);
            }
        });
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1 but does not run the location flow again. It
                // uses the coordinates already stored.
                adapter.setPageNumber(1);
                requestGoods();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Uses the current page number, which requestGoods advanced after the last
                // non-empty page.
                requestGoods();
            }
        });

        if (getTitleBar() != null) {
            // Without an alias the title is the "title" extra or, if that is empty, a default
            // string. With an alias, polymerizeType 1, 2 or 3 picks the label (2 gives store_nft),
            // and any other value keeps "Pass".
            if (AppUtils.isEmptyString(polymerizeAlias)) {
                if (!AppUtils.isEmptyString(title)) {
                    getTitleBar().setTitle(title);
                } else {
                    getTitleBar().setTitle(getString(R.string.home_search_buy));
                }
            } else {
                String toolbarTitle = "Pass";
                if (polymerizeType == 1) {
                    toolbarTitle = "metastar_node";
                } else if (polymerizeType == 2) {
                    toolbarTitle = getString(R.string.store_nft);
                } else if (polymerizeType == 3) {
                    toolbarTitle = getString(R.string.ai_yuanren);
                }
                getTitleBar().setTitle(toolbarTitle);
            }
        }
        // Sends clicks on the button to onClick below.
        setOnClickListener(locationButton);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 is the return from openLocationSettings. Both codes re-run checkLocationSetting
        // whether or not the permissions were granted.
        if (requestCode == 1025 || requestCode == 0) {//权限设置页或位置设置页返回
            boolean locationGranted = XXPermissions.isGranted(this, Permission.ACCESS_COARSE_LOCATION);
            boolean locationGranted2 = XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION);
            // Setting the flag back to true makes requestLocation ask again and start the client,
            // instead of skipping to the button.
            if (locationGranted && locationGranted2) {//重新获得位置权限后，恢复获取位置
                ToastUtils.show("\u7528\u6237\u5df2\u7ecf\u5728\u6743\u9650\u8bbe\u7f6e\u9875\u6388\u4e88\u4e86\u6240\u9700\u6743\u9650");
                MMKV userData = MMKV.mmkvWithID("mmkv_other");
                userData.encode("mmkv_other_get_location", true);//有了权限，就可以获取位置了
            }
            checkLocationSetting();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == locationButton) {
            // Tag 0 opens the system location settings and tag 1 opens the app permission page.
            // Other values do nothing.
            int tag = (int) locationButton.getTag();
            if (tag == 0) {
                openLocationSettings();
            } else if (tag == 1) {
                requestPermissions();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the client ends location callbacks into this destroyed activity.
        if (locationClient != null) {
            locationClient.stop();
        }
        //释放Adapter
        if (adapter != null) {
            adapter.release();
        }
    }

    public void requestPermissions() {
        // 跳转到权限设置页
        XXPermissions.startPermissionActivity(this, locationPermissions);
    }

    public void openLocationSettings() {
        // 跳转到位置设置界面
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, 0);
    }

    /**
     * @param isVisible true,表示位置处理按钮则需要显示出来
     * @param type      0,后续点击去开启定位；1,重新定位
     */
    public void updateLocationButton(boolean isVisible, int type) {
        if (locationButton != null) {
            locationButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            // The tag changes only while the button is visible, so a hidden button keeps its
            // previous tag. The text is set in both cases.
            if (locationButton.getVisibility() == View.VISIBLE) {
                locationButton.setTag(type);
            }
            locationButton.setText(getString(type == 0 ? R.string.home_startlocation_2getdata : R.string.home_startlocation_setting_2getdata));
        }
    }

    public class LocationReceiver extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            int mockGpsProbability = location.getMockGpsProbability();
            BDLocation reallLocation = location.getReallLocation();
            // With a mock probability of 2 or more, the real location is used when the SDK
            // provides one. For example, probability 3 with a real location calls
            // handleLocation(realLocation); without one, the list reloads with the coordinates
            // cleared.
            if (mockGpsProbability <= 1) {//0,1 可用
                handleLocation(location);
            } else {//2以上，异常
                if (reallLocation != null) {
                    handleLocation(reallLocation);
                } else {
                    ToastUtils.show(getString(R.string.community_details_error_location));
                    reloadWithLocation(true);
                }
            }
        }
    }
}
