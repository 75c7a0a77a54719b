/*
 * Runs a one-to-one chat screen with an AI account: it loads and pages the stored conversation,
 * sends text, slash commands and picture messages, and shows incoming replies. Both initView and
 * initData run before the screen is usable. initView binds views, adapters and listeners and reads
 * the subscription extra; initData fills them from that subscription and registers the message
 * listener. After each send, the input stays locked with a loading image until either a reply
 * reaches messageListener or CountdownHandler counts 60 ticks, and both paths reset countdown. A
 * long-press menu enters a multi-select mode, stored as a chat_showtype attribute on each message,
 * for collecting, sharing, casting or deleting several messages. The static accessors let
 * anonymous callbacks reach private fields and methods.
 */
package com.ixrovio.metastar.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.blankj.rxbus.RxBus;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseAdapter;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.AiCancelSubscribeApi;
import com.ixrovio.metastar.api.AiSubscriptionApi;
import com.ixrovio.metastar.api.CateOptionApi;
import com.ixrovio.metastar.api.ImageApi;
import com.ixrovio.metastar.api.YDataStsCodeApi;
import com.ixrovio.metastar.app.AppApplication;
import com.ixrovio.metastar.bean.AiSubscriptionBean;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.CateIndexBean;
import com.ixrovio.metastar.bean.DaoMemberBean;
import com.ixrovio.metastar.bean.DaoRecogiserBean;
import com.ixrovio.metastar.bean.HiUserBean;
import com.ixrovio.metastar.bean.ImageBean;
import com.ixrovio.metastar.bean.PreviewBean;
import com.ixrovio.metastar.bean.RecorgniseImageBean;
import com.ixrovio.metastar.bean.YDataOssBean;
import com.ixrovio.metastar.bean.YDataTalkBean;
import com.ixrovio.metastar.bean.YDataUploadBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.views.RippleView;

import app.adapter.ChatAdapter2;
import app.adapter.DaoMemberAdapter3;
import app.adapter.ai.AiQuestionAdapter;
import app.base.BaseActivity;
import app.ui.common.MessageCallback;
import app.config.AppConfig;
import com.ixrovio.metastar.helper.KeyboardWatcher;
import app.image.ImageLoader;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DaoShareDialogs;
import app.util.AppUtils;
import app.util.CacheUtils;
import app.util.DateUtils2;
import app.util.ImageLoaderHolder;
import app.util.filepicker.util.FileUtils;
import app.upload.oss.AsyncOssUploader;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.litepal.LitePal;

public class AiChatActivity extends BaseActivity implements KeyboardWatcher.SoftKeyboardStateListener, EventListener {

    /**
     * Read from the "bean" extra in initView. The peer's yuan_user_id is both the send target and
     * the conversation id used for loading, deleting and filtering messages.
     */
    private AiSubscriptionBean subscription;

    private ImageView backgroundImage;

    private ImageView avatarImage;

    private TextView titleText;

    private SmartRefreshLayout refreshLayout;

    private RecyclerView chatRecycler;

    private RecyclerView guideRecycler;

    private RelativeLayout messageLayout;

    private RelativeLayout aiteLayout;

    private RippleView recordRipple;

    private ShapeRelativeLayout recordLayout;

    private ShapeLinearLayout ctrlLayout;

    private LinearLayout moreLayout;

    private ImageView moreImage;

    private ImageView cameraImage;

    private ImageView fileImage;

    private ImageView loadingImage;

    /**
     * Read from the "isSub" extra. It only chooses the first label and tag of rechargeButton in
     * initData; later subscribe and cancel calls change the button directly and leave this flag as
     * it was.
     */
    private boolean isSubscribed;

    // 是否处于消息多选状态
    private boolean moreShown = false;

    private ImageView changeImage;

    private ShapeTextView speakButton;

    private EditText messageInput;

    private ImageView sendImage;

    /**
     * Created at the end of initView and registered with this activity as its listener. onPause
     * and onDestroy both send asr.cancel, and onDestroy sets it to null after unregistering.
     */
    private EventManager asrManager;

    private ShapeTextView rechargeButton;

    private ChatAdapter2 chatAdapter;

    private AiQuestionAdapter guideAdapter;

    private DaoMemberAdapter3 aiteAdapter;

    /**
     * appId, apiKey and apiSecret are filled in initData from the cached cate options, or later by
     * loadCateOptions. startVoiceInput sends them as given, so they stay null if voice input
     * starts before either source provides them.
     */
    private String apiKey;

    private String apiSecret;

    private String appId;

    // 已加载的最早一条消息的编号
    private String lastMsgId = "";

    private ImageView aiMoreImage;

    private ShapeTextView countText;

    /**
     * Replaced as a whole in onActivityResult from the picker or camera result. uploadAndSend
     * walks it by index, and it is cleared only after a picture message reports success or error.
     */
    private final List<LocalMedia> selectedMedia = new ArrayList();

    // 上传后的图片URL集合，key=本地路径，value=图片URL
    private Map<String, String> uploadedImageUrls;

    // 等待回复的秒数
    private int countdown = 0;

    private TextView collectText;

    private TextView shareText;

    private TextView castingText;

    private TextView deleteText;

    /**
     * Each tick re-posts itself one second later until countdown reaches 60 or the messages are
     * removed. It holds the activity weakly, so a pending tick after the screen is gone does
     * nothing.
     */
    private final CountdownHandler timerHandler = new CountdownHandler(this);

    private ImageView choosePicImage;

    private ShapeTextView groupChatButton;

    private ShapeTextView rawPictureButton;

    private ShapeTextView readPictureButton;

