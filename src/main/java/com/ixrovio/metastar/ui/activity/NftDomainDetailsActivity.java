/*
 * Shows the detail page for one NFT item, selected by the "id" extra, together with a banner
 * carousel and a horizontal list of activities. initView binds the views, sets up both adapters
 * and their click handlers, and wires pull-to-refresh to loadData. loadData sends three
 * independent POST requests (details, banners, activities), and each callback fills or hides its
 * own section. The banner list is cached as JSON in the "mmkv_other" MMKV store, and that cache is
 * shown when the server gives no data or the request fails.
 */
package com.ixrovio.metastar.ui.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.reflect.TypeToken;
import com.hjq.base.BaseAdapter;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.stx.xhb.androidx.XBanner;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import app.adapter.ActivityAdapter;
import app.adapter.MediaCoverageAdapter;
import com.ixrovio.metastar.api.BannerApi;
import com.ixrovio.metastar.api.NftDetailsApi;
import com.ixrovio.metastar.api.TreasureBowlApi;
import app.base.BaseActivity;
import com.ixrovio.metastar.bean.ActivityBean;
import com.ixrovio.metastar.bean.BannerBean;
import com.ixrovio.metastar.bean.GuestBean;
import com.ixrovio.metastar.bean.NftDetailsBean;
import app.image.ImageLoader;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import app.util.AppUtils;
import app.util.TimeUtils;
import com.ixrovio.metastar.views.ChrysanthemumView;

import java.util.List;

public class NftDomainDetailsActivity extends BaseActivity {

    /**
     * Read once in initView from the launching extras, so every refresh requests details for the
     * same item.
     */
    private long nftId;
    private ActivityAdapter activityAdapter;
    /**
     * Holds the news entries from the details response, shown in mediaCoverageList, and its click
     * handler opens an entry's media URL.
     */
    private MediaCoverageAdapter guestAdapter;

    private ShapeImageView pictureView;
    private ImageView typeIcon;
    private TextView titleText;
    private TextView platformText;
    private TextView issuerText;
    private TextView collectorText;
    private TextView collectorTimeText;
    private TextView ownLocationText;
    /**
     * Shows the platform introduction text from the details response.
     */
    private TextView ptjsText;
    private RecyclerView mediaCoverageList;
    private RecyclerView activityList;
    private XBanner detailsBanner;
    /**
     * Shown and hidden together with mediaCoverageList, depending on whether the details response
     * has news entries.
     */
    private ImageView mediaIcon;

    @Override
    public int getLayoutId() {
        return R.layout.activity_nft_domain_details;
    }

