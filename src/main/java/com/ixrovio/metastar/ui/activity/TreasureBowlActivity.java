/*
 * Shows the items of one dao id in a treasure-bowl screen. initData places a single
 * TreasureCaveFragment for category "-1" into the fl_content container. The category path works
 * differently: it fetches category options over HTTP and puts an "all" entry with value "-1" in
 * front of them. It then builds one TreasureCaveFragment per category in a ViewPager tied to the
 * TabLayout. setTabSelected restyles each tab's custom view whenever the selection changes.
 */
package com.ixrovio.metastar.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.CateOptionApi;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.CateIndexBean;
import com.ixrovio.metastar.model.HttpData;

import app.base.BaseActivity;
import app.ui.fragment.TreasureCaveFragment;
import app.util.AppUtils;
import com.hjq.base.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 聚宝盆
 */
public class TreasureBowlActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Dao id read from the extras in initView and passed to every TreasureCaveFragment, so it must
     * be set before initData or setupTabs run.
     */
    private long daoId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_treasure_bowll;
    }

    @Override
    public void initView() {
        daoId = getLong("daoId");
        tabLayout = (TabLayout) findViewById(R.id.tab_treasure_bowl);
        viewPager = (ViewPager) findViewById(R.id.vp_treasure_bowl);
    }

    @Override
    public void initData() {
        // "-1" is the same value the "all" category carries in loadCateOptions, so this single
        // fragment shows the unfiltered list for the dao.
        final TreasureCaveFragment fragment = TreasureCaveFragment.newInstance("-1", daoId);
        showFragment(fragment , R.id.fl_content , "dao_manager_nft");
    }

    /**
     * 加载分类选项
     */
    private void loadCateOptions() {
        // The list starts with the "all" entry so that it is always tab 0, even if the request
        // fails or returns nothing; a failure therefore still yields one tab.
        List<CateBean> cateBeanList = new ArrayList<>();
        CateBean firstCate = new CateBean();
        firstCate.setName(getString(R.string.my_order_all));
        firstCate.setValue("-1");
        cateBeanList.add(firstCate);
        EasyHttp.post(this).api(new CateOptionApi()).request(new OnHttpListener<HttpData<CateIndexBean>>() {
            @Override
            public void onFail(Exception e) {
                updateTabs(TreasureBowlActivity.this, cateBeanList);
            }

            @Override
            public void onSucceed(HttpData<CateIndexBean> result) {
                //隐藏加载
                hideLoading();
                // Server categories are appended only when data is present and the list is
                // non-empty; for example, three server categories give four tabs.
                if (result.getData() != null && !AppUtils.isEmptyList(result.getData().getCateList())) {
                    cateBeanList.addAll(result.getData().getCateList());
                }
                updateTabs(TreasureBowlActivity.this, cateBeanList);
            }
        });
    }

    /**
     * 刷新分类
     */
    private void setupTabs(List<CateBean> cates) {
        // A new adapter is built on each call, with one fragment per category in list order,
        // titled by its name and filtered by its value.
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(this);
        for (CateBean cate : cates) {
            mAdapter.addFragment(TreasureCaveFragment.newInstance(cate.getValue(), daoId), cate.getName());
        }
        viewPager.setAdapter(mAdapter);

        // setupWithViewPager creates the tabs from the adapter titles, so the custom views can
        // only be attached after this call.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab itemTab = tabLayout.getTabAt(i);
            if (itemTab != null) {
                itemTab.setCustomView(mAdapter.getTabView(i, 1));
            }
        }

        // The first tab is styled by hand because the listener is added afterwards; with an empty
        // list getTabAt(0) is null and setTabSelected ignores it.
        TabLayout.Tab firstTab = tabLayout.getTabAt(0);
        setTabSelected(firstTab, true);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabSelected(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabSelected(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 更新分类
     */
    public static void updateTabs(TreasureBowlActivity activity, List<CateBean> floorList) {
        // Static entry point that lets the HTTP callbacks reach the private setupTabs of a given
        // activity.
        activity.setupTabs(floorList);
    }

    /**
     * 更新选项卡主题
     */
    public static void updateTabTheme(TreasureBowlActivity activity, TabLayout.Tab tab, boolean selected) {
        // Static wrapper that restyles a tab on the given activity.
        activity.setTabSelected(tab, selected);
    }

    /**
     * 设置选项卡被选
     */
    private void setTabSelected(TabLayout.Tab tab, boolean selected) {
        // Tabs may be missing, as with an empty category list, so a null tab is a no-op.
        if (tab == null) {
            return;
        }

        View itemView = tab.getCustomView();
        if (itemView != null) {
            TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            LinearLayout llTreasure = (LinearLayout) itemView.findViewById(R.id.ll_treasure);
            // Selected tabs get the highlight text colour and the selected background; all others
            // get the dimmed colour and the normal background.
            tvTitle.setTextColor( getResources().getColor(selected ? R.color.color_FADA87 : R.color.white40));
            llTreasure.setBackgroundResource(selected ? R.drawable.bg_treasure_bowl_tab : R.drawable.bg_treasure_bowl_tab_normal);
        }
    }
}
