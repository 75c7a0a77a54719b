/*
 * Shows a full-screen, paged list of WorldMintExchangeBean entries from MintExchangeMarketApi,
 * filtered by one of four tabs, a search keyword and a sort mode. Tab and sort clicks update the
 * shared fields selectedTab and sortType, reset the adapter to page 1 and call loadData, which
 * reads those fields and the search text at the moment it runs. The adapter's page number holds
 * the next page to fetch: pull-to-refresh resets it to 1, load-more reuses it, and each non-empty
 * reply advances it. A request counter lets only the newest reply change the list, so fast
 * repeated clicks cannot mix results from different filters. Tapping a row opens a details screen
 * for that item.
 */
package com.ixrovio.metastar.ui.activity.world;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.MintExchangeMarketApi;
import com.ixrovio.metastar.bean.world.WorldMintExchangeBean;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.StatusLayout;

import app.ui.common.StatusLayoutHost;
import app.adapter.world.MintExchangeAdapter;
import app.base.BaseActivity;
import app.util.AppUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class MintExchangeDialogActivity extends BaseActivity implements StatusLayoutHost {


    /**
     * 状态布局
     */
    private StatusLayout statusLayout;
    /**
     * 刷新控件
     */
    private SmartRefreshLayout refreshLayout;

    //适配器
    private MintExchangeAdapter adapter;
    private ImageView closeIcon;
    private ShapeEditText searchEdit;
    private ImageView searchIcon;
    private LinearLayout allLayout;
    private TextView allText;
    private View allIndicator;
    private LinearLayout ylxqLayout;
    private TextView ylxqText;
    private View ylxqIndicator;
    private LinearLayout zmsyLayout;
    private TextView zmsyText;
    private View zmsyIndicator;
    private LinearLayout iboxLayout;
    private TextView iboxText;
    private View iboxIndicator;
    private ShapeTextView recommendedSortingView;
    private ShapeTextView tradeTimesView;
    private ShapeTextView releaseTimeView;
    private ShapeTextView sellingPriceView;
    private TextView historyText;

    /**
     * Sort code sent as the sort parameter; 3 is also the value updateSortTabs(0) restores for
     * recommended sorting, while the other three sort buttons each toggle between their own pair
     * of codes.
     */
    private int sortType = 3;

    /**
     * 0/all
     * 1/ylxq
     * 2/zmsy
     * 3 / ibox
     */
    private int selectedTab = 0; // 0 = all，1 = ylxq，2 = zmsy，3 = ibox

    /**
     * Incremented for every request; only the reply to the latest request is applied.
     */
    private int requestSeq = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_dialog;
    }

    @Override
    public void initView() {
        // Forces the window to fill the screen in both width and height.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        closeIcon = findViewById(R.id.iv_close);
        searchEdit = findViewById(R.id.set_search);
        searchIcon = findViewById(R.id.iv_search);
        allLayout = findViewById(R.id.ll_all);
        allText = findViewById(R.id.tv_all);
        allIndicator = findViewById(R.id.view_all);
        ylxqLayout = findViewById(R.id.ll_ylxq);
        ylxqText = findViewById(R.id.tv_ylxq);
        ylxqIndicator = findViewById(R.id.view_ylxq);
        zmsyLayout = findViewById(R.id.ll_zmsy);
        zmsyText = findViewById(R.id.tv_zmsy);
        zmsyIndicator = findViewById(R.id.view_zmsy);
        iboxLayout = findViewById(R.id.ll_ibox);
        iboxText = findViewById(R.id.tv_ibox);
        iboxIndicator = findViewById(R.id.view_ibox);
        recommendedSortingView = findViewById(R.id.stv_recommended_sorting);
        tradeTimesView = findViewById(R.id.stv_trade_times);
        releaseTimeView = findViewById(R.id.stv_release_time);
        sellingPriceView = findViewById(R.id.stv_selling_price);
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        historyText = findViewById(R.id.tv_history);
        RecyclerView commonRecyclerView = findViewById(R.id.rv_common);

        // Pull-to-refresh must reset the page to 1 before loading, because the reply handler
        // decides between replacing and appending by that page number.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新数据
                adapter.setPageNumber(1);
                loadData();
            }
        });

        // Load-more leaves the page number as it is, since each successful non-empty reply has
        // already moved it to the next page.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多
                loadData();
            }
        });


        adapter = new MintExchangeAdapter(this);
        adapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Clicks whose position yields no item are ignored rather than opening the details
                // screen.
                WorldMintExchangeBean item = adapter.getItem(position);
                if (item != null) {

                    Intent mIntent = new Intent(MintExchangeDialogActivity.this, MintExchangeDetailsDialogActivity.class);
                    mIntent.putExtra("bean", item);
                    startActivity(mIntent);
                }

            }
        });

        commonRecyclerView.setAdapter(this.adapter);
        // 设置点击监听器

        setOnClickListener(
                closeIcon,
                searchIcon,
                allLayout,
                ylxqLayout,
                zmsyLayout,
                iboxLayout,
                recommendedSortingView,
                releaseTimeView,
                tradeTimesView,
                sellingPriceView,
                historyText
        );
    }

    /**
     * Default tab and sort are set before the first loadData, because loadData reads selectedTab
     * and sortType when it builds the request.
     */
    @Override
    public void initData() {

        // 一进来默认选中 all（索引 0）
        updateTabs(0);
        updateSortTabs(0); // 默认推荐选中

        loadData();
    }


    /**
     * Returns the status view bound in initView, so it is null before initView runs.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onClick(View view) {
        if (view == closeIcon) {
            finish();
            // Passing 0 for both animations removes the closing transition, so the screen
            // disappears at once.
            overridePendingTransition(0, 0);

        } else if (view == searchIcon) {
            // 搜索
            hideKeyboard(searchEdit);
            // The keyword is read from searchEdit inside loadData, so a search only needs the page
            // reset; the current tab and sort stay in effect.
            adapter.setPageNumber(1);
            loadData();
        } else if (view == allLayout) {
            // 全部
            updateTabs(0);
            // Each tab switch restarts at page 1 so the first reply replaces the list instead of
            // being appended to the previous tab's rows.
            adapter.setPageNumber(1);
            loadData();
        } else if (view == ylxqLayout) {
            // ylxq
            updateTabs(1);
            adapter.setPageNumber(1);
            loadData();
        } else if (view == zmsyLayout) {
            // zmsy
            updateTabs(2);
            adapter.setPageNumber(1);
            loadData();
        } else if (view == iboxLayout) {
            // IBox
            updateTabs(3);
            adapter.setPageNumber(1);
            loadData();
        } else if (view == recommendedSortingView) {
            // 推荐排序
            updateSortTabs(0);
            // updateSortTabs has already changed sortType, which loadData sends; the page reset
            // makes the reply replace the list.
            adapter.setPageNumber(1);
            loadData();
        } else if (view == tradeTimesView) {
            // 交易次数
            updateSortTabs(1);
            adapter.setPageNumber(1);
            loadData();
        } else if (view == releaseTimeView) {
            // 发布时间
            updateSortTabs(2);
            adapter.setPageNumber(1);
            loadData();
        } else if (view == sellingPriceView) {
            // 售价
            updateSortTabs(3);
            adapter.setPageNumber(1);
            loadData();
        } else if (view == historyText) {
            // History opens on top of this screen, so the filters and list here stay as they were.
            startActivity(MintExchangeHistoryDialogActivity.class);
        }
    }

    /**
     * Only an index from 0 to 3 highlights a tab; any other value leaves all four in the
     * unselected style, though selectedTab still stores it and it is still sent as the type.
     */
    private void updateTabs(int index) {
        // 记录当前选中的 tab
        selectedTab = index;

        // 全部
        allText.setTextColor(index == 0 ? getResources().getColor(R.color.color_34DFFF) : getResources().getColor(R.color.white20));
        // INVISIBLE rather than GONE keeps each indicator's space, so the tab row does not shift
        // when the selection moves.
        allIndicator.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);

        // ylxq
        ylxqText.setTextColor(index == 1 ? getResources().getColor(R.color.color_34DFFF) : getResources().getColor(R.color.white20));
        ylxqIndicator.setVisibility(index == 1 ? View.VISIBLE : View.INVISIBLE);

        // zmsy
        zmsyText.setTextColor(index == 2 ? getResources().getColor(R.color.color_34DFFF) : getResources().getColor(R.color.white20));
        zmsyIndicator.setVisibility(index == 2 ? View.VISIBLE : View.INVISIBLE);

        // IBox
        iboxText.setTextColor(index == 3 ? getResources().getColor(R.color.color_34DFFF) : getResources().getColor(R.color.white20));
        iboxIndicator.setVisibility(index == 3 ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * 更新排序选中状态和图标：
     * type = 0：推荐排序
     * type = 1：交易次数（点击切换 jiantou01/jiantou02，其余恢复 jiantou04）
     * type = 2：发布时间（点击切换 jiantou01/jiantou02，其余恢复 jiantou04）
     * type = 3：售价（点击切换 jiantou01/jiantou02，其余恢复 jiantou04）
     */
    private void updateSortTabs(int type) {

        // A selected button gets this color for both its stroke and its text; unselected ones get
        // a stroke in the normalFill color and white text.
        int selectedColor = getResources().getColor(R.color.color_34DFFF); // #34DFFF
        int normalFill = getResources().getColor(R.color.color_1C1A28);          // #1C1A28
        int startColor = getResources().getColor(R.color.white);
        // 推荐排序
        recommendedSortingView.getShapeDrawableBuilder().setStrokeColor(type == 0 ? selectedColor : normalFill).intoBackground();
        recommendedSortingView.setTextColor(type == 0 ? selectedColor : startColor);

        // 交易次数
        tradeTimesView.getShapeDrawableBuilder().setStrokeColor(type == 1 ? selectedColor : normalFill).intoBackground();
        tradeTimesView.setTextColor(type == 1 ? selectedColor : startColor);

        // 发布时间
        releaseTimeView.getShapeDrawableBuilder().setStrokeColor(type == 2 ? selectedColor : normalFill).intoBackground();
        releaseTimeView.setTextColor(type == 2 ? selectedColor : startColor);

        // 售价
        sellingPriceView.getShapeDrawableBuilder().setStrokeColor(type == 3 ? selectedColor : normalFill).intoBackground();
        sellingPriceView.setTextColor(type == 3 ? selectedColor : startColor);

        // Every toggle button other than the one clicked falls back to this neutral arrow.
        int icon04 = R.mipmap.jiantou04;

        // Recommended restores code 3 and the neutral arrow on all three toggle buttons; each
        // toggle button flips sortType within its own pair and shows jiantou01 or jiantou02 for
        // the two states. Each flip reads the previous sortType, so the first direction depends on
        // what was active before.
        if (type == 0) {
            // 推荐排序：全部恢复 jiantou04
            sortType = 3;
            AppUtils.setDrawableCompat(tradeTimesView, 2, icon04);
            AppUtils.setDrawableCompat(releaseTimeView, 2, icon04);
            AppUtils.setDrawableCompat(sellingPriceView, 2, icon04);
        } else if (type == 1) {
            // 交易次数：点击在 3/4 之间切换
            sortType = (sortType == 3) ? 4 : 3;
            // Example: after recommended (3), a tap on trade times gives 4 and jiantou01, a second
            // tap gives 3 and jiantou02; coming from selling price (1 or 2), the first tap gives 3
            // at once.
            AppUtils.setDrawableCompat(tradeTimesView, 2, sortType == 3 ? R.mipmap.jiantou02 : R.mipmap.jiantou01);
            AppUtils.setDrawableCompat(releaseTimeView, 2, icon04);
            AppUtils.setDrawableCompat(sellingPriceView, 2, icon04);
        } else if (type == 2) {
            // 发布时间：点击在 0/5 之间切换
            sortType = (sortType == 0) ? 5 : 0;
            AppUtils.setDrawableCompat(tradeTimesView, 2, icon04);
            // From any code other than 0, including the default 3, the first tap gives 0 and
            // jiantou01; a second tap gives 5 and jiantou02.
            AppUtils.setDrawableCompat(releaseTimeView, 2, sortType == 5 ? R.mipmap.jiantou02 : R.mipmap.jiantou01);
            AppUtils.setDrawableCompat(sellingPriceView, 2, icon04);
        } else if (type == 3) {
            // 售价：点击在 1/2 之间切换
            sortType = (sortType == 1) ? 2 : 1;
            AppUtils.setDrawableCompat(tradeTimesView, 2, icon04);
            AppUtils.setDrawableCompat(releaseTimeView, 2, icon04);
            // From any code other than 1 the first tap gives 1 and jiantou02; a second tap gives 2
            // and jiantou01.
            AppUtils.setDrawableCompat(sellingPriceView, 2, sortType == 1 ? R.mipmap.jiantou02 : R.mipmap.jiantou01);
        }
    }

    /**
     * Requests one page of 15 items built from the adapter's page number, selectedTab, sortType
     * and the current search text.
     */
    private void loadData() {
        // 搜索关键字
        String key = searchEdit.getText().toString();
        // Any later call bumps requestSeq, so the callbacks compare it with seq to tell whether a
        // newer request was issued since this one.
        final int seq = ++requestSeq;
        // The page is captured now because a click may reset the adapter's page number before this
        // reply arrives.
        final int requestPage = adapter.getPageNumber();
        // 类型传当前选中的 tab
        EasyHttp.post(this)
                .api(new MintExchangeMarketApi()
                        .setPage(adapter.getPageNumber())
                        .setType(selectedTab)
                        .setLimit(15)
                        .setKeyword(key)
                        .setSort(sortType)
                        ).request(new OnHttpListener<HttpListData<WorldMintExchangeBean>>() {
                    @Override
                    public void onSucceed(HttpListData<WorldMintExchangeBean> result) {
                        // A stale reply never touches the list. If it was a load-more (page above
                        // 1) its footer is closed here; a stale page-1 reply leaves the refresh
                        // state to the newer request.
                        if (seq != requestSeq) {
                            if (requestPage != 1) {
                                refreshLayout.finishLoadMore();
                            }
                            return;
                        }

                        // Every page reset in this class is followed by a new request, so for the
                        // newest reply the adapter's page number still equals the page that was
                        // asked for.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();

                        } else {

                            refreshLayout.finishLoadMore();
                        }

                        // Only a missing result, missing data or empty item list counts as no
                        // data.
                        if (result != null && result.getData() != null && !AppUtils.isEmpty(result.getData().getItems())) {
                            hideStatusLayout();
                            if (adapter.getPageNumber() == 1) {
                                // Page 1 clears before setting, so a refresh or filter change
                                // replaces the old rows.
                                adapter.clearData();

                                adapter.setData(result.getData().getItems());
                            } else {
                                adapter.addData(result.getData().getItems());
                            }
                            // Advances only after a non-empty page: after page 1 arrives the
                            // number becomes 2, and the next load-more asks for page 2.
                            adapter.setPageNumber(adapter.getPageNumber() + 1);

                        } else {

                            // An empty first page shows the no-data image; an empty later page
                            // marks the footer as having no more data.
                            if (adapter.getPageNumber() == 1) {
                                showStatusImageWithText(R.mipmap.icon_no_data, getString(R.string.status_layout_no_data), getResources().getColor(R.color.color_0f0f0f));
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Stale failures are dropped the same way as stale successes.
                        if (seq != requestSeq) {
                            if (requestPage != 1) {
                                refreshLayout.finishLoadMore();
                            }
                            return;
                        }
                        // A failed first page ends the refresh and shows the status layout with a
                        // retry that restarts at page 1.
                        if (adapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                            showLoadingStatus(new StatusLayout.OnRetryListener() {
                                @Override
                                public void onRetry(StatusLayout statusLayout) {
                                    adapter.setPageNumber(1);
                                    loadData();
                                }
                            });
                        } else {
                            // A failed later page ends load-more with a failure flag; the page
                            // number was not advanced, so the next load-more asks for the same
                            // page again.
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }
}
