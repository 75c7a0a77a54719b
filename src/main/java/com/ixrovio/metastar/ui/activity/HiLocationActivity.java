/*
 * Lets the user pick a nearby place and returns it to the caller as a RESULT_OK intent carrying
 * "name" and "bean" extras. Start-up runs checkLocation, which weighs the GPS provider (Android 10
 * and later), persisted MMKV flags and location permissions before starting a Baidu
 * LocationClient. Its LocationReceiver stores the fix in the latitude/longitude fields and in
 * MMKV, then requestPoiSearch asks for nearby POIs one page at a time. poiResultListener turns
 * each page into HiLocationBean rows for updateList, which either rebuilds the list with fallback
 * rows on top or appends. The adapter's page number is the cursor shared by refresh, load-more and
 * the search callback.
 */
package com.ixrovio.metastar.ui.activity;

import com.hjq.base.BaseDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.Poi;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.hjq.bar.TitleBar;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.HiLocationBean;
import com.ixrovio.metastar.views.StatusLayout;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.adapter.HiLocationAdapter;
import app.base.BaseActivity;
import app.ui.common.StatusLayoutHost;
import app.ui.common.StatusLayoutUtils;
import app.ui.dialog.MessageDialogs;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own StatusLayoutHost; every status method forwards to a StatusLayoutUtils helper
 * with this activity as the host.
 */
