/*
 * Shows one bot's profile and the dao channels it is subscribed to, and lets the user subscribe it
 * to another channel or cancel one. initData starts two independent requests. loadBotDetails fills
 * the header through bindBot and stores the bot. loadChannels flattens the grouped channel lists
 * and rebuilds the rows with renderChannels. The join action depends on the stored bot, so it does
 * nothing until the details request has succeeded. Subscribing and cancelling both reload the rows
 * afterwards, and only a cancel also posts bus event type 46 so the list screen refreshes.
 */
package com.ixrovio.metastar.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.rxbus.RxBus;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.AiBotDetailsApi;
import com.ixrovio.metastar.api.AiCancelSubscribeApi;
import com.ixrovio.metastar.api.AiSubscriptionApi;
import com.ixrovio.metastar.api.DaoYuanChannelApi;
import com.ixrovio.metastar.bean.AiBotBean;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.DaoYuanBean;
import com.ixrovio.metastar.bean.DaoYuanChannelBean;
import com.ixrovio.metastar.model.HttpData;

import app.base.BaseActivity;
import app.image.ImageLoader;
import app.ui.common.ObjectCallback;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DaoShareDialog;
import app.util.AppUtils;

import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 道元人订阅详情
 */
public class DaoYuanrenSubscriptionDetailsActivity extends BaseActivity {

