/*
 * Shows and manages one model attached to a digital identity, with sections chosen by the type of
 * the serialized cateBean passed in. initView reads the yuanUserId and cateBean extras and shows
 * or hides whole sections for types 1 to 6. refreshData then fetches AiMyDetailsBean, and
 * bindDetails fills the visible sections. bindDetails also stores that bean in detailsBean, which
 * later click handlers read, and which stays null until a load succeeds. Each action (price edit,
 * publish, take offline, stop service, vision toggle) posts a request and then either reloads
 * after an 800 ms delay or rebinds the stored bean. Child screens opened with request codes 1042
 * or 1049 cause a reload when they return RESULT_OK.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.AiDelWxKfApi;
import com.ixrovio.metastar.api.AiEditApi;
import com.ixrovio.metastar.api.AiMyDetailsApi;
import com.ixrovio.metastar.api.AiOffLineApi;
import com.ixrovio.metastar.api.AiOpenSubscribeApi;
import com.ixrovio.metastar.api.AiVisionPreviewApi;
import com.ixrovio.metastar.api.DaoYuanChannelApi;
import com.ixrovio.metastar.bean.AiMyDetailsBean;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.DaoYuanBean;
import com.ixrovio.metastar.bean.DaoYuanChannelBean;
import com.ixrovio.metastar.model.HttpData;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.base.BaseActivity;
import app.image.ImageLoader;
import app.ui.common.ObjectCallback;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.IllustrateDialogs;
import app.ui.dialog.PriceInputDialogs;
import app.ui.dialog.ShareDialogs;
import app.util.AppUtils;
import app.util.DateUtils2;
import app.util.NumberUtils;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * 模型详情
 */
