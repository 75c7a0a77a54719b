/*
 * Shows digital-asset categories as tabs over a pager of DigiSelectFragment pages, and passes
 * search results back to its caller. initData first tries the categories AppUtils derives from
 * cached options; only when that list is empty does it request them from CateOptionApi, store the
 * response as JSON in the mmkv_other MMKV store, and build tabs from digit_assets_type. showType,
 * read in initView, is forwarded to each fragment and to DigiSearchActivity. A non-empty list
 * returned by that search becomes this activity's own result before it finishes.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.CateOptionApi;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.CateIndexBean;
import com.ixrovio.metastar.model.HttpData;

import com.hjq.base.FragmentPagerAdapter;
import com.hjq.gson.factory.GsonFactory;
import app.base.BaseActivity;
import app.ui.fragment.DigiSelectFragment;
import app.util.AppUtils;
import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.util.List;

public class    DigiNewActivity extends BaseActivity {

    /**
     * Read in initView with default 0 and passed unchanged to every fragment and to the search
     * screen.
     */
    private int showType;

    private ViewPager viewPager;
    private TabLayout tabLayout;

    private ImageView searchIcon; //搜索
    private ImageView sortIcon; // 筛选

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_digi;
    }

    @Override
    public void initData() {
        // The number 21 is handed to AppUtils as given; an empty result falls back to the network
        // request.
        List<CateBean> cateList = AppUtils.getCateList(AppUtils.getCateOptions(), 21);
        if(AppUtils.isEmptyList(cateList)){
            getCateOption();
        }else {
            setTabLayout(cateList);
        }
    }

    @Override
    public void initView() {
        showType = getInt("showType",0);

        tabLayout = (TabLayout) findViewById(R.id.tab_digi_new);
        searchIcon = (ImageView) findViewById(R.id.iv_search);
        sortIcon  = (ImageView) findViewById(R.id.iv_sort);
        viewPager = (ViewPager) findViewById(R.id.vp_digi_new);



        setOnClickListener(searchIcon,sortIcon);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1515 is the request code used in onClick, so only results from DigiSearchActivity reach
        // this branch.
        if(requestCode == 1515 && resultCode == RESULT_OK){  //搜索nft

            // Missing data or an empty list leaves this screen open; a non-empty list is forwarded
            // under the same "list" key with RESULT_OK and the activity closes.
            if (data != null) {
                List<CateBean> cateBeans = (List<CateBean>) data.getSerializableExtra("list");

                if (!AppUtils.isEmptyList(cateBeans)) {

                    Intent intent = new Intent();
                    intent.putExtra("list", (Serializable) cateBeans);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        }

    }

    private void getCateOption(){

        // The dialog is hidden on both success and failure; on failure no tabs are built and the
        // pager stays empty.
        showDialog();
        EasyHttp.post(this)
                .api(new CateOptionApi())
                .request(new OnHttpListener<HttpData<CateIndexBean>>() {
                    @Override
                    public void onSucceed(HttpData<CateIndexBean> result) {
                        hideDialog();
                        // A response without data stops here, so nothing is cached and no tabs are
                        // built.
                        if(result.getData() == null) return;  //分类信息
                        MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_cateoption_data", GsonFactory.getSingletonGson().toJson(result.getData()));

                        CateIndexBean cateIndexBean = result.getData(); //分类信息

                        // Tabs are built only when digit_assets_type holds at least one entry;
                        // otherwise the response is cached but the pager stays empty.
                        if(!AppUtils.isEmptyList(cateIndexBean.getDigit_assets_type())){
                            setTabLayout(cateIndexBean.getDigit_assets_type());
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                    }
                });
    }



    private void setTabLayout(List<CateBean> list){


        FragmentPagerAdapter fragmentPagerHelper = new FragmentPagerAdapter<>(this);
        for (final CateBean cate:list) {
            // Categories whose value AppUtils reports as empty get no page, so tab positions
            // follow only the kept categories; for example, five categories with one empty value
            // give four tabs.
            if(!AppUtils.isEmptyString(cate.getValue())){
                fragmentPagerHelper.addFragment(DigiSelectFragment.newInstance(cate.getValue(),showType),cate.getName());
            }
        }
        viewPager.setAdapter(fragmentPagerHelper);
        tabLayout.setupWithViewPager(viewPager);


        int count = tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab1 = tabLayout.getTabAt(i);
            // Each tab gets the custom view that setTabSelected styles; a tab without one is
            // skipped there.
            if(tab1 != null) tab1.setCustomView(fragmentPagerHelper.getTabView(i, 0));
        }

        // The selection listener is added only afterwards, so the first tab is styled as selected
        // by hand.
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

        if(tab == null) return;
        View view = tab.getCustomView();
        if(view == null) return;
        TextView tv_name = view.findViewById(R.id.tv_title);

        LinearLayout ll_treasure = view.findViewById(R.id.ll_treasure);

        // Selected tabs get color_37E0FD text on bg_treasure_tab; unselected ones get color_AAA9AD
        // on bg_treasure_tab_normal.
        tv_name.setTextColor(ContextCompat.getColor(this, select ? R.color.color_37E0FD : R.color.color_AAA9AD));
        ll_treasure.setBackgroundResource(select ? R.drawable.bg_treasure_tab : R.drawable.bg_treasure_tab_normal);
    }


    @Override
    public void onClick(View v) {

        // Only the search icon is handled here; its result returns through onActivityResult under
        // request code 1515.
        if(v == searchIcon){    //搜索数字资产
            Intent intent = new Intent(this, DigiSearchActivity.class);
            intent.putExtra("showType",showType);
            startActivityForResult(intent,1515);

        }
    }
}
