/*
 * Shows the owner's detail screen for one AI persona, identified by the yuanUserId read at
 * start-up, and lets the owner bind or unbind a domain, recharge, preview, edit and open modes.
 * initData sends two independent requests, for details and for statistics. The details response is
 * stored in the details field, and the click handlers and the bind, unbind and edit flows read
 * that field. Until the details response arrives, most of those handlers return early. Several
 * events run initData again: pull-to-refresh, an RxBus type-20 event for this persona, a
 * successful edit or recharge result, and a bind or donate success; all but pull-to-refresh wait
 * 800 ms first. View tags carry button state between the display methods and onClick: bindButton
 * holds 0 or 1, editImage holds 0 or 1, and projectChange holds its expand state.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.base.BaseAdapter;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.AiBindChainApi;
import com.ixrovio.metastar.api.AiDonateApi;
import com.ixrovio.metastar.api.AiMyDetailsApi;
import com.ixrovio.metastar.api.AiStatisticsApi;
import com.ixrovio.metastar.api.CateOptionApi;
import com.ixrovio.metastar.api.MintUnBindDomainApi;
import com.ixrovio.metastar.api.WorldDomainNameMyApi;
import com.ixrovio.metastar.bean.AiMyDetailsBean;
import com.ixrovio.metastar.bean.AiStatisticsBean;
import com.ixrovio.metastar.bean.AiSubscribeStatisticsSonBean;
import com.ixrovio.metastar.bean.AiSubscriptionBean;
import com.ixrovio.metastar.bean.AiTagBean;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.CateIndexBean;
import com.ixrovio.metastar.bean.WorldDomainNameMyBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.flow.FlowView;

import app.adapter.AiAppAdapter;
import app.adapter.ai.AiTagAdapter;
import app.base.BaseActivity;
import app.image.ImageLoader;
import app.ui.dialog.ConfirmDialog;
import app.ui.world.dialog.SelectDomainDialogs;
import app.util.AppUtils;
import app.util.DateUtils2;
import app.list.adapter.FooterAdapter;
import app.list.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds every view reference in initView, fills them from the details and statistics responses,
 * and routes the clicks of the registered views through one onClick.
 */
public class AiMyActivity extends BaseActivity {

    /**
     * The refresh spinner is stopped only by the statistics callbacks, never by the details
     * callbacks.
     */
    private SmartRefreshLayout refreshLayout;

    private ImageView backImage;
    private ImageView avatarImage;
    private TextView aiName;
    private TextView aiUid;

    private TextView nameText;
    private TextView birthday;
    private TextView constellation;
    private ShapeTextView hobbies;
    private ImageView coverImage;
    private ImageView dialogueBackgroundImage;
    private TextView career;
    private TextView introduction;
    private TextView signature;
    private FlowView guideFlow;
    private ShapeTextView bindButton;
    private TextView numberText;
    private ImageView copyImage;

    private ShapeTextView rechargeButton;
    private TextView dayIncome;
    private TextView monthIncome;
    private TextView totalIncome;

    private TextView daoDayIncome;
    private TextView daoMonthIncome;
    private TextView daoTotalIncome;

    private TextView imgDayIncome;
    private TextView imgMonthIncome;
    private TextView imgTotalIncome;

    /**
     * Filled from the "qiwei" group of the statistics response's calculation block.
     */
    private TextView qiweiDayCalculation;
    private TextView qiweiMonthCalculation;
    private TextView qiweiTotalCalculation;

    /**
     * Shown or hidden by clicks on projectChange; nothing else changes its visibility.
     */
    private LinearLayout subscribedLayout;
    /**
     * Its tag holds the expand state: 0 means the next click expands the subscribed section, 1
     * means it collapses it.
     */
    private TextView projectChange;

    private TextView computingPower;

    private AiTagAdapter tagAdapter;
    /**
     * Holds the mode list built by updateCateStatus or requestCateOptions. An item's status
     * chooses which screen a click opens.
     */
    private AiAppAdapter appAdapter;

    private ShapeRelativeLayout tagLayout;
    private ShapeRelativeLayout guideLayout;
    private ShapeRelativeLayout yuanrenInfoLayout;
    private TextView yuanrenInfoText;

