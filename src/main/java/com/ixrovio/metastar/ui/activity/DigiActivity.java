/*
 * Shows a row of category tabs over a pager, with one fragment per fixed category, each built for
 * the same userDomainId, and lets the user flip the list layout or open DaoNftListActivity.
 * initData builds the six categories in code and hands them to setTabLayout, which needs the views
 * and userDomainId already set in initView. A layout change is announced only as a BusBean posted
 * on the RxBus default bus; the activity keeps no reference to the fragments it creates.
 */
package com.ixrovio.metastar.ui.activity;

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

import com.hjq.base.FragmentPagerAdapter;
import app.base.BaseActivity;
import app.ui.fragment.MyTreasureCaveFragment;

import java.util.ArrayList;
import java.util.List;

//我的
public class DigiActivity extends BaseActivity {

    /**
     * Read in initView with default 0; it is passed to every tab's fragment and, when positive,
     * hides daoView.
     */
    private long userDomainId;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private ImageView changeView;  //切换列表排版
    private ImageView daoView;

    /**
     * Current layout flag, either "0" or "1"; it starts at "0", is flipped by each tap on
     * changeView and is then posted on the bus.
     */
    private String listType = "0";

    @Override
    public int getLayoutId() {
        return R.layout.activity_digi;
    }

    @Override
    public void initData() {

        getCateOption();
    }

    @Override
    public void initView() {

        userDomainId = getLong("userDomainId" , 0);

        tabLayout = (TabLayout) findViewById(R.id.tab_my_treasure);
        viewPager = (ViewPager) findViewById(R.id.vp_my_treasure);

        changeView = (ImageView) findViewById(R.id.iv_change);
        daoView = (ImageView) findViewById(R.id.iv_dao);
        // Only a positive id hides the icon; the default 0 keeps it visible and clickable.
        if(userDomainId>0){       //自己的需要显示
            daoView.setVisibility(View.GONE);
        }


        setOnClickListener(changeView,daoView);
    }

    private void getCateOption(){

        List<CateBean> list = CateList();

        setTabLayout(list);

    }


    /**
     * Builds the six tabs in display order; the first uses the localized all label with value "0",
     * the rest use fixed labels, and each value is what that tab's fragment receives.
     */
    private List<CateBean> CateList(){

        List<CateBean> list = new ArrayList<>();

        CateBean cateBean0 = new CateBean();
        cateBean0.setName(getString(R.string.my_order_all));
        cateBean0.setValue("0");
        CateBean cateBean1 = new CateBean();
        cateBean1.setName("元人");
        cateBean1.setValue("9");
        CateBean cateBean5 = new CateBean();
        cateBean5.setName("世界房产");
        cateBean5.setValue("6");
        CateBean cateBean3 = new CateBean();
        cateBean3.setName("世界皮肤");
        cateBean3.setValue("5");
        CateBean cateBean2 = new CateBean();
        cateBean2.setName("材料");
        cateBean2.setValue("4");
        CateBean cateBean4 = new CateBean();
        cateBean4.setName("NODE");
        cateBean4.setValue("8");

        list.add(cateBean0);
        list.add(cateBean1);
        list.add(cateBean5);
        list.add(cateBean3);
        list.add(cateBean2);
        list.add(cateBean4);

        return list;
    }

    private void setTabLayout(List<CateBean> list){


        FragmentPagerAdapter fragmentPagerHelper = new FragmentPagerAdapter(this);
        // One fragment per category in list order, so tab i shows the fragment built from list
        // item i.
        for (final CateBean cate:list) {
            fragmentPagerHelper.addFragment(MyTreasureCaveFragment.newInstanceForUser(cate.getValue(),userDomainId),cate.getName());
        }
        viewPager.setAdapter(fragmentPagerHelper);
        tabLayout.setupWithViewPager(viewPager);


        // Custom tab views replace the default ones; setTabSelected expects a view with tv_title
        // and ll_treasure and ignores a tab without a custom view.
        int count = tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab1 = tabLayout.getTabAt(i);
            if(tab1 != null) tab1.setCustomView(fragmentPagerHelper.getTabView(i, 0));
        }

        // The listener below is registered only after setup, so the first tab's selected look is
        // applied here by hand.
        setTabSelected(tabLayout.getTabAt(0),true);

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


    private void setTabSelected(TabLayout.Tab tab, boolean select){

        // A null tab or one without a custom view is left unchanged.
        if(tab == null) return;
        View view = tab.getCustomView();
        if(view == null) return;
        TextView tv_name = view.findViewById(R.id.tv_title);

        LinearLayout ll_treasure = view.findViewById(R.id.ll_treasure);

        tv_name.setTextColor(getResources().getColor(select ? R.color.color_37E0FD : R.color.color_AAA9AD));
        ll_treasure.setBackgroundResource(select ? R.drawable.bg_treasure_tab : R.drawable.bg_treasure_tab_normal);
    }


    @Override
    public void onClick(View v) {
        if(v == changeView){        //切换列表排版

            // Example: from "0" a tap gives "1" and icon_list2, and a second tap returns to "0"
            // and icon_list1.
            listType = "0".equals(listType) ? "1" : "0";
            changeView.setImageResource("1".equals(listType) ? R.mipmap.icon_list2 : R.mipmap.icon_list1);

            // The new flag travels as the content of a BusBean of type 7 posted on the RxBus
            // default bus.
            BusBean busBean = new BusBean();
            busBean.setType(7);
            busBean.setContent(listType);
            RxBus.getDefault().post(busBean);
        }else if(v == daoView){

            startActivity(DaoNftListActivity.class);
        }
    }
}
