/*
 * Shows one AI persona's profile, earnings and computing statistics, mode cards and on-chain
 * domain binding, and lets the owner edit, preview, recharge and bind or unbind a domain. initView
 * wires the views, the two grid adapters, a scroll-driven avatar animation and an RxBus
 * subscription; initData then sends the details and statistics requests in parallel. Their
 * responses are routed through static helpers into showDetails and setStatistics. showDetails
 * stores the result in the shared details field, which the click handlers, the domain flows and
 * the edit prompt all read. Most actions (edit, recharge, bind, donate, bus refresh) end by
 * calling initData again after an 800 ms delay. Several view tags double as state flags: bindView
 * (0 unbound, 1 bound), editView (0 locked, 1 editable) and projectChangeView (0 collapsed, 1
 * expanded).
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.PostRequest;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.AiBindChainApi;
import com.ixrovio.metastar.api.AiBotDetailsApi;
import com.ixrovio.metastar.api.AiDonateApi;
import com.ixrovio.metastar.api.AiMyDetailsApi;
import com.ixrovio.metastar.api.AiStatisticsApi;
import com.ixrovio.metastar.api.CateOptionApi;
import com.ixrovio.metastar.api.MintUnBindDomainApi;
import com.ixrovio.metastar.api.WorldDomainNameMyApi;
import com.ixrovio.metastar.bean.AiBotBean;
import com.ixrovio.metastar.bean.AiMyDetailsBean;
import com.ixrovio.metastar.bean.AiStatisticsBean;
import com.ixrovio.metastar.bean.AiSubscribeStatisticsSonBean;
import com.ixrovio.metastar.bean.AiSubscriptionBean;
import com.ixrovio.metastar.bean.AiTagBean;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.CateIndexBean;
import com.ixrovio.metastar.bean.DaoMemberBean;
import com.ixrovio.metastar.bean.WorldDomainNameMyBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.ui.activity.AiChatActivity;
import com.ixrovio.metastar.ui.activity.AiEditActivity;
import com.ixrovio.metastar.ui.activity.AiModeDetailsActivity;
import com.ixrovio.metastar.ui.activity.AiModeOpenActivity;
import com.ixrovio.metastar.ui.activity.AiRechargeDialogActivity;
import com.ixrovio.metastar.ui.activity.MainActivity;
import com.ixrovio.metastar.views.flow.FlowView;

import app.base.BaseFragment;
import app.adapter.AiAppAdapter;
import app.adapter.ai.AiTagAdapter;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.ConfirmDialog.ConfirmListener;
import app.ui.world.dialog.SelectDomainDialogs;
import app.image.ImageLoader;
import app.list.adapter.FooterAdapter;
import app.list.adapter.ViewHolder;
import app.util.AppUtils;
import app.util.DateUtils2;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosted by MainActivity through BaseFragment. The public static helpers at the bottom forward to
 * private members, and the anonymous callbacks in this class call them with
 * AiDetailsFragment.this.
 */
public class AiDetailsFragment extends BaseFragment<MainActivity> {