    private long yuanUserId;
    private long daoId;
    /**
     * Null until loadBotDetails succeeds; onClick checks it, and requestSubscribe relies on that
     * check.
     */
    private AiBotBean botBean;
    private ImageView picView;
    private ImageView typeView;
    private TextView nameView;
    private ImageView avatarView;
    private TextView botNameView;
    private TextView aiteView;
    private TextView peopleCountView;
    private ShapeTextView groupChatView;
    private ShapeTextView rawPictureView;
    private ShapeTextView readPictureView;
    private ImageView backView;
    private LinearLayout subscriptionLayout;
    private TextView joinChannelView;
    private TextView labelView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_yuanren_subscription_details;
    }

    @Override
    public void initView() {
        // Both ids come from the list screen's intent. yuanUserId drives both loads and
        // cancelling, while subscribing uses the id from the loaded bot.
        yuanUserId = getLongExtra("yuan_user_id");
        daoId = getLongExtra("daoId");
        picView = findViewById(R.id.iv_pic);
        nameView = findViewById(R.id.tv_name);
        typeView = findViewById(R.id.iv_type);
        labelView = findViewById(R.id.tv_label);
        avatarView = findViewById(R.id.iv_avatar);
        botNameView = findViewById(R.id.tv_rabot_name);
        aiteView = findViewById(R.id.tv_rabot_aite);
        peopleCountView = findViewById(R.id.tv_people_count);
        groupChatView = findViewById(R.id.stv_group_chat);
        rawPictureView = findViewById(R.id.stv_raw_picture);
        readPictureView = findViewById(R.id.stv_read_picture);
        backView = findViewById(R.id.iv_back);
        subscriptionLayout = findViewById(R.id.ll_subscription);
        joinChannelView = findViewById(R.id.tv_join_channel);
        // Only these two views are routed to onClick; each row's button gets its own listener in
        // renderChannels.
        setClickListeners(backView, joinChannelView);
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            finish();
        } else if (v == joinChannelView) {
            // bot details not loaded yet
            if (botBean == null) {
                return;
            }
            // A bot with no conversation price cannot be subscribed, so a toast is shown and the
            // dialog never opens.
            if (AppUtils.isEmptyString(botBean.getConversation_price())) {
                ToastUtils.show("您还未设置订阅价格");
                return;
            }
            new DaoShareDialog.Builder(this).setType(4).setFilterDaoId(daoId).setCallback(new ObjectCallback() {
                @Override
                public void onObject(Object o) {
                    // The dialog callback must hand back a Long channel id, since this cast
                    // unboxes it and fails on null or any other type.
                    long channelsId = (long) o;
                    requestSubscribe(channelsId);
                }
            }).show();
        }
    }

    @Override
    public void initData() {
        // The two requests run independently and their callbacks can arrive in either order; each
        // only touches its own views.
        loadBotDetails();
        loadChannels();
    }

    private void loadBotDetails() {
        EasyHttp.post(this)
                .api(new AiBotDetailsApi().setYuanUserId(yuanUserId))
                .request(new OnHttpListener<HttpData<AiBotBean>>() {
                    @Override
                    public void onSucceed(HttpData<AiBotBean> data) {
                        // A reply without data leaves the header untouched and botBean null, so
                        // the join action stays inert.
                        if (data != null && data.getData() != null) {
                            bindBot(data.getData());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Failures of either load only show the exception message; this screen
                        // offers no retry.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    private void loadChannels() {
        EasyHttp.post(this)
                .api(new DaoYuanChannelApi().setYuanUserId(yuanUserId).setDaoId(daoId))
                .request(new OnHttpListener<HttpData<List<DaoYuanBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<DaoYuanBean>> data) {
                        // An empty answer clears rows left from an earlier load, for example after
                        // cancelling the last subscription.
                        if (data == null || data.getData() == null || AppUtils.isEmptyList(data.getData())) {
                            subscriptionLayout.removeAllViews();
                            return;
                        }
                        // Groups with empty lists are skipped and the rest are concatenated in
                        // order; groups of 2, 0 and 1 channels give 3 rows.
                        List<DaoYuanChannelBean> mChannelList = new ArrayList<>();
                        for (DaoYuanBean vo : data.getData()) {
                            if (!AppUtils.isEmptyList(vo.getList())) {
                                mChannelList.addAll(vo.getList());
                            }
                        }
                        renderChannels(mChannelList);
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    private void requestCancel(long yuanUserId, long daoChannelsId, long daoId) {
        // The progress dialog is hidden in both callbacks, so each request that shows it also
        // closes it.
        showDialog();
        EasyHttp.post(this)
                .api(new AiCancelSubscribeApi().setYuanUserId(yuanUserId).setDaoChannelsId(daoChannelsId).setDaoId(daoId))
                .request((new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        hideDialog();
                        ToastUtils.show("取消订阅成功");
                        // Reloads the rows here, then posts type 46 so a live subscription list
                        // screen reloads from page 1.
                        loadChannels();
                        BusBean busBean = new BusBean();
                        busBean.setType(46);
                        RxBus.getDefault().post(busBean);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                }));
    }

    private void requestSubscribe(long daoChannelsId) {
        showDialog();
        // The target id comes from the loaded bot rather than the intent extra; onClick only
        // reaches here once botBean is set.
        EasyHttp.post(this)
                .api(new AiSubscriptionApi().setToYuanUserId(botBean.getYuan_user_id()).setChannelsId(daoChannelsId).setDaoId(daoId))
                .request((new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        hideDialog();
                        ToastUtils.show("订阅成功");
                        // Only this screen's rows are reloaded; no bus event is posted after
                        // subscribing.
                        loadChannels();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                }));
    }

    private void renderChannels(List<DaoYuanChannelBean> items) {
        // Rebuilt from scratch on each call, so repeated loads never duplicate rows.
        subscriptionLayout.removeAllViews();
        for (DaoYuanChannelBean vo : items) {
            View view = View.inflate(getContext(), R.layout.item_yuan_subscription_details, null);
            TextView mChannelNameView = view.findViewById(R.id.tv_channel_name);
            TextView mTimeView = view.findViewById(R.id.tv_time);
            ShapeTextView mRenewView = view.findViewById(R.id.stv_renew);
            // Each row's button captures its own channel bean, so confirming cancels exactly that
            // channel for this bot and dao.
            mRenewView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel request is sent only from onConfirm; dismissing the dialog any
                    // other way sends nothing.
                    new ConfirmDialog.Builder(DaoYuanrenSubscriptionDetailsActivity.this)
                            .setText(getString(R.string.common_tips), getString(R.string.pocketai_no_subscription), getString(R.string.common_cancel), getString(R.string.common_confirm)).setForceConfirm(true).setConfirmColor(ContextCompat.getColor(DaoYuanrenSubscriptionDetailsActivity.this, R.color.color_ff1313)).setContentCentered(true)
                            .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    requestCancel(yuanUserId, vo.getDaoChannelsId(), daoId);
                                }
                            }).show();
                }
            });
            mChannelNameView.setText(vo.getChannelsName());
            // Shows only the first ten characters of the end date; a missing one shows as empty.
            String endDate = AppUtils.isEmptyString(vo.getEndDate()) ? "" : vo.getEndDate().substring(0, Math.min(10, vo.getEndDate().length()));
            // The trimmed date fills the placeholder in the validity string; an empty date still
            // formats, leaving that part blank.
            mTimeView.setText(String.format(getString(R.string.ai_validity_period), endDate));
            subscriptionLayout.addView(view);
        }
    }

    private void bindBot(AiBotBean vo) {
        // Storing the bean first is what lets onClick open the join dialog.
        botBean = vo;
        ImageLoader.with(getContext()).load(vo.getCover_img()).transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_28)))).into(this.picView);
        ImageLoader.with(getContext()).load(vo.getIcon()).transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_100)))).into(this.avatarView);
        nameView.setText(vo.getTitle());
        botNameView.setText(vo.getNickname());
        List<String> label = vo.getTags();
        // The label row is removed from layout when there are no tags; otherwise it shows them
        // joined by joinHashtags.
        if (AppUtils.isEmptyList(label)) {
            labelView.setVisibility(View.GONE);
        } else {
            labelView.setVisibility(View.VISIBLE);
            labelView.setText(AppUtils.joinHashtags(label));
        }
        // The handle falls back in order: domain name, then hash, then '#' plus the bot id. With
        // an empty domain and hash and id 57, it shows '#57'.
        String aite = vo.getDomain_name();
        if (AppUtils.isEmptyString(aite)) {
            aite = vo.getHash();
        }
        if (AppUtils.isEmptyString(aite)) {
            aite = String.format("#%s", vo.getYuan_user_id());
        }
        aiteView.setText(aite);
        // Official bots get the VIP icon and others a transparent colour resource, both passed
        // with the same size from dp_14.
        AppUtils.setDrawableSized(aiteView, 2, vo.isIs_official() ? R.mipmap.icon_vip : R.color.transparent, (int) getResources().getDimension(R.dimen.dp_14));
        peopleCountView.setText(vo.getAnswer_total());
        int customTagType = vo.getCustom_tag_type();
        // Types 1 and 2 each show their own badge image; any other value hides the badge.
        if (customTagType == 1) {
            typeView.setVisibility(View.VISIBLE);
            typeView.setImageResource(R.mipmap.icon_ai_mianfei);
        } else if (customTagType == 2) {
            typeView.setVisibility(View.VISIBLE);
            typeView.setImageResource(R.mipmap.icon_ai_xianmian);
        } else {
            typeView.setVisibility(View.GONE);
        }
        // Each of these three views is shown or removed from layout by its own boolean flag on the
        // bot.
        groupChatView.setVisibility(vo.isIs_dao_mode() ? View.VISIBLE : View.GONE);
        rawPictureView.setVisibility(vo.isIs_dafenqi() ? View.VISIBLE : View.GONE);
        readPictureView.setVisibility(vo.isVision_preview() ? View.VISIBLE : View.GONE);
    }
}
