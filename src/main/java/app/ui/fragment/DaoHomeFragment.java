/*
 * Shows a paged list of DaoHomeBean items under a banner carousel, with pull-to-refresh, load-more
 * and a search box that leads to DaoAddActivity or to login. The adapter's page counter is the
 * shared state: refresh sets it to 1, each non-empty reply moves it forward, and loadDaoList reads
 * it both to build the request and to decide whether the reply replaces or extends the list.
 * retryLoad starts the banner request and the list request side by side. Banners are stored as
 * JSON in MMKV, so a failed or data-less banner reply can still show the last stored set.
 */
package app.ui.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.stx.xhb.androidx.XBanner;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.BannerApi;
import com.ixrovio.metastar.api.DaoHomeApi;
import com.ixrovio.metastar.bean.BannerBean;
import com.ixrovio.metastar.bean.DaoHomeBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.ui.activity.DaoAddActivity;
import com.ixrovio.metastar.ui.activity.LoginActivity;
import com.ixrovio.metastar.ui.activity.MainActivity;
import com.ixrovio.metastar.views.ChrysanthemumView;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.DaoAdapter;
import app.base.BaseFragment;
import app.image.ImageLoader;
import app.ui.common.StatusLayoutHost;
import app.util.AppUtils;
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
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class DaoHomeFragment extends BaseFragment<MainActivity> 
        implements StatusLayoutHost{

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private ShapeLinearLayout searchBox;
    private XBanner banner;

    private DaoAdapter adapter;
    /**
     * Asks for page adapter.getPage() with 50 rows and reads the page again in the callbacks, so
     * the page must not change while a request is in flight. Page 1 replaces the rows and later
     * pages append them; e.g. after page 1 arrives with items the page becomes 2, and the next
     * load-more asks for page 2.
     */
    private void loadDaoList() {
        EasyHttp.post(this).api(new DaoHomeApi().setPage(adapter.getPage())
                .setRows(50)).request(new OnHttpListener<HttpListData<DaoHomeBean>>() {

            @Override
            public void onSucceed(HttpListData<DaoHomeBean> result) {
                // The refresh header or load-more footer is closed first, chosen by the requested
                // page, so neither stays spinning whatever the reply holds.
                if (adapter.getPage() == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                if (result != null && result.getData() != null && !AppUtils.isListEmpty(result.getData().getItems())) {
                    showComplete();
                    if (adapter.getPage() == 1) {
                        adapter.clearData();
                        adapter.setData(result.getData().getItems());
                    } else {
                        adapter.addData(result.getData().getItems());
                    }
                    // The page only moves forward after a non-empty reply, so an empty reply never
                    // skips a page.
                    adapter.setPage(adapter.getPage() + 1);
                } else {
                    // An empty first page clears stale rows and shows the content view; an empty
                    // later page keeps the rows and tells the layout there is nothing more to
                    // load.
                    if (adapter.getPage() == 1) {
                        adapter.clearData();
                        showContent();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                // A failed first page shows the network error status on a transparent background;
                // its retry clears the rows, resets the page to 1 and reloads the list only, not
                // the banners. A failed later page is marked as failed and keeps both rows and
                // page, so the next load-more asks for the same page again.
                if (adapter.getPage() == 1) {
                    refreshLayout.finishRefresh();
                    showNetworkErrorStatus(getResources().getColor(com.hjq.base.R.color.transparent), new StatusLayout.OnRetryListener() {
                        @Override
                        public void onRetry(StatusLayout layout) {
                            adapter.clearData();
                            adapter.setPage(1);
                            loadDaoList();
                        }
                    });
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    public static DaoHomeFragment newInstance() {
        return new DaoHomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dao;
    }

    @Override
    public void initViews() {
        banner = findViewById(R.id.banner_dao);
        searchBox = findViewById(R.id.srl_search);
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        RecyclerView recyclerView = findViewById(R.id.rv_common);
        adapter = new DaoAdapter(getAttachActivity());
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout smartRefreshLayout) {
                // Resetting to page 1 makes the reply replace the rows instead of appending to
                // them.
                adapter.setPage(1);
                loadDaoList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout smartRefreshLayout) {
                // No reset here: the last successful reply already moved the page on to the next
                // one.
                loadDaoList();
            }
        });
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                DaoHomeBean itemBean = adapter.getItem(position);
                // Positions that yield no item are ignored.
                if (itemBean == null) return;
                AppUtils.openDaoDetail(getAttachActivity(), itemBean.getId());
            }
        });
        recyclerView.setAdapter(adapter);
        // Registers the search box so its taps reach onClick below.
        setOnClickListener(searchBox);

        // The banner is the screen width minus the dp_64 dimension, with height 0.48 of that
        // width; e.g. a 1080 px screen and dp_64 = 192 px give 888 × 426 (426.24 truncated). The
        // cast requires the banner's layout params to be LinearLayout.LayoutParams.
        int p = (int) (AppUtils.getScreenWidth(getAttachActivity()) - getResources().getDimension(com.hjq.base.R.dimen.dp_64));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
        params.width = p;
        params.height = (int) (p * 0.48);
        banner.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // Only the search box is handled; other views reaching onClick do nothing.
        if (v == searchBox) {
            if (AppUtils.isLoggedIn()) {
                startActivity(DaoAddActivity.class);
            } else {
                LoginActivity.launch(getAttachActivity(), 2);
            }
        }
    }

    /**********
     * 轮播图
     *******************************/

    @Override
    public void retryLoad() {
        // First show loads the banners and page 1 of the list; later the list reloads through refresh.
        loadBanners();
        loadDaoList();
    }

    /**
     * Requests banners for position 1. A reply with items stores them as JSON under
     * "mmkv_other_banner" and binds them; a reply with data but no items binds nothing and does
     * not read the store. A null reply, null data or a failed request falls back to the stored
     * JSON.
     */
    private void loadBanners() {
        // The same MMKV instance is used by both callbacks for writing and reading the stored
        // banners.
        MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
        EasyHttp.post(this).api(new BannerApi().setPosition(1)).request(new OnHttpListener<HttpListData<BannerBean>>() {
            @Override
            public void onSucceed(HttpListData<BannerBean> result) {
                if (result != null && result.getData() != null) {
                    if (!AppUtils.isListEmpty(result.getData().getItems())) {
                        mmkv.encode("mmkv_other_banner", GsonFactory.getSingletonGson().toJson(result.getData().getItems()));
                        DaoHomeFragment.this.bindBanners(result.getData().getItems());
                    }
                    // Auto-play follows the reply's isLastPage flag whenever data is present, even
                    // when no items came back.
                    banner.setAutoPlayAble(result.getData().isLastPage());
                } else {
                    String bannerJson = mmkv.decodeString("mmkv_other_banner");
                    List<BannerBean> cachedBanners;
                    // With nothing stored, decodeString returns null and Gson's fromJson returns
                    // null for null input, so the list passed to the empty check can be null.
                    cachedBanners = GsonFactory.getSingletonGson().fromJson(bannerJson, new TypeToken<List<BannerBean>>() {
                    }.getType());
                    if (!AppUtils.isListEmpty(cachedBanners)) {
                        DaoHomeFragment.this.bindBanners(cachedBanners);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                String bannerJson = mmkv.decodeString("mmkv_other_banner");
                List<BannerBean> cachedBanners;
                cachedBanners = GsonFactory.getSingletonGson().fromJson(bannerJson, new TypeToken<List<BannerBean>>() {
                }.getType());
                if (!AppUtils.isListEmpty(cachedBanners)) {
                    bindBanners(cachedBanners);
                }
            }
        });
    }

    /**
     * Gives the carousel its items and page layout, then an image adapter that loads each page's
     * picture and a click listener that opens a target chosen by the item's type.
     */
    private void bindBanners(List<BannerBean> listBanner) {
        banner.setBannerData(R.layout.layout_home_banner, listBanner);
        //加载广告图片
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                BannerBean item = (BannerBean) model;
                ImageView image = (ImageView) view.findViewById(R.id.iv_banner);
                ChrysanthemumView cv = (ChrysanthemumView) view.findViewById(R.id.cv);
                // The spinner shows while the picture loads; both Glide callbacks below stop and
                // hide it, so it never stays on after a success or an error.
                cv.setVisibility(View.VISIBLE);
                cv.start();

                // Defaults for each banner picture: cache everything on disk, decode as ARGB_8888
                // and round the corners by the dp_20 dimension; placeholder and error drawables
                // are set again on the request itself.
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.image_loading_ic)
                        .error(R.drawable.image_error_ic)
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .transform(new MultiTransformation<>(new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_20))));
                ImageLoader.with(getAttachActivity()).applyDefaultRequestOptions(options)
                        .load(item.getXBannerUrl())
                        .placeholder(R.drawable.image_loading_ic)
                        .error(R.drawable.image_error_ic)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (cv.isStarted()) {
                                    cv.stop();
                                }
                                cv.setVisibility(View.GONE);
                                // Returning false leaves Glide to put the drawable into the
                                // ImageView as usual.
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                if (cv.isStarted()) {
                                    cv.stop();
                                }
                                cv.setVisibility(View.GONE);
                                // Returning false lets Glide still show the error drawable.
                                return false;
                            }
                        })
                        .into(image);
            }
        });

        //设置广告点击监听
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                BannerBean itemTyppe = (BannerBean) model;
                if (itemTyppe == null) return;
                // Type 0 opens the item's link when it has an href; types 1 and 2 open a related
                // detail with typeObj's own type; type 3 opens a file detail with typeObj's file
                // type; type 4 opens a related detail with the fixed type 3. Any other type, or an
                // item missing its href or typeObj, does nothing.
                if (itemTyppe.getType() == 0) {
                    if (!AppUtils.isStringEmpty(itemTyppe.getHref())) {
                        AppUtils.openBannerLink(getAttachActivity(), itemTyppe, 1);
                    }
                } else if (itemTyppe.getType() == 1 || itemTyppe.getType() == 2) {
                    if (itemTyppe.getTypeObj() != null) {
                        AppUtils.openRelateDetail(getAttachActivity(), itemTyppe.getTypeObj().getRelate_id(), itemTyppe.getTypeObj().getType());
                    }
                } else if (itemTyppe.getType() == 3) {
                    if (itemTyppe.getTypeObj() != null) {
                        AppUtils.openFileDetail(getAttachActivity(), itemTyppe.getTypeObj().getRelate_id(), itemTyppe.getTypeObj().getFile_type());
                    }
                } else if (itemTyppe.getType() == 4) {
                    if (itemTyppe.getTypeObj() != null) {
                        AppUtils.openRelateDetail(getAttachActivity(), itemTyppe.getTypeObj().getRelate_id(), 3);
                    }
                }
            }
        });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

}
