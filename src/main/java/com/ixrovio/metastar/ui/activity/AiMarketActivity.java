/*
 * Opens the AI market by placing an AiMarketFragment into fl_contain under the tag "market". The
 * fragment is built from the "type" (default 0) and "daoId" extras read in initView.
 */
package com.ixrovio.metastar.ui.activity;

import com.ixrovio.metastar.R;

import app.base.BaseActivity;

import app.ui.fragment.AiMarketFragment;

public class AiMarketActivity extends BaseActivity {

    private long daoId;
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_market;
    }

    @Override
    public void initView() {
        type = getInt("type", 0);
        daoId = getLong("daoId");
    }

    @Override
    public void initData() {
        showFragment(AiMarketFragment.newInstance(type, daoId), R.id.fl_contain, "market");
    }
}