public class AiModeDetailsActivity extends BaseActivity {
    /** 返回图标 **/
    private ImageView backIcon;
    /** 刷新布局 **/
    private SmartRefreshLayout refreshLayout;
    /** 模型详情bean **/
    private AiMyDetailsBean detailsBean;
    /** 编辑按钮 **/
    private ImageView editIcon;
    /** 免费对话条数 **/
    private TextView freeConversationsText;
    /** 单价（千字） **/
    private TextView conversationPriceText;
    /** 预期收益 **/
    private TextView revenuePriceText;
    /** 创建按钮 **/
    private ShapeTextView btnCreate;
    /** 保存按钮 **/
    private ShapeTextView btnSave;
    /** 停止服务按钮 */
    private ShapeTextView btnStopService;
    /** 购买数据按钮 **/
    private ShapeTextView btnPurchaseData;
    /** 数字身份id **/
    private long userId;
    /** 状态 **/
    private ShapeTextView statusText;
    /** 模块布局、已创建布局 **/
    private LinearLayout layoutMode, layoutCreate;
    /** 续费按钮 **/
    private ShapeTextView btnRenew;
    /** 模型传递过来的数据bean **/
    private CateBean cateBean;
    /** 截止日期/有效期 **/
    private TextView validityText;
    /** 升级 **/
    private ShapeTextView upgradeButton;
    /** 转发次数/任务 **/
    private TextView forwardText;
    /** 我要转发按钮 **/
    private ShapeTextView forwardButton;
    /** 转发进度条 **/
    private ProgressBar progressForward;
    /** 底部操作按钮 **/
    private ShapeTextView useButton;
    /** 道元布局 **/
    private ShapeRelativeLayout layoutDaoMode;
    /** 会话记录入口 **/
    private ShapeLinearLayout layoutSessionRecording;
     /** 名称 **/
    private TextView nameText;
    /** 头像 **/
    private ImageView avatarView;
    /** 创建时间 **/
    private TextView createTimeText;
    /** 过期时间 **/
    private TextView expirationTimeText;
    /** 道元列表 **/
    private LinearLayout layoutDao;
    /** 模块title **/
    private TextView modeTitleText, modeTipsText;
    /** 道元数量 **/
    private TextView daoCountsText;
    private TextView seeAllText;
    /** 视觉眼开关 **/
    private ImageView openIcon;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_mode_details;
    }

    /**
     * Wires every view and decides the static layout from cateBean's type before any network data
     * arrives. cateBean is dereferenced with no null check, so the activity must be started with a
     * serializable "cateBean" extra. Labels set here for the bottom and forward buttons are
     * defaults that bindDetails may overwrite once details load.
     */
    @Override
    public void initView() {
        // The same id is passed on under the "yuanUserId" key to every child screen and used as
        // the key of every request this activity sends.
        userId=getLong("yuanUserId");
        // Every later method reads cateBean.getType(), so this value fixes which branch each of
        // them takes for the life of the activity.
        cateBean=(CateBean) getSerializable("cateBean");
        backIcon=(ImageView) findViewById(R.id.iv_back);
        refreshLayout=findViewById(R.id.srf_ai_digitalip);
        btnSave = findViewById(R.id.stv_save);
        TextView descritionText = findViewById(R.id.tv_descrition);
        validityText=findViewById(R.id.tv_validity_period);
        upgradeButton=findViewById(R.id.stv_upgrade);
        forwardText=findViewById(R.id.tv_forward);
        forwardButton=findViewById(R.id.stv_forward);
        progressForward=findViewById(R.id.pb_forward);
        editIcon=(ImageView) findViewById(R.id.iv_edit);
        freeConversationsText = findViewById(R.id.tv_free_conversations);
        conversationPriceText = findViewById(R.id.tv_conversation_price);
        revenuePriceText=findViewById(R.id.tv_revenue_price);
        TextView introductionText = findViewById(R.id.tv_introduction);
        LinearLayout bottomLayout = findViewById(R.id.ll_bottom);
        useButton=findViewById(R.id.stv_use);
        RelativeLayout modeLayout = findViewById(R.id.srl_mode);
        RelativeLayout noFreeLayout = findViewById(R.id.srl_no_free);
        layoutDaoMode = findViewById(R.id.srl_dao_mode);
        layoutDao = findViewById(R.id.ll_dao);
        LinearLayout wechatLayout = findViewById(R.id.sll_wechat);
        avatarView=(ImageView) findViewById(R.id.iv_avatar);
        nameText=(TextView)findViewById(R.id.tv_name) ;
        btnCreate = findViewById(R.id.stv_creat);
        createTimeText=(TextView)findViewById(R.id.tv_create_time);
        expirationTimeText=findViewById(R.id.tv_expiration_time);
        btnRenew = findViewById(R.id.stv_renew);
        ImageView modeIcon=findViewById(R.id.iv_pic);
        TextView modeNameText = findViewById(R.id.tv_mode_name);
        TextView titleText = findViewById(R.id.tv_title);
        layoutCreate = findViewById(R.id.ll_creat);
        btnStopService=findViewById(R.id.stv_stop_serivce);
        layoutMode = findViewById(R.id.ll_mode);
        layoutSessionRecording=(ShapeLinearLayout)findViewById(R.id.sll_session_recording);
        modeTitleText = findViewById(R.id.tv_mode_title);
        modeTipsText = findViewById(R.id.tv_mode_tips);
        btnPurchaseData = findViewById(R.id.stv_purchase_data);
        statusText=findViewById(R.id.stv_status);
        openIcon = findViewById(R.id.iv_open);
        seeAllText=findViewById(R.id.tv_see_all);
        daoCountsText=findViewById(R.id.tv_dao_counts);
        // A pull gesture reruns the whole load; the details request's success and failure
        // callbacks both stop the indicator.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });
        // All listed views share the single onClick below, which tells them apart by reference
        // comparison, so a view added here also needs a matching branch there.
        setOnClickListener(backIcon, editIcon, forwardButton, upgradeButton,useButton, btnCreate, btnRenew, btnSave,btnStopService, layoutSessionRecording,btnPurchaseData, openIcon, seeAllText);
        // 根据类型绑定
        int type=cateBean.getType();
        // Type 1 shows the price block and the channel list (filled by loadDaoChannels) and hides
        // the bottom action bar, so useButton cannot be reached for this type.
        if(type==1){
            modeLayout.setVisibility(View.GONE);
            layoutMode.setVisibility(View.GONE);
            noFreeLayout.setVisibility(View.VISIBLE);
            layoutDaoMode.setVisibility(View.VISIBLE);
            wechatLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            layoutSessionRecording.setVisibility(View.GONE);
            openIcon.setVisibility(View.GONE);
        }else if(type==2){
            modeLayout.setVisibility(View.GONE);
            modeTitleText.setText(R.string.ai_task);
            modeTipsText.setText(R.string.ai_forward);
            noFreeLayout.setVisibility(View.VISIBLE);
            layoutMode.setVisibility(View.VISIBLE);
            layoutDaoMode.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            btnPurchaseData.setVisibility(View.GONE);
            useButton.setText(R.string.ai_publish_subscribe);
            layoutSessionRecording.setVisibility(View.GONE);
            openIcon.setVisibility(View.GONE);
        }else if(type==3){
            modeLayout.setVisibility(View.GONE);
            noFreeLayout.setVisibility(View.GONE);
            layoutMode.setVisibility(View.GONE);
            layoutDaoMode.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            layoutSessionRecording.setVisibility(View.VISIBLE);
            openIcon.setVisibility(View.GONE);
        }else if(type==4){
            noFreeLayout.setVisibility(View.GONE);
            modeLayout.setVisibility(View.GONE);
            layoutDaoMode.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
            layoutSessionRecording.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            openIcon.setVisibility(View.GONE);
        }else if(type==5){
            modeLayout.setVisibility(View.VISIBLE);
            modeTitleText.setText(R.string.ai_knowledge_base);
            modeTipsText.setText(R.string.ai_rate_learning);
            noFreeLayout.setVisibility(View.GONE);
            layoutMode.setVisibility(View.VISIBLE);
            layoutDaoMode.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            useButton.setText(R.string.ai_select_data);
            btnPurchaseData.setVisibility(View.VISIBLE);
            layoutSessionRecording.setVisibility(View.GONE);
            openIcon.setVisibility(View.GONE);
        } else if (type == 6) {
            // 视觉眼
            noFreeLayout.setVisibility(View.GONE);
            // Type 6 hides the status label as well and shows only the vision switch icon, whose
            // image bindDetails sets from the loaded flag.
            modeLayout.setVisibility(View.GONE);
            layoutDaoMode.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
            layoutSessionRecording.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            openIcon.setVisibility(View.VISIBLE);
            layoutMode.setVisibility(View.GONE);
        }
        // 模型图片显示 1:1
        int size= AppUtils.getScreenWidth(this);
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) modeIcon.getLayoutParams();
        layoutParams.width=size;
        layoutParams.height=size;
        modeIcon.setLayoutParams(layoutParams);
        // 模型图标
        ImageLoader.with(this).load(cateBean.getImg()).into(modeIcon);
        titleText.setText(cateBean.getName());
        modeNameText.setText(cateBean.getName());
        // 描述
        descritionText.setText(cateBean.getIntro());
        // Only type 3 content that contains the bracketed guide title gets a tappable link. This
        // check also guarantees that buildLinkedContent finds the title, so its span indices are
        // never negative.
        if((cateBean.getType()==3)&&(cateBean.getContent().contains("《微分身配置说明》"))){
            SpannableString linkContent = buildLinkedContent();
            introductionText.setText(linkContent);
            // A ClickableSpan receives taps only when the TextView has LinkMovementMethod set;
            // without this line the link would render but do nothing.
            introductionText.setMovementMethod(LinkMovementMethod.getInstance());
        }else{
            // 介绍
            introductionText.setText(cateBean.getContent());
        }
    }

    /**
     * Loads everything shown after initView. For type 1 the channel list request is sent first and
     * runs independently of the details request, so either can finish first and a failure of one
     * does not affect the other.
     */
    @Override
    public void refreshData() {
        if (cateBean.getType() == 1) {
            // 道元加载
            loadDaoChannels();
        }
        // A success with a null body or null data skips bindDetails, so the views and detailsBean
        // keep whatever the previous load gave them.
        EasyHttp.post(this).api(new AiMyDetailsApi().setYuanUserId(userId)).request(new OnHttpListener<HttpData<AiMyDetailsBean>>() {
            @Override
            public void onSucceed(HttpData<AiMyDetailsBean> result) {
                // finishRefresh runs in both callbacks so the pull indicator always stops, whether
                // the request succeeds or fails.
                refreshLayout.finishRefresh();
                if (result != null && result.getData() != null) {
                    bindDetails(result.getData());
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
     * 跳转更新界面
     */

    public void openUpdateActivity() {
        // Builds the summary passed to the update screen from a fallback chain: the bound domain
        // name, else the hash, else the numeric user id. For example, an empty domain and hash
        // "ab12" give "ab12", and both empty with userId 1001 give "1001". detailsBean is read
        // directly, so this needs a completed details load.
        String name, summry;
        name = detailsBean.getBind_domain_name();
        if (AppUtils.isEmptyString(name)) {
            name = detailsBean.getHash();
        }
        summry = AppUtils.isEmptyString(name) ? String.valueOf(userId) : name;
        Intent intent=new Intent(this, AiUpdateActivity.class);
        intent.putExtra("avatar", detailsBean.getIcon());
        intent.putExtra("name", detailsBean.getNick_name());
        intent.putExtra("yuanUserId", userId);
        intent.putExtra("summry", summry);
        // Maps the category type to the update screen's own type code: 5 becomes 1, 4 becomes 2,
        // and every other type sends 0.
        int type = 0;
        if (cateBean.getType() == 5) {
            // 达尔文
            type = 1;
        } else if (cateBean.getType() == 4) {
            // 达分期
            type = 2;
        } 
        intent.putExtra("type", type);
        // Request code 1049 is one of the two codes onActivityResult answers with a delayed
        // reload.
        startActivityForResult(intent,1049);
    }

    /**
     * Fills the dynamic parts for the current type and keeps the bean for later clicks. The
     * parameter shadows the field, so it is assigned to this.detailsBean first; openSubscribe
     * later passes that same stored instance back in to rebind without a network call.
     */
    private void bindDetails(AiMyDetailsBean detailsBean) {
        this.detailsBean = detailsBean;
        int type = cateBean.getType();
        if (type == 1) {
            // An empty free-count or price is shown as "0" or "0.00" rather than an empty slot in
            // the formatted string.
            freeConversationsText.setText(String.format(getString(R.string.ai_bout_hint), AppUtils.isEmptyString(detailsBean.getDao_free_conversation_num()) ? "0" : detailsBean.getDao_free_conversation_num()));
            conversationPriceText.setText(String.format(getString(R.string.ai_thousand_words_hint), AppUtils.isEmptyString(detailsBean.getDao_conversation_price()) ? "0.00" : detailsBean.getDao_conversation_price()));
            // Expected revenue is the dao_conversation_price shown above times 3, kept to two
            // decimals. A price of 1.50 gives 4.50, and an empty price 0.00.
            String revenue = NumberUtils.multiply(detailsBean.getDao_conversation_price(), "3", 2);
            revenuePriceText.setText(String.format(getString(R.string.ai_revenue_price), revenue));
        } else if (type == 2) {
            // Read once so the expiry comparison below uses the same instant as the rest of this
            // branch.
            long current = System.currentTimeMillis();
            // An empty end date hides the task section entirely. Otherwise only the first 10
            // characters of the end date are shown, and a value shorter than that is shown whole.
            if (AppUtils.isEmptyString(detailsBean.getEnd_date())) {
                layoutMode.setVisibility(View.GONE);
            } else {
                layoutMode.setVisibility(View.VISIBLE);
                upgradeButton.setText(R.string.world_domain_name_renew);
                // For type 2 the renew label is set but the upgrade button stays hidden, so
                // renewal goes through useButton with tag 5 instead.
                upgradeButton.setVisibility(View.GONE);
                validityText.setVisibility(View.VISIBLE);
                validityText.setText(detailsBean.getEnd_date().length() >= 10 ? String.format(getString(R.string.ai_validity_period), detailsBean.getEnd_date().substring(0, 10)) : String.format(getString(R.string.ai_validity_period), detailsBean.getEnd_date()));
            }
            freeConversationsText.setText(String.format(getString(R.string.ai_bout_hint), !AppUtils.isEmptyString(detailsBean.getFree_conversation_num()) ? detailsBean.getFree_conversation_num() : "0"));
            conversationPriceText.setText(String.format(getString(R.string.ai_thousand_words_hint), !AppUtils.isEmptyString(detailsBean.getConversation_price()) ? detailsBean.getConversation_price() : "0.00"));
            // The same rule as for type 1: a price of 2.00 shows a revenue of 6.00, an empty one 0.00.
            String revenuePrice = NumberUtils.multiply(detailsBean.getConversation_price(), "3", 2);
            revenuePriceText.setText(String.format(getString(R.string.ai_revenue_price), revenuePrice));
            // The invitation total becomes the shown first number and the bar progress, and the
            // register total the second number and the bar maximum.
            updateProgress(detailsBean.getInvitation_to_register_total(), detailsBean.getRegister_total());
            // 状态
            if (DateUtils2.parseTimeMillis(detailsBean.getEnd_date()) <= current) {
                statusText.setTextColor(ContextCompat.getColor(this, R.color.white20));
                statusText.setText(getString(R.string.world_domain_name_expired));
                // useButton's tag carries its action to onClick: -1 under review and no action, 1
                // publish now, 2 open the profile editor, 3 show the rejection reason, 4 take
                // offline, 5 renew for type 2, and 6 renew for type 4.
                useButton.setTag(5);
                useButton.setText(getString(R.string.world_domain_name_renew_now));
            } else {
                statusText.setTextColor(ContextCompat.getColor(this, R.color.color_36DEFF));
                statusText.setText(getString(R.string.world_domain_name_open));
                // Once published, the approval status picks the button. Status 1 gives a grey,
                // inactive button, status 3 a grey button that shows the reason, and any other
                // value a red take-offline button.
                if (detailsBean.isIs_publish_market()) {
                    int approveStatus = detailsBean.getApprove_status();
                    useButton.setVisibility(View.VISIBLE);
                    // 审核状态 1:审核中 3:审核失败
                    if (approveStatus == 1) {
                        useButton.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.color_AAA9AD)).intoBackground();
                        useButton.setTag(-1);
                        useButton.setText(R.string.dao_wallet_under_review);
                    } else if (approveStatus == 3) {
                        useButton.setTag(3);
                        useButton.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.color_AAA9AD)).intoBackground();
                        useButton.setText(R.string.ai_review_failed);
                    } else {
                        useButton.setTag(4);
                        useButton.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.color_ff1313)).intoBackground();
                        useButton.setText(R.string.world_domain_name_lower_shelf);
                    }
                } else {
                    // Not yet published: a non-empty career field means the profile is complete,
                    // so tag 1 publishes directly, while an empty one gives tag 2, which sends the
                    // user to the editor first.
                    useButton.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.color_36DEFF)).intoBackground();
                    if (!AppUtils.isEmptyString(detailsBean.getCareer())) {
                        // 个人资料已填写,点击发布会直接开通
                        useButton.setTag(1);
                        useButton.setText(R.string.ai_publish_subscribe);
                    } else {
                        useButton.setTag(2);
                        useButton.setText(R.string.ai_open_subscription);
                    }
                }
            }
        } else if (type == 3) {
            // When the service exists, the created block with its open time and the session-record
            // entry are shown and the create button is hidden; otherwise the reverse.
            if (detailsBean.isIs_wxkf()) {
                layoutCreate.setVisibility(View.VISIBLE);
                btnCreate.setVisibility(View.GONE);
                createTimeText.setText(String.format(getString(R.string.ai_create_time), detailsBean.getWxkf_open_time()));
                layoutSessionRecording.setVisibility(View.VISIBLE);
            } else {
                layoutCreate.setVisibility(View.GONE);
                btnCreate.setVisibility(View.VISIBLE);
                layoutSessionRecording.setVisibility(View.GONE);
            }
            // The expiry check uses the company end date, the same value printed unformatted as
            // the expiration time two statements later.
            if (DateUtils2.parseTimeMillis(detailsBean.getCompany_wx_end_date()) <= System.currentTimeMillis()) {
                // 过期
                statusText.setTextColor(ContextCompat.getColor(this, R.color.white20));
                statusText.setText(getString(R.string.world_domain_name_expired));
            } else {
                // 开启
                statusText.setTextColor(ContextCompat.getColor(this, R.color.color_36DEFF));
                statusText.setText(getString(R.string.world_domain_name_open));
            }
            expirationTimeText.setText(String.format(getString(R.string.world_domain_name_expiration_time), detailsBean.getCompany_wx_end_date()));
            // 微分身头像&名称
            ImageLoader.with(this).load(AppUtils.isEmptyString(detailsBean.getIcon()) ? R.drawable.icon_default_avator : detailsBean.getIcon()).transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_200)))).into(avatarView);
            // A missing nickname falls back to the numeric user id as text.
            nameText.setText(AppUtils.isEmptyString(detailsBean.getNick_name()) ? String.valueOf(userId) : detailsBean.getNick_name());
        } else if (type == 4) {
            // 达分期
            upgradeButton.setText(R.string.world_domain_name_renew);
            validityText.setVisibility(View.VISIBLE);
            long current = System.currentTimeMillis();
            // Validity text is only written when the end date is non-empty, so an empty value
            // leaves the text from an earlier bind or the layout.
            if (!AppUtils.isEmptyString(detailsBean.getDafenqi_end_date())) {
                if (detailsBean.getDafenqi_end_date().length() >= 10) {
                    validityText.setText(String.format(getString(R.string.ai_validity_period), detailsBean.getDafenqi_end_date().substring(0, 10)));
                } else {
                    validityText.setText(String.format(getString(R.string.ai_validity_period), detailsBean.getDafenqi_end_date()));
                }
            }
            // Only the expired case sets tag 6; a non-expired type 4 leaves useButton's tag as it
            // was, and the bottom bar is hidden for this type anyway.
            if (DateUtils2.parseTimeMillis(detailsBean.getDafenqi_end_date()) <= current) {
                statusText.setTextColor(ContextCompat.getColor(this, R.color.white20));
                statusText.setText(getString(R.string.world_domain_name_expired));
                useButton.setTag(6);
                useButton.setText(getString(R.string.world_domain_name_renew_now));
            } else {
                statusText.setTextColor(ContextCompat.getColor(this, R.color.color_36DEFF));
                statusText.setText(getString(R.string.world_domain_name_open));
            }
        } else if (type == 5) {
            // 达尔文
            upgradeButton.setText(R.string.world_domain_name_renew);
            // For type 5 forwardButton becomes a manage-data button, and onClick sends it to the
            // knowledge screen rather than the share flow.
            forwardButton.setText(R.string.ai_manager_data);
            if (DateUtils2.parseTimeMillis(detailsBean.getDarwin_end_date()) <= System.currentTimeMillis()) {
                statusText.setTextColor(ContextCompat.getColor(this, R.color.white20));
                statusText.setText(getString(R.string.world_domain_name_expired));
            } else {
                statusText.setTextColor(ContextCompat.getColor(this, R.color.color_36DEFF));
                statusText.setText(getString(R.string.world_domain_name_open));
            }
            if (!AppUtils.isEmptyString(detailsBean.getDarwin_end_date())) {
                if (detailsBean.getDarwin_end_date().length() >= 10) {
                    validityText.setText(String.format(getString(R.string.world_domain_name_expiration_time), detailsBean.getDarwin_end_date().substring(0, 10)));
                } else {
                    validityText.setText(String.format(getString(R.string.world_domain_name_expiration_time), detailsBean.getDarwin_end_date()));
                }
            }
            forwardButton.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.color_34DFFF)).intoBackground();
            forwardButton.setTextColor(ContextCompat.getColor(this, R.color.color_1C1A28));
            // Shows embedded cases over total cases and scales the bar the same way. For example,
            // 3 embedded of 10 shows "3/10" with a maximum of 10 and progress 3.
            forwardText.setText(String.format("%d/%d", detailsBean.getTotal_data_case_embedding(), detailsBean.getTotal_data_case()));
            progressForward.setMax(detailsBean.getTotal_data_case());
            progressForward.setProgress(detailsBean.getTotal_data_case_embedding());
        }
        // 视觉眼
        else if (type == 6) {
            // The switch image mirrors the loaded flag: kaiguan_02 when vision preview is on,
            // kaiguan_01 when it is off.
            openIcon.setImageResource(detailsBean.isVision_preview() ? R.mipmap.kaiguan_02 : R.mipmap.kaiguan_01);
        }
    }

    /**
     * Draws the forward-task counter and sets the forward button state. allCounts is the first
     * number and the progress, and counts the maximum. When allCounts reaches or passes counts the
     * button is disabled and shows completed. For example, (5, 5) and (0, 0) both disable it,
     * while (2, 5) shows "2/5" and stays enabled.
     */
    private void updateProgress(int allCounts, int counts) {
        forwardText.setText(String.format("%d/%d", allCounts, counts));
        progressForward.setMax(counts);
        progressForward.setProgress(allCounts);
        if(allCounts >= counts) {
            forwardButton.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.color_2036DEFF)).intoBackground();
            forwardButton.setTextColor(ContextCompat.getColor(this, R.color.color_85DFFB));
            // 已完成
            forwardButton.setText(R.string.ai_completed);
            forwardButton.setEnabled(false);
        } else {
            forwardButton.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.color_34DFFF)).intoBackground();
            forwardButton.setTextColor(ContextCompat.getColor(this, R.color.color_1C1A28));
            forwardButton.setText(R.string.ai_to_forward);
            forwardButton.setEnabled(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes used by this screen's child launches lead here, and only RESULT_OK
        // reloads. The reload runs 800 ms later rather than immediately.
        if ((requestCode == 1042 || requestCode == 1049)&&resultCode == RESULT_OK) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshData();
                }
            },800);
        }
    }
    /**
     * Dispatches every registered view by reference. Branches that start from the loaded bean
     * check detailsBean for null first and show a not-loaded toast instead.
     */
    @Override
    public void onClick(View v) {
        if (v == backIcon) {
            finish();
        } else if (v == editIcon) {
            if (detailsBean == null) {
                ToastUtils.show(R.string.community_details_no_complete);
                return;
            }
            // The price dialog opens with the base price. Its callback returns a JSON array string
            // that is parsed into a list, and submitEdit reads index 0 as the price and index 1 as
            // the free count, so the list needs at least two items.
            new PriceInputDialogs.PriceInputDialog(this)
                    .setPrice(detailsBean.getConversation_price_base())
                    .setCallback(new ObjectCallback() {
                        @Override
                        public void onObject(Object object) {
                            String str = (String) object;
                            List<String> prices = GsonFactory.getSingletonGson().fromJson(str, new TypeToken<List<String>>() {}.getType());
                            submitEdit(prices);
                        }
                    })
                    .show();
        } else if (v == forwardButton) {
            // For type 2 the share dialog opens only after three checks pass in this order:
            // details are loaded, nickname and welcome message are both filled, and a conversation
            // price is set.
            if (cateBean.getType() == 2) {
                if (detailsBean == null) {
                    ToastUtils.show(R.string.community_details_no_complete);
                    return;
                }
                if (AppUtils.isEmptyString(detailsBean.getNick_name()) || AppUtils.isEmptyString(detailsBean.getWelcome_message())) {
                    // 跳转编辑
                    confirmEdit();
                    return;
                }
                // 转发
                if (AppUtils.isEmptyString(detailsBean.getConversation_price())) {
                    new ConfirmDialog.Builder(this)
                            .setTexts(getString(R.string.common_tips), getString(R.string.ai_subscription_model_hint), "", getString(R.string.common_confirm))
                            .setCanceledOnTouchOutside(true)
                            .setConfirmColor(ContextCompat.getColor(this, R.color.color_36DEFF))
                            .setCancelable(true)
                            .show();
                    return;
                }
                // The selected position goes straight to share3, which maps 0, 1 and any other
                // value to three share platforms.
                new ShareDialogs.ShareDialog(this).setChannelVisible(false)
                        .setListener(new ShareDialogs.OnShareSelectListener() {
                            @Override
                            public void onSelect(int position) {
                                share3(position);
                            }
                        }).show();
            } else if (cateBean.getType() == 5) {
                // 提交知识库
                Intent intent = new Intent(this, AiDarwinKnowledgeActivity.class);
                intent.putExtra("yuanUserId", userId);
                startActivity(intent);
            }
        } else if (v == upgradeButton) {
            openUpdateActivity();
        } else if (v == useButton) {
            // For type 5 useButton skips the tag logic and opens the knowledge search screen with
            // code 1049, so a RESULT_OK there reloads this screen.
            if (cateBean.getType() == 5) {
                // 选择知识库
                Intent intent = new Intent(this, AiDarwinKnowledgeSearchActivity.class);
                intent.putExtra("yuanUserId", userId);
                startActivityForResult(intent, 1049);
            } else {
                // A missing tag is read as -1, which matches none of the branches below, so the
                // click does nothing until bindDetails has set a tag.
                int status = useButton.getTag() == null ? -1 : (int) useButton.getTag();
                if (status == 1) {
                    // Publishing directly still needs a conversation price; without one only an
                    // informational dialog is shown and nothing is sent.
                    if (AppUtils.isEmptyString(detailsBean.getConversation_price())) {
                        new ConfirmDialog.Builder(this)
                                .setTexts(getString(R.string.common_tips), getString(R.string.ai_subscription_model_hint), "", getString(R.string.common_confirm))
                                .setCanceledOnTouchOutside(true)
                                .setConfirmColor(ContextCompat.getColor(this, R.color.color_36DEFF))
                                .setCancelable(true)
                                .show();
                    } else {
                        openSubscribe();
                    }
                } else if (status == 2) {
                    Intent intent = new Intent(this, AiEditActivity.class);
                    intent.putExtra("yuanUserId", userId);
                    intent.putExtra("yuanUserName", detailsBean.getNick_name());
                    intent.putExtra("yuanIcon", detailsBean.getIcon());
                    startActivityForResult(intent, 1042);
                } else if (status == 3) {
                    // The rejection dialog appears only when the server gave a remark; an empty
                    // remark makes the tap do nothing.
                    if (!AppUtils.isEmptyString(detailsBean.getApprove_remark())) {
                        new IllustrateDialogs.IllustrateDialog(this).setTypeAndReason(3, detailsBean.getApprove_remark()).show();
                    }
                } else if (status == 4) {
                    // 下架
                    new ConfirmDialog.Builder(this)
                            .setTexts(getString(R.string.common_tips), getString(R.string.ai_offline), getString(R.string.common_cancel), getString(R.string.common_confirm))
                            .setCanceledOnTouchOutside(true)
                            .setConfirmColor(ContextCompat.getColor(this, R.color.color_ff1313))
                            .setCancelable(true)
                            .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    takeOffline();
                                }
                            }).show();
                } else if (status == 5) {
                    // 立即续费
                    openUpdateActivity();
                } else if (status == 6) {
                    // 立即续费
                    openUpdateActivity();
                }
            }
        } else if (v == btnCreate) {
            // 创建微分身
            Intent intent = new Intent(this, AiCreatWechatActivity.class);
            // Passes the profile and the stored corp id and secret to the creation screen; code
            // 1042 brings a reload when it returns RESULT_OK.
            intent.putExtra("yuanUserId", userId);
            intent.putExtra("yuanName", detailsBean.getNick_name());
            intent.putExtra("yuanIcon", detailsBean.getIcon());
            intent.putExtra("yuanWxCorpId", detailsBean.getWx_corp_id());
            intent.putExtra("yuanWxSecret", detailsBean.getWx_secret());
            startActivityForResult(intent, 1042);
        } else if (v == btnRenew) {
            // 续费
            Intent intent = new Intent(this, AiPayDialogActivity.class);
            // Opens the payment screen with type 3 and rechargeMode 1 for renewal, and reloads on
            // RESULT_OK through code 1042.
            intent.putExtra("type", 3);
            intent.putExtra("yuanUserId", userId);
            intent.putExtra("rechargeMode", 1);
            startActivityForResult(intent, 1042);
        } else if (v == btnStopService) {
            // Stopping the service is sent only after the user confirms this dialog.
            new ConfirmDialog.Builder(this)
                    .setTexts(getString(R.string.common_tips),getString(R.string.ai_stop_serivce_hint),getString(R.string.common_cancel),getString(R.string.common_confirm))
                    .setConfirmColor(ContextCompat.getColor(this,R.color.color_ff1313))
                    .setCancelable(true)
                    .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            stopService();
                        }
                    }).show();
        } else if (v == layoutSessionRecording) {
            Intent intent = new Intent(this, AiSessionRecordingActivity.class);
            intent.putExtra("yuanUserId", userId);
            startActivity(intent);
        } else if (v == btnPurchaseData) {
            // The purchase-data button only shows a toast and sends no request.
            ToastUtils.show(R.string.ai_no_limit);
        } else if (v == openIcon) {
            if (detailsBean == null) {
                ToastUtils.show(R.string.community_details_no_complete);
                return;
            }
            // 视觉眼开关
            new ConfirmDialog.Builder(this)
                    .setTexts(getString(R.string.common_tips), getString(detailsBean.isVision_preview() ? R.string.ai_davinci_close : R.string.ai_davinci_open), getString(R.string.common_cancel), getString(R.string.common_confirm))
                    .setCancelable(true)
                    .setConfirmColor(ContextCompat.getColor(this, R.color.color_36DEFF))
                    .setChoiceListener(new ConfirmDialog.ChoiceListener() {
                        @Override
                        public void onConfirm() {
                            // 调整开关
                            toggleVisionPreview();
                        }

                        @Override
                        public void onCancel() {

                        }
                    })
                    .show();
        }
    }

    /**
     * 提交价格编辑
     */
    private void submitEdit(List<String> price) {
        // Type 1 sends edit type 6 with the channel price and free count, and every other type
        // sends edit type 5 with the regular fields. For example, a list ["1.50", "10"] sets price
        // 1.50 and 10 free conversations.
        AiEditApi type;
        if (cateBean.getType() == 1) {
            type = new AiEditApi().setYuanUserId(userId).setEditType(6).setDaoConversationPrice(price.get(0));
            type.setDaoFreeConversationNum(price.get(1));
        } else {
            type = new AiEditApi().setYuanUserId(userId).setEditType(5).setConversationPrice(price.get(0));
            type.setFreeConversationNum(price.get(1));
        }
        // The loading indicator is hidden in both callbacks, so a failed save never leaves it
        // showing.
        showLoading();
        EasyHttp.post(this).api(type).request(new OnHttpListener<HttpData<String>>() {

            @Override
            public void onSucceed(HttpData<String> result) {
                hideLoading();
                // 保存成功
                new ConfirmDialog.Builder(AiModeDetailsActivity.this)
                        .setTexts(getString(R.string.common_tips), getString(R.string.ai_save_success), "", getString(R.string.common_confirm))
                        .setConfirmColor(ContextCompat.getColor(AiModeDetailsActivity.this, R.color.color_37E0FD))
                        .setCanceledOnTouchOutside(true)
                        .setCancelable(true)
                        .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The reload happens only after the user dismisses the success
                                // dialog by confirming, and then 800 ms later.
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshData();
                                    }
                                },800);
                            }
                        }).show();
            }

            @Override
            public void onFail(Exception e) {
                hideLoading();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * 创建引导信息
     */
    private SpannableString buildLinkedContent() {
        // Wraps the category content and makes only the first occurrence of the guide title
        // tappable. The caller must make sure the title is present; otherwise indexOf gives -1 and
        // setSpan would throw an IndexOutOfBoundsException.
        String fullText = cateBean.getContent();
        SpannableString spannableString = new SpannableString(fullText);
        // 定义点击行为
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AppUtils.openBrowser(AiModeDetailsActivity.this, "《微分身配置说明》", "https://m.portal.example/help/wxkfCreate", 4);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The link is drawn in the accent colour with no underline, replacing the default
                // link styling that the super call applies.
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(AiModeDetailsActivity.this, R.color.color_36DEFF));
                ds.setUnderlineText(false);
            }
        };
        // 设置点击区域（匹配规则文本）
        String targetText = "《微分身配置说明》";
        int start = fullText.indexOf(targetText);
        int end = start + targetText.length();
        // The span covers exactly the title characters, from start to start plus the title length,
        // excluding the end index.
        spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 提示去编辑资料
     */
    private void confirmEdit() {
        // Asks the user to complete the profile and, on confirm, opens the editor with the same
        // extras and request code as the tag 2 branch, so a saved edit reloads this screen.
        new ConfirmDialog.Builder(this)
                .setTexts(getString(R.string.common_tips), getString(R.string.ai_edit_etails), getString(R.string.common_cancel), getString(R.string.common_confirm))
                .setCanceledOnTouchOutside(true)
                .setConfirmColor(ContextCompat.getColor(this, R.color.color_37E0FD))
                .setCancelable(true)
                .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // 跳转编辑界面
                        Intent intent = new Intent(AiModeDetailsActivity.this, AiEditActivity.class);
                        intent.putExtra("yuanUserId", userId);
                        intent.putExtra("yuanUserName", detailsBean.getNick_name());
                        intent.putExtra("yuanIcon", detailsBean.getIcon());
                        startActivityForResult(intent, 1042);
                    }
                }).show();
    }

    /**
     * Builds a web share card from the stored bean. The title falls back from the share title to
     * the plain title, the thumbnail from the share icon to the cover image and then to the app
     * logo, and the description from the share text to a string resource.
     */
    private void share3(int position) {
        UMWeb web = new UMWeb(detailsBean.getShare_sub_url());
        web.setTitle(!AppUtils.isEmptyString(detailsBean.getShare_sub_title()) ? detailsBean.getShare_sub_title() : detailsBean.getTitle());//标题
        String share_sub_icon;
        if (!AppUtils.isEmptyString(detailsBean.getShare_sub_icon())) {
            share_sub_icon = detailsBean.getShare_sub_icon();
        } else {
            share_sub_icon = detailsBean.getCover_img();
        }
        web.setThumb(AppUtils.isEmptyString(share_sub_icon) ? new UMImage(this, R.drawable.icon_logo) : new UMImage(this, share_sub_icon));  //缩略图
        web.setDescription(!AppUtils.isEmptyString(detailsBean.getShare_sub_descri()) ? detailsBean.getShare_sub_descri() : getResources().getString(R.string.order_details_share_descri));//描述
        SHARE_MEDIA platform;
        // Position 0 and 1 select the first two platforms; any other position, including
        // out-of-range ones, falls through to the third.
        if (position == 0) {
            platform = SHARE_MEDIA.QQ;
        } else if (position == 1) {
            platform = SHARE_MEDIA.WEIXIN;
        } else {
            platform = SHARE_MEDIA.WEIXIN_CIRCLE;
        }
        new ShareAction(AiModeDetailsActivity.this).withMedia(web).setPlatform(platform).setCallback(shareListener).share();
    }

    /**
     * Created when the activity is constructed, so share3 can attach it to every share; each
     * callback only shows a toast and changes no state.
     */
    private final UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            ToastUtils.show("分享开始");
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show("分享成功");

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show("分享失败，失败原因：" + t.getMessage());
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show("分享取消");
        }
    };

    /**
     * 开通订阅
     */
    private void openSubscribe() {
        // Publishes the model to the market. After the user confirms the success dialog, the
        // stored bean is marked published and rebound locally without a reload, so the button then
        // follows the bean's approval status rules in bindDetails.
        showLoading();
        EasyHttp.post(this).api(new AiOpenSubscribeApi().setYuanUserId(userId)).request(new OnHttpListener<HttpData<String>>() {

            @Override
            public void onSucceed(HttpData<String> result) {
                hideLoading();
                // 成功
                new ConfirmDialog.Builder(AiModeDetailsActivity.this)
                        .setTexts(getString(R.string.common_tips), getString(R.string.ai_publish_success), "", getString(R.string.common_confirm))
                        .setCanceledOnTouchOutside(true)
                        .setConfirmColor(ContextCompat.getColor(AiModeDetailsActivity.this, R.color.color_36DEFF))
                        .setCancelable(true)
                        .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Guards the local rebind, since detailsBean is read again inside
                                // a callback that runs later.
                                if (detailsBean != null) {
                                    detailsBean.setIs_publish_market(true);
                                    bindDetails(detailsBean);
                                }
                            }
                        }).show();
            }

            @Override
            public void onFail(Exception e) {
                hideLoading();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * 开启下架
     */
    private void takeOffline() {
        showLoading();
        // This request is keyed by the bean's own id, not by userId, so it needs loaded details.
        EasyHttp.post(this).api(new AiOffLineApi().setId(detailsBean.getId())).request(new OnHttpListener<HttpData<String>>() {

            @Override
            public void onSucceed(HttpData<String> result) {
                hideLoading();
                // 成功
                new ConfirmDialog.Builder(AiModeDetailsActivity.this)
                        .setTexts(getString(R.string.common_tips), getString(R.string.ai_offlineed), "", getString(R.string.common_confirm))
                        .setCanceledOnTouchOutside(true)
                        .setConfirmColor(getResources().getColor(R.color.color_ff1313))
                        .setCancelable(true)
                        .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // As with saving, the reload waits for the user to confirm the
                                // dialog and then a further 800 ms.
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshData();
                                    }
                                },800);
                            }
                        }).show();
            }

            @Override
            public void onFail(Exception e) {
                hideLoading();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * 微分身停止服务
     */
    private void stopService() {
        // Deletes the service for userId after the confirmation in onClick. On success it shows no
        // dialog and simply reloads after 800 ms, which lets bindDetails show the create button
        // again if the service is gone.
        showLoading();
        EasyHttp.post(this).api(new AiDelWxKfApi().setYuanUserId(userId)).request(new OnHttpListener<HttpData<String>>() {
            @Override
            public void onSucceed(HttpData<String> result) {
                hideLoading();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                    }
                }, 800);
            }

            @Override
            public void onFail(Exception e) {
                hideLoading();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * 加载道元列表
     */
    private void loadDaoChannels() {
        // Fetches the channel list for type 1 and rebuilds it as inflated rows, each with nested
        // sub-rows. Any non-empty result first clears the container, so repeated refreshes replace
        // rows rather than add to them.
        DaoYuanChannelApi api = new DaoYuanChannelApi().setYuanUserId(userId);
        EasyHttp.post(this).api(api).request(new OnHttpListener<HttpData<List<DaoYuanBean>>>() {
            @Override
            public void onSucceed(HttpData<List<DaoYuanBean>> result) {
                if (result != null && result.getData() != null && !AppUtils.isEmptyList(result.getData())) {
                    // 绑定数据
                    daoCountsText.setText("(" + result.getData().size() + "个)");
                    layoutDao.removeAllViews(); // 确保重复加载不会叠加
                    for (DaoYuanBean dao : result.getData()) {
                        View itemView = View.inflate(getContext(), R.layout.item_ai_dao_mode, null);
                        TextView nameText = itemView.findViewById(R.id.tv_channel_name);
                        LinearLayout llChannels = itemView.findViewById(R.id.ll_channels);
                        nameText.setText(dao.getName());
                        // 加载子内容
                        List<DaoYuanChannelBean> channels = dao.getChannels();
                        // An entry with no channels hides its nested container instead of leaving
                        // an empty block.
                        if (AppUtils.isEmptyList(channels)) {
                            llChannels.setVisibility(View.GONE);
                        } else {
                            llChannels.setVisibility(View.VISIBLE);
                            llChannels.removeAllViews(); // 清除旧的子view
                            for (DaoYuanChannelBean sub : channels) {
                                View subView = View.inflate(getContext(), R.layout.item_ai_dao_mode_son, null);
                                TextView subName = subView.findViewById(R.id.tv_name);
                                TextView subTime = subView.findViewById(R.id.tv_time);

                                subName.setText(sub.getName());
                                // Each sub-row shows at most the first 10 characters of its end
                                // date, and an empty end date is shown as an empty value in the
                                // validity string.
                                subTime.setText(String.format(
                                        getString(R.string.ai_validity_period),
                                        AppUtils.isEmptyString(sub.getEndDate()) ? "" : sub.getEndDate().substring(0, Math.min(10, sub.getEndDate().length()))
                                ));
                                llChannels.addView(subView);
                            }
                        }
                        layoutDao.addView(itemView);
                    }
                } else {
                    // An empty list and a failed request show the same zero count.
                    daoCountsText.setText("(0个)");
                }
            }
            @Override
            public void onFail(Exception e) {
                daoCountsText.setText("(0个)");
            }
        });
    }

    /**
     * 视觉眼开关
     */
    private void toggleVisionPreview() {
        // Sends the opposite of the current flag: 1 to switch preview on when it is off, and 0 to
        // switch it off. The bean is only changed after the server accepts.
        showLoading();
        EasyHttp.post(this).api(new AiVisionPreviewApi().setYuanUserId(userId).setVisionPreview(!detailsBean.isVision_preview() ? 1 : 0)).request(new OnHttpListener<HttpData<Void>>() {

            @Override
            public void onSucceed(HttpData<Void> result) {
                hideLoading();
                // This check runs before the flag flips, so the bus event with type 20 and userId
                // is posted only when preview is being switched off, for other subscribers of that
                // event.
                if (detailsBean.isVision_preview()) {
                    // 关闭
                    BusBean busBean = new BusBean();
                    busBean.setType(20);
                    busBean.setMsg(userId);
                    RxBus.getDefault().post(busBean);
                }
                // Flipping the local flag and redrawing the icon here keeps the switch in step
                // without a full reload.
                detailsBean.setVision_preview(!detailsBean.isVision_preview());
                openIcon.setImageResource(detailsBean.isVision_preview() ? R.mipmap.kaiguan_02 : R.mipmap.kaiguan_01);
            }

            @Override
            public void onFail(Exception e) {
                hideLoading();
                ToastUtils.show(e.getMessage());
            }
        });
    }
}
