/*
 * Lets the user pick an AI application scenario from a paged ViewPager of category entries. The
 * entries come from the cached category options for key 11; if that list is empty, they come from
 * a network request that also rewrites the cache. Any type 6 entry is removed before display. A
 * row of dots and a title such as "current/total" follow the selected page. Tapping a scenario
 * opens AiPayDialogActivity with the scenario type, a create flag and the fromType received in the
 * intent.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.CateOptionApi;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.CateIndexBean;
import com.ixrovio.metastar.model.HttpData;

import com.hjq.base.RecyclerPagerAdapter;
import com.hjq.gson.factory.GsonFactory;
import app.ui.common.ObjectCallback;
import app.adapter.ApplicationScenarioAdapter;
import app.base.BaseActivity;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AiApplicationScenarioActivity extends BaseActivity {
    private List<ImageView> pointViews;
    private LinearLayout pointContainer;
    private ApplicationScenarioAdapter scenarioAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_application_scenario;
    }

    @Override
    public void initView() {

        // fromType defaults to 0 and is final because the anonymous callback below captures it and
        // forwards it unchanged.
        final int fromType = getInt("fromType", 0);
        pointViews = new ArrayList<>();
        ViewPager viewPager = findViewById(R.id.vp_app_scenario);
        pointContainer = findViewById(R.id.ll_point);
        scenarioAdapter = new ApplicationScenarioAdapter(this);
        scenarioAdapter.setItemCallback(new ObjectCallback() {
            @Override
            public void onObject(Object o) {
                int position = (int) o;
                CateBean cateBean = scenarioAdapter.getItem(position);
                // Type 6 entries never open the pay screen. They are also removed from the list
                // before it is shown.
                if (cateBean != null && cateBean.getType() != 6) {
                    Intent intent = new Intent(AiApplicationScenarioActivity.this, AiPayDialogActivity.class);
                    intent.putExtra("type", cateBean.getType());
                    intent.putExtra("creat", true);
                    intent.putExtra("fromType", fromType);
                    startActivity(intent);
                }
            }
        });
        viewPager.setAdapter(new RecyclerPagerAdapter(scenarioAdapter));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // pointViews is filled only by buildPointIndicators, so page changes before the
                // data arrives update nothing.
                if (!AppUtils.isEmptyList(pointViews)) {
                    for (int i = 0; i < pointViews.size(); i++) {
                        pointViews.get(i).setImageResource((i == position) ? R.drawable.bg_home_point_select : R.drawable.bg_home_point_normal);
                    }
                    if (getTitleBar() != null) {
                        // The title uses a 1-based page number. Selecting position 2 of 5 dots
                        // yields the values 3 and 5.
                        getTitleBar().setTitle(String.format(getString(R.string.ai_application_scenario), (position + 1), pointViews.size()));
                    }
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    public void initData() {
        // This reads the cached category options and takes the list for key 11. An empty result
        // falls back to the network.
        List<CateBean> cates = AppUtils.getCateList(AppUtils.getCateOptions(), 11);
        if (AppUtils.isEmptyList(cates)) {
            //get from net
            requestCateOptions();
        } else {
            scenarioAdapter.clearData();
            // Only the first type 6 entry is removed, and the removal changes the list that was
            // passed in.
            if (indexOfType6(cates) >= 0) {
                cates.remove(indexOfType6(cates));
            }
            scenarioAdapter.setData(cates);
            buildPointIndicators();
        }
    }

    /**
     * This is a linear scan that returns the first index whose type is 6, or -1 if there is none.
     */
    private int indexOfType6(List<CateBean> cates) {
        for (int i = 0; i < cates.size(); i++) {
            if (cates.get(i).getType() == 6) {
                return i;
            }
        }
        return -1;
    }

    /**
     * One dot is added per adapter item, the first marked as selected, each with a 10 px left
     * margin. The title starts at 1 of the item count.
     */
    private void buildPointIndicators() {
        if (!AppUtils.isEmptyList(scenarioAdapter.getData())) {
            for (int i = 0; i < scenarioAdapter.getData().size(); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setImageResource((i == 0) ? R.drawable.bg_home_point_select : R.drawable.bg_home_point_normal);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(10, 0, 0, 0);
                imageView.setLayoutParams(layoutParams);
                pointViews.add(imageView);
                pointContainer.addView(imageView);
            }
            if (getTitleBar() != null) {
                getTitleBar().setTitle(String.format(getString(R.string.ai_application_scenario), 1, scenarioAdapter.getData().size()));
            }
        }
    }


    @Override
    public void onRightClick(TitleBar titleBar) {
        // The title bar's right button leads to the AI market screen.
        openActivity(AiMarketActivity.class);
    }

    private void requestCateOptions() {
        EasyHttp.post(this).api(new CateOptionApi()).request(new OnHttpListener<HttpData<CateIndexBean>>() {
            @Override
            public void onSucceed(HttpData<CateIndexBean> result) {
                if (result != null && result.getData() != null) {
                    // The whole category response is stored as JSON in the mmkv_other store before
                    // its yuan_mode list is displayed.
                    MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_cateoption_data", GsonFactory.getSingletonGson().toJson(result.getData()));
                    List<CateBean> allCates = result.getData().getYuan_mode();
                    if (!AppUtils.isEmptyList(allCates)) {
                        scenarioAdapter.clearData();
                        if (indexOfType6(allCates) >= 0) {
                            allCates.remove(indexOfType6(allCates));
                        }
                        scenarioAdapter.setData(allCates);
                        buildPointIndicators();

                    }
                }
            }

            // A failed request is ignored, which leaves the pager with no pages and no dots.
            @Override
            public void onFail(Exception e) {

            }
        });
    }
}
