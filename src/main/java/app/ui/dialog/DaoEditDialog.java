/*
 * Bottom dialog with a single text field, whose title, prefilled text, empty-input message and
 * save action all depend on an integer type set through setType or setTypeAndText. For types 1 and
 * 2, setGroupInfo or setMemberInfo must run before the type setter, because the field is prefilled
 * from the stored groupName or nickname at that moment. On save, each checked type first rejects
 * empty input with its own toast, then routes the text. Most types cast the host activity to a
 * specific screen and call into it. Type 2 sends a network request itself, and types 9 to 12 hand
 * the text to the ObjectCallback. Type 3 sets no title and has no empty check.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.ui.common.ObjectCallback;
import app.util.AppUtils;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeEditText;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoUpdateGroupMemberApi;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.ui.activity.DaoChannelDetailsActivity;
import com.ixrovio.metastar.ui.activity.DaoChannelManagementActivity;
import com.ixrovio.metastar.ui.activity.DaoCreatIdentifyGroupActivity;
import com.ixrovio.metastar.ui.activity.DaoManagermentActivity;
import com.ixrovio.metastar.ui.activity.DaoMemberListActivity;

/**
 * DAO 编辑输入
 */
public final class DaoEditDialog {

    public static final class DaoEditBuilder extends com.hjq.base.BaseDialog.Builder<DaoEditBuilder> {

        private final TextView cancelView;
        private final TextView saveView;
        private final TextView titleView;
        private final ShapeEditText editText;

        /**
         * Selects title, prefill, validation and save route. It stays 0 unless a type setter is
         * called, and 0 routes saves to DaoChannelManagementActivity.createGroup.
         */
        private int inputType;
        /**
         * Sent as the DAO id in the type 2 nickname request. It is written by both setGroupInfo
         * and setMemberInfo, and whichever runs last wins.
         */
        private long groupId;
        /**
         * Passed with the new name to updateGroupName for type 1.
         */
        private long targetId;
        private String groupName;
        private String nickname;
        private long memberId;
        private ObjectCallback inputListener;

        public DaoEditBuilder(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_dao_edit_creat);
            setAnimStyle(com.hjq.base.action.AnimAction.ANIM_BOTTOM);
            cancelView = findViewById(R.id.tv_cancel);
            saveView = findViewById(R.id.tv_save);
            titleView = findViewById(R.id.tv_tips);
            editText = findViewById(R.id.set_edit);
            setOnClickListener(cancelView, saveView);
        }

        /**
         * Stores values read later: groupName when setTypeAndText(1, ...) prefills the field, and
         * targetId when a type 1 save is routed.
         */
        public DaoEditBuilder setGroupInfo(long groupId, long targetId, String groupName) {
            this.groupId = groupId;
            this.targetId = targetId;
            this.groupName = groupName;
            return this;
        }

        /**
         * Used by type 2: nickname prefills the field in setTypeAndText, and groupId goes into the
         * update request.
         */
        public DaoEditBuilder setMemberInfo(long groupId, long memberId, String nickname) {
            this.groupId = groupId;
            this.memberId = memberId;
            this.nickname = nickname;
            return this;
        }

        /**
         * Writes the field directly. A later setTypeAndText for types 1, 2, 4, 5, 6 or 12
         * overwrites this text.
         */
        public DaoEditBuilder setText(String text) {
            editText.setText(text);
            return this;
        }

        public DaoEditBuilder setListener(ObjectCallback callback) {
            this.inputListener = callback;
            return this;
        }

        /**
         * Same as setTypeAndText with empty text. For types 4, 5, 6 and 12 the field is therefore
         * set to "", replacing anything written earlier with setText.
         */
        public DaoEditBuilder setType(int type) {
            setTypeAndText(type, "");
            return this;
        }

