/*
 * Shows one DAO's NFT works: a header built from the DaoHomeBean passed as the "daoBean" extra,
 * followed by a paged list of OrderBean rows fetched 15 at a time through MyTreasureCaveApi.
 * initView fills the header and attaches it to the WrapRecyclerView before setting the adapter.
 * requestData then relies on the OrderAdapter3 page counter to choose the page and to decide
 * whether results replace or append rows. Tapping a row opens MyTreasureCaveExtendActivity for
 * that work. The StatusLayoutHost overrides delegate to the interface defaults with the sl_common
 * layout.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.MyTreasureCaveApi;
import com.ixrovio.metastar.bean.DaoHomeBean;
import com.ixrovio.metastar.bean.OrderBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.ExpandableTextView;
import com.ixrovio.metastar.views.StatusLayout;
import com.ixrovio.metastar.views.WrapRecyclerView;
import com.ixrovio.metastar.views.polygon.PolygonImageView;

import app.adapter.OrderAdapter3;
import app.base.BaseActivity;
import app.image.ImageLoader;
import app.ui.common.StatusLayoutHost;
import app.util.AppUtils;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import okhttp3.Call;

// DAO NFT 列表页：渲染头部信息并分页查询订单列表。
public class DaoNftActivity extends BaseActivity implements StatusLayoutHost {

    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mRefreshLayout;
    private OrderAdapter3 mAdapter;

    private PolygonImageView itemPic;
    private TextView itemTitle;
    private ImageView vipIcon;
    private ImageView itemBG;
    private ExpandableTextView itemDescrition;
    private TextView itemCount;
    /**
     * Read once from the intent in initView; bindHeader and every request call methods on it
     * without a null check, so the extra must be present.
     */
    private DaoHomeBean daoBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_nft;
    }

    @Override
    public void initData() {
        // Does not reset the page; the first request uses whatever page the adapter currently
        // holds.
        requestData();
    }

    @Override
    public void initView() {
        // Cast of the "daoBean" extra; the header and every request read from it.
        daoBean=(DaoHomeBean)getSerializable("daoBean");
        mStatusLayout=findViewById(R.id.sl_common);
        mRefreshLayout = findViewById(R.id.sfl_common);
        WrapRecyclerView mRecyclerView = findViewById(R.id.rv_common);
        View mHeadView = View.inflate(this, R.layout.layout_dao_nft_headview, null);
        itemPic=mHeadView.findViewById(R.id.iv_pic);
        itemTitle=mHeadView.findViewById(R.id.tv_name);
        vipIcon=mHeadView.findViewById(R.id.iv_vip);
        itemDescrition=mHeadView.findViewById(R.id.tv_descrition);
        // The description collapses to 3 lines.
        itemDescrition.setCollapsedLines(3);
        itemCount=mHeadView.findViewById(R.id.tv_count);
        itemBG=mHeadView.findViewById(R.id.iv_bg);
        // Header views are filled once, from daoBean only, before the header is attached;
        // refreshing the list does not rebind them.
        bindHeader();
        mRecyclerView.addHeaderView(mHeadView);
        mAdapter=new OrderAdapter3(this);
        // Rows are shown as a list rather than a grid.
        mAdapter.setGrid(false);
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                OrderBean bean=mAdapter.getItem(position);
                // A null item ends the click without opening anything.
                if(bean==null) {
                    return;
                }
                Intent intent = new Intent(DaoNftActivity.this, MyTreasureCaveExtendActivity.class);
                // The next screen receives the work id and its title under the works_id and title
                // keys.
                intent.putExtra("works_id", bean.getWorks_id());
                intent.putExtra("title", bean.getWorks_title());
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh starts over from page 1; load-more below requests the page the
                // counter already points at.
                mAdapter.setPage(1);
                requestData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestData();
            }
        });
    }

    private void requestData() {
        MyTreasureCaveApi treasureApi = new MyTreasureCaveApi();
        // Page from the adapter, 15 per page, an empty keyword and the DAO id taken from daoBean.
        treasureApi.setPage(mAdapter.getPage()).setLimit(15).setKeyword("").setDaoId(daoBean.getId());
        EasyHttp.post(this).api(treasureApi).request(new OnHttpListener<HttpListData<OrderBean>>() {

            @Override
            public void onSucceed(HttpListData<OrderBean> data) {
                if(mAdapter.getPage() == 1) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadMore();
                }
                // On an empty first page only the refresh ends, and the rows already shown and the
                // status layout stay as they were. On later pages it marks that no more data
                // exists. The page counter is not advanced in either case.
                if (data==null || data.getData()==null || AppUtils.isEmptyList(data.getData().getItems())) {
                    if(mAdapter.getPage() != 1) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    return;
                }
                hideStatusLayout();
                if (mAdapter.getPage() == 1) {
                    mAdapter.clearData();
                    mAdapter.setData(data.getData().getItems());
                } else {
                    mAdapter.addData(data.getData().getItems());
                }
                // The counter advances only after rows arrive: a 15-row page 1 leaves it at 2 for
                // the next load-more.
                mAdapter.setPage(mAdapter.getPage() + 1);
            }

            @Override
            public void onFail(Exception e) {
                if(mAdapter.getPage() == 1) {
                    mRefreshLayout.finishRefresh();
                    // A first-page failure shows the network error status on a transparent
                    // background. Its retry clears the rows and restarts from page 1 itself,
                    // without going through initData.
                    showNetworkErrorStatus(getResources().getColor(R.color.transparent), new StatusLayout.OnRetryListener(){
                        @Override
                        public void onRetry(StatusLayout statusLayout) {
                            mAdapter.setPage(1);
                            mAdapter.clearData();
                            requestData();
                        }
                    });
                } else {
                    // A later-page failure ends load-more as failed and keeps the loaded rows; the
                    // page is unchanged, so the next load-more asks for the same page again.
                    mRefreshLayout.finishLoadMore(false);
                }
            }

            // This callback and the two below defer to the OnHttpListener defaults.
            @Override
            public void onEnd(Call call) {
                OnHttpListener.super.onEnd(call);
            }

            @Override
            public void onStart(Call call) {
                OnHttpListener.super.onStart(call);
            }

            @Override
            public void onSucceed(HttpListData<OrderBean> data, boolean cache) {
                OnHttpListener.super.onSucceed(data, cache);
            }
        });
    }

    private void bindHeader() {
        // The cover fills the background view, with bj_xmgl shown if it fails to load.
        ImageLoader.with(this)
                .load(daoBean.getCover_image_url())
                .error(R.mipmap.bj_xmgl)
                .into(itemBG);
        // The icon load is given the dp_12 dimension, truncated to int pixels, as a constructor
        // argument of RoundedCorners.
        ImageLoader.with(this)
                .load(daoBean.getIcon_url())
                .transform(new MultiTransformation<>(
                        new CenterCrop(),
                        new RoundedCorners((int) getResources().getDimension(R.dimen.dp_12))))
                .into(itemPic);
        // The vip badge is shown only when isIs_puls_v is true; the count shows
        // getCollect_works_num as plain digits.
        vipIcon.setVisibility(daoBean.isIs_puls_v()?View.VISIBLE:View.GONE);
        itemTitle.setText(daoBean.getName());
        itemDescrition.setText(daoBean.getIntroduce());
        itemCount.setText(String.valueOf(daoBean.getCollect_works_num()));
    }

    /**
     * Supplies sl_common to StatusLayoutHost; the overrides below all pass straight to the
     * interface defaults.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public void showStatus(int imageRes, int messageRes, StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showStatus(imageRes, messageRes, listener);
    }

    @Override
    public void showLoading() {
        StatusLayoutHost.super.showLoading();
    }

    @Override
    public void showRetryStatus(StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showRetryStatus(listener);
    }

    @Override
    public void showStatus(int imageRes, String message, int color, StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showStatus(imageRes, message, color, listener);
    }

    @Override
    public void showErrorStatus(StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showErrorStatus(listener);
    }

    @Override
    public void showNetworkErrorStatus(int color, StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showNetworkErrorStatus(color, listener);
    }

    @Override
    public void showStatus(int imageRes, StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showStatus(imageRes, listener);
    }

    @Override
    public void showContent() {
        StatusLayoutHost.super.showContent();
    }

    @Override
    public void showStatus(Drawable drawable, CharSequence message, StatusLayout.OnRetryListener listener, int color) {
        StatusLayoutHost.super.showStatus(drawable, message, listener, color);
    }

    @Override
    public void hideStatusLayout() {
        StatusLayoutHost.super.hideStatusLayout();
    }

    @Override
    public void showStatus(String message, StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showStatus(message, listener);
    }

    @Override
    public void showStatus(Drawable drawable, CharSequence message, StatusLayout.OnRetryListener listener) {
        StatusLayoutHost.super.showStatus(drawable, message, listener);
    }

    @Override
    public void showLoading(int id) {
        StatusLayoutHost.super.showLoading(id);
    }

    @Override
    public void showStatus(int imageRes, String message, int color) {
        StatusLayoutHost.super.showStatus(imageRes, message, color);
    }
}
