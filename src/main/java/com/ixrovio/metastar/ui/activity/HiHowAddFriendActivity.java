/*
 * Shows and changes how others may add the current user as a friend. loadData draws a switch and
 * two exclusive options from the stored user's add-friend type. onClick updates the icons at once
 * and sends the chosen type through setAddFriendPermission. A successful request writes the new
 * type into the stored user, and a failed one redraws everything from that stored user, so the
 * screen falls back to the last saved value.
 */
package com.ixrovio.metastar.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.HiHowAddFriendApi;
import com.ixrovio.metastar.bean.UserBean;
import com.ixrovio.metastar.model.HttpData;

import app.base.BaseActivity;
import app.util.AppUtils;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;

/**
 * 如何添加好友
 */
public class HiHowAddFriendActivity extends BaseActivity {

    private ImageView prohibitSwitch, allowAnyoneView, verifyInfoView;
    private LinearLayout agreeLayout;
    /**
     * True while the switch shows type 3; onClick reads it to decide which way a tap goes.
     */
    private boolean prohibited;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hi_how_add_friend;
    }

    public void loadData() {
        UserBean userBean = AppUtils.getCurrentUser();
        // Type 3 turns the switch on and hides the options. Type 1 selects the verify option, and
        // any other type, such as 2, selects allow-anyone.
        int addFriendType = userBean.getAddFriendType();
        if (addFriendType == 3) {
            prohibited = true;
            prohibitSwitch.setImageResource(R.mipmap.kaiguan_02);
            agreeLayout.setVisibility(View.GONE);
        } else {
            prohibited = false;
            prohibitSwitch.setImageResource(R.mipmap.kaiguan_01);
            agreeLayout.setVisibility(View.VISIBLE);
            if (addFriendType == 1) {
                allowAnyoneView.setImageResource(R.mipmap.dao_select_normal);
                verifyInfoView.setImageResource(R.mipmap.dao_select_check);
            } else {
                allowAnyoneView.setImageResource(R.mipmap.dao_select_check);
                verifyInfoView.setImageResource(R.mipmap.dao_select_normal);
            }
        }
    }

    @Override
    public void initView() {
        prohibitSwitch = findViewById(R.id.iv_prohibit);
        allowAnyoneView = findViewById(R.id.iv_allow_anyone);
        agreeLayout = findViewById(R.id.ll_agree);
        verifyInfoView = findViewById(R.id.iv_verify_information);
        setClickListeners(prohibitSwitch, allowAnyoneView, verifyInfoView);
    }

    @Override
    public void onClick(@NonNull View view) {
        if (view == prohibitSwitch) {
            // Turning the switch off only reveals the options and sends nothing, so the stored
            // type stays 3 until one option is tapped; turning it on sends 3 at once.
            if (prohibited) {
                prohibited = false;
                prohibitSwitch.setImageResource(R.mipmap.kaiguan_01);
                agreeLayout.setVisibility(View.VISIBLE);
            } else {
                prohibited = true;
                prohibitSwitch.setImageResource(R.mipmap.kaiguan_02);
                agreeLayout.setVisibility(View.GONE);

                setAddFriendPermission(3);
            }
        } else {
            if (view == allowAnyoneView) {
                // The icons change before the request is sent, and the exception callback restores
                // them from the stored user.
                allowAnyoneView.setImageResource(R.mipmap.dao_select_check);
                verifyInfoView.setImageResource(R.mipmap.dao_select_normal);

                setAddFriendPermission(2);
            } else if (view == verifyInfoView) {
                allowAnyoneView.setImageResource(R.mipmap.dao_select_normal);
                verifyInfoView.setImageResource(R.mipmap.dao_select_check);

                setAddFriendPermission(1);
            }
        }
    }

    private void setAddFriendPermission(int addFriendType) {
        showDialog();
        EasyHttp.post(this).api(new HiHowAddFriendApi()
                .setAddFriendType(addFriendType))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        dismissDialog();
                        ToastUtils.show("设置成功");
                        UserBean userBean = AppUtils.getCurrentUser();
                        if (userBean != null) {
                            // Updates the user object and persists it as JSON in the "mmkv_user"
                            // store under the "mmkv_user_info" key.
                            userBean.setAddFriendType(addFriendType);

                            MMKV mmkv = MMKV.mmkvWithID("mmkv_user");
                            mmkv.encode("mmkv_user_info", GsonFactory.getSingletonGson().toJson(userBean));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        dismissDialog();
                        ToastUtils.show(e.getMessage());
                        // The stored type is written only on success, so this redraw also resets
                        // the prohibited flag and the switch to the saved value.
                        loadData();
                    }
                });
    }
}
