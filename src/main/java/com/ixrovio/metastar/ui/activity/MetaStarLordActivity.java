/*
 * Shows the state of a lord application or a withdrawal request, chosen by the status in the
 * ApproveResultBean passed as the "bean" extra. initView reads the extras and binds the views, and
 * initData then shows one of two panels. Status -1 shows the before panel and loads the retail
 * image. Statuses 0–2 and 4–7 show the after panel, which showStatus fills in and tags with the
 * status. onClick reads that tag back to decide whether the action button closes the screen, goes
 * to PartnerActivity or goes to ApplyforWithdrawalActivity, so showStatus must run before the
 * button is usable.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.ixrovio.metastar.R;
import app.base.BaseActivity;
import com.ixrovio.metastar.bean.ApplyWithdrawalStatusBean;
import com.ixrovio.metastar.bean.ApproveResultBean;
import com.ixrovio.metastar.bean.LordCenterBean;
import app.image.ImageLoader;
import app.util.AppUtils;

import com.hjq.toast.ToastUtils;

//申请流程这个是申请时的界面
public class MetaStarLordActivity extends BaseActivity  {

    /**
     * This panel and requestAfterLayout are the two panels; initData makes one visible and hides
     * the other for each status it handles.
     */
    private LinearLayout requestBeforeLayout;//申请前                申请或者结算界面
    private TextView requestTextView;//申请或者结算
    private LinearLayout requestAfterLayout;//申请后           申请结果界面
    private ImageView stateImageView;//申请结果界面图
    private TextView titleTextView;//标题
    private TextView tipsTextView;//审核中显示
    private TextView failTipsTextView;//审核失败原因提示语
    private TextView failReasonTextView;//审核失败原因 不是审核失败时隐藏
    private ImageView backImageView;//返回
    private TextView seeTextView;//请求状态按钮
    /**
     * Resized in loadRetailImage to the full screen width, with a height that keeps the bitmap's
     * aspect ratio.
     */
    private ImageView retailImageView;//原力零售价图片
    private ShapeLinearLayout failLayout;

    /**
     * Its status controls the title, the panel shown and the button action: -1 means no
     * application yet, 0–2 are application states, and 4–7 are withdrawal states mapped in by
     * MyBalanceActivity.
     */
    private ApproveResultBean approveResult;//审核bean
    /**
     * Only used when the failed-withdrawal button (status 6 or 7) is tapped, when it is forwarded
     * to ApplyforWithdrawalActivity; if it is null a toast is shown instead.
     */
    private ApplyWithdrawalStatusBean withdrawalStatus;

    /**
     * Forwarded unchanged to ApplyforWithdrawalActivity; when it is 1, lordCenterBean is read from
     * the extras as well.
     */
    private int fromType; //来源
    private LordCenterBean lordCenterBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_metastar_lord;
    }

    @Override
    public void initView() {
        // The "bean" extra must be present, because both this method and initData call getStatus
        // on approveResult without a null check.
        fromType = getInt("fromType");
        approveResult = (ApproveResultBean) getSerializable("bean");
        withdrawalStatus = (ApplyWithdrawalStatusBean) getSerializable("withdrawalbean");
        if (fromType == 1) {
            // For any other fromType, lordCenterBean stays null and is forwarded as null.
            lordCenterBean = (LordCenterBean) getSerializable("lordcenterBean");
        }
        requestBeforeLayout = findViewById(R.id.ll_request_before);
        requestTextView = findViewById(R.id.tv_request);

        requestAfterLayout = findViewById(R.id.ll_request_after);
        stateImageView = findViewById(R.id.iv_state);
        titleTextView = findViewById(R.id.tv_title);
        tipsTextView = findViewById(R.id.tv_tips);
        retailImageView = findViewById(R.id.iv_retail);
        failLayout = findViewById(R.id.sl_request_fail);
        failTipsTextView = findViewById(R.id.tv_requesst_fail_tips);
        failReasonTextView = findViewById(R.id.tv_request_fail);
        backImageView = findViewById(R.id.iv_back);
        seeTextView = findViewById(R.id.tv_see);

        // All three views share the onClick below, which tells them apart by reference.
        setClickListeners(requestTextView, seeTextView, backImageView);

        if (getTitleBar() != null) {
            // Statuses -1, 0, 1 and 2 get the lord-request title, and every higher status gets the
            // withdrawal title; for example, status 5 shows the withdrawal title.
            if (approveResult.getStatus() < 3) {
                getTitleBar().setTitle(getString(R.string.metastar_lord_request));
            } else {
                getTitleBar().setTitle(getString(R.string.lord_center_applyfor_withdrawal));
            }
        }
    }

    @Override
    public void initData() {
        // A status outside -1, 0–2 and 4–7, such as 3, matches neither branch, so neither panel's
        // visibility is changed here.
        if (approveResult.getStatus() == -1) { //未申请
            requestBeforeLayout.setVisibility(View.VISIBLE);
            requestAfterLayout.setVisibility(View.GONE);
            // The retail image only appears in the before panel, so it is loaded only for status
            // -1.
            loadRetailImage(approveResult.getYuan_retail_img());
        } else if (approveResult.getStatus() == 0 || approveResult.getStatus() == 1
                || approveResult.getStatus() == 2 || approveResult.getStatus() == 4
                || approveResult.getStatus() == 5
                || approveResult.getStatus() == 6
                || approveResult.getStatus()==7) {
            requestBeforeLayout.setVisibility(View.GONE);
            requestAfterLayout.setVisibility(View.VISIBLE);
            // showStatus also stores the status as the button tag that onClick depends on.
            showStatus(approveResult.getStatus());
        }
    }

    /**
     * 原力零售价图片
     */
    private void loadRetailImage(String url) {
        // Loads the image twice: first as a raw bitmap to learn its size and resize the view, then
        // into the view itself with placeholder and error drawables.
        ImageLoader.with(getContext())
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        int bitmapWidth = resource.getWidth();
                        int bitmapHeight = resource.getHeight();
                        int screenWidth = AppUtils.getScreenWidth(getContext());
                        // Multiplying before dividing keeps precision in integer math: a 750x1500
                        // bitmap on a 1080-pixel-wide screen gives 1500*1080/750 = 2160 pixels of
                        // height.
                        int layoutHeight = bitmapHeight * screenWidth / bitmapWidth;
                        //重新计算图片宽高填充
                        RelativeLayout.LayoutParams layoutParams =
                                (RelativeLayout.LayoutParams) retailImageView.getLayoutParams();
                        layoutParams.width = screenWidth;
                        layoutParams.height = layoutHeight;
                        // Decodes as RGB_565 at the original size, with the ALL disk cache
                        // strategy and without the crossfade animation.
                        RequestOptions options = new RequestOptions()
                                .diskCacheStrategy( DiskCacheStrategy.ALL)
                                .override( Integer.MIN_VALUE,  Integer.MIN_VALUE)
                                .format( DecodeFormat.PREFER_RGB_565)
                                .placeholder( R.drawable.image_loading_ic)
                                .error( R.drawable.image_error_ic)
                                .dontAnimate();
                        ImageLoader.with(getContext())
                                .applyDefaultRequestOptions(options)
                                .load(url)
                                .into(retailImageView);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v == requestTextView) { //申请原力星主或者结算
            openActivity(PartnerActivity.class);
        } else if (v == seeTextView) {
            // The tag is the status that showStatus stored, which is the same value as
            // approveResult's status.
            int status = (int) seeTextView.getTag();
            // These are the pending, auditing and approved states; the button only acknowledges
            // them and closes the screen.
            if (status == 0 || status == 1 || status == 4 || status == 5) {
                finish();
            } else if (status == 2) { //再次申请
                // A failed lord application (status 2) reopens the application form and closes
                // this result screen.
                openActivity(PartnerActivity.class);
                finish();
            }else if(status == 6||status == 7){
                if(withdrawalStatus != null){
                    Intent intent = new Intent(this , ApplyforWithdrawalActivity.class);
                    intent.putExtra("withdrawalbean",withdrawalStatus);
                    intent.putExtra("fromType",fromType);
                    intent.putExtra("lordcenterBean",lordCenterBean);
                    startActivity(intent);
                    finish();
                }else{
                    ToastUtils.show("获取数据失败，请退出重试");
                }
            }
        } else if (v == backImageView) {
            finish();
        }
    }

    /**
     * 显示状态  0待审核 1审核中 2审核失败 4结算申请中 5结算已审核待打款 6申请失败 7打款失败
     */
    private void showStatus(int status) {
        // The cases form three groups: in progress (0, 1, 4), failed (2, 6, 7) and approved
        // awaiting payment (5). Any other status leaves the after panel's views unchanged and sets
        // no tag.
        switch (status){
            case 0://待审核
            case 1:
            case 4://申请中
                // Status 1 and 4 both use the auditing title; only status 0 shows the
                // pending-review title.
                String stateString = "";
                if (status == 0) {
                    stateString = getString(R.string.metastar_lord_pending_review);
                } else if(status == 1){
                    stateString = getString(R.string.metastar_lord_auditing);
                }else {
                    stateString = getString(R.string.metastar_lord_auditing);
                }
                titleTextView.setText(stateString);
                stateImageView.setImageResource(R.mipmap.icon_shz);
                tipsTextView.setVisibility(View.VISIBLE);
                String tipsString = "";
                // Status 4 is the withdrawal case, so it gets the withdrawal tip instead of the
                // lord-audit tip.
                if (status != 4){
                    tipsString = getString(R.string.metastar_lord_auditing2);
                }else {
                    tipsString = getString(R.string.applyfor_withdrawal_applying);
                }
                tipsTextView.setText(tipsString);
                failLayout.setVisibility(View.GONE);
                seeTextView.setText(getString(R.string.give_away_know));
                seeTextView.setTag(status);
                break;
            case 2:
            case 6://审核失败 申请失败
            case 7://打款失败
                String          failStateString = "";
                // Each failure has its own title: 2 is a lord audit failure, 6 a withdrawal
                // application failure and 7 a payment failure.
                if(     status ==2) {
                    failStateString = getString(R.string.metastar_lord_audit_fail);
                }else if(status ==6){
                    failStateString = getString(R.string.applyfor_withdrawal_apply_fail);
                }else{
                    failStateString = getString(R.string.applyfor_withdrawal_make_payment_fail);
                }
                titleTextView.setText(failStateString);
                stateImageView.setImageResource(R.mipmap.icon_tishi);
                tipsTextView.setVisibility(View.GONE);
                // The reason box only appears when a non-empty opinion is present;
                // MyBalanceActivity fills it from the withdrawal remarks.
                if (AppUtils.isEmptyString(approveResult.getApprove_opinions())) {
                    failLayout.setVisibility(View.GONE);
                } else {
                    failLayout.setVisibility(View.VISIBLE);
                    failReasonTextView.setText(approveResult.getApprove_opinions());
                    // A payment failure (7) gets the payment-failure hint, and audit and
                    // application failures (2, 6) share the audit-reason hint.
                    failTipsTextView.setText(status == 7?
                            getString(R.string.applyfor_withdrawal_make_payment_fail_hint) :
                            getString(R.string.metastar_lord_audit_failreason));
                }
                // All three failure states offer a retry; onClick sends 2 to PartnerActivity and 6
                // or 7 to ApplyforWithdrawalActivity.
                seeTextView.setText(getString(R.string.metastar_lord_request_again));
                seeTextView.setTag(status);
                break;


            // Approved and awaiting payment: shows the success icon and a payment tip, and the
            // button only closes the screen.
            case 5://5 结算已审核待打款
                String stateString2 = getString(R.string.applyfor_withdrawal_examination_passed);
                titleTextView.setText(stateString2);
                stateImageView.setImageResource(R.mipmap.icon_ok);
                tipsTextView.setVisibility(View.VISIBLE);
                String tipsString2 =  getString(R.string.applyfor_withdrawal_make_payment);
                tipsTextView.setText(tipsString2);
                failLayout.setVisibility(View.GONE);
                seeTextView.setText(getString(R.string.give_away_know));
                seeTextView.setTag(5);
                break;
        }
    }
}
