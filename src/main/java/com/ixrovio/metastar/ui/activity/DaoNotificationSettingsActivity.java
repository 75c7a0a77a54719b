/*
 * Lets the user pick one of three notification modes for a DAO and saves each choice immediately.
 * notifyType is the mode currently displayed (2 and 3 select the aite and unnotified rows,
 * anything else the all-messages row). savedNotifyType is the last mode the server accepted. A
 * click sets notifyType, repaints the icons and calls updateSettings; success records the sent
 * mode and posts a BusBean of type 11 on RxBus, and failure restores the saved mode and repaints.
 */
package com.ixrovio.metastar.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoUpdateGroupMemberApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.model.HttpData;

import com.hjq.toast.ToastUtils;
import app.base.BaseActivity;

public class DaoNotificationSettingsActivity extends BaseActivity {

    /**
     * The initial 1 is overwritten in initView from the "notify_type" extra.
     */
    private int notifyType = 1;

    /** The last mode the server has confirmed. */
    private int savedNotifyType = 1;

    private LinearLayout allMessagesLayout;
    private ImageView allMessagesIcon;

    private LinearLayout aiteLayout;
    private ImageView aiteIcon;
    private LinearLayout unnotifiedLayout;
    private ImageView unnotifiedIcon;

    private ShapeLinearLayout channelLayout;
    private long daoId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_notification_settings;
    }

    @Override
    public void initView() {
        daoId = getLong("daoId");
        notifyType = getInt("notify_type");
        // Both start equal, so a failure before any success reverts to the mode the screen was
        // opened with.
        savedNotifyType = notifyType;
        allMessagesLayout = findViewById(R.id.ll_allmessages_notified);
        allMessagesIcon = findViewById(R.id.iv_allmessages_notified);
        aiteLayout = findViewById(R.id.ll_aite_notified);
        aiteIcon = findViewById(R.id.iv_aite_notified);
        unnotifiedLayout = findViewById(R.id.ll_unnotified);
        unnotifiedIcon = findViewById(R.id.iv_unnotified);
        channelLayout = findViewById(R.id.sll_channel_notified);
        setOnClickListener(allMessagesLayout, aiteLayout, unnotifiedLayout, channelLayout);
    }

    @Override
    public void initData() {
        // Paints the icons for the launch mode before any click.
        refreshSelection();
    }

    private void updateSettings() {
        showDialog();
        // The icons have already switched before this request. onFail switches them back to the
        // last confirmed mode and shows the error text.
        final int sentNotifyType = notifyType;
        EasyHttp.post(this).api(new DaoUpdateGroupMemberApi().setDaoId(daoId).setNotifyType(notifyType))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        hideDialog();
                        savedNotifyType = sentNotifyType;
                        BusBean busBean = new BusBean();
                        // Type 11 carries the current notifyType as its message for RxBus
                        // subscribers.
                        busBean.setType(11);
                        busBean.setMsg(notifyType);
                        RxBus.getDefault().post(busBean);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        // Reverts to the last confirmed mode and repaints so the icons match the
                        // server again.
                        notifyType = savedNotifyType;
                        refreshSelection();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    private void refreshSelection() {
        // The final else covers 1 and any other value, so an unexpected mode displays as all
        // messages.
        if (notifyType == 2) {
            allMessagesIcon.setImageResource(R.mipmap.dao_select_normal);
            aiteIcon.setImageResource(R.mipmap.dao_select_check);
            unnotifiedIcon.setImageResource(R.mipmap.dao_select_normal);
        } else if (notifyType == 3) {
            allMessagesIcon.setImageResource(R.mipmap.dao_select_normal);
            aiteIcon.setImageResource(R.mipmap.dao_select_normal);
            unnotifiedIcon.setImageResource(R.mipmap.dao_select_check);
        } else {
            allMessagesIcon.setImageResource(R.mipmap.dao_select_check);
            aiteIcon.setImageResource(R.mipmap.dao_select_normal);
            unnotifiedIcon.setImageResource(R.mipmap.dao_select_normal);
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch switches the icons before the request; choosing the mode already selected
        // still sends a request.
        if (view == allMessagesLayout) {
            notifyType = 1;
            refreshSelection();
            updateSettings();
        } else if (view == aiteLayout) {
            notifyType = 2;
            refreshSelection();
            updateSettings();
        } else if (view == unnotifiedLayout) {
            notifyType = 3;
            refreshSelection();
            updateSettings();
        }
    }
}
