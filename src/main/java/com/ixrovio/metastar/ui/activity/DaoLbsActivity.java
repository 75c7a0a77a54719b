/*
 * Lets the user pick a place on a Baidu map with a search radius and returns it to the caller as
 * an activity result. initData starts a location request and fills the radius choices. Each
 * location fix arrives in LocationReceiver, which caches it in MMKV, sets city, latitude and
 * longitude, redraws the pin and circle through updateMap, and starts a paged POI search whose
 * results fill the list. List picks, map taps and radius choices change the shared latitude,
 * longitude, searchRadius and selectedLocation fields and redraw the map. The confirm button
 * returns either the picked POI or a reverse-geocoded address for the current point.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoMilesBean;
import com.ixrovio.metastar.bean.HiLocationBean;
import com.ixrovio.metastar.views.MaxHeightRecyclerView;

import app.adapter.DaoMilesAdapter;
import app.adapter.HiLocationAdapter;
import app.base.BaseActivity;
import app.util.AppUtils;
import app.util.NumberUtils;
import app.shared.core.widget.PopupHelper;

import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class DaoLbsActivity extends BaseActivity {

    private ImageView backView;
    private ShapeTextView sureView;
    private MapView mapView;
    private BaiduMap baiduMap;
    private GeoCoder geoCoder;
    private LocationClient locationClient;
    private ShapeLinearLayout milesLayout;
    private TextView milesText, noDataView;
    private EditText searchInput;
    private LinearLayout milesContainer;
    private ImageView deleteView;
    private SmartRefreshLayout refreshLayout;
    private PoiSearch poiSearch;

    /**
     * One listener instance is kept so that onDestroy can unregister the same object startLocation
     * registered.
     */
    private final LocationReceiver locationReceiver = new LocationReceiver();
    private DaoMilesAdapter milesAdapter;
    private HiLocationAdapter locationAdapter;
    //默认50米
    private int searchRadius = 50;
    /**
     * Both stay 0 until a location fix, a map tap or a list pick sets them, and updateMap and the
     * reverse geocode use whatever they hold.
     */
    private double latitude = 0d;
    private double longitude = 0d;
    /**
     * Empty until the user submits a search; searchInCity then sends a fixed default keyword
     * instead.
     */
    private String keyword = "";
    /**
     * Empty until the first location fix; searchInCity then falls back to the city cached in MMKV.
     */
    private String city = "";
    /**
     * Set by a list pick and cleared by a map tap; onClick uses it to choose between returning the
     * POI directly and reverse-geocoding the current point.
     */
    private HiLocationBean selectedLocation;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_lbs;
    }

    @Override
    public void initView() {
        backView = findViewById(R.id.iv_back);
        sureView = findViewById(R.id.stv_sure);
        mapView = findViewById(R.id.mapview);
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        baiduMap.setMyLocationEnabled(true);
        milesLayout = findViewById(R.id.sll_miles);
        milesText = findViewById(R.id.tv_miles);
        searchInput = findViewById(R.id.et_search);
        deleteView = findViewById(R.id.iv_delete);
        RecyclerView locationList = findViewById(R.id.rv_location);
        milesContainer = findViewById(R.id.ll_miles);
        MaxHeightRecyclerView milesRecycler = findViewById(R.id.rv_miles);
        noDataView = findViewById(R.id.tv_no_data);
        refreshLayout = findViewById(R.id.srf_location);

        /**
         * 下拉刷新
         */
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 0 tells the POI result handler to replace the list and finish the refresh
                // rather than append.
                locationAdapter.setPageNumber(0);
                searchInCity(city);
            }
        });

        /**
         * 上拉加载
         */
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is not reset here, so this requests the page after the last one
                // that returned results.
                searchInCity(city);
            }
        });

        milesAdapter = new DaoMilesAdapter(this);
        milesAdapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                DaoMilesBean bean = milesAdapter.getItem(position);
                if (bean == null) {
                    return;
                }
                // Clears every flag before setting the tapped one, so exactly one radius stays
                // marked as selected.
                for (DaoMilesBean milesBean : milesAdapter.getData()) {
                    milesBean.setSelect(false);
                }
                bean.setSelect(true);
                milesAdapter.notifyDataSetChanged();
                //赋值距离值
                searchRadius = bean.getRadius();
                //赋值页面值
                milesText.setText(bean.getMiles());
                // Redraws the circle with the new radius and rezooms around the same point.
                updateMap();
            }
        });

        milesRecycler.setAdapter(milesAdapter);

        //初始化地址数据
        locationAdapter = new HiLocationAdapter(this);
        locationAdapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                HiLocationBean bean = locationAdapter.getItem(position);
                if (bean == null) {
                    return;
                }
                // Keeping the bean means the confirm button returns the POI's own name and address
                // instead of reverse-geocoding.
                selectedLocation = bean;
                latitude = NumberUtils.parseDoubleSafe(bean.getLat());
                longitude = NumberUtils.parseDoubleSafe(bean.getLng());
                updateMap();
            }
        });
        locationList.setAdapter(locationAdapter);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled and consumed; returning false for other
                // actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                   keyword = searchInput.getText().toString();
                    if (AppUtils.isEmptyString(keyword)) {
                        ToastUtils.show(getString(R.string.hi_serach_phone_hint));
                    } else {
                        //关闭键盘
                        hideKeyboard(searchInput);
                        // A new keyword starts again from page 0 so its results replace the old
                        // list.
                        locationAdapter.setPageNumber(0);
                        searchInCity(city);
                    }
                    return true;
                }
                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the box holds text.
                deleteView.setVisibility(AppUtils.isEmptyString(s.toString()) ? View.GONE : View.VISIBLE);
            }
        });

        // Clicks on these four views are dispatched to onClick.
        setOnClickListener(backView, deleteView, milesLayout, sureView);

        // Styles the radius chooser container as a bottom-anchored rounded panel on a translucent
        // dark colour.
        new PopupHelper.PopupBuilder(DaoLbsActivity.this)
                .setGravity(Gravity.BOTTOM)
                .setShape(1)
                .setRadius((int) getResources().getDimension(R.dimen.dp_10))
                .setColor(ContextCompat.getColor(DaoLbsActivity.this, R.color.black60))
                .applyTo(milesContainer);

        //初始化搜索
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // The page number is only incremented after a non-empty result, so it still equals
                // the page that was requested; 0 means the call came from a refresh or a new
                // search.
                if (locationAdapter.getPageNumber() == 0) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // A non-empty page shows the list and hides the empty view; each POI is copied
                // into a HiLocationBean with its coordinates as strings.
                if (!AppUtils.isEmptyList(poiResult.getAllPoi())) {
                    refreshLayout.setVisibility(View.VISIBLE);
                    locationList.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    List<HiLocationBean> newList = new ArrayList<>();
                    for (PoiInfo poi : poiResult.getAllPoi()) {
                        HiLocationBean hiLocationBean = new HiLocationBean();
                        hiLocationBean.setLat(String.valueOf(poi.location.latitude));
                        hiLocationBean.setLng(String.valueOf(poi.location.longitude));
                        hiLocationBean.setName(poi.name);
                        hiLocationBean.setAddress(poi.address);
                        newList.add(hiLocationBean);
                    }
                    // Page 0 replaces the data; later pages are appended below the existing items.
                    if (locationAdapter.getPageNumber() == 0) {
                        locationAdapter.clearData();
                        locationAdapter.setData(newList);
                    } else {
                        locationAdapter.addData(newList);
                    }
                    // For example, after page 0 arrives the number becomes 1, so the next
                    // load-more requests pageNum 1.
                    locationAdapter.setPageNumber(locationAdapter.getPageNumber() + 1);
                } else {
                    // An empty first page shows the no-data view; an empty later page only marks
                    // the end of paging so load-more stops.
                    if (locationAdapter.getPageNumber() == 0) {
                        refreshLayout.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }
        });


        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Tapping the map drops any picked POI, so confirming will reverse-geocode the
                // tapped point; it also closes the radius chooser.
                selectedLocation = null;
                milesContainer.setVisibility(View.GONE);
                latitude = latLng.latitude;
                longitude = latLng.longitude;
                updateMap();
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });

        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Any touch that starts on the map closes the radius chooser, including pans and
                // zooms.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    milesContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initData() {
        // The location request is asynchronous; its result arrives later through LocationReceiver.
        startLocation();

        // Five fixed radius choices; the first is pre-selected at 50, matching the starting value
        // of searchRadius, and its label is shown as the current choice.
        List<DaoMilesBean> milesBeans = new ArrayList<>();
        DaoMilesBean daoMilesBean = new DaoMilesBean();
        daoMilesBean.setMiles("50m");
        daoMilesBean.setRadius(50);
        daoMilesBean.setSelect(true);
        milesBeans.add(daoMilesBean);

        DaoMilesBean milesBean = new DaoMilesBean();
        milesBean.setMiles("100m");
        milesBean.setRadius(100);
        milesBeans.add(milesBean);

        DaoMilesBean milesBean1 = new DaoMilesBean();
        milesBean1.setMiles("300m");
        milesBean1.setRadius(300);
        milesBeans.add(milesBean1);

        DaoMilesBean milesBean2 = new DaoMilesBean();
        milesBean2.setMiles("500m");
        milesBean2.setRadius(500);
        milesBeans.add(milesBean2);

        DaoMilesBean milesBean3 = new DaoMilesBean();
        milesBean3.setMiles("1km");
        milesBean3.setRadius(1000);
        milesBeans.add(milesBean3);

        milesAdapter.setData(milesBeans);

        milesText.setText(milesBeans.get(0).getMiles());
    }


    @Override
    public void onClick(View view) {
        if (view == backView) {
            finish();
        } else if (view == deleteView) {
            searchInput.setText("");
            deleteView.setVisibility(View.GONE);
        } else if (view == milesLayout) {
            // The radius label toggles the chooser panel open or closed.
            milesContainer.setVisibility(milesContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (view == sureView) {
            if (selectedLocation != null) { //选择的有地址
                Intent intent = new Intent();
                // In this branch the coordinates come from the bean and are put as Strings, while
                // the reverse-geocode path puts them as doubles.
                intent.putExtra("lat", selectedLocation.getLat());
                intent.putExtra("lng", selectedLocation.getLng());
                intent.putExtra("addressName", selectedLocation.getName());
                intent.putExtra("address", selectedLocation.getAddress());
                // The chosen radius in metres is returned as a string, for example "300" after
                // picking the 300m option.
                intent.putExtra("distance", String.valueOf(searchRadius));
                setResult(RESULT_OK, intent);
                finish();
            } else {  //没选地址使用反地址解析
                // The geocoder is created on first use and kept for later confirms; onDestroy
                // releases it.
                if (geoCoder == null) {
                    geoCoder = GeoCoder.newInstance();
                }
                geoCoder.setOnGetGeoCodeResultListener(geoCodeListener);
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                reverseGeoCodeOption.location(new LatLng(latitude, longitude));
                reverseGeoCodeOption.newVersion(1);
                // This 500 m radius is fixed for the geocode lookup and is separate from
                // searchRadius.
                reverseGeoCodeOption.radius(500);
                geoCoder.reverseGeoCode(reverseGeoCodeOption);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each SDK object is released only if it was created, since the geocoder, for instance,
        // exists only after a reverse-geocode confirm.
        if (mapView!=null) {
            mapView.onDestroy();
        }
        if (locationClient!=null) {
            // The listener is unregistered before the client stops, and the field is cleared so
            // later code sees no live client.
            locationClient.unRegisterLocationListener(locationReceiver);
            locationClient.stop();
            locationClient = null;
        }
        if (geoCoder!=null) {
            geoCoder.destroy();
        }
        if (poiSearch!=null) {
            poiSearch.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView!=null) {
            // MapView needs the activity's pause and resume forwarded to it.
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView!=null) {
            mapView.onResume();
        }
    }

    /**
     * Handles each fix from the location client: it skips null fixes and fixes that arrive after
     * the map view is gone, and for a valid fix it caches it, recentres the map and restarts the
     * POI search from page 0.
     */
    public class LocationReceiver extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            if (mapView == null) {
                return;
            }
            // Double.MIN_VALUE marks a failed location fix
            if (!Double.valueOf(location.getLatitude()).equals(Double.MIN_VALUE) && !Double.valueOf(location.getLongitude()).equals(Double.MIN_VALUE)) {

                // The fix time, coordinates and city are cached; searchInCity later reads the
                // cached city when the field is empty.
                MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
                mmkv.encode("mmkv_other_lbs_buy_location_time", System.currentTimeMillis());
                mmkv.encode("mmkv_other_latitude", String.valueOf(location.getLatitude()));
                mmkv.encode("mmkv_other_longitude", String.valueOf(location.getLongitude()));
                mmkv.encode("mmkv_other_city", location.getCity());
                city = location.getCity();
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                updateMap();
                locationAdapter.setPageNumber(0);
                searchInCity(city);
            }
        }
    }

    private void startLocation() {
        try {
            // Privacy consent is set before the client is constructed, and any exception from
            // setting up the client is rethrown unchecked.
            LocationClient.setAgreePrivacy(true);
            locationClient = new LocationClient(getApplicationContext());
            locationClient.setLocOption(AppUtils.buildLocationOption(true));
            locationClient.registerLocationListener(locationReceiver);
            locationClient.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Receives the answer to the reverse geocode started by the confirm button when no POI was
     * picked.
     */
    public OnGetGeoCoderResultListener geoCodeListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // On success the geocoded point and address are returned with the current radius and
            // the activity closes.
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                Intent intent = new Intent();
                intent.putExtra("lat", result.getLocation().latitude);
                intent.putExtra("lng", result.getLocation().longitude);
                intent.putExtra("address", result.getAddress());
                intent.putExtra("distance", String.valueOf(searchRadius));
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // On failure only a toast is shown and the activity stays open, so the user can
                // pick again.
                ToastUtils.show("没有找到检索结果");
            }
        }
    };

    /**
     * The parameter hides the field, so the MMKV fallback below changes only this local value and
     * the city field stays empty.
     */
    private void searchInCity(String city) {
        if (AppUtils.isEmptyString(city)) {
            city = MMKV.mmkvWithID("mmkv_other").decodeString("mmkv_other_city");
        }
        // If no city is known either way, no request is sent and the result handler is not called.
        if (!AppUtils.isEmptyString(city)) {
            poiSearch.searchInCity(new PoiCitySearchOption()
                    .city(city)
                    .keyword(AppUtils.isEmptyString(keyword) ? "美食" : keyword)
                    .pageNum(locationAdapter.getPageNumber()));
        }
    }

    private void updateMap() {
        // Clearing first removes the previous marker and circle, so the map shows only the current
        // point and radius.
        baiduMap.clear();
        LatLng point = new LatLng(latitude, longitude);
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_lbs_point);
        MarkerOptions option = new MarkerOptions().position(point).icon(bitmap);
        baiduMap.addOverlay(option);

        // 添加覆盖物
        CircleOptions circleOptions = new CircleOptions()
                .center(point)
                .radius(searchRadius)  // 设置半径（单位：米）
                .fillColor(ContextCompat.getColor(this, R.color.black10)) // 填充颜色
                ;

        baiduMap.addOverlay(circleOptions);
        // The map is first centred on the point, and then the zoom is set from the radius, so a
        // larger circle such as 1000 m gets a zoom level from AppUtils.getZoomLevel that suits its
        // size.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));

        //设置地图初始状态为指定级别
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.zoom(AppUtils.getZoomLevel(searchRadius));
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }
}
