package app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.AiBotDetailsApi;
import com.ixrovio.metastar.api.HiChangeTopApi;
import com.ixrovio.metastar.api.HiFriendListApi;
import com.ixrovio.metastar.api.HiTopListApi;
import com.ixrovio.metastar.bean.AiBotBean;
import com.ixrovio.metastar.bean.AiSubscriptionBean;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.DaoMemberBean;
import com.ixrovio.metastar.bean.HiTalkBean;
import com.ixrovio.metastar.bean.HiTalkTimeComparator;
import com.ixrovio.metastar.bean.HiTopBean;
import com.ixrovio.metastar.bean.HiUserBean;
import com.ixrovio.metastar.bean.ServerDetailsSonBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.ui.activity.AiChatActivity;
import com.ixrovio.metastar.ui.activity.AiDetailsActivity;
import com.ixrovio.metastar.ui.activity.DaoChatActivity;
import com.ixrovio.metastar.ui.activity.HiPersonActivity;
import com.ixrovio.metastar.ui.activity.MainActivity;
import com.ixrovio.metastar.views.StatusLayout;

import com.hjq.toast.ToastUtils;
import app.common.StatusHost;
import app.adapter.HiTalkAdapter;
import app.base.BaseFragment;
import app.ui.dialog.confirm.ConfirmDialogBuilder;
import app.ui.dialog.ConfirmDialog.ConfirmListener;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

/**
 *     聊天列表
 */