    /**
     * The id goes into the arguments under "yuan_user_id". initView() reads it back by that exact key, so
     * the two must stay in step.
     */
    public static AiDetailsFragment newInstance(long yuanUserId) {
        AiDetailsFragment fragment = new AiDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("yuan_user_id", yuanUserId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Small avatar shown only at zero scroll. bigPicView gets the same image and takes its place
     * once the page scrolls.
     */
    private ImageView avatorView;
    private TextView aiNameView, uidView, birthView, constellationView;
    private TextView userNameView, careerView;
    private AiTagAdapter tagAdapter;
    private AiAppAdapter appAdapter;
    private FlowView dialogueGuideView;
    /**
     * Visibility of these three layouts is switched by showDetails and fillDetails depending on
     * whether the persona's career, tags and guide questions are present.
     */
    private ShapeRelativeLayout yuanrenInfoLayout, guideLayout, tagLayout;
    private LinearLayout subscribedLayout;
    private ImageView bigPicView, dialogueBackgroundView;
    private ImageView coverView, copyView, previewView, editView;
    private TextView introView, signatureView, numberView;
    private TextView yuanrenInfoView, computingPowerView, projectChangeView;
    private ShapeTextView abilitiesView, bindView, rechargeView;
    /**
     * These three groups and the qiwei group are filled by setStatistics from the separate
     * statistics response, not from details.
     */
    private TextView dayIncome, monthIncome, totalIncome;
    private TextView daoDayIncome, daoMonthIncome, daoTotalIncome;
    private TextView imgDayIncome, imgMonthIncome, imgTotalIncome;
    private TextView qiweiDayCalculation, qiweiMonthCalculation, qiweiTotalCalculation;
    private View bgView;

    /**
     * Persona id taken from the fragment arguments. Every request in this class and every launched
     * activity is sent this value, except bindDomain, which reads the id from details instead.
     */
    private long yuanUserId;
    /**
     * Null until the first successful details response. The bind, edit, preview and app-item click
     * paths return early while it is null. Each refresh replaces it, and unbindDomain edits it in
     * place.
     */
    private AiMyDetailsBean details;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ai;
    }

    @Override
    public void initView() {
        // Set before anything else because initData and every click handler send this id.
        yuanUserId = getLong("yuan_user_id");
        NestedScrollView nestedScrollView = findViewById(R.id.nsv_ai);
        avatorView = findViewById(R.id.iv_avator);
        aiNameView = findViewById(R.id.tv_ai_name);
        uidView = findViewById(R.id.tv_ai_uid);
        birthView = findViewById(R.id.tv_time_birth);
        constellationView = findViewById(R.id.tv_constellation);//星座

        userNameView = (TextView) findViewById(R.id.tv_name);//名
        careerView = (TextView) findViewById(R.id.tv_identity_occupation);//身份
        abilitiesView = (ShapeTextView) findViewById(R.id.stv_abilities_hobbies);

        coverView = findViewById(R.id.iv_cover_picture);//封面
        dialogueBackgroundView = findViewById(R.id.iv_dialogue_background);//对话背景

        introView = findViewById(R.id.tv_introduction);//介绍描述
        signatureView = findViewById(R.id.tv_signature);//签名
        RecyclerView tagRecycler = findViewById(R.id.rv_tag);//标签

        dialogueGuideView = findViewById(R.id.fv_dialogue_guide);//对话引导

        subscribedLayout = findViewById(R.id.ll_subscribed);//已订阅的
        tagLayout = findViewById(R.id.srl_tag);//标签
        guideLayout = findViewById(R.id.srl_guide);//对话引导

        bindView = findViewById(R.id.stv_bind);//绑定
        numberView = findViewById(R.id.tv_number);//哈希或域名
        copyView = findViewById(R.id.iv_copy);//复制图标

        bigPicView = findViewById(R.id.iv_pic_big);
        bgView = findViewById(R.id.bg_view);

        rechargeView = findViewById(R.id.stv_recharge);//充值
        dayIncome = findViewById(R.id.tv_day_income);//每日
        monthIncome = findViewById(R.id.tv_month_income);//本月
        totalIncome = findViewById(R.id.tv_total_income);//累计

        daoDayIncome = findViewById(R.id.tv_dao_day_income);
        daoMonthIncome = findViewById(R.id.tv_dao_month_income);
        daoTotalIncome = findViewById(R.id.tv_dao_total_income);

        imgDayIncome = findViewById(R.id.tv_img_day_income);
        imgMonthIncome = findViewById(R.id.tv_img_month_income);
        imgTotalIncome = findViewById(R.id.tv_img_total_income);

        qiweiDayCalculation = findViewById(R.id.tv_qiwei_day_calculation);
        qiweiMonthCalculation = findViewById(R.id.tv_qiwei_month_calculation);
        qiweiTotalCalculation = findViewById(R.id.tv_qiwei_total_calculation);

        yuanrenInfoView = findViewById(R.id.tv_yuanren_info);//更多元人信息
        yuanrenInfoLayout = findViewById(R.id.srl_yuanren_info);//更多元人布局
        projectChangeView = (TextView) findViewById(R.id.tv_project_change);//展开/收起已订阅
        // The tag must be an Integer because onClick casts it to int to decide whether to expand
        // or collapse the subscribed layout.
        projectChangeView.setTag(0);//0 收起 1展开

        computingPowerView = (TextView) findViewById(R.id.tv_computing_power);//算力
        previewView = findViewById(R.id.iv_prevview);//预览
        editView = findViewById(R.id.iv_edit);//编辑

        // Tags are laid out four per row.
        tagRecycler.setLayoutManager(new GridLayoutManager(getAttachActivity(), 4));
        tagRecycler.setAdapter(tagAdapter = new AiTagAdapter(getAttachActivity()));

        RecyclerView appRecycler = findViewById(R.id.rv_ai_app);
        // Mode cards are laid out two per row. Their list comes from applyCateStatus, or from
        // loadCateOption when no cached list exists.
        appRecycler.setLayoutManager(new GridLayoutManager(getAttachActivity(), 2));
        appAdapter = new AiAppAdapter(getAttachActivity());
        appAdapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                CateBean item = appAdapter.getItem(position);
                // A card does nothing until details has loaded.
                if (item == null || details == null) {
                    return;
                }
                // Without a career the persona counts as incomplete, so the user is sent to the
                // edit prompt instead of opening the mode.
                if (AppUtils.isEmptyString(details.getCareer())) {
                    showEditTip(AiDetailsFragment.this);
                    return;
                }
                Intent intent;
                // A status of 1 (active) or 2 (expired) from applyCateStatus both count as opened.
                // For example, a type 2 card with model 2 and a past end date has status 2 and
                // still opens AiModeDetailsActivity. Status 0 opens the activation screen instead.
                if (item.getStatus() != 0) {//这里判断是否开通过
                    intent = new Intent(getAttachActivity(), AiModeDetailsActivity.class);
                } else {
                    intent = new Intent(getAttachActivity(), AiModeOpenActivity.class);
                }
                intent.putExtra("yuanUserId", details.getYuan_user_id());
                intent.putExtra("cateBean", item);
                // isOpen is true only when the details model equals 2, the same condition under
                // which type 2 cards get a status.
                intent.putExtra("isOpen", details.getModel() == 2);
                startActivity(intent);
            }
        });
        appRecycler.setAdapter(appAdapter);

        // All taps on these views go to onClick below, which tells them apart by identity.
        setOnClickListener(avatorView, bindView, copyView, projectChangeView, rechargeView, bgView, previewView, editView);

        // View.setOnScrollChangeListener exists only from API 23. Below that, neither the picture
        // animation nor the scroll bus event happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // A type -1 BusBean carries the absolute scroll offset, so any RxBus
                    // subscriber for BusBean can follow this page's scroll.
                    BusBean busBean = new BusBean();
                    busBean.setType(-1);
                    busBean.setMsg(Math.abs(scrollY));
                    RxBus.getDefault().post(busBean);
                    // The picture is fully transformed after 540 px of scroll. For example,
                    // scrollY 270 gives alpha 0.5. The background receives this value before the
                    // clamp below, so it keeps fading in up to 540 px.
                    float alpha = Math.abs(scrollY) / 540f;
                    getBgView(AiDetailsFragment.this).setAlpha(alpha);
                    // From here on the geometry uses at most 0.5, so beyond 270 px of scroll the
                    // picture's position and size stop changing.
                    if (alpha > 0.5f) {
                        alpha = 0.5f;
                    }
                    // Starting edge length of the big picture, dp_80 converted to pixels.
                    int start = getResources().getDimensionPixelSize(com.hjq.base.R.dimen.dp_80);
                    // Horizontal position that centres the picture using its current width. The
                    // width shrinks as the size changes below, so endX shifts with it on each
                    // scroll event.
                    int endX = AppUtils.getScreenWidth(getContext()) / 2 - getBigPicView(AiDetailsFragment.this).getWidth() / 2;
                    int endY = getResources().getDimensionPixelSize(com.hjq.base.R.dimen.dp_48) + getBigPicView(AiDetailsFragment.this).getHeight() / 2;
                    // At exactly zero scroll only the avatar shows. Once scrolled, only the big
                    // picture shows.
                    if (alpha == 0) {
                        getAvatorView(AiDetailsFragment.this).setVisibility(View.VISIBLE);
                        getBigPicView(AiDetailsFragment.this).setVisibility(View.INVISIBLE);
                    } else {
                        getAvatorView(AiDetailsFragment.this).setVisibility(View.INVISIBLE);
                        getBigPicView(AiDetailsFragment.this).setVisibility(View.VISIBLE);
                    }
                    float x = (float) endX;
                    float y = (float) endY;
                    getBigPicView(AiDetailsFragment.this).setX(x);
                    // Top moves linearly from endY toward 0. For example, with endY 200 px and
                    // alpha 0.25, y is 150 px, and at the 0.5 clamp it stays at 100 px.
                    getBigPicView(AiDetailsFragment.this).setY(y * (1f - alpha));
                    ViewGroup.LayoutParams layoutParams = getBigPicView(AiDetailsFragment.this).getLayoutParams();
                    if (layoutParams != null) {
                        // Edge length shrinks as start * (1 - alpha). For example, with start 240
                        // px and alpha 0.25 the size is 180 px, and the clamp stops it at 120 px,
                        // half of dp_80.
                        int newSize = (int) ((float) start - alpha * (float) start);
                        layoutParams.width = layoutParams.height = newSize;
                        getBigPicView(AiDetailsFragment.this).setLayoutParams(layoutParams);
                    }
                }
            });
        }

        // Subscribed with this fragment as the key, matching the unregister call in onDestroy.
        // Only type 20 events whose message is this persona's id, expected as a Long, trigger a
        // refresh.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean busBean) {
                if (busBean == null) {
                    return;
                }
                if (busBean.getType() == 20) {
                    long id = (long) busBean.getMsg();
                    if (id == getYuanUserId(AiDetailsFragment.this)) {
                        // The same 800 ms delay used after every other action in this class.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // initData() refetches both details and statistics.
                                initData();
                            }
                        }, 800);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // The two requests are independent and run in parallel. Either one can fail alone and
        // shows its own toast, leaving the other's views updated.
        loadMyDetails();
        loadStatistics();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1042 is the code used to launch AiEditActivity, from the edit button and from the edit
        // prompt dialog. A successful edit refetches everything.
        if (requestCode == 1042 && resultCode == Activity.RESULT_OK) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    initData();
                }
            }, 800);
            return;
        }
        // 1449 comes back from the recharge screen started in onClick, so balances and statistics
        // are refetched.
        if (requestCode == 1449 && resultCode == Activity.RESULT_OK) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    initData();
                }
            }, 800);
            return;
        }
        // 1659 returns a collect_id extra that is forwarded to donate. If the extra is missing, 0
        // is sent.
        if (requestCode == 1659 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                long collect_id = data.getLongExtra("collect_id", 0L);
                donate(collect_id);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == bindView) {
            // Tag 0 is set by refreshBindDomain when no domain name is bound, so the domain picker
            // opens.
            if ((int) bindView.getTag() == 0) {
                selectDomainName();
            } else if ((int) bindView.getTag() == 1) {
                if (details == null) {
                    return;
                }
                if (details.getBind_domain_id() <= 0) {
                    return;
                }
                showUnbindDialog(details.getBind_domain_id());
            }
            return;
        }
        if (view == copyView) {
            // Copies whatever numberView currently shows: the bound domain name if there is one,
            // otherwise the hash.
            String address = numberView.getText().toString();
            AppUtils.copyToClipboard(getAttachActivity(), address);
            return;
        }
        if (view == projectChangeView) {
            // Flips the tag, the right-side arrow icon (position 2 in setDrawableCompat) and the
            // subscribed layout's visibility together, so all three stay in step.
            if ((int) projectChangeView.getTag() == 0) {
                projectChangeView.setTag(1);
                AppUtils.setDrawableCompat(projectChangeView, 2, R.mipmap.icon_change_up);
                subscribedLayout.setVisibility(View.VISIBLE);
            } else {
                projectChangeView.setTag(0);
                AppUtils.setDrawableCompat(projectChangeView, 2, R.mipmap.icon_change_down);
                subscribedLayout.setVisibility(View.GONE);
            }
            return;
        }
        if (view == rechargeView) {
            Intent intent = new Intent(getAttachActivity(), AiRechargeDialogActivity.class);
            intent.putExtra("yuanUserId", yuanUserId);
            // Started for a result so that onActivityResult can refetch after a recharge (code
            // 1449).
            startActivityForResult(intent, 1449);
            return;
        }
        if (view == previewView) {
            if (details == null) {
                ToastUtils.show(R.string.http_data_error);
                return;
            }
            // Preview first asks the server for chat-bot data and only then opens the chat.
            // loadBotDetails falls back to details when that fails, which is why details must be
            // loaded first.
            loadBotDetails();
            return;
        }
        if (view == editView) {
            if (details == null) {
                return;
            }
            // Tag 1 is set by fillDetails for every case except a published persona with
            // approve_status 1. That case gets tag 0 and shows the no-edit toast.
            if ((int) editView.getTag() == 1) {
                Intent intent = new Intent(getAttachActivity(), AiEditActivity.class);
                intent.putExtra("yuanUserId", yuanUserId);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 1042);
            } else {
                ToastUtils.show(R.string.ai_no_edit);
            }
        }
    }

    //AI列表统计
    private void loadStatistics() {
        // A null body or null data is ignored silently, leaving the previous statistics on screen.
        // Only a transport or server failure shows a toast.
        EasyHttp.post(this).api(new AiStatisticsApi().setYuanUserId(yuanUserId))
                .request(new OnHttpListener<HttpData<AiStatisticsBean>>() {
                    @Override
                    public void onSucceed(HttpData<AiStatisticsBean> data) {
                        if (data == null || data.getData() == null) {
                            return;
                        }
                        applyStatistics(AiDetailsFragment.this, data.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    //元人详情
    private void loadMyDetails() {
        // The details response goes to showDetails through applyDetails. A null body leaves
        // details untouched, so the click paths stay disabled if nothing was loaded before.
        PostRequest apiPostRequest = EasyHttp.post(this);
        apiPostRequest.api(new AiMyDetailsApi().setYuanUserId(yuanUserId)).request(new OnHttpListener<HttpData<AiMyDetailsBean>>() {
            @Override
            public void onSucceed(HttpData<AiMyDetailsBean> data) {
                if (data == null || data.getData() == null) {
                    return;
                }
                applyDetails(AiDetailsFragment.this, data.getData());
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * Each group is written only when its sub-object is present. A group missing from a later
     * response keeps the numbers from an earlier refresh. The day, month and total values go to
     * setText directly, so they are expected to be strings.
     */
    private void setStatistics(AiStatisticsBean result) {
        if (result.getPowerStatistics() != null && result.getPowerStatistics().getQiwei() != null) {
            qiweiDayCalculation.setText(result.getPowerStatistics().getQiwei().getDay());
            qiweiMonthCalculation.setText(result.getPowerStatistics().getQiwei().getMonth());
            qiweiTotalCalculation.setText(result.getPowerStatistics().getQiwei().getTotal());
        }

        if (result.getSubscribeStatistics() != null) {
            AiSubscribeStatisticsSonBean aiSubscribeStatisticsSonBean = result.getSubscribeStatistics().getCommon();
            if (aiSubscribeStatisticsSonBean != null) {
                dayIncome.setText(aiSubscribeStatisticsSonBean.getDay());
                monthIncome.setText(aiSubscribeStatisticsSonBean.getMonth());
                totalIncome.setText(aiSubscribeStatisticsSonBean.getTotal());
            }

            AiSubscribeStatisticsSonBean aiSubscribeStatisticsSonBean1 = result.getSubscribeStatistics().getDao();
            if (aiSubscribeStatisticsSonBean1 != null) {
                daoDayIncome.setText(aiSubscribeStatisticsSonBean1.getDay());
                daoMonthIncome.setText(aiSubscribeStatisticsSonBean1.getMonth());
                daoTotalIncome.setText(aiSubscribeStatisticsSonBean1.getTotal());
            }

            AiSubscribeStatisticsSonBean aiSubscribeStatisticsSonBean3 = result.getSubscribeStatistics().getImg();
            if (aiSubscribeStatisticsSonBean3 != null) {
                imgDayIncome.setText(aiSubscribeStatisticsSonBean3.getDay());
                imgMonthIncome.setText(aiSubscribeStatisticsSonBean3.getMonth());
                imgTotalIncome.setText(aiSubscribeStatisticsSonBean3.getTotal());
            }
        }

    }

    /**
     * The field is assigned before anything else because refreshBindDomain, applyCateStatus and
     * showEditTipDialog read details rather than the parameter.
     */
    private void showDetails(AiMyDetailsBean data) {

        details = data;

        // An empty icon falls back to the default drawable. The large dp_200 corner radius,
        // applied after the centre crop, rounds the image into a circle at its displayed size.
        ImageLoader.withFragment(this).load(AppUtils.isEmptyString(data.getIcon()) ? R.drawable.icon_default_avator : data.getIcon()).transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_200)))).into(avatorView);

        // The big picture gets the identical image so the scroll animation can swap between the
        // two views without a visible change.
        ImageLoader.withFragment(this).load(AppUtils.isEmptyString(data.getIcon()) ? R.drawable.icon_default_avator : data.getIcon()).transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_200)))).into(bigPicView);

        aiNameView.setText(data.getNick_name());
        // For example, id 1234 is shown as "#1234".
        uidView.setText(String.format("#%d", data.getYuan_user_id()));//编号
        computingPowerView.setText(String.format(getString(R.string.ai_node_power), details.getPower_token()));
        // Must run after details is assigned, since it reads hash and bind fields from the field.
        refreshBindDomain();

        constellationView.setText(data.getConstellation());
        birthView.setText(data.getBirthday());

        // Recomputes every mode card's status from the flags and end dates in this response. It
        // may also fetch the card list from the server first.
        applyCateStatus(details.isIs_dao_mode(), details.isIs_company_wx(), details.getCompany_wx_end_date(),
                details.getModel(), details.getEnd_date(),
                details.isIs_darwin(), details.getDarwin_end_date(),
                details.isIs_dafenqi(), details.getDafenqi_end_date(),
                details.isVision_preview());
        // An empty career hides the extra-info block, and fillDetails is skipped entirely.
        if (AppUtils.isEmptyString(data.getCareer())) {
            yuanrenInfoView.setVisibility(View.GONE);
            yuanrenInfoLayout.setVisibility(View.GONE);

            //已开通任一模式但未完善信息时提示编辑
            if (details.isIs_dao_mode() || details.isIs_company_wx() || details.getModel() == 2 || details.isIs_darwin()) {
                showEditTipDialog();
            }
        } else {
            yuanrenInfoView.setVisibility(View.VISIBLE);
            yuanrenInfoLayout.setVisibility(View.VISIBLE);

            // Only reached with a non-empty career. It repeats the name and fills the remaining
            // profile views.
            fillDetails(data);
        }

    }

    private void fillDetails(AiMyDetailsBean data) {
        aiNameView.setText(data.getNick_name());
        userNameView.setText(data.getNick_name());
        careerView.setText(data.getCareer());
        abilitiesView.setText(data.getHobby());

        // Cover and chat background are both centre-cropped with dp_8 corners. Null or empty URLs
        // are passed straight to the loader.
        ImageLoader.withContext(getAttachActivity())
                .load(data.getCover_img())
                .transform(new MultiTransformation<>(
                        new CenterCrop(),
                        new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_8))))
                .into(coverView);
        ImageLoader.withContext(getAttachActivity())
                .load(data.getChat_background_img())
                .transform(new MultiTransformation<>(
                        new CenterCrop(),
                        new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_8))))
                .into(dialogueBackgroundView);

        introView.setText(data.getDescri());
        signatureView.setText(data.getTitle());//个性签名

        //标签
        List<String> tags = data.getTags();
        // Each tag string becomes an AiTagBean marked as selected. An empty or null list hides the
        // tag block instead.
        if (!AppUtils.isEmptyList(tags)) {
            tagLayout.setVisibility(View.VISIBLE);

            List<AiTagBean> dataSet = new ArrayList<>();
            for (String str : tags) {
                AiTagBean aiTagBean = new AiTagBean();
                aiTagBean.setName(str);
                aiTagBean.setSelect(true);
                dataSet.add(aiTagBean);
            }
            tagAdapter.setData(dataSet);
        } else {
            tagLayout.setVisibility(View.GONE);
        }

        //对话引导
        List<String> guides = data.getQuestion();
        // An empty or null question list hides the dialogue-guide block.
        if (AppUtils.isEmptyList(guides)) {
            guideLayout.setVisibility(View.GONE);
        } else {
            guideLayout.setVisibility(View.VISIBLE);

            // A new adapter is built on every refresh and replaces the previous one on the
            // FlowView. All questions use item type 0 with the item_ai_details layout.
            FooterAdapter dialogueGuideAdapter = new FooterAdapter<String, ViewHolder>(guides);
            dialogueGuideAdapter.addItemType(0, R.layout.item_ai_details);

            dialogueGuideAdapter.setListener(new FooterAdapter.OnItemBindListener<String>() {

                @Override
                public void onItemBind(int position, String itemData, ViewHolder viewHolder) {
                    if (viewHolder.getPosition() == 0) {
                        ShapeTextView shapeTextView = (ShapeTextView) viewHolder.findTextView(R.id.stv_name);
                        shapeTextView.setText(itemData);
                        shapeTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                }
            });
            dialogueGuideView.setAdapter(dialogueGuideAdapter);
        }

        // A persona published to the market always shows preview and edit, but editing is locked
        // only while approve_status is 1. Status 3 and any other value, for example 2, leave it
        // editable.
        if (data.isIs_publish_market()) {
            int approve_status = data.getApprove_status();
            previewView.setVisibility(View.VISIBLE);
            editView.setVisibility(View.VISIBLE);

            if (approve_status == 1) {
                editView.setTag(0);//不可编辑
            } else if (approve_status == 3) {
                editView.setTag(1);//可编辑
            } else {
                editView.setTag(1);//可编辑
            }
        } else {
            // An unpublished persona shows preview and edit only when its career is filled in, and
            // is then always editable.
            if (!AppUtils.isEmptyString(data.getCareer())) {
                previewView.setVisibility(View.VISIBLE);
                editView.setVisibility(View.VISIBLE);
                editView.setTag(1);//可编辑
            } else {
                previewView.setVisibility(View.GONE);
                editView.setVisibility(View.GONE);
            }
        }
    }

    //申请捐赠
    private void donate(long collectId) {
        // A progress dialog covers the request, and it is hidden on both success and failure. On
        // success the whole page is refetched after 800 ms so totals reflect the donation.
        showDialog();
        PostRequest postRequest = EasyHttp.post(this);

        postRequest.api(new AiDonateApi()
                        .setYuanUserId(yuanUserId)
                        .setCollectId(collectId))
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

    /**
     * Bot data is preferred when the server returns it.
     */
    private void loadBotDetails() {
        showDialog();

        PostRequest postRequest = EasyHttp.post(this);

        postRequest.api(new AiBotDetailsApi().setYuanUserId(yuanUserId))
                .request(new OnHttpListener<HttpData<AiBotBean>>() {
                    @Override
                    public void onSucceed(HttpData<AiBotBean> data) {
                        hideDialog();
                        // If the body is empty, the fields are taken from details with all mode
                        // flags false and no command, so startChat then supplies its default
                        // command.
                        if (data == null || data.getData() == null) {
                            //使用元人详情的信息
                            startChat(getYuanUserId(AiDetailsFragment.this),
                                    getDetails(AiDetailsFragment.this).getNick_name(),
                                    getDetails(AiDetailsFragment.this).getIcon(),
                                    getDetails(AiDetailsFragment.this).getQuestion(),
                                    getDetails(AiDetailsFragment.this).getChat_background_img(),
                                    false, false, false, null);

                        } else {
                            //需要填充的信息
                            startChat(getYuanUserId(AiDetailsFragment.this),
                                    data.getData().getNickname(),
                                    data.getData().getIcon(),
                                    data.getData().getQuestion(),
                                    data.getData().getChat_background_img(),
                                    data.getData().isIs_dafenqi(),
                                    data.getData().isVision_preview(),
                                    data.getData().isIs_dao_mode(),
                                    data.getData().getCommand());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        //使用元人详情的信息
                        startChat(getYuanUserId(AiDetailsFragment.this),
                                getDetails(AiDetailsFragment.this).getNick_name(),
                                getDetails(AiDetailsFragment.this).getIcon(),
                                getDetails(AiDetailsFragment.this).getQuestion(),
                                getDetails(AiDetailsFragment.this).getChat_background_img(),
                                false, false, false, null);
                    }
                });
    }

    /**
     * Packs the persona into an AiSubscriptionBean with showType -1 and the current user's display
     * name as sender. AiChatActivity receives it as the "bean" extra, which requires the bean to
     * be Parcelable or Serializable.
     */
    private void startChat(long yuan_user_id, String nickname, String icon, List<String> question, String chat_background_img, boolean is_dafenqi, boolean vision_preview, boolean is_dao_mode, List<DaoMemberBean> command) {
        AiSubscriptionBean chatBean = new AiSubscriptionBean();

        chatBean.setSendName(AppUtils.getDisplayName());
        chatBean.setYuan_user_id(yuan_user_id);
        chatBean.setName(nickname);
        chatBean.setAvatar(icon);
        chatBean.setQuestion(question);
        chatBean.setChat_background_img(chat_background_img);
        chatBean.setIs_dafenqi(is_dafenqi);
        chatBean.setVision_preview(vision_preview);
        chatBean.setIs_dao_mode(is_dao_mode);
        chatBean.setShowType(-1);

        // A null or empty command list is replaced with a single default entry with id 1. A
        // non-empty list is passed through unchanged.
        if (AppUtils.isEmptyList(command)) {//没有指令时使用默认指令
            List<DaoMemberBean> members = new ArrayList<>();

            DaoMemberBean dao1 = new DaoMemberBean();
            dao1.setId(1L);
            dao1.setName("图");
            dao1.setRemark("根据文字描述创造出视觉内容");
            members.add(dao1);

            chatBean.setCommand(members);
        } else {
            chatBean.setCommand(command);
        }

        Intent intent = new Intent(getAttachActivity(), AiChatActivity.class);
        intent.putExtra("bean", chatBean);
        startActivity(intent);
    }

    //绑定域名
    private void selectDomainName() {
        // Requests the user's world domains with suffix ".0x" in one page of up to 10000 items, so
        // the picker shows every domain at once.
        showDialog();
        PostRequest postRequest = EasyHttp.post(this);
        postRequest.api(new WorldDomainNameMyApi().setIsWorld(1).setPage(1).setLimit(10000).setSuffix(".0x"))
                .request(new OnHttpListener<HttpListData<WorldDomainNameMyBean>>() {
                    @Override
                    public void onSucceed(HttpListData<WorldDomainNameMyBean> data) {
                        hideDialog();
                        if (data != null) {
                            if (data.getData() != null && !AppUtils.isEmptyList(data.getData().getItems())) {
                                // The first domain is preselected so the dialog always opens with
                                // a choice. Picking one passes its id to bindDomain.
                                data.getData().getItems().get(0).setSelect(true);
                                new SelectDomainDialogs.SelectDomainDialog(getAttachActivity())
                                        .setOnSelectListener(new SelectDomainDialogs.SelectDomainDialog.OnDomainSelectListener() {
                                            @Override
                                            public void onSelect(WorldDomainNameMyBean bean) {
                                                bindDomain(bean.getId());
                                            }
                                        })
                                        .setItems(data.getData().getItems())
                                        .show();
                            } else {
                                // Both the empty-list case and the null-body case end with the
                                // same no-domain toast.
                                hideDialog();
                                ToastUtils.show(getString(R.string.ai_no_domain_name));
                            }
                        } else {
                            hideDialog();
                            ToastUtils.show(getString(R.string.ai_no_domain_name));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    //绑定域名
    private void bindDomain(long userDomainId) {
        showDialog();

        PostRequest postRequest = EasyHttp.post(this);
        postRequest.api(new AiBindChainApi()
                        .setUserDomainId(userDomainId)
                        .setYuanUserId(details.getYuan_user_id()))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> date) {
                        hideDialog();
                        ToastUtils.show(getString(R.string.mint_bind_domainname_success));
                        // After a bind the whole page is refetched, so the domain name and bind
                        // tag come from the server, unlike unbind, which updates locally.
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

    //解绑域名
    private void showUnbindDialog(long userDomainId) {
        new ConfirmDialog(getAttachActivity())
                .setText(getString(R.string.common_tips),
                        getString(R.string.mint_unbind_tips),
                        getString(R.string.common_cancel),
                        getString(R.string.common_confirm))
                .setConfirmColor(getResources().getColor(R.color.color_34DFFF))
                .setConfirmListener(new ConfirmListener() {

                    @Override
                    public void onConfirm() {
                        showUnbindAgainDialog(userDomainId);
                    }
                })
                .show();
    }

    /**
     * Second confirmation in the unbind chain. Its confirm goes straight to unbindDomain with the
     * same domain id.
     */
    private void showUnbindAgainDialog(long userDomainId) {
        new ConfirmDialog(getAttachActivity())
                .setText(getString(R.string.mint_unbind_title_again),
                        getString(R.string.mint_unbind_tips_again),
                        getString(R.string.common_cancel),
                        getString(R.string.common_confirm))
                .setConfirmColor(getResources().getColor(R.color.color_34DFFF))
                .setContentCentered(true)
                .setConfirmListener(new ConfirmListener() {

                    @Override
                    public void onConfirm() {
                        unbindDomain(userDomainId);
                    }
                })
                .show();
    }

    /**
     * On success the local details is cleared (bind id 0, empty name) and the binding row is
     * redrawn without a refetch. With a hash present, this switches bindView back to tag 0 and
     * shows the hash.
     */
    private void unbindDomain(long userDomainId) {
        showDialog();

        PostRequest postRequest = EasyHttp.post(this);
        postRequest.api(new MintUnBindDomainApi()
                        .setUserDomainId(userDomainId))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> date) {
                        hideDialog();
                        ToastUtils.show(getString(R.string.mint_unbind_success));

                        if (getDetails(AiDetailsFragment.this) != null) {
                            getDetails(AiDetailsFragment.this).setBind_domain_id(0L);
                            getDetails(AiDetailsFragment.this).setBind_domain_name("");
                            refreshBindDomain();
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
     * Requires details to be non-null. An empty hash means the persona is still being generated,
     * so a placeholder is shown and the copy and bind controls are hidden.
     */
    private void refreshBindDomain() {
        String name = details.getBind_domain_name();
        //绑定域名
        if (AppUtils.isEmptyString(details.getHash())) {
            numberView.setText(R.string.my_treasure_generating);
            copyView.setVisibility(View.GONE);
            bindView.setVisibility(View.GONE);
        } else {

            bindView.setVisibility(View.VISIBLE);
            copyView.setVisibility(View.VISIBLE);

            // With a hash but no domain name, the hash is shown and bindView offers binding (tag
            // 0). A bound name replaces the hash and the button offers unbinding (tag 1).
            if (AppUtils.isEmptyString(name)) {
                numberView.setText(details.getHash());
                bindView.setText(getString(R.string.mint_bind_domainname));
                bindView.setTag(0);//没有绑定过
            } else {
                bindView.setText(getString(R.string.mint_unbind));
                numberView.setText(name);
                bindView.setTag(1);//绑定过
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the subscription made in initView, so bus events stop reaching this fragment
        // after it is destroyed.
        RxBus.getDefault().unregister(this);
    }

    /**
     * Static entry used by the mode-card click listener to open the edit prompt.
     */
    public static void showEditTip(AiDetailsFragment fragment) {
        fragment.showEditTipDialog();
    }

    /**
     * Reads details when confirmed. Both callers run only after details is set: showDetails
     * assigns it first, and the card listener checks it for null. The edit screen's result comes
     * back as 1042 and triggers a refresh.
     */
    private void showEditTipDialog() {
        new ConfirmDialog(getAttachActivity())
                .setText(getString(R.string.common_tips),
                        getString(R.string.ai_no_edit_info),
                        getString(R.string.common_cancel),
                        getString(R.string.common_confirm))
                .setConfirmColor(getResources().getColor(R.color.color_36DEFF))
                .setConfirmListener(new ConfirmListener() {

                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(getAttachActivity(), AiEditActivity.class);
                        intent.putExtra("yuanUserId", yuanUserId);
                        intent.putExtra("yuanUserName", details.getNick_name());
                        intent.putExtra("yuanIcon", details.getIcon());

                        startActivityForResult(intent, 1042);
                    }
                })
                .show();
    }


    /**
     * Card status codes are 0 (not opened), 1 (active) and 2 (expired). Type 1 follows the dao
     * flag directly. Types 2 to 5 get a status only when their flag is set, by comparing the
     * parsed end date with now, and otherwise keep their existing status. Type 6 becomes 1 when
     * vision preview is on.
     */
    private void applyCateStatus(boolean is_dao_mode, boolean is_company_wx, String company_wx_end_datetime, int model, String end_datetime, boolean is_darwin, String darwin_end_date, boolean is_dafenqi, String dafenqi_end_date, boolean visionPreview) {
        // Uses the locally stored option list filtered by 11. If it is empty, the same flags are
        // handed to loadCateOption, which fetches the list from the server and applies the same
        // rules.
        List<CateBean> list = AppUtils.getCateList(AppUtils.getCateOptions(), 11);
        if (AppUtils.isEmptyList(list)) {
            loadCateOption(is_dao_mode, is_company_wx, company_wx_end_datetime, model, end_datetime, is_darwin, darwin_end_date, is_dafenqi, dafenqi_end_date, visionPreview);

            return;
        }
        // Captured once so every card is compared against the same instant. For example, a type 3
        // card with company WeChat on and an end date one day ahead gets 1, and one with
        // yesterday's date gets 2.
        long time = System.currentTimeMillis();
        for (CateBean bean : list) {
            if (bean.getType() == 1) {
                bean.setStatus(is_dao_mode ? 1 : 0);
                continue;
            }

            if (bean.getType() == 2) {
                if (model == 2) {
                    bean.setStatus(DateUtils2.parseTimeMillis(end_datetime) > time ? 1 : 2);//1未到期 2已到期
                }
                continue;
            }

            if (bean.getType() == 3) {
                if (is_company_wx) {
                    bean.setStatus(DateUtils2.parseTimeMillis(company_wx_end_datetime) > time ? 1 : 2);//1未到期 2已到期
                }
                continue;
            }

            if (bean.getType() == 4) {
                if (is_dafenqi) {
                    bean.setStatus(DateUtils2.parseTimeMillis(dafenqi_end_date) > time ? 1 : 2);
                }
                continue;
            }

            if (bean.getType() == 5) {
                if (is_darwin) {
                    bean.setStatus(DateUtils2.parseTimeMillis(darwin_end_date) > time ? 1 : 2);
                }
                continue;
            }

            if (bean.getType() == 6) {
                if (visionPreview) {
                    bean.setStatus(1);
                }
            }
        }
        // Clearing before setting replaces the whole grid, so cards from an earlier refresh never
        // remain.
        appAdapter.clearData();
        appAdapter.setData(list);
    }

    /**
     * Server path used when no option list is stored. Its status rules match applyCateStatus, but
     * it shows the response's full list, with no filter by 11.
     */
    private void loadCateOption(boolean is_dao_mode, boolean is_company_wx, String company_wx_end_datetime, int model, String end_datetime, boolean is_darwin, String darwin_end_date, boolean is_dafenqi, String dafenqi_end_date, boolean is_visionPreview) {
        PostRequest postRequest = EasyHttp.post(this);
        postRequest.api(new CateOptionApi())
                .request(new OnHttpListener<HttpData<CateIndexBean>>() {
                    @Override
                    public void onSucceed(HttpData<CateIndexBean> data) {
                        if (data==null||data.getData()==null){
                            return;
                        }
                        // The response is stored as JSON in the "mmkv_other" store before the
                        // empty-list check, so even a response with no cards is persisted.
                        MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_cateoption_data", GsonFactory.getSingletonGson().toJson(data.getData()));

                        if (AppUtils.isEmptyList(data.getData().getList())) {
                            return;
                        }

                        long time = System.currentTimeMillis();
                        List<CateBean> list = data.getData().getList();
                        for (CateBean bean : list) {
                            if (bean.getType() == 1) {
                                bean.setStatus(is_dao_mode ? 1 : 0);
                                continue;
                            }

                            if (bean.getType() == 2) {
                                if (model == 2) {
                                    bean.setStatus(DateUtils2.parseTimeMillis(end_datetime) > time ? 1 : 2);//1未到期 2已到期
                                }
                                continue;
                            }

                            if (bean.getType() == 3) {
                                if (is_company_wx) {
                                    bean.setStatus(DateUtils2.parseTimeMillis(company_wx_end_datetime) > time ? 1 : 2);//1未到期 2已到期
                                }
                                continue;
                            }

                            if (bean.getType() == 4) {
                                if (is_dafenqi) {
                                    bean.setStatus(DateUtils2.parseTimeMillis(dafenqi_end_date) > time ? 1 : 2);
                                }
                                continue;
                            }

                            if (bean.getType() == 5) {
                                if (is_darwin) {
                                    bean.setStatus(DateUtils2.parseTimeMillis(darwin_end_date) > time ? 1 : 2);
                                }
                                continue;
                            }

                            if (bean.getType() == 6) {
                                if (is_visionPreview) {
                                    bean.setStatus(1);
                                }
                                continue;
                            }
                        }
                        appAdapter.clearData();
                        appAdapter.setData(list);
                    }

                    // Failures are silent here, so the mode grid simply stays as it was.
                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * These static helpers read fields at call time, so anonymous callbacks created earlier still
     * see the current details and views.
     */
    public static long getYuanUserId(AiDetailsFragment fragment) {
        return fragment.yuanUserId;
    }

    public static ImageView getAvatorView(AiDetailsFragment fragment) {
        return fragment.avatorView;
    }

    public static ImageView getBigPicView(AiDetailsFragment fragment) {
        return fragment.bigPicView;
    }

    public static View getBgView(AiDetailsFragment fragment) {
        return fragment.bgView;
    }

    /**
     * Returns null until the first successful details response.
     */
    public static AiMyDetailsBean getDetails(AiDetailsFragment fragment) {
        return fragment.details;
    }

    public static void applyStatistics(AiDetailsFragment fragment, AiStatisticsBean data) {
        fragment.setStatistics(data);
    }

    /**
     * Entry point used by loadMyDetails to apply a response. It assigns details as a side effect.
     */
    public static void applyDetails(AiDetailsFragment fragment, AiMyDetailsBean data) {
        fragment.showDetails(data);
    }

    public static void startChatWith(AiDetailsFragment fragment, long yuan_user_id, String nickname, String icon, List<String> question, String chat_background_img, boolean is_dafenqi, boolean vision_preview, boolean is_dao_mode, List<DaoMemberBean> command) {
        fragment.startChat(yuan_user_id, nickname, icon, question, chat_background_img, is_dafenqi, vision_preview, is_dao_mode, command);
    }

    public static AiAppAdapter getAppAdapter(AiDetailsFragment fragment) {
        return fragment.appAdapter;
    }

    /**
     * Opens the second unbind confirmation directly, skipping the first dialog.
     */
    public static void showUnbindAgainDialogFor(AiDetailsFragment fragment, long userDomainId) {
        fragment.showUnbindAgainDialog(userDomainId);
    }

    /**
     * Sends the unbind request at once, with no confirmation dialog.
     */
    public static void unbindDomainFor(AiDetailsFragment fragment, long userDomainId) {
        fragment.unbindDomain(userDomainId);
    }

    public static void refreshBindDomainFor(AiDetailsFragment fragment) {
        fragment.refreshBindDomain();
    }

    /**
     * Sends the bind request directly. It reads details, so it must not be called before details
     * has loaded.
     */
    public static void bindDomainFor(AiDetailsFragment fragment, long userDomainId) {
        fragment.bindDomain(userDomainId);
    }
}
