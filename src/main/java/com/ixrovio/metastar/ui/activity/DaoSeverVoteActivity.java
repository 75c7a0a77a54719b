/*
 * Shows a DAO's votes under three tabs and lets the user start a new vote from a dialog. initView
 * reads the DAO id from the extras and finds the views. initData builds the three categories and
 * hands them to setupTabs, which uses the views from initView and so must run after it. setupTabs
 * gives each category its own DaoVoteListFragment and styles the tabs through styleTab. When a
 * result with request code 1917 comes back OK, a BusBean of type 9 is posted on the default RxBus.
 */
package com.ixrovio.metastar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.annotation.Nullable;

import com.blankj.rxbus.RxBus;
import com.google.android.material.tabs.TabLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.CateBean;

import com.hjq.base.FragmentPagerAdapter;
import app.base.BaseActivity;
import app.ui.dialog.DaoAddDialogs;
import app.ui.fragment.DaoVoteListFragment;

import java.util.ArrayList;
import java.util.List;

public class DaoSeverVoteActivity extends BaseActivity {


    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ShapeLinearLayout initiatLayout;
    /**
     * Read from the "daoId" extra in initView; every list fragment and the add dialog receive it.
     */
    private long                   daoId;

    /**
     * Static wrapper so the anonymous tab listener can reach the private styleTab.
     */
    public static void updateTabState(DaoSeverVoteActivity activity, TabLayout.Tab tab, boolean selected) {
        activity.styleTab(tab, selected);
    }


    /**
     * 初始化标签页
     */
    private void setupTabs(List<CateBean> cates) {
        // Each category becomes one page, in list order, so the list order is also the tab order.
        FragmentPagerAdapter fragmentPagerHelper = new FragmentPagerAdapter<>(this);
        for (CateBean bean : cates) {
            // The fragment gets the DAO id and the category value ("0", "1" or "2"), and the tab
            // title is the category name.
            fragmentPagerHelper.addFragment(DaoVoteListFragment.newInstance(daoId, bean.getValue()), bean.getName());
        }
        // 设置Adapter
        viewPager.setAdapter(fragmentPagerHelper);
        // 绑定ViewPager
        tabLayout.setupWithViewPager(viewPager);
        // 运行期间动态更改标签布局
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // 获取对应下标的标签项
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Tabs exist only after setupWithViewPager builds them from the adapter, so custom
            // views are set afterwards. A null tab is skipped and keeps the default look.
            if (tab != null) {
                tab.setCustomView(fragmentPagerHelper.getTabView(i));
            }
        }
        // Tab 进行选中操作
        styleTab(tabLayout.getTabAt(0), true);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabState(DaoSeverVoteActivity.this, tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabState(DaoSeverVoteActivity.this, tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * A selected tab gets color_37E0FD, 19sp bold text and a visible underline. An unselected one
     * gets white30, 14sp normal text and an INVISIBLE line, which still takes space so the tab
     * height stays the same. The custom view must contain tv_title and view_line; a tab with no
     * custom view is left as it is.
     */
    private void styleTab(TabLayout.Tab tab, boolean selected) {
        if (tab == null) {
            return;
        }
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView tvTitle = customView.findViewById(R.id.tv_title);
            View view = customView.findViewById(R.id.view_line);
            tvTitle.setTextColor(getResources().getColor(selected ? R.color.color_37E0FD : R.color.white30));
            view.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            tvTitle.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, selected ? 19 : 14);
            tvTitle.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);

        }
    }

    @Override
    public void initData() {
        // Three fixed categories whose values "0", "1" and "2" are passed to the fragments as the
        // category filter.
        List<CateBean> data = new ArrayList<>();
        CateBean cateBean = new CateBean();
        cateBean.setName(getString(R.string.my_order_all));
        cateBean.setValue("0");
        data.add(cateBean);
        cateBean = new CateBean();
        cateBean.setName(getString(R.string.sever_vote_participated));
        cateBean.setValue("1");
        data.add(cateBean);
        cateBean = new CateBean();
        cateBean.setName(getString(R.string.sever_vote_initiated));
        cateBean.setValue("2");
        data.add(cateBean);
        setupTabs(data);
    }

    @Override
    public void initView() {
        // Read here because setupTabs and onClick both use it.
        daoId = getLong("daoId");
        tabLayout = findViewById(R.id.tab_vote);
        viewPager = findViewById(R.id.vp_vote);
        initiatLayout = findViewById(R.id.sll_vote_initiat);
        setOnClickListener(initiatLayout);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_sever_vote;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code with RESULT_OK triggers the broadcast; any other result is
        // ignored.
        if (requestCode == 1917 && resultCode == Activity.RESULT_OK) {
            BusBean busBean = new BusBean();
            busBean.setType(9);
            RxBus.getDefault().post(busBean);
        }
    }

    @Override
    public void onClick(View view) {
        // Opens the add dialog with this DAO already selected.
        if (view == initiatLayout) {
            new DaoAddDialogs.DaoAddDialog(this)
                    .setSelectedId(daoId)
                    .show();
        }
    }
}
