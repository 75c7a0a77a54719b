/*
 * Hosts an AI search screen with a keyword box and two tabs, popular and latest, each an
 * AiSearchFragment inside a ViewPager. Intent extras choose the starting tab and pass fromType and
 * daoId to both fragments. Pressing the keyboard's search key publishes the keyword on RxBus.
 * Tapping a tab header restyles both headers and pages the ViewPager to match.
 */
package com.ixrovio.metastar.ui.activity;

import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.rxbus.RxBus;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.toast.ToastUtils;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.views.NoScrollViewPager;

import app.base.BaseActivity;
import app.ui.fragment.AiSearchFragment;
import app.util.AppUtils;

public class AiSearchActivity extends BaseActivity {

    private ImageView backButton;
    private EditText searchInput;
    private LinearLayout popularLayout;
    private TextView popularText;
    private View popularIndicator;
    private LinearLayout latestLayout;
    private TextView latestText;
    private View latestIndicator;
    private NoScrollViewPager viewPager;
    /**
     * Starting tab, taken from the type extra: 0 picks popular and any other value picks latest.
     */
    private int tabType;
    private int fromType;
    private long daoId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_search;
    }

    @Override
    public void initView() {
        tabType = getInt("type", 0);
        fromType = getInt("fromType", 0);
        daoId = getLong("daoId");
        backButton = (ImageView) findViewById(R.id.iv_back);
        searchInput = (EditText) findViewById(R.id.et_search);
        popularLayout = (LinearLayout) findViewById(R.id.ll_popular);
        popularText = (TextView) findViewById(R.id.tv_popular);
        popularIndicator = findViewById(R.id.view_popular);
        latestLayout = (LinearLayout) findViewById(R.id.ll_latest_release);
        latestText = (TextView) findViewById(R.id.tv_latest_release);
        latestIndicator = findViewById(R.id.view_latest_release);
        viewPager = (NoScrollViewPager) findViewById(R.id.vp_ai_search);

        // Acts only on the search IME action, and consumes it even when the keyword is empty, in
        // which case a hint is shown and no search is sent. Other actions return false and get
        // default handling.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = searchInput.getText().toString();
                    if (AppUtils.isEmptyString(keyword)) {
                        ToastUtils.show(getString(R.string.treasure_cave_keyword_search));
                    } else {
                        hideKeyboard(searchInput);
                        postSearchEvent(keyword);
                    }
                    return true;
                }
                return false;
            }
        });
        setOnClickListener(backButton, popularLayout, latestLayout);
    }

    @Override
    public void initData() {
        FragmentPagerAdapter adapter = new FragmentPagerAdapter<>(this);
        // Fragment type 1 sits at page 0 and type 2 at page 1, which matches the indices selectTab
        // uses.
        adapter.addFragment(AiSearchFragment.newInstance(1, fromType, daoId));
        adapter.addFragment(AiSearchFragment.newInstance(2, fromType, daoId));
        viewPager.setAdapter(adapter);
        selectTab(tabType);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == popularLayout) {
            selectTab(0);
        } else if (v == latestLayout) {
            selectTab(1);
        }
    }

    /**
     * Publishes a BusBean of type 17 with the keyword in its code field for any RxBus subscriber.
     * No page is targeted here.
     */
    private void postSearchEvent(String keyword) {
        BusBean busBean = new BusBean();
        busBean.setType(17);
        busBean.setCode(keyword);
        RxBus.getDefault().post(busBean);
    }

    /**
     * Index 0 sets popular to 17sp in the accent color with its indicator shown, and latest to
     * 12sp dimmed with its indicator hidden but still taking up space. Any other index does the
     * reverse. The pager then moves to the same index.
     */
    private void selectTab(int index) {
        if (index == 0) {
            popularText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            popularText.setTextColor(ContextCompat.getColor(this, R.color.color_37E0FD));
            popularIndicator.setVisibility(View.VISIBLE);
            latestText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            latestText.setTextColor(ContextCompat.getColor(this, R.color.white30));
            latestIndicator.setVisibility(View.INVISIBLE);
        } else {
            popularText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            popularText.setTextColor(ContextCompat.getColor(this, R.color.white30));
            popularIndicator.setVisibility(View.INVISIBLE);
            latestText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            latestText.setTextColor(ContextCompat.getColor(this, R.color.color_37E0FD));
            latestIndicator.setVisibility(View.VISIBLE);
        }
        viewPager.setCurrentItem(index);
    }
}
