/*
 * Runs one chat screen on the Hyphenate SDK, either a dao channel sent as group chat or a
 * one-to-one chat, picked by the launch extra type. initData fetches friends, and that request's
 * end loads the first page from the local conversation; after that, loadMessages moves the
 * topMsgId/bottomMsgId cursors and messageListener appends live messages. All outgoing text,
 * voice, image, video and share messages pass through sendMessage2, which adds common attributes.
 * The chat_showtype attribute switches rows into a multi-select mode used to collect, share, cast
 * or delete them. Text changes drive a mention and command picker, server mute status enables the
 * input, and onDestroy saves a draft in MMKV.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMMucSharedFile;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMFileHelper;
import com.hyphenate.util.PathUtil;
import com.hyphenate.util.UriUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoAddRefinedApi;
import com.ixrovio.metastar.api.DaoArticleApi;
import com.ixrovio.metastar.api.DaoChannelUserApi;
import com.ixrovio.metastar.api.DaoCommandApi;
import com.ixrovio.metastar.api.DaoJudgeJoinApi;
import com.ixrovio.metastar.api.DaoRefinedListApi;
import com.ixrovio.metastar.api.DaoUserStatusApi;
import com.ixrovio.metastar.api.HiFriendListApi;
import com.ixrovio.metastar.api.WorldStatusApi;
import com.ixrovio.metastar.api.YDataStsCodeApi;
import com.ixrovio.metastar.app.AppApplication;
import com.ixrovio.metastar.bean.AiSubscriptionBean;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.DaoAiBean;
import com.ixrovio.metastar.bean.DaoChannelMemberBean;
import com.ixrovio.metastar.bean.DaoMemberBean;
import com.ixrovio.metastar.bean.DaoMuteBean;
import com.ixrovio.metastar.bean.DaoPostBean;
import com.ixrovio.metastar.bean.DaoRefinedBean;
import com.ixrovio.metastar.bean.DaoRefinedListBean;
import com.ixrovio.metastar.bean.DaoShareBean;
import com.ixrovio.metastar.bean.EaseEmojicon;
import com.ixrovio.metastar.bean.GuestBean;
import com.ixrovio.metastar.bean.PreviewBean;
import com.ixrovio.metastar.bean.ServerDetailsSonBean;
import com.ixrovio.metastar.bean.WorldStatusBean;
import com.ixrovio.metastar.bean.YDataOssBean;
import com.ixrovio.metastar.bean.YDataTalkBean;
import com.ixrovio.metastar.bean.YDataUploadBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.emoji.EaseEmojiconMenu;

import app.adapter.ChatAdapter2;
import app.adapter.DaoAddAdapter;
import app.adapter.DaoMemberAdapter3;
import app.base.BaseActivity;
import app.ui.common.MessageCallback;
import app.ui.common.ObjectCallback;
import app.ui.common.ResultCallback;
import app.ui.common.TextCallback;
import app.config.AppConfig;
import app.main.core.keyboard.KeyboardHelper;
import app.image.ImageLoader;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DaoShareDialog;
import app.ui.dialog.NicknameDialog;
import core.app.main.ui.dialog.VideoCompressDialog;
import app.util.AppUtils;
import app.util.CacheUtils;
import app.util.ChatMessageStore;
import app.util.DateUtils2;
import app.util.NumberUtils;
import app.util.SpanUtils;
import core.app.main.util.file.io.FileIOUtils;
import core.audio.record.PlaybackListener;
import app.upload.oss.AsyncOssUploader;
import core.audio.record.VoiceRecorder;
import app.audio.AudioPlayer;
import core.media.player.AudioPlayerListener;
import core.media.player.MediaPlayerListener;
import core.widget.emoji.EmojiProviderHolder;
import widget.popup.ActionPopupMenu;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseAdapter;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observer;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

/**
 * 道聊天界面
 */
public class DaoChatActivity extends BaseActivity implements KeyboardHelper.OnKeyboardListener {
    private RecyclerView chatRecycler;
    private RecyclerView controlRecycler;
    private ImageView emojiButton;
    private ImageView controlButton;
    private RelativeLayout rootLayout;
    private EaseEmojiconMenu emojiMenu;
    private SmartRefreshLayout refreshLayout;
    private EditText messageInput;
    private LinearLayout messageLayout;
    private RelativeLayout aiteLayout;
    private TextView aiTitleView;
    private ImageView backButton;
    private ImageView moreButton;
    private ShapeLinearLayout controlLayout;
    private TextView collectView;
    private TextView shareView;
    private TextView castingView;
    private TextView deleteView;
    private ShapeLinearLayout bottomLayout;
    private ImageView changeButton;
    private ShapeTextView speakView;
    private ShapeLinearLayout essenceLayout;
    private TextView essenceView;
    private LinearLayout contentLayout;
    private ShapeTextView cuteView;

    /**
     * Capability grid under the input; each item's getType picks the action in the click listener
     * set up in initView.
     */
    private DaoAddAdapter controlAdapter;
    /**
     * Holds the loaded EMMessage rows; loadMessages, messageListener, removeMessage and
     * setChatShowType all change its data, and several handlers look rows up by adapter position.
     */
    private ChatAdapter2 chatAdapter;
    private DaoMemberAdapter3 memberAdapter;

    /**
     * Value 2 also sends every message as ChatType.Chat, adds the trade attributes in sendMessage2
     * and skips the channel-only work in initData: group listener, mute check, refined banner and
     * command prefetch.
     */
    private int chatType; // 1、频道 2、单聊

