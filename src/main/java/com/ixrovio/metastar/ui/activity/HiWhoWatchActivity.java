/*
 * Lets the user pick who can see a circle post, public or private, marks the current choice on
 * open, and hands the tapped choice back to the caller.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ixrovio.metastar.R;

import app.base.BaseActivity;
import app.util.AppUtils;

/**
 * 圈子类别选择（谁可以看）
 * 公开
 * 隐私
 */
public class HiWhoWatchActivity extends BaseActivity {
    private ImageView allSelectImage, privacySelectImage;
    private String selectType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hi_whowatch;
    }

    @Override
    public void initView() {
        selectType = getStringExtra("select_type");
        allSelectImage = findViewById(R.id.iv_all_select);
        privacySelectImage = findViewById(R.id.iv_privacy_select);
        setOnClickListener(allSelectImage, privacySelectImage);
    }

    @Override
    public void onClick(View view) {
        if (view == privacySelectImage) {
            returnSelection(getString( R.string.hi_circle_privacy));
        } else if (view == allSelectImage) {
            returnSelection(getString(R.string.hi_circle_open));
        }
    }

    @Override
    public void fillData() {
        // The incoming label is compared to the localized privacy string; null, empty or any other
        // text marks the public option.
        if (!AppUtils.isEmptyText(selectType) && selectType.equals(getString(R.string.hi_circle_privacy))) {
            privacySelectImage.setImageResource(R.mipmap.icon_ydata_select);
            allSelectImage.setImageResource(R.mipmap.icon_ydata_normal);
        } else {
            privacySelectImage.setImageResource(R.mipmap.icon_ydata_normal);
            allSelectImage.setImageResource(R.mipmap.icon_ydata_select);
        }
    }

    /**
     * Writes the label into the launching intent's "name" extra and returns that intent with
     * RESULT_OK, so the caller gets back its own extras plus the localized text of the choice.
     */
    private void returnSelection(String selectType) {
        Intent intent = getIntent();
        intent.putExtra("name", selectType);
        setResult(RESULT_OK, intent);
        finish();
    }
}
