/*
 * Hosts a DaoNftManagerFragment for one DAO and launches minting from the title bar. initView
 * reads daoId, and initData places a fragment for type "1" in fl_content. The right title-bar
 * click opens DaoMintActivity with request code 1208; an OK result posts a BusBean of type 42 on
 * RxBus so subscribers can react. setupTabs builds a tab pager of fragments from CateBean entries,
 * with custom tab views restyled by updateTabStyle on selection changes.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.blankj.rxbus.RxBus;
import com.google.android.material.tabs.TabLayout;
import com.hjq.bar.TitleBar;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.CateBean;

import com.hjq.base.FragmentPagerAdapter;
import app.base.BaseActivity;
import app.ui.fragment.DaoNftManagerFragment;

import java.util.List;

public class DaoNftManagerActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Read from the "daoId" extra and passed to every fragment and to the mint screen.
     */
    private long daoId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_nft_manager;
    }

    @Override
    public void initView() {
        daoId = getLong("daoId");
        tabLayout = findViewById(R.id.tab_dao_nft_manager);
        viewPager = findViewById(R.id.vp_dao_nft_manager);
    }

    @Override
    public void initData() {
        // "1" is the same kind of type value that setupTabs takes from CateBean.getValue().
        showFragment(DaoNftManagerFragment.newInstance("1", daoId), R.id.fl_content, "dao_manager_nft");
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        Intent intent = new Intent(this, DaoMintActivity.class);
        intent.putExtra("daoId", daoId);
        // 1208 must match the check in onActivityResult.
        startActivityForResult(intent, 1208);
    }

    private void setupTabs(List<CateBean> tags) {
        FragmentPagerAdapter adapter = new FragmentPagerAdapter<>(this);
        for (CateBean tag : tags) {
            // One fragment per CateBean, built from its value and daoId and titled with its name.
            adapter.addFragment(DaoNftManagerFragment.newInstance(tag.getValue(), daoId), tag.getName());
        }
        viewPager.setAdapter(adapter);

        //Iterate over the tabs and set the custom view for each tab
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(adapter.getTabView(i, 0));
            }
        }

        // Tab 0 is styled by hand because the listener is added afterwards and does not fire for
        // the tab already selected.
        updateTabStyle(tabLayout.getTabAt(0), true);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab,true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab,false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void updateTabStyle(TabLayout.Tab tab, boolean selected) {
        // getTabAt returns null when there are no tabs, e.g. an empty tag list.
        if(tab == null){
            return;
        }

        View tabView = tab.getCustomView();
        if (tabView != null) {
            TextView title = tabView.findViewById(R.id.tv_title);
            LinearLayout line = tabView.findViewById(R.id.ll_treasure);
            title.setTextColor(getResources().getColor(selected ?R.color.color_37E0FD : R.color.color_AAA9AD));
            line.setBackgroundResource(selected ? R.drawable.bg_treasure_tab : R.drawable.bg_treasure_tab_normal);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result posts the event; a cancelled mint posts nothing.
        if (requestCode == 1208 && resultCode == RESULT_OK) {
            BusBean busBean = new BusBean();
            busBean.setType(42);
            RxBus.getDefault().post(busBean);
        }
    }
}
