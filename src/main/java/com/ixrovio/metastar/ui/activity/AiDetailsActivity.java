/*
 * Shows the details page for one AI bot, named by the "yuanUserId" extra. The bot is loaded over
 * HTTP on start, on pull-to-refresh, on a bus event and after subscribing. Each successful load
 * goes through bindBot, which stores the bean in botBean, fills the header views, starts the
 * free-period countdown and updates a matching local chat record on an IO thread. The click
 * handlers read botBean to open the chat screen, to subscribe and to share to several targets.
 * Subscribing is direct, or goes through a channel-picking dialog when the "type" extra is 1. The
 * countdown runs on a main-looper Handler that rereads botBean each second, and onDestroy clears
 * its queue and the bus subscription.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.rxbus.RxBus;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.AiBotDetailsApi;
import com.ixrovio.metastar.api.AiSubscriptionApi;
import com.ixrovio.metastar.api.UserApi;
import com.ixrovio.metastar.bean.AiBotBean;
import com.ixrovio.metastar.bean.AiSubscriptionBean;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.DaoAiBean;
import com.ixrovio.metastar.bean.DaoShareBean;
import com.ixrovio.metastar.bean.HiUserBean;
import com.ixrovio.metastar.bean.UserBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.views.JustifyTextView;
import com.ixrovio.metastar.views.WrapRecyclerView;
import com.ixrovio.metastar.views.autotext.AutoFitTextView;
import com.ixrovio.metastar.views.flow.FlowView;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;
import app.adapter.ai.AiHotAdapter;
import app.base.BaseActivity;
import app.ui.common.ObjectCallback;
import app.image.ImageLoader;
import app.ui.dialog.DaoShareDialogs;
import app.ui.dialog.ShareDialogs;
import app.util.AppUtils;
import app.util.DateUtils2;
import app.viewer.autofit.AutoFitHelper;
import app.list.adapter.FooterAdapter;
import app.list.adapter.ViewHolder;

import java.lang.ref.WeakReference;
import java.util.List;

import org.litepal.LitePal;

public class AiDetailsActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private ImageView backImage;
    private ImageView chatImage;
    private ShapeTextView subscriptionButton;
    private FlowView flowView;
    /**
     * Bot account id from the "yuanUserId" extra. It is sent with every details request and is
     * also the chatId value used to find the local chat record in bindBot.
     */
    private long yuanUserId;
    /**
     * Comes from the "daoId" extra. It filters the channel-picking dialog and is sent as the DAO
     * id on channel subscriptions.
     */
    private long daoId;
    /**
     * Comes from the "type" extra and defaults to 0. The value 1 switches the shown pricing to the
     * DAO fields, routes subscription through the channel dialog and always shows the subscribe
     * label.
     */
    private int type;

    private ImageView picImage;
    private TextView nameText;
    private TextView labelText;
    private ImageView avatarImage;
    private TextView robotNameText;
    private TextView robotAiteText;
    private TextView peopleCountText;
    private ShapeTextView secondSubscriptionButton;
    private ShapeLinearLayout questionLayout;
    private JustifyTextView descriptionText;
    private ShapeLinearLayout descriptionLayout;
    private ImageView typeImage;
    private AutoFitTextView countdownText;
    private ImageView shareImage;
    private ShapeTextView groupChatButton;
    private ShapeTextView rawPictureButton;
    private ShapeTextView readPictureButton;
    private ShapeTextView darwinButton;
    private TextView freeConversationsText;
    private TextView priceText;
    private TextView rawPictureText;

    /**
     * Holds the latest loaded bot and stays null until the first details request succeeds. The
     * paths that use it either check it for null or are reached only after such a check.
     */
    private AiBotBean botBean;

    /**
     * Bound to the main looper so handleMessage can touch views. bindBot starts it and onDestroy
     * empties its queue.
     */
    private final Handler messageHandler = new CountdownHandler(Looper.getMainLooper(), this);

    /**
     * 打开聊天
     */
    private void openChat() {
        // Needs a loaded bot with a positive account id. If either is missing, only a toast is
        // shown, so a tap before the first load does nothing else.
        if (botBean != null && botBean.getYuan_user_id() > 0) {
            String sendName = AppUtils.getDisplayName();

            // Copies the fields the chat screen needs into a subscription bean. The bean is sent
            // as the "bean" extra together with the "isSub" flag.
            AiSubscriptionBean subscriptionBean = new AiSubscriptionBean();
            subscriptionBean.setYuan_user_id(botBean.getYuan_user_id());
            subscriptionBean.setName(botBean.getNickname());
            subscriptionBean.setSendName(sendName);
            subscriptionBean.setAvatar(botBean.getIcon());
            subscriptionBean.setQuestion(botBean.getQuestion());
            subscriptionBean.setChat_background_img(botBean.getChat_background_img());

            subscriptionBean.setIs_dao_mode(botBean.isIs_dao_mode());
            subscriptionBean.setVision_preview(botBean.isVision_preview());
            subscriptionBean.setIs_dafenqi(botBean.isIs_dafenqi());
            subscriptionBean.setCommand(botBean.getCommand());

            // showType is -1 when the bot belongs to the current user, 1 when the user is
            // subscribed, and 0 otherwise. The owner check runs first, so an owner who is also
            // subscribed gets -1.
            int showType = 0;
            if (botBean.getUser_id() == AppUtils.getUserId()) {
                showType = -1;
            } else if (botBean.isIs_sub()) {
                showType = 1;
            }
            subscriptionBean.setShowType(showType);

            Intent intent = new Intent(this, AiChatActivity.class);
            intent.putExtra("bean", subscriptionBean);
            intent.putExtra("isSub", botBean.isIs_sub());
            startActivity(intent);
        } else {
            ToastUtils.show("数据尚未加载完整，请稍候");
        }
    }

    /**
     * 加载机器人详情
     */
    private void loadDetails() {

        // Posts the bot id and binds the returned bot. Both outcomes end the refresh animation, so
        // a pull never keeps spinning. A success with an empty body also ends the refresh but
        // leaves botBean and the views as they were.
        EasyHttp.post(this)
                .api(new AiBotDetailsApi()
                        .setYuanUserId(yuanUserId))
                .request(new OnHttpListener<HttpData<AiBotBean>>() {

                    @Override
                    public void onSucceed(HttpData<AiBotBean> data) {
                        refreshLayout.finishRefresh();

                        if (data != null && data.getData() != null) {
                            bindBot(data.getData());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        refreshLayout.finishRefresh();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Fetches the current user and caches it as JSON under "mmkv_user_info" in the "mmkv_user"
     * store. Failures are ignored, so the earlier cached copy stays.
     */
    private void loadUserInfo() {
        EasyHttp.post(this)
                .api(new UserApi())
                .request(new OnHttpListener<HttpData<UserBean>>() {

                    @Override
                    public void onSucceed(HttpData<UserBean> data) {
                        if (data != null && data.getData() != null) {
                            MMKV mmkv = MMKV.mmkvWithID("mmkv_user");
                            mmkv.encode("mmkv_user_info", GsonFactory.getSingletonGson().toJson(data.getData()));
                        }
                    }

                    @Override
                    public void onFail(Exception e) { }
                });
    }

    /**
     * Acts on the share dialog's index. 0 is QQ, 1 is WeChat, and 2 or any other value below 3 is
     * WeChat Moments; 3 opens the in-app DAO share dialog, 4 copies the link and 5 opens the save
     * screen. Other values do nothing. botBean must be non-null, which onClick checks before the
     * dialog is shown.
     */
    private void share2(int indes) {
        // The web card is built for every index, but only the platform branch for indexes below 3
        // sends it.
        UMWeb umWeb = new UMWeb(botBean.getShare_sub_url());
        // The title falls back to the bot title when no share title is set.
        umWeb.setTitle(AppUtils.isEmpty(botBean.getShare_sub_title()) ? botBean.getTitle() : botBean.getShare_sub_title());

        // The thumbnail is the first non-empty value among share icon, cover image and bot icon.
        // When all three are empty, the bundled logo is used.
        String thumkLink;
        if (!AppUtils.isEmpty(botBean.getShare_sub_icon())) {
            thumkLink = botBean.getShare_sub_icon();
        } else if (!AppUtils.isEmpty(botBean.getCover_img())) {
            thumkLink = botBean.getCover_img();
        } else {
            thumkLink = botBean.getIcon();
        }

        if (AppUtils.isEmpty(thumkLink)) {
            umWeb.setThumb(new UMImage(this, R.drawable.icon_logo));
        } else {
            umWeb.setThumb(new UMImage(this, thumkLink));
        }

        // An empty share description falls back to the shared order-details text resource.
        umWeb.setDescription(AppUtils.isEmpty(botBean.getShare_sub_descri()) ?
                getResources().getString(R.string.order_details_share_descri) : botBean.getShare_sub_descri());

        SHARE_MEDIA shareMedia;
        // For index 3 the bot's display fields are serialized as JSON into a share bean of type 9.
        // That bean goes to the DAO share dialog instead of an external platform.
        if (indes == 3) {
            DaoShareBean shareBean = new DaoShareBean();
            shareBean.setType(9);

            DaoAiBean aiBean = new DaoAiBean();
            aiBean.setAvatar(botBean.getAvatar());
            aiBean.setAnswer_total(botBean.getAnswer_total());
            aiBean.setTitle(botBean.getTitle());
            aiBean.setTags(botBean.getTags());
            aiBean.setQuestion(botBean.getQuestion());
            aiBean.setDescri(botBean.getDescri());
            aiBean.setCover_img(botBean.getCover_img());
            aiBean.setNick_name(botBean.getNickname());
            aiBean.setDomain_name(botBean.getDomain_name());
            aiBean.setHash(botBean.getHash());
            aiBean.setYuan_user_id(botBean.getYuan_user_id());
            aiBean.setIcon(botBean.getIcon());
            aiBean.setCustom_tag_type(botBean.getCustom_tag_type());

            shareBean.setAi_json(GsonFactory.getSingletonGson().toJson(aiBean));

            new DaoShareDialogs.DaoShareDialog(getActivity())
                    .setShareBean(shareBean)
                    .show();

        } else if (indes < 3) {
            if (indes == 0) {
                shareMedia = SHARE_MEDIA.QQ;
            } else if (indes == 1) {
                shareMedia = SHARE_MEDIA.WEIXIN;
            } else {
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
            }

            new ShareAction(this)
                    .withMedia(umWeb)
                    .setPlatform(shareMedia)
                    .setCallback(shareListener)
                    .share();

        } else if (indes == 4) { // 复制链接
            // Only a non-empty share URL is copied; otherwise an error toast is shown.
            if (!AppUtils.isEmpty(botBean.getShare_sub_url())) {
                AppUtils.copyToClipboard(this, botBean.getShare_sub_url());
            } else {
                ToastUtils.show("链接错误，暂时无法复制");
            }
        } else if (indes == 5) {
            // Hands the whole bot bean to the save screen as the "bean" extra.
            Intent intent = new Intent(this, AiSaveActivity.class);
            intent.putExtra("bean", botBean);
            startActivity(intent);
        }
    }

    /**
     * 订阅机器人
     */
    private void subscribe2(int type, long daoId) {
        // The parameters type and daoId shadow the fields of the same name. With type 0 only the
        // bot is sent. With type 1 the daoId argument, which is the channel id picked in the
        // dialog, goes as the channel, and the field this.daoId goes as the DAO. A progress dialog
        // covers the request and is hidden on both outcomes.
        showDialog();

        AiSubscriptionApi api;
        if (type == 0)
            api = new AiSubscriptionApi()
                    .setToYuanUserId(botBean.getYuan_user_id());
        else
            api = new AiSubscriptionApi()
                    .setToYuanUserId(botBean.getYuan_user_id())
                    .setChannelsId(daoId)
                    .setDaoId(this.daoId);

        EasyHttp.post(this)
                .api(api)
                .request(new OnHttpListener<HttpData<String>>() {

                    @Override
                    public void onSucceed(HttpData<String> data) {
                        hideDialog();
                        ToastUtils.show("添加成功");

                        // 关闭页面
                        if (type == 1) {
                            // On the channel path the page closes with RESULT_OK. On the direct
                            // path the details are reloaded after one second to pick up the new
                            // subscription state.
                            setResult(RESULT_OK);
                            finish();
                        } else
                            postDelayed(AiDetailsActivity.this::loadDetails, 1000);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Does nothing until the bot is loaded. With type 1 a conversation price must be set first;
     * the channel dialog (type 4, filtered by daoId) then returns a channel id that drives
     * subscribe2(1, id). Otherwise it subscribes directly and passes -1, which the direct path
     * never reads.
     */
    private void onSubscribeClick() {
        if (this.botBean == null)
            return;

        if (type == 1) {
            if (AppUtils.isEmpty(this.botBean.getConversation_price())) {
                ToastUtils.show("您还未设置订阅价格");
                return;
            }

            new DaoShareDialogs.DaoShareDialog(this)
                    .setType(4)
                    .setFilterDaoId(daoId)
                    .setCallback(new ObjectCallback() {
                        @Override
                        public void onObject(Object object) {
                            // The callback object is cast to a boxed Long and unboxed, so any
                            // other object type would throw here.
                            long channelsId = (long) object;
                            subscribe2(1, channelsId);
                        }
                    })
                    .show();
        } else
            subscribe2(0, -1);
    }

    /**
     * Stores the bean first so the handler and click paths see it, then fills the header. It runs
     * on every successful load, so most branches below both show and hide views to reset what an
     * earlier bind left.
     */
    private void bindBot(AiBotBean bean) {
        botBean = bean;

        ImageLoader.with(this)
                .load(bean.getCover_img())
                .into(picImage);

        // The avatar is center-cropped and then rounded with a radius taken from the dp_100
        // dimension.
        ImageLoader.with(getContext())
                .load(bean.getIcon())
                .transform(new MultiTransformation<>(
                        new CenterCrop(),
                        new RoundedCorners((int) getResources().getDimension(R.dimen.dp_100))))
                .into(avatarImage);

        nameText.setText(bean.getTitle());
        robotNameText.setText(bean.getNickname());

        // The handle shows the domain name first, then the hash, then "@" plus the user name. For
        // example, an empty domain and hash with user name "abc" gives "@abc".
        String displayName;
        if (!AppUtils.isEmpty(bean.getDomain_name())) {
            displayName = bean.getDomain_name();
        } else if (!AppUtils.isEmpty(bean.getHash())) {
            displayName = bean.getHash();
        } else {
            displayName = String.format("@%s", bean.getUser_name());
        }
        // 机器人ID
        robotAiteText.setText(displayName);
        // Places a 14dp icon at position 2 of the text view. Official bots get the VIP icon; other
        // bots get a transparent color, which also replaces a VIP icon left from an earlier bind.
        AppUtils.setDrawableSized(robotAiteText
                , 2
                , bean.isIs_official() ? R.mipmap.icon_vip : R.color.transparent
                , (int) getResources().getDimension(R.dimen.dp_14));

        peopleCountText.setText(bean.getAnswer_total()); // 聊天人数

        if (AppUtils.isEmpty(bean.getDescri())) {
            descriptionLayout.setVisibility(View.GONE);
        } else {
            descriptionText.setText(bean.getDescri());
            descriptionLayout.setVisibility(View.VISIBLE);
        }

        List<String> tags = bean.getTags();
        if (AppUtils.isEmptyList(tags))
            labelText.setVisibility(View.GONE);
        else {
            labelText.setVisibility(View.VISIBLE);
            labelText.setText(AppUtils.joinTags(tags));
        }

        // Tag type 1 shows the countdown and the free badge and starts the handler at once. Type 2
        // shows the limited-free badge with no countdown, and any other value hides the badge.
        // countdownText is not hidden here; the handler hides it once the end date passes.
        int customType = bean.getCustom_tag_type();
        if (customType == 1) {
            countdownText.setVisibility(View.VISIBLE);
            messageHandler.sendEmptyMessageDelayed(0, 0);
            typeImage.setVisibility(View.VISIBLE);
            typeImage.setImageResource(R.mipmap.icon_ai_mianfei);

        } else if (customType == 2) {
            typeImage.setVisibility(View.VISIBLE);
            typeImage.setImageResource(R.mipmap.icon_ai_xianmian);

        } else {
            typeImage.setVisibility(View.GONE);
        }

        // Type 1 shows the DAO free count and price, and other types show the regular ones.
        // Missing values show as "0" and "0.00".
        if (type == 1) {
            freeConversationsText.setText(
                    String.format(getString(R.string.ai_bout_hint)
                            , !AppUtils.isEmpty(bean.getDao_free_conversation_num()) ? bean.getDao_free_conversation_num() : "0"));
            priceText.setText(String.format(getString(R.string.ai_thousand_words_hint), !AppUtils.isEmpty(bean.getDao_conversation_price()) ? bean.getDao_conversation_price() : "0.00"));
        } else {
            freeConversationsText.setText(String.format(getString(R.string.ai_bout_hint), !AppUtils.isEmpty(bean.getFree_conversation_num()) ? bean.getFree_conversation_num() : "0"));
            priceText.setText(String.format(getString(R.string.ai_thousand_words_hint), !AppUtils.isEmpty(bean.getConversation_price()) ? bean.getConversation_price() : "0.00"));
        }

        // The image price is formatted with no fallback value.
        rawPictureText.setText(String.format(getString(R.string.ai_thousand_words_hint), bean.getGenerate_images_price()));

        // Suggested questions go into the flow view through a footer adapter with a single item
        // layout. Each item's text is the question string, and an empty list hides the section.
        List<String> questions = bean.getQuestion();
        if (AppUtils.isEmptyList(questions)) {
            questionLayout.setVisibility(View.GONE);
        } else {
            questionLayout.setVisibility(View.VISIBLE);

            FooterAdapter<String, ViewHolder> adapter = new FooterAdapter<>(questions);
            adapter.setLayoutId(0, R.layout.item_ai_details);
            adapter.setListener(new FooterAdapter.OnItemBindListener<String>() {
                @Override
                public void onItemBind(int i, String s, ViewHolder viewHolder) {
                    ((ShapeTextView) viewHolder.findTextView(R.id.stv_name)).setText(s);
                }
            });

            flowView.setAdapter(adapter);
        }

        // The tag set here decides what subscriptionButton does in onClick: 0 opens the chat and 1
        // subscribes. Type 1 always gets the subscribe label and tag 1. Otherwise a subscribed bot
        // gets the subscribed label and tag 0, and the second button is hidden.
        if (type == 1) {
            secondSubscriptionButton.setVisibility(View.VISIBLE);
            subscriptionButton.setText(R.string.ai_subscription3);
            subscriptionButton.setTag(1);
        } else {
            if (bean.isIs_sub()) {
                secondSubscriptionButton.setVisibility(View.GONE);
                subscriptionButton.setText(R.string.ai_subscriptioned);
                subscriptionButton.setTag(0);
            } else {
                secondSubscriptionButton.setVisibility(View.VISIBLE);
                subscriptionButton.setText(R.string.ai_subscription3);
                subscriptionButton.setTag(1);
            }
        }

        // Each feature button is shown only when the bot's matching flag is true.
        groupChatButton.setVisibility(bean.isIs_dao_mode() ? View.VISIBLE : View.GONE);
        rawPictureButton.setVisibility(bean.isIs_dafenqi() ? View.VISIBLE : View.GONE);
        readPictureButton.setVisibility(bean.isVision_preview() ? View.VISIBLE : View.GONE);
        darwinButton.setVisibility(bean.isIs_darwin() ? View.VISIBLE : View.GONE);

        // On an IO thread, updates the stored chat entry for this bot, if one exists, with the
        // latest avatar, questions as JSON, background and name, and sets isYuan to 1. The lookup
        // uses the yuanUserId extra, not the id in the bean. The task's result is ignored.
        PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<Boolean>() {

            @Override
            public Boolean doInBackground() throws Throwable {
                List<HiUserBean> chats = LitePal.where("chatId=?", String.valueOf(yuanUserId)).find(HiUserBean.class);

                if (!AppUtils.isEmptyList(chats) && chats.get(0) != null) {
                    HiUserBean recordBean = new HiUserBean();
                    recordBean.setId(chats.get(0).getId());
                    recordBean.setAvatar(bean.getIcon()); // 头像
                    recordBean.setQuestion(GsonFactory.getSingletonGson().toJson(bean.getQuestion())); // 问题
                    recordBean.setChat_background_img(bean.getChat_background_img()); // 聊天背景
                    recordBean.setIsYuan(1);
                    recordBean.setName(bean.getNickname());
                    recordBean.setChatId(String.valueOf(yuanUserId));
                    // Writes by the found row's id, so the existing row is overwritten instead of
                    // a new one being added.
                    recordBean.update(chats.get(0).getId());
                }

                return null;
            }

            @Override
            public void onSuccess(Boolean result) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_details;
    }

    @Override
    public void initView() {
        // Reads the extras before any request is made, since loadDetails and subscribe2 depend on
        // them.
        yuanUserId = getLong("yuanUserId");
        daoId = getLong("daoId");
        type = getInt("type", 0);

        WrapRecyclerView listView = findViewById(R.id.wrv_details);
        refreshLayout = findViewById(R.id.srf_ai_details);
        subscriptionButton = findViewById(R.id.stv_subscription);
        chatImage = findViewById(R.id.iv_chat);

        // Most of the page lives in a header view inflated here and added to the list, so it
        // scrolls with the list. The refresh layout, the list, the top subscribe button and the
        // chat icon are the exceptions.
        View headView = View.inflate(this, R.layout.layout_ai_details_headview, null);
        flowView = headView.findViewById(R.id.fv_details);
        picImage = headView.findViewById(R.id.iv_pic);
        backImage = headView.findViewById(R.id.iv_back);
        nameText = headView.findViewById(R.id.tv_name);
        labelText = headView.findViewById(R.id.tv_label);
        avatarImage = headView.findViewById(R.id.iv_avatar);
        robotNameText = headView.findViewById(R.id.tv_rabot_name);
        robotAiteText = headView.findViewById(R.id.tv_rabot_aite);
        peopleCountText = headView.findViewById(R.id.tv_people_count);
        secondSubscriptionButton = headView.findViewById(R.id.stv_subscription1);
        questionLayout = headView.findViewById(R.id.sll_question);
        descriptionText = headView.findViewById(R.id.tv_description);
        descriptionLayout = headView.findViewById(R.id.sll_description);
        typeImage = headView.findViewById(R.id.iv_type);
        countdownText = headView.findViewById(R.id.tv_countdown);
        shareImage = headView.findViewById(R.id.iv_share);
        groupChatButton = headView.findViewById(R.id.stv_group_chat);
        rawPictureButton = headView.findViewById(R.id.stv_raw_picture);
        readPictureButton = headView.findViewById(R.id.stv_read_picture);
        darwinButton = headView.findViewById(R.id.stv_darwin);
        freeConversationsText = headView.findViewById(R.id.tv_free_conversations);
        priceText = headView.findViewById(R.id.tv_conversation_price);
        rawPictureText = headView.findViewById(R.id.tv_raw_picture);

        // The countdown text shrinks to fit its bounds and uses the LED font loaded below.
        AutoFitHelper.attach(countdownText);

        listView.addHeaderView(headView);
        listView.setAdapter(new AiHotAdapter(this, 0));
        // Only pull-to-refresh is enabled. Each pull reloads the details, and loadDetails ends the
        // refresh on either outcome.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadDetails();
            }
        });

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/led.ttf");
        countdownText.setTypeface(typeface);

        setOnClickListener(backImage, chatImage, subscriptionButton, secondSubscriptionButton, shareImage);

        // Bus event type 20 recaches the user profile and type 45 reloads the details. The
        // subscription is keyed to this activity and removed in onDestroy.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean busBean) {
                if (busBean != null) {
                    if (busBean.getType() == 20) // 刷新个人信息
                        loadUserInfo();
                    else if (busBean.getType() == 45) // 刷新详情
                        loadDetails();
                }
            }
        });
    }

    @Override
    public void initData() {
        // The first load happens here, and the header stays unfilled until it returns.
        loadDetails();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 1622 with RESULT_OK triggers the same delayed reload used
        // after a direct subscription.
        if (requestCode == 1622 && resultCode == RESULT_OK) {
            postDelayed(AiDetailsActivity.this::loadDetails, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes the page, the chat icon always goes through openChat's own checks, and share
        // needs a loaded bot.
        if (v == backImage) {
            finish();
        } else if (v == secondSubscriptionButton) {
            onSubscribeClick();

        } else if (v == subscriptionButton) {
            if (this.botBean == null) {
                ToastUtils.show(R.string.http_data_error);
                return;
            }

            // bindBot sets this tag in the same call that sets botBean, so it is present once the
            // null check passes. A tag other than 0 or 1 does nothing.
            int tag = (int) subscriptionButton.getTag();
            if (tag == 0)
                openChat();
            else if (tag == 1) // 订阅
                onSubscribeClick();

        } else if (v == chatImage) {
            openChat();

        } else if (v == shareImage) {
            if (botBean != null) {
                new ShareDialogs.ShareDialog(this)
                        .setSecondVisible(true)
                        .setListener(new ShareDialogs.OnShareSelectListener() {
                            @Override
                            public void onSelect(int index) {
                                share2(index);
                            }
                        })
                        .show();
            } else {
                ToastUtils.show(R.string.community_details_no_complete);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops any pending countdown tick so no tick runs after the activity is destroyed.
        if (messageHandler != null)
            messageHandler.removeCallbacksAndMessages(null);

        RxBus.getDefault().unregister(this);
    }

    /**
     * Reports share progress only as toasts; the failure toast appends the throwable's message.
     */
    private final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            ToastUtils.show("分享开始");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.show("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.show("分享失败，失败原因：" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.show("分享取消");
        }
    };

    /**
     * Static and holding the activity weakly, so a queued tick does not keep a destroyed activity
     * reachable.
     */
    public static class CountdownHandler extends Handler {

        private final WeakReference<AiDetailsActivity> activityWeakReference;

        public CountdownHandler(@NonNull Looper looper, AiDetailsActivity activity) {
            super(looper);
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // If the activity is gone or botBean is null, the tick is dropped and nothing new is
            // scheduled, which ends the countdown.
            AiDetailsActivity activity = activityWeakReference.get();

            if (activity != null && activity.botBean != null) {
                if (msg.what == 0) {
                    long nowTime = System.currentTimeMillis();
                    // The remaining time is end minus now, shown as a clock and checked again
                    // after 1000 ms. For example, an end 90000 ms away shows formatClock(90000),
                    // and the next tick shows about 89000. Once the end is reached the queue is
                    // cleared and the countdown hidden.
                    long endTime = DateUtils2.parseTimeMillis(activity.botBean.getFree_end_date());
                    if (endTime > nowTime) {
                        long temp = endTime - nowTime;
                        activity.countdownText.setText(DateUtils2.formatClock(temp));

                        sendEmptyMessageDelayed(0, 1000);
                    } else {
                        removeCallbacksAndMessages(null);
                        activity.countdownText.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

}
