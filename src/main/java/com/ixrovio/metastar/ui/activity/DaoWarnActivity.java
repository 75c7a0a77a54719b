/*
 * Applies one moderation action to a DAO member: a warning, a temporary mute or a permanent ban.
 * The type value read at start sets the title, which rows are visible and the reason hints, and
 * fromType decides whether the channel is fixed (2) or must be picked from a server list (1). A
 * click on the title bar's right button opens a confirm dialog. On confirm, validateAndSubmit
 * checks the channel, the reason and the duration, then submitMute posts either a channel mute or
 * a DAO mute, sending type + 1 as the action kind. The duration and the picked channel are stored
 * only through the public setDuration and setChannel, and the selection dialogs opened from the
 * rows receive this activity.
 */
package com.ixrovio.metastar.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoChannelMuteApi;
import com.ixrovio.metastar.api.DaoGetChannelApi;
import com.ixrovio.metastar.api.DaoMuteApi;
import com.ixrovio.metastar.bean.ServerDetailsBean;
import com.ixrovio.metastar.bean.ServerDetailsSonBean;
import com.ixrovio.metastar.model.HttpData;

import com.hjq.toast.ToastUtils;
import app.ui.dialog.SelectTypeDialogs;
import app.ui.dialog.ConfirmDialog;
import app.util.AppUtils;
import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DaoWarnActivity extends BaseActivity {

    private ShapeLinearLayout sll_send_group_notification;

    private TextView tv_group_name;

    /**
     * -2 means no duration has been chosen; for type 1, validation rejects any value of 0 or less,
     * so a temporary mute cannot be submitted until setDuration stores a positive value, while the
     * other types send -2 unchanged.
     */
    private long duration = -2;

    private ShapeLinearLayout sll_duration_time;
    private TextView tv_duration_time;
    private ShapeLinearLayout sll_clear_user_messages;

    private ImageView iv_clear_user_messages, iv_right;
    private EditText et_reason;
    private TextView tv_count;

    /**
     * 1 uses the temporary-silence texts, 2 the permanent-ban texts, and any other value the
     * warning texts; 0 also chooses the warning confirm message.
     */
    private int type;
    /**
     * 1 requires a picked channel and posts DaoMuteApi; 2 fixes the channel to channelsId and
     * posts DaoChannelMuteApi; any other value posts DaoMuteApi without the channel check.
     */
    private int fromType;
    private long daoId;
    private long userId, channelsId;
    private String username;
    /**
     * selectedChannel holds the id stored by setChannel and is null until a channel is picked;
     * channelName is shown only when fromType is 2.
     */
    private String selectedChannel, channelName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_warn;
    }

    @Override
    public void initView() {
        type = getInt("type");
        fromType = getInt("fromType");
        daoId = getLong("daoId");
        userId = getLong("uid");
        channelsId = getLong("channelsId");
        username = getString("username");
        channelName = getString("channelName");

        sll_send_group_notification = findViewById(R.id.sll_send_group_notification);
        tv_group_name = findViewById(R.id.tv_group_name);

        sll_duration_time = findViewById(R.id.sll_duration_time);
        tv_duration_time = findViewById(R.id.tv_duration_time);

        sll_clear_user_messages = findViewById(R.id.sll_clear_user_messages);
        iv_clear_user_messages = findViewById(R.id.iv_clear_user_messages);
        TextView tv_tips = findViewById(R.id.tv_tips);
        et_reason = findViewById(R.id.et_reason);
        tv_count = findViewById(R.id.tv_count);
        iv_right = findViewById(R.id.iv_right);

        // All three rows route to onClick; the branches below hide the clear-messages row in every
        // case and keep the duration row only for type 1.
        setOnClickListener(sll_send_group_notification, sll_clear_user_messages, sll_duration_time);
        if (type == 1) {
            getTitleBar().setTitle(R.string.member_list_temporary_silence);
            sll_clear_user_messages.setVisibility(View.GONE);
            tv_tips.setText(getString(R.string.member_list_reason_for_temporary_ban));
            et_reason.setHint(getString(R.string.member_list_reason_for_temporary_ban_hint));
        } else if (type == 2) {
            getTitleBar().setTitle(R.string.member_list_permanent);
            sll_duration_time.setVisibility(View.GONE);
            sll_clear_user_messages.setVisibility(View.GONE);
            tv_tips.setText(getString(R.string.member_list_ban_reason));
            et_reason.setHint(getString(R.string.member_list_ban_reason_hint));
        } else {
            getTitleBar().setTitle(R.string.member_list_warn);
            sll_duration_time.setVisibility(View.GONE);
            sll_clear_user_messages.setVisibility(View.GONE);
            tv_tips.setText(getString(R.string.member_list_reason_for_warning));
            et_reason.setHint(getString(R.string.member_list_reason_for_warning_hint));
        }

        et_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty reason shows "0/32"; otherwise the counter shows the length, for
                // example "spam" gives "4/32".
                if (AppUtils.isEmptyString(s.toString())) {
                    tv_count.setText("0/32");
                } else {
                    tv_count.setText(String.format("%d/32", s.toString().length()));
                }
            }
        });
    }

    @Override
    public void initData() {
        // A channel mute is bound to the given channel, so it cannot be changed here.
        if (fromType == 2) {
            // Disables the channel row and hides its arrow so loadChannels cannot be reached, and
            // shows the channel passed in.
            sll_send_group_notification.setEnabled(false);
            iv_right.setVisibility(View.GONE);
            tv_group_name.setText(channelName);
        }
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        String msg;
        // The confirm text depends on type 0 for a warning, or otherwise on fromType; a fromType
        // other than 1 or 2 gives an empty message.
        if (type == 0) {
            msg = getString(R.string.member_list_warn1);
        } else {
            msg = fromType == 1 ? getString(R.string.member_list_dao_mute) : fromType == 2 ? getString(R.string.member_list_channel_mute) : "";
        }
        new ConfirmDialog.Builder(this)
                .setText(getString(R.string.common_tips),
                        msg,
                        getString(R.string.common_cancel),
                        getString(R.string.common_confirm))
                .setConfirmColor(ContextCompat.getColor(this, R.color.color_ff1313))
                .setContentCentered(true)
                .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Validation runs only after the user confirms, so the dialog appears even
                        // when input is incomplete.
                        validateAndSubmit();

                    }
                })
                .show();
    }

    private void validateAndSubmit() {
        // Checks run in the order channel, reason, duration; the first failure shows a toast and
        // returns without sending anything.
        if (fromType == 1 && AppUtils.isEmptyString(selectedChannel)) {
            ToastUtils.show(getString(R.string.member_list_select_channel));
            return;
        }
        String reason = et_reason.getText().toString();
        if (AppUtils.isEmptyString(reason)) {
            // Reuses the hint string of the current type as the error toast.
            ToastUtils.show(type == 1 ? getString(R.string.member_list_reason_for_temporary_ban_hint) : type == 2 ? getString(R.string.member_list_ban_reason_hint) : getString(R.string.member_list_reason_for_warning_hint));
            return;
        }
        // Only the temporary mute needs a duration; types 0 and 2 skip this check.
        if (type == 1 && duration <= 0) {
            ToastUtils.show(getString(R.string.member_list_select_time));
            return;
        }
        submitMute(reason);
    }

    private void submitMute(String reason) {
        // The progress dialog is hidden in both callbacks below; success closes the screen, while
        // failure keeps it open and toasts the exception message.
        showDialog();
        if (fromType == 2) {
            // Sends the channel id fixed at start and type + 1 as the constraint type, so type 1
            // becomes 2; the duration goes as stored, which is -2 if none was chosen.
            EasyHttp.post(this)
                    .api(new DaoChannelMuteApi()
                            .setDaoId(daoId)
                            .setUid(userId)
                            .setSpeakConstrainedType(type + 1)
                            .setRemark(reason)
                            .setDuration(duration)
                            .setChannelsId(channelsId))
                    .request(new OnHttpListener<HttpData<Void>>() {

                        @Override
                        public void onSucceed(HttpData<Void> result) {
                            hideDialog();
                            ToastUtils.show("操作成功");
                            finish();
                        }

                        @Override
                        public void onFail(Exception e) {
                            hideDialog();
                            ToastUtils.show(e.getMessage());
                        }
                    });
        } else {
            // Sends the username and the picked channel id, which is still null when fromType is
            // not 1 and no channel was chosen.
            EasyHttp.post(this)
                    .api(new DaoMuteApi()
                            .setDaoId(daoId)
                            .setUid(userId)
                            .setUsername(username)
                            .setMuteType(type + 1)
                            .setRemark(reason)
                            .setDuration(duration)
                            .setEasemobChannelId(selectedChannel))
                    .request(new OnHttpListener<HttpData<Void>>() {

                        @Override
                        public void onSucceed(HttpData<Void> result) {
                            hideDialog();
                            ToastUtils.show("操作成功");
                            finish();
                        }

                        @Override
                        public void onFail(Exception e) {
                            hideDialog();
                            ToastUtils.show(e.getMessage());
                        }
                    });
        }
    }

    /**
     * Stores the value that validation and both requests read, and shows its label.
     */
    public void setDuration(String name, long duration) {
        this.duration = duration;
        tv_duration_time.setText(name);
    }

    /**
     * Stores the id that both the fromType 1 check and the DAO mute request use, and shows the
     * channel's name.
     */
    public void setChannel(String name, String id) {
        this.selectedChannel = id;
        tv_group_name.setText(name);
    }

    @Override
    public void onClick(View view) {
        if (view == sll_send_group_notification) {
            loadChannels();
        } else if (view == sll_clear_user_messages) {
            // Clearing user messages has no action.
        } else if (view == sll_duration_time) {
            // Duration choices come from AppUtils.buildDurationList and open in dialog mode 1; the
            // channel list uses mode 0.
            List<ServerDetailsSonBean> list = AppUtils.buildDurationList();
            new SelectTypeDialogs.SelectTypeDialog(this, 1).setItems(list).show();
        }
    }

    private void loadChannels() {
        showDialog();
        // Fetches the DAO's channel groups with type 1.
        EasyHttp.post(this)
                .api(new DaoGetChannelApi()
                        .setDaoId(daoId)
                        .setType(1)
                )
                .request(new OnHttpListener<HttpData<List<ServerDetailsBean>>>() {

                    @Override
                    public void onSucceed(HttpData<List<ServerDetailsBean>> result) {
                        hideDialog();
                        // A null result or empty data shows a toast and opens no dialog.
                        if (result == null || AppUtils.isEmptyList(result.getData())) {
                            ToastUtils.show("暂无频道可供选择");
                        } else {
                            // Flattens the child lists of every group into one list and skips
                            // groups with no children; for example, groups with 2 and 3 children
                            // give 5 items.
                            List<ServerDetailsSonBean> list = new ArrayList<>();
                            for (ServerDetailsBean bean : result.getData()) {
                                if (!AppUtils.isEmptyList(bean.getList())) {
                                    list.addAll(bean.getList());
                                }
                            }
                            new SelectTypeDialogs.SelectTypeDialog(DaoWarnActivity.this, 0).setItems(list).show();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}
