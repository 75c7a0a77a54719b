/*
 * Lets the user find a place by keyword within a city and returns the chosen place to the calling
 * screen. initData starts the location check. On Android Q and up, checkLocationService checks the
 * GPS provider first; requestLocation then asks for location permissions and starts a Baidu
 * LocationClient, whose LocationReceiver caches the fix and city in the MMKV store "mmkv_other"
 * and sets the city field. A keyboard search action, a pull-to-refresh or a load-more calls
 * searchInCity. poiResultListener turns each PoiInfo into a HiLocationBean and uses the adapter's
 * page number to tell a first page from an appended one. The locationButton's tag decides whether
 * a tap opens location settings (0) or the permission page (1).
 */
package com.ixrovio.metastar.ui.activity;

import com.hjq.base.BaseDialog;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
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
import app.base.BaseActivity;
import app.ui.common.StatusLayoutHost;
import app.adapter.HiLocationAdapter;
import app.ui.dialog.MessageDialogs;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 搜索位置
 */
public class HiSearchLocationActivity extends BaseActivity implements StatusLayoutHost {

    private ImageView backView;   //返回
    private EditText searchEdit;    //输入框
    private StatusLayout statusLayout;  //状态布局
    private SmartRefreshLayout refreshLayout;   //刷新布局
    private HiLocationAdapter adapter;   //适配器
    private ShapeTextView locationButton;  //点击定位
    /**
     * Set only when the keyboard search action fires, so refresh and load-more reuse the last
     * submitted keyword, not the text currently in the box.
     */
    private String keyword; //关键词
    /**
     * Filled by LocationReceiver. When it is empty, refresh re-runs the location check, and
     * searchInCity falls back to the city cached in MMKV.
     */
    private String city;    //城市
    private PoiSearch poiSearch;    //poi类
    /**
     * Replaced on each full permission grant and stopped in onDestroy.
     */
    public LocationClient locationClient = null;    //定位类
    private ImageView deleteView;   //删除关键词

    @Override
    public int getLayoutId() {
        return R.layout.activity_hi_search_location;
    }

    @Override
    public void initData() {
        // Starts the location flow at once, so a city may already be known before the first
        // search.
        checkLocationService();
    }

