/*
 * Runs a full-screen screen for creating or editing DAO goods, with three pages in a
 * NoScrollViewPager. Page 0 is a data fragment, and pages 1 and 2 are CreateDaoGoodsFragment in
 * modes 0 and 1. initData builds the pages from the "postbean" extra. It tags each tab header so
 * that -1 locks it; onClick reads those tags, and selectTab styles the headers and moves the
 * pager. With "type" 1 (edit mode) the screen opens on one create page and locks the other tabs.
 */
package com.ixrovio.metastar.ui.activity;

import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseActivity;
import app.ui.fragment.CreateDaoGoodsFragment;
import app.ui.fragment.DaoGoodsDataFragment;

import com.hjq.toast.ToastUtils;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoPostBean;
import com.ixrovio.metastar.views.NoScrollViewPager;

import com.hjq.base.FragmentPagerAdapter;

public class DaoCreatGoodsActivity extends BaseActivity {

    private LinearLayout orderFloorLayout;
    private TextView orderFloorText;
    private View orderFloorLine;
    private LinearLayout orderOutLayout;
    private TextView orderOutText;
    private View orderOutLine;
    private LinearLayout orderDataLayout;
    private TextView orderDataText;
    private View orderDataLine;

    /**
     * Tapping rl_all closes the screen.
     */
    private RelativeLayout rootLayout;
    private NoScrollViewPager viewPager;

    /**
     * Post passed in as "postbean". initData reads its dao id and channel id for every page, plus
     * its id and works_id to choose pages and tabs.
     */
    private DaoPostBean postBean;
    /**
     * Value of the "type" extra; 1 turns on the locked edit mode in initData.
     */
    private int pageType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_creat_goods;
    }

    @Override
    public void initView() {

        // Forces the window to fill the screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        postBean = (DaoPostBean) getSerializableExtra("postbean");
        pageType = getIntExtra("type");

        rootLayout = findViewById(R.id.rl_all);

        orderFloorLayout = findViewById(R.id.ll_order_floor);
        orderFloorText = findViewById(R.id.tv_order_floor);
        orderFloorLine = findViewById(R.id.view_order_floor);

        orderOutLayout = findViewById(R.id.ll_order_out);
        orderOutText = findViewById(R.id.tv_order_out);
        orderOutLine = findViewById(R.id.view_order_out);

        orderDataLayout = findViewById(R.id.ll_order_data);
        orderDataText = findViewById(R.id.tv_order_data);
        orderDataLine = findViewById(R.id.view_order_data);

        viewPager = findViewById(R.id.vp_dao_order);

        setOnClickListener(rootLayout, orderDataLayout, orderFloorLayout, orderOutLayout);
    }

    @Override
    public void initData() {
        FragmentPagerAdapter pagerHelper = new FragmentPagerAdapter(this);
        pagerHelper.addFragment(DaoGoodsDataFragment.newInstance(postBean.getDao_id(), postBean.getEasemob_channel_id()));

        // A post with id 0 or less gets the same post on both create pages. An existing post goes
        // only to the page that matches it, and the other page gets a blank post with the same dao
        // and channel ids. For example, with id 7 and works_id 3, page 1 gets the real post and
        // page 2 the blank one. With works_id 0 it is the other way round.
        if (postBean.getId() <= 0) {
            pagerHelper.addFragment(CreateDaoGoodsFragment.newInstance(postBean, 0));
            pagerHelper.addFragment(CreateDaoGoodsFragment.newInstance(postBean, 1));
        } else {
            DaoPostBean postBean1 = new DaoPostBean();
            postBean1.setDao_id(postBean.getDao_id());
            postBean1.setEasemob_channel_id(postBean.getEasemob_channel_id());

            pagerHelper.addFragment(CreateDaoGoodsFragment.newInstance(postBean.getWorks_id() > 0 ? postBean : postBean1, 0));
            pagerHelper.addFragment(CreateDaoGoodsFragment.newInstance(postBean.getWorks_id() > 0 ? postBean1 : postBean, 1));
        }
        viewPager.setAdapter(pagerHelper);

        //标签为-1的选项卡不可切换
        if (pageType == 1) {
            if (postBean == null || postBean.getId() <= 0 || postBean.getWorks_id() > 0) {
                selectTab(1);
                orderDataLayout.setTag(-1);
                orderFloorLayout.setTag(0);
                orderOutLayout.setTag(-1);
            } else {
                selectTab(2);
                orderDataLayout.setTag(-1);
                orderFloorLayout.setTag(-1);
                orderOutLayout.setTag(0);
            }
        } else {
            viewPager.setCurrentItem(0);
            orderDataLayout.setTag(0);
            orderFloorLayout.setTag(0);
            orderOutLayout.setTag(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == rootLayout) {
            finish();
        } else if (v == orderDataLayout) {
            // A tag of -1 blocks the switch and shows a toast instead. Any other tag selects the
            // matching page.
            if ((int) orderDataLayout.getTag() == -1) {
                ToastUtils.show("当前是编辑模式，暂时无法选择");
            } else {
                selectTab(0);
            }
        } else if (v == orderFloorLayout) {
            if ((int) orderFloorLayout.getTag() == -1) {
                ToastUtils.show("当前是编辑模式，暂时无法选择");
            } else {
                selectTab(1);
            }
        } else if (v == orderOutLayout) {
            if ((int) orderOutLayout.getTag() == -1) {
                ToastUtils.show("当前是编辑模式，暂时无法选择");
            } else {
                selectTab(2);
            }
        }
    }

    /**
     * The chosen header gets 18sp white text and a visible underline. The other two get 14sp
     * white30 text and an invisible underline, which keeps their space. An index that is not 0 or
     * 1 is styled as tab 2. The pager then moves to the same index.
     */
    private void selectTab(int index) {
        if (index == 0) {
            orderDataText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            orderDataText.setTextColor(getResources().getColor(R.color.white));
            orderDataLine.setVisibility(View.VISIBLE);

            orderFloorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            orderFloorText.setTextColor(getResources().getColor(R.color.white30));
            orderFloorLine.setVisibility(View.INVISIBLE);

            orderOutText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            orderOutText.setTextColor(getResources().getColor(R.color.white30));
            orderOutLine.setVisibility(View.INVISIBLE);

        } else if (index == 1) {

            orderDataText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            orderDataText.setTextColor(getResources().getColor(R.color.white30));
            orderDataLine.setVisibility(View.INVISIBLE);

            orderFloorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            orderFloorText.setTextColor(getResources().getColor(R.color.white));
            orderFloorLine.setVisibility(View.VISIBLE);

            orderOutText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            orderOutText.setTextColor(getResources().getColor(R.color.white30));
            orderOutLine.setVisibility(View.INVISIBLE);

        } else {

            orderDataText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            orderDataText.setTextColor(getResources().getColor(R.color.white30));
            orderDataLine.setVisibility(View.INVISIBLE);

            orderFloorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            orderFloorText.setTextColor(getResources().getColor(R.color.white30));
            orderFloorLine.setVisibility(View.INVISIBLE);

            orderOutText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            orderOutText.setTextColor(getResources().getColor(R.color.white));
            orderOutLine.setVisibility(View.VISIBLE);
        }

        viewPager.setCurrentItem(index);
    }
}
