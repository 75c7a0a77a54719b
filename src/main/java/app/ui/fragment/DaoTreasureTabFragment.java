/*
 * Hosts a tabbed pager of treasure lists, one MyTreasureCaveFragment per fixed category value,
 * scoped by an optional user domain id. initView reads userDomainId, defaulting to 0, and hides
 * the DAO button when it is positive; initData builds six categories and binds them to the
 * ViewPager and TabLayout. The switch icon toggles listMode between "0" and "1" and posts it on
 * RxBus as a type-7 BusBean for any subscribers. Selecting or unselecting a tab restyles its
 * custom view's title color and background.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.rxbus.RxBus;
import com.google.android.material.tabs.TabLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.ui.activity.DaoNftListActivity;
import com.ixrovio.metastar.ui.activity.MainActivity;

import app.base.BaseFragment;

import com.hjq.base.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DaoTreasureTabFragment extends BaseFragment<MainActivity> {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Current display mode, "0" or "1"; starts at "0" and is the value carried by each bus
     * message.
     */
    private String listMode = "0";
    private ImageView changeIcon;
    private ImageView daoIcon;
    /**
     * Zero when the argument is missing; a positive id hides the DAO entry, and the value is
     * passed to every category page.
     */
    private long userDomainId;
    public static DaoTreasureTabFragment newInstance(long userDomainId) {
        DaoTreasureTabFragment fragment = new DaoTreasureTabFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("userDomainId", userDomainId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_nft;
    }

    @Override
    public void initView() {
        userDomainId = getLong("userDomainId",0);
        tabLayout = findViewById(R.id.tab_my_treasure);
        viewPager = findViewById(R.id.vp_my_treasure);
        changeIcon = findViewById(R.id.iv_change);
        daoIcon = findViewById(R.id.iv_dao);
        // Only positive ids hide the button; zero or negative values leave it visible.
        if(userDomainId > 0){
            daoIcon.setVisibility(View.GONE);
        }
        setOnClickListener(changeIcon, daoIcon);
    }

    @Override
    public void onClick(View v) {
        if(v == changeIcon){
            // Flips the mode: "0" becomes "1" and anything else becomes "0"; the icon then shows
            // icon_list2 for mode "1" and icon_list1 otherwise.
            listMode = "0".equals(listMode)? "1" :"0";
            changeIcon.setImageResource("1".equals(listMode)?R.mipmap.icon_list2:R.mipmap.icon_list1);
            BusBean msg = new BusBean();
            // Subscribers receive type 7 with the new mode as the code, once per toggle.
            msg.setType(7);
            msg.setCode(listMode);
            RxBus.getDefault().post(msg);
        }else if(v == daoIcon){
            startActivity(DaoNftListActivity.class);
        }
    }

    @Override
    public void initData() {
        buildCategories();
    }

    /**
     * Builds the fixed category list in tab order; each value is passed to the page created for
     * it, with "0" used for the all-items tab.
     */
    private void buildCategories() {
        List<CateBean> cates = new ArrayList<>();
        CateBean all = new CateBean();
        all.setName(getString(R.string.my_order_all));
        all.setValue("0");
        CateBean virtual = new CateBean();
        virtual.setName("元人");
        virtual.setValue("9");
        CateBean house = new CateBean();
        house.setName("世界房产");
        house.setValue("6");
        CateBean skin = new CateBean();
        skin.setName("世界皮肤");
        skin.setValue("5");
        CateBean hole = new CateBean();
        hole.setName("材料");
        hole.setValue("4");
        CateBean node = new CateBean();
        node.setName("NODE");
        node.setValue("8");
        cates.add(all);
        cates.add(virtual);
        cates.add(house);
        cates.add(skin);
        cates.add(hole);
        cates.add(node);
        setupTabs(cates);
    }

    private void setupTabs(List<CateBean> cates) {
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter<>(this);
        for (CateBean item : cates) {
            // Each page gets its category value and the same userDomainId, and the category name
            // becomes the tab title.
            pagerAdapter.addFragment( MyTreasureCaveFragment.newInstanceForUser(item.getValue(),userDomainId), item.getName());
        }
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager creates the tabs, so custom views can only be attached after it; each
        // starts from pagerAdapter.getTabView(i, 0).
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(pagerAdapter.getTabView(i, 0));
            }
        }
        // The first tab is styled as selected by hand because the listener is added afterwards and
        // is not called for the selection that already exists.
        updateTabStyle(tabLayout.getTabAt(0), true);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }
        });
    }

    private void updateTabStyle(TabLayout.Tab tab, boolean isSelected) {
        // A null tab is ignored, as is a tab without a custom view.
        if (tab == null) {
            return;
        }
        View tabView = tab.getCustomView();
        if (tabView != null) {
            TextView tvTitle = tabView.findViewById(R.id.tv_title);
            LinearLayout tabLayout = (LinearLayout) tabView.findViewById(R.id.ll_treasure);
            // Title color and background change together, so the selected and unselected callbacks
            // keep exactly one tab highlighted.
            tvTitle.setTextColor(getResources().getColor(isSelected ? R.color.color_37E0FD : com.hjq.base.R.color.color_AAA9AD));
            tabLayout.setBackgroundResource(isSelected ? com.hjq.base.R.drawable.bg_treasure_tab : R.drawable.bg_treasure_tab_normal);
        }
    }

}
