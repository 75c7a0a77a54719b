/*
 * Shows another user's (or the viewer's own) profile and lets the viewer act on the relationship.
 * Intent extras give the profile id and the group context used by the member menu. loadFriendInfo
 * fetches the profile from the server, and bindFriendInfo stores it in the friendInfo field and
 * fills the header, the circle, AI and DAO grids, and the bottom button. The click handlers read
 * that stored profile to choose between chatting, accepting a pending request and sending one.
 * Accepting a request, or getting an OK back from the settings screen, posts a type 37 bus event.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.HiAddAgreeApi;
import com.ixrovio.metastar.api.HiAddFriendApi;
import com.ixrovio.metastar.api.HiFriendInfoApi;
import com.ixrovio.metastar.bean.AiSubscriptionBean;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.DaoHomeBean;
import com.ixrovio.metastar.bean.HiFriendInfoBean;
import com.ixrovio.metastar.bean.HiUserBean;
import com.ixrovio.metastar.bean.ServerDetailsSonBean;
import com.ixrovio.metastar.model.HttpData;

import app.adapter.ImageAdapter;
import app.adapter.AiSubscriptionAdapter3;
import app.adapter.HomeAdapter5;
import app.image.ImageLoader;
import app.base.BaseActivity;
import app.ui.dialog.MemberManagerDialogs;
import app.util.AppUtils;

import java.util.List;

import org.litepal.LitePal;

/**
 * 描述：hi个人页
 */
public class HiPersonActivity extends BaseActivity {

