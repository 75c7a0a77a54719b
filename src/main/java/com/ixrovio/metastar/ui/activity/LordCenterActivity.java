/*
 * Shows a partner dashboard. getData posts LordCenterApi, keeps the result in lordBean, and fills
 * the income, balance, order and user counts plus an optional partner card. Pull-to-refresh and
 * RxBus events of type 5 reload the screen. onClick sends taps to record and material screens,
 * copies the shown hash or domain, or starts one of two request chains. One is the withdrawal
 * status check, which opens either the withdrawal form or a status screen. The other fetches owned
 * domains, shows a picker, binds the chosen domain, then reloads. lordBean stays null until the
 * first successful load, and several handlers read it.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.luck.picture.lib.widget.SquareRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.ApplyforWithdrawalApi;
import com.ixrovio.metastar.api.LordBindChainApi;
import com.ixrovio.metastar.api.LordCenterApi;
import com.ixrovio.metastar.api.WorldDomainNameMyApi;
import com.ixrovio.metastar.bean.ApplyWithdrawalStatusBean;
import com.ixrovio.metastar.bean.ApproveResultBean;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.IncomeRecordBean;
import com.ixrovio.metastar.bean.LordBean;
import com.ixrovio.metastar.bean.LordCenterBean;
import com.ixrovio.metastar.bean.PreviewBean;
import com.ixrovio.metastar.bean.WorldDomainNameMyBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;

import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.base.BaseActivity;
import app.image.ImageLoader;
import app.ui.world.dialog.SelectDomainDialog;
import app.util.AppUtils;
import app.util.DateUtils2;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * description：合伙人中心
 */
