/*
 * Shows the user's orders on four ViewPager pages, each an OrderListFragment built with a status
 * value (-1, 0, 1 or 2) and titled "all", "paying", "payed" and "pay cancel", with a TabLayout
 * linked to the pager. initData relies on tabLayout and viewPager having been found in initView.
 * Each tab gets a custom view from the adapter, and the tab selection listener keeps the selected
 * title at 17sp bold white and the others at 13sp normal in white80.
 */
package com.ixrovio.metastar.ui.activity;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixrovio.metastar.R;

import app.base.BaseActivity;
import app.ui.fragment.OrderListFragment;
import com.hjq.base.FragmentPagerAdapter;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Restyles only the tv_title inside a tab's custom view. A null tab, or one with no custom
     * view, is left unchanged.
     */
    private void updateTabStyle(TabLayout.Tab tab, boolean selected) {
        if (tab == null) return;
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView tvTitle = customView.findViewById(R.id.tv_title);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 17 : 13); // 明确指定单位为SP
            tvTitle.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            tvTitle.setTextColor(getResources().getColor(selected ? R.color.white : R.color.white80));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    public void initView() {
        this.tabLayout = findViewById(R.id.tab_my_order);
        this.viewPager = findViewById(R.id.vp_my_order);
    }

    @Override
    public void initData() {
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter<>(this);
        pagerAdapter.addFragment(OrderListFragment.newInstance(-1L), getString(R.string.my_order_all));
        pagerAdapter.addFragment(OrderListFragment.newInstance(0L), getString(R.string.my_order_paying));
        pagerAdapter.addFragment(OrderListFragment.newInstance(1L), getString(R.string.my_order_payed));
        pagerAdapter.addFragment(OrderListFragment.newInstance(2L), getString(R.string.my_order_pay_cancel));
        this.viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's titles, so custom views must be
        // attached after this call or they would be discarded.
        this.tabLayout.setupWithViewPager(this.viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(pagerAdapter.getTabView(i));
            }
        }
        // The first tab is already selected before the listener is added, and adding a listener
        // does not report the current selection, so it is styled by hand here.
        updateTabStyle(tabLayout.getTabAt(0), true);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