    // 监听器: 接收AI对话消息
    public EMMessageListener messageListener = new EMMessageListener() {

        // Only messages addressed to this AI account, by recipient or by conversation id, are
        // kept. The filtering runs on whatever thread the chat SDK uses for this callback; only
        // the view updates are moved to the UI thread.
        @Override
        public void onMessageReceived(List<EMMessage> list) {
            if (!AppUtils.isEmptyList(list)) {
                List<EMMessage> newMessages = new ArrayList<>();
                for (EMMessage message : list) {
                    // A message counts when its recipient or its conversation id equals the
                    // subscription's yuan_user_id as a string. Messages with an empty recipient
                    // are dropped before either comparison.
                    if (message != null && !AppUtils.isEmptyString(message.getTo()) && (message.getTo().equals(String.valueOf(getSubscription(AiChatActivity.this).getYuan_user_id())) || message.conversationId().equals(String.valueOf(getSubscription(AiChatActivity.this).getYuan_user_id())))) {
                        newMessages.add(message);
                    }
                }

                // Adapter and view changes must happen on the UI thread, so the filtered list is
                // handed over through runOnUiThread. The empty check is repeated there because
                // messages from other conversations can leave the list empty.
                AiChatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!AppUtils.isEmptyList(newMessages)) {
                            // A received reply ends the waiting state. It unlocks the mode switch,
                            // input and more button, restores the hint, hides the loading image,
                            // and removes any pending tick with countdown reset to 0. Without this
                            // the input would stay locked until the 60-second timeout.
                            getChatAdapter(AiChatActivity.this).addNewMessages(newMessages);
                            scrollChatToBottom(AiChatActivity.this);
                            getChangeImage(AiChatActivity.this).setEnabled(true);
                            getMessageInput(AiChatActivity.this).setEnabled(true);
                            getMoreImage(AiChatActivity.this).setEnabled(true);
                            getMessageInput(AiChatActivity.this).setHint(R.string.pocketai_enter);
                            getLoadingImage(AiChatActivity.this).setVisibility(View.GONE);
                            getTimerHandler(AiChatActivity.this).removeMessages(0);
                            setCountdown(AiChatActivity.this, 0);
                        }

                    }
                });
            }

        }
    };

    /**
     * Like the other static setters here, it stores the value on the given activity and returns
     * that same value, so a callback can assign and use the value in one expression.
     */
    public static String setApiKey(AiChatActivity chatActivity, String key) {
        chatActivity.apiKey = key;
        return key;
    }

    public static String setApiSecret(AiChatActivity chatActivity, String secret) {
        chatActivity.apiSecret = secret;
        return secret;
    }

    /**
     * Used by the background task in loadMessages. With urgent false and an empty list it reads
     * one page from the local database; see loadHistoryMessages.
     */
    public static List fetchHistoryMessages(AiChatActivity chatActivity, String lastMsgId, List<EMMessage> highMessage, boolean urgent) {
        return chatActivity.loadHistoryMessages(lastMsgId, highMessage, urgent);
    }

    public static ImageView getMoreImage(AiChatActivity chatActivity) {
        return chatActivity.moreImage;
    }

    public static SmartRefreshLayout getRefreshLayout(AiChatActivity chatActivity) {
        return chatActivity.refreshLayout;
    }

    public static RecyclerView getChatRecycler(AiChatActivity activity) {
        return activity.chatRecycler;
    }

    public static ImageView getAiMoreImage(AiChatActivity activity) {
        return activity.aiMoreImage;
    }

    public static ShapeTextView getRechargeButton(AiChatActivity activity) {
        return activity.rechargeButton;
    }

    public static List getSelectedMedia(AiChatActivity activity) {
        return activity.selectedMedia;
    }

    /**
     * Delegates to smoothScrollToLatest, which does nothing while the adapter has three or fewer
     * items.
     */
    public static void scrollChatToBottom(AiChatActivity activity) {
        activity.smoothScrollToLatest();
    }

    public static Map getUploadedImageUrls(AiChatActivity activity) {
        return activity.uploadedImageUrls;
    }

    /**
     * Lets the upload callback move on to the next picture. The index rises by one per successful
     * upload until it reaches the selection size and the message is sent.
     */
    public static void continueUploadAndSend(AiChatActivity activity, int index, String text) {
        activity.uploadAndSend(index, text);
    }

    public static ShapeTextView getSpeakButton(AiChatActivity activity) {
        return activity.speakButton;
    }

    public static CountdownHandler getTimerHandler(AiChatActivity activity) {
        return activity.timerHandler;
    }

    public static ImageView getLoadingImage(AiChatActivity chatActivity) {
        return chatActivity.loadingImage;
    }

    public static void confirmCancelSubscription(AiChatActivity activity) {
        activity.cancelSubscription();
    }

    public static LinearLayout getMoreLayout(AiChatActivity activity) {
        return activity.moreLayout;
    }

    public static void endVoiceInput(AiChatActivity activity) {
        activity.stopVoiceInput();
    }

    public static void beginVoiceInput(AiChatActivity activity) {
        activity.startVoiceInput();
    }

    public static String getLastMsgId(AiChatActivity activity) {
        return activity.lastMsgId;
    }

    public static String setLastMsgId(AiChatActivity activity, String msgId) {
        activity.lastMsgId = msgId;
        return msgId;
    }

    public static ChatAdapter2 getChatAdapter(AiChatActivity activity) {
        return activity.chatAdapter;
    }

    /**
     * 方法: 取消订阅
     */
    private void cancelSubscription() {
        // A loading dialog stays up until either callback hides it. On success the button goes
        // back to the subscribe label with tag 0, so the next tap calls subscribeAi instead of the
        // cancel dialog.
        showLoading();
        EasyHttp.post(this)
                .api(new AiCancelSubscribeApi().setChannelsId(subscription.getYuan_user_id()))
                .request(new OnHttpListener<HttpData<String>>() {

                    @Override
                    public void onSucceed(HttpData<String> data) {
                        hideLoading();
                        ToastUtils.show("取消订阅成功");
                        // A BusBean of type 45 is posted on RxBus after both subscribe and cancel,
                        // so other RxBus subscribers see the change without querying again.
                        BusBean busBean = new BusBean();
                        busBean.setType(45);
                        RxBus.getDefault().post(busBean);
                        getRechargeButton(AiChatActivity.this).setText(AiChatActivity.this.getString(R.string.ai_subscription1));
                        getRechargeButton(AiChatActivity.this).setVisibility(View.VISIBLE);
                        getRechargeButton(AiChatActivity.this).setTag(0);
                    }

                    @Override
                    public void onFail(Exception e1) {
                        hideLoading();
                        ToastUtils.show(e1.getMessage());
                    }
                });
    }

    /**
     * 方法: 切换消息列表的显示模式，0 为普通模式，其他为多选模式
     */
    private void setChatShowType(int showType) {
        // Each loaded message gets the mode as a chat_showtype attribute, and the adapter reads it
        // per item. 0 means normal, 1 means selectable but not chosen, and 2 means chosen; the
        // rl_content click toggles between 1 and 2. Entering with 1 therefore clears every earlier
        // choice.
        List<EMMessage> messages = chatAdapter.getData();
        if (!AppUtils.isEmptyList(messages)) {
            for (EMMessage message : messages) {
                message.setAttribute("chat_showtype", showType);
            }

            chatAdapter.notifyDataSetChanged();
        }

        // The message editor and the multi-select bar are never shown together. Normal mode shows
        // the editor; any other value shows the bar with collect, share, cast and delete.
        messageLayout.setVisibility(showType == 0 ? View.VISIBLE : View.GONE);
        ctrlLayout.setVisibility(showType == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 方法: 收藏聊天内容，未授予存储权限时先提示
     *
     * @param list 聊天内容
     */
    private void collectTalkRecords(List<YDataTalkBean> list) {
        // When both storage permissions are already held, the list goes straight to
        // requestStorageAndCollect, where the permission request completes as granted. Otherwise
        // an explaining dialog is shown first, and the request is made only after the user
        // confirms. Cancelling the dialog drops the collection.
        if (XXPermissions.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestStorageAndCollect(list);
        } else {
            new ConfirmDialog.Builder(this).setText(getString(R.string.common_tips), getString(R.string.common_storage_permission_file), getString(R.string.vote_details_reject), getString(R.string.vote_details_agree)).setConfirmColor(getResources().getColor(R.color.color_36DEFF)).setContentCentered(true).setConfirmListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    requestCollectStorage(AiChatActivity.this, list);
                }
            }).show();

        }

    }

    /**
     * 方法: 保存聊天内容到文件并上传
     *
     * @param list 聊天内容
     */
    private void saveTalkRecordFile(List<YDataTalkBean> list) {
        //规定JSON文件的名称
        String fileName = subscription.getSendName() + "与" + subscription.getName() + "_" + System.currentTimeMillis() + ".json";
        // The file goes under the chat folder of the app cache directory. Its name is the sender
        // name, the literal 与, the AI name, an underscore, the current epoch milliseconds and
        // .json, so two saves in different milliseconds never share a file.
        final String path = CacheUtils.getCacheDir(this) + "/chat/" + fileName;
        //在后台线程写入文件
        PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<Boolean>() {

            // The JSON array of talk beans is written off the UI thread after ensureFile creates
            // the file. The boolean from FileUtils.writeText decides in onSuccess whether the
            // upload starts.
            @Override
            public Boolean doInBackground() throws Throwable {
                //确保文件存在
                CacheUtils.ensureFile(new File(path));
                //写入对话内容
                return FileUtils.writeText(path, GsonFactory.getSingletonGson().toJson(list));
            }

            @Override
            public void onSuccess(Boolean success) {
                if (success) {
                    ToastUtils.show("收藏成功");
                    //启动上传文件操作
                    YDataUploadBean uploadBean = new YDataUploadBean();
                    //缓存的文件路径
                    uploadBean.setPath(path);
                    // Only a successful write starts the upload, and the first talk bean's text
                    // goes along with the path. Callers pass a non-empty list: the multi-select
                    // actions return early on an empty list, and the menu actions build exactly
                    // one bean.
                    AsyncOssUploader.getInstance().uploadWithCallback(uploadBean, 0L, list.get(0).getText(), false, null);
                }
                //退出多选状态
                setMoreShown(AiChatActivity.this, false);
                // Multi-select is left whether the write succeeded or not, so a failed save also
                // clears the chosen messages.
                applyChatShowType(AiChatActivity.this, 0);
            }
        });
    }

    /**
     * 方法: 请求语音识别参数
     */
    private void loadCateOptions() {
        EasyHttp.post(this)
                .api(new CateOptionApi())
                .request(new OnHttpListener<HttpData<CateIndexBean>>() {

                    @Override
                    public void onSucceed(HttpData<CateIndexBean> data) {
                        if (data != null && data.getData() != null) {
                            // The raw option data is cached in the mmkv_other store under
                            // mmkv_other_cateoption_data. A later initData can then read the
                            // values locally, through AppUtils.getCateOptions, without this
                            // request.
                            MMKV kv = MMKV.mmkvWithID("mmkv_other".toString());
                            String requestJsonStr = GsonFactory.getSingletonGson().toJson(data.getData());
                            kv.encode("mmkv_other_cateoption_data", requestJsonStr);
                            // Items are used by position: 0 is the app id, 1 the key, and 2 the
                            // secret. This is the same order initData reads from the cached list.
                            // A failed request is ignored, and the three fields keep their earlier
                            // values.
                            if (!AppUtils.isEmptyList(data.getData().getList())) {
                                setAppId(AiChatActivity.this, data.getData().getList().get(0).getValue());
                                setApiKey(AiChatActivity.this, data.getData().getList().get(1).getValue());
                                setApiSecret(AiChatActivity.this, data.getData().getList().get(2).getValue());
                            }

                        }

                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * 方法: 按输入内容筛选指令列表
     */
    private void filterAiteMembers(String content) {
        // Nothing changes when the subscription has no commands. An empty content string is
        // contained in every name, so a lone "/" typed in the input shows the full command list.
        if (!AppUtils.isEmptyList(subscription.getCommand())) {
            List<DaoMemberBean> result = new ArrayList<>();
            for (DaoMemberBean member : subscription.getCommand()) {
                // The match is a case-sensitive substring test on the command name. For example,
                // "img" matches "/img edit" but not "IMG".
                if (member.getName().contains(content)) {
                    result.add(member);
                }
            }
            // With no match the whole popup is hidden instead of showing an empty list. The
            // adapter keeps its previous data until the next match replaces it.
            if (result.size() <= 0) {
                //无匹配项
                aiteLayout.setVisibility(View.GONE);
            } else {
                //有匹配项
                aiteLayout.setVisibility(View.VISIBLE);
                aiteAdapter.setData(result);
            }
        }

    }

    /**
     * 方法: 加载消息
     *
     * @param loadNew 为 true 时替换整个列表，否则追加历史消息
     */
    private void loadMessages(boolean loadNew) {
        // The database read runs on an IO thread. The result is applied in onSuccess, which also
        // ends the pull-to-refresh indicator even when nothing was loaded.
        PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<List<EMMessage>>() {


            @Override
            public List<EMMessage> doInBackground() {
                List<EMMessage> list = new ArrayList<>();
                // A fresh empty list makes loadHistoryMessages read from the database instead of
                // returning cached data. lastMsgId is the paging cursor: empty for the newest
                // page, otherwise the earliest id already shown.
                return fetchHistoryMessages(AiChatActivity.this, getLastMsgId(AiChatActivity.this), list, false);
            }

            @Override
            public void onSuccess(List<EMMessage> list) {
                getRefreshLayout(AiChatActivity.this).finishRefresh();

                if (!AppUtils.isEmptyList(list)) {
                    // The first element of a page is taken as the oldest, so its id becomes the
                    // cursor for the next refresh. An empty page leaves the cursor and the list
                    // unchanged.
                    setLastMsgId(AiChatActivity.this, list.get(0).getMsgId());
                    // true replaces the adapter data and jumps straight to the last item without
                    // animation. false adds the page through addHistoryMessages and leaves the
                    // scroll position alone.
                    if (loadNew) {
                        getChatAdapter(AiChatActivity.this).clear();
                        getChatAdapter(AiChatActivity.this).setData(list);
                        getChatRecycler(AiChatActivity.this).scrollToPosition(getChatAdapter(AiChatActivity.this).getCount() - 1);
                    } else {
                        getChatAdapter(AiChatActivity.this).addHistoryMessages(list);
                    }
                }
            }
        });

    }

    /**
     * 方法: 加载历史的消息
     *
     * @param lastId    上一条拉取的消息编号
     * @param cacheList 已有的消息集合
     * @param fromMem   为 true 时直接返回已有集合
     *
     * @return 消息集合
     */
    private List<EMMessage> loadHistoryMessages(String lastId, List<EMMessage> cacheList, boolean fromMem) {
        // 聊天列表没有数据
        if (cacheList.size() <= 0 && !fromMem) {
            // The conversation is looked up by the AI account id, and every message in it is
            // marked read before the page is loaded. A missing conversation falls through with
            // fromMem true and returns the empty list.
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(String.valueOf(subscription.getYuan_user_id()));
            if (conversation != null) {
                conversation.markAllMessagesAsRead();
                // 获取本地数据库消息
                List<EMMessage> messages = conversation.loadMoreMsgFromDB(lastId, 15);
                // A page is at most 15 messages before lastId. For example, with 40 stored
                // messages and an empty cursor, the first call returns the newest 15 and records
                // the id of the oldest of those.
                if (!AppUtils.isEmptyList(messages)) {
                    // 记录最早的消息 ID，加载历史消息时使用
                    lastMsgId = messages.get(0).getMsgId();
                    // Once the page is added the list is no longer empty, so the recursive call
                    // below goes straight to the final return. Each call therefore reads at most
                    // one page.
                    cacheList.addAll(messages);
                    return loadHistoryMessages(cacheList.size() <= 0 ? messages.get(0).getMsgId() : lastId, cacheList, fromMem);
                }

                return loadHistoryMessages(lastId, cacheList, true);
            }
            return loadHistoryMessages(lastId, cacheList, true);
        }

        return cacheList;
    }

    public static int getCountdown(AiChatActivity chatActivity) {
        return chatActivity.countdown;
    }

    /**
     * 方法: 获取图片的本地路径
     */
    private String getMediaPath(LocalMedia file) {
        String fileUrl;
        // On Android 10 and later the compressed file is preferred when it exists. If not, the
        // app-private copy path is used when set, else the real path. Before Android 10 the choice
        // is only compressed or plain path. The same LocalMedia must always give the same string,
        // because it is the key under which uploadAndSend stores and later looks up each uploaded
        // URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            fileUrl = file.isCompressed() && !AppUtils.isEmptyString(file.getCompressPath()) ? file.getCompressPath() : (AppUtils.isEmptyString(file.getAndroidQToPath()) ? file.getRealPath() : file.getAndroidQToPath());
        } else {
            fileUrl = file.isCompressed() ? file.getCompressPath() : file.getPath();
        }

        return fileUrl;
    }

    public static int setCountdown(AiChatActivity chatActivity, int second) {
        chatActivity.countdown = second;
        return second;
    }

    /**
     * Adds to countdown and returns the new total. CountdownHandler adds 1 per tick and compares
     * the result with 60.
     */
    public static int addCountdown(AiChatActivity chatActivity, int added) {
        return chatActivity.countdown += added;
    }

    /**
     * 方法: 申请权限后选择图片
     */
    private void pickImages() {
        // Camera and both storage permissions must all be granted before the picker opens; partial
        // grants only show a toast. A permanent denial opens the app's permission settings.
        XXPermissions.with(this).permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
            @Override
            public void onDenied(@NonNull List<String> permissions, boolean never) {
                if (never) {
                    ToastUtils.show("被永久拒绝授权，请手动授予权限");
                    XXPermissions.startPermissionActivity(AiChatActivity.this, permissions);
                } else {
                    ToastUtils.show("获取权限失败");
                }

            }

            @Override
            public void onGranted(@NonNull List<String> permissions, boolean all) {
                if (all) {
                    // Request code 1120 is the one onActivityResult accepts for picker results,
                    // along with 909 for the camera. The current selection is passed in, so the
                    // picker can start from what is already chosen.
                    AppUtils.openMultiImagePicker(AiChatActivity.this, AiChatActivity.getSelectedMedia(AiChatActivity.this), 1, 1120);
                } else {
                    ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                }

            }
        });

    }

    public static EditText getMessageInput(AiChatActivity chatActivity) {
        return chatActivity.messageInput;
    }

    /**
     * 方法: 申请录音权限后切换到语音输入
     */
    private void switchToVoiceMode() {
        // Voice mode needs both the record-audio and write-storage permissions. On a partial grant
        // the screen stays in keyboard mode.
        XXPermissions.with(this).permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
            @Override
            public void onDenied(@NonNull List<String> permissions, boolean never) {
                ToastUtils.show("获取录音及存储权限失败");
            }

            @Override
            public void onGranted(@NonNull List<String> permissions, boolean all) {
                if (all) {
                    // Tag 1 on changeImage marks voice mode, and onClick reads it to switch back.
                    // The keyboard is hidden and the text field is replaced by the hold-to-speak
                    // button. The send button is reset to tag 0, so tapping it shows a toast
                    // instead of sending.
                    getChangeImage(AiChatActivity.this).setTag(1);
                    getChangeImage(AiChatActivity.this).setImageResource(R.mipmap.icon_emoji_keybord);
                    hideKeyboard(getMessageInput(AiChatActivity.this));
                    getSendImage(AiChatActivity.this).setImageResource(R.mipmap.icon_ai_chat_erji);
                    getSendImage(AiChatActivity.this).setTag(0);
                    getMessageInput(AiChatActivity.this).setVisibility(View.GONE);
                    getSpeakButton(AiChatActivity.this).setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                }
            }
        });

    }

    public static void reloadMessages(AiChatActivity activity, boolean loadNew) {
        activity.loadMessages(loadNew);
    }

    /**
     * 方法: 预览消息附带的图片
     */
    private void previewRecognisedImages(List<RecorgniseImageBean> beans) {
        // Each recognised image becomes a PreviewBean of type 0 with its stored URL. The preview
        // opens on the first image. The order of the list is the order written into the message's
        // img_urls attribute.
        ArrayList<PreviewBean> targets = new ArrayList<>();
        for (RecorgniseImageBean imageBean : beans) {
            PreviewBean bean = new PreviewBean();
            bean.setType(0);
            bean.setUrl(imageBean.getVal());
            targets.add(bean);
        }

        ImagePreviewActivity.launch(this, targets, 0);
    }

    public static void showRecognisedImages(AiChatActivity activity, List list) {
        activity.previewRecognisedImages(list);
    }

    /**
     * 方法: 监听软键盘的弹出和收起
     */
    private void initChatHelper() {
        // Registers this activity for the soft-keyboard open and close callbacks, which move the
        // editor above the keyboard and back.
        KeyboardWatcher.with(this).setListener(this);
    }

    public static void removeChatMessage(AiChatActivity activity, EMMessage message) {
        activity.removeMessage(message);
    }

    public static boolean setMoreShown(AiChatActivity activity, boolean shown) {
        activity.moreShown = shown;
        return shown;
    }

    /**
     * 方法: 订阅
     */
    private void subscribeAi() {
        showLoading();
        EasyHttp.post(this)
                .api(new AiSubscriptionApi().setToYuanUserId(subscription.getYuan_user_id()))
                .request(new OnHttpListener<HttpData<String>>() {

                    @Override
                    public void onSucceed(HttpData<String> data) {
                        hideLoading();
                        ToastUtils.show("订阅成功");
                        getRechargeButton(AiChatActivity.this).setVisibility(View.VISIBLE);
                        getRechargeButton(AiChatActivity.this).setText(getString(R.string.ai_renew1));
                        getRechargeButton(AiChatActivity.this).setTag(1);
                        BusBean busBean = new BusBean();
                        busBean.setType(45);
                        RxBus.getDefault().post(busBean);
                    }

                    @Override
                    public void onFail(Exception e1) {
                        hideLoading();
                        ToastUtils.show(e1.getMessage());
                    }
                });
    }

    public static void applyChatShowType(AiChatActivity chatActivity, int flag) {
        chatActivity.setChatShowType(flag);
    }

    /**
     * 方法: 从会话和聊天列表中删除消息
     *
     * @param message 消息
     */
    private void removeMessage(EMMessage message) {
        // The message is removed from the stored conversation first, then from the adapter list on
        // the UI thread. When called from the UI thread, runOnUiThread runs the block at once. The
        // delete-selected loop below therefore iterates over a copy of the adapter data.
        if (message != null && chatAdapter.getData() != null) {
            final EMConversation conversation = EMClient.getInstance().chatManager().getConversation(String.valueOf(subscription.getYuan_user_id()));
            if (conversation != null) {
                conversation.removeMessage(message.getMsgId());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<EMMessage> beans = getChatAdapter(AiChatActivity.this).getData();
                        // Lookup uses lastIndexOf on the adapter's own list, so a message not
                        // shown, or already removed, is skipped with no notify.
                        int index = beans.lastIndexOf(message);
                        if (index != -1) {
                            beans.remove(index);
                            getChatAdapter(AiChatActivity.this).notifyItemRemoved(index);
                            // After the removal the next message has moved into this index. It is
                            // also refreshed, so any layout that depends on its neighbour is
                            // redrawn.
                            getChatAdapter(AiChatActivity.this).notifyItemChanged(index);
                        }

                    }
                });
            }

        }

    }

    public static void startCollectTalk(AiChatActivity activity, List beans) {
        activity.collectTalkRecords(beans);
    }

    /**
     * 方法: 本地数据库中没有该会话用户时保存
     */
    private void saveChatUser() {
        PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<Boolean>() {


            @Override
            public Boolean doInBackground() throws Throwable {
                // The user row is keyed by chatId, the AI account id as a string. It is inserted
                // only when no row exists; an existing row is left as it is even if the name,
                // avatar or questions have changed since. The questions are stored as a JSON
                // string.
                List<HiUserBean> userBeans = LitePal.where("chatId=?", String.valueOf(getSubscription(AiChatActivity.this).getYuan_user_id())).find(HiUserBean.class);
                if (AppUtils.isEmptyList(userBeans) || userBeans.get(0) == null) {
                    HiUserBean user = new HiUserBean();
                    user.setAvatar(getSubscription(AiChatActivity.this).getAvatar());
                    user.setQuestion(GsonFactory.getSingletonGson().toJson(getSubscription(AiChatActivity.this).getQuestion()));
                    user.setChat_background_img(getSubscription(AiChatActivity.this).getChat_background_img());
                    user.setIsYuan(1);
                    user.setName(getSubscription(AiChatActivity.this).getName());
                    user.setChatId(String.valueOf(getSubscription(AiChatActivity.this).getYuan_user_id()));
                    user.save();
                }

                return null;
            }

            @Override
            public void onSuccess(Boolean success) {

            }
        });

    }

    public static AiSubscriptionBean getSubscription(AiChatActivity activity) {
        return activity.subscription;
    }

    /**
     * 方法: 滚动聊天列表至最新消息
     */
    private void smoothScrollToLatest() {
        // Scrolling waits until there are more than three items and is delayed by 500 ms. That
        // gives the list and any keyboard resize time to settle before it animates to the last
        // position.
        if (chatAdapter != null && chatAdapter.getCount() > 3) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    getChatRecycler(AiChatActivity.this).smoothScrollToPosition(getChatAdapter(AiChatActivity.this).getCount() - 1);
                }
            }, 500L);
        }

    }

    public static AiQuestionAdapter getGuideAdapter(AiChatActivity activity) {
        return activity.guideAdapter;
    }

    /**
     * 方法: 检查敏感词后发送文字消息
     *
     * @param text 消息内容
     */
    private void sendTextMessage(final String text) {
        // The sensitive-word check runs on an IO thread. The result in onSuccess decides between
        // rejecting the text and sending it.
        PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<Boolean>() {

            @Override
            public Boolean doInBackground() throws Throwable {
                // true means the text contains a blocked word. In that case it is not sent and the
                // waiting state is cleared.
                return AppUtils.containsSensitiveWord(AiChatActivity.this, text);
            }

            @Override
            public void onSuccess(Boolean violated) {
                // A rejected text is cleared from the input, and every control that a send locks
                // is unlocked again. Any timer tick is removed, and the send button goes back to
                // tag 0.
                if (violated) {
                    ToastUtils.show(AiChatActivity.this.getString(R.string.chat_ciolationl));

                    getChangeImage(AiChatActivity.this).setEnabled(true);
                    getMessageInput(AiChatActivity.this).setEnabled(true);
                    getMoreImage(AiChatActivity.this).setEnabled(true);
                    getLoadingImage(AiChatActivity.this).setVisibility(View.GONE);
                    getMessageInput(AiChatActivity.this).setText("");
                    getMessageInput(AiChatActivity.this).setHint(R.string.pocketai_enter);
                    getTimerHandler(AiChatActivity.this).removeMessages(0);
                    setCountdown(AiChatActivity.this, 0);
                    getSendImage(AiChatActivity.this).setImageResource(R.mipmap.icon_ai_chat_erji);
                    getSendImage(AiChatActivity.this).setTag(0);

                    getMoreImage(AiChatActivity.this).setVisibility(View.VISIBLE);
                    getMoreLayout(AiChatActivity.this).setVisibility(View.GONE);

                } else {
                    // The text is sent as a one-to-one message to the AI account id. The app and
                    // app_version attributes carry the platform name and AppConfig version with
                    // each message.
                    final EMMessage message = EMMessage.createTextSendMessage(text, String.valueOf(getSubscription(AiChatActivity.this).getYuan_user_id()));
                    message.setAttribute("app", "android");
                    message.setAttribute("app_version", AppConfig.getVersionName());
                    // Text starting with "/图" gets custom_type 15. The same prefix keeps the
                    // command popup closed while typing.
                    if (text.startsWith("/图")) {
                        message.setAttribute("custom_type", "15");
                    }
                    message.setChatType(EMMessage.ChatType.Chat);
                    // 不需要群消息已读回执
                    message.setIsNeedGroupAck(false);
                    // Success and error are handled the same way, by redrawing the message through
                    // updateMessage. The bubble then shows its final send state whichever way it
                    // ended.
                    message.setMessageStatusCallback(new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getChatAdapter(AiChatActivity.this).updateMessage(message);
                                    scrollChatToBottom(AiChatActivity.this);
                                }
                            });
                        }

                        @Override
                        public void onError(int code, String error) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getChatAdapter(AiChatActivity.this).updateMessage(message);
                                    scrollChatToBottom(AiChatActivity.this);
                                }
                            });
                        }
                    });

                    // After the send call, the input is cleared and locked and the loading image
                    // is shown. The first timer tick is sent at once, starting the 60-tick wait
                    // that a reply or the timeout ends.
                    EMClient.getInstance().chatManager().sendMessage(message);

                    getMessageInput(AiChatActivity.this).setText("");
                    getMessageInput(AiChatActivity.this).setHint("");
                    getTimerHandler(AiChatActivity.this).sendEmptyMessage(0);
                    setCountdown(AiChatActivity.this, 0);

                    getChangeImage(AiChatActivity.this).setEnabled(false);
                    getMessageInput(AiChatActivity.this).setEnabled(false);
                    getMoreImage(AiChatActivity.this).setEnabled(false);
                    getSendImage(AiChatActivity.this).setImageResource(R.mipmap.icon_ai_chat_erji);
                    getSendImage(AiChatActivity.this).setTag(0);

                    getLoadingImage(AiChatActivity.this).setVisibility(View.VISIBLE);

                    getMoreImage(AiChatActivity.this).setVisibility(View.VISIBLE);
                    getMoreLayout(AiChatActivity.this).setVisibility(View.GONE);
                }

            }
        });

    }

    public static void sendQuestion(AiChatActivity chatActivity, String question) {
        chatActivity.sendTextMessage(question);
    }

    /**
     * 方法: 申请存储权限后保存对话内容
     *
     * @param list 对话内容
     */
    private void requestStorageAndCollect(List<YDataTalkBean> list) {
        // Reached with the talk list, either directly or after the explaining dialog. On a
        // permanent denial the settings page opens with request code 0, and onActivityResult
        // reports whether the user then granted both permissions.
        XXPermissions.with(this).permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
            @Override
            public void onDenied(@NonNull List<String> permissions, boolean never) {
                if (never) {
                    ToastUtils.show("被永久拒绝授权，请手动授予权限");
                    XXPermissions.startPermissionActivity(AiChatActivity.this, permissions, 0);
                } else {
                    ToastUtils.show("获取存储权限失败");

                }

            }

            @Override
            public void onGranted(@NonNull List<String> permissions, boolean all) {
                if (all) {
                    // The OSS config is checked before writing. The expiration string is compared
                    // as text with the current time formatted by DateUtils2, and a value at or
                    // after now counts as still valid. A missing config or an earlier value sends
                    // the list through fetchOssThenSave to renew the credentials first.
                    YDataOssBean ydataOssConfig = AppUtils.getOssConfig();
                    // 凭证未过期时直接保存，否则先重新获取凭证
                    if (ydataOssConfig != null && ydataOssConfig.getExpiration().compareTo(DateUtils2.formatDateTime(System.currentTimeMillis())) >= 0) {
                        saveTalkToFile(AiChatActivity.this, list);
                    } else {
                        fetchOssThenSave(list);
                    }
                } else {
                    ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                }

            }
        });

    }

    public static RecyclerView getGuideRecycler(AiChatActivity activity) {
        return activity.guideRecycler;
    }

    /**
     * 方法: 设置输入区域的底部边距
     *
     * @param distance 底部边距
     */
    private void setMessageBottomMargin(int distance) {
        // Moves the editor up by the keyboard height when it opens and back to 0 when it closes.
        // Only the bottom margin is set; the other three are forced to 0.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) messageLayout.getLayoutParams();
        params.setMargins(0, 0, 0, distance);
        messageLayout.setLayoutParams(params);
    }

    public static ImageView getChangeImage(AiChatActivity activity) {
        return activity.changeImage;
    }

    /**
     * 方法: 提示前往AI市场订阅
     */
    private void showAiMarketDialog() {
        // Shown when the send or mode button is tapped while the title text is empty. Confirming
        // opens AiMarketActivity; cancelling just closes the dialog.
        new ConfirmDialog.Builder(this).setText(getString(R.string.common_tips), getString(R.string.pocketai_no_pass), getString(R.string.common_cancel), getString(R.string.ai_subscription)).setForceConfirm(true).setConfirmColor(ContextCompat.getColor(this, R.color.color_37E0FD)).setContentCentered(true).setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                startActivity(AiMarketActivity.class);
            }
        }).show();
    }

    public static DaoMemberAdapter3 getAiteAdapter(AiChatActivity activity) {
        return activity.aiteAdapter;
    }

    /**
     * 方法: 确认后取消订阅
     */
    private void showNoSubscriptionDialog() {
        new ConfirmDialog.Builder(this).setText(getString(R.string.common_tips), getString(R.string.pocketai_no_subscription), getString(R.string.common_cancel), getString(R.string.common_confirm)).setForceConfirm(true).setConfirmColor(ContextCompat.getColor(this, R.color.color_ff1313)).setContentCentered(true).setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                confirmCancelSubscription(AiChatActivity.this);
            }
        }).show();
    }

    public static RelativeLayout getAiteLayout(AiChatActivity activity) {
        return activity.aiteLayout;
    }

    /**
     * 方法: 开始语音识别
     */
    private void startVoiceInput() {
        // The LinkedHashMap keeps the keys in the order written here when they are turned into the
        // JSON start parameters. vad is set to touch, so recording lasts while the speak button is
        // held; asr.stop comes from the button's release. accept-audio-volume asks for the
        // asr.volume events that onEvent turns into ripple circles.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("appid", appId);
        params.put("key", apiKey);
        params.put("secret", apiSecret);
        params.put("vad", "touch");
        params.put("pid", 1537);
        params.put("vad.endpoint-timeout", 3000);
        params.put("accept-audio-volume", Boolean.TRUE);
        // Recognition starts before the recording overlay appears. While that overlay is visible,
        // onClick ignores every tap.
        asrManager.send("asr.start", new JSONObject(params).toString(), null, 0, 0);
        recordLayout.setVisibility(View.VISIBLE);
        recordRipple.setVisibility(View.VISIBLE);
    }

    public static ImageView getSendImage(AiChatActivity activity) {
        return activity.sendImage;
    }

    /**
     * 方法: 停止语音识别并切回文字输入
     */
    private void stopVoiceInput() {
        // The overlay is hidden and the screen goes back to keyboard mode, tag 0, before asr.stop
        // is sent. A final result that arrives after the stop still fills the now visible input
        // through onEvent.
        recordRipple.setVisibility(View.GONE);
        recordLayout.setVisibility(View.GONE);
        messageInput.setVisibility(View.VISIBLE);
        speakButton.setVisibility(View.GONE);
        changeImage.setTag(0);
        changeImage.setImageResource(R.mipmap.icon_ai_chat_yunyin);
        asrManager.send("asr.stop", null, null, 0, 0);
    }

    public static void filterAite(AiChatActivity activity, String content) {
        activity.filterAiteMembers(content);
    }

    /**
     * 方法: 依次上传选中的图片，全部完成后发送消息
     */
    private void uploadAndSend(int index, String text) {
        // Pictures are uploaded one at a time in selection order, each success calling back in
        // with the next index. Once the index passes the last picture, the message is built. For
        // example, with two pictures the calls go 0, 1, then 2, and 2 reaches the send branch.
        if (index >= selectedMedia.size()) {
            // 所有图片上传完毕，发送消息
            hideLoading();
            // Each selected picture becomes an item with the URL stored under its local path and a
            // format taken from that path. An empty URL map gives an empty list, and the text is
            // sent alone.
            List<RecorgniseImageBean> imageList = new ArrayList<>();
            if (uploadedImageUrls != null && !uploadedImageUrls.isEmpty()) {
                for (LocalMedia file : selectedMedia) {
                    RecorgniseImageBean itemBean = new RecorgniseImageBean();
                    itemBean.setVal(uploadedImageUrls.get(getMediaPath(file)));
                    itemBean.setFormat(FileUtils.getFileFormat(getMediaPath(file)));
                    imageList.add(itemBean);
                }
            }

            // With no uploaded image the text goes through sendTextMessage, the same path as a
            // plain text send, sensitive-word check included.
            if (AppUtils.isEmptyList(imageList)) {
                // 只发送文字
                sendTextMessage(text);
            } else {
                // The image list is attached as a JSON string to a custom text message for the AI
                // account. Its callbacks clear the selection on success and on error alike, so the
                // next send starts without pictures.
                final EMMessage message = AppUtils.createCustomTextMessage(String.valueOf(subscription.getYuan_user_id()), text, GsonFactory.getSingletonGson().toJson(imageList));
                message.setMessageStatusCallback(new EMCallBack() {
                    @Override
                    public void onError(int code, String error) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getSelectedMedia(AiChatActivity.this).clear();
                                getChatAdapter(AiChatActivity.this).updateMessage(message);
                                scrollChatToBottom(AiChatActivity.this);
                            }
                        });

                    }

                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getSelectedMedia(AiChatActivity.this).clear();
                                getChatAdapter(AiChatActivity.this).updateMessage(message);
                                scrollChatToBottom(AiChatActivity.this);
                            }
                        });
                    }
                });


                // Unlike sendTextMessage, this path sends without a sensitive-word check. It then
                // applies the same locked waiting state and hides the picture count badge.
                EMClient.getInstance().chatManager().sendMessage(message);
                messageInput.setText("");
                messageInput.setHint("");
                timerHandler.sendEmptyMessage(0);
                countdown = 0;

                changeImage.setEnabled(false);
                messageInput.setEnabled(false);
                moreImage.setEnabled(false);
                sendImage.setImageResource(R.mipmap.icon_ai_chat_erji);
                sendImage.setTag(0);
                countText.setVisibility(View.GONE);

                loadingImage.setVisibility(View.VISIBLE);
                moreImage.setVisibility(View.VISIBLE);
                moreLayout.setVisibility(View.GONE);
            }

            return;
        }

        // The path here must match the one used later for lookup. Both come from getMediaPath on
        // the same LocalMedia.
        final String path = getMediaPath(selectedMedia.get(index));
        // 如果已经上传过，跳过
        if (uploadedImageUrls.containsKey(path)) {
            // A path already in the map is skipped. This happens when a picture appears twice in
            // the selection; the map is created fresh in onClick for each send, so earlier sends
            // are not reused.
            uploadAndSend(index + 1, text);
            return;
        }

        //上传图片
        EasyHttp.post(this)
                .api(new ImageApi().setFile(new File(path)))
                .request(new OnUpdateListener<HttpData<ImageBean>>() {

                    // Only a response with data stores the URL and moves on. A response without
                    // data calls neither branch, so the sequence stops with the loading dialog
                    // still showing.
                    @Override
                    public void onUpdateSuccess(HttpData<ImageBean> data) {
                        if (data != null && data.getData() != null) {
                            getUploadedImageUrls(AiChatActivity.this).put(path, data.getData().getUrl());
                            continueUploadAndSend(AiChatActivity.this, index + 1, text);
                        }
                    }

                    @Override
                    public void onUpdateFail(Exception e) {
                        // A failed upload stops the sequence and hides the loading dialog. The
                        // selection is kept, so the user can send again.
                        hideLoading();
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                });


    }

    public static void requestCollectStorage(AiChatActivity activity, List list) {
        activity.requestStorageAndCollect(list);
    }

    public static void saveTalkToFile(AiChatActivity activity, List list) {
        activity.saveTalkRecordFile(list);
    }

    public static String setAppId(AiChatActivity activity, String id) {
        activity.appId = id;
        return id;
    }

    @Override
    public void onSoftKeyboardClosed() {
        // The editor drops back to the bottom edge when the keyboard closes.
        setMessageBottomMargin(0);
    }

    @Override
    public void onSoftKeyboardOpened(int height) {
        // Opening the keyboard collapses the extra tools panel back to its more button, scrolls to
        // the newest message and lifts the editor by the reported keyboard height.
        moreImage.setVisibility(View.VISIBLE);
        moreLayout.setVisibility(View.GONE);
        smoothScrollToLatest();
        setMessageBottomMargin(height);
    }

    @Override
    public void initData() {
        // 隐藏界面功能按钮
        if (subscription.getShowType() == -1) {
            //隐藏
            rechargeButton.setVisibility(View.INVISIBLE);
        } else {
            // 已订阅显示续订，否则显示订阅
            if (isSubscribed) {
                // Tag 1 means subscribed: the button reads renew, and tapping it asks to cancel.
                // Tag 0 shows the subscribe label, and tapping it subscribes at once. A showType
                // of -1 makes the button INVISIBLE, so it still takes up its space in the layout.
                rechargeButton.setVisibility(View.VISIBLE);
                rechargeButton.setText(getString(R.string.ai_renew1));
                rechargeButton.setTag(1);
            } else {
                rechargeButton.setText(getString(R.string.ai_subscription1));
                rechargeButton.setVisibility(View.VISIBLE);
                rechargeButton.setTag(0);
            }
        }

        // Each feature button appears only when its subscription flag is true. For the picture
        // buttons, the vision_preview flag is also checked again on tap.
        groupChatButton.setVisibility(subscription.isIs_dao_mode() ? View.VISIBLE : View.GONE);
        rawPictureButton.setVisibility(subscription.isIs_dafenqi() ? View.VISIBLE : View.GONE);
        readPictureButton.setVisibility(subscription.isVision_preview() ? View.VISIBLE : View.GONE);

        titleText.setText(subscription.getName());
        // An empty avatar URL falls back to the default drawable. The image is center-cropped and
        // rounded with a radius from dp_100.
        ImageLoader.with(this).load(AppUtils.isEmptyString(subscription.getAvatar()) ? R.drawable.icon_default_avator : subscription.getAvatar()).transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_100)))).into(avatarImage);

        // The guide list shows the suggested questions once. Tapping any item hides it again,
        // whether or not that question was sent.
        if (AppUtils.isEmptyList(subscription.getQuestion())) {
            guideRecycler.setVisibility(View.GONE);
        } else {
            guideRecycler.setVisibility(View.VISIBLE);
            guideAdapter.clear();
            guideAdapter.setData(subscription.getQuestion());
        }
        if (!AppUtils.isEmptyString(subscription.getChat_background_img())) {
            ImageLoader.with(getContext()).load(subscription.getChat_background_img()).placeholder(R.color.color_161324).into(backgroundImage);
        } else {
            ImageLoader.with(getContext()).load(R.color.color_161324).into(backgroundImage);
        }
        // 注册消息监听
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        // 加载最新的消息
        if (!AppUtils.isEmptyString(String.valueOf(subscription.getYuan_user_id()))) {
            // The cursor is reset before the first load, so the newest page is read and replaces
            // whatever the adapter holds.
            lastMsgId = "";
            loadMessages(true);
        }

        // 语音识别参数
        List<CateBean> cateList = AppUtils.getCateList(AppUtils.getCateOptions(), 1);
        // The options filtered for kind 1 are read from local cache first; the network request
        // runs only when nothing is cached. Entries are used by position 0, 1 and 2, as in
        // loadCateOptions.
        if (AppUtils.isEmptyList(cateList)) {
            // 本地没有时从接口获取
            loadCateOptions();
        } else {
            // 依次为 appid、key、secret
            appId = cateList.get(0).getValue();
            // The key and secret come from the second and third cached entries, right after the
            // app id taken from the first.
            apiKey = cateList.get(1).getValue();
            apiSecret = cateList.get(2).getValue();
        }

        // 设置指令列表数据源
        if (!AppUtils.isEmptyList(subscription.getCommand())) {
            // Every command is marked view type 1 before being shown. The aite item click inserts
            // only entries with view type 1 into the input.
            for (DaoMemberBean item : subscription.getCommand()) {
                item.setViewType(1);
            }
            aiteAdapter.clear();
            aiteAdapter.setData(subscription.getCommand());
        }

        // Runs last, so the chat user row is written in the background after the screen is already
        // filled in.
        saveChatUser();
    }

    /**
     * 方法: 获取 OSS 凭证后保存对话
     */
    public void fetchOssThenSave(List<YDataTalkBean> list) {
        // Renews the OSS credentials, then saves. A response without data does nothing, and a
        // failure only shows the error, so in both cases no file is written.
        EasyHttp.post(this)
                .api(new YDataStsCodeApi())
                .request(new OnHttpListener<HttpData<YDataOssBean>>() {

                    @Override
                    public void onSucceed(HttpData<YDataOssBean> data) {
                        if (data != null && data.getData() != null) {
                            MMKV kv = MMKV.mmkvWithID("mmkv_other".toString());
                            String requestJsonStr = GsonFactory.getSingletonGson().toJson(data.getData());
                            kv.encode("mmkv_other_oss_data", requestJsonStr);
                            // The fresh credentials are cached in MMKV and replace the
                            // application-wide OSS client before the file is written. On failure
                            // nothing is saved and the error is shown.
                            AppApplication.getInstance().setOssClient(AppUtils.createOssClient(data.getData()));
                            // The file is written only after the new client is set on the
                            // application. AsyncOssUploader can then upload with the fresh
                            // credentials.
                            saveTalkToFile(AiChatActivity.this, list);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * initData reads every view and adapter set here, along with the subscription extra, so this
     * method has to run first. Most views get a tag or listener here, and the speech EventManager
     * is created last.
     */
    @Override
    public void initView() {
        // The status bar is made transparent, and keyboardEnable lets the bar library adjust the
        // layout when the keyboard opens.
        ImmersionBar.with(this).statusBarColor(R.color.transparent).keyboardEnable(true).init();
        // The activity cannot work without this extra: nearly every method reads subscription
        // without a null check.
        subscription = (AiSubscriptionBean) getSerializable("bean");
        // 是否已订阅
        isSubscribed = getBoolean("isSub", false);
        //消息编辑组
        messageLayout = findViewById(R.id.rl_message);
        //消息显示组
        chatRecycler = findViewById(R.id.rv_chat);
        //语音或键盘ICON组
        changeImage = findViewById(R.id.iv_change);
        //编辑
        messageInput = findViewById(R.id.et_message);
        //发送
        sendImage = findViewById(R.id.iv_send);
        // 返回
        aiMoreImage = findViewById(R.id.iv_ai_more);
        // 录音控件父部容器
        recordLayout = findViewById(R.id.srl_record);
        // 录音动画
        recordRipple = findViewById(R.id.rv_record);
        // 标题
        titleText = findViewById(R.id.tv_title);
        // 刷新
        refreshLayout = findViewById(R.id.srf_ai);
        // 按住说话
        speakButton = findViewById(R.id.stv_speak);
        // 背景
        backgroundImage = findViewById(R.id.iv_bg);
        // 头像
        avatarImage = findViewById(R.id.iv_avatar);
        // 等待回复
        loadingImage = findViewById(R.id.iv_ai_loading);
        guideRecycler = findViewById(R.id.rv_guide_question);
        // 充值按钮和订阅状态
        rechargeButton = findViewById(R.id.stv_recharge);
        // 操作栏
        ctrlLayout = findViewById(R.id.sll_ctrl);
        // 收藏
        collectText = findViewById(R.id.tv_collect);
        // 分享
        shareText = findViewById(R.id.tv_share);
        castingText = findViewById(R.id.tv_casting);
        // 删除
        deleteText = findViewById(R.id.tv_delete);
        // 选择图片
        choosePicImage = findViewById(R.id.iv_choose_pic);
        // 图片已选择张数
        countText = findViewById(R.id.stv_count);
        groupChatButton = findViewById(R.id.stv_group_chat);
        rawPictureButton = findViewById(R.id.stv_raw_picture);
        readPictureButton = findViewById(R.id.stv_read_picture);
        // 指令列表
        aiteLayout = findViewById(R.id.rl_aite);
        RecyclerView aiteRecycler = findViewById(R.id.rv_aite);
        // 其他操作
        moreLayout = findViewById(R.id.ll_ctrl);
        moreImage = findViewById(R.id.iv_more);
        // 照片、相机
        cameraImage = findViewById(R.id.iv_camera);
        fileImage = findViewById(R.id.iv_file);
        ImageLoader.with(this).load(R.drawable.icon_ai_loading).into(loadingImage);
        // Tags start at 0, meaning keyboard mode and send disabled. onClick casts both tags to
        // int, so they must be set before any click arrives.
        changeImage.setTag(0);
        sendImage.setTag(0);

        // Every listed view routes to onClick, which tells them apart by identity.
        setOnClickListener(aiMoreImage, avatarImage, changeImage, sendImage, rechargeButton, collectText, shareText, castingText, deleteText, choosePicImage, aiteLayout, moreImage, cameraImage, fileImage);
        // 按下开始语音识别，抬起结束
        speakButton.setOnTouchListener(new View.OnTouchListener() {
            // Press starts recognition and release stops it. Returning true consumes the whole
            // gesture, so the release event reaches this listener.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    beginVoiceInput(AiChatActivity.this);
                } else if (action == MotionEvent.ACTION_UP) {
                    endVoiceInput(AiChatActivity.this);
                }
                return true;
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // 判断 上次拉取到的消息 ID 是否为空
                if (AppUtils.isEmptyString(getLastMsgId(AiChatActivity.this)) && !AppUtils.isEmptyList(getChatAdapter(AiChatActivity.this).getData())) {
                    // If the cursor is empty while messages are shown, the first adapter item
                    // becomes the cursor. Paging then continues from the oldest visible message.
                    setLastMsgId(AiChatActivity.this, getChatAdapter(AiChatActivity.this).getItem(0).getMsgId());
                }

                // false adds the older page instead of replacing the list.
                reloadMessages(AiChatActivity.this, false);
            }
        });
        chatAdapter = new ChatAdapter2(this);
        // A thumbnail opens a preview only for view type 19 messages with an image body. The URL
        // falls back from thumbnail to remote to local, whichever is first non-empty.
        chatAdapter.setOnChildClickListener(R.id.iv_thumb, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                EMMessage message = getChatAdapter(AiChatActivity.this).getItem(position);
                if (message != null && message.getBody() != null && AppUtils.getMessageViewType(message) == 19 && message.getBody() instanceof EMImageMessageBody) {

                    EMImageMessageBody imageMessageBody = (EMImageMessageBody) message.getBody();
                    String imgUrl = imageMessageBody.getThumbnailUrl();
                    if (AppUtils.isEmptyString(imgUrl)) {
                        imgUrl = imageMessageBody.getRemoteUrl();
                    }
                    if (AppUtils.isEmptyString(imgUrl)) {
                        imgUrl = imageMessageBody.getLocalUrl();
                    }

                    ArrayList<PreviewBean> beans = new ArrayList<>();
                    PreviewBean previewBean = new PreviewBean();
                    previewBean.setType(2);
                    previewBean.setUrl(imgUrl);
                    beans.add(previewBean);
                    // The single image is previewed as type 2, opened at position 0.
                    ImagePreviewActivity.launchWithType(AiChatActivity.this, beans, 0, 1);

                }
            }
        });
        // Content taps matter only in multi-select mode, where a positive chat_showtype is
        // present.
        chatAdapter.setOnChildClickListener(R.id.rl_content, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                EMMessage bean = getChatAdapter(AiChatActivity.this).getItem(position);
                if (bean == null || bean.getBody() == null) {
                    return;
                }

                int msgType = AppUtils.getMessageViewType(bean);
                // A message with no chat_showtype attribute reads as 0, so messages added after
                // multi-select began cannot be toggled.
                int showType = bean.getIntAttribute("chat_showtype", 0);
                // 多选状态下切换消息的选中状态
                if (showType > 0 && (msgType == 0 || msgType == 100)) {
                    // Toggles between 1, not chosen, and 2, chosen. For example, tapping twice
                    // goes 1, 2, 1. Only view types 0 and 100 can be chosen.
                    bean.setAttribute("chat_showtype", showType == 1 ? 2 : 1);
                    getChatAdapter(AiChatActivity.this).notifyItemChanged(position);
                }

            }
        });
        // Opens the pictures of a message sent with images. The img_urls attribute holds the JSON
        // list of RecorgniseImageBean, and an empty attribute does nothing.
        chatAdapter.setOnChildClickListener(R.id.sqiv_img, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                EMMessage bean = getChatAdapter(AiChatActivity.this).getItem(position);
                if (bean == null || bean.getBody() == null) {
                    return;
                }

                String img = bean.getStringAttribute("img_urls", "");
                if (!AppUtils.isEmptyString(img)) {
                    List<RecorgniseImageBean> itemBeans = GsonFactory.getSingletonGson().fromJson(img, new TypeToken<List<RecorgniseImageBean>>() {
                    }.getType());
                    showRecognisedImages(AiChatActivity.this, itemBeans);
                }

            }

        });
        // The adapter reports menu actions as codes. 0 asks before deleting, 2 opens feedback, 3
        // enters multi-select, 4 collects, 5 shares and 6 opens the share dialog with the text.
        chatAdapter.setListener(new MessageCallback() {
            @Override
            public void onMessage(int code, final EMMessage message) {
                if (code == 0) {
                    //删除
                    new ConfirmDialog.Builder(AiChatActivity.this).setText(AiChatActivity.this.getString(R.string.common_tips), AiChatActivity.this.getString(R.string.ydata_talk_delete), AiChatActivity.this.getString(R.string.common_cancel), AiChatActivity.this.getString(R.string.common_confirm)).setConfirmColor(ContextCompat.getColor(AiChatActivity.this, R.color.color_37E0FD)).setContentCentered(true).setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            removeChatMessage(AiChatActivity.this, message);
                        }
                    }).show();
                } else if (code == 2) {
                    //反馈
                    Intent intent = new Intent(AiChatActivity.this, IWantFeedbackActivity.class);
                    intent.putExtra("fromType", 1);
                    AiChatActivity.this.startActivity(intent);
                } else if (code == 3) {
                    // Entering multi-select stamps every message with 1. The back key and the
                    // top-left button then leave the mode instead of closing the screen.
                    setMoreShown(AiChatActivity.this, true);
                    applyChatShowType(AiChatActivity.this, 1);
                } else if (code == 4) {
                    // A single message becomes one talk bean. Direction 0 means sent by this user
                    // and 1 means received. Non-text bodies leave the text unset.
                    List<YDataTalkBean> beans = new ArrayList<>();
                    YDataTalkBean bean1 = new YDataTalkBean();
                    bean1.setUserId(message.getFrom());
                    bean1.setTimeStamp(message.getMsgTime());
                    EMMessageBody msgBody = message.getBody();
                    if (msgBody instanceof EMTextMessageBody) {
                        bean1.setText(((EMTextMessageBody) msgBody).getMessage());
                    }
                    bean1.setDirection(message.direct() == EMMessage.Direct.SEND ? 0 : 1);
                    beans.add(bean1);
                    startCollectTalk(AiChatActivity.this, beans);
                } else if (code == 5) {
                    // The share bean is built the same way as in collect. The list goes to
                    // DaoShareDialogActivity with a title and the sender name and AI name joined
                    // by " & ".
                    List<YDataTalkBean> beans = new ArrayList<>();
                    YDataTalkBean bean1 = new YDataTalkBean();
                    bean1.setUserId(message.getFrom());
                    bean1.setTimeStamp(message.getMsgTime());
                    EMMessageBody msgBody = message.getBody();
                    if (msgBody instanceof EMTextMessageBody) {
                        bean1.setText(((EMTextMessageBody) msgBody).getMessage());
                    }
                    bean1.setDirection(message.direct() == EMMessage.Direct.SEND ? 0 : 1);
                    beans.add(bean1);

                    Intent intent = new Intent(AiChatActivity.this, DaoShareDialogActivity.class);
                    intent.putExtra("title", "与AI对话");
                    intent.putExtra("sub_title", getSubscription(AiChatActivity.this).getSendName() + " & " + getSubscription(AiChatActivity.this).getName());
                    intent.putExtra("list", (ArrayList) beans);
                    startActivity(intent);
                } else if (code == 6) {
                    // Only text bodies can be shared this way; other message types do nothing.
                    EMMessageBody msgBody = message.getBody();
                    if (msgBody instanceof EMTextMessageBody) {
                        EMTextMessageBody textMessageBody = (EMTextMessageBody) msgBody;
                        new DaoShareDialogs.DaoShareDialog(AiChatActivity.this).setText(textMessageBody.getMessage()).setType(3).show();
                    }
                }

            }
        });
        // An avatar tap opens the details screen only when the view is tagged "isYuan". The sender
        // id is parsed as a long, so it must be numeric.
        chatAdapter.setOnChildClickListener(R.id.iv_pic, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                EMMessage message = getChatAdapter(AiChatActivity.this).getItem(position);
                if (message == null)
                    return;
                String type = (String) childView.getTag();

                if (!AppUtils.isEmptyString(type) && "isYuan".equals(type)) {
                    Intent intent = new Intent(AiChatActivity.this, AiDetailsActivity.class);
                    intent.putExtra("yuanUserId", Long.parseLong(message.getFrom()));
                    startActivity(intent);
                }
            }
        });

        // Recall is turned off in the adapter for this chat.
        chatAdapter.setAllowRecall(false);
        chatRecycler.setAdapter(chatAdapter);
        guideAdapter = new AiQuestionAdapter(this);
        LinearLayoutManager guideLayout = new LinearLayoutManager(this);
        guideLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        guideRecycler.setLayoutManager(guideLayout);
        guideAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // A guide question is sent only when no reply is pending, which is tracked by the
                // loading image being gone. The list hides on every tap, even when the send was
                // skipped.
                if (!AppUtils.isEmptyString(getGuideAdapter(AiChatActivity.this).getItem(position)) && getLoadingImage(AiChatActivity.this).getVisibility() == View.GONE) {
                    sendQuestion(AiChatActivity.this, getGuideAdapter(AiChatActivity.this).getItem(position));
                }

                getGuideRecycler(AiChatActivity.this).setVisibility(View.GONE);
            }
        });
        guideRecycler.setAdapter(guideAdapter);
        // The keyboard watcher is attached 500 ms after setup, so keyboard changes before then do
        // not move the editor.
        postDelayed(() -> initChatHelper(), 500L);
        aiteAdapter = new DaoMemberAdapter3(this);
        aiteAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                DaoMemberBean bean = getAiteAdapter(AiChatActivity.this).getItem(position);
                if (bean == null) {
                    return;
                }

                int viewType = bean.getViewType();
                getAiteLayout(AiChatActivity.this).setVisibility(View.GONE);
                // The chosen command plus a trailing space replaces the whole input, and the
                // cursor goes to the end. For example, "draw" becomes "draw " with the cursor at
                // 5.
                if (viewType == 1 && !AppUtils.isEmptyString(bean.getName())) {
                    String text = bean.getName() + " ";
                    getMessageInput(AiChatActivity.this).setText(text);
                    getMessageInput(AiChatActivity.this).setSelection(text.length());
                }

            }
        });
        aiteRecycler.setAdapter(aiteAdapter);

        // 输入内容变化后切换发送按钮，以 "/" 开头时筛选指令
        RxTextView.textChanges(messageInput).debounce(800L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CharSequence>() {

            // Text changes are debounced by 800 ms and delivered on the main thread. Every change
            // to the input text, including text set from code, is processed here. Non-empty text
            // enables send with tag 1; empty text sets tag 0 and hides the command popup.
            @Override
            public void onNext(@NonNull CharSequence charSequence1) {
                if (AppUtils.isEmptyString(charSequence1.toString())) {
                    getSendImage(AiChatActivity.this).setImageResource(R.mipmap.icon_ai_chat_erji);
                    getSendImage(AiChatActivity.this).setTag(0);
                    getAiteLayout(AiChatActivity.this).setVisibility(View.GONE);
                } else {
                    getSendImage(AiChatActivity.this).setImageResource(R.mipmap.icon_ai_send);
                    getSendImage(AiChatActivity.this).setTag(1);
                    String content = charSequence1.toString();
                    // Text starting with "/图" keeps the popup closed. Any other text starting with
                    // a slash filters the commands.
                    if (content.startsWith("/图")) {
                        getAiteLayout(AiChatActivity.this).setVisibility(View.GONE);
                    } else if (content.startsWith("/")) {
                        // Every slash is removed before filtering, not only the first. For
                        // example, "/a/b" filters by "ab".
                        filterAite(AiChatActivity.this, content.replace("/", ""));
                    } else {
                        getAiteLayout(AiChatActivity.this).setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(@NonNull Throwable thr) {
            }

            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
            }
        });

        // The manager is created once and must exist before the speak button or onPause uses it.
        asrManager = EventManagerFactory.create(this, "asr");
        asrManager.registerListener(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Request code 0 comes back from the permission settings page. The result only reports
        // whether both storage permissions are now held; the save is not retried.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // 从权限设置页返回
            if (XXPermissions.isGranted(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) && XXPermissions.isGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ToastUtils.show("用户已经在权限设置页授予了所需权限");
            } else {
                ToastUtils.show("用户没有在权限设置页授予权限");
            }
        } else if ((requestCode == 1120 || requestCode == 909) && resultCode == RESULT_OK) {
            // 获取选择的图片列表
            if (selectedMedia != null) {
                // Request codes 1120 and 909 come from the gallery and the camera. The result
                // replaces the whole selection, so a new pick drops the earlier one.
                selectedMedia.clear();
                selectedMedia.addAll(PictureSelector.obtainMultipleResult(result));
            }
            // The badge shows the number of selected pictures and is hidden when there are none.
            if (AppUtils.isEmptyList(selectedMedia)) {
                countText.setVisibility(View.GONE);
            } else {
                countText.setVisibility(View.VISIBLE);
                countText.setText(String.valueOf(selectedMedia.size()));
            }
            // Send is enabled when there is text or at least one picture. A picture alone is
            // enough, and uploadAndSend then sends it with empty text.
            if (AppUtils.isEmptyString(messageInput.getText().toString()) && AppUtils.isEmptyList(selectedMedia)) {
                sendImage.setImageResource(R.mipmap.icon_ai_chat_erji);
                sendImage.setTag(0);
            } else {
                sendImage.setImageResource(R.mipmap.icon_ai_send);
                sendImage.setTag(1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // All taps are ignored while the recording overlay is visible, which keeps other actions
        // from running during a voice capture.
        if (recordLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        if (v == changeImage) {
            // Tag 0 means keyboard mode. An empty title blocks voice mode and offers the market
            // dialog. Otherwise the switch waits for the permission request in switchToVoiceMode.
            if ((int) changeImage.getTag() == 0) {
                // The title is set from the subscription name in initData. An empty name therefore
                // counts here as no usable AI account.
                if (AppUtils.isEmptyString(String.valueOf(subscription.getYuan_user_id())) || AppUtils.isEmptyString(titleText.getText().toString())) {
                    showAiMarketDialog();
                    return;
                }
                switchToVoiceMode();
            } else {
                changeImage.setTag(0);
                changeImage.setImageResource(R.mipmap.icon_ai_chat_yunyin);
                messageInput.setVisibility(View.VISIBLE);
                if (!AppUtils.isEmptyString(messageInput.getText().toString())) {
                    sendImage.setImageResource(R.mipmap.icon_ai_send);
                    sendImage.setTag(1);
                }
                speakButton.setVisibility(View.GONE);
            }
        } else if (v == sendImage) {
            if (AppUtils.isEmptyString(String.valueOf(subscription.getYuan_user_id())) || AppUtils.isEmptyString(titleText.getText().toString())) {
                showAiMarketDialog();
                return;
            }

            // Tag 1 means there is something to send. Tag 0 shows a toast and sends nothing.
            if ((int) sendImage.getTag() == 1) {
                // 先检查图片是否需要上传
                if (AppUtils.isEmptyList(selectedMedia)) {
                    // 只发送文字
                    sendTextMessage(messageInput.getText().toString());
                } else {
                    // A new URL map is created for each send, so uploads are never reused across
                    // sends. The loading dialog stays up until uploadAndSend finishes or an upload
                    // fails.
                    showLoading();
                    uploadedImageUrls = new HashMap<>();
                    uploadAndSend(0, messageInput.getText().toString());
                }
            } else {
                // The same toast is shown for the file button.
                ToastUtils.show(R.string.pocketai_gradle_plus);
            }
        } else if (v == aiMoreImage) {
            // 多选状态下先退出多选，否则关闭页面
            if (moreShown) {
                moreShown = false;
                setChatShowType(0);
            } else {
                finish();
            }
        } else if (v == rechargeButton) {
            // The tag set in initData, subscribeAi or cancelSubscription picks the action. 1 asks
            // to cancel and anything else subscribes.
            if ((int) rechargeButton.getTag() == 1) {
                showNoSubscriptionDialog();
            } else {
                subscribeAi();
            }
        } else if (v == collectText) {
            // extractTalkBeans builds the chosen messages into talk beans. An empty result means
            // nothing usable is chosen, and the action stops with a toast.
            List<YDataTalkBean> beans = AppUtils.extractTalkBeans(chatAdapter);
            if (AppUtils.isEmptyList(beans)) {
                ToastUtils.show("请选择有效对话文件");
                return;
            }

            collectTalkRecords(beans);
        } else if (v == shareText) {
            List<YDataTalkBean> beans = AppUtils.extractTalkBeans(chatAdapter);
            if (AppUtils.isEmptyList(beans)) {
                ToastUtils.show("请选择有效对话文件");
                return;
            }

            Intent intent = new Intent(this, DaoShareDialogActivity.class);
            intent.putExtra("title", "与AI对话");
            intent.putExtra("sub_title", subscription.getSendName() + " & " + subscription.getName());
            intent.putExtra("list", (Serializable) beans);
            startActivity(intent);
            // Clicking the top-left button programmatically leaves multi-select, since moreShown
            // is true in this mode.
            aiMoreImage.performClick();
        } else if (v == castingText) {
            List<YDataTalkBean> beans = AppUtils.extractTalkBeans(chatAdapter);
            if (AppUtils.isEmptyList(beans)) {
                ToastUtils.show("请选择有效对话文件");
                return;
            }

            // The cast screen receives the same file name pattern that saveTalkRecordFile builds,
            // with its own timestamp.
            String jsonPath = subscription.getSendName() + "与" + subscription.getName() + "_" + System.currentTimeMillis() + ".json";
            Intent intent = new Intent(this, YDataTalkCastActivity.class);
            intent.putExtra("list", (Serializable) beans);
            intent.putExtra("name", jsonPath);
            startActivity(intent);
            aiMoreImage.performClick();
        } else if (v == deleteText) {
            //删除
            if (AppUtils.isEmptyList(AppUtils.extractTalkBeans(chatAdapter))) {
                ToastUtils.show("请选择有效对话文件");
                return;
            }
            // The empty check above only proves that something is chosen. The actual delete walks
            // the adapter data for chat_showtype 2 after confirmation.
            new ConfirmDialog.Builder(AiChatActivity.this).setText(AiChatActivity.this.getString(R.string.common_tips), AiChatActivity.this.getString(R.string.ydata_talk_delete), AiChatActivity.this.getString(R.string.common_cancel), AiChatActivity.this.getString(R.string.common_confirm)).setConfirmColor(ContextCompat.getColor(AiChatActivity.this, R.color.color_37E0FD)).setContentCentered(true).setConfirmListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // 删除所有选中的消息
                    List<EMMessage> messages = new ArrayList<>();
                    // A copy is iterated because removeMessage removes items from the adapter list
                    // at once when called on the UI thread.
                    messages.addAll(getChatAdapter(AiChatActivity.this).getData());
                    for (EMMessage message : messages) {
                        if (message.getIntAttribute("chat_showtype", 0) == 2) {
                            removeChatMessage(AiChatActivity.this, message);
                        }
                    }

                    // Leaves multi-select after the deletes, through the same button used to exit
                    // by hand.
                    getAiMoreImage(AiChatActivity.this).performClick();
                }
            }).show();
        } else if (v == avatarImage) {
            Intent intent = new Intent(this, AiDetailsActivity.class);
            intent.putExtra("yuanUserId", subscription.getYuan_user_id());
            startActivity(intent);
        } else if (v == choosePicImage) {
            // Picture input is allowed only when vision_preview is set, the same flag that shows
            // the read-picture button.
            if (!subscription.isVision_preview()) {
                ToastUtils.show(R.string.pocketai_open_shitu);
                return;
            }
            pickImages();
        } else if (v == aiteLayout) {
            aiteLayout.setVisibility(View.GONE);
        } else if (v == moreImage) {
            moreImage.setVisibility(View.GONE);
            moreLayout.setVisibility(View.VISIBLE);
        } else if (v == cameraImage) {
            if (!subscription.isVision_preview()) {
                ToastUtils.show(R.string.pocketai_open_shitu);
                return;
            }
            // The camera needs camera and write-storage permissions. A compressed photo returns
            // under request code 909, which onActivityResult treats like a gallery pick.
            XXPermissions.with(this).permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
                @Override
                public void onDenied(@NonNull List<String> permissions, boolean never) {
                    if (never) {
                        ToastUtils.show("被永久拒绝授权，请手动授予权限");
                        XXPermissions.startPermissionActivity(AiChatActivity.this, permissions, 0);
                    } else {
                        ToastUtils.show("获取存储权限失败");
                    }

                }

                @Override
                public void onGranted(@NonNull List<String> permissions, boolean all) {
                    if (all) {
                        PictureSelector.create(AiChatActivity.this).openCamera(PictureMimeType.ofImage()).isCompress(true).imageEngine(ImageLoaderHolder.getImageEngine()).forResult(909);
                    } else {
                        ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                    }

                }
            });
        } else if (v == fileImage) {
            ToastUtils.show(R.string.pocketai_gradle_plus);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any running recognition is cancelled before the listener is unregistered and the manager
        // dropped. Ticks are removed so none is still queued, and the chat message listener added
        // in initData is removed.
        asrManager.send("asr.cancel", "{}", null, 0, 0);

        asrManager.unregisterListener(this);
        //释放句柄
        asrManager = null;
        // 移除所有 Handler 消息
        timerHandler.removeCallbacksAndMessages(null);
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        RxBus.getDefault().unregister(this);
    }

    /**
     * Only two events are used: the final text in asr.partial, and the volume event that animates
     * the ripple.
     */
    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        if (name.equals("asr.partial")) {
            if (params == null || params.isEmpty()) {
                return;
            }
            // The substring test skips parsing for interim results. Only a parsed result_type of
            // final_result with at least one candidate updates the input.
            if (params.contains("\"final_result\"")) {
                DaoRecogiserBean listBean = GsonFactory.getSingletonGson().fromJson(params, DaoRecogiserBean.class);
                // The first candidate replaces the whole input instead of adding to it. The text
                // change then enables send through the debounced watcher.
                if (listBean != null && "final_result".equals(listBean.getResult_type()) && !AppUtils.isEmptyList(listBean.getResults_recognition())) {
                    messageInput.setText(listBean.getResults_recognition().get(0));
                }
            }
        } else if (name.equals("asr.volume")) {
            // Each volume event adds one circle with a random radius from 0 up to, but not
            // including, 80 dp in pixels. The ripple shows activity but does not scale with the
            // level.
            int wid = AppUtils.dpToPxDensity(this, 80.0f);
            int ra = new Random().nextInt(wid);
            recordRipple.addCircle(ra);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (moreShown) {
                moreShown = false;
                setChatShowType(0);
                // Returning false after leaving multi-select keeps the back key from closing the
                // screen; in normal mode the default handling runs.
                return false;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Recognition is cancelled whenever the screen pauses, so capture never continues in the
        // background.
        asrManager.send("asr.cancel", "{}", null, 0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_chat;
    }

    /**
     * 等待AI回复的计时器，每秒计数一次，满60秒后恢复输入
     */
    public static class CountdownHandler extends Handler {

        /**
         * A weak reference lets the activity be collected while a delayed tick is still queued.
         * handleMessage then finds null and stops.
         */
        private final WeakReference<AiChatActivity> activityRef;

        /**
         * The Handler is built during field initialization of the activity, so it uses the looper
         * of the thread creating the activity.
         */
        public CountdownHandler(AiChatActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Only what 0 is used. The first tick is sent at once, so count 1 happens at the send and
         * count 60 about 59 seconds later. At that point the input is unlocked without a reply.
         */
        @Override
        public void handleMessage(@NonNull Message message) {
            AiChatActivity chatActivity = activityRef.get();
            if (chatActivity == null) {
                return;
            }
            if (message.what == 0) {
                // 1秒
                addCountdown(chatActivity, 1);

                // 等待满60秒后恢复输入
                if (getCountdown(chatActivity) >= 60) {
                    // The timeout restores the input state like a received reply does, but it
                    // leaves countdown at 60. sendTextMessage and uploadAndSend reset it to 0
                    // before the next wait.
                    removeMessages(0);
                    getMessageInput(chatActivity).setEnabled(true);
                    getChangeImage(chatActivity).setEnabled(true);
                    getMoreImage(chatActivity).setEnabled(true);
                    getMessageInput(chatActivity).setHint(R.string.pocketai_enter);
                    getLoadingImage(chatActivity).setVisibility(View.GONE);

                    getMoreImage(chatActivity).setVisibility(View.VISIBLE);
                    getMoreLayout(chatActivity).setVisibility(View.GONE);
                } else {
                    // Re-posting one second later is what keeps the count going. A reply or a
                    // rejected text stops it by removing what 0.
                    sendEmptyMessageDelayed(0, 1000L);
                }
            }

        }
    }
}
