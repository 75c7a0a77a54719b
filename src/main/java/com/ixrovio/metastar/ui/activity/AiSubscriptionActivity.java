/*
 * Shows an AI bot's profile and its subscription price options, then creates a paid order for the
 * chosen duration. initView reads the launch mode from extras: type 1 or 2 carry IDs, and anything
 * else carries a serialized AiBotBean. It also builds the pay-method view and the three-column
 * price grid, and subscribes to RxBus. initData then either fetches the bot by ID or binds the
 * passed bean directly, and bindBot fills the header and price grid. The pay button sends the
 * selected option's name as the subscription day to createOrder, and a completed payment closes
 * the screen through finishWithResult.
 */
package com.ixrovio.metastar.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.AiBotDetailsApi;
import com.ixrovio.metastar.api.AiSubscriptionApi;
import com.ixrovio.metastar.bean.AiBotBean;
import com.ixrovio.metastar.bean.AiPriceBean;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.PayBean;
import com.ixrovio.metastar.bean.PayMethodBean;
import com.ixrovio.metastar.bean.WxPayBean;
import com.ixrovio.metastar.model.HttpData;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseAdapter;
import com.hjq.toast.ToastUtils;
import e.o.a.c_2;
import e.o.b.b_2;
import app.ui.common.ObjectCallback;
import app.adapter.RechargeAdapter;
import app.base.BaseActivity;
import app.image.ImageLoader;
import app.util.AppUtils;
import app.viewer.PayMethodView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AiSubscriptionActivity extends BaseActivity {

    private ImageView avatarView;
    private ImageView vipView;
    private TextView nameView;
    private TextView aiteView;
    private TextView peopleCountView;
    private RechargeAdapter adapter;
    /**
     * Target ids sent with every order regardless of mode; yuanUserId is read in modes 1 and 2,
     * channelsId and daoId only in mode 2, and otherwise they stay 0.
     */
    private long yuanUserId;
    private long channelsId;
    private long daoId;


    private ShapeLinearLayout remainingLayout;
    private TextView remainingDaysView;
    private TextView payView;
    /**
     * Pay type sent to the order API; starts at 2 and is replaced by the type of whatever
     * PayMethodBean the pay-method view reports.
     */
    private int payMethod = 2;
    /**
     * 1 为按用户 ID 加载，2 为按频道加载，其他为直接传入的 bean
     */
    private int type;
    /**
     * Index of the chosen price option, shared by the item click handler, bindBot (which
     * pre-selects it when building the list) and onClick (which reads its name as the day value);
     * starting at 0 makes the first option the default.
     */
    private int selectedIndex = 0;
    /**
     * Set only in the fallback mode; when non-null its yuan_user_id takes precedence over
     * yuanUserId in createOrder. In modes 1 and 2 it stays null, because loadBotDetails passes its
     * result to bindBot without storing it here.
     */
    private AiBotBean bot;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_subscription;
    }

    @Override
    public void initView() {
        // A missing type extra yields 0, which falls into the else branch, so such a launch
        // expects a "bean" extra.
        type = getInt("type", 0);
        if (type == 1) {
            yuanUserId = getLong("yuanUserId");
        } else if (type == 2) {
            yuanUserId = getLong("yuanUserId");
            channelsId = getLong("channelsId");
            daoId = getLong("daoId");
        } else {
            bot = (AiBotBean) getSerializable("bean");
        }

        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_rabot_name);
        aiteView = findViewById(R.id.tv_rabot_aite);
        vipView = findViewById(R.id.iv_vip);
        peopleCountView = findViewById(R.id.tv_people_count);
        RecyclerView recyclerView = findViewById(R.id.rv_charge);
        FrameLayout payMethodLayout = findViewById(R.id.fl_pay);


        PayMethodView payMethodView = new PayMethodView(this, 0);
        payMethodLayout.addView(payMethodView);
        payMethodView.setCallback(new ObjectCallback() {
            @Override
            public void onObject(Object object) {
                PayMethodBean payMethodBean = (PayMethodBean) object;
                // A null selection leaves the previous payMethod in place.
                if (payMethodBean == null) {
                    return;
                }
                payMethod = payMethodBean.getType();
            }
        });

        remainingLayout = findViewById(R.id.sll_remaining_number_days);
        remainingDaysView = findViewById(R.id.tv_remaining_number_days);
        payView = findViewById(R.id.tv_pay);

        adapter = new RechargeAdapter(this, 0);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                List<CateBean> data = adapter.getData();
                if (AppUtils.isEmptyList(data)) {
                    return;
                }
                // Every flag is cleared before the tapped one is set, so exactly one option is
                // marked; then all rows are redrawn.
                for (CateBean cateBean : data) {
                    cateBean.setSelect(false);
                }
                selectedIndex = position;
                adapter.getItem(position).setSelect(true);
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
        setOnClickListener(payView);
        // The subscription lasts until onDestroy unregisters this activity; a "buysuccess" string
        // posted on the bus closes the screen the same way as the payment callback.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<String>() {
            @Override
            public void onEvent(String o) {
                if ("buysuccess".equals(o)) {
                    finishWithResult();
                }
            }
        });
    }

    /**
     * Posts a BusBean of type 19 before setting RESULT_OK, so bus subscribers and the launching
     * screen both learn of the purchase; finish() runs last.
     */
    private void finishWithResult() {
        BusBean busBean = new BusBean();
        busBean.setType(19);
        RxBus.getDefault().post(busBean);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Hands the order URL to the c_2 helper bound to this activity; only the callback's b method
     * reacts, closing the screen through finishWithResult, while a and c are left empty.
     */
    public void payByAlipay(String url) {
        c_2 payPasswordHelper = c_2.a(this);
        payPasswordHelper.b(url, new c_2.a_2() {
            @Override
            public void a() {
            }

            @Override
            public void b() {
                finishWithResult();
            }

            @Override
            public void c(int requestCode, String msg) {
            }
        });
    }

    /**
     * Passes the WxPayBean fields in the order appid, partnerid, prepayid, noncestr, timestamp,
     * sign; this method registers no completion handler of its own, so within this class only the
     * "buysuccess" bus event closes the screen afterwards.
     */
    public void payByWechat(WxPayBean wxPayBean) {
        b_2 instance = b_2.a(this);
        instance.c(wxPayBean.getAppid(), wxPayBean.getPartnerid(), wxPayBean.getPrepayid(), wxPayBean.getNoncestr(), wxPayBean.getTimestamp(), wxPayBean.getSign());
    }

    /**
     * day is the selected option's name, which bindBot filled from AiPriceBean.getDay. The pay
     * button is disabled in onStart and re-enabled on both success and failure, blocking duplicate
     * orders while a request is in flight.
     */
    private void createOrder(String day) {
        showDialog();
        EasyHttp.post(this)
                .api(new AiSubscriptionApi()
                        .setSubscribeDay(day)
                        .setPayType(payMethod)
                        .setToYuanUserId(bot != null ? bot.getYuan_user_id() : yuanUserId)
                        .setChannelsId(channelsId)
                        .setDaoId(daoId))
                .request(new OnHttpListener<HttpData<PayBean>>() {

                    @Override
                    public void onSucceed(HttpData<PayBean> result) {
                        payView.setEnabled(true);
                        hideDialog();
                        if (result == null) {
                            return;
                        }
                        if (result.getData() == null) {
                            return;
                        }
                        // The reply's pay_type, not the local payMethod, picks the path: 2 needs a
                        // non-empty URL string, and 1 needs a non-null WxPayBean. Any other
                        // combination does nothing beyond hiding the dialog.
                        if (result.getData().getPay_type() == 2 && !AppUtils.isEmptyString(result.getData().getAlipayApp())) {
                            payByAlipay(result.getData().getAlipayApp());
                        } else if (result.getData().getPay_type() == 1 && result.getData().getWxApp() != null) {
                            payByWechat(result.getData().getWxApp());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        payView.setEnabled(true);
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onStart(Call call) {
                        payView.setEnabled(false);
                    }
                });
    }

    /**
     * Used in modes 1 and 2; sends yuanUserId and channelsId (still 0 in mode 1) and passes a
     * non-null result to bindBot. On failure it shows the exception message and leaves the views
     * unfilled.
     */
    private void loadBotDetails() {
        showDialog();
        EasyHttp.post(this)
                .api(new AiBotDetailsApi().setYuanUserId(yuanUserId).setChannelsId(channelsId))
                .request(new OnHttpListener<HttpData<AiBotBean>>() {

                    @Override
                    public void onSucceed(HttpData<AiBotBean> result) {
                        hideDialog();
                        if (result == null) {
                            return;
                        }
                        if (result.getData() == null) {
                            return;
                        }
                        bindBot(result.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Fills the header, then the price grid and renewal state. Mode 2 reads channel prices and
     * is_join_channel, every other mode reads price and is_sub, and the two branches otherwise
     * match.
     */
    private void bindBot(AiBotBean bot) {
        ImageLoader.with(getContext()).load(bot.getIcon())
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_100))))
                .into(avatarView);
        nameView.setText(bot.getNickname());
        // The handle label falls back in order: domain name, then hash, then "#" plus the yuan
        // user id; with no domain or hash and id 42 it shows "#42".
        String nodeText = bot.getDomain_name();
        if (AppUtils.isEmptyString(nodeText)) {
            nodeText = bot.getHash();
        }
        if (AppUtils.isEmptyString(nodeText)) {
            nodeText = String.format("#%s", bot.getYuan_user_id());
        }
        aiteView.setText(nodeText);
        peopleCountView.setText(bot.getAnswer_total());
        vipView.setVisibility(bot.isIs_official() ? View.VISIBLE : View.GONE);
        if (type == 2) {
            if (!AppUtils.isEmptyList(bot.getChannels_subscribe_price())) {
                List<CateBean> dataList = new ArrayList<>();
                for (AiPriceBean priceBean : bot.getChannels_subscribe_price()) {
                    CateBean cateBean = new CateBean();
                    cateBean.setName(priceBean.getDay());
                    cateBean.setValue(priceBean.getPrice());
                    dataList.add(cateBean);
                }
                // Pre-marks the option at selectedIndex (0 on first load), so the highlighted cell
                // matches what onClick will read.
                dataList.get(selectedIndex).setSelect(true);
                adapter.setData(dataList);
            }
            // The remaining-time row shows only for a joined channel with a non-empty end date,
            // and the title uses the renew wording whenever the channel is joined.
            if (!bot.isIs_join_channel()) {
                remainingLayout.setVisibility(View.GONE);
            } else {
                if (AppUtils.isEmptyString(bot.getEnd_date())) {
                    remainingLayout.setVisibility(View.GONE);
                } else {
                    remainingLayout.setVisibility(View.VISIBLE);
                    remainingDaysView.setText(bot.getEnd_date());
                }
            }
            if (getTitleBar() != null) {
                getTitleBar().setTitle(bot.isIs_join_channel() ? getString(R.string.ai_renew) : getString(R.string.ai_subscription2));
            }
        } else {
            if (!AppUtils.isEmptyList(bot.getPrice())) {
                List<CateBean> dataList = new ArrayList<>();
                for (AiPriceBean priceBean : bot.getPrice()) {
                    CateBean cateBean = new CateBean();
                    cateBean.setName(priceBean.getDay());
                    cateBean.setValue(priceBean.getPrice());
                    dataList.add(cateBean);
                }
                dataList.get(selectedIndex).setSelect(true);
                adapter.setData(dataList);
            }
            if (!bot.isIs_sub()) {
                remainingLayout.setVisibility(View.GONE);
            } else {
                if (AppUtils.isEmptyString(bot.getEnd_date())) {
                    remainingLayout.setVisibility(View.GONE);
                } else {
                    remainingLayout.setVisibility(View.VISIBLE);
                    remainingDaysView.setText(bot.getEnd_date());
                }
            }
            if (getTitleBar() != null) {
                getTitleBar().setTitle(bot.isIs_sub() ? getString(R.string.ai_renew) : getString(R.string.ai_subscription2));
            }
        }
    }

    @Override
    public void initData() {
        // Types 1 and 2 fetch the bot by id. Otherwise a null bean leaves the header unfilled and
        // the price grid without data.
        if (type == 1 || type == 2) {
            loadBotDetails();
        } else {
            if (bot != null) {
                bindBot(bot);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == payView) {
            // Ignores the click when no option exists at selectedIndex or its name is empty, so no
            // order is sent without a day value.
            if (adapter.getItem(selectedIndex) == null || AppUtils.isEmptyString(adapter.getItem(selectedIndex).getName())) {
                return;
            }

            createOrder(adapter.getItem(selectedIndex).getName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the RxBus subscription made in initView so later events no longer reach this
        // destroyed activity.
        RxBus.getDefault().unregister(this);
    }
}