    @Override
    public void initView() {
        nftId = getLong("id");
        SmartRefreshLayout refreshLayout = findViewById(R.id.srf_nft_details);
        pictureView = findViewById(R.id.siv_pic);
        typeIcon = findViewById(R.id.iv_type);
        titleText = findViewById(R.id.tv_details_title);
        platformText = findViewById(R.id.tv_details_platform);
        issuerText = findViewById(R.id.tv_details_issuer);
        collectorText = findViewById(R.id.tv_details_collector);
        collectorTimeText = findViewById(R.id.tv_details_collector_time);
        ownLocationText = findViewById(R.id.tv_details_own_location);
        ptjsText = findViewById(R.id.tv_ptjs);
        mediaCoverageList = findViewById(R.id.rv_media_coverage);
        detailsBanner = findViewById(R.id.banner_details);
        activityList = findViewById(R.id.rv_activity);
        mediaIcon = findViewById(R.id.iv_mtbd);
        // The refresh spinner is finished right after the requests are sent, without waiting for
        // them, so results can arrive after the spinner has gone.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
                refreshLayout.finishRefresh();
            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        activityList.setLayoutManager(llm);
        // Its click handler below reads getIcon_type() from each item to decide what to open.
        activityAdapter = new ActivityAdapter(this,1);
        activityAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                ActivityBean item = activityAdapter.getItem(position);
                if (item == null) return;
                // Icon types 1, 2 and 3 are passed unchanged as the last argument to
                // openTreasureBowl; for example, icon_type 2 with id 7 gives
                // openTreasureBowl(this, 7, 2). Any other icon type does nothing.
                if ( item.getIcon_type() == 1) {
                    AppUtils.openTreasureBowl(NftDomainDetailsActivity.this,item.getId(),1);
                }else if ( item.getIcon_type() == 2) {
                    AppUtils.openTreasureBowl(NftDomainDetailsActivity.this,item.getId(),2);
                }else if ( item.getIcon_type() == 3) {
                    AppUtils.openTreasureBowl(NftDomainDetailsActivity.this,item.getId(),3);
                }
            }
        });
        activityList.setAdapter(activityAdapter);
        guestAdapter = new MediaCoverageAdapter(this);
        guestAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                GuestBean item = guestAdapter.getItem(position);
                if (item == null) return;
                // Entries without a media URL ignore clicks, so a browser is never opened with an
                // empty address.
                if(AppUtils.isEmptyString(item.getMedia_url())) return;
                AppUtils.openBrowser(NftDomainDetailsActivity.this,item.getTitle(),item.getMedia_url(),4);
            }
        });
        mediaCoverageList.setAdapter(guestAdapter);
    }

    /**
     * The three requests run in parallel, and their callbacks can finish in any order. Each one
     * updates only its own views and handles its own failure, so one failing section does not
     * affect the others.
     */
    public void loadData() {
        loadNftDetails();
        loadBanners();
        loadActivities();
    }

    private void loadActivities() {
        MMKV kv = MMKV.mmkvWithID("mmkv_other");
        // Asks for up to 10000 rows of the adapter's current page. Nothing in this class advances
        // that page number, so each refresh requests the same page. Location comes from the MMKV
        // keys and is an empty string when none has been stored.
        TreasureBowlApi api = new TreasureBowlApi()
                .setPage(activityAdapter.getPageNumber()).setRows(10000)
                .setLat(kv.decodeString("mmkv_other_latitude",""))
                .setLng(kv.decodeString("mmkv_other_longitude",""));
        api.setIconType("-1");
        EasyHttp.post(NftDomainDetailsActivity.this)
                .api(api)
                .request(new OnHttpListener<HttpListData<ActivityBean>> () {
                    @Override
                    public void onSucceed(HttpListData<ActivityBean>result) {
                        // Only a non-empty list replaces the adapter contents. Clearing first
                        // keeps a refresh from stacking duplicates, and a null or empty result
                        // hides the list.
                        if (result!= null && result.getData()!=null && !AppUtils.isEmptyList(result.getData().getList())) {
                            activityList.setVisibility(View.VISIBLE);
                            activityAdapter.clearData();/**清除原有数据*/
                            activityAdapter.setData(result.getData().getList());
                        }else{
                            activityList.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed request hides the list even if an earlier load had shown it.
                        activityList.setVisibility(View.GONE);
                    }
                });
    }

    private void loadBanners() {

        EasyHttp.post(NftDomainDetailsActivity.this)
                .api(new BannerApi().setPosition(1))
                .request(new OnHttpListener<HttpListData<BannerBean>> () {
                    @Override
                    public void onSucceed(HttpListData<BannerBean>result) {
                        MMKV kv = MMKV.mmkvWithID("mmkv_other");
                        // When data is present, a non-empty list is cached and shown, while an
                        // empty list leaves the current banners as they are. Autoplay is set from
                        // the response in both cases. Only a null result or null data falls back
                        // to the cache.
                        if(result != null && result.getData() != null) {
                            if (!AppUtils.isEmptyList(result.getData().getList())) {
                                kv.encode("mmkv_other_banner",GsonFactory.getSingletonGson().toJson(result.getData().getList()));
                                showBanners(result.getData().getList());
                            }
                            detailsBanner.setAutoPlayAble(result.getData().isAutoPlay());
                        } else {
                            // Before the first successful banner load nothing is cached, and
                            // Gson's fromJson returns null for a null string.
                            String mmkvBanners = kv.decodeString("mmkv_other_banner");
                            List<BannerBean> banners = GsonFactory.getSingletonGson().fromJson(mmkvBanners, new TypeToken<List<BannerBean>>() {
                            }.getType());
                            if (!AppUtils.isEmptyList(banners)) {
                                showBanners(banners);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed request reuses the last cached banner list, so the carousel can
                        // still show the banners seen on the last success.
                        MMKV kv = MMKV.mmkvWithID("mmkv_other");
                        String mmkvBanners = kv.decodeString("mmkv_other_banner");
                        List<BannerBean> banners = GsonFactory.getSingletonGson().fromJson(mmkvBanners, new TypeToken<List<BannerBean>>() {
                        }.getType());
                        if (!AppUtils.isEmptyList(banners)) {
                            showBanners(banners);
                        }
                    }
                });
    }

    private void loadNftDetails() {
        EasyHttp.post(NftDomainDetailsActivity.this)
                .api(new NftDetailsApi()
                        .setId(nftId)
                )
                .request(new OnHttpListener<HttpData<NftDetailsBean>> () {
                    @Override
                    public void onSucceed(HttpData<NftDetailsBean>result) {
                        // A success with null data changes nothing, so the views keep their
                        // earlier values.
                        if(result != null && result.getData() != null) {
                            showNftDetails(result.getData());
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        // A failure only shows a toast and leaves the previously shown details in
                        // place.
                        ToastUtils.show(getString(R.string.srl_header_pulling));
                    }
                });
    }

    /**
     * Called on every banner load, so each call replaces the carousel data, the per-item image
     * loader and the click listener.
     */
    private void showBanners(List<BannerBean> list) {
        detailsBanner.setBannerData(R.layout.layout_home_banner, list);
        detailsBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner xBanner, Object o, View view, int i) {
                BannerBean item = (BannerBean) o;
                ImageView banner = view.findViewById(R.id.iv_banner);
                ChrysanthemumView cv = view.findViewById(R.id.cv);
                // The spinner runs until Glide reports a result. Both listener callbacks stop and
                // hide it, and they return false so Glide still applies the loaded image or the
                // error drawable.
                cv.setVisibility(View.VISIBLE);
                cv.startAnim();
                // The banner width is the screen width minus dp_32, and the height is 0.52 times
                // that width. For example, on a 1080 px screen with dp_32 at 96 px, the width is
                // 984 and the height is (int) 511.68 = 511.
                int width = (int) (AppUtils.getScreenWidth(NftDomainDetailsActivity.this)
                        - NftDomainDetailsActivity.this.getResources().getDimension(R.dimen.dp_32));
                // The cast requires the iv_banner view in layout_home_banner to sit inside a
                // RelativeLayout.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) banner.getLayoutParams();
                lp.width = width;
                lp.height = (int) (width * 0.52);
                banner.setLayoutParams(lp);
                // These options cache both source and decoded images, decode in full ARGB_8888
                // colour and round the corners with a dp_1 radius.
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.image_loading_ic)
                        .error(R.drawable.image_error_ic)
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .transform(new MultiTransformation<>(
                                new RoundedCorners((int) NftDomainDetailsActivity.this.getResources().getDimension(R.dimen.dp_1))));
                ImageLoader.with(NftDomainDetailsActivity.this)
                        .applyDefaultRequestOptions(options)
                        .load(item.getXBannerUrl())
                        .placeholder(R.drawable.image_loading_ic)
                        .error(R.drawable.image_error_ic)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                if (cv.isAnimRunning()) {
                                    cv.stopAnim();
                                }
                                cv.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                if (cv.isAnimRunning()) {
                                    cv.stopAnim();
                                }
                                cv.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(banner);
            }
        });
        detailsBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner xBanner, Object o, View view, int i) {
                BannerBean item = (BannerBean) o;
                if (item == null) return;

                // The banner type decides the destination, and types not listed here ignore
                // clicks.
                switch (item.getType()) {
                    // Type 0 opens the banner link, but only when href is non-empty.
                    case 0:
                        //0 外链 url
                        if (!AppUtils.isEmptyString(item.getHref()))
                            AppUtils.openBannerBrowser(NftDomainDetailsActivity.this, item, 1);
                        break;
                    // Types 1 and 2 pass the banner's own typeObj type to openTreasureBowl. A user
                    // who is not logged in is sent to LoginActivity instead.
                    case 1:
                    case 2:
                        if (item.getTypeObj() != null) {
                            if (AppUtils.isUserLoggedIn())
                                AppUtils.openTreasureBowl(NftDomainDetailsActivity.this, item.getTypeObj().getRelate_id(), item.getTypeObj().getType());
                            else LoginActivity.launch(NftDomainDetailsActivity.this, 0);
                        }
                        break;
                    // Type 3 opens community details without any login check.
                    case 3:
                        if (item.getTypeObj() != null) {
                            AppUtils.openCommunityDetails(NftDomainDetailsActivity.this,
                                    item.getTypeObj().getRelate_id(),
                                    item.getTypeObj().getFile_type());
                        }
                        break;
                    // Type 4 always passes 3 as the last argument, whatever typeObj holds. It
                    // sends a user who is not logged in to login, like types 1 and 2.
                    case 4:
                        if (item.getTypeObj() != null) {
                            if (AppUtils.isUserLoggedIn())
                                AppUtils.openTreasureBowl(NftDomainDetailsActivity.this, item.getTypeObj().getRelate_id(), 3);
                            else LoginActivity.launch(NftDomainDetailsActivity.this, 0);
                        }
                        break;
                }
            }
        });
    }

    private void showNftDetails(NftDetailsBean result) {
        ImageLoader.with(NftDomainDetailsActivity.this)
                .load(result.getDetail_img())
                .into(pictureView);
        // Only platform ids 2 and 3 have their own icons. Any other value, including an unknown
        // one, falls back to the default icon.
        int nftType = result.getPlatform_id();
        if (nftType == 2) {
            typeIcon.setImageResource(R.mipmap.icon_zmsy);
        } else if (nftType == 3) {
            typeIcon.setImageResource(R.mipmap.icon_ibox);
        } else {
            typeIcon.setImageResource(R.mipmap.icon_ylxq);
        }
        titleText.setText(result.getTitle());
        platformText.setText(result.getPlatform());
        issuerText.setText(result.getIssuer_info());
        collectorText.setText(result.getHolder());
        // Holding time is the current time minus the parsed holding_time.
        // TimeUtils.toDaysAtLeastOne turns this into a day count, which fills the nft_details_days
        // format string.
        long time = TimeUtils.toDaysAtLeastOne(System.currentTimeMillis() - TimeUtils.parseTimeMillis(result.getHolding_time()));
        collectorTimeText.setText(String.format(getString(R.string.nft_details_days), time));
        ownLocationText.setText(result.getAddress());
        ptjsText.setText(result.getPlatform_introduce());

        // An empty news list hides both the icon and the list. Otherwise the adapter is cleared
        // before new data is set, so a refresh replaces the entries rather than appending them.
        if (AppUtils.isEmptyList(result.getNews())) {
            mediaIcon.setVisibility(View.GONE);
            mediaCoverageList.setVisibility(View.GONE);
        } else {
            mediaIcon.setVisibility(View.VISIBLE);
            mediaCoverageList.setVisibility(View.VISIBLE);
            guestAdapter.clearData();/**清除原有数据*/
            guestAdapter.setData(result.getNews());
        }
    }
}
