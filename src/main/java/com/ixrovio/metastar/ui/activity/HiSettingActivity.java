/*
 * Settings screen for one friend: it reads the friend's ids, name, avatar and hash from the launch
 * intent, then lets the user rename the friend, move them to a group, share their card, report, or
 * delete them. Rename and group changes both go through editFriendInfo, which posts
 * HiEditFriendApi with targetId. For a rename it also updates the label and the matching local
 * HiUserBean row on an IO thread. The group picker first loads the group list, and the
 * SortChannelDialog it opens hands the choice back through updateSetting. Deletion asks for
 * confirmation, posts HiDeleteFriendApi, broadcasts a BusBean on RxBus and closes with RESULT_OK.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.HiDeleteFriendApi;
import com.ixrovio.metastar.api.HiEditFriendApi;
import com.ixrovio.metastar.api.HiGroupListApi;
import com.ixrovio.metastar.bean.AiSubscriptionBean;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.DaoMemberTabBean;
import com.ixrovio.metastar.bean.DaoShareBean;
import com.ixrovio.metastar.bean.HiUserBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;

import app.base.BaseActivity;
import app.ui.common.ObjectCallback;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DaoEditDialog;
import app.ui.dialog.DaoShareDialogs;
import app.ui.dialog.SortChannelDialog;
import app.util.AppUtils;
import androidx.core.content.ContextCompat;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class HiSettingActivity extends BaseActivity {

    private ShapeLinearLayout remarkLayout, groupingLayout,recommendLayout;
    private TextView remarkText, groupingNameText;
    private ShapeTextView deleteFriendButton;
    private LinearLayout reportLayout;

    /**
     * targetId keys the delete and edit requests, while friendId keys the share bean and the local
     * HiUserBean lookup by chatId. Both are read once from intent extras in initView, so every
     * request uses the values the screen was opened with.
     */
    private long targetId, friendId;
    private String friendAvatar, friendName, friendHash;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hi_setting;
    }

    @Override
    public void initView() {
        targetId = getLongExtra("id");
        friendId = getLongExtra("friend_id");
        friendAvatar = getStringExtra("friend_avatar");
        friendName = getStringExtra("friend_name");
        friendHash = getStringExtra("friend_hash");
        remarkLayout = findViewById(R.id.sll_remark);
        remarkText = findViewById(R.id.tv_remark);
        groupingLayout = findViewById(R.id.sll_grouping);
        groupingNameText = findViewById(R.id.tv_grouping_name);
        recommendLayout = findViewById(R.id.sll_recommand);
        deleteFriendButton = findViewById(R.id.stv_delete_friend);
        reportLayout = findViewById(R.id.ll_report);
        setOnClickListener(deleteFriendButton,remarkLayout,groupingLayout, recommendLayout, reportLayout);
    }

    @Override
    public void fillData() {
        // The remark label starts as the name passed in the intent and changes only after a
        // successful rename.
        remarkText.setText(friendName);
    }

    @Override
    public void onClick(View view) {
        if (view == remarkLayout) {
            new DaoEditDialog.DaoEditBuilder(this).setType(11).setListener(new ObjectCallback() {
                @Override
                public void onObject(Object data) {
                    String content = (String) data;
                    // Group id 0 goes with a remark-only edit. The label takes the dialog text
                    // once the request succeeds.
                    editFriendInfo(0, content, 0);
                }
            }).show();
        } else if (view == groupingLayout) {
            showGroupPicker();
        } else if (view == recommendLayout) {
            // The share bean is filled only from the intent extras, so the shared card shows the
            // name the screen was opened with even after a rename on this screen.
            DaoShareBean daoShareBean = new DaoShareBean();
            daoShareBean.setType(11);
            daoShareBean.setShare_id(friendId);
            daoShareBean.setShare_name(friendName);
            daoShareBean.setShare_icon(friendAvatar);
            daoShareBean.setShare_content(friendHash);
            new DaoShareDialogs.DaoShareDialog(getActivity()).setShareBean(daoShareBean).show();

        } else if (view == deleteFriendButton) {
            // Deletion runs only from the dialog's confirm button; cancelling or dismissing leaves
            // the friend untouched.
            new ConfirmDialog.Builder(this).setText(getString(R.string.common_tips), getString(R.string.ai_delete_friend),
                    getString(R.string.common_cancel), getString(R.string.common_confirm))
                    .setConfirmColor(ContextCompat.getColor(this, R.color.color_37E0FD)).setContentCentered(true)
                    .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            deleteFriend();
                        }
                    }).show();
        } else if (view == reportLayout) {
            Intent intent = new Intent(this, IWantFeedbackActivity.class);
            intent.putExtra("fromType", 1);
            startActivity(intent);
        }
    }

    /**
     * Shows the loading dialog, then posts the delete for targetId. On success it broadcasts a
     * BusBean of type 38, returns RESULT_OK to the caller and finishes. On failure it hides the
     * dialog and toasts the error message, leaving the screen open so the user can try again.
     */
    private void deleteFriend() {
        showDialog();
        EasyHttp.post(this).api(new HiDeleteFriendApi().setId(targetId)).request(new OnHttpListener<HttpListData<String>>() {
            @Override
            public void onSucceed(HttpListData<String> httpData) {
                hideDialog();
                ToastUtils.show(R.string.ai_delete_friend_success);
                BusBean busBean = new BusBean();
                busBean.setType(38);
                RxBus.getDefault().post(busBean);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    private void showGroupPicker() {
        showDialog();
        // Asks for page 1 with a limit of 10000, so the picker lists whatever groups the server
        // returns in that single page; no further pages are requested.
        EasyHttp.post(this).api(new HiGroupListApi().setPage(1).setLimit(10000)).request(new OnHttpListener<HttpListData<AiSubscriptionBean>>() {
            @Override
            public void onSucceed(HttpListData<AiSubscriptionBean> httpData) {
                hideDialog();
                // The picker opens only for a non-empty item list; a null body, null data or empty
                // list shows a toast instead.
                if (httpData != null && httpData.getData() != null && !AppUtils.isEmptyList(httpData.getData().getItems()) ) {
                    List<DaoMemberTabBean> list = new ArrayList<>();
                    // Each group's id and name are copied into a DaoMemberTabBean, keeping the
                    // server's order.
                    for (AiSubscriptionBean easyTopicListBean : httpData.getData().getItems() ) {
                        DaoMemberTabBean daoMemberTabBean = new DaoMemberTabBean();
                        daoMemberTabBean.setId(easyTopicListBean.getId());
                        daoMemberTabBean.setName(easyTopicListBean.getName());
                        list.add(daoMemberTabBean);
                    }
                    new SortChannelDialog.SortChannelBuilder(HiSettingActivity.this).setChannels(list).setSelectType(1).show();
                }else {
                    ToastUtils.show( "暂无分组");
                }
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * SortChannelDialog 选好分组后经此保存（type 1）。
     */
    public void updateSetting(int type, String name, long groupId) {
        editFriendInfo(type, name, groupId);
    }

    /**
     * @param type 0是修改备注名，1是修改分组
     */
    public void editFriendInfo(int type, String name, long groupId) {
        showDialog();
        // One request serves both edits: a rename sends the new note with group id 0, and a group
        // move sends whatever name and id updateSetting received. The type argument only picks the
        // toast, the BusBean type (38 for a group move, 37 otherwise) and whether the label and
        // local row are updated.
        EasyHttp.post(this).api(new HiEditFriendApi().setId(targetId).setFriendNote(name).setGroupId(groupId)).request(new OnHttpListener<HttpData<Void>>() {
            @Override
            public void onSucceed(HttpData<Void> httpData) {
                hideDialog();
                ToastUtils.show((type == 1) ? R.string.ai_edit_group_success : R.string.ai_edit_remark_success);
                BusBean busBean = new BusBean();
                busBean.setType((type == 1) ? 38 : 37);
                RxBus.getDefault().post(busBean);
                // Any type other than 1 gets the rename toast and bus type 37, but only type 0
                // rewrites the label and the local record.
                if (type == 0) {
                    remarkText.setText(name);
                    saveRemarkLocally(name);
                }
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * Runs on PictureThreadUtils' IO pool so the database query and write stay off the main
     * thread. It looks up HiUserBean rows whose chatId equals friendId and updates only the first
     * one; with no match, or a null first entry, nothing is written.
     */
    private void saveRemarkLocally(String name) {
        PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                List<HiUserBean> list = LitePal.where("chatId=?", String.valueOf(friendId)).find(HiUserBean.class);
                if (!AppUtils.isEmptyList(list) && list.get(0) != null) {
                    // A new bean is filled with the stored avatar, question, background image and
                    // isYuan flag plus the new name and chatId, then written over the stored row
                    // through update with that row's id.
                    HiUserBean hiUserBean = new HiUserBean();
                    hiUserBean.setId(list.get(0).getId());
                    hiUserBean.setAvatar(list.get(0).getAvatar());
                    hiUserBean.setQuestion(list.get(0).getQuestion());
                    hiUserBean.setChat_background_img(list.get(0).getChat_background_img());
                    hiUserBean.setIsYuan(list.get(0).getIsYuan());
                    hiUserBean.setName(name);
                    hiUserBean.setChatId(String.valueOf(friendId));
                    hiUserBean.update(list.get(0).getId());
                }
                return null;
            }

            @Override
            public void onSuccess(Boolean result) {

            }
        });
    }
}