    private ImageView previewImage;
    private ImageView editImage;

    /**
     * The persona id used by every request, by the RxBus filter, and as the extra passed to the
     * edit and recharge screens.
     */
    private long yuanUserId;
    /**
     * Null until the first successful details response, then replaced on each later one;
     * requestUnbindDomain also edits it in place.
     */
    private AiMyDetailsBean details;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_my;
    }

    @Override
    public void initView() {
        // Read once here, so a refresh always reloads the same persona.
        yuanUserId = getLong("yuan_user_id");
        refreshLayout = findViewById(R.id.srf_ai_my);
        backImage = findViewById(R.id.iv_back);
        avatarImage = findViewById(R.id.iv_avator);

        // The avatar view is looked up again here; both lookups use the same id.
        avatarImage = findViewById(R.id.iv_avator);
        aiName = findViewById(R.id.tv_ai_name);
        aiUid = findViewById(R.id.tv_ai_uid);

        birthday = findViewById(R.id.tv_time_birth);
        constellation = findViewById(R.id.tv_constellation);
        nameText = findViewById(R.id.tv_name);
        career = findViewById(R.id.tv_identity_occupation);
        hobbies = findViewById(R.id.stv_abilities_hobbies);
        coverImage = findViewById(R.id.iv_cover_picture);
        dialogueBackgroundImage = findViewById(R.id.iv_dialogue_background);
        introduction = findViewById(R.id.tv_introduction);
        signature = findViewById(R.id.tv_signature);
        RecyclerView tagRecycler = findViewById(R.id.rv_tag);
        guideFlow = findViewById(R.id.fv_dialogue_guide);

        subscribedLayout = findViewById(R.id.ll_subscribed);

        tagLayout = findViewById(R.id.srl_tag);
        guideLayout = findViewById(R.id.srl_guide);

        bindButton = findViewById(R.id.stv_bind);
        numberText = findViewById(R.id.tv_number);
        copyImage = findViewById(R.id.iv_copy);
        rechargeButton = findViewById(R.id.stv_recharge);
        dayIncome = findViewById(R.id.tv_day_income);
        monthIncome = findViewById(R.id.tv_month_income);
        totalIncome = findViewById(R.id.tv_total_income);

        daoDayIncome = findViewById(R.id.tv_dao_day_income);
        daoMonthIncome = findViewById(R.id.tv_dao_month_income);
        daoTotalIncome = findViewById(R.id.tv_dao_total_income);

        imgDayIncome = findViewById(R.id.tv_img_day_income);
        imgMonthIncome = findViewById(R.id.tv_img_month_income);
        imgTotalIncome = findViewById(R.id.tv_img_total_income);

        qiweiDayCalculation = findViewById(R.id.tv_qiwei_day_calculation);
        qiweiMonthCalculation = findViewById(R.id.tv_qiwei_month_calculation);
        qiweiTotalCalculation = findViewById(R.id.tv_qiwei_total_calculation);

        yuanrenInfoText = findViewById(R.id.tv_yuanren_info);
        yuanrenInfoLayout = findViewById(R.id.srl_yuanren_info);

        projectChange = findViewById(R.id.tv_project_change);
        // onClick unboxes this tag, so it must hold an Integer before the first click.
        projectChange.setTag(0);

        computingPower = findViewById(R.id.tv_computing_power);

        previewImage = findViewById(R.id.iv_prevview);
        editImage = findViewById(R.id.iv_edit);

        // Four tag chips per row.
        tagRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        tagRecycler.setAdapter(tagAdapter = new AiTagAdapter(this));

        RecyclerView appRecycler = findViewById(R.id.rv_ai_app);
        // Two mode cards per row.
        appRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        appAdapter = new AiAppAdapter(this);
        appAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Clicks do nothing until details has loaded. A persona with no career set gets
                // the edit prompt instead of the mode screen.
                CateBean bean = appAdapter.getItem(position);
                if (bean == null || details == null)
                    return;
                if (AppUtils.isEmptyString(details.getCareer())) {
                    showEditInfoDialog();
                    return;
                }
                Intent intent;
                // A status of 0 means the mode is not opened and leads to the open screen. Any
                // other status leads to the details screen; for example, updateCateStatus gives 1
                // for a running mode and 2 for an expired one.
                if (bean.getStatus() != 0) {
                    intent = new Intent(AiMyActivity.this, AiModeDetailsActivity.class);
                } else {
                    intent = new Intent(AiMyActivity.this, AiModeOpenActivity.class);
                }
                intent.putExtra("yuanUserId", details.getYuan_user_id());
                intent.putExtra("cateBean", bean);
                startActivity(intent);
            }
        });
        appRecycler.setAdapter(appAdapter);

        // onClick tells these views apart by comparing v with each field in turn.
        setOnClickListener(backImage, bindButton, copyImage, projectChange,
                rechargeButton, previewImage, editImage);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });

        // Subscribed with this activity as the key, which onDestroy uses to unregister.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {

            @Override
            public void onEvent(BusBean object) {
                // Only type-20 events are handled; all others are dropped.
                if (object == null || object.getType() != 20)
                    return;
                // The message is unboxed as a long, so a type-20 event must carry a Long id.
                // Events for another persona are ignored.
                long yuanUserId = (long) object.getMsg();
                if (yuanUserId != AiMyActivity.this.yuanUserId)
                    return;
                // Reloads after the same 800 ms delay used after edit, recharge, bind and donate.
                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        initData();
                    }
                }, 800);
            }
        });
    }

    @Override
    public void initData() {
        // The two requests run independently. Only the statistics response, on success or failure,
        // calls refreshLayout.finishRefresh(); the details response never touches the refresh layout.
        requestDetails();
        requestStatistics();
    }

    @Override
    public void onClick(View v) {
        if (v == backImage) {
            finish();
        } else if (v == bindButton) {
            // updateBindButton sets this tag to 0 when no domain name is bound, which means bind,
            // and to 1 when one is bound, which means unbind. Any other value does nothing.
            int status = (int) bindButton.getTag();
            if (status == 0) {
                chooseDomainName();
            } else if (status == 1) {
                if (details == null)
                    return;
                // A bound id of zero or less means there is nothing to unbind, so the click
                // returns without a message.
                long bind_domain_id = details.getBind_domain_id();
                if (bind_domain_id <= 0)
                    return;
                confirmUnbindDomain(details.getBind_domain_id());
            }
        } else if (v == copyImage) {
            // Copies whatever numberText currently shows: the hash, or the bound domain name once
            // one is set.
            AppUtils.copyToClipboard(this, numberText.getText().toString());
        } else if (v == projectChange) {
            // Flips the tag, the arrow icon and the section visibility together, so two clicks
            // return to the starting state.
            if ((int) projectChange.getTag() == 0) {
                projectChange.setTag(1);
                AppUtils.setDrawableCompat(projectChange, 2, R.mipmap.icon_change_up);
                subscribedLayout.setVisibility(View.VISIBLE);
            } else {
                projectChange.setTag(0);
                AppUtils.setDrawableCompat(projectChange, 2, R.mipmap.icon_change_down);
                subscribedLayout.setVisibility(View.GONE);
            }
        } else if (v == rechargeButton) {
            Intent intent = new Intent(this, AiRechargeDialogActivity.class);
            intent.putExtra("yuanUserId", yuanUserId);
            // The 1449 result is handled in onActivityResult, where RESULT_OK triggers a delayed
            // reload.
            startActivityForResult(intent, 1449);
        } else if (v == previewImage) {
            if (details == null)
                return;
            // Builds a chat bean from the loaded details so the chat screen can preview the
            // persona with its name, avatar, questions and background.
            AiSubscriptionBean subscriptionBean = new AiSubscriptionBean();
            subscriptionBean.setSendName(AppUtils.getDisplayName());
            subscriptionBean.setYuan_user_id(yuanUserId);
            subscriptionBean.setName(details.getNick_name());
            subscriptionBean.setAvatar(details.getIcon());
            subscriptionBean.setQuestion(details.getQuestion());
            subscriptionBean.setChat_background_img(details.getChat_background_img());
            subscriptionBean.setShowType(-1);
            Intent intent = new Intent(this, AiChatActivity.class);
            intent.putExtra("bean", subscriptionBean);
            startActivity(intent);
        } else if (v == editImage) {
            if (details == null)
                return;
            // showDetailsBody sets this tag: 1 allows editing, and 0 shows the no-edit toast.
            if ((int) editImage.getTag() == 1) {
                Intent intent = new Intent(this, AiEditActivity.class);
                intent.putExtra("yuanUserId", yuanUserId);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 1042);
            } else {
                ToastUtils.show(R.string.ai_no_edit);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Edit (1042) and recharge (1449) results reload both requests after 800 ms, but only on
        // RESULT_OK; a cancelled screen changes nothing.
        if ((requestCode == 1042 || requestCode == 1449) && resultCode == RESULT_OK) {
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    initData();
                }
            }, 800);
        } else if (requestCode == 1659 && resultCode == RESULT_OK && data != null) {
            // The returned collect_id is sent to requestDonate as the system book id. If the extra
            // is missing, 0 is sent.
            requestDonate(data.getLongExtra("collect_id", 0L));
        }
    }

    /**
     * Null payloads are dropped silently. Failures show the exception message, and the refresh
     * spinner is left for the statistics callback to stop.
     */
    private void requestDetails() {
        EasyHttp.post(this).api(new AiMyDetailsApi().setYuanUserId(yuanUserId))
                .request(new OnHttpListener<HttpData<AiMyDetailsBean>>() {

                    @Override
                    public void onSucceed(HttpData<AiMyDetailsBean> data) {
                        if (data == null || data.getData() == null)
                            return;
                        showDetails(data.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Puts the header, bind row and mode grid on screen, then either fills the body or asks for
     * profile info.
     */
    private void showDetails(AiMyDetailsBean bean) {
        // Must run first, because updateBindButton, the updateCateStatus arguments and
        // showEditInfoDialog read the field, not the parameter.
        this.details = bean;
        // An empty icon loads the bundled default drawable instead of a URL. The large corner
        // radius rounds the avatar fully.
        ImageLoader.with(this).load(AppUtils.isEmptyString(bean.getIcon()) ? Integer.valueOf(R.drawable.icon_default_avator) : bean.getIcon())
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_200)))).into(avatarImage);
        aiName.setText(bean.getNick_name());
        // Prefixes the id with '#', so an id of 1024 shows as "#1024".
        aiUid.setText(String.format("#%d", bean.getYuan_user_id()));

        computingPower.setText(String.format(getString(R.string.ai_node_power), details.getPower_token()));

        updateBindButton();

        constellation.setText(bean.getConstellation());
        birthday.setText(bean.getBirthday());
        updateCateStatus(
                details.isIs_dao_mode(),
                details.isIs_company_wx(),
                details.getCompany_wx_end_date(),
                details.getModel(),
                details.getEnd_date(),
                details.isIs_darwin(),
                details.getDarwin_end_date(),
                details.isIs_dafenqi(),
                details.getDafenqi_end_date(),
                details.isVision_preview());

        // Without a career the info section is hidden and showDetailsBody is skipped. The body
        // views therefore keep whatever they showed before, and the edit prompt opens.
        if (AppUtils.isEmptyString(bean.getCareer())) {
            yuanrenInfoText.setVisibility(View.GONE);
            yuanrenInfoLayout.setVisibility(View.GONE);
            showEditInfoDialog();
        } else {
            yuanrenInfoText.setVisibility(View.VISIBLE);
            yuanrenInfoLayout.setVisibility(View.VISIBLE);
            showDetailsBody(bean);
        }
    }

    private void showDetailsBody(AiMyDetailsBean bean) {
        aiName.setText(bean.getNick_name());

        nameText.setText(bean.getNick_name());
        career.setText(bean.getCareer());
        hobbies.setText(bean.getHobby());

        ImageLoader.with(getContext()).load(bean.getCover_img())
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_8))))
                .into(coverImage);

        ImageLoader.with(getContext()).load(bean.getChat_background_img())
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_8))))
                .into(dialogueBackgroundImage);

        introduction.setText(bean.getDescri());
        signature.setText(bean.getTitle());

        // Every tag chip is marked selected, so all of the persona's tags show in the selected
        // style.
        List<String> tagList = bean.getTags();
        if (!AppUtils.isEmptyList(tagList)) {
            tagLayout.setVisibility(View.VISIBLE);
            List<AiTagBean> list = new ArrayList<>();
            for (String str : tagList) {
                AiTagBean tagBean = new AiTagBean();
                tagBean.setName(str);
                tagBean.setSelect(true);
                list.add(tagBean);
            }
            tagAdapter.setData(list);
        } else {
            tagLayout.setVisibility(View.GONE);
        }
        // An empty or missing question list hides the whole guide block instead of showing an
        // empty flow.
        List<String> questionList = bean.getQuestion();
        if (AppUtils.isEmptyList(questionList)) {
            guideLayout.setVisibility(View.GONE);
        } else {
            guideLayout.setVisibility(View.VISIBLE);
            // Builds a fresh adapter on each refresh over the question strings, with
            // item_ai_details as layout type 0.
            FooterAdapter<String, ViewHolder> guideFlowAdapter = new FooterAdapter<>(questionList);
            guideFlowAdapter.setLayoutId(0, R.layout.item_ai_details);
            guideFlowAdapter.setListener(new FooterAdapter.OnItemBindListener<String>() {

                @Override
                public void onItemBind(int index, String str, ViewHolder holder) {
                    if (holder.getPosition() == 0) {
                        ShapeTextView textView = (ShapeTextView) holder.findViewById(R.id.stv_name);
                        textView.setText(str);
                        textView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // consumes the click without any action
                            }
                        });
                    }
                }
            });
            guideFlow.setAdapter(guideFlowAdapter);
        }

        // For a persona published to the market, both icons show, and approve_status 1 alone
        // blocks editing (tag 0). Every other status, 3 included, allows it (tag 1).
        if (bean.isIs_publish_market()) {
            int approve_status = bean.getApprove_status();
            previewImage.setVisibility(View.VISIBLE);
            editImage.setVisibility(View.VISIBLE);
            if (approve_status == 1) {
                editImage.setTag(0);
            } else if (approve_status == 3) {
                editImage.setTag(1);
            } else {
                editImage.setTag(1);
            }
        } else {
            // For a persona not on the market, a non-empty career shows the icons and allows
            // editing; otherwise both icons are hidden.
            if (!AppUtils.isEmptyString(bean.getCareer())) {
                previewImage.setVisibility(View.VISIBLE);
                editImage.setVisibility(View.VISIBLE);
                editImage.setTag(1);
            } else {
                previewImage.setVisibility(View.GONE);
                editImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On confirm, opens the editor with request code 1042, so a saved edit reloads the page. It
     * reads details at confirm time, and both callers run only once details is set.
     */
    private void showEditInfoDialog() {
        new ConfirmDialog.Builder(AiMyActivity.this)
                .setText(getString(R.string.common_tips), getString(R.string.ai_no_edit_info),
                        getString(R.string.common_cancel), getString(R.string.common_confirm))
                .setConfirmColor(getResources().getColor(R.color.color_36DEFF))
                .setConfirmListener(new ConfirmDialog.ConfirmListener() {

                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(AiMyActivity.this, AiEditActivity.class);
                        intent.putExtra("yuanUserId", yuanUserId);
                        intent.putExtra("yuanUserName", details.getNick_name());
                        intent.putExtra("yuanIcon", details.getIcon());
                        startActivityForResult(intent, 1042);
                    }
                }).show();
    }

    /**
     * Updates the on-chain row from details alone, so it can run again after a local change, as
     * requestUnbindDomain does.
     */
    private void updateBindButton() {
        String domainName = details.getBind_domain_name();
        // An empty hash shows the "generating" text and hides copy and bind, so bind or unbind
        // cannot be clicked until a hash exists.
        if (AppUtils.isEmptyString(details.getHash())) {
            numberText.setText(R.string.my_treasure_generating);
            copyImage.setVisibility(View.GONE);
            bindButton.setVisibility(View.GONE);
        } else {
            bindButton.setVisibility(View.VISIBLE);
            copyImage.setVisibility(View.VISIBLE);
            // With a hash of "abc" and no domain, the row shows "abc" with a bind button (tag 0).
            // Once a domain is bound, it shows the domain name with an unbind button (tag 1).
            if (AppUtils.isEmptyString(domainName)) {
                numberText.setText(details.getHash());
                bindButton.setText(getString(R.string.mint_bind_domainname));
                bindButton.setTag(0);
            } else {
                bindButton.setText(getString(R.string.mint_unbind));
                numberText.setText(domainName);
                bindButton.setTag(1);
            }
        }
    }

    /**
     * Sets each mode's status from the persona's subscription flags and end dates, then fills the
     * grid. If no options come back from AppUtils, it fetches them from the server instead.
     */
    private void updateCateStatus(boolean isDaoMode,
                                  boolean companyWx,
                                  String companyWxEndDate,
                                  int model,
                                  String endDate,
                                  boolean darwin,
                                  String darwinEndDate,
                                  boolean dafenqi,
                                  String dafenqiEndDate,
                                  boolean visionPreview) {
        // Takes the option list from AppUtils.getCateOptions(), filtered through
        // AppUtils.getCateList with the argument 11. An empty result sends the work to
        // requestCateOptions with the same arguments.
        List<CateBean> optionsList = AppUtils.getCateList(
                AppUtils.getCateOptions(), 11);
        if (AppUtils.isEmptyList(optionsList)) {
            requestCateOptions(
                    isDaoMode,
                    companyWx,
                    companyWxEndDate,
                    model,
                    endDate,
                    darwin,
                    darwinEndDate,
                    dafenqi,
                    dafenqiEndDate,
                    visionPreview);
        } else {
            // One timestamp is shared by all items, so every end date is compared against the same
            // moment.
            long currentTime = System.currentTimeMillis();
            // Type 1 always gets 0 or 1 from isDaoMode. Types 2 to 5 change only when their flag
            // is set (model == 2 for type 2): they get 1 if the parsed end date is later than now
            // and 2 otherwise. For example, an end date one day ahead gives 1, and one a day past
            // gives 2. Type 6 becomes 1 only with visionPreview, and any other type keeps the
            // status it arrived with.
            for (CateBean bean : optionsList) {
                if (bean.getType() == 1) {
                    bean.setStatus(isDaoMode ? 1 : 0);
                } else if (bean.getType() == 2) {
                    if (model == 2) {
                        bean.setStatus(DateUtils2.parseTimeMillis(endDate) > currentTime ? 1 : 2);
                    }
                } else if (bean.getType() == 3) {
                    if (companyWx) {
                        bean.setStatus(DateUtils2.parseTimeMillis(companyWxEndDate) > currentTime ? 1 : 2);
                    }
                } else if (bean.getType() == 4) {
                    if (dafenqi) {
                        bean.setStatus(DateUtils2.parseTimeMillis(dafenqiEndDate) > currentTime ? 1 : 2);
                    }
                } else if (bean.getType() == 5) {
                    if (darwin) {
                        bean.setStatus(DateUtils2.parseTimeMillis(darwinEndDate) > currentTime ? 1 : 2);
                    }
                } else if (bean.getType() == 6) {
                    if (visionPreview) {
                        bean.setStatus(1);
                    }
                }
            }
            // Clears the adapter before setting the new list.
            appAdapter.clearData();
            appAdapter.setData(optionsList);
        }
    }

    /**
     * Gives the same status rules as updateCateStatus to the server's yuan_mode list. A failed
     * request leaves the grid as it was and shows no message.
     */
    private void requestCateOptions(boolean isDaoMode,
                                    boolean companyWx,
                                    String companyWxEndDate,
                                    int model,
                                    String endDate,
                                    boolean darwin,
                                    String darwinEndDate,
                                    boolean dafenqi,
                                    String dafenqiEndDate,
                                    boolean visionPreview) {
        EasyHttp.post(this).api(new CateOptionApi())
                .request(new OnHttpListener<HttpData<CateIndexBean>>() {

                    @Override
                    public void onSucceed(HttpData<CateIndexBean> data) {
                        if (data == null || data.getData() == null)
                            return;
                        // The whole response is written as JSON to the "mmkv_other" store before
                        // yuan_mode is checked, so it is saved even when there are no modes to
                        // show.
                        MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
                        mmkv.encode("mmkv_other_cateoption_data",
                                GsonFactory.getSingletonGson().toJson(data.getData()));
                        // An empty mode list returns here, which leaves the grid unchanged.
                        if (AppUtils.isEmptyList(data.getData().getYuan_mode()))
                            return;
                        long currentTime = System.currentTimeMillis();
                        List<CateBean> optionsList = data.getData().getYuan_mode();
                        for (CateBean bean : optionsList) {
                            if (bean.getType() == 1) {
                                bean.setStatus(isDaoMode ? 1 : 0);
                            } else if (bean.getType() == 2) {
                                if (model == 2) {
                                    bean.setStatus(DateUtils2.parseTimeMillis(endDate) > currentTime ? 1 : 2);
                                }
                            } else if (bean.getType() == 3) {
                                if (companyWx) {
                                    bean.setStatus(DateUtils2.parseTimeMillis(companyWxEndDate) > currentTime ? 1 : 2);
                                }
                            } else if (bean.getType() == 4) {
                                if (dafenqi) {
                                    bean.setStatus(DateUtils2.parseTimeMillis(dafenqiEndDate) > currentTime ? 1 : 2);
                                }
                            } else if (bean.getType() == 5) {
                                if (darwin) {
                                    bean.setStatus(DateUtils2.parseTimeMillis(darwinEndDate) > currentTime ? 1 : 2);
                                }
                            } else if (bean.getType() == 6) {
                                if (visionPreview) {
                                    bean.setStatus(1);
                                }
                            }
                        }
                        appAdapter.clearData();
                        appAdapter.setData(optionsList);
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * finishRefresh runs first in both callbacks, so the spinner stops even when the payload is
     * null or the request fails.
     */
    private void requestStatistics() {
        EasyHttp.post(this).api(new AiStatisticsApi().setYuanUserId(yuanUserId))
                .request(new OnHttpListener<HttpData<AiStatisticsBean>>() {

                    @Override
                    public void onSucceed(HttpData<AiStatisticsBean> data) {
                        refreshLayout.finishRefresh();
                        if (data == null || data.getData() == null)
                            return;
                        showStatistics(data.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        refreshLayout.finishRefresh();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Each group is written only when present. A missing calculation, subscribe, summary, dao or
     * image block leaves those labels showing their previous text.
     */
    private void showStatistics(AiStatisticsBean bean) {
        if (bean.getCalculation() != null) {
            if (bean.getCalculation().getQiwei() != null) {
                qiweiDayCalculation.setText(bean.getCalculation().getQiwei().getDay());
                qiweiMonthCalculation.setText(bean.getCalculation().getQiwei().getMonth());
                qiweiTotalCalculation.setText(bean.getCalculation().getQiwei().getTotal());
            }
        }
        // The subscribe block holds three groups with the same day, month and total shape:
        // summary, dao and image. All three reuse sonBean.
        if (bean.getSubscribe() != null) {
            AiSubscribeStatisticsSonBean sonBean = bean.getSubscribe().getSummary();
            if (sonBean != null) {
                dayIncome.setText(sonBean.getDay());
                monthIncome.setText(sonBean.getMonth());
                totalIncome.setText(sonBean.getTotal());
            }
            sonBean = bean.getSubscribe().getDao();
            if (sonBean != null) {
                daoDayIncome.setText(sonBean.getDay());
                daoMonthIncome.setText(sonBean.getMonth());
                daoTotalIncome.setText(sonBean.getTotal());
            }
            sonBean = bean.getSubscribe().getImage();
            if (sonBean != null) {
                imgDayIncome.setText(sonBean.getDay());
                imgMonthIncome.setText(sonBean.getMonth());
                imgTotalIncome.setText(sonBean.getTotal());
            }
        }
    }

    /**
     * The first of two confirmations. Only confirming the second dialog sends the unbind request,
     * and the domain id is carried through both.
     */
    private void confirmUnbindDomain(long userDomainId) {
        new ConfirmDialog.Builder(AiMyActivity.this)
                .setText(getString(R.string.common_tips), getString(R.string.mint_unbind_tips),
                        getString(R.string.common_cancel), getString(R.string.common_confirm))
                .setConfirmColor(getResources().getColor(R.color.color_34DFFF))
                .setConfirmListener(new ConfirmDialog.ConfirmListener() {

                    @Override
                    public void onConfirm() {
                        confirmUnbindAgain(userDomainId);
                    }
                }).show();
    }

    /**
     * The second confirmation, with its own title and centred text. Cancelling it sends nothing.
     */
    private void confirmUnbindAgain(long userDomainId) {
        new ConfirmDialog.Builder(AiMyActivity.this)
                .setText(getString(R.string.mint_unbind_title_again), getString(R.string.mint_unbind_tips_again),
                        getString(R.string.common_cancel), getString(R.string.common_confirm))
                .setConfirmColor(getResources().getColor(R.color.color_34DFFF))
                .setContentCentered(true)
                .setConfirmListener(new ConfirmDialog.ConfirmListener() {

                    @Override
                    public void onConfirm() {
                        requestUnbindDomain(userDomainId);
                    }
                }).show();
    }

    /**
     * Shows a loading dialog and fetches the user's domains in a single page of up to 10000 items,
     * filtered by world flag and suffix, then offers them in a picker.
     */
    private void chooseDomainName() {
        showDialog();
        EasyHttp.post(this).api(new WorldDomainNameMyApi()
                        .setIsWorld(1).setPage(1).setLimit(10000)
                        .setSuffix(".0x"))
                .request(new OnHttpListener<HttpListData<WorldDomainNameMyBean>>() {

                    @Override
                    public void onSucceed(HttpListData<WorldDomainNameMyBean> data) {
                        hideDialog();
                        // Null data or an empty list shows the no-domain toast, and no picker
                        // opens.
                        if (data == null || data.getData() == null || AppUtils.isEmptyList(data.getData().getItems())) {
                            hideDialog();
                            ToastUtils.show(getString(R.string.ai_no_domain_name));
                            return;
                        }
                        // Marks the first domain selected so the picker opens with a default
                        // choice.
                        data.getData().getItems().get(0).setSelect(true);
                        new SelectDomainDialogs.SelectDomainDialog(AiMyActivity.this)
                                .setOnSelectListener(new SelectDomainDialogs.SelectDomainDialog.OnDomainSelectListener() {

                                    @Override
                                    public void onSelect(WorldDomainNameMyBean bean) {
                                        // The picked domain's id becomes the userDomainId that is
                                        // bound to this persona.
                                        requestBindChain(bean.getId());
                                    }
                                }).setItems(data.getData().getItems()).show();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Binds the chosen domain to the persona using the id stored in details, then reloads both
     * requests 800 ms after success. The loading dialog is hidden in both outcomes.
     */
    private void requestBindChain(long userDomainId) {
        showDialog();
        EasyHttp.post(this).api(new AiBindChainApi().setUserDomainId(userDomainId).setYuanUserId(details.getYuan_user_id()))
                .request(new OnHttpListener<HttpData<Void>>() {

                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        hideDialog();
                        ToastUtils.show(getString(R.string.mint_bind_domainname_success));
                        postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                initData();
                            }
                        }, 800);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * On success this skips a reload and edits details in place: the bound id becomes 0 and the
     * name empty. updateBindButton then shows the hash again with a bind button (tag 0).
     */
    private void requestUnbindDomain(long userDomainId) {
        showDialog();
        EasyHttp.post(this).api(new MintUnBindDomainApi()
                        .setUserDomainId(userDomainId))
                .request(new OnHttpListener<HttpData<Void>>() {

                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        hideDialog();
                        ToastUtils.show(getString(R.string.mint_unbind_success));
                        if (details != null) {
                            details.setBind_domain_id(0);
                            details.setBind_domain_name("");
                            updateBindButton();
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
     * Sends the collect_id from the 1659 result as the system book id for this persona. On success
     * it shows a toast and reloads after 800 ms; on failure it shows the error.
     */
    private void requestDonate(long systemBookId) {
        showDialog();
        EasyHttp.post(this).api(new AiDonateApi()
                        .setYuanUserId(this.yuanUserId).setSystemBookId(systemBookId))
                .request(new OnHttpListener<HttpData<String>>() {

                    @Override
                    public void onSucceed(HttpData<String> data) {
                        hideDialog();
                        ToastUtils.show("捐助材料成功");
                        postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                initData();
                            }
                        }, 800);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the bus subscription made in initView, so a type-20 event arriving after
        // destruction no longer schedules initData.
        RxBus.getDefault().unregister(this);
    }
}
