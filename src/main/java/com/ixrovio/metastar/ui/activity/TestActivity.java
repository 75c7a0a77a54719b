/*
 * Shows the logged-in user's nickname, or a login prompt, in a text view, and sets a horizontal
 * progress bar to 80 of 100. Taps on the copy icon get a toast chosen by whether that text is
 * empty.
 */
package com.ixrovio.metastar.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.views.HorProgressView;

import app.base.BaseActivity;
import app.util.AppUtils;

import com.hjq.toast.ToastUtils;

public class TestActivity extends BaseActivity {
    private TextView tokenText;
    private ImageView copyButton;
    private HorProgressView progressView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    public void initView() {
        tokenText = findViewById(R.id.tv_token);
        copyButton = findViewById(R.id.iv_copy);
        progressView = findViewById(R.id.hpv);
        setOnClickListener(copyButton);
    }

    @Override
    public void initData() {
        // A logged-out user and a logged-in user with no nickname both see the same prompt text.
        if (AppUtils.isUserLoggedIn()) {
            if (!AppUtils.isEmptyString(AppUtils.getUserNickname())) {
                tokenText.setText(AppUtils.getUserNickname());
            } else {
                tokenText.setText("请登录");
            }
        } else {
            tokenText.setText("请登录");
        }
        progressView.setProgress(80);
        progressView.setMax(100);
    }

    @Override
    public void onClick(View view) {
        if (view == copyButton) {
            if (AppUtils.isEmptyString(tokenText.getText().toString())) {
                ToastUtils.show("token为空，请登录重试");
            } else {
                ToastUtils.show("token已复制");
            }
        }
    }
}
