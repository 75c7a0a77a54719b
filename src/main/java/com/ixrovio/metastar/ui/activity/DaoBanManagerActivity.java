/*
 * Shows two swipeable tabs of DaoMuteMemberFragment for one DAO, whose id is read from the "daoId"
 * extra. Both pages share that id and differ only in the type value passed to the fragment, 3 for
 * the first tab and 2 for the second. setupTabs uses daoId, so initView must run before initData.
 * Each tab gets a custom view from the adapter, and updateTabView restyles it whenever selection
 * changes.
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
import app.base.BaseActivity;
import app.ui.fragment.DaoMuteMemberFragment;

public class DaoBanManagerActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Read once in initView and passed to both fragments.
     */
    private long daoId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_ban_manager;
    }

    @Override
    public void initView() {
        daoId = getLong("daoId");
        tabLayout = (TabLayout) findViewById(R.id.tab_ban_manager);
        viewPager = (ViewPager) findViewById(R.id.vp_ban_manager);
    }

    @Override
    public void initData() {
        setupTabs();
    }

    private void setupTabs() {
        FragmentPagerAdapter adapter = new FragmentPagerAdapter<>(this);
        // Tab order matters: position 0 gets type 3 and position 1 gets type 2.
        adapter.addFragment(DaoMuteMemberFragment.newInstance(daoId, 3), getString(R.string.identity_group_prohibited_list));
        adapter.addFragment(DaoMuteMemberFragment.newInstance(daoId, 2), getString(R.string.identity_group_prohibition_list));

        viewPager.setAdapter(adapter);
        // Tabs are rebuilt from the adapter here, so custom views can only be attached after this
        // call.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(adapter.getTabView(i));
            }
        }

        // The selection listener is added after the first tab is already selected, so that tab
        // would never get its selected style unless it is set here by hand.
        updateTabView(tabLayout.getTabAt(0), true);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabView(tab, false);
            }
        });
        // Keeps the first page showing, matching the tab styled as selected above.
        viewPager.setCurrentItem(0);
    }

    /**
     * A selected tab gets cyan text, 19sp bold and a visible underline; an unselected tab gets
     * 14sp normal text. INVISIBLE keeps the underline's space, so the tab height does not change.
     */
    private void updateTabView(TabLayout.Tab tab, boolean selected) {
        if (tab == null) return;
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView title = customView.findViewById(R.id.tv_title);
            View line = customView.findViewById(R.id.view_line);
            title.setTextColor(getResources().getColor(selected ? R.color.color_37E0FD : R.color.white30));
            line.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 19 : 14);
            title.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
