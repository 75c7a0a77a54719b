/*
 * Shows the user's treasure items on ViewPager tabs, one tab per category, with the layout variant
 * chosen by the "type" extra. Type 0 shows the express cabinet button. Type 3 also reads an "id"
 * and passes it to every page. Types 3, 4 and 6 hide the search bar. The category list starts with
 * a local "all" entry and gets the server's pattern types added; the tabs are built once that
 * request ends, whether it succeeds or fails. Search keywords are not handed to the pages
 * directly: they are posted on RxBus as BusBean type 6.
 */
package com.ixrovio.metastar.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.rxbus.RxBus;
import com.google.android.material.tabs.TabLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.CateOptionApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.CateIndexBean;
import com.ixrovio.metastar.model.HttpData;

import app.base.BaseActivity;
import app.ui.fragment.MyTreasureCaveListFragment;
import app.util.AppUtils;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的宝藏洞
 */

public class MyTreasureCaveActivity extends BaseActivity {
    private int type;
    private long itemId;
    private EditText searchEdit;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView backButton;
    private ImageView deleteButton;
    private TextView expressCabinetButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_treasure_cave;
    }

    @Override
    public void initView() {
        // Defaults to 0 when the extra is absent, which gives the variant with the express cabinet
        // button.
        type = getInt("type", 0);
        if (type == 3) {
            // Only read for type 3. For any other type itemId stays 0 and is never passed on.
            itemId = getLong("id");
        }
        backButton = findViewById(R.id.iv_back);
        expressCabinetButton = findViewById(R.id.tv_express_cabinet);
        expressCabinetButton.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        deleteButton = findViewById(R.id.iv_delete);
        searchEdit = findViewById(R.id.et_search);

        tabLayout = findViewById(R.id.tab_my_treasure);
        viewPager = findViewById(R.id.vp_my_treasure);
        // The search container is held only so that it can be hidden for types 3, 4 and 6.
        LinearLayout llRoot = (ShapeLinearLayout) findViewById(R.id.sll_search);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action is consumed. It returns true even when the keyword is
                // empty and only a toast is shown. Other actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchKeyword = searchEdit.getText().toString();
                    if (AppUtils.isEmptyString(searchKeyword)) {
                        ToastUtils.show(getString(R.string.treasure_cave_keyword_search));
                    } else {
                        hideKeyboard(searchEdit);
                        postSearchKeyword(searchKeyword);
                    }
                    return true;
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while there is text. Whenever the text becomes
                // empty, by typing it away or through the clear button's setText(""), an empty
                // keyword is posted.
                deleteButton.setVisibility(AppUtils.isEmptyString(s.toString()) ? View.GONE : View.VISIBLE);
                if (AppUtils.isEmptyString(s.toString())) {
                    postSearchKeyword("");
                }
            }
        });
        if (type == 3 || type == 4 || type ==6) {
            llRoot.setVisibility(View.GONE);
        }
        setOnClickListener(backButton, expressCabinetButton, deleteButton);
    }

    /**
     * The selected tab gets the color_37E0FD title and the bg_treasure_tab background, while the
     * others get color_AAA9AD and bg_treasure_tab_normal. Tabs without a custom view are skipped.
     */
    private void updateTabStyle(TabLayout.Tab tab, boolean selected) {
        if (tab == null) return;
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView tvTitle = customView.findViewById(R.id.tv_title);
            LinearLayout llTreasure = customView.findViewById(R.id.ll_treasure);
            tvTitle.setTextColor(getResources().getColor(selected ? R.color.color_37E0FD : R.color.color_AAA9AD));
            llTreasure.setBackgroundResource(selected ? R.drawable.bg_treasure_tab : R.drawable.bg_treasure_tab_normal);
        }
    }

    @Override
    public void initData() {
        loadCategories();
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity. All three were registered together by setOnClickListener
        // in initView.
        if (view == backButton) {
            finish();
        } else if (view == deleteButton) {
            deleteButton.setVisibility(View.GONE);
            // Clearing the text triggers afterTextChanged, which hides the button again and posts
            // the empty keyword.
            searchEdit.setText("");
        } else if (view == expressCabinetButton) {
            startActivity(ExpressCabinetActivity.class);
        }
    }

    private void loadCategories() {
        // The "all" entry with value "0" is always the first tab, even if the category request
        // fails.
        List<CateBean> cates = new ArrayList<>();
        CateBean cateBean = new CateBean();
        cateBean.setName(getString(R.string.my_order_all));
        cateBean.setValue("0");
        cates.add(cateBean);
        EasyHttp.post(MyTreasureCaveActivity.this).api(new CateOptionApi()).request(new OnHttpListener<HttpData<CateIndexBean>>() {
            @Override
            public void onSucceed(HttpData<CateIndexBean> data) {
                hideLoadingAnimation();
                // Server categories are added only when the pattern type list is present and not
                // empty. Otherwise only "all" remains.
                if (data.getData() != null && !AppUtils.isEmptyList(data.getData().getPattern_type())) {
                    cates.addAll(data.getData().getPattern_type());
                }
                setCateList(cates);
            }

            @Override
            public void onFail(Exception e) {
                // On failure the tabs are still built, with just the "all" category.
                setCateList(cates);
            }
        });
    }

    /**
     * Posts the keyword as a BusBean with type 6. An empty string is posted when the search box is
     * cleared.
     */
    private void postSearchKeyword(String keyword) {
        BusBean busBean = new BusBean();
        busBean.setType(6);
        busBean.setCode(keyword);
        RxBus.getDefault().post(busBean);
    }

    /**
     * Adds one page per category in list order, with the category value as the page's filter. Type
     * 3 pages also receive itemId.
     */
    private void setCateList(List<CateBean> cates) {
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter<>(this);
        for (CateBean cate : cates) {
            if (type == 3) {
                pagerAdapter.addFragment(MyTreasureCaveListFragment.newInstance(cate.getValue(), type,itemId), cate.getName());
            } else {
                pagerAdapter.addFragment(MyTreasureCaveListFragment.newInstance(cate.getValue(), type), cate.getName());
            }

        }
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so custom views are set only
        // after this call.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(pagerAdapter.getTabView(i, 0));
            }
        }
        // The initially selected first tab is styled by hand, because the listener added next is
        // not told about a selection that already exists.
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
