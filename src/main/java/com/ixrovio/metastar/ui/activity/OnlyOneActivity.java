/*
 * Shows a prompt asking the user to log in again, with a single confirm button and no way back
 * out. Confirming closes activities through ActivityTracker, broadcasts a logout event on RxBus,
 * logs out of the IM service via AppUtils, and opens LoginActivity.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.rxbus.RxBus;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.BusBean;

import app.base.BaseActivity;
import app.manager.ActivityTracker;
import app.util.AppUtils;

/**
 * 功    能：重新登录提示界面
 */
public class OnlyOneActivity extends BaseActivity {

    private TextView titleView; // 标题
    private TextView cancelView; // 取消按钮
    private TextView confirmView; // 确定按钮
    private AppCompatTextView messageView; // 提示内容

    @Override
    public int getLayoutId() {
        return R.layout.activity_onlyone;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for the back key so it is consumed and the prompt cannot be closed by back;
        // other keys return false without calling the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.tv_ui_title);
        cancelView = findViewById(R.id.tv_ui_cancel);
        confirmView = findViewById(R.id.tv_ui_confirm);
        messageView = findViewById(R.id.tv_message);
        // Hiding the divider here and the cancel button in initData leaves confirm as the only
        // action, and only it gets a click listener.
        findViewById(R.id.v_ui_line).setVisibility(View.GONE);
        setOnClickListener(confirmView);
    }

    @Override
    public void initData() {
        titleView.setText(getString(R.string.common_tips));
        messageView.setText(getString(R.string.common_login_again));
        cancelView.setVisibility(View.GONE);
        confirmView.setText(getString(R.string.common_login));
    }

    @Override
    public void onClick(View view) {
        if (view == confirmView) {
            ActivityTracker.getInstance().finishAllActivities(MainActivity.class);
            BusBean busBean = new BusBean();
            // Subscribers of BusBean receive code login_out with type 1.
            busBean.setCode("login_out");
            busBean.setType(1);
            RxBus.getDefault().post(busBean);
            AppUtils.logoutIm();
            Intent intent = new Intent(this, LoginActivity.class);
            // Starts the login screen with NEW_TASK; this screen then finishes so it does not
            // remain behind it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }
}
