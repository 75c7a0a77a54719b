/*
 * Hosts a tab strip with one CastPackageFragment per category, plus sort, search and filter
 * buttons whose chosen indexes are posted over RxBus. initView reads a user domain id and an open
 * flag from the arguments. initData builds the category list, starting with a fixed all entry of
 * value 0 and followed by cached options or, if none are cached, options fetched from the server.
 * It then hands the list to setupTabs, which fills the pager, gives each tab a custom view and
 * restyles tabs as the selection changes. When the open flag is false, a lock overlay is shown and
 * no tabs are built.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.rxbus.RxBus;
import com.google.android.material.tabs.TabLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.CateOptionApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.CateIndexBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.ui.activity.MainActivity;
import com.ixrovio.metastar.ui.activity.YDataSearchCastActivity;

import app.base.BaseFragment;
import app.ui.common.IndexCallback;
import app.ui.popup.FilterPopup;
import app.ui.popup.SortPopup;
import app.util.AppUtils;

import com.hjq.base.FragmentPagerAdapter;
import com.hjq.gson.factory.GsonFactory;

import java.util.ArrayList;
import java.util.List;

public class YDataCastTopFragment extends BaseFragment<MainActivity> {

    private ImageView sortIcon, searchIcon, filterIcon;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private long userDomainId;
    /**
     * Hold the last chosen sort and filter positions, starting at 0. They preselect the popups
     * each time they reopen.
     */
    private int sortIndex = 0;
    private int filterIndex = 0;
    private boolean isOpenDataCase;

    public static YDataCastTopFragment newInstance(long userDomainId, boolean isOpenDataCase){
        YDataCastTopFragment fragment = new YDataCastTopFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("userDomainId", userDomainId);
        bundle.putBoolean("isOpenDataCase", isOpenDataCase);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ydata_casttop;
    }

    @Override
    public void initView() {
        // Missing arguments fall back to a domain id of 0 and an open flag of true.
        userDomainId = getLong("userDomainId", 0);
        isOpenDataCase = getBoolean("isOpenDataCase", true);
        tabLayout = findViewById(R.id.tab_ydata_cast);
        searchIcon = findViewById(R.id.iv_search);
        sortIcon = findViewById(R.id.iv_sort);
        viewPager = findViewById(R.id.vp_ydata_cast);
        filterIcon = findViewById(R.id.iv_shaixuan);
        RelativeLayout lockRl = findViewById(R.id.rl_lock);

        // A positive domain id hides the sort, search and filter buttons. The same id is also
        // passed to every tab's fragment.
        if(userDomainId > 0){
            sortIcon.setVisibility(View.GONE);
            searchIcon.setVisibility(View.GONE);
            filterIcon.setVisibility(View.GONE);
        }

        // The lock overlay is shown exactly when the open flag is false.
        lockRl.setVisibility(isOpenDataCase ? View.GONE : View.VISIBLE);

        setOnClickListener(sortIcon, searchIcon, filterIcon);
    }

    @Override
    public void onClick(View view) {
        // The sort choice is stored and posted as a BusBean of type 34 carrying the index. The
        // popup opens with the previous choice preselected.
        if(view == sortIcon){
            SortPopup sortPopup = new SortPopup(getAttachActivity());
            sortPopup.setListener(new IndexCallback() {
                @Override
                public void onIndex(int index) {
                    sortIndex = index;
                    BusBean busBean = new BusBean();
                    busBean.setType(34);
                    busBean.setMsg(sortIndex);
                    RxBus.getDefault().post(busBean);
                }
            });
            sortPopup.setSortMode(sortIndex);
            sortPopup.toggle(view);
        }
        else if(view == searchIcon)
            startActivity(YDataSearchCastActivity.class);
        else if(view == filterIcon){
            // The filter button works the same way as sort but posts event type 36.
            FilterPopup filterPopup = new FilterPopup(getAttachActivity());
            filterPopup.setListener(new IndexCallback() {
                @Override
                public void onIndex(int index) {
                    filterIndex = index;
                    BusBean busBean = new BusBean();
                    busBean.setType(36);
                    busBean.setMsg(filterIndex);
                    RxBus.getDefault().post(busBean);
                }
            });
            filterPopup.setSelectedIndex(filterIndex);
            filterPopup.toggle(view);
        }
    }

    @Override
    public void initData() {
        // Without the open flag no categories are loaded, and the pager never gets an adapter.
        if(!isOpenDataCase)
            return;
        List<CateBean> tmpList = new ArrayList<>();
        CateBean cateBean = new CateBean();
        cateBean.setName(getString(R.string.my_order_all));
        cateBean.setValue("0");
        tmpList.add(cateBean);
        // The all entry stays first whether the rest come from AppUtils' stored options or from
        // the server.
        List<CateBean> cateList = AppUtils.getCateList(AppUtils.getCateOptions(), 10);
        // fall back to the server when no cached categories are available
        if(AppUtils.isEmptyList(cateList))
            loadCateOptions(tmpList);
        else {
            tmpList.addAll(cateList);
            setupTabs(tmpList);
        }
    }

    /**
     * Receives the list that already holds the all entry and appends the server's
     * user_data_cast_type entries to it. A failed request or a missing body still builds tabs from
     * what the list holds, so the all entry always reaches setupTabs.
     */
    private void loadCateOptions(List<CateBean> cateList){
        EasyHttp.post(this).api(new CateOptionApi()).request(new OnHttpListener<HttpData<CateIndexBean>>() {
            @Override
            public void onFail(Exception e) {
                setupTabs(cateList);
            }

            @Override
            public void onSucceed(HttpData<CateIndexBean> data) {
                if(data != null && data.getData() != null) {
                    MMKV mmkvOther = MMKV.mmkvWithID("mmkv_other");
                    // The whole response is stored as JSON in the mmkv_other store, even when it
                    // carries no categories.
                    mmkvOther.encode("mmkv_other_cateoption_data", GsonFactory.getSingletonGson().toJson(data.getData()));
                    if(!AppUtils.isEmptyList(data.getData().getUser_data_cast_type()))
                        cateList.addAll(data.getData().getUser_data_cast_type());
                }
                setupTabs(cateList);
            }
        });
    }

    private void setupTabs(List<CateBean> list){
        FragmentPagerAdapter pagerHelper = new FragmentPagerAdapter<>(this);
        for(CateBean item : list){
            // Entries with an empty value get no tab, so tab positions count only the entries that
            // are kept.
            if(AppUtils.isEmptyString(item.getValue()))
                continue;
            pagerHelper.addFragment(CastPackageFragment.newInstance(item.getValue(), userDomainId), item.getName());
        }
        viewPager.setAdapter(pagerHelper);
        tabLayout.setupWithViewPager(viewPager);
        // Custom views are set after setupWithViewPager because that call creates the tabs.
        // updateTabStyle relies on these views and does nothing for a tab without one.
        for(int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if(tab != null)
                tab.setCustomView(pagerHelper.getTabView(i, 0));
        }
        // The first tab is styled as selected here because adding a listener does not report the
        // tab that is already selected.
        updateTabStyle(tabLayout.getTabAt(0), true);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) { updateTabStyle(tab, true); }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { updateTabStyle(tab, false); }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
    }

    /**
     * A selected tab gets the color_37E0FD title and the bg_treasure_tab background, and an
     * unselected one gets color_AAA9AD and bg_treasure_tab_normal. The custom view must contain
     * tv_title and ll_treasure.
     */
    private void updateTabStyle(TabLayout.Tab tab, boolean isSelected){
        if(tab == null)
            return;
        View tabView = tab.getCustomView();
        if(tabView == null)
            return;
        TextView titleTv = tabView.findViewById(R.id.tv_title);
        LinearLayout treasureLl = tabView.findViewById(R.id.ll_treasure);
        titleTv.setTextColor(getResources().getColor(isSelected ? R.color.color_37E0FD : com.hjq.base.R.color.color_AAA9AD));
        treasureLl.setBackgroundResource(isSelected ? com.hjq.base.R.drawable.bg_treasure_tab : R.drawable.bg_treasure_tab_normal);
    }
}