    @Override
    public void initView() {
        backView = findViewById(R.id.iv_back);
        searchEdit = findViewById(R.id.et_search);
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        locationButton = findViewById(R.id.stv_getlocation);
        deleteView = findViewById(R.id.iv_delete);
        RecyclerView recyclerView = findViewById(R.id.rv_common);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // With no located city yet, the spinner is stopped and the location check re-runs
                // instead of a search. The MMKV cached city is not consulted on this path.
                if(AppUtils.isEmptyString(city)){
                    HiSearchLocationActivity.this.refreshLayout.finishRefresh();
                    checkLocationService();
                }else{
                    // Page 0 makes the result listener treat the response as a refresh: it
                    // finishes the refresh and replaces the list.
                    adapter.setPageNumber(0);
                    searchInCity(city);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // Requests whatever page the listener advanced to; for example, after pages 0 and
                // 1 have loaded, the page number is 2.
                searchInCity(city);
            }
        });

        adapter = new HiLocationAdapter(this);
        adapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // The result goes back through the launching intent with "name" and "bean" extras.
                // A row with no name is ignored and the screen stays open.
                HiLocationBean bean = adapter.getItem(position);
                if (null != bean && !AppUtils.isEmptyString(bean.getName())) {
                    Intent intent = getIntent();
                    intent.putExtra("name", bean.getName());
                    intent.putExtra("bean", bean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed (true); other editor actions fall through to
                // default handling.
                boolean back = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    back = true;
                    keyword = searchEdit.getText().toString();
                    // An empty keyword is still stored, so later refreshes and load-mores also
                    // return early in searchInCity.
                    if (AppUtils.isEmptyString(keyword)) {
                        ToastUtils.show(getString(R.string.hi_serach_phone_hint));
                    } else {
                        hideKeyboard(searchEdit);
                        adapter.setPageNumber(0);
                        searchInCity(city);
                    }
                }
                return back;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the box has text.
                deleteView.setVisibility(AppUtils.isEmptyString(s.toString()) ? View.GONE : View.VISIBLE);
            }
        });

        recyclerView.setAdapter(adapter);
        setOnClickListener(backView, locationButton, deleteView);
        // Created here and destroyed in onDestroy. Results arrive asynchronously in
        // poiResultListener.
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(poiResultListener);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1025:
            case 0:
                // Both request codes share this path. If both location permissions are now
                // granted, the "may ask" flag is reset to true, so requestLocation asks again
                // instead of showing the button; the whole check then reruns.
                if (com.hjq.permissions.XXPermissions.isGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION) &&
                        com.hjq.permissions.XXPermissions.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    ToastUtils.show("用户已经在权限设置页授予了所需权限");
                    MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
                    mmkv.encode("mmkv_other_get_location", true);
                }
                checkLocationService();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == backView) {
            finish();
        } else if (view == locationButton) {
            // Tag 0 is set when the location service is off; tag 1 is set when permission was
            // refused.
            int tag = (Integer) locationButton.getTag();
            if (tag == 0) {
                openLocationSettings();
            } else if (tag == 1) {
                requestPermissions();
            }
        } else if (view == deleteView) {
            // Clears only the text; the stored keyword and the shown results stay.
            searchEdit.setText("");
            deleteView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops location updates and releases the POI search so neither calls back after the
        // screen is gone.
        if (null != locationClient) {
            locationClient.stop();
        }
        if(null != poiSearch){
            poiSearch.destroy();
        }
    }

    /**
     * One listener instance is registered on every LocationClient this screen creates.
     */
    private final LocationReceiver locationReceiver = new LocationReceiver();

    public class LocationReceiver extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            final double latitude = bdLocation.getLatitude();
            final double longitude = bdLocation.getLongitude();
            // A fix is used unless its latitude or longitude equals Double.MIN_VALUE.
            if (!(Double.valueOf(latitude).equals(Double.MIN_VALUE) ||
                    Double.valueOf(longitude).equals(Double.MIN_VALUE))) {
                MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
                // Saves the fix time, coordinates (as strings) and city, so a later searchInCity
                // can fall back to the cached city.
                long saveTime = System.currentTimeMillis();
                mmkv.encode("mmkv_other_lbs_buy_location_time", saveTime);
                mmkv.encode("mmkv_other_latitude", String.valueOf(latitude));
                mmkv.encode("mmkv_other_longitude", String.valueOf(longitude));
                mmkv.encode("mmkv_other_city", bdLocation.getCity());
                // Resets paging and sets the city but starts no search; the next search or refresh
                // uses them.
                adapter.setPageNumber(0);
                city = bdLocation.getCity();
            }
        }
    }

    //权限
    private final String[] locationPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};


    public OnGetPoiSearchResultListener poiResultListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // The page number is advanced only after a non-empty result, so 0 here means this is
            // the answer to the first-page request.
            if (adapter.getPageNumber() == 0) { // 下拉刷新
                refreshLayout.finishRefresh();
            } else { // 上拉加载更多
                refreshLayout.finishLoadMore();
            }

            // An empty first page clears the list; an empty later page marks the list as having no
            // more data.
            if (AppUtils.isEmptyList(poiResult.getAllPoi())) {
                if (adapter.getPageNumber() == 0) {
                    showResults(null, true);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            } else {
                hideStatusLayout();
                List<HiLocationBean> datas = new ArrayList<>();
                for (PoiInfo info : poiResult.getAllPoi()) {
                    HiLocationBean bean = new HiLocationBean();
                    // Coordinates are kept as strings on the bean.
                    bean.setLat(String.valueOf(info.location.latitude));
                    bean.setLng(String.valueOf(info.location.longitude));
                    bean.setName(info.name);
                    bean.setAddress(info.address);
                    bean.setProvince(info.province);
                    bean.setCity(info.city);
                    bean.setArea(info.area);
                    bean.setAdCode(info.getAdCode());
                    datas.add(bean);
                }
                // The first page replaces the list (showResults with true clears again); later
                // pages are appended.
                if (adapter.getPageNumber() == 0) {
                    adapter.clearData();
                    showResults(datas, true);
                } else {
                    showResults(datas, false);
                }
                // For example, after page 0 arrives the number becomes 1, and the next load-more
                // asks for page 1.
                adapter.setPageNumber(adapter.getPageNumber() + 1);
            }
        }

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

    /**
     * 得到权限地址
     */
    public void requestPermissions() {
        // Opens the permission settings page for the two location permissions through
        // XXPermissions.
        com.hjq.permissions.XXPermissions.startPermissionActivity(this, locationPermissions);
    }

    /**
     * 打开位置服务
     */
    public void openLocationSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Request code 0 brings the return into onActivityResult, which re-checks permissions and
        // service.
        startActivityForResult(intent, 0);
    }

    /**
     * @param isVisible 是否显示
     */
    public void setLocationButton(boolean isVisible, int tag) {
        if (locationButton != null) {
            locationButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            // The tag changes only when the button is shown, so hiding it keeps the previous tag.
            // The label is still chosen from the passed tag: 0 picks the "start location" text,
            // any other value picks the settings text.
            if (locationButton.getVisibility() == View.VISIBLE) {
                locationButton.setTag(tag);
            }
            int textId = tag == 0 ? R.string.home_startlocation_2getdata : R.string.home_startlocation_setting_2getdata;
            locationButton.setText(getString(textId));
        }
    }

    /**
     * 请求定位
     */
    private void requestLocation() {
        MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
        // Defaults to true. It becomes false after an ordinary denial, after which the button (tag
        // 1) is shown instead of asking again.
        boolean canGet = mmkv.decodeBool("mmkv_other_get_location", true);
        if (!canGet) {  //手动取消的
            setLocationButton(true, 1);
            return;
        }

        com.hjq.permissions.XXPermissions.with(this).permission(locationPermissions).request(new OnPermissionCallback() {
            @Override
            public void onDenied(@NonNull List<String> permissionList, boolean never) {
                showResults(null, true);
                // A permanent denial points the user to the settings page. A one-time denial is
                // remembered in MMKV so the next check does not prompt again.
                if (never) {
                    setLocationButton(true, 1);
                } else {
                    mmkv.encode("mmkv_other_get_location", false);
                    ToastUtils.show("获取定位权限失败");
                }
            }

            @Override
            public void onGranted(@NonNull List<String> permissionList, boolean all) {
                if (all) {
                    try {
                        // Privacy consent is set before the client is constructed.
                        LocationClient.setAgreePrivacy(true);

                        /**
                         * 百度取地址
                         */
                        if (null != locationClient) {
                            // Stops any earlier client so two clients do not both feed the shared
                            // receiver.
                            locationClient.stop();
                        }
                        locationClient = new LocationClient(getApplicationContext());
                        locationClient.setLocOption(AppUtils.buildLocationOption(true));
                        locationClient.registerLocationListener(locationReceiver);
                        locationClient.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If client setup throws, the list is shown empty.
                        showResults(null, true);
                    }
                } else {
                    // Partial grants are treated like a failure: no location is started.
                    ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                    showResults(null, true);
                }
            }
        });
    }

    /**
     * 检查位置状态
     */
    private void checkLocationService() {
        // The GPS provider check runs only from Android 10 (Q); older versions go straight to the
        // permission request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean enable = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (enable) {
                //开启了GPS服务，接下来请求定位权限
                setLocationButton(false, 1);
                requestLocation();
            } else {
                MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
                // The prompt dialog is shown at most once. After that, GPS being off shows the
                // button with tag 0 and an empty list.
                boolean exist = mmkv.decodeBool("mmkv_other_location_tips", false);
                if (exist) {    //显示过
                    setLocationButton(true, 0);
                    showResults(null, true);
                } else {
                    mmkv.encode("mmkv_other_location_tips", true);
                    new MessageDialogs.MessageBuilder(this, R.layout.dialog_message_normal)
                            .setTitle(getString(R.string.common_tips))
                            .setMessageText(getString(R.string.home_startlocation_2getdata))
                            .setConfirmText(getString(R.string.home_startlocation))
                            .setCancelText(getString(R.string.home_startlocation_no))
                            .setListener(new MessageDialogs.MessageListener() {
                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    // Cancelling shows an empty list without the button; the
                                    // button appears on the next check.
                                    showResults(null, true);
                                }

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    dialog.dismiss();
                                    openLocationSettings();
                                }
                            }).show();
                }
            }
        } else {
            requestLocation();
        }
    }

    /**
     * 显示搜索结果
     *
     * @param locations
     */
    private void showResults(List<HiLocationBean> locations, boolean showNew) {
        // Copies into a new list, so a null or empty input becomes an empty list. With showNew set
        // the list is replaced; otherwise it is appended.
        List<HiLocationBean> temp = new ArrayList<>();
        if (!AppUtils.isEmptyList(locations)) {
            temp.addAll(locations);
        }
        if (showNew) {
            adapter.clearData();
            adapter.setData(temp);
        } else {
            adapter.addData(temp);
        }

    }

    /**
     * 在城市中搜索
     *
     * @param city
     */
    private void searchInCity(String city) {
        // Without a keyword nothing is searched; only the refresh indicator is stopped.
        if (AppUtils.isEmptyString(keyword)) {
            refreshLayout.finishRefresh();
            return;
        }
        // This assigns only the parameter, so the cached city is used for this request while the
        // city field stays empty.
        if (AppUtils.isEmptyString(city)) {
            MMKV mmkvO = MMKV.mmkvWithID("mmkv_other");
            city = mmkvO.decodeString("mmkv_other_city");
        }
        // If neither a located nor a cached city exists, no request is issued and no result
        // callback follows.
        if (!AppUtils.isEmptyString(city)) {
            poiSearch.searchInCity(new PoiCitySearchOption()
                    .city(city)
                    .keyword(keyword)
                    .pageNum(adapter.getPageNumber()));
        }
    }
}