public class HiLocationActivity extends BaseActivity implements StatusLayoutHost {
    /**
     * Built anew on each full permission grant, with any earlier client stopped first, and stopped
     * again in onDestroy.
     */
    public LocationClient locationClient = null;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private ShapeTextView locationButton;
    /**
     * One listener instance, registered on each LocationClient this activity creates.
     */
    private final LocationReceiver locationReceiver = new LocationReceiver();
    private final String[] locationPermissions = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    private HiLocationAdapter adapter;
    /**
     * Zero until the first fix arrives; the refresh handler treats any value <= 0 as no location
     * yet, so any non-positive coordinate counts as missing.
     */
    private double latitude = 0, longitude = 0;
    private PoiSearch poiSearch;
    /**
     * Name of the current choice, handed to the adapter on every list update; falls back to the
     * "no location" string when none is supplied.
     */
    private String selectedAddress;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hi_location;
    }

    @Override
    public void initView() {
        selectedAddress = getString("select_address");
        if (AppUtils.isEmptyString(selectedAddress)) {
            selectedAddress = getString(R.string.hi_circle_location_no);
        }
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        locationButton = findViewById(R.id.stv_getlocation);
        RecyclerView recyclerView = findViewById(R.id.rv_common);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // With no positive fix there is nothing to search around, so the spinner is closed
                // at once and the location flow restarts. Otherwise the page resets to 0, which
                // makes the result callback replace the list instead of appending.
                if (latitude <= 0 || longitude <= 0) {
                    HiLocationActivity.this.refreshLayout.finishRefresh();
                    checkLocation();
                } else {
                    adapter.setPageNumber(0);
                    requestPoiSearch(latitude, longitude);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // Requests the page held in the adapter, which poiResultListener advances after
                // each non-empty page.
                requestPoiSearch(latitude, longitude);
            }
        });
        adapter = new HiLocationAdapter(this);
        adapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                HiLocationBean bean = adapter.getItem(position);
                // Rows without a name are ignored; otherwise the chosen bean goes back on the
                // launching intent as RESULT_OK, the same shape the search-page path in
                // onActivityResult returns.
                if (bean != null && !AppUtils.isEmptyString(bean.getName())) {
                    Intent intent = getIntent();
                    intent.putExtra("name", bean.getName());
                    intent.putExtra("bean", bean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        setOnClickListener(locationButton);

        // Results of every search arrive asynchronously in poiResultListener; this instance is
        // destroyed in onDestroy.
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(poiResultListener);
    }

    /**
     * Starts one nearby search within 1000 m of the point for the page number held by the adapter,
     * where 0 is the first page. Nothing is returned here; the answer comes back through
     * poiResultListener.
     */
    private void requestPoiSearch(double latitude, double longitude) {
        PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption().location(new LatLng(latitude, longitude));
        // Several place-category keywords in one string, separated by '$'.
        poiNearbySearchOption.keyword("小区$建筑物$景区$酒店$学校$饭店$公园$医院$商场$交通");
        poiNearbySearchOption.radius(1000);
        poiNearbySearchOption.pageNum(adapter.getPageNumber());
        poiSearch.searchNearby(poiNearbySearchOption);
    }

    @Override
    public void onClick(View v) {
        if (v == locationButton) {
            // The tag written by setLocationButton picks the action: 0 opens the system location
            // settings, 1 opens the permission settings page.
            int tag = (int) locationButton.getTag();
            if (tag == 0) {
                openLocationSettings();
            } else if (tag == 1) {
                requestPermissions();
            }
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onDestroy() {
        // Releases the two SDK objects this activity created.
        super.onDestroy();
        if (locationClient != null) {
            locationClient.stop();
        }
        if (poiSearch != null) {
            poiSearch.destroy();
        }
    }

    @Override
    public void initData() {
        checkLocation();
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        // Opens the text search page with request code 0x580; its pick is passed straight on to
        // this activity's caller in onActivityResult.
        startActivityForResult(new Intent(this, HiSearchLocationActivity.class), 0x580);
    }

    public void requestPermissions() {
        // Sends the user to the permission settings page for both location permissions; coming
        // back is handled by onActivityResult, which rechecks location.
        com.hjq.permissions.XXPermissions.startPermissionActivity(this, locationPermissions);
    }

    /**
     * Uses request code 0, so returning from the location settings reruns checkLocation through
     * onActivityResult.
     */
    public void openLocationSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, 0);
    }

    /**
     * show controls visibility, and the tag is updated only while the button is visible, so a
     * hidden button keeps its earlier tag. The text always follows type: 0 asks to turn on
     * location, any other value asks to grant it in settings.
     */
    public void setLocationButton(boolean show, int type) {
        if (locationButton != null) {
            locationButton.setVisibility(show ? View.VISIBLE : View.GONE);
            if (locationButton.getVisibility() == View.VISIBLE) {
                locationButton.setTag(type);
            }
            locationButton.setText(getString(type == 0 ? R.string.home_startlocation_2getdata : R.string.home_startlocation_setting_2getdata));
        }
    }

    /**
     * Each StatusLayoutHost method below delegates to a StatusLayoutUtils helper whose name does
     * not always match, e.g. clearStatus shows the loading animation and showContent the no-data
     * status, so check the helper before changing a call.
     */
    @Override
    public void showStatus(int length, int resId, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showStatusWithText(this, length, resId, listener);
    }

    @Override
    public void clearStatus() {
        StatusLayoutUtils.showLoadingAnimation(this);
    }

    @Override
    public void showErrorStatus(StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showEmptyStatus(this, listener);
    }

    @Override
    public void showStatusWithTextColor(int resId, String text, int textColor, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showStatusWithImageAndText(this, resId, text, textColor, listener);
    }

    @Override
    public void showLoadingStatus(StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showNetworkOrErrorStatus(this, listener);
    }

    @Override
    public void showNetworkErrorStatus(int textResId, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showNetworkStatusWithCode(this, textResId, listener);
    }

    @Override
    public void showEmptyStatus(int resId, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showEmptyStatusWithCode(this, resId, listener);
    }

    @Override
    public void showContent() {
        StatusLayoutUtils.showNoDataStatus(this);
    }

    @Override
    public void showStatusWithIcon(Drawable drawable, CharSequence ch, StatusLayout.OnRetryListener listener, int textResId) {
        StatusLayoutUtils.showStatusWithIconAndCode(this, drawable, ch, listener, textResId);
    }

    @Override
    public void hideStatusLayout() {
        StatusLayoutUtils.hideStatusLayout(this);
    }

    @Override
    public void showErrorStatusWithMessage(String errorMessage, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showErrorStatusWithMessage(this, errorMessage, listener);
    }

    @Override
    public void showStatusWithIconText(Drawable drawable, CharSequence ch, StatusLayout.OnRetryListener listener) {
        StatusLayoutUtils.showStatusWithIcon(this, drawable, ch, listener);
    }

    @Override
    public void showLoadingAnimationRes(int resId) {
        StatusLayoutUtils.showStatusImage(this, resId);
    }

    @Override
    public void showStatusImageWithText(int resId, String text, int textColor) {
        StatusLayoutUtils.showStatusWithTextColor(this, resId, text, textColor);
    }

    /**
     * Skips the permission prompt when the persisted flag records an earlier ordinary denial, and
     * only shows the button in permission mode (type 1). The flag defaults to true, is cleared on
     * a non-permanent denial and set again in onActivityResult once both permissions are held.
     */
    private void requestLocation() {
        MMKV sp = MMKV.mmkvWithID("mmkv_other");
        if (!sp.decodeBool("mmkv_other_get_location", true)) {
            setLocationButton(true, 1);
            return;
        }
        com.hjq.permissions.XXPermissions.with(HiLocationActivity.this)
                .permission(locationPermissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                        // Both denial paths first show the fallback list. A permanent denial only
                        // shows the settings button; an ordinary one stores false, so the next
                        // checkLocation will not prompt again, and shows a toast.
                        updateList(null, true);
                        if (never) {
                            setLocationButton(true, 1);
                        } else {
                            sp.encode("mmkv_other_get_location", false);
                            ToastUtils.show("获取定位权限失败");
                        }
                    }

                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        // Only with every requested permission: privacy consent is set before the
                        // client is built, any earlier client is stopped and replaced, and fixes
                        // then arrive in locationReceiver. Any exception falls back to the list
                        // without a location.
                        if (all) {
                            try {
                                LocationClient.setAgreePrivacy(true);
                                if (locationClient != null) {
                                    locationClient.stop();
                                }
                                locationClient = new LocationClient(getApplicationContext());
                                locationClient.setLocOption(AppUtils.buildLocationOption(true));
                                locationClient.registerLocationListener(locationReceiver);
                                //启用定位
                                locationClient.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                                updateList(null, true);
                            }
                        } else {
                            // A partial grant is not enough to locate, so only the fallback list
                            // is shown.
                            ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                            updateList(null, true);
                        }
                    }
                });
    }

    /**
     * nearby=true rebuilds the whole list: a "no location" row, then a row for the last cached
     * city with its cached coordinates if one was stored, then beans. nearby=false appends beans
     * to the adapter's rows. For example, a first page of 10 POIs with a cached city gives 12
     * rows, and a second page of 10 brings it to 22.
     */
    private void updateList(List<HiLocationBean> beans, boolean nearby) {
        List<HiLocationBean> list = new ArrayList<>();
        if (nearby) {
            list.add(buildNoLocationBean());
            MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
            String city = mmkv.decodeString("mmkv_other_city");
            if (!AppUtils.isEmptyString(city)) {
                HiLocationBean bean = new HiLocationBean();
                bean.setSelect(false);
                bean.setName(city);
                bean.setLat(mmkv.decodeString("mmkv_other_latitude", ""));
                bean.setLng(mmkv.decodeString("mmkv_other_longitude", ""));
                list.add(bean);
            }
        }
        if (!AppUtils.isEmptyList(beans)) {
            list.addAll(beans);
        }
        // The selection name is passed on every update, appends included.
        adapter.setSelectedName(selectedAddress);
        if (nearby) {
            adapter.clearData();
            adapter.setData(list);
        } else {
            adapter.addData(list);
        }
    }

    /**
     * Row with no coordinates that lets the user choose no location; its name is the same string
     * selectedAddress falls back to.
     */
    private HiLocationBean buildNoLocationBean() {
        HiLocationBean noLocationBean = new HiLocationBean();
        noLocationBean.setName(getString(R.string.hi_circle_location_no));
        noLocationBean.setSelect(false);
        return noLocationBean;
    }

    /**
     * On Android 10 and later, with GPS off, the first call shows a dialog offering location
     * settings and persists a flag that is never reset here, so later calls only show the button
     * (type 0) with the fallback list. With GPS on, or on older versions, it goes on to
     * requestLocation.
     */
    private void checkLocation() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //系统版本不低于Android 10
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                //GPS已经打开
                setLocationButton(false, 1);
                //询问权限
                requestLocation();
            } else {
                MMKV sp = MMKV.mmkvWithID("mmkv_other");
                boolean showTips = sp.decodeBool("mmkv_other_location_tips", false);
                if (showTips) {
                    setLocationButton(true, 0);
                    updateList(null, true);
                } else {
                    sp.encode("mmkv_other_location_tips", true);
                    // GPS未打开，弹出提示
                    new MessageDialogs.MessageBuilder(this, R.layout.dialog_message_normal)
                            .setTitle(getString(R.string.common_tips))
                            .setMessageText(getString(R.string.home_startlocation_2getdata))
                            .setConfirmText(getString(R.string.home_startlocation))
                            .setCancelText(getString(R.string.home_startlocation_no))
                            .setListener(new MessageDialogs.MessageListener() {
                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    // Declining leaves the user with the fallback list.
                                    updateList(null, true);
                                }

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    dialog.dismiss();
                                    // Coming back from settings triggers checkLocation again
                                    // through request code 0.
                                    openLocationSettings();
                                }

                            }).show();
                }
            }
        } else {
            //询问权限
            requestLocation();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1025 and 0 both mean a settings page was closed; each reruns checkLocation whether
        // or not anything changed, and when both permissions are held the flag read by
        // requestLocation is first set back to true.
        switch (requestCode) {
            case 1025:
            case 0:
                //判断权限情况
                if (com.hjq.permissions.XXPermissions.isGranted(this, "android.permission.ACCESS_COARSE_LOCATION") &&
                        com.hjq.permissions.XXPermissions.isGranted(this, "android.permission.ACCESS_FINE_LOCATION")) {
                    ToastUtils.show("用户已经在权限设置页授予了所需权限");
                    MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_get_location", true);
                }
                checkLocation();
                break;
            case 0x580:
                // 搜索地点页返回所选地点
                if (resultCode == RESULT_OK && data != null) {
                    String name = data.getStringExtra("name");
                    HiLocationBean bean = (HiLocationBean) data.getSerializableExtra("bean");
                    Intent intent = getIntent();
                    intent.putExtra("name", name);
                    intent.putExtra("bean", bean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Handles each fix from the LocationClient. Double.MIN_VALUE in either coordinate is taken as
     * no usable fix: rows are built from the location's own POI list, if any, and shown beneath
     * the fallback rows. Otherwise the fix and city are cached in MMKV, where updateList reads
     * them back as the city row, and a fresh page-0 search starts.
     */
    public class LocationReceiver extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果
            latitude = bdLocation.getLatitude();    //获取纬度信息
            longitude = bdLocation.getLongitude();    //获取经度信息
            if (Double.valueOf(latitude).equals(Double.MIN_VALUE) || Double.valueOf(longitude).equals(Double.MIN_VALUE)) {
                List<HiLocationBean> list = new ArrayList<>();
                if (!AppUtils.isEmptyList(bdLocation.getPoiList())) {
                    for (Poi poi : bdLocation.getPoiList()) {
                        HiLocationBean bean = new HiLocationBean();
                        bean.setSelect(false);
                        bean.setName(poi.getName());
                        bean.setAddress(poi.getAddr());
                        // Every row from this POI list shares the fix's coordinates rather than
                        // its own.
                        bean.setLat(String.valueOf(bdLocation.getLatitude()));
                        bean.setLng(String.valueOf(bdLocation.getLongitude()));
                        bean.setProvince(bdLocation.getProvince());
                        bean.setCity(bdLocation.getCity());
                        bean.setArea(bdLocation.getCountry());
                        list.add(bean);
                    }
                }
                updateList(list, true);
            } else {
                long millis = System.currentTimeMillis();
                MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
                mmkv.encode("mmkv_other_lbs_buy_location_time", millis);
                mmkv.encode("mmkv_other_latitude", String.valueOf(latitude));
                mmkv.encode("mmkv_other_longitude", String.valueOf(longitude));
                mmkv.encode("mmkv_other_city", bdLocation.getCity());
                // Resetting to page 0 makes the search result replace the whole list.
                adapter.setPageNumber(0);
                requestPoiSearch(latitude, longitude);
            }
        }
    }

    public OnGetPoiSearchResultListener poiResultListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // The page number still names the page just requested, so 0 means this answers a
            // refresh or a new fix and closes the refresh spinner; any other value answers a
            // load-more.
            if (adapter.getPageNumber() == 0) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
            if (!AppUtils.isEmptyList(poiResult.getAllPoi())) {
                hideStatusLayout();
                List<HiLocationBean> list = new ArrayList<>();
                for (PoiInfo info : poiResult.getAllPoi()) {
                    HiLocationBean bean = new HiLocationBean();
                    bean.setLat(String.valueOf(info.location.latitude));
                    bean.setLng(String.valueOf(info.location.longitude));
                    bean.setName(info.name);
                    bean.setAddress(info.address);
                    bean.setProvince(info.province);
                    bean.setCity(info.city);
                    bean.setArea(info.area);
                    bean.setAdCode(info.getAdCode());
                    list.add(bean);
                }
                // Page 0 rebuilds the list with the fallback rows on top; later pages append. The
                // counter then advances, e.g. after pages 0 and 1 it is 2, which the next
                // load-more requests.
                if (adapter.getPageNumber() == 0) {
                    adapter.clearData();
                    updateList(list, true);
                } else {
                    updateList(list, false);
                }
                adapter.setPageNumber(adapter.getPageNumber() + 1);
            } else {
                // An empty first page still shows the fallback rows; an empty later page marks the
                // end, so load-more stops and the counter stays put.
                if (adapter.getPageNumber() == 0) {
                    updateList(null, true);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        }

        // Only nearby search results are used; the detail and indoor callbacks are required by the
        // interface and do nothing.
        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };
}
