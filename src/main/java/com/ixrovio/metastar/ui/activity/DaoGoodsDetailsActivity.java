/*
 * Shows one goods listing fetched by id and renders it either as a buyer view (price bar, buy-now,
 * contact seller) or, when the "type" extra is 1, as an owner view whose edit, delist and delete
 * buttons depend on the "goods_status" extra. initView reads the extras and binds the views, then
 * initData calls loadDetails; its success callback passes the bean to showGoodsDetails.
 * showGoodsDetails stores goodsBean and sets the view tags that onClick later reads to choose an
 * action. Pull-to-refresh runs loadDetails again. Buying goes through openOrderDetails, which
 * creates an order and opens OrderDetailsActivity; delisting and deleting go through submitOrder,
 * which finishes with RESULT_OK.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.core.content.ContextCompat;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoEvidenceOrderApi;
import com.ixrovio.metastar.api.DaoGoodOrderApi;
import com.ixrovio.metastar.api.DaoOrderDetailsApi;
import com.ixrovio.metastar.bean.DaoGoodsDetailsBean;
import com.ixrovio.metastar.bean.DaoPostBean;
import com.ixrovio.metastar.bean.OrderSaveBean;
import com.ixrovio.metastar.bean.ServerDetailsSonBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.views.AVLoadingIndicatorView;
import com.ixrovio.metastar.views.SquareImageView;
import com.ixrovio.metastar.views.SquareLottieView;
import com.ixrovio.metastar.views.SquareSurefaceView;
import com.ixrovio.metastar.views.polygon.PolygonImageView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.base.BaseActivity;
import app.image.ImageLoader;
import app.ui.dialog.ConfirmDialog;
import app.util.AppUtils;
import app.util.TimeUtils;

public class DaoGoodsDetailsActivity extends BaseActivity {
    private ImageView backIcon;
    /**
     * Screen mode from the "type" extra, 0 when absent; 1 selects the owner view. showGoodsDetails
     * declares a local named type, so there the field must be read as this.type.
     */
    private int type;
    /**
     * Kept as a string but parsed with Long.parseLong in submitOrder and in the contact-seller
     * branch, so those paths throw NumberFormatException if the extra is not numeric.
     */
    private String goodsId;
    /**
     * Assigned only in showGoodsDetails, so it stays null until the first successful load; the
     * contact-seller branch and openOrderDetails both dereference it.
     */
    private DaoGoodsDetailsBean goodsBean;
    /**
     * Read only when type is 1; showGoodsDetails handles 1, 2 and 4, and any other value leaves
     * the bottom bar as the layout inflates it.
     */
    private int goodsStatus;
    private SmartRefreshLayout refreshLayout;
    private FrameLayout imageContainer;
    private SquareSurefaceView surfaceView;
    private SquareLottieView detailsLottieView;
    private AVLoadingIndicatorView loadingView;
    private TextView nameText;
    private ImageView starSpeciesIcon;
    private ImageView workTypeIcon;
    private ImageView workNfIcon;
    private PolygonImageView platformImage;
    private TextView platformText;
    private ImageView collectorIcon;
    private TextView collectorText;
    private TextView expirationText;
    private TextView projectChangeText;
    private ImageView projectChangeIcon;
    private TextView remarkText;
    private View statusLayout;
    private RelativeLayout payLayout;
    private TextView priceText;
    private TextView buyNowText;
    private ImageView statusIcon;
    private TextView statusText;
    private ShapeButton retryButton;
    private ImageView virtualWorkIcon;
    private TextView collectionCodeText;
    private LinearLayout collectionCodeLayout;
    private LinearLayout startWithLayout;
    private ImageView startWithIcon;
    private TextView startWithText;
    private ShapeTextView contactSellerButton;
    private LinearLayout bottomLayout;
    private ShapeTextView primaryActionButton;
    private ShapeTextView secondaryActionButton;
    /**
     * Passed unchanged to the edit screen by the primary action button.
     */
    private DaoPostBean postBean;
    /**
     * Remembers the cover view added to imageContainer, so each refresh can remove the previous
     * cover before adding a new one instead of stacking them.
     */
    private SquareImageView coverImageView;



    @Override
    public void initData() {
        refreshLayout.resetNoMoreData();
        // Triggers the first load; later loads come only from pull-to-refresh.
        loadDetails();
    }

    @Override
    public void initView() {
        type = getInt("type",0);
        // The owner-only extras are read just in owner mode, so goodsStatus stays 0 and postBean
        // null in buyer mode.
        if (type ==1){
            goodsStatus = getIntExtra("goods_status");
            postBean = (DaoPostBean) getSerializableExtra("postBean");
        }
        goodsId=getStringExtra("goodsId");
        backIcon = (ImageView) findViewById(R.id.iv_back);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srf_order_details);
        imageContainer = (FrameLayout) findViewById(R.id.fl_image);
        surfaceView = (SquareSurefaceView) findViewById(R.id.surface);
        detailsLottieView = (SquareLottieView) findViewById(R.id.slv_details);
        loadingView = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        nameText = (TextView) findViewById(R.id.tv_name);
        starSpeciesIcon = (ImageView) findViewById(R.id.iv_star_species);
        workTypeIcon = (ImageView) findViewById(R.id.iv_work_type);
        workNfIcon = (ImageView) findViewById(R.id.iv_work_nf);
        platformImage = (PolygonImageView) findViewById(R.id.piv_platform);
        platformText = (TextView) findViewById(R.id.tv_platform);
        collectorIcon = (ImageView) findViewById(R.id.iv_collector);
        collectorText = (TextView) findViewById(R.id.tv_collector);
        expirationText = (TextView) findViewById(R.id.tv_expiration);
        projectChangeText = (TextView) findViewById(R.id.tv_project_change);
        projectChangeIcon = (ImageView) findViewById(R.id.iv_project_change);
        // Tag 0 means the remark is collapsed; onClick casts this tag to int and flips it between
        // 0 and 1, so it must be set before any click can arrive.
        projectChangeText.setTag(0);
        remarkText = (TextView) findViewById(R.id.tv_remark);
        statusLayout = findViewById(R.id.layout_status);
        payLayout = (RelativeLayout) findViewById(R.id.rl_pay);
        priceText = (TextView) findViewById(R.id.tv_price);
        buyNowText = (TextView) findViewById(R.id.tv_buynow);
        statusIcon = (ImageView) findViewById(R.id.iv_status_icon);
        statusText = (TextView) findViewById(R.id.iv_status_text);
        retryButton = (ShapeButton) findViewById(R.id.iv_status_retry);
        virtualWorkIcon = (ImageView) findViewById(R.id.iv_work_veirtual);
        collectionCodeText = (TextView) findViewById(R.id.tv_collection_code);
        collectionCodeLayout = (LinearLayout) findViewById(R.id.ll_collec_code);
        startWithLayout = (LinearLayout) findViewById(R.id.ll_start_with);
        startWithIcon = (ImageView) findViewById(R.id.iv_start_with);
        startWithText = (TextView) findViewById(R.id.tv_start_with);
        contactSellerButton = (ShapeTextView) findViewById(R.id.stv_contact_seller);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        primaryActionButton = (ShapeTextView) findViewById(R.id.stv_ctrl1);
        secondaryActionButton = (ShapeTextView) findViewById(R.id.stv_ctrl2);
        // One listener serves all six views; onClick tells them apart by reference comparison.
        setOnClickListener(backIcon,projectChangeText,buyNowText,contactSellerButton,primaryActionButton,secondaryActionButton);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadDetails();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_goods_details;
    }

    @Override
    public void onClick(View v) {
        if (v==backIcon){
            finish();
        }else if (v==projectChangeText){
            // Each tap swaps the tag, the arrow icon and the remark visibility together, so the
            // three always agree.
            if ((int)projectChangeText.getTag()==0){
                projectChangeText.setTag(1);
                projectChangeIcon.setImageResource(R.mipmap.icon_change_up);
                remarkText.setVisibility(View.VISIBLE);
            }else {
                projectChangeText.setTag(0);
                projectChangeIcon.setImageResource(R.mipmap.icon_change_down);
                remarkText.setVisibility(View.GONE);
            }
        }else if (v==buyNowText){
            // showGoodsDetails sets this tag to -1 once the end time has passed and to 0
            // otherwise; only 0 goes on to create an order.
            if ((int)buyNowText.getTag()==-1){
                ToastUtils.show("商品已过期，暂无法购买");
            }else {
                openOrderDetails();
            }
        }else if (v==contactSellerButton){
            // Builds the chat target from the seller's fields on goodsBean, tying the chat to this
            // listing through business type "2" and the goods id as business value.
            ServerDetailsSonBean bean = new ServerDetailsSonBean();
            bean.setName(goodsBean.getUser_name());
            bean.setChatId(String.valueOf(goodsBean.getUser_id()));
            bean.setIcon(goodsBean.getUser_avatar());
            bean.setBusiness_val(Long.parseLong(goodsId));
            bean.setBusiness_type("2");
            Intent intent = new Intent(getContext(), DaoChatActivity.class);
            intent.putExtra("detailsSonBean",bean);
            intent.putExtra("type",2);
            startActivity(intent);
        }else  if (v==primaryActionButton){
            int tag = (int) primaryActionButton.getTag();
            // Tags 0 and 1 are set by the status 1 and status 4 branches of showGoodsDetails; both
            // open the goods editor in mode 1 with the stored postBean.
            if (tag==0||tag==1){
                Intent intent = new Intent(this, DaoCreatGoodsActivity.class);
                intent.putExtra("type",1);
                intent.putExtra("postbean",postBean);//type 1  编辑商品
                startActivity(intent);
            }
        }else if (v==secondaryActionButton){
            int tag = (int) secondaryActionButton.getTag();
            // Tag 0 (status 1) confirms and then calls submitOrder(0); tag 1 (status 4) confirms
            // with the delete text and calls submitOrder(1). Nothing is sent unless the dialog is
            // confirmed.
            if (tag==0){
                new ConfirmDialog.Builder(this)
                        .setContent(getString(R.string.common_tips),"确定下架该订单？",getString(R.string.common_cancel),getString(R.string.common_confirm))
                        .setConfirmColor(ContextCompat.getColor(this,R.color.color_ff1313))
                        .setCancelable(true)
                        .setListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                submitOrder(0);
                            }
                        })
                        .show();
            }else if (tag==1){
                new ConfirmDialog.Builder(this).setContent(getString(R.string.common_tips),getString(R.string.dao_post_delete_order)
                ,getString(R.string.common_cancel),getString(R.string.common_confirm))
                        .setConfirmColor(ContextCompat.getColor(this,R.color.color_ff1313))
                        .setCancelable(true)
                        .setListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                submitOrder(1);
                            }
                        })
                        .show();

            }
        }
    }

    private void loadDetails(){
        // Called both on start and on pull-to-refresh; each callback calls finishRefresh so the
        // refresh spinner stops on every outcome.
        EasyHttp.post(this)
                .api(new DaoOrderDetailsApi().setGoodsId(goodsId))
                .request(new OnHttpListener<HttpData<DaoGoodsDetailsBean>>() {
                    @Override
                    public void onSucceed(HttpData<DaoGoodsDetailsBean> result) {
                            refreshLayout.finishRefresh();
                            // A response without data is treated as empty: the content and pay bar
                            // are hidden and the no-data status view is shown with no retry
                            // button.
                            if (result!=null&&result.getData()!=null){
                                refreshLayout.setVisibility(View.VISIBLE);
                                statusLayout.setVisibility(View.GONE);
                                showGoodsDetails(result.getData());
                            }else {
                                refreshLayout.setVisibility(View.GONE);
                                statusLayout.setVisibility(View.VISIBLE);
                                statusIcon.setImageResource(R.mipmap.icon_wu);
                                statusText.setText(getString(R.string.status_layout_no_data));
                                retryButton.setVisibility(View.GONE);
                                payLayout.setVisibility(View.GONE);
                            }
                    }

                    @Override
                    public void onFail(Exception e) {
                        refreshLayout.finishRefresh();
                        refreshLayout.setVisibility(View.GONE);
                        statusLayout.setVisibility(View.VISIBLE);
                        statusIcon.setImageResource(R.mipmap.icon_wu);
                        statusText.setText(getString(R.string.status_layout_no_data));
                        retryButton.setVisibility(View.GONE);
                        payLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 下架或删除商品
     * @param type 0 下架  1 删除
     */
    private void submitOrder(int type){
        showDialog();
        // Left null if type is neither 0 nor 1; the only callers pass 0 or 1.
        DaoGoodOrderApi api = null;
        if (type==0){
            // Delisting sends is_online 0 for this goods id, while deletion sends is_delete 1;
            // each request sets only one of the two flags.
            api = new DaoGoodOrderApi().setGoodsId(Long.parseLong(goodsId)).setIsOnline(0);
        }else if (type==1){
            api = new DaoGoodOrderApi().setGoodsId(Long.parseLong(goodsId)).setIsDelete(1);
        }
        EasyHttp.post(this)
                .api(api)
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        hideDialog();
                        // RESULT_OK tells the launching screen that the listing changed before
                        // this screen closes; on failure the screen stays open and the error
                        // message is toasted.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    private void showGoodsDetails(DaoGoodsDetailsBean bean){
        goodsBean = bean;
        // A refresh calls this again, so the old cover is removed first to keep a single image in
        // the container.
        if (coverImageView != null){
            imageContainer.removeView(coverImageView);
        }
        SquareImageView imageView = new SquareImageView(this);
        // The dp_10 dimension converted to pixels becomes the corner radius of the cropped cover.
        int i = (int) getResources().getDimension(R.dimen.dp_10);
        ImageLoader.with(this).load(bean.getCover_img()).transform(new MultiTransformation(new CenterCrop(),
                new RoundedCorners(i))).into(imageView);
        imageContainer.addView(imageView);
        coverImageView = imageView;
        nameText.setText(bean.getName());
        // Optional rows such as the collection code and the buyer row are shown only when their
        // string is non-empty, so stale rows from an earlier load are hidden again.
        if (AppUtils.isEmptyString(bean.getCollect_code())){
            collectionCodeLayout.setVisibility(View.GONE);
        }else {
            collectionCodeLayout.setVisibility(View.VISIBLE);
            collectionCodeText.setText(bean.getCollect_code());
        }
        if (AppUtils.isEmptyString(bean.getBuy_user_name())){
            startWithLayout.setVisibility(View.GONE);
        }else {
            startWithLayout.setVisibility(View.VISIBLE);
            startWithText.setText(bean.getBuy_user_name());
            ImageLoader.with(this).load(bean.getBuy_user_avatar()).transform(new MultiTransformation(new CenterCrop(),
                    new RoundedCorners((int)getResources().getDimension(R.dimen.dp_80)))).into(startWithIcon);
        }
        // Pattern 0 hides the work-type icon; any other value is handed to AppUtils.setLevelIcon1
        // to choose the image.
        if (bean.getPattern()==0){
            workTypeIcon.setVisibility(View.GONE);
        }else {
            workTypeIcon.setVisibility(View.VISIBLE);
            AppUtils.setLevelIcon1(workTypeIcon,bean.getPattern());
        }
        starSpeciesIcon.setVisibility(bean.isIs_star_species()?View.VISIBLE:View.GONE);
        workNfIcon.setVisibility(bean.isIs_non_fungible()?View.VISIBLE:View.GONE);
        int type = bean.getType();
        // Goods type 2 gets the icon_shiwu badge; every other type gets icon_xuni.
        virtualWorkIcon.setImageResource(type==2? R.mipmap.icon_shiwu:R.mipmap.icon_xuni);
        ImageLoader.with(this).load(bean.getPlatform_logo()).into(platformImage);
        platformText.setText(bean.getPlatform_zh());
        ImageLoader.with(this).load(bean.getUser_avatar()).transform(new MultiTransformation(new CenterCrop(),
                new RoundedCorners((int)getResources().getDimension(R.dimen.dp_80)))).into(collectorIcon);
        collectorText.setText(bean.getUser_name());
        expirationText.setText(bean.getEnd_time());
        remarkText.setText(bean.getRemark());
        // The contact button is hidden when the seller id equals the logged-in user's id, so users
        // cannot open a chat with themselves.
        contactSellerButton.setVisibility(bean.getUser_id()==AppUtils.getUserId()?View.GONE:View.VISIBLE);
        if (this.type==1){
            // Owner mode never shows the price bar; only the bottom action bar, driven by
            // goodsStatus, is configured.
            payLayout.setVisibility(View.GONE);
            switch (goodsStatus){
                // Status 1 shows a red delist button (tag 0) and an edit button (tag 0).
                case 1:
                    bottomLayout.setVisibility(View.VISIBLE);
                    secondaryActionButton.setVisibility(View.VISIBLE);
                    secondaryActionButton.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this,R.color.color_20E53335)).intoBackground();
                    secondaryActionButton.setTextColor(ContextCompat.getColor(this,R.color.color_FF3636));
                    secondaryActionButton.setText(R.string.world_domain_name_lower_shelf);
                    secondaryActionButton.setTag(0);
                    primaryActionButton.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this,R.color.white20)).intoBackground();
                    primaryActionButton.setTextColor(ContextCompat.getColor(this,R.color.color_36DEFF));
                    primaryActionButton.setText(R.string.dao_post_edit);
                    primaryActionButton.setTag(0);
                    break;
                // Status 2 hides the whole action bar, so no action is reachable.
                case 2:
                    bottomLayout.setVisibility(View.GONE);
                    break;
                // Status 4 shows a red delete button (tag 1) and a highlighted shelf button (tag
                // 1), which onClick also routes to the editor.
                case 4:
                    bottomLayout.setVisibility(View.VISIBLE);
                    secondaryActionButton.setVisibility(View.VISIBLE);
                    secondaryActionButton.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this,R.color.color_20E53335)).intoBackground();
                    secondaryActionButton.setTextColor(ContextCompat.getColor(this,R.color.color_FF3636));
                    secondaryActionButton.setText(R.string.chat_delete);
                    secondaryActionButton.setTag(1);
                    primaryActionButton.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this,R.color.color_34DFFF)).intoBackground();
                    primaryActionButton.setTextColor(ContextCompat.getColor(this,R.color.color_231E30));
                    primaryActionButton.setText(R.string.world_domain_name_uper_shelf);
                    primaryActionButton.setTag(1);
                    break;
            }
        }else {
            bottomLayout.setVisibility(View.GONE);
            // In buyer mode the price bar appears only when the listing is online and its status
            // is 0; in every other case it stays hidden and buy-now cannot be tapped.
            if (bean.isIs_online()){
                if (bean.getStatus()==0){
                    buyNowText.setText(getString(R.string.community_details_buynow));
                    payLayout.setVisibility(View.VISIBLE);
                    // The price is inserted into the home_count format string.
                    priceText.setText(String.format(getString(R.string.home_count),bean.getPrice()));
                    // The code appends ":00" to the end time before converting it, so end_time is
                    // expected without seconds; for example "…12:30" is parsed as "…12:30:00".
                    long timeFomat = TimeUtils.toTimestamp(bean.getEnd_time()+":00");
                    //商品已过期
                    if (System.currentTimeMillis()>timeFomat){
                        buyNowText.setBackgroundResource(R.mipmap.icon_anniu03);
                        buyNowText.setTag(-1);
                    }else {
                        buyNowText.setBackgroundResource(R.mipmap.icon_anniu);
                        buyNowText.setTag(0);
                    }
                }else {
                    payLayout.setVisibility(View.GONE);
                }
            }else {
                payLayout.setVisibility(View.GONE);
            }
        }
    }


    public void openOrderDetails(){
        // The progress dialog is hidden in both callbacks before anything else happens.
        showDialog();
        EasyHttp.post(this)
                .api(new DaoEvidenceOrderApi()
                        .setRelateId(goodsId)
                        .setRelateTable("goods"))
                .request(new OnHttpListener<HttpData<OrderSaveBean>>() {
                    @Override
                    public void onSucceed(HttpData<OrderSaveBean> result) {
                        hideDialog();
                        // Success needs code 1 and non-null data; anything else shows the generic
                        // community_details_error toast instead of opening the order.
                        if (result!=null&&result.getCode()==1&&result.getData()!=null){
                            Intent intent = new Intent(DaoGoodsDetailsActivity.this, OrderDetailsActivity.class);
                            OrderSaveBean bean = result.getData();
                            // The order bean lacks display fields, so the cover and title are
                            // copied from the loaded goodsBean.
                            bean.setCover_image(goodsBean.getCover_img());
                            // Multiplies cancel_timestamp by 1000, turning a seconds value such as
                            // 1000 into milliseconds (1000000) before OrderDetailsActivity
                            // receives it.
                            bean.setCancel_timestamp(bean.getCancel_timestamp()*1000L);
                            bean.setTitle(goodsBean.getName());
                            intent.putExtra("orderBean",bean);
                            // from_type 3 is passed to OrderDetailsActivity together with the
                            // order bean.
                            intent.putExtra("from_type",3);
                            startActivity(intent);
                        }else {
                            ToastUtils.show(R.string.community_details_error);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });


    }

}