public class LordCenterActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private TextView titleText, partnerNameText, numberText, todayIncomeText, transactionOrderText;
    private TextView associatedUserText, consumerText, currentBalanceText;
    private SquareRelativeLayout productInfoLayout, promotionRecordLayout, promotionalMaterialsLayout;
    private SquareRelativeLayout incomeRecordLayout, applyWithdrawalLayout;
    /**
     * copyImage, bindButton and certImage are click targets registered in initView; bubbleImage
     * and typeImage are only set from the partner category in getData.
     */
    private ImageView copyImage, bubbleImage,typeImage,certImage;
    private ShapeRelativeLayout partnerLayout;
    private ShapeTextView bindButton,marginButton,levelValidButton;

    /**
     * Holds the latest successful LordCenterApi payload and is replaced on each successful load.
     * The titleText and certImage branches of onClick check it for null before use.
     */
    private LordBean lordBean;

    /**
     * Supplies the layout inflated by BaseActivity, so every findViewById in initView must match
     * an id in activity_lord_center.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_lord_center;
    }

    @Override
    public void initView() {
        // The views are looked up once here and reused by every later network callback.
        refreshLayout = findViewById(R.id.smf_lord);
        todayIncomeText = findViewById(R.id.tv_total_income_today);
        transactionOrderText = findViewById(R.id.tv_transaction_order);
        associatedUserText = findViewById(R.id.tv_associated_user);
        consumerText = findViewById(R.id.tv_consumer);
        currentBalanceText = findViewById(R.id.tv_current_balance);
        promotionRecordLayout = findViewById(R.id.srl_promotion_record);
        incomeRecordLayout = findViewById(R.id.srl_income_record);
        applyWithdrawalLayout = findViewById(R.id.srl_applyfor_withdrawal);
        promotionalMaterialsLayout = findViewById(R.id.srl_promotional_materials);
        productInfoLayout = findViewById(R.id.srl_product_information);

        titleText = findViewById(R.id.tv_title);
        partnerNameText = findViewById(R.id.tv_partner_name);
        numberText = findViewById(R.id.tv_number);
        copyImage = findViewById(R.id.iv_copy);
        bindButton = findViewById(R.id.stv_bind);
        bubbleImage = findViewById(R.id.iv_bubber);
        typeImage = findViewById(R.id.iv_type);
        marginButton = findViewById(R.id.stv_margin);
        partnerLayout = findViewById(R.id.srl_partner);
        levelValidButton = findViewById(R.id.stv_level_valid);
        certImage = findViewById(R.id.iv_cerimg);
        
        // The title shows the today-income label and is also clickable; onClick turns a tap into a
        // detail screen for today's figures.
        titleText.setText(getString(R.string.lord_center_total_income_today));
        promotionRecordLayout.setVisibility(View.VISIBLE);
        // Pulling down reruns getData, and both getData callbacks call finishRefresh so the
        // spinner stops on success and on failure.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
        // applyWithdrawalLayout is registered here, but its enabled state is toggled by getData's
        // success and failure callbacks.
        setOnClickListener(titleText, promotionRecordLayout, incomeRecordLayout, applyWithdrawalLayout, promotionalMaterialsLayout, productInfoLayout, copyImage,bindButton,certImage); // 设置点击监听

        // The subscription is keyed on this activity and reloads the dashboard only for non-null
        // events whose type is 5; other types are ignored.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean busBean) {
                if (busBean != null) {
                    if (busBean.getType() == 5) {
                        getData();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the subscription keyed on this activity stops bus events from calling getData
        // after the activity is destroyed.
        RxBus.getDefault().unregister(this);
    }

    /**
     * Asks the server for the withdrawal status with type 1, then opens a screen that depends on
     * the returned status. A progress dialog covers the request and is hidden in both callbacks.
     */
    private void applyForWithdrawal() {
        showDialog();
        EasyHttp.post(this).api(new ApplyforWithdrawalApi().setType(1)).request(new OnHttpListener<HttpData<ApplyWithdrawalStatusBean>>() {
            @Override
            public void onSucceed(HttpData<ApplyWithdrawalStatusBean> data) {
                hideDialog();
                if (data != null && data.getData() != null) {
                    int status = data.getData().getStatus();
                    // Status 2 opens the withdrawal form. Every other status goes to the status
                    // screen.
                    if (status == 2) {
                        Intent intent = new Intent(LordCenterActivity.this, ApplyforWithdrawalActivity.class);
                        intent.putExtra("withdrawalbean", data.getData());
                        intent.putExtra("fromType", 1);
                        // This reads lordBean.getLordsInfo(), so the path relies on an earlier
                        // successful getData.
                        intent.putExtra("lordcenterBean", lordBean.getLordsInfo());
                        startActivity(intent);
                    } else {
                        ApproveResultBean approveResulBean = new ApproveResultBean();
                        // Server statuses are remapped for the status screen: 0 becomes 4, 1
                        // becomes 5, 3 becomes 6 and 4 becomes 7. For example, a server status of
                        // 3 produces an ApproveResultBean with status 6. Any other value leaves
                        // the bean's status unset.
                        if (status == 0) {
                            approveResulBean.setStatus(4);
                        } else if (status == 1) {
                            approveResulBean.setStatus(5);
                        } else if (status == 3) {
                            approveResulBean.setStatus(6);
                        } else if (status == 4) {
                            approveResulBean.setStatus(7);
                        }
                        // The server's remarks are passed on as the approval opinion shown on the
                        // status screen.
                        approveResulBean.setApprove_opinions(data.getData().getRemarks());
                        Intent intent = new Intent(getContext(), MetaStarLordActivity.class);
                        intent.putExtra("bean", approveResulBean);
                        intent.putExtra("withdrawalbean", data.getData());
                        intent.putExtra("fromType", 1);
                        intent.putExtra("lordcenterBean", lordBean.getLordsInfo());
                        startActivity(intent);
                    }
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
     * Loads the dashboard summary. It is called from initial loading, refresh, bus events and
     * after a successful domain bind.
     */
    @Override
    public void getData() {
        EasyHttp.post(this).api(new LordCenterApi()).request(new OnHttpListener<HttpData<LordBean>>() {
            @Override
            public void onSucceed(HttpData<LordBean> data) {
                // The refresh is finished before the null checks, so a null body still stops the
                // spinner but leaves the old values on screen.
                refreshLayout.finishRefresh();
                if (data != null) {
                    if (data.getData() != null) {
                        lordBean = data.getData();
                        todayIncomeText.setText(data.getData().getToday_income());
                        // The balance is rounded to two decimals with mode 4,
                        // BigDecimal.ROUND_HALF_UP. For example, 12.345 shows as 12.35 and 7 shows
                        // as 7.00.
                        BigDecimal bigDecimal = new BigDecimal(data.getData().getAccount_balance()).setScale(2, 4);
                        currentBalanceText.setText(bigDecimal.toString());
                        transactionOrderText.setText(data.getData().getFinish_order());
                        associatedUserText.setText(data.getData().getRelate_user());
                        consumerText.setText(data.getData().getPay_user());
                        // Withdrawal is enabled only after a successful load and disabled again in
                        // onFail.
                        applyWithdrawalLayout.setEnabled(true);

                        LordCenterBean lordsInfo = data.getData().getLordsInfo();
                        // The partner card is shown only when partner info exists and its id is
                        // positive; otherwise it is hidden at the else branch below.
                        if (lordsInfo!=null&&lordsInfo.getId()>0){
                            partnerLayout.setVisibility(View.VISIBLE);

                            // The certificate thumbnail is hidden when no image URL is given. It
                            // is also the tap target for the full-screen preview.
                            if (AppUtils.isEmpty(lordsInfo.getCer_img())){
                                certImage.setVisibility(View.GONE);
                            }else {
                                certImage.setVisibility(View.VISIBLE);
                                ImageLoader.with(LordCenterActivity.this).load(lordsInfo.getCer_img()).into(certImage);
                            }

                            partnerNameText.setText(lordsInfo.getName());
                            String domainName = lordsInfo.getBind_domain_name();
                            // With no hash yet, a generating message replaces the number and
                            // copying is hidden. With a hash, a bound domain name is shown instead
                            // of the hash, and the bind button appears only while no domain is
                            // bound.
                            if (AppUtils.isEmpty(lordsInfo.getHash())){
                                numberText.setText(R.string.my_treasure_generating);
                                copyImage.setVisibility(View.GONE);
                            }else {
                                copyImage.setVisibility(View.VISIBLE);
                                if (AppUtils.isEmpty(domainName)){
                                    bindButton.setVisibility(View.VISIBLE);
                                    numberText.setText(lordsInfo.getHash());
                                }else {
                                    bindButton.setVisibility(View.GONE);
                                    numberText.setText(domainName);
                                }
                            }

                            // Categories 4, 3, 2 and 1 pick matching badge and type icons in
                            // descending order. Any other value leaves whatever images the views
                            // already had.
                            String cate = lordsInfo.getYuan_cate();
                            if ("4".equals(cate)){
                                bubbleImage.setImageResource(R.mipmap.huizhang01);
                                typeImage.setImageResource(R.mipmap.icon_partner_core);
                            }else if ("3".equals(cate)){
                                bubbleImage.setImageResource(R.mipmap.huizhang02);
                                typeImage.setImageResource(R.mipmap.icon_partner_gold);
                            }else if ("2".equals(cate)){
                                bubbleImage.setImageResource(R.mipmap.huizhang03);
                                typeImage.setImageResource(R.mipmap.icon_partner_silver);
                            }else if ("1".equals(cate)){
                                bubbleImage.setImageResource(R.mipmap.huizhang04);
                                typeImage.setImageResource(R.mipmap.icon_partner_normal);
                            }
                            // The deposit button is shown only when a margin value exists,
                            // formatted into the deposit string.
                            if (AppUtils.isEmpty(lordsInfo.getMargin())){
                                marginButton.setVisibility(View.GONE);
                            }else {
                                marginButton.setVisibility(View.VISIBLE);
                                marginButton.setText(String.format(getString(R.string.meta_security_deposit),lordsInfo.getMargin()));
                            }
                            if (AppUtils.isEmpty(lordsInfo.getService_end_time())){
                                levelValidButton.setVisibility(View.GONE);
                            }else {
                                levelValidButton.setVisibility(View.VISIBLE);
                                // The service end time is parsed and reformatted by DateUtils2
                                // before being placed into the valid-until string.
                                levelValidButton.setText(String.format(getString(R.string.meta_level_valid_until), DateUtils2.formatDate(DateUtils2.parseDate(lordsInfo.getService_end_time()))));
                            }
                        }else {
                            partnerLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                // On failure the withdrawal entry is disabled, so it cannot start while no
                // lordBean from this load exists.
                applyWithdrawalLayout.setEnabled(false);
                refreshLayout.finishRefresh();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * 绑定域名
     */
    private void bindDomainName(long userDomianid) {
        showDialog();
        // Sends the chosen user-domain id together with the partner id from lordBean's partner
        // info, which is non-null here because the bind button is only made visible inside the
        // partner-info branch of getData.
        EasyHttp.post(this).api(new LordBindChainApi().setUserDomainId(userDomianid).setId(lordBean.getLordsInfo().getId())).request(new OnHttpListener<HttpData<Void>>() {
            @Override
            public void onSucceed(HttpData<Void> data) {
                hideDialog();
                ToastUtils.show(getString(R.string.mint_bind_domainname_success));
                // After the success toast, the dashboard reloads 800 ms later, so the number text
                // switches from the hash to the new domain name.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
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
     * Fetches the user's domains and lets the user pick one to bind. The picker is skipped when
     * the list is empty.
     */
    private void chooseDomainName() {
        showDialog();
        // Page 1 with a limit of 10000 loads the whole list in one request, and isWorld is set to
        // 1.
        EasyHttp.post(LordCenterActivity.this).api(new WorldDomainNameMyApi().setIsWorld(1).setPage(1).setLimit(10000)).request(new OnHttpListener<HttpListData<WorldDomainNameMyBean>>() {
            @Override
            public void onSucceed(HttpListData<WorldDomainNameMyBean> data) {
                hideDialog();
                // A null body or an empty item list shows the no-domain message and returns
                // without opening the picker.
                if (data == null || data.getData() == null || AppUtils.isEmptyList(data.getData().getItems())) {
                    hideDialog();
                    ToastUtils.show(getString(R.string.mint_no_domain_name));
                    return;
                } else {
                    // The first domain is preselected, so the dialog opens with a default choice.
                    data.getData().getItems().get(0).setSelect(true);
                    new SelectDomainDialog.Builder(LordCenterActivity.this)
                            .setListener(new SelectDomainDialog.Builder.OnDomainSelectListener() {
                                @Override
                                public void onSelect(WorldDomainNameMyBean domainNameBean) {
                                    // The picked domain's id goes to bindDomainName, which runs
                                    // the bind request and the delayed reload.
                                    bindDomainName(domainNameBean.getId());
                                }
                            })
                            .setList(data.getData().getItems())
                            .show();
                }
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The title tap builds an IncomeRecordBean from today's balance, date and finished count
        // in lordBean, labelled as today, and opens the detail screen.
        if (view == titleText) {
            if (lordBean == null) {
                // Without a loaded lordBean there are no figures to pass, so a failure toast is
                // shown instead.
                ToastUtils.show("获取数据失败");
                return;
            }
            IncomeRecordBean incomeRecordBean = new IncomeRecordBean();
            incomeRecordBean.setTotal_money(lordBean.getToday_account_balance());
            incomeRecordBean.setDate(lordBean.getDate());
            incomeRecordBean.setText(lordBean.getToday_finish_num());
            incomeRecordBean.setDate_name(getString(R.string.lord_center_today));

            Intent intent = new Intent(this, IncomeRecordDetailsActivity.class);
            intent.putExtra("bean", incomeRecordBean);
            startActivity(intent);
        } else if (view == promotionRecordLayout) {
            // The record, withdrawal, materials and product entries either open their screen
            // directly or, for withdrawal, run the status check first.
            startActivity(PromoteRecordActivity.class);
        } else if (view == incomeRecordLayout) {
            startActivity(IncomeRecordActivity.class);
        } else if (view == applyWithdrawalLayout) {
            applyForWithdrawal();
        } else if (view == promotionalMaterialsLayout) {
            startActivity(PromotionalmaterialsActivity.class);
        } else if (view == productInfoLayout) {
            startActivity(ProductInformationActivity.class);
        } else if (view == copyImage) {
            // Copies whatever the number text currently shows: the domain name when one is bound,
            // otherwise the hash.
            AppUtils.copyText(this, numberText.getText().toString());
        } else if (view == bindButton) {
            chooseDomainName();
        } else if (view == certImage) {
            // Preview needs a loaded partner with a certificate URL; otherwise it shows the
            // failure toast.
            if (lordBean==null||lordBean.getLordsInfo()==null||AppUtils.isEmpty(lordBean.getLordsInfo().getCer_img())){
                ToastUtils.show("获取数据失败");
                return;
            }
            // Builds a one-item preview list of type 0 holding the certificate URL and opens it at
            // index 0.
            ArrayList<PreviewBean> previewBeans = new ArrayList<>();
            PreviewBean previewBean = new PreviewBean();
            previewBean.setType(0);
            previewBean.setUrl(lordBean.getLordsInfo().getCer_img());
            previewBeans.add(previewBean);
            ImagePreviewActivity.launch(LordCenterActivity.this,previewBeans,0);

        }
    }
}
