/*
 * Shows one tabbed screen of DAO goods or orders. The "fromIndex" extra picks both the title and
 * the set of pages. Value 1 gives five DaoBoughtFragment pages with first argument 0 and statuses
 * 0, 1, 2, 3 and 5. Value 2 gives the same statuses with first argument 1. Any other value gives
 * four PostedGoodsFragment pages for 0, 1, 2 and 4. initView must run before initData, because
 * initData needs fromIndex and the two views found there. Each tab uses a custom view that is
 * restyled when it is selected.
 */
package com.ixrovio.metastar.ui.activity;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixrovio.metastar.R;

import com.hjq.base.FragmentPagerAdapter;
import app.ui.fragment.DaoBoughtFragment;
import app.ui.fragment.PostedGoodsFragment;
import app.base.BaseActivity;

public class DaoIPostedActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private int fromIndex;

    /**
     * Static bridge that lets the tab listener reach the private setTabSelected.
     */
    public static void applyTabState(DaoIPostedActivity activity, TabLayout.Tab tab, boolean isSelected) {
        activity.setTabSelected(tab, isSelected);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_post_buy;
    }

    @Override
    public void initData() {
        FragmentPagerAdapter adapter = new FragmentPagerAdapter<>(this);
        // Every branch uses the same status list (0, 1, 2, 3, 5) and differs only in the first
        // argument, so the two order modes stay aligned tab for tab.
        if (this.fromIndex==1){
            adapter.addFragment(DaoBoughtFragment.newInstance(0,0), getString(R.string.my_order_all));
            adapter.addFragment(DaoBoughtFragment.newInstance(0,1), getString(R.string.my_order_paying));
            adapter.addFragment(DaoBoughtFragment.newInstance(0,2), getString(R.string.dao_bough_delivered));
            adapter.addFragment(DaoBoughtFragment.newInstance(0,3), getString(R.string.dao_bough_received));
            adapter.addFragment(DaoBoughtFragment.newInstance(0,5), getString(R.string.dao_bough_refunding));
        }else if (this.fromIndex==2){
            adapter.addFragment(DaoBoughtFragment.newInstance(1,0), getString(R.string.my_order_all));
            adapter.addFragment(DaoBoughtFragment.newInstance(1,1), getString(R.string.my_order_paying));
            adapter.addFragment(DaoBoughtFragment.newInstance(1,2), getString(R.string.dao_bough_delivered));
            adapter.addFragment(DaoBoughtFragment.newInstance(1,3), getString(R.string.dao_bough_received));
            adapter.addFragment(DaoBoughtFragment.newInstance(1,5), getString(R.string.dao_bough_refunding));
        }else {
            adapter.addFragment(PostedGoodsFragment.newInstance(0), getString(R.string.my_order_all));
            adapter.addFragment(PostedGoodsFragment.newInstance(1),  getString(R.string.dao_post_selling));
            adapter.addFragment(PostedGoodsFragment.newInstance(2),  getString(R.string.dao_post_deal_done));
            adapter.addFragment(PostedGoodsFragment.newInstance(4),  getString(R.string.dao_post_down));
        }
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // Custom views are set only after setupWithViewPager, because that call creates one tab
        // for each adapter page.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(adapter.getTabView(i));
            }
        }

        // The listener is added afterwards, so the first tab's selected look is applied here by
        // hand.
        setTabSelected(tabLayout.getTabAt(0), true);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                applyTabState(DaoIPostedActivity.this, tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                applyTabState(DaoIPostedActivity.this, tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void initView() {
        // Values 1 and 2 choose the bought and sold titles; every other value, including whatever
        // getIntExtra returns when the extra is missing, falls through to the posted title.
        this.fromIndex = getIntExtra("fromIndex");
        if (this.fromIndex==1){
            getTitleBar().setTitle(R.string.dao_bought);
        }else if (this.fromIndex==2){
            getTitleBar().setTitle(R.string.dao_sell);
        }else {
            getTitleBar().setTitle(R.string.dao_post);
        }
        tabLayout = (TabLayout)findViewById(R.id.tab_post_buy);
        viewPager = (ViewPager)findViewById(R.id.vp_post_buy);
    }

    private void setTabSelected(TabLayout.Tab tab, boolean isSelected) {
        // Does nothing for a null tab or a tab without a custom view. A custom view must contain
        // tv_title and view_line, or the lookups return null.
        if (tab == null) return;
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView tvTitle = customView.findViewById(R.id.tv_title);
            View viewLine = customView.findViewById(R.id.view_line);

            // 设置文字样式
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSelected ? 17 : 12);
            // A selected tab gets 17sp bold text in the accent colour and a visible line; an
            // unselected tab gets 12sp normal text in white30, and its line is hidden but keeps
            // its space.
            tvTitle.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
            tvTitle.setTextColor(getResources().getColor(isSelected ? R.color.color_37E0FD : R.color.white30));

            // 设置线条显示
            viewLine.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
