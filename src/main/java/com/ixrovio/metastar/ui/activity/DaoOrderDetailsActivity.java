/*
 * Shows one order handed in through the launching intent, either from the buyer's side or the
 * seller's. initView must run before initData: it reads the "type" and "bean" extras and binds
 * every view that initData then fills, and initData would fail with null fields otherwise.
 * initData maps the numeric status to a label, loads images and fills text, swapping in "————" for
 * empty values. It also stores on the contact button a tag saying which party is shown. onClick
 * reads that tag to open a chat with that party, and also handles copying, preview of the traffic
 * picture and going back.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoOrderBean;
import com.ixrovio.metastar.bean.PreviewBean;
import com.ixrovio.metastar.bean.ServerDetailsSonBean;
import com.ixrovio.metastar.views.polygon.PolygonImageView;

import app.base.BaseActivity;
import app.image.ImageLoader;
import app.util.AppUtils;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.ArrayList;

/**
 * 道组织：订单详情，查看自己的（买方卖方订单都可看）
 */
public class DaoOrderDetailsActivity extends BaseActivity {
    /**
     * Read from the "type" extra: 1 shows the buyer's info and a contact-buyer button, and any
     * other value shows the seller's.
     */
    private int viewType;
    /**
     * Taken from the "bean" extra in initView and read by both initData and onClick with no null
     * check, so the launching screen must supply it.
     */
    private DaoOrderBean orderBean;
    private ImageView backImage, coverImage, typeImage, avatarImage, copyDetailsButton, copyTransactionButton, trafficPicImage;
    private LinearLayout trafficPicLayout;
    private PolygonImageView platformImage;
    private TextView statusText, titleText, priceText, platformText, nameText, paymentText, detailsNumberText, transactionNumberText, takeTimeText, payTimeText, deliveryTimeText, successTimeText, tipsText;
    private ShapeTextView contactButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_order_details;
    }

    @Override
    public void initData() {
        //status
        int orderStatus = orderBean.getOrder_status();
        // Starts empty, so a status outside 0 to 7 leaves the status label blank.
        String orderStatusStr = "";
        if (orderStatus == 0) {//待支付
            orderStatusStr = getString(R.string.my_order_paying);
        } else if (orderStatus == 1) {//已支付
            orderStatusStr = getString(R.string.my_order_payed);
        } else if (orderStatus == 2) {//交易取消
            orderStatusStr = getString(R.string.dao_bough_cancel_timeout);
        } else if (orderStatus == 3) {//已送出
            orderStatusStr = getString(R.string.dao_bough_delivered);
        } else if (orderStatus == 4) {//已收货
            orderStatusStr = getString(R.string.dao_bough_received);
        } else if (orderStatus == 5) {//交易完成
            orderStatusStr = getString(R.string.dao_post_deal_done);
        } else if (orderStatus == 6) {//申请退款
            orderStatusStr = getString(R.string.dao_bough_refunding);
        } else if (orderStatus == 7) {//已退款
            orderStatusStr = getString(R.string.dao_bough_refunded);
        }
        statusText.setText(orderStatusStr);
        //goods
        //cover
        ImageLoader.with(getContext())
                .load(orderBean.getCover_image())
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10))))
                .into(coverImage);
        //title
        titleText.setText(orderBean.getTitle());
        //type
        int type = orderBean.getGoods_type();//2为实物，否则为虚拟
        typeImage.setImageResource(type == 2 ? R.mipmap.icon_shiwu : R.mipmap.icon_xuni);
        //price
        priceText.setText(String.format(getString(R.string.home_count), orderBean.getMoney()));
        //platform
        ImageLoader.with(getContext()).load(orderBean.getPlatform_logo()).into(platformImage);
        platformText.setText(orderBean.getPlatform_zh());
        //users
        if (viewType == 1) {//显示买方信息
            // Both branches fill the same avatar, name and contact views and differ only in which
            // party they read. The tag set on contactButton records that choice (0 buyer, 1
            // seller) for onClick.
            tipsText.setText(R.string.dao_order_details_buyer_info);
            // Avatar uses the same center-crop chain as the cover and traffic picture, but with a
            // 100dp corner radius instead of 10dp.
            ImageLoader.with(getContext())
                    .load(orderBean.getBuy_user_avatar())
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_100))))
                    .into(avatarImage);
            nameText.setText(orderBean.getBuy_nickname());
            contactButton.setText(R.string.dao_bough_contact_buyer);
            // Tag 0 matches initView's default and falls into onClick's else branch, which opens a
            // chat with the buyer.
            contactButton.setTag(0);
        } else {//显示卖方信息
            tipsText.setText(R.string.dao_order_details_seller_info);
            ImageLoader.with(getContext())
                    .load(orderBean.getSell_user_avatar())
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_100))))
                    .into(avatarImage);
            nameText.setText(orderBean.getSell_nickname());
            contactButton.setText(R.string.dao_bough_contact_seller);
            // 1 is the only tag value onClick treats as contacting the seller.
            contactButton.setTag(1);
        }
        //real payment
        paymentText.setText(String.format(getString(R.string.home_count), orderBean.getMoney()));
        //details number
        detailsNumberText.setText(AppUtils.isEmptyString(orderBean.getOrder_no()) ? "————" : orderBean.getOrder_no());
        // The copy icon is hidden whenever the order number is empty. The copy action reads the
        // label's text, so it can never copy the "————" placeholder.
        copyDetailsButton.setVisibility(AppUtils.isEmptyString(orderBean.getOrder_no()) ? View.GONE : View.VISIBLE);
        //transaction flow
        transactionNumberText.setText(AppUtils.isEmptyString(orderBean.getTrade_no()) ? "————" : orderBean.getTrade_no());
        // Same rule as the order number: no copy icon when the trade number is empty, so the
        // placeholder is never copied.
        copyTransactionButton.setVisibility(AppUtils.isEmptyString(orderBean.getTrade_no()) ? View.GONE : View.VISIBLE);
        //take time
        takeTimeText.setText(AppUtils.isEmptyString(orderBean.getCreate_time()) ? "————" : orderBean.getCreate_time());
        //pay time
        payTimeText.setText(AppUtils.isEmptyString(orderBean.getOver_time()) ? "————" : orderBean.getOver_time());
        //delivery time
        deliveryTimeText.setText(AppUtils.isEmptyString(orderBean.getSend_date()) ? "————" : orderBean.getSend_date());
        //success time
        successTimeText.setText(AppUtils.isEmptyString(orderBean.getFinish_date()) ? "————" : orderBean.getFinish_date());
        //traffic
        if (AppUtils.isEmptyString(orderBean.getTraffic_pic())) {
            // With no traffic picture the whole block is gone, so trafficPicImage cannot be tapped
            // and onClick never previews an empty URL.
            trafficPicLayout.setVisibility(View.GONE);
        } else {
            trafficPicLayout.setVisibility(View.VISIBLE);
            ImageLoader.with(getContext())
                    .load(orderBean.getTraffic_pic())
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10))))
                    .into(trafficPicImage);
        }
    }

    @Override
    public void initView() {
        // Must be read here, before initData runs, because initData branches on it when choosing
        // which party to display.
        viewType = getInt("type");//买方or卖方的订单
        orderBean = (DaoOrderBean) getExtra("bean");
        //定义属性
        //common
        backImage = findViewById(R.id.iv_back);
        //order
        statusText = findViewById(R.id.tv_status);
        coverImage = findViewById(R.id.iv_pic);
        titleText = findViewById(R.id.tv_title);
        typeImage = findViewById(R.id.iv_type);
        priceText = findViewById(R.id.tv_price);
        platformImage = findViewById(R.id.piv_platform);
        platformText = findViewById(R.id.tv_platform);
        //user
        avatarImage = findViewById(R.id.iv_sell_avatar);
        nameText = findViewById(R.id.tv_sell_name);
        contactButton = findViewById(R.id.stv_contact_seller);
        //info
        paymentText = findViewById(R.id.tv_real_payment);
        detailsNumberText = findViewById(R.id.tv_details_number);
        copyDetailsButton = findViewById(R.id.iv_copy_details_number);
        transactionNumberText = findViewById(R.id.tv_transaction_flow);
        copyTransactionButton = findViewById(R.id.iv_copy_transaction_flow);
        takeTimeText = findViewById(R.id.tv_take_time);
        payTimeText = findViewById(R.id.tv_pay_time);
        deliveryTimeText = findViewById(R.id.tv_delivery_time);
        successTimeText = findViewById(R.id.tv_transaction_success_time);
        tipsText = findViewById(R.id.tv_tips);
        trafficPicLayout = findViewById(R.id.ll_traffic_pic);
        trafficPicImage = findViewById(R.id.iv_traffic_pic);
        //设置默认值
        contactButton.setTag(0);
        //绑定监听事件
        setOnClickListener(backImage
                , contactButton
                , copyDetailsButton
                , copyTransactionButton
                , trafficPicImage
        );
    }

    @Override
    public void onClick(View v) {
        if (v == backImage) {
            finish();
        } else if (v == contactButton) {
            // Unboxing relies on the tag having been set to an Integer, which initView and
            // initData both do.
            int tag = (int) contactButton.getTag();
            // Carries the counterpart's nickname, uid converted to a string, and avatar URL into
            // DaoChatActivity.
            ServerDetailsSonBean chatBean = new ServerDetailsSonBean();
            if (tag == 1) {//联系卖家
                chatBean.setName(orderBean.getSell_nickname());
                chatBean.setChatId(String.valueOf(orderBean.getSell_uid()));
                chatBean.setIcon(orderBean.getSell_user_avatar());
            } else {//联系买家
                chatBean.setName(orderBean.getBuy_nickname());
                chatBean.setChatId(String.valueOf(orderBean.getBuy_uid()));
                chatBean.setIcon(orderBean.getBuy_user_avatar());
            }
            // Both branches attach this order's id as the business value with business type "1",
            // and the chat screen is opened with type 2.
            chatBean.setBusiness_val(orderBean.getId());
            chatBean.setBusiness_type("1");
            Intent intent = new Intent(getContext(), DaoChatActivity.class);
            intent.putExtra("detailsSonBean", chatBean);
            intent.putExtra("type", 2);
            startActivity(intent);
        } else if (v == copyDetailsButton) {//订单号
            // Copies whatever the label shows; the button is visible only when a real order number
            // was set.
            AppUtils.copyToClipboard(this, detailsNumberText.getText().toString());
        } else if (v == copyTransactionButton) {//交易流水号
            AppUtils.copyToClipboard(this, transactionNumberText.getText().toString());
        } else if (v == trafficPicImage) {
            // The preview list holds exactly one entry of type 0 with the traffic picture URL, and
            // launching at index 0 opens that entry.
            ArrayList<PreviewBean> previewList = new ArrayList<>();
            PreviewBean bean = new PreviewBean();
            bean.setType(0);
            bean.setUrl(orderBean.getTraffic_pic());
            previewList.add(bean);
            ImagePreviewActivity.launch(this, previewList, 0);
        }
    }
}