public class ChatListFragment
        extends BaseFragment<MainActivity> implements
        StatusHost  // 状态布局
{

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout; // 刷新布局

    // 列表
    private HiTalkAdapter adapter;
    /**
     * An empty value means no chat is open. It is set when a row is opened and cleared when the
     * chat returns a result.
     */
    private String currentChatId = "";  // 记录聊天Id，退出之后更新会话

    /*****↓******←*****AI聊天******←******↓*****/

    private final List<HiTopBean> topFriends = new ArrayList<>();  // 置顶好友
    private EMMessageListener messageListener;  // 消息监听
    /**
     * Filled by loadAiSubscriptions and passed to the adapter when the list is shown.
     */
    private final List<AiSubscriptionBean> aiSubscriptions = new ArrayList<>();  // 订阅的AI

    /**     参 数 : 置顶或取消置顶好友
     */
    private void toggleTop(final HiTalkBean bean) {

        // 请求接口
        showDialog();
        EasyHttp.post(this)
                .api(new HiChangeTopApi()
                        .setConversationId(bean.getConversation().conversationId())
                        .setStatus(bean.isTop() ? 2 : 1)
                )
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(final HttpData<Void> result) {
                        hideDialog();

                        // 取消置顶
                        if (bean.isTop()) {
                            loadTopFriends();
                        } else {
                            bean.setTop(true);
                            adapter.removeItem(bean);
                            adapter.addItem(0, bean);
                        }
                    }

                    @Override
                    public void onFail(final Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**     参 数 : 打开AI聊天界面
     */
    private void openAiChat(final HiTalkBean bean, final long yuanUserId) {

        // 获取对方信息
        showDialog();
        EasyHttp.post(this)
                .api(new AiBotDetailsApi()
                        .setYuanUserId(yuanUserId)
                )
                .request(new OnHttpListener<HttpData<AiBotBean>>() {
                    @Override
                    public void onSucceed(final HttpData<AiBotBean> result) {
                        hideDialog();

                        // 检查 result 是否为 null
                        if (result != null && result.getData() != null) {
                            startAiChat(yuanUserId, result.getData().getNickname(), result.getData().getIcon(), result.getData().getQuestion(),
                                    result.getData().getChat_background_img(), result.getData().isIs_dafenqi(), result.getData().isVision_preview(),
                                    result.getData().isIs_dao_mode(), result.getData().getCommand(), result.getData().isIs_sub());
                        } else {
                            // With no bot data, the name, icon, questions and background come from
                            // the list row. All flags are false and the command is null, so
                            // startAiChat falls back to the default command.
                            startAiChat(yuanUserId, bean.getName(), bean.getIcon(), bean.getQuestion(),
                                    bean.getChat_background_img(), false, false, false, null, false);
                        }
                    }

                    @Override
                    public void onFail(final Exception e) {
                        hideDialog();
                        // A failed request opens the chat the same way, from the row's own data.
                        startAiChat(yuanUserId, bean.getName(), bean.getIcon(), bean.getQuestion(),
                                bean.getChat_background_img(), false, false, false, null, false);
                    }
                });
    }

    /**     参 数 : 获取订阅AI，完成后加载会话列表
     */
    private void loadAiSubscriptions() {
        // Cleared before the request. On failure the adapter receives an empty subscription list,
        // not the previous one.
        aiSubscriptions.clear();

        // 获取订阅的AI
        EasyHttp.post(this)
                .api(new HiFriendListApi())
                .request(new OnHttpListener<HttpListData<AiSubscriptionBean>>() {
                    @Override
                    public void onSucceed(final HttpListData<AiSubscriptionBean> result) {
                        if (result != null && result.getData() != null && !AppUtils.isEmptyList(result.getData().getItems()))
                            aiSubscriptions.addAll(result.getData().getItems());

                        // Runs after the subscription step, so loadTalkList sees both topFriends
                        // and aiSubscriptions as filled by this chain.
                        loadTalkList();
                    }

                    @Override
                    public void onFail(final Exception e) {
                        loadTalkList();
                    }
                });
    }

    /**     参 数 : 获取置顶好友，完成后获取订阅AI
     */
    private void loadTopFriends() {
        refreshLayout.resetNoMoreData();
        // Cleared before the request, so a failed call leaves no top marks and every conversation
        // is placed in the non-top group.
        topFriends.clear();

        // 获取置顶列表
        EasyHttp.post(this)
                .api(new HiTopListApi()
                        .setPage(1)
                        .setLimit(10000)  // 一次请求所有置顶
                )
                .request(new OnHttpListener<HttpListData<HiTopBean>>() {
                    @Override
                    public void onSucceed(final HttpListData<HiTopBean> result) {
                        if (result != null && result.getData() != null && !AppUtils.isEmptyList(result.getData().getItems()))
                            topFriends.addAll(result.getData().getItems());

                        // The chain always runs top friends, then subscriptions, then the talk
                        // list. Both success and failure continue to the next step, so the list
                        // still loads when either request fails.
                        loadAiSubscriptions();
                    }

                    @Override
                    public void onFail(final Exception e) {
                        loadAiSubscriptions();
                    }
                });
    }

    /*****↓******←*****获取会话内容******←******↓*****/

    /**     参 数 : 加载列表
     *     注 释 : 只保留单聊会话，置顶会话排在前面
     */
    private void loadTalkList() {

        // Built on an IO thread. It reads a copy of topFriends taken here on the main thread,
        // after the earlier steps have finished filling it.
        final List<HiTopBean> topSnapshot = new ArrayList<>(topFriends);
        PictureThreadUtils.executeByIo(new PictureThreadUtils.Task<List<HiTalkBean>>() {

            @Override
            public List<HiTalkBean> doInBackground() throws Throwable {

                Map<String, EMConversation> conversations = EMClient.getInstance().chatManager()
                        .getAllConversations();

                List<HiTalkBean> beans = new ArrayList<>();
                List<HiTalkBean> topList = new ArrayList<>();
                List<HiTalkBean> otherList = new ArrayList<>();

                // 会话不为空且为单聊才添加
                for (Map.Entry<String, EMConversation> entry : conversations.entrySet()) {
                    // Null values, conversations without messages and any conversation type other
                    // than single chat are skipped, so group conversations never appear here.
                    if (entry.getValue() != null && entry.getValue().getLastMessage() != null && entry.getValue().getType() == EMConversation.EMConversationType.Chat) { // 单聊

                        // 绑定数据并分类
                        final HiTalkBean bean = new HiTalkBean();
                        bean.setConversation(entry.getValue());
                        // The time is kept as the string form of the last message's millisecond
                        // timestamp.
                        bean.setTime(String.valueOf(entry.getValue().getLastMessage().getMsgTime()));

                        // 需要在这里统一排序和区分是否置顶
                        if (isTopFriend(entry.getValue().conversationId(), topSnapshot)) {
                            bean.setTop(true);
                            topList.add(bean);
                        } else {
                            bean.setTop(false);
                            otherList.add(bean);
                        }
                    }
                }

                // 分别按时间排序，置顶的会话排在前面
                if (!AppUtils.isEmptyList(topList)) Collections.sort(topList, new HiTalkTimeComparator());
                // Each group is sorted on its own and then joined, so every top conversation comes
                // before every other one whatever their times.
                if (!AppUtils.isEmptyList(otherList)) Collections.sort(otherList, new HiTalkTimeComparator());

                // 会话分类
                beans.addAll(topList);
                beans.addAll(otherList);

                return beans;
            }

            @Override
            public void onSuccess(List<HiTalkBean> result) {
                refreshLayout.finishRefresh();

                // An empty result shows the empty status. Retry restarts the whole chain from the
                // top-friend request.
                if (AppUtils.isEmptyList(result)) {
                    showEmptyStatus(0, new StatusLayout.OnRetryListener() {
                        @Override
                        public void onRetry(StatusLayout layout) {
                            loadTopFriends();
                        }
                    });
                } else {
                    hideStatusLayout();
                    adapter.clearData();
                    // The adapter is given the subscription list gathered earlier in the same
                    // chain before the new rows are set.
                    adapter.setSubscriptions(aiSubscriptions);
                    adapter.setData(result);  // 显示集合
                }
            }

            @Override
            public void onFail(Throwable t) {
                // Failure of the background task shows the error status. Retry restarts the
                // chain.
                refreshLayout.finishRefresh();
                showLoadingStatus(new StatusLayout.OnRetryListener() {
                    @Override
                    public void onRetry(StatusLayout layout) {
                        loadTopFriends();
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /*****↓******←*****开始AI聊天******←******↓*****/

    /**     参 数 : 跳转AI聊天界面
     */
    private void startAiChat(final long yuanUserId, final String name, final String icon, final List<String> question, final String chatBackgroundImg,
                             final boolean isDafenqi, final boolean isVisionPreview, final boolean isDaoMode, final List<DaoMemberBean> command, final boolean isSub) {

        // 转换类型
        AiSubscriptionBean aiSubscriptionBean = new AiSubscriptionBean();
        aiSubscriptionBean.setSendName(AppUtils.getDisplayName());
        aiSubscriptionBean.setYuan_user_id(yuanUserId);
        aiSubscriptionBean.setName(name);
        aiSubscriptionBean.setAvatar(icon);
        aiSubscriptionBean.setQuestion(question);
        aiSubscriptionBean.setChat_background_img(chatBackgroundImg);
        aiSubscriptionBean.setIs_dafenqi(isDafenqi);
        aiSubscriptionBean.setVision_preview(isVisionPreview);
        aiSubscriptionBean.setIs_dao_mode(isDaoMode);

        // 没有获取到指令，使用默认指令
        if (AppUtils.isEmptyList(command)) {
            final List<DaoMemberBean> tempList = new ArrayList<>();
            final DaoMemberBean daoMemberBean = new DaoMemberBean();
            daoMemberBean.setId(1L);
            daoMemberBean.setName("图");
            daoMemberBean.setRemark("根据文字描述创造出视觉内容");
            tempList.add(daoMemberBean);
            aiSubscriptionBean.setCommand(tempList);
        } else {
            aiSubscriptionBean.setCommand(command);
        }

        Intent intent = new Intent(getAttachActivity(), AiChatActivity.class);
        intent.putExtra("bean", aiSubscriptionBean);
        intent.putExtra("isSub", isSub);
        startActivity(intent);
    }

    @Override
    public void initViews() {
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.sfl_common);
        final RecyclerView recyclerView = findViewById(R.id.rv_common);

        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                ChatListFragment.this.onRefresh();
            }
        });

        // 适配器
        adapter = new HiTalkAdapter(getAttachActivity());
        adapter.setOnChildClickListener(R.id.rl_content, new BaseAdapter.OnChildClickListener() { // 点击会话

            @Override
            public void onChildClick(RecyclerView rv, View v, int position) {

                // 严格判断 bean 和 getConversation() 是否为 null
                final HiTalkBean bean = adapter.getItem(position);
                if (bean == null || bean.getConversation() == null) return;
                final EMConversation conversation = bean.getConversation();
                // The conversation is marked read and its row redrawn before the chat opens.
                conversation.markAllMessagesAsRead(); // 全部标记已读
                adapter.notifyItemChanged(position);  // 只刷新当前
                // Must be set before postUnreadCount, which hands this id to the adapter and the
                // bus event.
                currentChatId = conversation.conversationId();
                postUnreadCount(); // 发送未读条数

                // 判断是联系人聊天还是AI聊天
                if (bean.isIs_yuan())  // AI
                    openAiChat(bean, Long.parseLong(conversation.conversationId()));
                else {
                    final ServerDetailsSonBean serverDetailsSonBean = new ServerDetailsSonBean();
                    // The row position is sent along so it can come back in the result under
                    // "position".
                    serverDetailsSonBean.setPosition(position);
                    serverDetailsSonBean.setChatId(conversation.conversationId()); // 获取会话ID
                    serverDetailsSonBean.setName(bean.getName());
                    serverDetailsSonBean.setIcon(bean.getIcon()); // 会话头像
                    Intent intent = new Intent(getContext(), DaoChatActivity.class);
                    intent.putExtra("detailsSonBean", serverDetailsSonBean);
                    intent.putExtra("type", 2);
                    // Request code 1111 is matched in onActivityResult.
                    startActivityForResult(intent, 1111);
                }
            }
        });
        adapter.setOnChildClickListener(R.id.iv_avatar, new BaseAdapter.OnChildClickListener() { // 个人中心

            @Override
            public void onChildClick(RecyclerView rv, View v, int position) {
                final HiTalkBean bean = adapter.getItem(position);
                if (bean == null || bean.getConversation() == null) return;

                // 跳转
                if (bean.isIs_yuan()) { // AI
                    Intent intent = new Intent(getAttachActivity(), AiDetailsActivity.class);
                    intent.putExtra("yuanUserId", Long.parseLong(bean.getConversation().conversationId()));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getAttachActivity(), HiPersonActivity.class);
                    intent.putExtra("friend_id", Long.parseLong(bean.getConversation().conversationId()));
                    startActivity(intent);
                }
            }
        });
        adapter.setOnChildClickListener(R.id.tv_top, new BaseAdapter.OnChildClickListener() {  // 置顶

            @Override
            public void onChildClick(RecyclerView rv, View v, int position) {
                final HiTalkBean bean = adapter.getItem(position);
                if (bean == null) return;

                // 弹出弹窗
                new ConfirmDialogBuilder(getAttachActivity())
                        .setText(getString(R.string.common_tips), getString(bean.isTop() ? R.string.ai_top_friend_cancel : R.string.ai_top_friend),
                                getString(R.string.common_cancel), getString(R.string.common_confirm))
                        .setConfirmColor(ContextCompat.getColor(getAttachActivity(), R.color.color_37E0FD))
                        .setContentCentered(true)
                        .setConfirmListener(new ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                toggleTop(bean);
                            }
                        })
                        .show();
            }
        });
        adapter.setOnChildClickListener(R.id.tv_delete, new BaseAdapter.OnChildClickListener() {  // 删除本地聊天记录

            @Override
            public void onChildClick(RecyclerView rv, View v, int position) {

                // 需要先判断是不是空的聊天
                final HiTalkBean bean = adapter.getItem(position);
                if (bean == null || bean.getConversation() == null) return;

                // 开启弹窗
                new ConfirmDialogBuilder(getAttachActivity())
                        .setText(getString(R.string.common_tips), getString(R.string.ydata_talk_delete),
                                getString(R.string.common_cancel), getString(R.string.common_confirm))
                        .setConfirmColor(ContextCompat.getColor(getContext(), R.color.color_37E0FD))
                        .setContentCentered(true)
                        .setConfirmListener(new ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                EMClient.getInstance().chatManager().deleteConversation(bean.getConversation().conversationId(), true);
                                adapter.removeItem(bean);

                                // 删除会话联系人
                                LitePal.deleteAll(HiUserBean.class, "chatId=?", bean.getConversation().conversationId());

                                // 判断条数
                                if (AppUtils.isEmptyList(adapter.getData())) {
                                    showEmptyStatus(0, new StatusLayout.OnRetryListener() {
                                        @Override
                                        public void onRetry(StatusLayout layout) {
                                            loadTopFriends();
                                        }
                                    });
                                }

                            }
                        })
                        .show();
            }
        });

        recyclerView.setAdapter(adapter);
        registerMessageListener();  // 初始化消息监听
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onDestroyView() {
        if (messageListener != null) {
            EMClient.getInstance().chatManager().removeMessageListener(messageListener);
            messageListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data for request 1111 is handled. A missing "position" extra
        // falls back to row 0.
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK && data != null) {
            int position = data.getIntExtra("position", 0);
            if (adapter != null) {
                adapter.notifyItemChanged(position);
                // Cleared before posting, so the count is sent with no current chat.
                currentChatId = "";
                postUnreadCount();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull to refresh restarts the whole chain from the top-friend request.
        loadTopFriends();
    }

    @Override
    public void showStatus(int icon, int text, StatusLayout.OnRetryListener retryListener) {
        // These overrides only forward to the StatusHost default methods.
        StatusHost.super.showStatus(icon, text, retryListener);
    }

    @Override
    public void clearStatus() {
        StatusHost.super.clearStatus();
    }

    @Override
    public void showErrorStatus(StatusLayout.OnRetryListener retryListener) {
        StatusHost.super.showErrorStatus(retryListener);
    }

    @Override
    public void showStatusWithTextColor(int icon, String text, int button, StatusLayout.OnRetryListener retryListener) {
        StatusHost.super.showStatusWithTextColor(icon, text, button, retryListener);
    }

    @Override
    public void showLoadingStatus(StatusLayout.OnRetryListener retryListener) {
        StatusHost.super.showLoadingStatus(retryListener);
    }

    @Override
    public void showNetworkErrorStatus(int icon, StatusLayout.OnRetryListener retryListener) {
        StatusHost.super.showNetworkErrorStatus(icon, retryListener);
    }

    @Override
    public void showEmptyStatus(int icon, StatusLayout.OnRetryListener retryListener) {
        StatusHost.super.showEmptyStatus(icon, retryListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_common_list;
    }

    @Override
    public void showContent() {
        StatusHost.super.showContent();
    }

    @Override
    public void showStatusWithIcon(Drawable icon, CharSequence text, StatusLayout.OnRetryListener retryListener, int textColor) {
        StatusHost.super.showStatusWithIcon(icon, text, retryListener, textColor);
    }

    @Override
    public void hideStatusLayout() {
        StatusHost.super.hideStatusLayout();
    }

    @Override
    public void showErrorStatusWithMessage(String message, StatusLayout.OnRetryListener retryListener) {
        StatusHost.super.showErrorStatusWithMessage(message, retryListener);
    }

    @Override
    public void showStatusWithIconText(Drawable icon, CharSequence text, StatusLayout.OnRetryListener retryListener) {
        StatusHost.super.showStatusWithIconText(icon, text, retryListener);
    }

    @Override
    public void showLoadingAnimationRes(int resId) {
        StatusHost.super.showLoadingAnimationRes(resId);
    }

    @Override
    public void showStatusImageWithText(int icon, String text, int button) {
        StatusHost.super.showStatusImageWithText(icon, text, button);
    }

    /**     名 称 : newInstance
     *     功 能 : 创建实例
     */
    public static ChatListFragment newInstance() {
        return new ChatListFragment();
    }

    // **************************************************************** //
    // *************************** 聊天监听管理 *************************** //
    // **************************************************************** //

    // 初始化消息监听
    private void registerMessageListener() {
        messageListener = new EMMessageListener() {

            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                // Messages are ignored unless the host activity is MainActivity.
                if (!(((Activity) getContext()) instanceof MainActivity)) // 仅在MainActivity中处理
                    return;

                // 不为空，表示有消息回调
                if (!AppUtils.isEmptyList(messages)) {

                    // 只处理发给当前用户的消息
                    for (final EMMessage message : messages) {

                        // Only messages whose recipient equals the current user id as a string are
                        // handled.
                        if (!AppUtils.isEmptyString(message.getTo()) && message.getTo().equals(String.valueOf(AppUtils.getUserId()))) {
                            // Posted to the UI thread because the handling reads and redraws the
                            // adapter.
                            PictureThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A sender with no row triggers a full reload so a new row
                                    // appears. A known sender only has its row redrawn. This runs
                                    // once per message, so a batch from several new senders
                                    // reloads several times.
                                    if (!hasChatWith(message))
                                        loadTopFriends();
                                    else
                                        refreshChatItem(message.getFrom());
                                }
                            });
                        }
                    }
                }
            }
        };
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    private boolean hasChatWith(final EMMessage message) {
        // A null adapter or empty list counts as no existing chat, which leads to a full reload.
        if (adapter == null || AppUtils.isEmptyList(adapter.getData()))
            return false;

        for (HiTalkBean bean : adapter.getData()) {
            // The row's conversation id is compared with the message sender.
            if (bean.getConversation().conversationId().equals(message.getFrom()))
                return true;
        }

        return false;
    }

    /**     参 数 : 判断会话是否置顶
     */
    private boolean isTopFriend(final String chatId, final List<HiTopBean> tops) {
        // Returns false for an empty chatId or when no top entries were loaded. Entries with an
        // empty conversation id never match.
        boolean isTop = false;
        if (AppUtils.isEmptyList(tops) || AppUtils.isEmptyString(chatId)) return isTop;

        for (HiTopBean bean : tops) {
            if (!AppUtils.isEmptyString(bean.getConversationId()) && bean.getConversationId().equals(chatId)) {
                isTop = true;
                break;
            }
        }
        return isTop;
    }

    // **************************************************************** //
    // *************************** 消息数发送与更新 *************************** //
    // **************************************************************** //

    // 发送未读条数
    private void postUnreadCount() {
        // Total unread count across all conversations, not just the current one.
        int unreadCount = EMClient.getInstance().chatManager().getUnreadMessageCount();

        // 更新当前会话并发送未读数
        adapter.setConversationId(currentChatId);
        BusBean bean = new BusBean();
        // Bus event type 39 carries the current chat id as its message together with the unread
        // total.
        bean.setType(39);
        bean.setMsg(currentChatId);
        bean.setUnreadCount(unreadCount);
        RxBus.getDefault().post(bean);
    }

    // 刷新会话
    private void refreshChatItem(final String chatId) {
        // Nothing is redrawn for an empty id or an empty list.
        if (AppUtils.isEmptyString(chatId) || AppUtils.isEmptyList(adapter.getData())) return;

        int index = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getConversation().conversationId().equals(chatId)) {
                index = i;
                break;
            }
        }

        // 刷新位置
        if (index > -1) adapter.notifyItemChanged(index);
    }
}
