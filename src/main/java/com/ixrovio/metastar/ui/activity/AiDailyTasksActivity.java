/*
 * Shows the user's daily AI tasks, a check-in, a share and a donation, with a
 * remaining-conversation count. loadTaskInfo fetches the task state into taskBean, which drives
 * the count text and the check-in button look and supplies the data for sharing. Checking in or
 * donating posts a request and, 800 ms after success, calls initData to reload that state.
 * Donating first opens AiTreasureCaveActivity for a result and posts only once it returns; sharing
 * opens a dialog whose choice picks the platform for the Umeng share action.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.AiCheckInApi;
import com.ixrovio.metastar.api.AiDonateApi;
import com.ixrovio.metastar.api.UserExtendApi;
import com.ixrovio.metastar.bean.AiDailyTaskBean;
import com.ixrovio.metastar.model.HttpData;

import app.base.BaseActivity;
import app.ui.dialog.ShareDialogs;
import app.util.AppUtils;
import com.hjq.toast.ToastUtils;

public class AiDailyTasksActivity extends BaseActivity {

    private ShapeTextView checkinButton;
    private ShapeTextView shareButton;
    private ShapeTextView donateButton;
    private TextView todayCountText;

    /**
     * Latest task state from loadTaskInfo; null until the first successful load, and sharing is
     * refused while it is null.
     */
    private AiDailyTaskBean taskBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_daily_tasks;
    }

    @Override
    public void initView() {
        checkinButton = (ShapeTextView) findViewById(R.id.stv_checkin);
        shareButton = (ShapeTextView) findViewById(R.id.stv_zhuanfa);
        donateButton = (ShapeTextView) findViewById(R.id.stv_donate);

        todayCountText = (TextView) findViewById(R.id.tv_today_count);

        setOnClickListener(checkinButton, shareButton, donateButton);
    }

    @Override
    public void initData() {
        loadTaskInfo();
    }

    @Override
    public void onClick(View view) {
        if (view == checkinButton) {
            checkIn();
        } else if (view == shareButton) {
            // Sharing needs the share URL, title, icon and description held in taskBean, so it
            // waits until a load has succeeded.
            if (taskBean == null) {
                ToastUtils.show(R.string.community_details_no_complete);
                return;
            }
            new ShareDialogs.ShareDialog(AiDailyTasksActivity.this)
                    .setChannelVisible(false)
                    .setListener(new ShareDialogs.OnShareSelectListener() {
                        @Override
                        public void onSelect(int type) {
                            // The index picked in the dialog is turned into a platform in doShare.
                            doShare(type);
                        }
                    }).show();
        } else if (view == donateButton) {
            Intent intent = new Intent(this, AiTreasureCaveActivity.class);
            // AiTreasureCaveActivity receives a type extra of 1, and request code 1659 ties its
            // reply to the check in onActivityResult.
            intent.putExtra("type", 1);
            startActivityForResult(intent, 1659);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of picking a collection to donate
        if (requestCode == 1659 && resultCode == RESULT_OK) {
            // A cancelled pick or a result without data sends nothing; a result lacking collect_id
            // arrives as 0 and is still posted.
            if (data != null) {
                donate(data.getLongExtra("collect_id", 0));
            }

        }
    }

    private void checkIn() {
        showLoading();
        EasyHttp.post(this)
                .api(new AiCheckInApi())
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        hideLoading();
                        ToastUtils.show("签到成功");
                        // The button switches to the checked-in look at once, the same styling
                        // loadTaskInfo applies when isSignToday is true, so the change shows
                        // before the reload.
                        checkinButton.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_2036DEFF)).intoBackground();
                        checkinButton.setTextColor(getResources().getColor(R.color.color_85DFFB));
                        checkinButton.setText(R.string.ai_checkined);
                        checkinButton.setEnabled(false);
                        // After 800 ms initData reloads the task info, refreshing the count and
                        // the button from the server.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initData();
                            }
                        }, 800l);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideLoading();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Posts the collection picked in AiTreasureCaveActivity; success reloads the task state after
     * the same 800 ms delay as check-in.
     */
    private void donate(long collectId) {
        showLoading();
        EasyHttp.post(this)
                .api(new AiDonateApi().setCollectId(collectId))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        hideLoading();
                        ToastUtils.show("捐助材料成功");
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initData();
                            }
                        }, 800l);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideLoading();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Fetches the task state; a non-empty reply replaces taskBean and redraws the count and the
     * check-in button.
     */
    private void loadTaskInfo() {
        showLoading();
        EasyHttp.post(this)
                .api(new UserExtendApi())
                .request(new OnHttpListener<HttpData<AiDailyTaskBean>>() {
                    @Override
                    public void onSucceed(HttpData<AiDailyTaskBean> data) {
                        hideLoading();
                        if (data != null && data.getData() != null) {
                            taskBean = data.getData();
                            // getTotalTimes fills the format placeholder of the
                            // remaining-conversations string.
                            todayCountText.setText(String.format(getString(R.string.ai_remaining_conversations), data.getData().getTotalTimes()));
                            // Both branches set background, text color, label and enabled state,
                            // so a reload fully resets the button whatever state it was in before.
                            if (data.getData().isSignToday()) {
                                checkinButton.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_2036DEFF)).intoBackground();
                                checkinButton.setTextColor(getResources().getColor(R.color.color_85DFFB));
                                checkinButton.setText(R.string.ai_checkined);
                                checkinButton.setEnabled(false);
                            } else {
                                checkinButton.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_34DFFF)).intoBackground();
                                checkinButton.setTextColor(getResources().getColor(R.color.color_1C1A28));
                                checkinButton.setText(R.string.ai_checkin);
                                checkinButton.setEnabled(true);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed load keeps the previous taskBean and button state and only
                        // shows the error.
                        hideLoading();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Builds a web share card from taskBean, replacing an empty title, icon or description with a
     * bundled string or the app logo.
     */
    private void doShare(int which) {
        UMWeb umWeb = new UMWeb(taskBean.getShareUrl());
        umWeb.setTitle(AppUtils.isEmptyString(taskBean.getShareTitle()) ? getString(R.string.ai_invite_regist) : taskBean.getShareTitle());
        // shareIcon stays empty when taskBean has no icon, which selects the bundled logo as the
        // thumb below.
        String shareIcon = "";
        if (!AppUtils.isEmptyString(taskBean.getShareIcon())) {
            shareIcon = taskBean.getShareIcon();
        }
        umWeb.setThumb(AppUtils.isEmptyString(shareIcon) ? new UMImage(this, R.drawable.icon_logo) : new UMImage(this, shareIcon));
        umWeb.setDescription(AppUtils.isEmptyString(taskBean.getShareDescri()) ? getResources().getString(R.string.order_details_share_descri) : taskBean.getShareDescri());
        SHARE_MEDIA media;
        // Index 0 shares to QQ, 1 to WeChat, and any other value, such as 2, to WeChat Moments.
        if (which == 0) {
            media = SHARE_MEDIA.QQ;
        } else if (which == 1) {
            media = SHARE_MEDIA.WEIXIN;
        } else {
            media = SHARE_MEDIA.WEIXIN_CIRCLE;
        }
        new ShareAction(AiDailyTasksActivity.this)
                .withMedia(umWeb)
                .setPlatform(media)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * Reports each share stage with a toast; the error toast appends the Throwable's message.
     */
    private final UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            ToastUtils.show("分享开始");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.show("分享成功");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show("分享取消");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show("分享失败，失败原因：" + t.getMessage());
        }
    };
}
