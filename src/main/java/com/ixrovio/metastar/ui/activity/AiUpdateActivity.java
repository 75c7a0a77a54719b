/*
 * Shows a renewal or upgrade purchase screen for one user. It reads the user's id, avatar, name,
 * summary and a type (0, 1 or 2) from the extras, fills a three-column grid of price options from
 * the category-options request, and turns a pay-button tap into an order request for the selected
 * option. The type decides the title, which option list is shown, which option field is sent and
 * which order API is used. The pay method picked in PayMethodView is kept in payType and sent with
 * the order, and the server's reply decides whether an Alipay or WeChat payment starts or the
 * screen closes at once. The screen closes with RESULT_OK after a finished payment callback, a pay
 * type 5 or 6 reply, or a "buysuccess" event on RxBus.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.AiDarwinOpenApi;
import com.ixrovio.metastar.api.AiDavinciOpenApi;
import com.ixrovio.metastar.api.AiUpgradeApi;
import com.ixrovio.metastar.api.CateOptionApi;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.CateIndexBean;
import com.ixrovio.metastar.bean.PayBean;
import com.ixrovio.metastar.bean.PayMethodBean;
import com.ixrovio.metastar.bean.WxPayBean;
import com.ixrovio.metastar.model.HttpData;

import app.adapter.RechargeAdapter;
import app.image.ImageLoader;
import app.base.BaseActivity;
import app.ui.common.ObjectCallback;
import app.ui.dialog.CardPayDialog;
import app.util.AppUtils;
import app.viewer.PayMethodView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseAdapter;
import com.hjq.toast.ToastUtils;
import app.pay.alipay.PayPasswordHelper;
import app.pay.wechat.WxPayHelper;

import java.util.List;

import okhttp3.Call;

public class AiUpdateActivity extends BaseActivity {


    private ImageView avatarView;
    private TextView nameView;
    private TextView summaryView;
    private TextView payButton;

    private RechargeAdapter rechargeAdapter;

    private String avatarUrl;
    private String userName;
    private String summary;
    private long yuanUserId;
    /**
     * 0 means the ai_upgrade list and AiUpgradeApi, 1 the daerwen_open list and AiDarwinOpenApi,
     * and 2 the dafenqi_open list and AiDavinciOpenApi. Any other value shows no options and falls
     * through to AiUpgradeApi when ordering.
     */
    private int type;

    /**
     * Created on the first pay tap with pay type 6 and reused afterwards. onActivityResult only
     * pushes a returned code into it once it exists.
     */
    private CardPayDialog.Builder cardPayBuilder;
    /**
     * Starts at 2, so an order sent before any pick in PayMethodView goes out with pay type 2.
     * Each non-null selection overwrites it.
     */
    private int payType = 2;

    /**
     * Index into the adapter's data of the highlighted option. It stays 0 until the user taps, and
     * that is also the entry loadCateOptions marks as selected.
     */
    private int selectedIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_update;
    }

    @Override
    public void initView() {
        // Extras keys are read as they stand, including "summry"; type defaults to 0 when absent.
        yuanUserId = getLong("yuanUserId");
        avatarUrl = getString("avatar");
        userName = getString("name");
        summary = getString("summry");
        type = getInt("type", 0);
        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_rabot_name);
        summaryView = findViewById(R.id.tv_rabot_aite);
        RecyclerView s = findViewById(R.id.rv_charge);
        payButton = findViewById(R.id.tv_pay);
        FrameLayout fragment = findViewById(R.id.fl_pay);
        PayMethodView payMethodView = new PayMethodView(this, 2);
        fragment.addView(payMethodView);
        payMethodView.setOnSelectListener(new ObjectCallback(){
            @Override
            public void onObject(Object object) {
                PayMethodBean payMethodBean = (PayMethodBean) object;
                if (payMethodBean == null){
                    return;
                }
                payType = payMethodBean.getType();
            }
        });
        rechargeAdapter = new RechargeAdapter(this, 1);
        // Types 1 and 2 switch the adapter into price mode; type 0 keeps its default display.
        rechargeAdapter.setPriceMode(type == 1 || type == 2);
        s.setLayoutManager(new GridLayoutManager(this, 3));
        rechargeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                List<CateBean> data = rechargeAdapter.getData();
                if (AppUtils.isEmptyList(data)){
                    return;
                }
                for (CateBean bean:data){
                    bean.setSelect(false);
                }
                selectedIndex = position;
                rechargeAdapter.getItem(position).setSelect(true);
                rechargeAdapter.notifyDataSetChanged();
            }
        });

        s.setAdapter(rechargeAdapter);
        setOnClickListener(payButton);

        // A "buysuccess" string posted on the default RxBus closes this screen with RESULT_OK. The
        // subscription is keyed on this activity and removed in onDestroy.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                if ("buysuccess".equals(s)){
                    finishWithResult();
                }
            }
        });
    }

    @Override
    public void initData() {
        // An empty avatar URL falls back to the default drawable. The image is centre-cropped,
        // then given corners whose radius is the dp_200 dimension in pixels.
        ImageLoader.with(getContext())
                .load(AppUtils.isEmptyString(avatarUrl) ? R.drawable.icon_default_avator : avatarUrl)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_200))))
                .into(avatarView);
        // Without a name the numeric id is shown instead, so an id of 1024 displays as "1024".
        nameView.setText(AppUtils.isEmptyString(userName) ? String.valueOf(yuanUserId)  : userName);
        summaryView.setText(summary);
        // The title defaults to ai_renew; type 1 uses ydata_renew and type 2 uses
        // ydata_renew_davinci.
        if (getTitleBar() != null){
            String title = getString(R.string.ai_renew);
            if (type == 1){
                title = getString(R.string.ydata_renew);
            }else if (type == 2){
                title = getString(R.string.ydata_renew_davinci);
            }
            getTitleBar().setTitle(title);
        }
        loadCateOptions();
    }

    /**
     * Shows the loading dialog, then fetches all option lists in one request. Only the list
     * matching type goes into the adapter, and its entry at selectedIndex is flagged so one option
     * is highlighted from the start. A null body or an empty matching list leaves the grid empty.
     */
    private void loadCateOptions(){
        showDialog();
        EasyHttp.post(this)
                .api(new CateOptionApi())
                .request(new OnHttpListener<HttpData<CateIndexBean>>() {
                    @Override
                    public void onSucceed(HttpData<CateIndexBean> responsDataBean) {
                        hideDialog();
                        if (responsDataBean == null || responsDataBean.getData() == null){
                            return;
                        }
                        if (type == 0 && !AppUtils.isEmptyList(responsDataBean.getData().getAi_upgrade())){
                            rechargeAdapter.setData(responsDataBean.getData().getAi_upgrade());
                            responsDataBean.getData().getAi_upgrade().get(selectedIndex).setSelect(true);
                        }else if (type == 1 && !AppUtils.isEmptyList(responsDataBean.getData().getDaerwen_open())){
                            rechargeAdapter.setData(responsDataBean.getData().getDaerwen_open());
                            responsDataBean.getData().getDaerwen_open().get(selectedIndex).setSelect(true);
                        }else if (type == 2 && !AppUtils.isEmptyList(responsDataBean.getData().getDafenqi_open())){
                            rechargeAdapter.setData(responsDataBean.getData().getDafenqi_open());
                            responsDataBean.getData().getDafenqi_open().get(selectedIndex).setSelect(true);
                        }

                        }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * RESULT_OK is set before finishing so the caller's result handler sees success.
     */
    private void finishWithResult(){
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View view) {
        // Type 1 sends the option's value and the other types send its name; either one goes out
        // as the order's num.
        if (view == payButton){
            String cate = "";
            if (type == 1){
                cate = rechargeAdapter.getItem(selectedIndex).getValue();
            }else {
                cate = rechargeAdapter.getItem(selectedIndex).getName();
            }
            // A copy that is never reassigned, so the anonymous listener below can capture it.
            // cate is reassigned above and could not be captured.
            String payValue = cate;
            // pay type 6 asks for a code in a dialog before the order is created
            if (payType == 6){
                if (cardPayBuilder == null){
                    cardPayBuilder = new CardPayDialog.Builder(this)
                            .setListener(new ObjectCallback() {
                                @Override
                                public void onObject(Object object) {
                                    String code = (String) object;
                                    createPayOrder(payValue, code);
                                }
                            });
                }
                cardPayBuilder.show();
            }else {
                // Other pay types order straight away with an empty code.
                createPayOrder(cate, "");
            }
        }
    }

    /**
     * Builds one of three order requests from type, each carrying payType, the option as num, the
     * card code and yuanUserId; AiUpgradeApi also fixes model at 2. The pay button stays disabled
     * from request start until success or failure, so a second tap cannot send a duplicate order
     * while one is in flight.
     */
    private void createPayOrder(String cate, String code){
        showDialog();
        IRequestApi api;
        if (type == 1){
            api = new AiDarwinOpenApi()
                    .setPayType(payType)
                    .setNum(cate)
                    .setYcardCode(code)
                    .setYuanUserId(yuanUserId);
        }else if (type == 2){
            api = new AiDavinciOpenApi()
                    .setPayType(payType)
                    .setNum(cate)
                    .setYcardCode(code)
                    .setYuanUserId(yuanUserId);
        }else {
            api = new AiUpgradeApi()
                    .setModel(2)
                    .setNum(cate)
                    .setPayType(payType)
                    .setYuanUserId(yuanUserId)
                    .setYcardCode(code);
        }

        EasyHttp.post(this)
                .api(api)
                .request(new OnHttpListener<HttpData<PayBean>>() {
                    @Override
                    public void onSucceed(HttpData<PayBean> responsDataBean) {
                        payButton.setEnabled(true);
                        hideDialog();
                        if (responsDataBean == null || responsDataBean.getData() == null){
                            return;
                        }
                        // The reply's own pay_type chooses the next step. 2 with a non-empty
                        // alipayApp string starts Alipay, 1 with a wxApp object starts WeChat Pay,
                        // and 5 or 6 close the screen at once. Any other reply leaves the screen
                        // open.
                        if (responsDataBean.getData().getPay_type() == 2 && !AppUtils.isEmptyString(responsDataBean.getData().getAlipayApp())){
                            startAlipay(responsDataBean.getData().getAlipayApp());
                        }else if (responsDataBean.getData().getPay_type() == 1 && responsDataBean.getData().getWxApp() != null){
                            startWxPay(responsDataBean.getData().getWxApp());
                        }else if (responsDataBean.getData().getPay_type() == 5 || responsDataBean.getData().getPay_type() == 6){
                            finishWithResult();
                        }


                    }

                    @Override
                    public void onFail(Exception e) {
                        payButton.setEnabled(true);
                        hideDialog();
                        // The exception message becomes the toast text.
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onStart(Call call) {
                        payButton.setEnabled(false);
                    }
                });
    }

    /**
     * Passes the six fields of the server's WxPayBean to WxPayHelper in the order appid,
     * partnerid, prepayid, noncestr, timestamp, sign.
     */
    public void startWxPay(WxPayBean wxPayBean){
        WxPayHelper.a(this).c(
                wxPayBean.getAppid(),
                wxPayBean.getPartnerid(),
                wxPayBean.getPrepayid(),
                wxPayBean.getNoncestr(),
                wxPayBean.getTimestamp(),
                wxPayBean.getSign());
    }

    /**
     * Hands the server-built order string to PayPasswordHelper. Of the three listener callbacks
     * only b closes the screen with RESULT_OK; a and c are left empty.
     */
    public void startAlipay(String orderStr){
        PayPasswordHelper.a(this).b(orderStr, new PayPasswordHelper.PayPasswordListener() {
            @Override
            public void a() {

            }

            @Override
            public void b() {
                finishWithResult();
            }

            @Override
            public void c(int i, String s) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the RxBus subscription made in initView so its callback no longer reaches a
        // destroyed activity.
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A code returned under request code 1721 is written into the card dialog as its password.
        // It is ignored if that dialog has not been created yet.
        if (requestCode == 1721 && resultCode == RESULT_OK && data != null){
            String code = data.getStringExtra("code");
            if (cardPayBuilder != null){
                cardPayBuilder.setPassword(code);
            }
        }
    }
}