        /**
         * Sets the title and prefill for the type, then focuses the field and schedules the
         * keyboard. For example, setTypeAndText(5, "Alpha") shows the dao_manager_name title with
         * "Alpha" in the field. An unlisted type such as 8 leaves title and text untouched but
         * still focuses the field.
         */
        public DaoEditBuilder setTypeAndText(int type, String text) {
            this.inputType = type;
            switch (inputType) {
                case 0:
                case 9:
                case 10:
                    if (titleView != null) {
                        titleView.setText(getString(R.string.channel_management_group_name));
                    }
                    break;
                case 1:
                    if (titleView != null) {
                        titleView.setText(getString(R.string.channel_management_group_name));
                    }
                    // Prefill comes from the stored groupName rather than the text argument.
                    // Without an earlier setGroupInfo, the field gets groupName's default of null.
                    if (editText != null) {
                        editText.setText(groupName);
                    }
                    break;
                case 2:
                    if (editText != null) {
                        editText.setText(nickname);
                    }
                    break;
                case 3:

                    break;
                case 4:
                    if (titleView != null) {
                        titleView.setText(getString(R.string.channel_details_channel_introduction));
                    }
                    if (editText != null) {
                        editText.setText(text);
                    }
                    break;
                case 5:
                case 12:
                    if (titleView != null) {
                        titleView.setText(getString(R.string.dao_manager_name));
                    }
                    if (editText != null) {
                        editText.setText(text);
                    }
                    break;
                case 6:
                    if (titleView != null) {
                        titleView.setText(getString(R.string.dao_manager_introduce));
                    }
                    if (editText != null) {
                        // Type 6 allows up to 500 lines, for the longer introduction text.
                        editText.setMaxLines(500);
                        editText.setText(text);
                    }
                    break;
                case 7:
                    if (titleView != null) {
                        titleView.setText(getString(R.string.identity_group_name));
                    }
                    break;
                case 11:
                    if (titleView != null) {
                        titleView.setText(getString(R.string.dao_order_remark_hint));
                    }
                    break;
            }

            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            // Delayed by 300 ms so the keyboard is requested once the dialog's field is on screen
            // and focused.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editText, 0);
                }
            }, 300);

            return this;
        }

        @Override
        public void onClick(View view) {
            if (view == cancelView) {
                dismiss();
            } else if (view == saveView) {
                String input = editText.getText().toString();
                // Each checked type shows its own toast and returns early, so the dialog stays
                // open for the user to correct the field. Type 3 and unlisted types pass empty
                // text on.
                if ((inputType == 0 || inputType == 1 || inputType == 9 || inputType == 10) && AppUtils.isEmptyString(input)) {
                    com.hjq.toast.ToastUtils.show(getString(R.string.channel_management_enter_group_name));
                    return;
                }
                if (inputType == 2 && AppUtils.isEmptyString(input)) {
                    com.hjq.toast.ToastUtils.show(getString(R.string.community_share_nickname));
                    return;
                }
                if (inputType == 4 && AppUtils.isEmptyString(input)) {
                    com.hjq.toast.ToastUtils.show(getString(R.string.channel_details_channel_introduction_hint));
                    return;
                }
                if ((inputType == 5 || inputType == 12) && AppUtils.isEmptyString(input)) {
                    com.hjq.toast.ToastUtils.show(getString(R.string.dao_manager_name_hint));
                    return;
                }
                if (inputType == 6 && AppUtils.isEmptyString(input)) {
                    com.hjq.toast.ToastUtils.show(getString(R.string.dao_manager_introduce_hint));
                    return;
                }
                if (inputType == 7 && AppUtils.isEmptyString(input)) {
                    com.hjq.toast.ToastUtils.show(getString(R.string.identity_group_name_hint));
                    return;
                }
                if (inputType == 11 && AppUtils.isEmptyString(input)) {
                    com.hjq.toast.ToastUtils.show(getString(R.string.dao_order_remark_hint));
                    return;
                }
                // Each branch below casts the host to the screen expected for that type. Opening a
                // given type from a different activity throws ClassCastException on save.
                if (getActivity() == null) {
                    return;
                }
                switch (inputType) {
                    case 0:
                        ((DaoChannelManagementActivity) getActivity()).createGroup(input);
                        dismiss();
                        break;
                    case 1:
                        ((DaoChannelManagementActivity) getActivity()).updateGroupName(input, targetId);
                        dismiss();
                        break;
                    case 2:
                        // This branch does not dismiss. updateNickname closes the dialog only when
                        // the request succeeds, so a failure leaves the text in place for another
                        // try.
                        updateNickname(((DaoMemberListActivity) getActivity()), input);
                        break;
                    case 3:
                        ((DaoChannelDetailsActivity) getActivity()).updateChannel(1, input);
                        dismiss();
                        break;
                    case 4:
                        ((DaoChannelDetailsActivity) getActivity()).updateChannel(3, input);
                        dismiss();
                        break;
                    case 5:
                        ((DaoManagermentActivity) getActivity()).showLoading();
                        ((DaoManagermentActivity) getActivity()).updateDao(2, input, "");
                        dismiss();
                        break;
                    case 6:
                        ((DaoManagermentActivity) getActivity()).showLoading();
                        ((DaoManagermentActivity) getActivity()).updateDao(3, input, "");
                        dismiss();
                        break;
                    case 7:
                        ((DaoCreatIdentifyGroupActivity) getActivity()).setIdentityGroupName(input);
                        dismiss();
                        break;
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                        // Types 9 to 12 have no fixed host screen. With no callback set, the text
                        // is dropped, but the dialog still closes.
                        if (inputListener != null) {
                            inputListener.onObject(input);
                        }
                        dismiss();
                        break;
                }
            }
        }

        /**
         * Posts the new nickname for the DAO in groupId through EasyHttp, tied to the member-list
         * activity. Loading is shown first and hidden in both outcomes. On failure the exception
         * message is toasted and the dialog stays open. On success the member list is refreshed
         * and the dialog closes.
         */
        private void updateNickname(DaoMemberListActivity activity, String content) {
            activity.showLoading();

            EasyHttp.post(activity)
                    .api(new DaoUpdateGroupMemberApi()
                            .setDaoId(groupId)
                            .setUserNickname(content))
                    .request(new OnHttpListener<HttpData<Void>>() {

                        @Override
                        public void onFail(Exception ex) {
                            activity.hideLoading();
                            com.hjq.toast.ToastUtils.show(ex.getMessage());
                        }

                        @Override
                        public void onSucceed(HttpData<Void> result) {
                            activity.hideLoading();
                            com.hjq.toast.ToastUtils.show(getString(R.string.member_list_modify_group_nickname_success));
                            activity.refreshMembers();
                            dismiss();
                        }
                    });
        }
    }
}
