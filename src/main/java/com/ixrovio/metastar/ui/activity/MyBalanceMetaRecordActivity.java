/*
 * Shows two pages of balance records with a two-tab header. The "type" extra picks the content: 2
 * shows recharge and expenditure pages of RechargeRecordFragment, and any other value shows income
 * and expenditure pages of IncomeRecordFragment. selectTab keeps the tab colours and the pager's
 * page in step, whether the change comes from setup or from a tab tap.
 */
package com.ixrovio.metastar.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixrovio.metastar.R;
import app.base.BaseActivity;
import app.ui.fragment.IncomeRecordFragment;
import app.ui.fragment.RechargeRecordFragment;
import com.ixrovio.metastar.views.NoScrollViewPager;

import com.hjq.base.FragmentPagerAdapter;

/**
 * 原力/原力币记录
 */
public class MyBalanceMetaRecordActivity extends BaseActivity {

    private RelativeLayout incomeLayout;//收入布局
    private TextView incomeTitleTextView;//收入标题
    private View incomeLineView;//下划线
    private RelativeLayout expenditureLayout;//支出布局
    private TextView expenditureTitleTextView;//支出标题
    private View expenditureLineView;//下划线
    private NoScrollViewPager recordPager;//布局

    /**
     * Defaults to 1 when the extra is missing; only 2 changes the title, the first tab label, the
     * fragments and the starting tab.
     */
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mybalance_income;
    }

    @Override
    public void initView() {
        type = getInt("type", 1);
        incomeLayout = findViewById(R.id.rl_income);
        incomeTitleTextView = findViewById(R.id.tv_income_title);
        incomeLineView = findViewById(R.id.view_income_line);
        expenditureLayout = findViewById(R.id.rl_expenditure);
        expenditureTitleTextView = findViewById(R.id.tv_expenditure_title);
        expenditureLineView = findViewById(R.id.view_expenditure_line);
        recordPager = findViewById(R.id.vp_income);
        setClickListeners(incomeLayout, expenditureLayout);
        if (getTitleBar() != null) {
            // The title and the first tab label are set here so that they match the fragments
            // added in initData.
            getTitleBar().setTitle(type == 2 ? R.string.my_balance_record_yuanbi : R.string.my_balance_record_yuanli);
        }
        incomeTitleTextView.setText(type == 2 ? R.string.my_balance_recharge : R.string.ai_income);
    }

    @Override
    public void initData() {
        // Index 0 is always the income or recharge page and index 1 the expenditure page, which
        // matches selectTab's positions.
        FragmentPagerAdapter pagerHelper = new FragmentPagerAdapter<>(this);
        if (type == 2) {
            pagerHelper.addFragment(RechargeRecordFragment.newInstance(1), getString(R.string.my_balance_recharge));
            pagerHelper.addFragment(RechargeRecordFragment.newInstance(2), getString(R.string.my_balance_expenditure));
        } else {
            pagerHelper.addFragment(IncomeRecordFragment.newInstance(1), getString(R.string.ai_income));
            pagerHelper.addFragment(IncomeRecordFragment.newInstance(2), getString(R.string.my_balance_expenditure));
        }
        recordPager.setAdapter(pagerHelper);
        // Type 2 opens on index 1, the expenditure page; every other type opens on index 0.
        selectTab(type == 2 ? 1 : 0);
    }

    @Override
    public void onClick(View v) {
        if (v == incomeLayout) { //  收入
            selectTab(0);
        } else if (v == expenditureLayout) { //  支出
            selectTab(1);
        }
    }

    /**
     * Highlights the chosen tab's title and underline, greys out the other tab and moves the pager
     * to the same index. Positions other than 0 and 1 change nothing.
     */
    private void selectTab(int position) {
        if (position == 0) {
            incomeTitleTextView.setTextColor(ContextCompat.getColor(this, R.color.color_36DEFF));
            incomeLineView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_36DEFF));
            expenditureTitleTextView.setTextColor(ContextCompat.getColor(this, R.color.color_7B7883));
            expenditureLineView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_7B7883));
            recordPager.setCurrentItem(0);
        } else if (position == 1) {
            incomeTitleTextView.setTextColor(ContextCompat.getColor(this, R.color.color_7B7883));
            incomeLineView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_7B7883));
            expenditureTitleTextView.setTextColor(ContextCompat.getColor(this, R.color.color_36DEFF));
            expenditureLineView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_36DEFF));
            recordPager.setCurrentItem(1);
        }
    }
}
