/*
 * Shows the settings screen for one DAO chat channel, whose data arrives as a serialized extra.
 * initView reads that channel and wires the views, and initData then sends two independent POST
 * requests: one fetches the user's role in the channel, the other fetches the first page of
 * members. The member grid always ends with a synthetic "add" entry, and tapping it opens a friend
 * picker for a result. Every other action routes through onClick, which uses the channel's ids.
 * Clearing history and leaving the channel both post RxBus events so other screens can react.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hyphenate.chat.EMClient;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoChannelInfoApi;
import com.ixrovio.metastar.api.DaoChannelUserApi;
import com.ixrovio.metastar.api.DaoExitChannelApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.DaoChannelInfoBean;
import com.ixrovio.metastar.bean.DaoChannelMemberBean;
import com.ixrovio.metastar.bean.ServerDetailsSonBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;

import com.hjq.base.BaseAdapter;
import com.hjq.toast.ToastUtils;
import app.adapter.DaoChannelMemberAdapter;
import app.base.BaseActivity;
import app.manager.ActivityTracker;
import app.ui.dialog.ConfirmDialog;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel settings screen: the header, member grid, announcement, QR code, refined content,
 * report, clear history and exit actions.
 */
public class DaoChannelInfoActivity extends BaseActivity {
    private TextView viewMoreText;
    private ShapeRelativeLayout channelNameLayout;
    private TextView channelNameText;
    private ShapeLinearLayout channelCodeLayout;
    private ShapeLinearLayout announcementLayout;
    private ImageView doNotDisturbImage;
    private ShapeLinearLayout clearHistoryLayout;
    private ShapeLinearLayout reportLayout;
    private ShapeTextView exitChannelButton;
    private DaoChannelMemberAdapter memberAdapter;
    private ShapeLinearLayout refinedLayout;
    /**
     * The channel this screen describes, taken from the "bean" extra. Every request and every
     * navigation reads its ids from it.
     */
    private ServerDetailsSonBean channelBean;
    /**
     * Stays 0 until the channel-info request succeeds. Any value above 0 lets the user edit the
     * announcement, as the creator flag does.
     */
    private int userRole=0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_channel_info;
    }

    @Override
    public void initView() {
        // This must run before initData and the click handlers, because they all read the
        // channel's fields.
        channelBean=(ServerDetailsSonBean)getSerializable("bean");
        RecyclerView memberList=findViewById(R.id.rv_member);
        viewMoreText=findViewById(R.id.tv_view_more);
        channelNameLayout=findViewById(R.id.srl_channel_name);
        channelNameText=findViewById(R.id.tv_channel_name);
        channelCodeLayout=findViewById(R.id.sll_channel_code);
        announcementLayout=findViewById(R.id.sll_channel_announcement);
        doNotDisturbImage=findViewById(R.id.iv_donot_disturb_messages);
        clearHistoryLayout=findViewById(R.id.sll_clear_chat_history);
        refinedLayout=findViewById(R.id.sll_channel_refined);
        reportLayout=findViewById(R.id.sll_report);
        exitChannelButton=findViewById(R.id.stv_exit_channel);

        memberAdapter=new DaoChannelMemberAdapter(this);
        // Five columns: 14 members plus the add entry make 15 cells, which fill exactly three
        // rows.
        memberList.setLayoutManager(new GridLayoutManager(this,5));
        memberAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int i) {
                DaoChannelMemberBean bean = memberAdapter.getItem(i);
                // Ignores taps on positions that have no item.
                if (null == bean) return;
                //点击＋
                if (bean.getType() == 1) {
                    Intent intent = new Intent(DaoChannelInfoActivity.this, DaoFriendsActivity.class);
                    intent.putExtra("type", 3);
                    intent.putExtra("dao_id", channelBean.getDao_id());
                    intent.putExtra("channels_id", channelBean.getId());
                    intent.putExtra("channel_name", channelBean.getName());
                    intent.putExtra("channel_iocn", channelBean.getIcon());
                    // Request code 1515 must match the check in onActivityResult.
                    startActivityForResult(intent, 1515);
                } else {
                    // Bot members open the AI details page with just their uid. Real users open
                    // the personal page with the channel's context and type 2.
                    if (bean.isIs_bot()) {
                        Intent intent = new Intent(DaoChannelInfoActivity.this, AiDetailsActivity.class);
                        intent.putExtra("yuanUserId", bean.getUid());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(DaoChannelInfoActivity.this, HiPersonActivity.class);
                        intent.putExtra("friend_id", bean.getUid());
                        intent.putExtra("daoId", channelBean.getDao_id());
                        intent.putExtra("channels_id", channelBean.getId());
                        intent.putExtra("nickname", channelBean.getName());
                        intent.putExtra("channel_name", channelBean.getName());
                        intent.putExtra("iscreater", channelBean.getIs_creater());
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    }
                }

            }
        });
        memberList.setAdapter(memberAdapter);
        // A single onClick handles all of these views by comparing the view that was clicked.
        setOnClickListener(viewMoreText,channelNameLayout,channelCodeLayout,announcementLayout
                ,doNotDisturbImage,clearHistoryLayout,reportLayout,exitChannelButton,refinedLayout);
    }

    @Override
    public void initData() {
        channelNameText.setText(channelBean.getName());
        // The two requests are independent and can finish in either order. The role affects only
        // later announcement taps.
        loadChannelInfo();
        loadChannelMembers();
    }

    /**
     * 获取频道信息
     */
    private void loadChannelInfo(){
        EasyHttp.post(this).api(new DaoChannelInfoApi()
                .setDaoId(channelBean.getDao_id()).setChannelsId(channelBean.getId())).request(new OnHttpListener<HttpData<DaoChannelInfoBean>>() {
            @Override
            public void onSucceed(HttpData<DaoChannelInfoBean> result) {
                hideDialog();
                if(null!=result && null!=result.getData()){
                    // The role changes only when the response carries data, so a failed or empty
                    // response keeps the current value.
                    setUserRole(result.getData().getRole());
                }
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
            }
        });
    }

    /**
     * 获取频道成员列表
     */
    private void loadChannelMembers(){
        // Only the first page is requested, capped at 14 members, to fill the preview grid.
        EasyHttp.post(this).api(new DaoChannelUserApi()
                .setDaoId(channelBean.getDao_id()).setChannelsId(channelBean.getId())
                .setPage(1).setLimit(14)
        ).request(new OnHttpListener<HttpListData<DaoChannelMemberBean>>() {
            @Override
            public void onSucceed(HttpListData<DaoChannelMemberBean> result) {
                List<DaoChannelMemberBean> mList=new ArrayList<>();
                // If the response, its data or its items are missing or empty, the list stays
                // empty and only the add entry is shown.
                if(null!=result && null!=result.getData() && !AppUtils.isEmpty(result.getData().getItems())){
                    mList.addAll(result.getData().getItems());
                }
                refreshMemberList(mList);
            }

            @Override
            public void onFail(Exception e) {
                // A failure still refreshes the grid, so the add entry is always available.
                List<DaoChannelMemberBean> mList=new ArrayList<>();
                refreshMemberList(mList);
            }
        });
    }

    /**
     * 刷新成员列表
     */
    private void refreshMemberList(List<DaoChannelMemberBean> mList){
        // The add entry has type 1 and no uid. It is appended last, so it takes the final cell,
        // and with no members it is the only item.
        DaoChannelMemberBean addBean=new DaoChannelMemberBean();
        addBean.setType(1);
        mList.add(addBean);
        // The adapter is cleared before the new data is set, so a refresh replaces the items
        // instead of adding to them.
        memberAdapter.clearData();
        memberAdapter.setData(mList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the friend picker started with 1515 is handled here, and only when it returns
        // RESULT_OK. Other codes and cancelled results are ignored.
        if (requestCode == 1515 && resultCode == RESULT_OK) {
            if (null == data) return;
            // If accept_uid is absent it reads as 0.
            long uId = data.getLongExtra("accept_uid", 0);
            String nickName = data.getStringExtra("name");
            String avatar = data.getStringExtra("avatar");
            Log.e("aaa", nickName + "");
        }
    }

    @Override
    public void onClick(View v) {
        if(v==viewMoreText){
            // The full-member screen gets the whole channel bean, not just its ids.
            Intent intent=new Intent(this,DaoChannelAllmemberActivity.class);
            intent.putExtra("bean",channelBean);
            startActivity(intent);
        } else if(v==channelCodeLayout){ //点击二维码
            Intent intent=new Intent(this,DaoChannelQrcodeActivity.class);
            intent.putExtra("daoId",channelBean.getDao_id());
            intent.putExtra("channels_id",channelBean.getId());
            startActivity(intent);
        } else if(v==announcementLayout){ //频道公告
            Intent intent=new Intent(this,DaoChannelAnnouncementActivity.class);
            intent.putExtra("daoId",channelBean.getDao_id());
            intent.putExtra("channels_id",channelBean.getId());
            // Editing is allowed when the creator flag equals 1 or the role is positive. For
            // example, is_creater 0 with role 2 gives true, and is_creater 0 with role 0 gives
            // false.
            intent.putExtra("canEdit",channelBean.getIs_creater()==1||userRole>0);
            startActivity(intent);
        } else if(v==clearHistoryLayout) { //清空聊天记录
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
            // The channel name is formatted into the localized warning text.
            String tips = String.format(getString(R.string.dao_clear_chat_history_hint), channelBean.getName());
            builder.setContent(getString(R.string.common_tips), tips, getString(R.string.common_cancel), getString(R.string.dao_clear))
                    .setConfirmColor(getResources().getColor(R.color.color_F73A38))
                    .setContentCentered(true)
                    .setListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            //删除会话
                            EMClient.getInstance().chatManager().deleteConversation(channelBean.getEasemob_channel_id(), true);
                            // Event type 44 is posted right after the chat SDK call, without
                            // waiting on any result, so listeners can drop the cleared history.
                            BusBean busBean = new BusBean();
                            busBean.setType(44);
                            RxBus.getDefault().post(busBean);
                        }

                    })
                    .show();
        } else if(v==reportLayout){ //举报
            Intent intent=new Intent(this,IWantFeedbackActivity.class);
            intent.putExtra("fromType",1);//举报
            startActivity(intent);
        } else if(v==exitChannelButton){ //退出频道
            ConfirmDialog.Builder builder=new ConfirmDialog.Builder(this);
            builder.setContent(getString(R.string.common_tips),getString(R.string.dao_exit_channel_hint),getString(R.string.common_cancel)
            ,getString(R.string.common_confirm))
                    .setContentCentered(true)
                    .setConfirmColor(ContextCompat.getColor(this,R.color.color_ff1313))
                    .setListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            //调接口退出频道
                            requestExitChannel();
                        }
                    }).show();
        } else if(v==refinedLayout){
            // The refined screen takes the creator flag as a boolean. The member profile receives
            // the raw integer instead.
            Intent intent=new Intent(this,DaoRefinedActivity.class);
            intent.putExtra("daoId",channelBean.getDao_id());
            intent.putExtra("channel_id",channelBean.getId());
            intent.putExtra("isCreater",channelBean.getIs_creater()==1);
            startActivity(intent);
        }
    }

    /**
     * 设置用户角色
     */
    private void setUserRole(int role){
        // This is called only from the channel-info success path.
        userRole=role;
    }

    /**
     * 退出频道
     */
    private void requestExitChannel(){
        // This progress dialog is closed in both the success and failure callbacks.
        showDialog();
        // Leaving uses the channel's chat-service id as well as the DAO id, not the numeric
        // channel id used by the other requests.
        EasyHttp.post(this).api(new DaoExitChannelApi()
        .setDaoId(channelBean.getDao_id()).setEasemobChannelId(channelBean.getEasemob_channel_id())).request(new OnHttpListener<HttpData<Void>>() {
            @Override
            public void onSucceed(HttpData<Void> result) {
                hideDialog();
                BusBean busBean=new BusBean();
                // Event type 41 tells other screens that the user left this channel.
                busBean.setType(41);
                RxBus.getDefault().post(busBean);
                // The tracked chat activity is closed before this screen finishes, so the user
                // does not land back in the chat of the channel they left.
                ActivityTracker.getInstance().finishActivity(DaoChatActivity.class);
                finish();
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                // On failure the exception message is shown and the user stays on this screen.
                ToastUtils.show(e.getMessage());
            }
        });
    }
}