    /**
     * Paging cursors into the local conversation: topMsgId is the oldest loaded message and
     * anchors older pages, bottomMsgId is the last loaded message of a downward read. Every full
     * reload of the newest page first sets topMsgId to "". bottomMsgId starts from the endMsgId
     * extra and is cleared when adjustBottomMargin reloads the newest page.
     */
    private String topMsgId = "", bottomMsgId = "";
    /**
     * Launch bean for the channel or peer. Its getChatId() is the conversation id that every send,
     * load and listener filter uses, and most methods read it without a null check, so it must be
     * in the launch extras.
     */
    private ServerDetailsSonBean daoInfo;
    /**
     * Optional share from the launch intent; setInputEnabled sends it once when input becomes
     * enabled in a channel and then sets it to null, so a later mute refresh does not send it
     * again.
     */
    private DaoShareBean shareData;
    /**
     * Created on the first voice tap and reused for every later voice row, so starting a new clip
     * first stops the one already playing; stopped in onDestroy.
     */
    private AudioPlayer audioPlayer;
    private int debounceMillis = 0;
    /**
     * Command list from DaoCommandApi, each item marked viewType 1. It is fetched only while empty
     * and then reused by filterMembers and by findMemberIndex when sending.
     */
    private final List<DaoMemberBean> members = new ArrayList<>();
    /**
     * While true, loadMessages stamps newly paged rows with chat_showtype 1, so pages loaded
     * during selection also show selection boxes.
     */
    private boolean isSelecting = false;
    /**
     * Filled by loadFriendList and handed to chatAdapter in that request's onEnd, just before the
     * first message page loads.
     */
    private final List<AiSubscriptionBean> friendList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_chat;
    }

    @Override
    public void initView() {
        // Transparent status bar, with ImmersionBar's keyboard handling turned on for this window.
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .keyboardEnable(true).init();
        // Launch extras: type is the chat mode, detailsSonBean the target, shareBean an optional
        // share to send, and endMsgId an optional message to jump to, which shows the cuteView
        // marker.
        chatType = getInt("type");
        daoInfo = (ServerDetailsSonBean) getSerializable("detailsSonBean");
        shareData = (DaoShareBean) getSerializable("shareBean");
        bottomMsgId = getString("endMsgId");
        rootLayout = findViewById(R.id.rl_root);
        chatRecycler = findViewById(R.id.rv_chat);
        controlRecycler = findViewById(R.id.rv_ctrl);
        emojiButton = findViewById(R.id.iv_emoj);
        controlButton = findViewById(R.id.iv_ctrl);
        emojiMenu = findViewById(R.id.emoji_chat);
        // The view tags hold small state machines that onClick reads. For controlButton, 0 is the
        // closed "more" icon, 1 is the open panel and 2 is send. For emojiButton, 0 means the menu
        // is hidden and 1 means shown.
        controlButton.setTag(0);
        emojiButton.setTag(0);
        refreshLayout = findViewById(R.id.srf_chat);
        messageInput = findViewById(R.id.et_message);
        messageLayout = findViewById(R.id.ll_message);
        aiteLayout = findViewById(R.id.rl_aite);
        RecyclerView aiteRecycler = findViewById(R.id.rv_aite);
        cuteView = findViewById(R.id.stv_cute);
        aiTitleView = findViewById(R.id.tv_ai_title);
        backButton = findViewById(R.id.iv_back);
        ImageView avatarView = findViewById(R.id.iv_avatar);
        TextView titleView = findViewById(R.id.tv_title);
        TextView subTitleView = findViewById(R.id.tv_sub_title);
        moreButton = findViewById(R.id.iv_more);
        controlLayout = findViewById(R.id.sll_ctrl);
        collectView = findViewById(R.id.tv_collect);
        shareView = findViewById(R.id.tv_share);
        castingView = findViewById(R.id.tv_casting);
        deleteView = findViewById(R.id.tv_delete);
        bottomLayout = findViewById(R.id.sll_bottom);
        changeButton = findViewById(R.id.iv_change);
        // Tag 0 is text input and tag 1 is hold-to-talk; only a full grant in
        // requestVoicePermission moves it to 1.
        changeButton.setTag(0);
        speakView = findViewById(R.id.stv_speak);
        essenceLayout = findViewById(R.id.sll_essence);
        essenceView = findViewById(R.id.tv_essence);
        contentLayout = findViewById(R.id.ll_content);

        emojiMenu.init();
        // onResult appends the picked emoji, converted to a span, at the end of the input. onEmpty
        // is the menu's delete key, and it acts only when the input has text.
        emojiMenu.setEmojiconMenuListener(new ResultCallback() {
            @Override
            public void onResult(Object o) {
                EaseEmojicon emoji = (EaseEmojicon) o;
                if (!Objects.isNull(emoji)) {
                    Spannable span = SpanUtils.getSmiledText(getContext(), emoji.getEmojiText());
                    messageInput.append(span);
                }
            }
            @Override
            public void onEmpty() {
                if (!AppUtils.isEmptyString(messageInput.getText().toString())) {
                    // A synthetic DEL key press is sent to the EditText, so the view's own delete
                    // handling removes the character instead of this code editing the text.
                    KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, 6);
                    messageInput.dispatchKeyEvent(event);
                }
            }
        });

        // 能力列表
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        // Four columns; the items are set in initData from AppUtils.getControlItems, which also
        // gets the is_mammon flag.
        controlRecycler.setLayoutManager(gridLayoutManager);
        controlAdapter = new DaoAddAdapter(this);
        // Any item first collapses the panel and resets controlButton to state 0. Types 0 and 1
        // request permissions and then open the image or video picker, 3 opens voting for the dao
        // and 4 opens gifting. In one-to-one mode the gift screen gets type 1 plus the peer's name
        // and avatar. Any other type only collapses the panel.
        controlAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                int type = controlAdapter.getItem(position).getType();
                controlRecycler.setVisibility(View.GONE);
                controlButton.setImageResource(R.mipmap.icon_gengduo);
                controlButton.setTag(0);
                if (type == 0) {
                    requestMediaPermission(0);
                } else if (type == 1) {
                    requestMediaPermission(1);
                } else if (type == 3) {
                    Intent intent = new Intent(DaoChatActivity.this, DaoSeverVoteActivity.class);
                    intent.putExtra("daoId", daoInfo.getDao_id());
                    startActivity(intent);
                } else if (type == 4) {
                    Intent intent = new Intent(DaoChatActivity.this, DaoGiftActivity.class);
                    intent.putExtra("dao_id", daoInfo.getDao_id());
                    intent.putExtra("channel_id", daoInfo.getChatId());
                    intent.putExtra("type", chatType == 2 ? 1 : 0);
                    if (chatType == 2) {
                        intent.putExtra("name", daoInfo.getName());
                        intent.putExtra("avatar", daoInfo.getIcon());
                    }
                    startActivity(intent);
                }
            }
        });
        controlRecycler.setAdapter(controlAdapter);

        // Rows are highlighted when the target is flagged is_mammon, and refining is offered only
        // to the channel creator (is_creater 1).
        chatAdapter = new ChatAdapter2(this);
        chatAdapter.setHighlighted(daoInfo.isIs_mammon());
        chatAdapter.setRefinable(daoInfo.getIs_creater() == 1);
        // In selection mode a tap on the row toggles chat_showtype between 1 (unchecked) and 2
        // (checked), only for view types 0 and 100. A value of 0 means normal display, so the tap
        // does nothing. Rows left at 2 are the ones the delete button removes.
        chatAdapter.setOnChildClickListener(R.id.rl_content, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
                EMMessage message = chatAdapter.getItem(position);
                if (Objects.isNull(message) || Objects.isNull(message.getBody())) return;
                int type = AppUtils.getMessageViewType(message);
                int showType = message.getIntAttribute("chat_showtype", 0);
                if (showType >= 1 && (type == 0 || type == 100)) {
                    message.setAttribute("chat_showtype", showType == 1 ? 2 : 1);
                    chatAdapter.notifyItemChanged(position);
                }
            }
        });
        // A tap on the bubble branches on AppUtils.getMessageViewType: media preview, voice
        // playback, or a screen opened from the custom message's string params. Branches that need
        // an id return silently when it is missing.
        chatAdapter.setOnChildClickListener(R.id.srl_content, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
                EMMessage message = chatAdapter.getItem(position);
                if (Objects.isNull(message) || Objects.isNull(message.getBody())) return;
                int type = AppUtils.getMessageViewType(message); // 点击的消息类型
                EMMessageBody messageBody = message.getBody();
                // For view type 19 the preview uses the first non-empty value of thumbnail URL,
                // remote URL and local path; if all three are empty, nothing opens.
                if (type == 19 && messageBody instanceof EMImageMessageBody) {
                    EMImageMessageBody body = (EMImageMessageBody) messageBody;
                    String thumbPath = body.getThumbnailUrl();
                    if (AppUtils.isEmptyString(thumbPath)) thumbPath = body.getRemoteUrl();
                    if (AppUtils.isEmptyString(thumbPath)) thumbPath = body.getLocalUrl();
                    if (AppUtils.isEmptyString(thumbPath)) return;
                    ArrayList<PreviewBean> previewBeans = new ArrayList<>();
                    PreviewBean previewBean = new PreviewBean();
                    previewBean.setType(2);
                    previewBean.setUrl(thumbPath);
                    previewBeans.add(previewBean);
                    ImagePreviewActivity.launchWithType(DaoChatActivity.this, previewBeans, 0, 1);
                } else if (type == 1 || type == 101) { // 图片、视频
                    if (messageBody instanceof EMImageMessageBody) {
                        EMImageMessageBody body = (EMImageMessageBody) messageBody;
                        // When the thumbnail is pending, downloading or failed, the tap only
                        // starts a thumbnail download and returns, so a second tap is needed to
                        // open the preview.
                        if (body.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.DOWNLOADING ||
                                body.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.PENDING ||
                                body.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.FAILED) {
                            // 缩略图还在下载中或者待下载或者下载失败
                            EMClient.getInstance().chatManager().downloadThumbnail(message);
                            return;
                        }
                        // If the original file already exists locally, the preview opens from its
                        // Uri. Otherwise downloadAndPreviewImage fetches the attachment and
                        // previews it when the download succeeds.
                        Uri imgUri = body.getLocalUri();
                        // 判断文件是否存在
                        if (UriUtils.isFileExistByUri(getContext(), imgUri)) {
                            ArrayList<PreviewBean> previewBeans = new ArrayList<>();
                            PreviewBean previewBean = new PreviewBean();
                            previewBean.setType(3);
                            previewBean.setUri(imgUri);
                            previewBeans.add(previewBean);
                            ImagePreviewActivity.launch(DaoChatActivity.this, previewBeans, 0);
                        } else {
                            // 可以根据msgid去下载原图
                            String msgId = message.getMsgId();
                            downloadAndPreviewImage(msgId);
                        }
                    } else if (messageBody instanceof EMVideoMessageBody) {
                        EMVideoMessageBody body = (EMVideoMessageBody) messageBody;
                        // Videos open only when the thumbnail is in none of the three unfinished
                        // states; otherwise the tap restarts the thumbnail download instead.
                        if (body.thumbnailDownloadStatus() != EMFileMessageBody.EMDownloadStatus.DOWNLOADING &&
                                body.thumbnailDownloadStatus() != EMFileMessageBody.EMDownloadStatus.PENDING &&
                                body.thumbnailDownloadStatus() != EMFileMessageBody.EMDownloadStatus.FAILED) {
                            Intent intent = new Intent(getContext(), VideoPreviewActivity.class);
                            intent.putExtra("msg", message);
                            intent.putExtra("type", 1);
                            // A received one-to-one video that has not been acked sends a read ack
                            // before opening. A failure is only printed, so the preview still
                            // starts.
                            if (message.direct() == EMMessage.Direct.RECEIVE && !message.isAcked()
                                    && message.getChatType() == EMMessage.ChatType.Chat) {
                                try {
                                    EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            startActivity(intent);
                        } else {
                            EMClient.getInstance().chatManager().downloadThumbnail(message);
                        }
                    }
                } else if (type == 17 || type == 1017) { // 语音
                    if (messageBody instanceof EMVoiceMessageBody) {
                        // The message is marked listened before playback starts. The shared player
                        // is created if needed, and a clip already playing is stopped and this
                        // row's animation reset to frame 0.
                        EMClient.getInstance().chatManager().setVoiceMessageListened(message);
                        EMFileMessageBody voiceBody = (EMVoiceMessageBody) messageBody;
                        String url = voiceBody.getRemoteUrl();
                        ImageView iv = itemView.findViewById(R.id.iv_play);
                        AnimationDrawable drawable = (AnimationDrawable) iv.getDrawable();
                        if (Objects.isNull(audioPlayer)) audioPlayer = new AudioPlayer();
                        if (audioPlayer.isPlaying()) {
                            audioPlayer.stop();
                            drawable.selectDrawable(0);
                        }
                        // A local file is preferred over the remote URL. With neither, no new
                        // source is set before start.
                        if (!AppUtils.isEmptyString(voiceBody.getLocalUrl())) {
                            // 存在本地路径
                            File file = new File(voiceBody.getLocalUrl());
                            audioPlayer.setFile(file);
                        } else if (!AppUtils.isEmptyString(url)) {
                            audioPlayer.setUrl(url);
                        }
                        // The listener captures this row's animation drawable. start also hides
                        // the unread dot, looking the row up again by position; a row that has
                        // scrolled off returns null and is skipped.
                        audioPlayer.setPlayStateListener(new AudioPlayerListener() {
                            @Override
                            public void onPrepared() {
                            }
                            @Override
                            public void start() {
                                drawable.start();
                                View view = recyclerView.getLayoutManager().findViewByPosition(position);
                                if (!Objects.isNull(view)) {
                                    // 根据播放声音状态更新未读提醒
                                    ImageView un = view.findViewById(R.id.iv_unread);
                                    if (!Objects.isNull(un)) un.setVisibility(View.GONE);
                                }
                            }
                            @Override
                            public void reset() {
                            }
                            @Override
                            public void stop() {
                                // stop, pause and completion all halt the animation and show frame
                                // 0, so the icon ends on its idle frame whichever way playback
                                // ends.
                                if (drawable.isRunning()) {
                                    drawable.stop();
                                    drawable.selectDrawable(0);
                                }
                            }

                            @Override
                            public void onPause() {
                                if (drawable.isRunning()) {
                                    drawable.stop();
                                    drawable.selectDrawable(0);
                                }
                            }
                        });
                        // Only completion matters here; progress, buffering, seek and error
                        // callbacks are left empty.
                        audioPlayer.setMediaListener(new MediaPlayerListener() {
                            @Override
                            public void onProgress(int i) {
                            }

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (drawable.isRunning()) {
                                    drawable.stop();
                                    drawable.selectDrawable(0);
                                }
                            }

                            @Override
                            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                            }

                            @Override
                            public void onSeekComplete(MediaPlayer mp) {
                            }

                            @Override
                            public void onError(MediaPlayer mp, int what, int extra) {
                            }
                        });
                        // Callbacks are replaced on every tap, so the animation that responds is
                        // always the one from the most recently tapped row.
                        audioPlayer.start();
                    }
                } else if (type == 3 || type == 103) {
                    // Custom messages keep their target in a string map. dao_id is required and
                    // parsed with Long.parseLong, so a non-numeric value throws here.
                    Map<String, String> params = ((EMCustomMessageBody) messageBody).getParams();
                    if (Objects.isNull(params)) return;
                    String daoId = params.get("dao_id");
                    if (AppUtils.isEmptyString(daoId)) return;
                    AppUtils.openDaoDetails(DaoChatActivity.this, Long.parseLong(daoId));
                } else if (type == 4 || type == 104) { // 加入道通知
                    Map<String, String> params = ((EMCustomMessageBody) messageBody).getParams();
                    if (Objects.isNull(params)) return;
                    String daoId = params.get("dao_id");
                    String channelId = params.get("channel_id");
                    if (AppUtils.isEmptyString(daoId)) return;
                    // The server is asked first; checkJoinDaoChannel then opens either the channel
                    // join screen or the dao details.
                    checkJoinDaoChannel(daoId, channelId);
                } else if (type == 5 || type == 105) { // 道投票推荐
                    Map<String, String> params = ((EMCustomMessageBody) messageBody).getParams();
                    if (Objects.isNull(params)) return;
                    String daoId = params.get("dao_id");
                    String voteId = params.get("vote_id");
                    // Both ids are required and both are parsed to long before the vote details
                    // screen opens.
                    if (AppUtils.isEmptyString(daoId) || AppUtils.isEmptyString(voteId)) return;
                    Intent intent = new Intent(DaoChatActivity.this, DaoVoteDetailsActivity.class);
                    intent.putExtra("id", Long.parseLong(voteId));
                    intent.putExtra("daoId", Long.parseLong(daoId));
                    startActivity(intent);
                } else if (type == 7 || type == 107) { // 社区作品推送
                    Map<String, String> params = ((EMCustomMessageBody) messageBody).getParams();
                    if (Objects.isNull(params)) return;
                    String postId = params.get("work_id");
                    String sourceType = params.get("file_type");
                    if (AppUtils.isEmptyString(postId)) return;
                    // work_id is required and parsed with Long.parseLong; file_type goes through
                    // NumberUtils.parseIntSafe and may be absent.
                    AppUtils.openCommunityDetails(DaoChatActivity.this, Long.parseLong(postId), NumberUtils.parseIntSafe(sourceType));
                } else if (type == 8 || type == 108) {
                    Map<String, String> params = ((EMCustomMessageBody) messageBody).getParams();
                    if (Objects.isNull(params)) return;
                    String activityId = params.get("activity_id");
                    String iconType = params.get("activity_icon_type");
                    if (AppUtils.isEmptyString(activityId)) return;
                    AppUtils.openTreasureBowl(DaoChatActivity.this, Long.parseLong(activityId), NumberUtils.parseIntSafe(iconType));
                } else if (type == 9 || type == 109) {
                    Map<String, String> params = ((EMCustomMessageBody) messageBody).getParams();
                    if (Objects.isNull(params)) return;
                    String title = params.get("banner_title");
                    String urlPath = params.get("banner_href");
                    // Both banner families open banner_href with banner_title, but with different
                    // browser options and source codes, 6 here and 5 below. Neither value is
                    // checked for empty.
                    AppUtils.openBrowserWithOptions(DaoChatActivity.this, title, urlPath, false, false, 6);
                } else if (type == 10 || type == 1010) {
                    Map<String, String> params = ((EMCustomMessageBody) messageBody).getParams();
                    if (Objects.isNull(params)) return;
                    String title = params.get("banner_title");
                    String urlPath = params.get("banner_href");
                    AppUtils.openBrowser(DaoChatActivity.this, title, urlPath, 5);
                } else if (type == 12) {
                    // Goods details get goods_id as a string, passed even when the key is absent.
                    Map<String, String> params = ((EMCustomMessageBody) messageBody).getParams();
                    if (Objects.isNull(params)) return;
                    String goodsId = params.get("goods_id");
                    Intent intent = new Intent(DaoChatActivity.this, DaoGoodsDetailsActivity.class);
                    intent.putExtra("goodsId", goodsId);
                    startActivity(intent);
                } else if (type == 13 || type == 1013) {
                    Map<String, String> params = ((EMCustomMessageBody) messageBody).getParams();
                    if (Objects.isNull(params)) return;
                    // ai_json is parsed with the shared Gson. A missing value gives null and
                    // returns; otherwise the yuan_user_id opens AI details with fromType 0.
                    String aiJson = params.get("ai_json");
                    DaoAiBean daoAiBean = com.hjq.gson.factory.GsonFactory.getSingletonGson().fromJson(aiJson, DaoAiBean.class);
                    if (daoAiBean == null) return;
                    long yuanId = daoAiBean.getYuan_user_id();
                    Intent intent = new Intent(DaoChatActivity.this, AiDetailsActivity.class);
                    intent.putExtra("yuanUserId", yuanId);
                    intent.putExtra("fromType", 0);
                    startActivity(intent);
                } else if (type == 14 || type == 10114 || type == 1014) {
                    // Three view types share the data-cast order screen; the id, goods id and
                    // price are passed on as strings without checks.
                    Map<String, String> params = ((EMCustomMessageBody) messageBody).getParams();
                    if (Objects.isNull(params)) return;
                    String dataCastId = params.get("data_cast_id");
                    String goodsId = params.get("goods_id");
                    String price = params.get("price");
                    Intent intent = new Intent(DaoChatActivity.this, YDataCastOrderDetailsActivity.class);
                    intent.putExtra("id", dataCastId);
                    intent.putExtra("goodsId", goodsId);
                    intent.putExtra("price", price);
                    startActivity(intent);
                } else if (type == 15 || type == 1015) { // 好友名片
                    Map<String, String> params = ((EMCustomMessageBody) messageBody).getParams();
                    if (Objects.isNull(params)) return;
                    String friendId = params.get("friend_id");
                    if (AppUtils.isEmptyString(friendId)) return;
                    Intent intent = new Intent(DaoChatActivity.this, HiPersonActivity.class);
                    // A missing friend_id returns early; otherwise parseLongSafe converts it
                    // before the person screen opens.
                    intent.putExtra("friend_id", NumberUtils.parseLongSafe(friendId));
                    startActivity(intent);
                } else if (type == 16 || type == 1016) { // 礼物
                    Map<String, String> params = ((EMCustomMessageBody) messageBody).getParams();
                    if (Objects.isNull(params)) return;
                    String orderId = params.get("order_id");
                    if (AppUtils.isEmptyString(orderId)) return;
                    // The gift list screen opens only with a non-empty order_id, which is passed
                    // on as a string.
                    Intent intent = new Intent(DaoChatActivity.this, DaoGiftListActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                }
            }
        });
        // Installs the app's emoji provider on the shared holder before any row renders emoji
        // text.
        EmojiProviderHolder.INSTANCE.setProvider(SpanUtils.getEmojiProvider());
        // Menu actions raised by the adapter, by code: 0 delete after confirmation, 1 recall, 2
        // report, 3 enter selection mode, 4 collect, 5 share, 6 forward, 7 refine. Any other code
        // does nothing.
        chatAdapter.setMessageCallback(new MessageCallback() {
            @Override
            public void onMessage(int type, EMMessage message) {
                if (type == 0) {
                    // 删除消息
                    new ConfirmDialog.Builder(DaoChatActivity.this)
                            .setText(getString(R.string.common_tips),
                                    getString(R.string.ydata_talk_delete),
                                    getString(R.string.common_cancel),
                                    getString(R.string.common_confirm))
                            .setConfirmColor(getResources().getColor(R.color.color_37E0FD))
                            .setContentCentered(true)
                            .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    removeMessage(message);
                                }
                            }).show();
                } else if (type == 1) {
                    // 撤回消息
                    recallMessage2(message);
                } else if (type == 2) {
                    // 举报
                    Intent intent = new Intent(DaoChatActivity.this, IWantFeedbackActivity.class);
                    intent.putExtra("fromType", 1);
                    startActivity(intent);
                } else if (type == 3) {
                    isSelecting = true;
                    setChatShowType(1);
                } else if (type == 4) {
                    // 收藏
                    List<YDataTalkBean> talkBeans = new ArrayList<>();
                    // Collect and share each build a one-item talk list. Only text bodies fill the
                    // text field, and direction is 0 for sent and 1 for received. Collect then
                    // goes through the storage permission and credential check before the file is
                    // written.
                    YDataTalkBean talkBean = new YDataTalkBean();
                    talkBean.setUserId(message.getFrom());
                    talkBean.setTimeStamp(message.getMsgTime());
                    EMMessageBody body = message.getBody();
                    if (body instanceof EMTextMessageBody) {
                        EMTextMessageBody textBody = (EMTextMessageBody) body;
                        talkBean.setText(textBody.getMessage());
                    }
                    talkBean.setDirection(message.direct() == EMMessage.Direct.SEND ? 0 : 1);
                    talkBeans.add(talkBean);
                    saveTalkWithPermission(talkBeans);
                } else if (type == 5) {
                    // 分享
                    ArrayList<YDataTalkBean> talkBeans = new ArrayList<>();
                    YDataTalkBean talkBean = new YDataTalkBean();
                    talkBean.setUserId(message.getFrom());
                    talkBean.setTimeStamp(message.getMsgTime());
                    EMMessageBody body = message.getBody();
                    if (body instanceof EMTextMessageBody) {
                        EMTextMessageBody textBody = (EMTextMessageBody) body;
                        talkBean.setText(textBody.getMessage());
                    }
                    talkBean.setDirection(message.direct() == EMMessage.Direct.SEND ? 0 : 1);
                    talkBeans.add(talkBean);
                    Intent intent = new Intent(DaoChatActivity.this, DaoShareDialogActivity.class);
                    // One-to-one shares are titled after the peer and pair the user's display name
                    // with the peer. Channel shares use the dao name and channel name.
                    intent.putExtra("title", chatType == 2 ? "与" + daoInfo.getName() + "对话" : daoInfo.getDao_name());
                    intent.putExtra("sub_title", chatType == 2 ? AppUtils.getDisplayName() + " & " + daoInfo.getName() : daoInfo.getName());
                    intent.putExtra("list", talkBeans);
                    startActivity(intent);
                } else if (type == 6) {
                    // 消息转发
                    EMMessageBody body = message.getBody();
                    // Forwarding is offered for text bodies only, through the share dialog in type
                    // 3 with the raw message text.
                    if (body instanceof EMTextMessageBody) {
                        EMTextMessageBody textBody = (EMTextMessageBody) body;
                        new DaoShareDialog.Builder(DaoChatActivity.this)
                                .setText(textBody.getMessage())
                                .setType(3)
                                .show();
                    }
                } else if (type == 7) {
                    // 加精
                    EMMessageBody body = message.getBody();
                    if (body instanceof EMTextMessageBody) {
                        EMTextMessageBody textBody = (EMTextMessageBody) body;
                        Spannable text = SpanUtils.getSmiledText(getContext(), textBody.getMessage());
                        // Type 0 marks a text entry. The JSON body written here is the shape
                        // loadRefinedBanner reads back, which shows contentText for this type.
                        DaoRefinedBean bean = new DaoRefinedBean();
                        bean.setType(0);
                        bean.setContentText(text.toString());
                        bean.setUid(message.getFrom());
                        bean.setMsgTime(message.getMsgTime());
                        addRefinedMessage(message.getMsgId(), bean);
                    }
                }
            }
        });
        // Rows whose avatar view is tagged isYuan open AI details for the sender id. Other rows
        // open the person screen with the current user's id for sent messages and the sender id
        // otherwise. Long.parseLong means the sender id must be numeric.
        chatAdapter.setOnChildClickListener(R.id.iv_pic, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
                EMMessage message = chatAdapter.getItem(position);
                if (message == null) return;
                String tag = (String) itemView.getTag();
                if (!AppUtils.isEmptyString(tag) && "isYuan".equals(tag)) {
                    Intent intent = new Intent(DaoChatActivity.this, AiDetailsActivity.class);
                    intent.putExtra("yuanUserId", Long.parseLong(message.getFrom()));
                    startActivity(intent);
                } else {
                    EMMessage.Direct direct = message.direct();
                    // 他人界面
                    Intent intent = new Intent(DaoChatActivity.this, HiPersonActivity.class);
                    intent.putExtra("friend_id", direct == EMMessage.Direct.SEND ? AppUtils.getUserId() : Long.parseLong(message.getFrom()));
                    startActivity(intent);
                }
            }
        });
        // A long press on a bubble opens the message menu; returning true consumes the gesture, so
        // no click follows.
        chatAdapter.setOnChildLongClickListener(R.id.srl_content, new BaseAdapter.OnChildLongClickListener() {
            @Override
            public boolean onChildLongClick(RecyclerView recyclerView, View itemView, int position) {
                showMessageMenu(itemView, chatAdapter.getItem(position));
                return true;
            }
        });
        // In channels a long press on an avatar fetches the sender's nickname and inserts an
        // @mention; in one-to-one mode it is ignored but still consumed.
        chatAdapter.setOnChildLongClickListener(R.id.iv_pic, new BaseAdapter.OnChildLongClickListener() {
            @Override
            public boolean onChildLongClick(RecyclerView recyclerView, View itemView, int position) {
                EMMessage message = chatAdapter.getItem(position);
                if (message != null && !AppUtils.isEmptyString(message.getFrom())) {
                    if (chatType != 2) fetchUserNickname(message.getFrom());
                }
                return true;
            }
        });
        chatRecycler.setAdapter(chatAdapter);
        // Load-more stays off until the jump marker cuteView is tapped. Pull-down then pages older
        // messages onto the front, and load-more pages newer ones onto the end; neither replaces
        // the list.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                loadMessages(false, EMConversation.EMSearchDirection.UP);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                loadMessages(false, EMConversation.EMSearchDirection.DOWN);
            }
        });

        // Every text change updates the send button and, in channels, the mention and command
        // picker. The debounce window is read once, here, when the subscription is built.
        RxTextView
                .textChanges(messageInput)
                .debounce(debounceMillis, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<CharSequence>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onNext(CharSequence s) {
                        // Empty input hides the picker and returns the button to its closed state
                        // 0. Any text switches it to the send icon and state 2, which onClick
                        // treats as send.
                        if (AppUtils.isEmptyString(s.toString())) {
                            aiteLayout.setVisibility(View.GONE);
                            controlButton.setImageResource(R.mipmap.icon_gengduo);
                            controlButton.setTag(0);
                        } else {
                            controlButton.setImageResource(R.mipmap.icon_dao_send);
                            controlButton.setTag(2);
                            // 过滤频道成员
                            if (chatType == 2) return;
                            // A leading slash filters the cached commands; otherwise only the last
                            // space-separated word decides whether members are searched.
                            String keyword = s.toString();
                            if (keyword.startsWith("/")) {
                                // 机器人一键指令
                                String finalKeyword = keyword.replace("/", "");
                                // Every slash is removed, not only the first, so "/a/b" filters on
                                // "ab".
                                filterMembers(finalKeyword, true);
                            } else {
                                // A trailing space ends the current word, so the picker is left as
                                // it was.
                                if (keyword.endsWith(" ")) return;
                                String[] splitText = keyword.split(" ");
                                // For "hi @jo" the last word is "@jo" and the member keyword is
                                // "jo". For "hi @" the word ends with @, so the keyword is empty
                                // and the search covers all members.
                                String lastStr = splitText[splitText.length - 1];
                                if (lastStr.startsWith("@") || lastStr.endsWith("@")) {
                                    String finalKeyword = lastStr.endsWith("@") ? "" : lastStr.substring(1);
                                    debounceMillis = 2000;
                                    aiTitleView.setText(R.string.chat_dao_member);
                                    aiteLayout.setVisibility(View.VISIBLE);
                                    loadChannelMembers(finalKeyword);
                                } else if (lastStr.contains("@") && !lastStr.contains("[:@]")) {
                                    String finalKeyword = lastStr.substring(lastStr.lastIndexOf("@") + 1);
                                    debounceMillis = 2000;
                                    aiTitleView.setText(R.string.chat_dao_member);
                                    aiteLayout.setVisibility(View.VISIBLE);
                                    loadChannelMembers(finalKeyword);
                                } else {
                                    // 普通消息
                                    aiteLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        // Picker rows with viewType 1 are commands: they run through onPlusMenuSelected and clear
        // the input. Other rows are members and are inserted as mentions. The picker hides in both
        // cases.
        memberAdapter = new DaoMemberAdapter3(this);
        memberAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                DaoMemberBean bean = memberAdapter.getItem(position);
                if (Objects.isNull(bean)) return;
                // Commands get viewType 1 in filterMembers; members come from
                // AppUtils.toDaoMembers.
                int type = bean.getViewType();
                aiteLayout.setVisibility(View.GONE);
                if (type == 1) { // 机器人命令
                    int commandType = bean.getType();
                    onPlusMenuSelected(commandType);
                    messageInput.setText("");
                } else { // 普通成员@
                    insertMention(0, bean);
                }
            }
        });
        aiteRecycler.setAdapter(memberAdapter);

        // These views share onClick, which tells them apart by reference.
        setOnClickListener(emojiButton, controlButton, aiteLayout, cuteView,
                backButton, moreButton, collectView, shareView,
                castingView, deleteView, changeButton, essenceLayout);
        // The keyboard listener is attached after 500 ms, so keyboard changes before then reach
        // neither onKeyboardShown nor onKeyboardHidden.
        postDelayed(() -> bindPresenters(), 500);
        // The one-to-one header shows a round avatar and "#" followed by the chat id. Channels
        // hide both and keep only the title.
        if (chatType == 2) {
            avatarView.setVisibility(View.VISIBLE);
            subTitleView.setVisibility(View.VISIBLE);
            ImageLoader.with(getContext())
                    .load(daoInfo.getIcon())
                    .placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation<>(new CenterCrop(),
                            new RoundedCorners((int) getResources().getDimension(R.dimen.dp_100))))
                    .into(avatarView);
            subTitleView.setText(String.format("#%s", daoInfo.getChatId()));
        } else {
            avatarView.setVisibility(View.GONE);
            subTitleView.setVisibility(View.GONE);
        }
        // AppUtils.ellipsize shortens long names; an empty name keeps the layout's default title.
        if (!AppUtils.isEmptyString(daoInfo.getName()))
            titleView.setText(AppUtils.ellipsize(daoInfo.getName()));
        // The recorder is a shared instance configured once here: a maximum duration of 60 and a
        // metastar_voice folder under the cache path, created if it is absent.
        VoiceRecorder.getInstance(this).setMaxDuration(60);
        File dir = new File(CacheUtils.getCachePath(this) + "/metastar_voice");
        if (!dir.exists()) dir.mkdirs();
        VoiceRecorder.getInstance(this).setSavePath(dir.getAbsolutePath());
        // Hold to talk: press starts recording, sliding outside the button marks the take as
        // cancelled and sliding back resumes, and release stops and finishes it. Returning true
        // keeps the MOVE and UP events coming to this view.
        speakView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 点击说话按钮
                        VoiceRecorder.getInstance(DaoChatActivity.this).startRecord();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // isTouchOutside decides the cancel zone, which extends 40 px above the
                        // button.
                        if (isTouchOutside(v, event))
                            VoiceRecorder.getInstance(DaoChatActivity.this).markCancel();
                        else VoiceRecorder.getInstance(DaoChatActivity.this).markRecording();
                        break;
                    case MotionEvent.ACTION_UP:
                        // stopRecord and finishRecord are called in this order on every release;
                        // the recorder then delivers one of the listener outcomes below.
                        VoiceRecorder.getInstance(DaoChatActivity.this).stopRecord();
                        VoiceRecorder.getInstance(DaoChatActivity.this).finishRecord();
                        break;
                }
                return true;
            }
        });
        // Recorder callbacks build and update a full-screen popup on rootLayout. The popup views
        // live only between onShow and onDismiss, so status updates check popupWindow first.
        VoiceRecorder.getInstance(this).setRecordListener(new PlaybackListener() {

            private PopupWindow popupWindow;
            private ImageView stateImage;
            private TextView stateText;
            private TextView timerText;

            @Override
            public void onShow() {
                View view = View.inflate(DaoChatActivity.this, R.layout.pop_record, null);
                stateImage = view.findViewById(R.id.rc_audio_state_image);
                stateText = view.findViewById(R.id.rc_audio_state_text);
                timerText = view.findViewById(R.id.rc_audio_timer);
                // MATCH_PARENT in both directions covers the whole screen; setTouchable(false)
                // lets touches pass through to the talk button under it.
                popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(false);
                popupWindow.setTouchable(false);
            }

            @Override
            public void onDismiss() {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    stateImage = null;
                    stateText = null;
                    timerText = null;
                }
            }

            @Override
            public void onPrepared() {
            }

            @Override
            public void onShowRecording() {
                if (popupWindow != null) {
                    stateImage.setVisibility(View.VISIBLE);
                    stateImage.setImageResource(R.mipmap.ic_volume_1);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.voice_rec);
                    timerText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTooShort() {
                if (popupWindow != null) {
                    stateImage.setImageResource(R.mipmap.ic_volume_wraning);
                    stateText.setText(R.string.voice_short);
                }
            }

            @Override
            public void onShowCancel() {
                if (popupWindow != null) {
                    timerText.setVisibility(View.GONE);
                    stateImage.setVisibility(View.VISIBLE);
                    stateImage.setImageResource(R.mipmap.ic_volume_cancel);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.voice_cancel);
                }
            }

            @Override
            public void onCountdown(int i) {
                if (popupWindow != null) {
                    stateImage.setVisibility(View.GONE);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.voice_rec);
                    timerText.setText(String.format("%s", i));
                    timerText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onVolumeChanged(int l) {
                // Volume is bucketed in steps of 5: 0–4 shows level 1, 12 shows level 3 (12 / 5 =
                // 2), and 25 or more falls to the default, the highest level image.
                int level = l / 5;
                switch (level) {
                    case 0:
                        stateImage.setImageResource(R.mipmap.ic_volume_1);
                        break;
                    case 1:
                        stateImage.setImageResource(R.mipmap.ic_volume_2);
                        break;
                    case 2:
                        stateImage.setImageResource(R.mipmap.ic_volume_3);
                        break;
                    case 3:
                        stateImage.setImageResource(R.mipmap.ic_volume_4);
                        break;
                    case 4:
                        stateImage.setImageResource(R.mipmap.ic_volume_5);
                        break;
                    default:
                        stateImage.setImageResource(R.mipmap.ic_volume_6);
                        break;
                }
            }

            @Override
            public void onRecordSuccess(Uri uri, int duration) {
                // A finished take becomes a voice message to the chat id with the same chat-type
                // rule as text, without group acks, and goes through sendMessage2.
                EMMessage message = EMMessage.createVoiceSendMessage(uri, duration, daoInfo.getChatId());
                message.setChatType(chatType == 2 ? EMMessage.ChatType.Chat : EMMessage.ChatType.GroupChat);
                message.setIsNeedGroupAck(false);
                sendMessage2(message);
            }
        });
        // A bus event of type 44 clears the visible list but leaves the paging cursors as they
        // are. The subscription is removed in onDestroy.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean bean) {
                if (Objects.isNull(bean)) return;
                if (bean.getType() == 44) {
                    chatAdapter.clearData();
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each press, a touch outside the focused EditText hides the keyboard, except while the
        // mention picker is open. super always runs, so the touch still reaches its target view.
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)){
                if (aiteLayout.getVisibility() == View.GONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void initData() {
        // Runs after initView. The friend request's onEnd loads the first page, and the message
        // listener is registered right after that request starts. One-to-one chats stop after
        // setting the marker and more-button visibility. Channels also add the group listener,
        // decide input state, load the refined banner and prefetch commands.
        controlAdapter.setData(AppUtils.getControlItems(this, !Objects.isNull(daoInfo) && daoInfo.isIs_mammon()));
        loadFriendList();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        cuteView.setVisibility(!AppUtils.isEmptyString(bottomMsgId) ? View.VISIBLE : View.GONE);
        moreButton.setVisibility(chatType != 2 ? View.VISIBLE : View.GONE);
        if (chatType == 2) return;
        EMClient.getInstance().groupManager().addGroupChangeListener(groupChangeListener);
        if (!Objects.isNull(daoInfo)) {
            // A read-only channel stays disabled for everyone but its creator, without a server
            // call. Otherwise the mute status from the server decides through setInputEnabled.
            if (daoInfo.getOnly_read() == 1 && daoInfo.getIs_creater() != 1) setInputEnabled(false);
            else refreshMuteStatus();
            // The banner request needs a positive channel id; the banner stays as laid out
            // otherwise.
            if (daoInfo.getId() > 0L) loadRefinedBanner();
            if (daoInfo.isIs_mammon()) contentLayout.setBackgroundResource(R.mipmap.bg_dao_mammon);
        }
        // 预先拉取指令列表
        filterMembers("", false);
    }

    /**
     * Opening the keyboard closes the emoji and capability panels, resets both button tags to 0,
     * scrolls to the newest row and lifts the input bar by the keyboard height.
     */
    @Override
    public void onKeyboardShown(int i) {
        emojiMenu.setVisibility(View.GONE);
        emojiButton.setTag(0);
        emojiButton.setImageResource(R.mipmap.icon_biaoqing);
        controlButton.setImageResource(R.mipmap.icon_gengduo);
        controlButton.setTag(0);
        controlRecycler.setVisibility(View.GONE);
        scrollToLatestMessage();
        ImmersionBar.getStatusBarHeight(this);
        ImmersionBar.getNavigationBarHeight(this);
        adjustBottomMargin(i);
    }

    /**
     * Resets the margin to 0, and also drops any jump anchor once the marker has been tapped; see
     * adjustBottomMargin.
     */
    @Override
    public void onKeyboardHidden() {
        adjustBottomMargin(0);
    }

    /**
     * Registered in initData and removed in onDestroy. Adapter changes are posted with
     * runOnUiThread, while filtering happens on the calling thread.
     */
    public EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            if (AppUtils.isEmptyList(messages)) return;
            // Every received batch goes to ChatMessageStore first, including messages for other
            // conversations. Only messages whose to or conversation id equals this chat id are
            // shown.
            ChatMessageStore.getInstance().parseMessages(messages);
            List<EMMessage> list = new ArrayList<>();
            for (EMMessage message : messages) {
                if (Objects.isNull(message)) continue;
                // Matching on to covers channel messages, and matching on conversationId covers
                // one-to-one messages whose to is the current user.
                boolean isOk = (!AppUtils.isEmptyString(message.getTo()) && message.getTo().equals(daoInfo.getChatId())) || message.conversationId().equals(daoInfo.getChatId());
                if (isOk) list.add(message);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (AppUtils.isEmptyList(list)) return;
                    chatAdapter.addData(list);
                    scrollToLatestMessage();
                }
            });
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            // Only recalls whose to equals this chat id are handled here. A recalled @-me message
            // also clears the @-me marker of its target.
            if (AppUtils.isEmptyList(messages)) return;
            List<EMMessage> list = new ArrayList<>();
            for (EMMessage message : messages) {
                if (Objects.isNull(message)) continue;
                boolean isOk = (!AppUtils.isEmptyString(message.getTo()) && message.getTo().equals(daoInfo.getChatId()));
                if (isOk) {
                    if (ChatMessageStore.getInstance().isAtMeMessage(message)) ChatMessageStore.getInstance().removeAtMeGroup(message.getTo());
                    list.add(message);
                }
            }
            if (AppUtils.isEmptyList(list)) return;
            // 构造消息
            for (EMMessage msgNtf : list) {
                // For each recall a local text tip is built with the original time and direction,
                // so it sorts where the recalled message was. It is saved as SUCCESS so it shows
                // as delivered.
                EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                String recaller = msgNtf.getRecaller();
                String msgFrom = msgNtf.getFrom();
                String tips = null;
                // A recaller different from the sender, such as a channel manager, gets the
                // two-name tip. An empty recaller or a self-recall gets the sender-only tip.
                if (!TextUtils.isEmpty(recaller) && !TextUtils.equals(recaller, msgFrom)) {
                    // 群主或管理员撤回
                    tips = String.format(getString(R.string.chat_recall_by_another), recaller, msgFrom);
                } else {
                    // 撤回自己的消息
                    tips = String.format(getString(R.string.chat_recall_by_user), msgFrom);
                }
                EMTextMessageBody body = new EMTextMessageBody(tips);
                msg.addBody(body);
                msg.setDirection(msgNtf.direct());
                msg.setFrom(msgNtf.getFrom());
                msg.setTo(msgNtf.getTo());
                msg.setUnread(false);
                msg.setMsgTime(msgNtf.getMsgTime());
                msg.setLocalTime(msgNtf.getMsgTime());
                msg.setChatType(msgNtf.getChatType());
                // The recall flags mark the tip itself, so showMessageMenu never offers to recall
                // it again.
                msg.setAttribute("message_recall", true);
                msg.setAttribute("message_recaller", recaller);
                msg.setStatus(EMMessage.Status.SUCCESS);
                // The tip is saved only to the local store; the reload below reads it back with
                // the rest of the newest page.
                EMClient.getInstance().chatManager().saveMessage(msg);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Resetting topMsgId makes the reload fetch the newest page and replace the
                    // list.
                    topMsgId = "";
                    loadMessages(true, EMConversation.EMSearchDirection.UP);
                }
            });
        }
    };

    /**
     * Registered only for channels. Of all these callbacks only onMuteListAdded reacts: it
     * re-reads the mute status from the server for any group id and any muted members.
     */
    public EMGroupChangeListener groupChangeListener = new EMGroupChangeListener() {
        @Override
        public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {

        }

        @Override
        public void onRequestToJoinReceived(String groupId, String groupName, String applicant, String reason) {

        }

        @Override
        public void onRequestToJoinAccepted(String groupId, String groupName, String accepter) {

        }

        @Override
        public void onRequestToJoinDeclined(String groupId, String groupName, String decliner, String reason) {

        }

        @Override
        public void onInvitationAccepted(String groupId, String invitee, String reason) {

        }

        @Override
        public void onInvitationDeclined(String groupId, String invitee, String reason) {

        }

        @Override
        public void onUserRemoved(String groupId, String groupName) {

        }

        @Override
        public void onGroupDestroyed(String groupId, String groupName) {

        }

        @Override
        public void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage) {

        }

        @Override
        public void onMuteListAdded(String groupId, List<String> mutes, long muteExpire) {
            refreshMuteStatus();
        }

        @Override
        public void onMuteListRemoved(String groupId, List<String> mutes) {

        }

        @Override
        public void onAdminAdded(String groupId, String administrator) {

        }

        @Override
        public void onAdminRemoved(String groupId, String administrator) {

        }

        @Override
        public void onOwnerChanged(String groupId, String newOwner, String oldOwner) {

        }

        @Override
        public void onMemberJoined(String groupId, String member) {

        }

        @Override
        public void onMemberExited(String groupId, String member) {

        }

        @Override
        public void onAnnouncementChanged(String groupId, String announcement) {

        }

        @Override
        public void onSharedFileAdded(String groupId, EMMucSharedFile sharedFile) {

        }

        @Override
        public void onSharedFileDeleted(String groupId, String fileId) {

        }

        @Override
        public void onAllMemberMuteStateChanged(String groupId, boolean isMuted) {

        }

        @Override
        public void onSpecificationChanged(EMGroup group) {

        }

        @Override
        public void onStateChanged(EMGroup parent, boolean isPublic) {

        }

        @Override
        public void onGroupMemberAttributeChanged(String s, String s1, Map<String, String> map, String s2) {

        }

        @Override
        public void onWhiteListAdded(String s, List<String> list) {

        }

        @Override
        public void onWhiteListRemoved(String s, List<String> list) {

        }
    };

    /**
     * Used when cached storage credentials are missing or expired; on success it goes on to
     * saveTalkAsFile with the same list.
     */
    public void refreshOssAndSave(List<YDataTalkBean> talkBeans) {
        EasyHttp.post(this)
                .api(new YDataStsCodeApi())
                .request(new OnHttpListener<HttpData<YDataOssBean>>() {
                    @Override
                    public void onSucceed(HttpData<YDataOssBean> result) {
                        if (!Objects.isNull(result) && !Objects.isNull(result.getData())) {
                            // Fresh OSS credentials are cached in MMKV and the shared client is
                            // rebuilt before saving. If the request fails, the talk is not saved
                            // and the error is shown.
                            MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_oss_data", com.hjq.gson.factory.GsonFactory.getSingletonGson().toJson(result.getData()));
                            AppApplication.getInstance().setOssClient(AppUtils.createOssClient(result.getData()));
                            saveTalkAsFile(talkBeans);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * 键盘挤占
     */
    private void adjustBottomMargin(int keyboardHeight) {
        // When the jump marker has been tapped (cuteView gone) and an anchor is still set, the
        // first keyboard change drops both cursors and reloads the newest page, so typing returns
        // to the live end.
        if (cuteView.getVisibility() == View.GONE && !AppUtils.isEmptyString(bottomMsgId)) {
            bottomMsgId = "";
            topMsgId = "";
            loadMessages(true, EMConversation.EMSearchDirection.UP);
        }
        // The bottom margin equals the keyboard height, so 800 px lifts the input bar 800 px and 0
        // restores it.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) messageLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, keyboardHeight);
        messageLayout.setLayoutParams(layoutParams);
    }

    /**
     * Subscribes this activity to keyboard changes; it is called once, delayed, from initView.
     */
    private void bindPresenters() {
        KeyboardHelper.with(this).setListener(this);
    }

    /**
     * Returns false when focus is not on an EditText, so taps made while another view has focus
     * never hide the keyboard. The field's position comes from window coordinates.
     */
    private boolean isTouchOutsideEditText(View view, MotionEvent ev) {
        if (view != null && view instanceof EditText) {
            int[] leftTop = {0, 0};
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + 2 * view.getWidth();
            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    /**
     * Screen coordinates. The touch counts as outside when it is left of the button, right of it,
     * or more than 40 px above its top; sliding below stays inside. With the top at y=1800, raw y
     * 1750 is outside and 1770 is inside.
     */
    private boolean isTouchOutside(View v, MotionEvent event) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        return event.getRawX() < location[0]
                || event.getRawX() > location[0] + v.getWidth()
                || event.getRawY() < location[1] - 40;
    }

    /**
     * Used for texts that contain recorded @ contacts; it skips the sensitive-word check that
     * sendCheckedText runs.
     */
    private void sendTextMessage(String content) {
        EMMessage message = EMMessage.createTextSendMessage(content, daoInfo.getChatId());
        // Only in channels is content containing "/图" tagged custom_type 15, and here the marker
        // stays in the sent text.
        if (chatType != 2 && content.contains("/图")) message.setAttribute("custom_type", "15");
        message.setChatType(chatType == 2 ? EMMessage.ChatType.Chat : EMMessage.ChatType.GroupChat);
        message.setIsNeedGroupAck(false);
        // A creator whose text mentions all members sets em_at_list to ALL. Otherwise the list is
        // built from the recorded contacts that appear in the content.
        if (daoInfo.getIs_creater() == 1 && ChatMessageStore.getInstance().containsAtAll(content))
            message.setAttribute("em_at_list", "ALL");
        else
            message.setAttribute("em_at_list", ChatMessageStore.getInstance().buildAtList(ChatMessageStore.getInstance().getAtUsers(content)));
        // Recorded contacts are cleared after every send, so a mention never carries into the next
        // message.
        ChatMessageStore.getInstance().clearAtContacts();
        sendMessage2(message);
    }

    /**
     * Shared send path for every message type built in this screen except channel forwards, which
     * are sent directly from showMessageMenu.
     */
    private void sendMessage2(EMMessage message) {
        // One-to-one messages also carry the flash-trade flag and the business type and value from
        // the launch bean.
        if (chatType == 2) {
            // 闪电交易附带标识
            message.setAttribute("flash_trades_chat", "1");
            message.setAttribute("business_type", daoInfo.getBusiness_type());
            message.setAttribute("business_val", String.valueOf(daoInfo.getBusiness_val()));
        }
        // Every message gets the platform and app version attributes.
        message.setAttribute("app", "android");
        message.setAttribute("app_version", AppConfig.getVersionName()); //版本号
        // Success and failure do the same work: refresh the row on the UI thread and scroll to the
        // newest row.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                // 发送消息成功
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chatAdapter.notifyMessageChanged(message);
                        scrollToLatestMessage();
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                // 发送消息失败
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chatAdapter.notifyMessageChanged(message);
                        scrollToLatestMessage();
                    }
                });
            }
        });
        // The input, hint and send button are reset before sending, so a failed send does not give
        // the text back.
        messageInput.setText("");
        messageInput.setHint("");
        controlButton.setImageResource(R.mipmap.icon_gengduo);
        controlButton.setTag(0);
        // Attributes and the status callback are set before this call.
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * The sensitive-word check runs through PictureThreadUtils.executeByIo, and its result decides
     * whether to send.
     */
    private void sendCheckedText(String content) {
        // The check reads only content and the activity, so the input can change while it runs.
        PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<Boolean>() {

            @Override
            public Boolean doInBackground() {
                return AppUtils.containsSensitiveWord(DaoChatActivity.this, content);
            }

            @Override
            public void onSuccess(Boolean result) {
                // A hit shows the violation toast, clears the input and sends nothing.
                if (result) {
                    ToastUtils.show(getString(R.string.chat_ciolationl));
                    messageInput.setEnabled(true);
                    messageInput.setText("");
                    messageInput.setHint(R.string.pocketai_enter);
                } else {
                    EMMessage message = null;
                    // Here "/图" is tagged in both modes and every marker is stripped, so "/图 cat"
                    // is sent as " cat" with custom_type 15.
                    if (content.contains("/图")) {
                        message = EMMessage.createTextSendMessage(content.replace("/图", ""), daoInfo.getChatId());
                        message.setAttribute("custom_type", "15");
                    } else message = EMMessage.createTextSendMessage(content, daoInfo.getChatId());
                    message.setChatType(chatType == 2 ? EMMessage.ChatType.Chat : EMMessage.ChatType.GroupChat);
                    message.setIsNeedGroupAck(false);
                    sendMessage2(message);
                }
            }
        });
    }

    /**
     * 频道会话
     */
    private void loadMessages(boolean isScrollTo, EMConversation.EMSearchDirection direction) {
        // Reads one page through PictureThreadUtils.executeByIo from the local conversation.
        // isScrollTo replaces the list, and false adds to it. UP reads older than topMsgId, and
        // DOWN reads newer than bottomMsgId.
        PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<List<EMMessage>>() {
            @Override
            public List<EMMessage> doInBackground() {
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(daoInfo.getChatId());
                if (!Objects.isNull(conversation)) {
                    List<EMMessage> list = new ArrayList<>();
                    // Every load marks the whole conversation read, whichever direction is paged.
                    conversation.markAllMessagesAsRead();
                    // Pages hold 15 messages. Going down with isScrollTo, the anchor itself comes
                    // first and 14 follow, still 15 rows.
                    if (direction == EMConversation.EMSearchDirection.UP) {
                        // 获取更早数据
                        list.addAll(conversation.loadMoreMsgFromDB(topMsgId, 15, direction));
                    } else {
                        // 获取较新数据
                        // 拉取底部消息数据
                        if (isScrollTo) list.add(conversation.getMessage(bottomMsgId, true));
                        list.addAll(conversation.loadMoreMsgFromDB(bottomMsgId, isScrollTo ? 14 : 15, direction));
                    }
                    if (!AppUtils.isEmptyList(list)) {
                        // New rows get chat_showtype 1 in selection mode and 0 otherwise, matching
                        // what setChatShowType set on the existing rows.
                        for (EMMessage message : list) {
                            message.setAttribute("chat_showtype", isSelecting ? 1 : 0);
                        }
                    }
                    return list;

                }
                // A missing conversation returns null; onSuccess then only ends the refresh and
                // load-more spinners.
                return null;
            }

            @Override
            public void onSuccess(List<EMMessage> result) {
                // Both spinners are ended on every completion, including empty pages, so neither
                // stays spinning.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (AppUtils.isEmptyList(result)) return;
                // topMsgId becomes the first (oldest) message of an upward page or of a replaced
                // list. A downward load-more is appended at the bottom and leaves it, so the next
                // pull-to-refresh continues above whatever is now at the top of the list.
                if (direction == EMConversation.EMSearchDirection.UP || isScrollTo) topMsgId = result.get(0).getMsgId();
                // isScrollTo replaces the list: an UP load shows the newest page scrolled to the
                // bottom, and a DOWN load shows the anchor page scrolled to its top. Without it,
                // UP pages are put in front and DOWN pages appended.
                if (direction == EMConversation.EMSearchDirection.UP) {
                    // 填充更早消息
                    if (isScrollTo) {
                        // 填充频道最新消息
                        chatAdapter.clearData();
                        chatAdapter.setData(result);
                        chatRecycler.scrollToPosition(chatAdapter.getCount() - 1);
                    } else chatAdapter.addDataAtFront(result);
                } else {
                    // 填充已选中消息之后的消息
                    bottomMsgId = result.get(result.size() - 1).getMsgId();
                    if (isScrollTo) {
                        chatAdapter.clearData();
                        chatAdapter.setData(result);
                        chatRecycler.scrollToPosition(0);
                    } else chatAdapter.addData(result);
                }
            }
        });
    }

    /**
     * Fetches only the newest refined entry, page 1 with limit 1, for this channel. An empty or
     * failed result hides the banner.
     */
    private void loadRefinedBanner() {
        EasyHttp.post(this)
                .api(new DaoRefinedListApi()
                        .setPage(1)
                        .setLimit(1)
                        .setChannelsId(daoInfo.getId()))
                .request(new OnHttpListener<HttpListData<DaoRefinedListBean>>() {
                    @Override
                    public void onSucceed(HttpListData<DaoRefinedListBean> result) {
                        if (Objects.isNull(result) || Objects.isNull(result.getData()) || AppUtils.isEmptyList(result.getData().getItems())) {
                            essenceLayout.setVisibility(View.GONE);
                            return;
                        }
                        essenceLayout.setVisibility(View.VISIBLE);
                        // The body is the JSON written by addRefinedMessage. Type 1 shows the
                        // image label, type 2 its text or the link label, and any other type its
                        // text.
                        DaoRefinedBean bean = com.hjq.gson.factory.GsonFactory.getSingletonGson().fromJson(result.getData().getItems().get(0).getBody(), DaoRefinedBean.class);
                        if (bean.getType() == 1)
                            essenceView.setText("[图片]");
                        else if (bean.getType() == 2)
                            essenceView.setText(!AppUtils.isEmptyString(bean.getContentText()) ? bean.getContentText() : "[链接]");
                        else essenceView.setText(bean.getContentText());
                    }

                    @Override
                    public void onFail(Exception e) {
                        essenceLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Fetches every member matching keyword in one page of up to 10000, drops the current user,
     * converts the rest and replaces the picker rows.
     */
    private void loadChannelMembers(String keyword) {
        EasyHttp.post(this)
                .api(new DaoChannelUserApi()
                        .setPage(1)
                        .setLimit(10000)
                        .setDaoId(daoInfo.getDao_id())
                        .setChannelsId(daoInfo.getId())
                        .setKeywords(keyword))
                .request(new OnHttpListener<HttpListData<DaoChannelMemberBean>>() {
                    @Override
                    public void onSucceed(HttpListData<DaoChannelMemberBean> result) {
                        // An empty list or failure clears the rows but leaves the picker visible.
                        if (Objects.isNull(result) || AppUtils.isEmptyList(result.getData().getItems())) {
                            memberAdapter.clearData();
                            return;
                        }
                        List<DaoChannelMemberBean> list = new ArrayList<>();
                        for (DaoChannelMemberBean bean : result.getData().getItems()) {
                            // The current user is dropped here, so the picker never offers a
                            // self-mention.
                            if (bean.getUid() != AppUtils.getUserId()) list.add(bean);
                        }
                        List<DaoMemberBean> converted = AppUtils.toDaoMembers(list);
                        memberAdapter.clearData();
                        memberAdapter.setData(converted);
                    }

                    @Override
                    public void onFail(Exception e) {
                        memberAdapter.clearData();
                    }
                });
    }

    /**
     * 过滤指令
     *
     * @param keyword 关键字
     */
    private void filterMembers(String keyword, boolean isShowAiteView) {
        // With an empty keyword the commands are fetched once and cached, then shown only when
        // isShowAiteView is set; initData prefetches with false. With a keyword the cached names
        // are filtered by substring.
        if (AppUtils.isEmptyString(keyword)) {
            if (AppUtils.isEmptyList(members)) {
                // 拉取指令列表
                EasyHttp.post(this)
                        .api(new DaoCommandApi())
                        .request(new OnHttpListener<HttpData<List<DaoMemberBean>>>() {
                            @Override
                            public void onSucceed(HttpData<List<DaoMemberBean>> result) {
                                if (Objects.isNull(result) || AppUtils.isEmptyList(result.getData()))
                                    return;
                                // Commands are marked viewType 1 before caching, which is how the
                                // picker's click listener tells them from members.
                                for (DaoMemberBean bean : result.getData()) {
                                    bean.setViewType(1);
                                }
                                members.addAll(result.getData());
                                if (isShowAiteView) {
                                    memberAdapter.setData(members);
                                    aiTitleView.setText(R.string.chat_dao_command);
                                    debounceMillis = 2000;
                                    aiteLayout.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                            }
                        });
            } else {
                if (isShowAiteView) {
                    memberAdapter.setData(members);
                    aiTitleView.setText(R.string.chat_dao_command);
                    debounceMillis = 2000;
                    aiteLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // An empty cache leaves the picker unchanged. Otherwise "ta" matches a name like
            // "start", and no match shows an empty list.
            if (!AppUtils.isEmptyList(members)) {
                List<DaoMemberBean> newList = new ArrayList<>();
                for (DaoMemberBean bean : members) {
                    if (bean.getName().contains(keyword)) newList.add(bean);
                }
                memberAdapter.setData(newList);
                debounceMillis = 2000;
                aiteLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * type is the command's getType from the picker or from an exact-name send. 1 opens goods
     * creation with the dao and channel ids, 2, 3 and 4 open the posted list on tabs 1, 2 and 0,
     * and 5 starts the world game.
     */
    private void onPlusMenuSelected(int type) {
        if (type == 1) {
            Intent intent = new Intent(DaoChatActivity.this, DaoCreatGoodsActivity.class);
            DaoPostBean postBean = new DaoPostBean();
            postBean.setDao_id(daoInfo.getDao_id());
            postBean.setEasemob_channel_id(daoInfo.getEasemob_channel_id());
            intent.putExtra("postbean", postBean);
            startActivity(intent);
        } else if (type == 2) {
            Intent intent = new Intent(DaoChatActivity.this, DaoIPostedActivity.class);
            intent.putExtra("fromIndex", 1);
            startActivity(intent);
        } else if (type == 3) {
            Intent intent = new Intent(DaoChatActivity.this, DaoIPostedActivity.class);
            intent.putExtra("fromIndex", 2);
            startActivity(intent);
        } else if (type == 4) {
            Intent intent = new Intent(DaoChatActivity.this, DaoIPostedActivity.class);
            intent.putExtra("fromIndex", 0);
            startActivity(intent);
        } else if (type == 5) { // 我的世界
            openWorldGame();
        }
        // The input is cleared for every type, including ones that open nothing.
        messageInput.setText("");
    }

    /**
     * A loading dialog covers the status request and is hidden on both outcomes before anything is
     * shown.
     */
    private void openWorldGame() {
        showDialog();
        EasyHttp.post(this)
                .api(new WorldStatusApi())
                .request(new OnHttpListener<HttpData<WorldStatusBean>>() {
                    @Override
                    public void onSucceed(HttpData<WorldStatusBean> result) {
                        hideDialog();
                        if (Objects.isNull(result) || Objects.isNull(result.getData())) {
                            ToastUtils.show(R.string.http_response_error);
                            return;
                        }
                        // Checks run in order: no data gives the generic error, status 0 gives the
                        // server message or the generic error, and no tickets gives the ticket
                        // hint. An empty nickname opens the nickname dialog; otherwise the game
                        // launches.
                        if (result.getData().getStatus() == 0) {
                            String message = AppUtils.isEmptyString(result.getData().getMessage()) ? getString(R.string.http_response_error) : result.getData().getMessage();
                            ToastUtils.show(message);
                            return;
                        }
                        if (result.getData().getTicketCount() <= 0) {
                            ToastUtils.show(getString(R.string.my_world_need));
                            return;
                        }
                        if (AppUtils.isEmptyString(result.getData().getNickname())) {
                            // 昵称为空
                            new NicknameDialog.Builder(DaoChatActivity.this).show();
                        } else {
                            // The whole status is cached as JSON in MMKV before the game screen
                            // opens with the URL and import flags.
                            MMKV.mmkvWithID("mmkv_world").encode("mmkv_world_game_status", com.hjq.gson.factory.GsonFactory.getSingletonGson().toJson(result.getData()));
                            Intent intent = new Intent(DaoChatActivity.this, GameActivity.class);
                            intent.putExtra("url", result.getData().getUrl());
                            intent.putExtra("is_import_world_skin", result.getData().getImportWorldSkin());
                            intent.putExtra("is_import_world_house", result.getData().getImportWorldHouse());
                            intent.putExtra("house_num", result.getData().getHouseNum());
                            startActivity(intent);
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
     * The bean is serialized to JSON and posted with the dao, channel and message ids; a toast
     * reports the outcome after the loading dialog closes.
     */
    private void addRefinedMessage(String messageId, DaoRefinedBean bean) {
        String content = com.hjq.gson.factory.GsonFactory.getSingletonGson().toJson(bean);
        showDialog();
        EasyHttp.post(this)
                .api(new DaoAddRefinedApi()
                        .setDaoId(daoInfo.getDao_id())
                        .setChannelsId(daoInfo.getId())
                        .setMessageId(messageId)
                        .setBody(content))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        hideDialog();
                        ToastUtils.show("设置加精成功");
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Both recording and storage permissions are needed. Only a full grant switches to
     * hold-to-talk; a partial grant only shows a toast.
     */
    private void requestVoicePermission() {
        com.hjq.permissions.XXPermissions.with(this)
                .permission("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(@NonNull List<String> deniedList, boolean never) {
                        ToastUtils.show("获取录音及存储权限失败");
                    }

                    @Override
                    public void onGranted(@NonNull List<String> grantedList, boolean all) {
                        // Hold-to-talk mode sets tag 1, hides the keyboard, panels and text input,
                        // and shows the talk button; changeButton's own branch in onClick reverses
                        // this.
                        if (all) {
                            changeButton.setTag(1);
                            changeButton.setImageResource(R.mipmap.icon_emoji_keybord);
                            hideKeyboard(messageInput);
                            emojiMenu.setVisibility(View.GONE);
                            controlRecycler.setVisibility(View.GONE);
                            emojiButton.setVisibility(View.GONE);
                            controlButton.setVisibility(View.GONE);
                            messageInput.setVisibility(View.GONE);
                            speakView.setVisibility(View.VISIBLE);
                        } else ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                    }
                });
    }

    /**
     * After a full grant, type 0 opens the image picker with request 1108 and type 1 the video
     * picker with 1110; onActivityResult handles both.
     */
    private void requestMediaPermission(int type) {
        com.hjq.permissions.XXPermissions.with(this)
                .permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(@NonNull List<String> deniedList, boolean never) {
                        // A permanent denial opens the app's permission settings; a temporary one
                        // only shows a toast.
                        if (never) {
                            ToastUtils.show("被永久拒绝授权，请手动授予权限");
                            com.hjq.permissions.XXPermissions.startPermissionActivity(DaoChatActivity.this, deniedList);
                        } else ToastUtils.show("获取权限失败");
                    }

                    @Override
                    public void onGranted(@NonNull List<String> grantedList, boolean all) {
                        if (all) {
                            if (type == 0) {
                                // 图片
                                AppUtils.openImagePickerSimple(DaoChatActivity.this, 1108);
                            } else if (type == 1) {
                                // 视频
                                AppUtils.openVideoPicker(DaoChatActivity.this, 1110);
                            }
                        } else ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                    }
                });
    }

    /**
     * Checks storage permission and then credential freshness before writing the talk file.
     */
    private void saveTalkWithPermission(List<YDataTalkBean> talkBeans) {
        com.hjq.permissions.XXPermissions.with(this)
                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(@NonNull List<String> deniedList, boolean never) {
                        if (never) {
                            ToastUtils.show("被永久拒绝授权，请手动授予权限");
                            // Request code 0 is checked in onActivityResult, which reports whether
                            // storage was granted on the settings page.
                            com.hjq.permissions.XXPermissions.startPermissionActivity(DaoChatActivity.this, deniedList, 0);
                        } else ToastUtils.show("获取存储权限失败");
                    }

                    @Override
                    public void onGranted(@NonNull List<String> grantedList, boolean all) {
                        if (all) {
                            // The cached expiration is compared as a string with
                            // DateUtils2.formatDateTime(now), so both must use the same format for
                            // lexicographic order to follow time.
                            YDataOssBean ossBean = AppUtils.getCachedOssData();
                            // OSS 凭证未过期时直接保存，否则先刷新凭证
                            if (ossBean != null && ossBean.getExpiration().compareTo(DateUtils2.formatDateTime(System.currentTimeMillis())) >= 0) {
                                saveTalkAsFile(talkBeans);
                            } else {
                                refreshOssAndSave(talkBeans);
                            }
                        } else ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                    }
                });
    }

    /**
     * Writes the talk list as JSON through PictureThreadUtils.executeByIo. After a successful
     * write it starts an upload whose text is the first talk's text, and selection mode ends
     * whatever the outcome.
     */
    private void saveTalkAsFile(List<YDataTalkBean> talkBeans) {
        // Channel files are named "<dao name>_<chat id>_<millis>.json" and one-to-one files
        // "<display name>与<peer name>_<millis>.json", so names differ per call.
        String fName = chatType == 2 ? AppUtils.getDisplayName() + "与" + daoInfo.getName() + "_" + System.currentTimeMillis() + ".json" : daoInfo.getDao_name() + "_" + daoInfo.getChatId() + "_" + System.currentTimeMillis() + ".json";
        String filePath = CacheUtils.getCachePath(this) + "/chat/" + fName;
        PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                // The file is created if absent before writing; a false result skips the toast and
                // upload.
                CacheUtils.createFileIfAbsent(new File(filePath));
                return FileIOUtils.writeFileFromString(filePath, com.hjq.gson.factory.GsonFactory.getSingletonGson().toJson(talkBeans));
            }

            @Override
            public void onSuccess(Boolean result) {
                if (result) {
                    ToastUtils.show("收藏成功");
                    YDataUploadBean uploadBean = new YDataUploadBean();
                    uploadBean.setPath(filePath);
                    // talkBeans.get(0) needs a non-empty list; both callers check for that or
                    // build one item.
                    AsyncOssUploader.getInstance().uploadWithCallback(uploadBean, 0L, talkBeans.get(0).getText(), false, null);
                }
                // Clearing the flag before setChatShowType(0) means later loads stamp rows with 0
                // again.
                isSelecting = false;
                setChatShowType(0);
            }
        });
    }

    /**
     * Stamps every loaded row with showType and redraws the list. Pages loaded later follow
     * isSelecting in loadMessages instead.
     */
    private void setChatShowType(int showType) {
        List<EMMessage> data = chatAdapter.getData();
        if (!AppUtils.isEmptyList(data)) {
            for (EMMessage message : data) {
                message.setAttribute("chat_showtype", showType);
            }
            chatAdapter.notifyDataSetChanged();
        }
        // 0 shows the input bar and hides the selection action bar; any other value does the
        // reverse.
        bottomLayout.setVisibility(showType == 0 ? View.VISIBLE : View.GONE);
        controlLayout.setVisibility(showType == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Mentioning yourself is ignored. The contact is recorded as "uid~nickname" so sendTextMessage
     * can build em_at_list, and the cursor ends after the inserted name.
     */
    private void insertMention(int clickType, DaoMemberBean bean) {
        // 防止@自己
        if (EMClient.getInstance().getCurrentUser().equals(String.valueOf(bean.getUid())))
            return;
        ChatMessageStore.getInstance().addAtContact(bean.getUid() + "~" + bean.getUser_nickname());
        String name = String.format("%s%s", bean.getUser_nickname(), " ");
        String text = messageInput.getText().toString();
        StringBuilder sb = new StringBuilder();
        // clickType 1, from an avatar long press, appends "@name " to whatever is typed.
        if (clickType == 1) {
            sb.append(text).append("@").append(name);
        } else {
            // From the picker, text ending in "@" just gets the name: "hi @" becomes "hi @name ".
            if (text.endsWith("@")) {
                sb.append(text).append(name);
            } else {
                // Otherwise everything from the last @ is replaced: "hi @jo" becomes "hi @name ".
                // With no @ at all the name is appended without one.
                if (text.contains("@")) {
                    sb.append(text.substring(0, text.lastIndexOf("@")))
                            .append("@")
                            .append(name);
                } else {
                    sb.append(text).append("").append(name);
                }
            }
        }
        messageInput.setText(sb.toString());
        messageInput.setSelection(sb.toString().length());
    }

    /**
     * Asks the SDK for this user's nickname only. A non-empty nickname becomes an avatar-style
     * mention on the UI thread; errors are ignored.
     */
    private void fetchUserNickname(String userId) {
        String[] userIds = {userId};
        EMUserInfo.EMUserInfoType[] types = {EMUserInfo.EMUserInfoType.NICKNAME};
        EMClient.getInstance().userInfoManager()
                .fetchUserInfoByAttribute(userIds, types, new EMValueCallBack<Map<String, EMUserInfo>>() {
                    @Override
                    public void onSuccess(Map<String, EMUserInfo> userInfos) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EMUserInfo info = userInfos.get(userId);
                                if (info != null && !AppUtils.isEmptyString(info.getNickname())) {
                                    DaoMemberBean bean = new DaoMemberBean();
                                    // The id is parsed with Long.parseLong, so it must be numeric.
                                    bean.setUid(Long.parseLong(userId));
                                    bean.setUser_nickname(info.getNickname());
                                    insertMention(1, bean);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String error) {
                    }
                });
    }

    /**
     * DaoChatActivity$DeleteMessageClickListener$ConfirmListener deletes the tapped message through this.
     */
    static void deleteMessageFor(DaoChatActivity activity, EMMessage message) {
        // Static bridge to the private removeMessage.
        activity.removeMessage(message);
    }

    /**
     * Deletes from the local conversation first, then removes the row. With no message, no adapter
     * data or no conversation, neither is changed.
     */
    private void removeMessage(EMMessage message) {
        if (message != null && chatAdapter.getData() != null) {
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(daoInfo.getChatId());
            if (conversation != null) {
                conversation.removeMessage(message.getMsgId());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<EMMessage> data = chatAdapter.getData();
                        // The last equal entry in the adapter is removed; a message not in the
                        // adapter is deleted only from the store.
                        int index = data.lastIndexOf(message);
                        if (index != -1) {
                            data.remove(index);
                            chatAdapter.notifyItemRemoved(index);
                            chatAdapter.notifyItemChanged(index);
                        }
                    }
                });
            }
        }
    }

    /**
     * 滚动到底部
     */
    private void scrollToLatestMessage() {
        // Scrolls only when there are more than 4 rows. The 500 ms delay lets rows added just
        // before be laid out, and the row count is read when the delay ends.
        if (Objects.isNull(chatAdapter)) return;
        if (chatAdapter.getCount() > 4) {
            // 延迟滚动
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatRecycler.smoothScrollToPosition(chatAdapter.getCount() - 1);
                }
            }, 500);
        }
    }

    /**
     * A missing file sends nothing. The thumbnail path comes from CacheUtils for the video's Uri.
     */
    private void sendVideoMessage(String videoPath, int duration) {
        File file = new File(videoPath);
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            // Videos set the chat type but not the group-ack flag, unlike text and voice.
            EMMessage message = EMMessage.createVideoSendMessage(uri, CacheUtils.getVideoThumbPath(this, uri), duration, daoInfo.getChatId());
            message.setChatType(chatType == 2 ? EMMessage.ChatType.Chat : EMMessage.ChatType.GroupChat);
            sendMessage2(message);
        }
    }

    /**
     * Recalls on the calling thread, then saves a local tip and reloads the newest page. A
     * HyphenateException from the recall skips both the tip and the reload.
     */
    private void recallMessage2(EMMessage message) {
        try {
            EMMessage recallMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
            recallMessage.addBody(new EMTextMessageBody(getResources().getString(R.string.chat_recall_hint)));
            recallMessage.setTo(message.getTo());
            recallMessage.setDirection(message.direct());
            // The tip keeps the original message's time, so it sorts into the recalled message's
            // place.
            recallMessage.setMsgTime(message.getMsgTime());
            recallMessage.setLocalTime(message.getMsgTime());
            recallMessage.setAttribute("message_recall", true);
            recallMessage.setAttribute("message_recaller", EMClient.getInstance().getCurrentUser());
            recallMessage.setStatus(EMMessage.Status.SUCCESS);
            EMClient.getInstance().chatManager().recallMessage(message);
            EMClient.getInstance().chatManager().saveMessage(recallMessage);
            // Resetting topMsgId makes the reload replace the list with the newest page, which
            // includes the saved tip.
            topMsgId = "";
            loadMessages(true, EMConversation.EMSearchDirection.UP);
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the input state, sends any launch share once and restores the saved draft once.
     */
    private void setInputEnabled(boolean enabled) {
        // Called from the mute check and from the read-only rule; enabling also sends any pending
        // share and restores the draft.
        emojiButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        controlButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        messageInput.setHint(getString(enabled ? R.string.chat_hint : R.string.chat_mute));
        messageInput.setEnabled(enabled);
        // Shares are sent only when input is enabled in a channel (type 1). Each share type maps
        // to an AppUtils message builder; unknown types send nothing but still clear shareData.
        if (enabled && chatType == 1 && !Objects.isNull(shareData)) {
            // 分享消息块
            int type = shareData.getType();
            if (type == 0) {
                String shareDaoId = String.valueOf(shareData.getShare_dao_id());
                String share_name = shareData.getShare_name();
                String share_icon = shareData.getShare_icon();
                sendMessage2(AppUtils.createDaoShareMessage(
                        shareDaoId,
                        share_name,
                        share_icon,
                        daoInfo.getChatId()));
            } else if (type == 2) {
                // 投票
                String shareDaoId = String.valueOf(shareData.getShare_dao_id());
                String voteId = String.valueOf(shareData.getShare_id());
                String share_name = shareData.getShare_name();
                String share_icon = shareData.getShare_icon();
                String share_content = shareData.getShare_content();
                sendMessage2(AppUtils.createVoteMessage(
                        shareDaoId,
                        voteId,
                        share_icon,
                        share_name,
                        share_content,
                        daoInfo.getChatId()));
            } else if (type == 3) {
                // 作品
                String workId = String.valueOf(shareData.getShare_id());
                String share_name = shareData.getShare_name();
                String share_icon = shareData.getShare_icon();
                sendMessage2(AppUtils.createWorkShareMessage(
                        workId,
                        share_name,
                        share_icon,
                        daoInfo.getChatId()));
            } else if (type == 4) {
                // 文件
                String fileId = String.valueOf(shareData.getShare_id());
                String share_name = shareData.getShare_name();
                String share_icon = shareData.getShare_icon();
                String share_file = String.valueOf(shareData.getShare_type());
                sendMessage2(AppUtils.createFileShareMessage(
                        fileId,
                        share_name,
                        share_icon,
                        share_file,
                        daoInfo.getChatId()));
            } else if (type == 5) {
                // 活动分享
                String activityId = String.valueOf(shareData.getShare_id());
                String share_name = shareData.getShare_name();
                String share_icon = shareData.getShare_icon();
                String share_type = String.valueOf(shareData.getShare_type());
                sendMessage2(AppUtils.createActivityShareMessage(
                        activityId,
                        share_name,
                        share_icon,
                        share_type,
                        daoInfo.getChatId()));
            } else if (type == 6) {
                sendMessage2(AppUtils.createBannerMessage(
                        shareData.getShare_name(),
                        shareData.getShare_icon(),
                        shareData.getShare_content(),
                        daoInfo.getChatId()));
            } else if (type == 7) {
                sendMessage2(AppUtils.createBannerMessageAlt(
                        shareData.getShare_name(),
                        shareData.getShare_icon(),
                        shareData.getShare_content(),
                        daoInfo.getChatId()));
            } else if (type == 9) { // AI名片分享
                sendMessage2(AppUtils.createAiJsonMessage(
                        shareData.getAi_json(),
                        daoInfo.getChatId()));
            } else if (type == 11) { // 朋友名片分享
                sendMessage2(AppUtils.createFriendCardMessage(
                        String.valueOf(shareData.getShare_id()),
                        shareData.getShare_icon(),
                        shareData.getShare_name(),
                        shareData.getShare_content(),
                        daoInfo.getChatId()));
            }
            shareData = null;
        }
        // 展示草稿
        MMKV kv = MMKV.mmkvWithID("mmkv_other");
        // The draft is read under the chat id. An empty value leaves the input unchanged. A shown
        // draft is cleared, so a later call keeps what was typed since; onDestroy saves the input.
        String draft = kv.decodeString(daoInfo.getChatId(), "");
        // A restored draft replaces whatever was typed.
        if (!AppUtils.isEmptyString(draft)) {
            messageInput.setText(draft);
            kv.encode(daoInfo.getChatId(), "");
        }
    }

    /**
     * A loading dialog covers the request; on success the Boolean decides between the join screen
     * and the dao details.
     */
    private void checkJoinDaoChannel(String daoId, String channelId) {
        showDialog();
        EasyHttp.post(this)
                .api(new DaoJudgeJoinApi()
                        .setDaoId(daoId))
                .request(new OnHttpListener<HttpData<Boolean>>() {
                    @Override
                    public void onSucceed(HttpData<Boolean> result) {
                        hideDialog();
                        // A null data value counts as not true, so it opens the dao details.
                        if (Boolean.TRUE.equals(result.getData())) {
                            // 显示频道信息，进行加群
                            Intent intent1 = new Intent(DaoChatActivity.this, DaoJoinChannelActivity.class);
                            intent1.putExtra("daoId", Long.parseLong(daoId));
                            // channel_id is parsed only on this path and must be numeric.
                            intent1.putExtra("channels_id", Long.parseLong(channelId));
                            startActivity(intent1);
                        } else {
                            // 显示道详情
                            AppUtils.openDaoDetails(DaoChatActivity.this, Long.parseLong(daoId));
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
     * friendList is cleared first so repeated calls do not stack entries.
     */
    private void loadFriendList() {
        friendList.clear();
        EasyHttp.post(this)
                .api(new HiFriendListApi())
                .request(new OnHttpListener<HttpListData<AiSubscriptionBean>>() {
                    @Override
                    public void onSucceed(HttpListData<AiSubscriptionBean> result) {
                        if (Objects.isNull(result) || Objects.isNull(result.getData()) || AppUtils.isEmptyList(result.getData().getItems()))
                            return;
                        friendList.addAll(result.getData().getItems());
                    }

                    // onEnd comes after the request closes, so the friend list reaches the adapter
                    // and the first page loads even when the request fails.
                    @Override
                    public void onEnd(Call call) {
                        topMsgId = "";
                        chatAdapter.setFriendList(friendList);
                        loadMessages(true, EMConversation.EMSearchDirection.UP);
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 returns from the settings page opened by saveTalkWithPermission and only
        // reports whether storage is now granted.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (com.hjq.permissions.XXPermissions.isGranted(getContext(), "android.permission.READ_EXTERNAL_STORAGE") &&
                    com.hjq.permissions.XXPermissions.isGranted(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                ToastUtils.show("用户已经在权限设置页授予了所需权限");
            } else ToastUtils.show("用户没有在权限设置页授予权限");
        } else if (requestCode == 1025) {
            // Request 1025 rechecks the camera and both storage permissions and only reports the
            // result.
            if (com.hjq.permissions.XXPermissions.isGranted(getContext(), "android.permission.CAMERA") &&
                    com.hjq.permissions.XXPermissions.isGranted(getContext(), "android.permission.READ_EXTERNAL_STORAGE") &&
                    com.hjq.permissions.XXPermissions.isGranted(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                ToastUtils.show("用户已经在权限设置页授予了所需权限");
            } else ToastUtils.show("用户没有在权限设置页授予权限");
        } else if (requestCode == 1108 && resultCode == RESULT_OK) {
            // 消息图片
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            // Only the first picked image is sent.
            if (list.size() > 0) {
                LocalMedia media = list.get(0);
                File file;
                // On Android 10 and above the picker path is parsed as a Uri and resolved to a
                // file path, falling back to getRealPath when it is empty. Older versions use the
                // compressed file when there is one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (!AppUtils.isEmptyString(media.getPath())) {
                        file = new File(PictureFileUtils.getPath(this, Uri.parse(media.getPath())));
                    } else {
                        file = new File(media.getRealPath());
                    }
                } else {
                    if (media.isCompressed()) file = new File(media.getCompressPath());
                    else file = new File(media.getPath());
                }
                if (file.exists()) {
                    // Images are sent with the original-image flag set; a path that does not
                    // resolve to an existing file sends nothing.
                    EMMessage message = EMMessage.createImageSendMessage(Uri.fromFile(file), true, daoInfo.getChatId());
                    message.setChatType(chatType == 2 ? EMMessage.ChatType.Chat : EMMessage.ChatType.GroupChat);
                    sendMessage2(message);
                }
            }
        } else if (requestCode == 1110 && resultCode == RESULT_OK) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            if (list.size() > 0) {
                LocalMedia media = list.get(0);
                // The picker duration is milliseconds and is sent as whole seconds: 12500 becomes
                // 12.
                sendVideoFile(media.getRealPath(), (int) (media.getDuration() / 1000));
            }
        } else if (requestCode == 1425 && resultCode == RESULT_OK && !Objects.isNull(data)) {
            // Request 1425 returns from the channel info screen with an edited bean. Name, content
            // and icon are copied into daoInfo.
            ServerDetailsSonBean bean = (ServerDetailsSonBean) data.getSerializableExtra("bean");
            if (!Objects.isNull(bean)) {
                if (!Objects.isNull(daoInfo)) {
                    daoInfo.setName(bean.getName());
                    daoInfo.setContent(bean.getContent());
                    daoInfo.setIcon(bean.getIcon());
                    // The read-only rule is applied again, so an edit can disable input but this
                    // path never enables it.
                    if (daoInfo.getOnly_read() == 1 && daoInfo.getIs_creater() != 1)
                        setInputEnabled(false);
                }
                if (!Objects.isNull(getTitleBar())) getTitleBar().setTitle(bean.getName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back first leaves selection mode. Outside it, one-to-one chats return the row position
        // through finishWithResult, and channels just finish.
        if (v == backButton) {
            if (isSelecting) { // 退出多选模式
                isSelecting = false;
                setChatShowType(0);
            } else {
                if (chatType == 2) finishWithResult();
                else finish();
            }
        } else if (v == moreButton) {
            // The info screen returns through request 1425.
            Intent intent1 = new Intent(DaoChatActivity.this, DaoChannelInfoActivity.class);
            intent1.putExtra("bean", daoInfo);
            startActivityForResult(intent1, 1425);
        } else if (v == emojiButton) {
            hideKeyboard(messageInput);
            controlRecycler.setVisibility(View.GONE);
            // Opening emoji hides the keyboard and the capability grid; a second tap hides the
            // menu again.
            int tag = (int) emojiButton.getTag();
            if (tag == 0) {
                emojiButton.setTag(1);
                emojiButton.setImageResource(R.mipmap.icon_emoji_keybord);
                emojiMenu.setVisibility(View.VISIBLE);
            } else if (tag == 1) {
                emojiButton.setTag(0);
                emojiButton.setImageResource(R.mipmap.icon_biaoqing);
                emojiMenu.setVisibility(View.GONE);
            }
        } else if (v == controlButton) {
            hideKeyboard(messageInput);
            // Tag 0 opens the capability grid and closes emoji, tag 1 closes it, and tag 2 sends
            // the input.
            int tag = (int) controlButton.getTag();
            if (tag == 0) {
                emojiMenu.setVisibility(View.GONE);
                emojiButton.setImageResource(R.mipmap.icon_biaoqing);
                controlRecycler.setVisibility(View.VISIBLE);
                controlButton.setImageResource(R.mipmap.dao_icon_guanbi);
                controlButton.setTag(1);
                controlRecycler.setVisibility(View.VISIBLE);
            } else if (tag == 1) {
                emojiMenu.setVisibility(View.GONE);
                emojiButton.setImageResource(R.mipmap.icon_biaoqing);
                controlRecycler.setVisibility(View.GONE);
                controlButton.setImageResource(R.mipmap.icon_gengduo);
                controlButton.setTag(0);
            } else if (tag == 2) {
                String content = messageInput.getText().toString();
                // Text with recorded @ contacts goes straight to sendTextMessage with newlines
                // removed.
                if (ChatMessageStore.getInstance().containsAtContact(content)) {
                    sendTextMessage(content.replace("\n", ""));
                    messageInput.setText("");
                    controlButton.setImageResource(R.mipmap.icon_gengduo);
                    controlButton.setTag(0);
                } else {
                    // Without mentions, text equal to a cached command's name runs that command
                    // instead of being sent.
                    int position = findMemberIndex(content);
                    if (position > -1) {
                        onPlusMenuSelected(members.get(position).getType());
                    } else {
                        // Newlines are removed, and spaces are ignored only when checking for the
                        // two known article-detail link prefixes.
                        String userTxt = content.replace("\n", "");
                        if (userTxt.replace(" ", "").startsWith("https://m.chatsite.example/article/detail?id=")
                                || userTxt.replace(" ", "").startsWith("http://m.dev.chatsite.example/article/detail?id=")) {
                            // 识别文章
                            String articleUrl = userTxt.replace(" ", "").split("&")[0];
                            // The id is the text after the prefix and before the first &: a link
                            // ending in "id=42&from=x" gives "42". An empty id falls back to a
                            // plain send.
                            String articleId = articleUrl.replace("https://m.chatsite.example/article/detail?id=", "").replace("http://m.dev.chatsite.example/article/detail?id=", "");
                            if (!AppUtils.isEmptyString(articleId))
                                sendArticleLink(userTxt, articleId);
                            else sendCheckedText(userTxt);
                        } else sendCheckedText(userTxt);
                    }
                }
            }
        } else if (v == aiteLayout) {
            // Tapping the picker background just hides it.
            aiteLayout.setVisibility(View.GONE);
        } else if (v == cuteView) {
            // The jump marker is used once: it hides itself, enables load-more and loads the
            // anchor page downward, replacing the list.
            cuteView.setVisibility(View.GONE);
            if (!AppUtils.isEmptyString(bottomMsgId)) {
                refreshLayout.setEnableLoadMore(true);
                loadMessages(true, EMConversation.EMSearchDirection.DOWN);
            }
        } else if (v == collectView) {
            // 转谈话文件
            List<YDataTalkBean> talkBeans = AppUtils.extractTalkBeans(chatAdapter);
            // The list is built by AppUtils.extractTalkBeans from the adapter; an empty result
            // shows a toast and does nothing.
            if (AppUtils.isEmptyList(talkBeans)) {
                ToastUtils.show("请选择有效对话文件");
                return;
            }
            saveTalkWithPermission(talkBeans);
        } else if (v == shareView) {
            // Sharing uses the same titles as the single-message share, but with the list from the
            // adapter.
            List<YDataTalkBean> talkBeans = AppUtils.extractTalkBeans(chatAdapter);
            if (AppUtils.isEmptyList(talkBeans)) {
                ToastUtils.show("请选择有效对话文件");
                return;
            }
            Intent intent = new Intent(DaoChatActivity.this, DaoShareDialogActivity.class);
            intent.putExtra("title", chatType == 2 ? "与" + daoInfo.getName() + "对话" : daoInfo.getDao_name());
            intent.putExtra("sub_title", chatType == 2 ? AppUtils.getDisplayName() + " & " + daoInfo.getName() : daoInfo.getName());
            intent.putExtra("list", (Serializable) talkBeans);
            startActivity(intent);
            // Clicking back after starting the next screen leaves selection mode.
            backButton.performClick();
        } else if (v == castingView) {
            List<YDataTalkBean> talkBeans = AppUtils.extractTalkBeans(chatAdapter);
            if (AppUtils.isEmptyList(talkBeans)) {
                ToastUtils.show("请选择有效对话文件");
                return;
            }
            // Same file-name rule as saveTalkAsFile; the cast screen receives the name and the
            // list.
            String fName = chatType == 2 ? AppUtils.getDisplayName() + "与" + daoInfo.getName() + "_" + System.currentTimeMillis() + ".json" : daoInfo.getDao_name() + "_" + daoInfo.getChatId() + "_" + System.currentTimeMillis() + ".json";
            Intent intent = new Intent(DaoChatActivity.this, YDataTalkCastActivity.class);
            intent.putExtra("list", (Serializable) talkBeans);
            intent.putExtra("name", fName);
            startActivity(intent);
            backButton.performClick();
        } else if (v == deleteView) {
            // Deletion needs a non-empty talk list and a confirmation.
            List<YDataTalkBean> talkBeans = AppUtils.extractTalkBeans(chatAdapter);
            if (AppUtils.isEmptyList(talkBeans)) {
                ToastUtils.show("请选择有效对话文件");
                return;
            }
            new ConfirmDialog.Builder(this)
                    .setText(getString(R.string.common_tips),
                            getString(R.string.ydata_talk_delete),
                            getString(R.string.common_cancel),
                            getString(R.string.common_confirm))
                    .setConfirmColor(androidx.core.content.ContextCompat.getColor(this, R.color.color_37E0FD))
                    .setContentCentered(true)
                    .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // The rows are copied first because removeMessage changes the
                            // adapter's list, which would break iterating it directly.
                            List<EMMessage> removedList = new ArrayList<>();
                            removedList.addAll(chatAdapter.getData());
                            for (EMMessage message : removedList) {
                                // Only rows checked with chat_showtype 2 are removed.
                                if (message.getIntAttribute("chat_showtype", 0) == 2)
                                    removeMessage(message);
                            }
                            backButton.performClick();
                        }
                    }).show();
        } else if (v == changeButton) {
            // Tag 0 asks for permissions before entering hold-to-talk; tag 1 switches straight
            // back to text input.
            int tag = (int) changeButton.getTag();
            if (tag == 0) requestVoicePermission();
            else {
                changeButton.setTag(0);
                changeButton.setImageResource(R.mipmap.icon_dao_voice);
                messageInput.setVisibility(View.VISIBLE);
                emojiButton.setVisibility(View.VISIBLE);
                controlButton.setVisibility(View.VISIBLE);
                speakView.setVisibility(View.GONE);
            }
        } else if (v == essenceLayout) {
            // The refined list screen gets the dao and channel ids and whether the user created
            // the channel.
            Intent intent = new Intent(DaoChatActivity.this, DaoRefinedActivity.class);
            intent.putExtra("daoId", daoInfo.getDao_id());
            intent.putExtra("channel_id", daoInfo.getId());
            intent.putExtra("isCreater", daoInfo.getIs_creater() == 1);
            startActivity(intent);
        }
    }

    /**
     * Matching is exact and case-sensitive: the whole input must equal a command name. Returns -1
     * when nothing matches or the cache is empty.
     */
    private int findMemberIndex(String keyword) {
        if (!AppUtils.isEmptyList(members)) {
            for (int i = 0; i < members.size(); i++) {
                if (members.get(i).getName().equals(keyword)) return i;
            }
        }
        return -1;
    }

    /**
     * 强制刷新禁言状态
     */
    private void refreshMuteStatus() {
        // Every outcome ends in setInputEnabled, so each refresh can also send a pending share or
        // restore the draft.
        EasyHttp.post(this)
                .api(new DaoUserStatusApi()
                        .setDaoId(daoInfo.getDao_id())
                        .setChannelId(daoInfo.getId()))
                .request(new OnHttpListener<HttpData<DaoMuteBean>>() {
                    @Override
                    public void onSucceed(HttpData<DaoMuteBean> result) {
                        if (Objects.isNull(result) || Objects.isNull(result.getData())) {
                            setInputEnabled(false);
                            return;
                        }
                        // Only status 1 enables input; any other status, missing data or a failure
                        // disables it.
                        setInputEnabled(result.getData().getStatus() == 1);
                    }

                    @Override
                    public void onFail(Exception e) {
                        setInputEnabled(false);
                    }
                });
    }

    private void finishWithResult() {
        if (!Objects.isNull(daoInfo)) {
            Intent intent = getIntent();
            // The launching intent is returned with the position from the bean, so the caller can
            // update that entry.
            intent.putExtra("position", daoInfo.getPosition());
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Listeners are removed and the draft is saved after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        EMClient.getInstance().groupManager().removeGroupChangeListener(groupChangeListener);
        // The draft is stored in the mmkv_other instance, the same one setInputEnabled reads.
        String text = messageInput.getText().toString();
        MMKV kv = MMKV.mmkvWithID("mmkv_other");
        // One-to-one drafts are stored under the chat id. An empty input or an empty key stores
        // "", which clears any old draft.
        if (chatType == 2)
            kv.encode(daoInfo.getChatId(), AppUtils.isEmptyString(text) || AppUtils.isEmptyString(daoInfo.getChatId()) ? "" : text);
        else {
            // Channel drafts are stored under the channel id from the bean, with the same empty
            // rule, and the channel's @-me marker is cleared.
            kv.encode(daoInfo.getEasemob_channel_id(), AppUtils.isEmptyString(text) || AppUtils.isEmptyString(daoInfo.getEasemob_channel_id()) ? "" : text);
            ChatMessageStore.getInstance().removeAtMeGroup(daoInfo.getEasemob_channel_id());
        }
        // Stops any voice clip still playing from this screen.
        if (!Objects.isNull(audioPlayer)) audioPlayer.stop();
        RxBus.getDefault().unregister(this);
    }

    /**
     * Looks up the message by id, attaches the callback and only then starts the download, so
     * completion reaches this callback.
     */
    private void downloadAndPreviewImage(String msgId) {
        EMMessage message = EMClient.getInstance().chatManager().getMessage(msgId);
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A download finishing after the screen has closed opens nothing.
                        if (isFinishing() || isDestroyed()) return;
                        EMImageMessageBody body = (EMImageMessageBody) message.getBody();
                        Uri localUri = body.getLocalUri();
                        ArrayList<PreviewBean> previewBeans = new ArrayList<>();
                        PreviewBean previewBean = new PreviewBean();
                        previewBean.setType(3);
                        previewBean.setUri(localUri);
                        previewBeans.add(previewBean);
                        ImagePreviewActivity.launch(DaoChatActivity.this, previewBeans, 0);
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                // Any download error shows the same expired-or-deleted toast.
                ToastUtils.show("文件已过期或已删除");
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
        EMClient.getInstance().chatManager().downloadAttachment(message);
    }

    /**
     * In one-to-one mode the back key goes through the back button, so selection exit and the
     * result both apply, and the key is reported unhandled. Channels keep the default behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (chatType == 2) {
                backButton.performClick();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Files under 10 × 1024 × 1024 = 10,485,760 bytes are sent as they are. A 12 MB file is
     * compressed first, and the result is sent only if it is under the same limit.
     */
    private void sendVideoFile(String path, int duration) {
        long videoLength = EMFileHelper.getInstance().getFileLength(path);
        if (videoLength < (10 * 1024 * 1024)) {
            sendVideoMessage(path, duration);
        } else {
            // 压缩处理
            String compPath = PathUtil.getInstance().getVideoPath() + "thvideo" + System.currentTimeMillis() + ".mp4";
            // The compressed copy goes to the SDK's video path with a millisecond-stamped name, so
            // repeated sends do not overwrite each other.
            VideoCompressDialog.Builder ad = new VideoCompressDialog.Builder(this)
                    .setSourcePath(path)
                    .setTargetPath(compPath)
                    .setCallback(new TextCallback() {
                        @Override
                        public void onText(String filePath) {
                            long len = EMFileHelper.getInstance().getFileLength(filePath);
                            if (len < (10 * 1024 * 1024)) sendVideoMessage(filePath, duration);
                            else ToastUtils.show("视频太大，暂无法发送");
                        }

                        @Override
                        public void onTextWithCode(int code, String text) {
                            ToastUtils.show("压缩失败，请重试");
                        }
                    });
            // Compression starts before the dialog shows; failure only shows a toast.
            ad.startCompress();
            ad.show();
        }
    }

    /**
     * Looks up the article by id and sends it as a banner card with title, cover and URL. Missing
     * data or a failure sends the original text through the sensitive-word check instead.
     */
    private void sendArticleLink(String originText, String id) {
        showDialog();
        EasyHttp.post(this)
                .api(new DaoArticleApi()
                        .setId(id))
                .request(new OnHttpListener<HttpData<GuestBean>>() {
                    @Override
                    public void onSucceed(HttpData<GuestBean> result) {
                        hideDialog();
                        if (Objects.isNull(result) || Objects.isNull(result.getData())) {
                            sendCheckedText(originText);
                            return;
                        }
                        EMMessage message = AppUtils.createBannerMessageAlt(result.getData().getTitle(),
                                result.getData().getCover_img(),
                                result.getData().getUrl(),
                                daoInfo.getChatId());
                        sendMessage2(message);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        sendCheckedText(originText);
                    }
                });
    }

    /**
     * 消息菜单
     *
     * @param itemView view
     */
    private void showMessageMenu(View itemView, EMMessage message) {
        ActionPopupMenu popupMenu = new ActionPopupMenu(getContext(), itemView, true);
        // Delete and report are always offered. Forward, recall and refine are added only when
        // their conditions below are met.
        popupMenu.addItem(R.mipmap.icon_dao_shanchu, R.string.chat_delete,
                new ActionPopupMenu.ActionItemClickListener() {
                    @Override
                    public void onClick() {
                        new ConfirmDialog.Builder(DaoChatActivity.this)
                                .setText(getString(R.string.common_tips),
                                        getString(R.string.ydata_talk_delete),
                                        getString(R.string.common_cancel),
                                        getString(R.string.common_confirm))
                                .setConfirmColor(getResources().getColor(R.color.color_37E0FD))
                                .setContentCentered(true)
                                .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        removeMessage(message);
                                    }
                                }).show();
                    }
                });
        // Forwarding to another channel is offered only for the data-cast view types 14, 10114 and
        // 1014.
        if (14 == AppUtils.getMessageViewType(message) || 10114 == AppUtils.getMessageViewType(message) || 1014 == AppUtils.getMessageViewType(message)) {
            popupMenu.addItem(R.mipmap.icon_tc_zhuanfa, R.string.ai_zhuanfa,
                    new ActionPopupMenu.ActionItemClickListener() {
                        @Override
                        public void onClick() {
                            new DaoShareDialog.Builder(DaoChatActivity.this).setType(1).setCallback(new ObjectCallback() {
                                @Override
                                public void onObject(Object channelId) {
                                    // The forward is a new custom message with event "12", reusing
                                    // the original params with custom_type set to "12", sent as a
                                    // group chat to the channel chosen in the dialog.
                                    String easemobChannelId = (String) channelId;
                                    EMMessage forwardMessage = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
                                    EMCustomMessageBody body = new EMCustomMessageBody("12");
                                    Map<String, String> msgParams = ((EMCustomMessageBody) message.getBody()).getParams();
                                    if (msgParams != null && msgParams.containsKey("custom_type"))
                                        msgParams.remove("custom_type");
                                    msgParams.put("custom_type", "12");
                                    body.setParams(msgParams);
                                    forwardMessage.addBody(body);
                                    forwardMessage.setTo(easemobChannelId);
                                    forwardMessage.setChatType(EMMessage.ChatType.GroupChat);
                                    // Sent directly rather than through sendMessage2, so it
                                    // carries none of the common attributes or the status
                                    // callback.
                                    EMClient.getInstance().chatManager().sendMessage(forwardMessage);
                                    ToastUtils.show("已发送到对应频道");
                                }
                            }).show();
                        }
                    });
        }
        // 两分钟内且未撤回的消息可撤回
        if (System.currentTimeMillis() - message.getMsgTime() <= 120000L && !message.getBooleanAttribute("message_recall", false)) {
            // A message from 119 s ago can still be recalled and one from 121 s ago cannot; recall
            // tips themselves are never offered.
            popupMenu.addItem(R.mipmap.icon_dao_recall, R.string.chat_recall,
                    new ActionPopupMenu.ActionItemClickListener() {
                        @Override
                        public void onClick() {
                            recallMessage2(message);
                        }
                    });
        }
        // Report opens the same feedback screen as adapter action code 2.
        popupMenu.addItem(R.mipmap.icon_dao_report, R.string.chat_report,
                new ActionPopupMenu.ActionItemClickListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(DaoChatActivity.this, IWantFeedbackActivity.class);
                        intent.putExtra("fromType", 1);
                        startActivity(intent);
                    }
                });
        // Refining is offered only to the creator, and only for banner view types 10 and 1010 or
        // for image bodies with view type 1 or 101.
        if (daoInfo.getIs_creater() == 1 &&
                (AppUtils.getMessageViewType(message) == 10 || AppUtils.getMessageViewType(message) == 1010 ||
                        ((AppUtils.getMessageViewType(message) == 1 || AppUtils.getMessageViewType(message) == 101) && message.getBody() instanceof EMImageMessageBody)
                )) {
            // 加精
            popupMenu.addItem(R.mipmap.icon_dao_refined, R.string.chat_refined,
                    new ActionPopupMenu.ActionItemClickListener() {
                        @Override
                        public void onClick() {
                            // Banners are stored as type 2 with title, icon and href;
                            // loadRefinedBanner shows the title or the link label.
                            if (AppUtils.getMessageViewType(message) == 10 ||
                                    AppUtils.getMessageViewType(message) == 1010) {
                                EMCustomMessageBody body = (EMCustomMessageBody) message.getBody();
                                if (Objects.isNull(body)) return;
                                Map<String, String> params = body.getParams();
                                if (Objects.isNull(params)) return;
                                DaoRefinedBean bean = new DaoRefinedBean();
                                bean.setType(2);
                                String bannerIcon = params.get("banner_icon");
                                String bannerTitle = params.get("banner_title");
                                String bannerHref = params.get("banner_href");
                                bean.setContentText(bannerTitle);
                                bean.setImgUrl(bannerIcon);
                                try {
                                    // The href is URL-encoded as UTF-8, so "a b/c" becomes
                                    // "a+b%2Fc". UTF-8 is always supported, so the catch does not
                                    // run in practice.
                                    bean.setHref(URLEncoder.encode(bannerHref, "UTF-8"));
                                } catch (UnsupportedEncodingException e) {
                                    throw new RuntimeException(e);
                                }
                                bean.setUid(message.getFrom());
                                bean.setMsgTime(message.getMsgTime());
                                addRefinedMessage(message.getMsgId(), bean);
                            } else {// 图片
                                EMMessageBody messageBody = message.getBody();
                                if (messageBody instanceof EMImageMessageBody) {
                                    EMImageMessageBody body = (EMImageMessageBody) messageBody;
                                    // Images are stored as type 1 with the first non-empty value
                                    // of thumbnail URL, remote URL and local path.
                                    String imgPath = body.getThumbnailUrl();
                                    if (AppUtils.isEmptyString(imgPath)) imgPath = body.getRemoteUrl();
                                    if (AppUtils.isEmptyString(imgPath)) imgPath = body.getLocalUrl();
                                    DaoRefinedBean bean = new DaoRefinedBean();
                                    bean.setType(1);
                                    bean.setImgUrl(imgPath);
                                    bean.setUid(message.getFrom());
                                    bean.setMsgTime(message.getMsgTime());
                                    addRefinedMessage(message.getMsgId(), bean);
                                }
                            }
                        }
                    });
        }
        // The popup shows the items in the order they were added.
        popupMenu.show();
    }
}
