/*
 * Shows the user's three balances and is the starting point for withdrawing, recharging,
 * exchanging and viewing records. Balances are fetched from UserApi on every onResume and on
 * pull-to-refresh, and each successful fetch also caches the user as JSON in MMKV. Withdrawal
 * passes through a chain of checks: identity verification, then a blockchain key (which may
 * trigger a refetch), then applyWithdraw. applyWithdraw asks for the last withdrawal's status and
 * either opens the withdrawal form or converts the status into MetaStarLordActivity's 4–7 range to
 * show the result screen.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.ApplyforWithdrawalApi;
import com.ixrovio.metastar.api.UserApi;
import app.base.BaseActivity;
import com.ixrovio.metastar.bean.ApplyWithdrawalStatusBean;
import com.ixrovio.metastar.bean.ApproveResultBean;
import com.ixrovio.metastar.bean.UserBean;
import com.ixrovio.metastar.model.HttpData;
import app.ui.dialog.IllustrateDialogs;
import app.util.AppUtils;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;

//我的余额
public class MyBalanceActivity extends BaseActivity  {

    private SmartRefreshLayout refreshLayout; //刷新布局
    private TextView yuanliTextView;//原力
    private TextView withdrawRecordTextView;//原力记录
    private ShapeTextView withdrawButton;//原力提现
    private TextView yuanbiTextView;//原力币
    private TextView rechargeRecordTextView;//原力币记录
    private ShapeTextView rechargeButton;//充值
    private ImageView illustrateYlImageView, illustrateYbImageView;//说明
    private ShapeTextView exchangeButton;//兑换
    private ShapeTextView pointCouponsWithdrawButton;//点券提现
    private TextView pointCouponsTextView;//点券余额
    private TextView pointCouponsRecordTextView;//点券记录

    /**
     * When 1, initData opens the recharge dialog activity straight away; the default is 0.
     */
    private int type;

    /**
     * Holds the last successful UserApi result, so it is null until the first fetch succeeds; the
     * exchange button then falls back to AppUtils.getCurrentUser().
     */
    private UserBean userBean;
    @Override
    public int getLayoutId() {
        return R.layout.activity_mybalance;
    }

    @Override
    public void initView() {
        type = getInt("type",0);
        yuanliTextView = findViewById(R.id.tv_yuanli);
        refreshLayout = findViewById(R.id.srf_my_balance);
        withdrawButton = findViewById(R.id.stv_withdraw);
        withdrawRecordTextView = findViewById(R.id.tv_withdraw_record);
        yuanbiTextView = findViewById(R.id.tv_yuanbi);
        rechargeButton = findViewById(R.id.stv_recharge);
        rechargeRecordTextView = findViewById(R.id.tv_recharge_record);
        illustrateYlImageView =  findViewById(R.id.iv_illustrate_yl);
        illustrateYbImageView = findViewById(R.id.iv_illustrate_yb);
        exchangeButton = findViewById(R.id.stv_exchange);
        pointCouponsWithdrawButton = findViewById(R.id.stv_point_coupons_withdraw);
        pointCouponsTextView = findViewById(R.id.tv_point_coupons);
        pointCouponsRecordTextView = findViewById(R.id.tv_point_coupons_record);

        // The page only supports pull-to-refresh, which refetches balances without continuing into
        // a withdrawal.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                fetchUserInfo(false);
            }
        });

        setClickListeners(withdrawButton, withdrawRecordTextView, rechargeButton, rechargeRecordTextView, illustrateYlImageView,
                illustrateYbImageView,exchangeButton, pointCouponsWithdrawButton, pointCouponsRecordTextView);
    }

    @Override
    public void initData() {
        if (type == 1) {
            openActivity(RechargeDialogActivity.class);
            // Passing 0 for both animations opens the recharge dialog without a transition, the
            // same as the recharge button does.
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == withdrawButton) { //原力提现
            // Unverified users are sent to verification first. A missing blockchain key triggers a
            // refetch that retries the withdrawal, and only a present key goes straight to
            // applyWithdraw.
            if(AppUtils.isUnverified()){
                startActivity(new Intent(this,VerifiedActivity.class));
            }else if(AppUtils.isEmptyString(AppUtils.getUserAuthKey())){//检测区块链地址是否存在
                fetchUserInfo(true);
            }else{
                applyWithdraw();
            }
        } else if (v == withdrawRecordTextView) { // 原力记录
            Intent intent = new Intent(this, MyBalanceMetaRecordActivity.class);
            // MyBalanceMetaRecordActivity shows income fragments for any type other than 2, and
            // recharge fragments for type 2.
            intent.putExtra("type", 1);
            startActivity(intent);
        } else if (v == rechargeButton) { //原力币充值
            openActivity(RechargeDialogActivity.class);
            overridePendingTransition(0,0);
        } else if (v == rechargeRecordTextView) { // 记录
            Intent intent = new Intent(this, MyBalanceMetaRecordActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        } else if (v == illustrateYlImageView) { //原力说明
            new IllustrateDialogs.IllustrateDialog(this)
                    .setType(0).show();
        } else if (v == illustrateYbImageView) { //原力币说明
            new IllustrateDialogs.IllustrateDialog(this)
                    .setType(1).show();
        } else if (v == exchangeButton) { //兑换
            // Covers the exchange button being tapped before the first fetch has finished or after
            // a failed fetch.
            if(userBean == null) {
                userBean = AppUtils.getCurrentUser();
            }
            Intent intent = new Intent(this, MyBalanceExchangeActivity.class);
            intent.putExtra("account_meta_balance", userBean.getAccountMetaBalance());
            intent.putExtra("account_meta_balance_to_rmb", userBean.getAccountMetaBalanceToRmb());
            startActivity(intent);
        }else if(v == pointCouponsWithdrawButton){ // 点券提现
            openActivity(DaoStoreActivity.class);
        }else if(v == pointCouponsRecordTextView){ // 点券记录
            Intent intent = new Intent(this, RechargeRecordActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }

    /**
     * When the flag is true, a successful response is followed by another blockchain-key check
     * that either continues into applyWithdraw or shows a toast. Nothing is requested when the
     * user is not logged in.
     */
    private void fetchUserInfo(boolean applayForWithdrawal){
        if(AppUtils.isUserLoggedIn()){
            EasyHttp.post(this).api(new UserApi()).request(new OnHttpListener<HttpData<UserBean>>() {
                @Override
                public void onSucceed(HttpData<UserBean> getuserinfo) {
                    // Called in both callbacks so that a running pull-to-refresh indicator stops
                    // whether the request succeeds or fails.
                    refreshLayout.finishRefresh();
                    if(getuserinfo != null && getuserinfo.getData()!= null){
                        userBean = getuserinfo.getData();
                        MMKV mmkvUser = MMKV.mmkvWithID("mmkv_user");
                        // Stores the whole user as JSON under key mmkv_user_info in the mmkv_user
                        // instance, so the cached user follows the latest server data.
                        mmkvUser.encode("mmkv_user_info", GsonFactory.getSingletonGson().toJson(getuserinfo.getData()));
                        yuanliTextView.setText(getuserinfo.getData().getAccountMetaBalance());
                        yuanbiTextView.setText(getuserinfo.getData().getMetaRmbBalance());
                        pointCouponsTextView.setText(getuserinfo.getData().getDafenqiPoint());
                                }
                                // This check sits outside the data-null block, so a withdrawal
                                // attempt still gets its key check and toast even when the
                                // response carried no user.
                                if(applayForWithdrawal) {
                                    if (!AppUtils.isEmptyString(AppUtils.getUserAuthKey())) {
                                        applyWithdraw();
                                    } else {
                                        ToastUtils.show(getString(R.string.blockchain_address_no));
                                    }
                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                                refreshLayout.finishRefresh();
                            }
                        });
            }
        }
        /**
         * 检测是否有上一次申请记录
         */
        private void applyWithdraw(){
            showWaitDialog();
            // Type 0 asks for the status of the previous withdrawal application; the wait dialog
            // is dismissed in both callbacks.
            EasyHttp.post(this).api(
                    new ApplyforWithdrawalApi()
                            .setType(0)
            ).request(new OnHttpListener<HttpData<ApplyWithdrawalStatusBean>>() {
                @Override
                public void onSucceed(HttpData<ApplyWithdrawalStatusBean> bean) {
                    dismissWaitDialog();
                    if(bean != null && bean.getData() != null) {
                        /**
                         *  status 0待审核 1审核通过待打款 2可重新申请 3审核失败 4打款失败
                         *  2跳转申请界面，其余跳转审核结果界面
                         */
                        int status = bean.getData().getStatus();
                        // Only status 2 (allowed to reapply) goes straight to the withdrawal form,
                        // passing the status bean and fromType 0.
                        if (status == 2) {
                            //可重新申请 跳转申请界面
                            Intent intent = new Intent(MyBalanceActivity.this,
                                    ApplyforWithdrawalActivity.class);
                            intent.putExtra("withdrawalbean", bean.getData());
                            intent.putExtra("fromType", 0);
                            startActivity(intent);
                        } else {
                            ApproveResultBean approveResultBean = new ApproveResultBean();
                            // Converts the withdrawal status into MetaStarLordActivity's
                            // numbering: 0→4, 1→5, 3→6, 4→7. For example, a payment failure (4)
                            // shows as 7. Any other value is not set on the bean here.
                            if(status == 0){ //待审核
                                approveResultBean.setStatus(4);
                            }else if(status ==1){ //审核通过待打款
                                approveResultBean.setStatus(5);
                            }else if(status ==3){ //审核失败
                                approveResultBean.setStatus(6);
                            }else if(status == 4){ //打款失败
                                approveResultBean.setStatus(7);
                            }
                            // The server remarks become the failure reason that
                            // MetaStarLordActivity shows for statuses 6 and 7.
                            approveResultBean.setApprove_opinions(bean.getData().getRemarks());
                            Intent intent = new Intent(getContext(),
                                    MetaStarLordActivity.class);
                            intent.putExtra("bean", approveResultBean);
                            // Passed so that the retry button for statuses 6 and 7 can reopen the
                            // withdrawal form with this data.
                            intent.putExtra("withdrawalbean", bean.getData());
                            intent.putExtra("fromType", 0);
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void onFail(Exception e) {
                    dismissWaitDialog();
                    ToastUtils.show(e.getMessage());
                }
            });
        }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the balances each time the screen returns to the foreground, for example after
        // an exchange or a recharge.
        fetchUserInfo(false);
    }
}