    /**
     * Last profile bound from the server; it stays null until the first successful load, so the
     * action button and circle entry check it first.
     */
    private HiFriendInfoBean friendInfo;
    private ShapeTextView useButton;
    private RecyclerView daoRecycler, yuanCircleRecycler, aiRecycler;
    private ImageAdapter yuanCircleAdapter;
    private AiSubscriptionAdapter3 aiAdapter;
    private HomeAdapter5 daoAdapter;
    private ImageView avatarView, copyButton, aiEmptyView, daoEmptyView, moreView, settingView;
    private TextView firstNameView, secondNameView, numberView, descriptionView;
    private LinearLayout bottomLayout, yuanCircleLayout;
    /**
     * friendId is the profile being viewed; daoId and channelsId come from the extras and are used
     * only to open the member management dialog.
     */
    private long friendId, daoId, channelsId;
    /**
     * creatorFlag is 1 when the viewer created the group (extra "iscreater", default 0); type is
     * passed on to the member dialog as its source type.
     */
    private int creatorFlag, type;
    private String nickname, channelName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hi_person;
    }

    @Override
    public void initView() {
        creatorFlag = getInt("iscreater", 0);
        type = getInt("type");
        friendId = getLong("friend_id");
        daoId = getLong("daoId");
        channelsId = getLong("channels_id");
        nickname = getString("nickname");
        channelName = getString("channel_name");
        avatarView = findViewById(R.id.iv_avatar);
        firstNameView = findViewById(R.id.tv_frist_name);
        secondNameView = findViewById(R.id.tv_second_name);
        numberView = findViewById(R.id.tv_number);
        copyButton = findViewById(R.id.iv_copy);
        yuanCircleLayout = findViewById(R.id.ll_yuan_circle);
        descriptionView = findViewById(R.id.tv_descri);
        aiEmptyView = findViewById(R.id.iv_ai_empty);
        daoEmptyView = findViewById(R.id.iv_dao_empty);
        bottomLayout = findViewById(R.id.ll_bottom);
        yuanCircleRecycler = findViewById(R.id.rv_yuanli_circle);
        moreView = findViewById(R.id.iv_more);
        settingView = findViewById(R.id.iv_setting);
        // the member management entry is only for group creators looking at someone else
        moreView.setVisibility(creatorFlag == 1 && AppUtils.getUserId() != friendId ? View.VISIBLE : View.GONE);
        yuanCircleAdapter = new ImageAdapter(this);
        // Circle thumbnails are shown five per row; tapping any one opens the whole circle rather
        // than that single image.
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        yuanCircleRecycler.setLayoutManager(manager);
        yuanCircleAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                openCircle();
            }
        });
        yuanCircleRecycler.setAdapter(yuanCircleAdapter);
        aiRecycler = findViewById(R.id.rv_ai);
        aiAdapter = new AiSubscriptionAdapter3(this);
        GridLayoutManager manager2 = new GridLayoutManager(this, 5);
        aiRecycler.setLayoutManager(manager2);
        aiAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                AiSubscriptionBean bean = aiAdapter.getItem(position);
                // Entries without a positive user id are not opened, so placeholder or incomplete
                // items do nothing on tap.
                if (bean != null && bean.getYuan_user_id() > 0) {
                    Intent intent = new Intent(HiPersonActivity.this, AiDetailsActivity.class);
                    intent.putExtra("yuanUserId", bean.getYuan_user_id());
                    startActivity(intent);
                }
            }
        });
        aiRecycler.setAdapter(aiAdapter);
        daoRecycler = findViewById(R.id.rv_dao);
        daoAdapter = new HomeAdapter5(this);
        // DAO cards use a two-column grid; like the AI grid, a card opens only when its id is
        // positive.
        GridLayoutManager manager3 = new GridLayoutManager(this, 2);
        daoRecycler.setLayoutManager(manager3);
        daoAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                DaoHomeBean daoHomeBean = daoAdapter.getItem(position);
                if (daoHomeBean != null && daoHomeBean.getDao_id() > 0) {
                    AppUtils.openDaoDetails(HiPersonActivity.this, daoHomeBean.getDao_id());
                }
            }
        });
        daoRecycler.setAdapter(daoAdapter);
        useButton = findViewById(R.id.stv_use);
        setOnClickListener(copyButton, useButton, yuanCircleLayout, moreView, settingView);
    }

    @Override
    public void loadFriendInfo() {
        // The loading dialog is hidden in both callbacks. A success with a null body or null data
        // leaves the screen as it was and shows no message.
        showDialog();
        EasyHttp.post(this).api(new HiFriendInfoApi().setFriendId(friendId))
                .request(new OnHttpListener<HttpData<HiFriendInfoBean>>() {
                    @Override
                    public void onSucceed(HttpData<HiFriendInfoBean> data) {
                        hideDialog();
                        // Nothing is bound unless both the envelope and its data are present, so
                        // friendInfo keeps its previous value otherwise.
                        if (data != null && data.getData() != null) {
                            HiFriendInfoBean hiFriendInfoBean = data.getData();
                            bindFriendInfo(hiFriendInfoBean);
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
     * Fills every section from one profile and keeps it as the current profile. Each list is
     * cleared before new data is set, so a reload through onNewIntent replaces the old items
     * instead of appending to them.
     */
    private void bindFriendInfo(HiFriendInfoBean friendInfo) {
        this.friendInfo = friendInfo;
        ImageLoader.with(getContext())
                .load(friendInfo.getUserAvatar())
                .placeholder(R.drawable.icon_default_avator)
                .error(R.drawable.icon_default_avator)
                .transform(new MultiTransformation<>(new CenterCrop(),
                        new RoundedCorners((int) getResources().getDimension(R.dimen.dp_200))))
                .into(avatarView);
        if (!AppUtils.isEmptyString(friendInfo.getNickname())) {
            // Long nicknames are cut to eight characters: "abcdefghij" (10 chars) shows as
            // "abcdefgh...". An empty nickname leaves the previous text in place.
            firstNameView.setText(friendInfo.getNickname().length() > 8 ? friendInfo.getNickname().substring(0, 8) + "..." : friendInfo.getNickname());
        }
        secondNameView.setText(String.format(getString(R.string.my_name_id), String.valueOf(friendInfo.getUserId())));
        // With no hash, the copy icon is hidden and a "generating" text is shown, so copying can
        // only pick up a real hash.
        if (AppUtils.isEmptyString(friendInfo.getUserHash())) {
            copyButton.setVisibility(View.GONE);
            numberView.setText(R.string.my_treasure_generating);
        } else {
            copyButton.setVisibility(View.VISIBLE);
            numberView.setText(friendInfo.getUserHash());
        }
        // An empty circle only hides its grid, with no empty image. The AI and DAO sections below
        // swap in their own empty image instead.
        if (AppUtils.isEmptyList(friendInfo.getFriendCircle())) {
            yuanCircleRecycler.setVisibility(View.GONE);
        } else {
            yuanCircleRecycler.setVisibility(View.VISIBLE);
            yuanCircleAdapter.clearData();
            yuanCircleAdapter.setData(friendInfo.getFriendCircle());
        }
        // A fixed placeholder text is shown when the profile has no signature.
        descriptionView.setText(AppUtils.isEmptyString(friendInfo.getDescribe()) ? "暂无个性签名" : friendInfo.getDescribe());
        if (AppUtils.isEmptyList(friendInfo.getYuanList())) {
            aiRecycler.setVisibility(View.GONE);
            aiEmptyView.setVisibility(View.VISIBLE);
        } else {
            aiRecycler.setVisibility(View.VISIBLE);
            aiEmptyView.setVisibility(View.GONE);
            aiAdapter.clearData();
            aiAdapter.setData(friendInfo.getYuanList());
        }
        if (AppUtils.isEmptyList(friendInfo.getDaoList())) {
            daoRecycler.setVisibility(View.GONE);
            daoEmptyView.setVisibility(View.VISIBLE);
        } else {
            daoRecycler.setVisibility(View.VISIBLE);
            daoEmptyView.setVisibility(View.GONE);
            daoAdapter.clearData();
            daoAdapter.setData(friendInfo.getDaoList());
        }
        // The bottom bar is hidden on the viewer's own profile. Otherwise the button label follows
        // the same order as onClick: friend gives "send message", a pending request from them
        // gives "agree", and any other case gives "add friends".
        if (AppUtils.getUserId() == friendInfo.getUserId()) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            if (friendInfo.isFriend()) {
                useButton.setText(R.string.hi_send_message);
            } else {
                boolean agree = friendInfo.isFriendAdd();
                useButton.setText(agree ? R.string.vote_details_agree : R.string.hi_add_friends);
            }
            // The settings icon appears only for existing friends; onClick checks isFriend again
            // before opening settings.
            settingView.setVisibility(friendInfo.isFriend() ? View.VISIBLE : View.GONE);
        }
        // refresh the locally cached chat user with the latest name and avatar
        PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                // Looks up the cached chat user whose chatId is this profile's id on the IO
                // thread. Only the first match is updated, and nothing is inserted when there is
                // no cached row.
                List<HiUserBean> list = LitePal
                        .where(
                                "chatId=?",
                                String.valueOf(friendInfo.getUserId())
                        ).find(HiUserBean.class);
                if (!AppUtils.isEmptyList(list) && list.get(0) != null) {
                    // A fresh bean is filled from the first row: question, chat background and the
                    // isYuan flag are copied over, while avatar and name take the server values.
                    // The result is written back with that row's id.
                    HiUserBean hiUserBean = new HiUserBean();
                    hiUserBean.setId(list.get(0).getId());
                    hiUserBean.setAvatar(friendInfo.getUserAvatar());
                    hiUserBean.setQuestion(list.get(0).getQuestion());
                    hiUserBean.setChat_background_img(list.get(0).getChat_background_img());
                    hiUserBean.setIsYuan(list.get(0).getIsYuan());
                    hiUserBean.setName(friendInfo.getNickname());
                    hiUserBean.setChatId(String.valueOf(friendInfo.getUserId()));
                    hiUserBean.update(list.get(0).getId());
                }
                return null;
            }

            @Override
            public void onSuccess(Boolean result) {
            }
        });
    }

    /**
     * The viewer's own circle needs no extra arguments. Another user's circle opens only once they
     * are a confirmed friend, with type 1 and their id and name; before the profile loads, this
     * shows the "add friend first" message.
     */
    private void openCircle() {
        if (friendId == AppUtils.getUserId()) {
            startActivity(HiCircleActivity.class);
        } else {
            if (friendInfo != null && friendInfo.isFriend()) {
                Intent intent = new Intent(this, HiCircleActivity.class);
                intent.putExtra("otherUserId", friendId);
                intent.putExtra("otherName", friendInfo.getNickname());
                intent.putExtra("type", 1);
                startActivity(intent);
            } else {
                ToastUtils.show("添加好友以后可以查看元圈");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1134 is the settings screen. An OK result there posts a type 37 bus event and
        // closes this page.
        if (requestCode == 1134 && resultCode == RESULT_OK) {
            BusBean bus = new BusBean();
            bus.setType(37);
            RxBus.getDefault().post(bus);
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Reloads the whole profile for friend_id when the activity is brought back with a new
            // intent; the bind step then replaces all sections.
            friendId = getLong("friend_id");
            loadFriendInfo();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == copyButton) {
            // Copies whatever the number field shows. The copy icon is visible only when a hash
            // was bound, so this is normally the user hash.
            AppUtils.copyToClipboard(this, numberView.getText().toString());
        } else if (view == useButton) {
            // Before any profile has loaded, the button only shows an empty-response message.
            if (friendInfo == null) {
                ToastUtils.show(R.string.http_response_null_body);
            } else {
                // Friends go straight to a direct chat (type 2) built from this profile's id, name
                // and avatar.
                if (friendInfo.isFriend()) {
                    ServerDetailsSonBean sonBean = new ServerDetailsSonBean();
                    sonBean.setChatId(String.valueOf(friendId));
                    sonBean.setName(friendInfo.getNickname());
                    sonBean.setIcon(friendInfo.getUserAvatar());
                    Intent intent = new Intent(getContext(), DaoChatActivity.class);
                    intent.putExtra("detailsSonBean", sonBean);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                } else if (friendInfo.isFriendAdd()) {
                    agreeFriend();
                } else {
                    addFriend(friendId);
                }
            }
        } else if (view == yuanCircleLayout) {
            openCircle();
        } else if (view == moreView) {
            // Opens member management with the group ids, channel and source type from the launch
            // extras, plus the user id and nickname, not the loaded profile.
            new MemberManagerDialogs.MemberManagerDialog(this).setDaoId(daoId).setChannel(channelsId, channelName).setFromType(type).setUser(friendId, nickname).show();
        } else if (view == settingView) {
            if (!friendInfo.isFriend()) return;
            Intent intent = new Intent(this, HiSettingActivity.class);
            intent.putExtra("id", friendInfo.getId());
            intent.putExtra("friend_id", friendId);
            intent.putExtra("friend_avatar", friendInfo.getUserAvatar());
            intent.putExtra("friend_name", friendInfo.getNickname());
            intent.putExtra("friend_hash", friendInfo.getUserHash());
            // The result for 1134 is handled in onActivityResult, which may close this page.
            startActivityForResult(intent, 1134);
        }
    }

    /**
     * Sends a friend request and only shows a confirmation. The button label and friendInfo are
     * left unchanged, so the page still shows "add friends" until it is reloaded.
     */
    private void addFriend(long friendId) {
        showDialog();
        EasyHttp.post(this).api(new HiAddFriendApi().setFriendId(friendId))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        hideDialog();
                        ToastUtils.show(R.string.hi_send_apply);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    private void agreeFriend() {
        showDialog();
        // The request is accepted by its own id (getFriendAddId), not by the user id. friendInfo
        // must be loaded here, which the click handler ensures.
        EasyHttp.post(this).api(new HiAddAgreeApi().setId(friendInfo.getFriendAddId()))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        hideDialog();
                        // On success the local copy is marked as a friend, so the next tap opens
                        // chat. The type 37 event is the same one posted when settings return OK.
                        // The settings icon stays hidden until the next bind.
                        friendInfo.setIsFriend(true);
                        useButton.setText(R.string.hi_send_message);
                        BusBean bus = new BusBean();
                        bus.setType(37);
                        RxBus.getDefault().post(bus);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}
