/*
 * Shows the details of one data-cast package for sale or rent, with its paged file list below. The
 * id, price and goodsId extras key two POST requests: one fills packageBean and renders the
 * header, the other pages files into fileAdapter. Clicks read packageBean, so most do nothing
 * until the details request has succeeded. From here the user can preview the certificate, share
 * to a contact, chat with the seller, take down their own listing, or buy or rent, which creates
 * an order and opens OrderDetailsActivity. initView must run before initData, because the requests
 * use fileAdapter and the views that initView sets up.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoEvidenceOrderApi;
import com.ixrovio.metastar.api.DaoGoodOrderApi;
import com.ixrovio.metastar.api.YDataCastDetailsApi;
import com.ixrovio.metastar.api.YDataFileListApi;
import com.ixrovio.metastar.api.YDataSendMessageApi;
import com.ixrovio.metastar.bean.OrderSaveBean;
import com.ixrovio.metastar.bean.PreviewBean;
import com.ixrovio.metastar.bean.ServerDetailsSonBean;
import com.ixrovio.metastar.bean.YDataCastPackageBean;
import com.ixrovio.metastar.bean.YDataFileBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.WrapRecyclerView;
import com.ixrovio.metastar.views.polygon.PolygonImageView;

import app.adapter.ydata.YDataFileAdapter;
import app.base.BaseActivity;
import app.ui.common.ObjectCallback;
import app.image.ImageLoader;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DaoShareDialogs;
import app.util.AppUtils;
import app.util.DateUtils2;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseAdapter;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   ： 数据创作订单详情
 */
public class YDataCastOrderDetailsActivity extends BaseActivity {

    /**
     * Header views are looked up inside the inflated header layout and the rest in the activity
     * layout. showDetails writes to both groups, so all of them must be set before the first
     * details response arrives.
     */
    private ImageView backView, bgImage, shareView, titleShareView, certificateView, statusImage, sellAvatarImage;
    private ShapeRelativeLayout contentLayout, remarkLayout;
    private LinearLayout tagLayout, bottomLayout, stockLayout;
    private SmartRefreshLayout refreshLayout;
    private YDataFileAdapter fileAdapter;

    private TextView nameText, hashText, introduceText, timeText, fileCountText, fileSizeText, platformText, sellNameText, expirationText, remarkText, goodsNumberText, stockText;
    private ShapeTextView typeView, createOrderView, useView, contactSellerView;
    private PolygonImageView platformImage;

    //页面id
    private String castId;
    //单价
    private String price;
    //当前商品id
    private String goodsId;
    /**
     * Counts down to the goods end time in expirationText. showDetails replaces it on every render
     * and onDestroy cancels it, so no tick runs against a destroyed screen.
     */
    private CountDownTimer countDownTimer;
    //数据集
    private YDataCastPackageBean packageBean;

//----------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public int getLayoutId() {
        return R.layout.activity_ydata_cast_details;
    }

    @Override
    public void initView() {
        // castId keys both the details and the file requests. price is used only for the buy or
        // rent button text. goodsId is used for take-down, sharing and order creation, and only
        // the take-down path checks it for empty.
        castId = getIntentString("id");
        price = getIntentString("price");
        goodsId = getIntentString("goodsId");

        backView = findViewById(R.id.iv_back);
        refreshLayout = findViewById(R.id.srf_cast_details);
        bottomLayout = findViewById(R.id.ll_bottom);
        // The header is inflated without a parent and added as a header view of the
        // WrapRecyclerView, so it scrolls together with the file rows.
        View headView = View.inflate(this, R.layout.layout_yadta_cast_details_header, null);
        bgImage = headView.findViewById(R.id.iv_bg);
        contentLayout = headView.findViewById(R.id.srl_content);
        nameText = headView.findViewById(R.id.tv_name);
        tagLayout = headView.findViewById(R.id.ll_tag);
        hashText = headView.findViewById(R.id.tv_hash);
        certificateView = headView.findViewById(R.id.iv_view_certificate);
        statusImage = headView.findViewById(R.id.iv_status);
        introduceText = headView.findViewById(R.id.tv_introduce);
        timeText = headView.findViewById(R.id.tv_time);
        fileCountText = headView.findViewById(R.id.tv_file_count);
        fileSizeText = headView.findViewById(R.id.tv_file_size);
        typeView = headView.findViewById(R.id.stv_type);
        ShapeLinearLayout orderInfo = headView.findViewById(R.id.sll_order_info);
        platformImage = headView.findViewById(R.id.piv_platform);
        platformText = headView.findViewById(R.id.tv_platform);
        sellAvatarImage = headView.findViewById(R.id.iv_sell_avatar);
        sellNameText = headView.findViewById(R.id.tv_sell_name);
        expirationText = headView.findViewById(R.id.tv_order_details_expiration);
        contactSellerView = headView.findViewById(R.id.stv_contact_seller);
        remarkLayout = headView.findViewById(R.id.sll_remark);
        remarkText = headView.findViewById(R.id.tv_remark);
        goodsNumberText = headView.findViewById(R.id.tv_goods_number);
        stockLayout = headView.findViewById(R.id.ll_stock);
        stockText = headView.findViewById(R.id.tv_stock);
        titleShareView = findViewById(R.id.iv_title_share);
        // The order-info block of the shared header layout is made visible on this screen.
        orderInfo.setVisibility(View.VISIBLE);
        WrapRecyclerView fileRecyclerView = findViewById(R.id.rv_file);
        fileRecyclerView.addHeaderView(headView);
        fileAdapter = new YDataFileAdapter(this);
        fileAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // A null item skips the click, so AppUtils.openFile only ever receives a real file
                // bean.
                YDataFileBean fileInfosDTO = fileAdapter.getItem(position);
                if (fileInfosDTO == null) {
                    return;
                }

                AppUtils.openFile(YDataCastOrderDetailsActivity.this, fileInfosDTO);
            }
        });
        fileRecyclerView.setAdapter(fileAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh reloads the details and resets paging to 1 before asking for files.
                // requestFileList then treats the result as a first page and replaces the list
                // instead of appending to it.
                requestDetails();
                fileAdapter.setPageNumber(1);
                requestFileList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the current page number, which requestFileList advanced after
                // the last page that arrived with items.
                requestFileList();
            }
        });

        //出售相关
        shareView = findViewById(R.id.iv_share);
        createOrderView = findViewById(R.id.stv_create_order);
        useView = findViewById(R.id.stv_use);

        // These six views are routed to onClick. shareView is only looked up here and hidden
        // later; it gets no click listener.
        setOnClickListener(backView, certificateView, titleShareView, createOrderView, useView, contactSellerView);
    }

    @Override
    public void initData() {
        // Same sequence as a pull-to-refresh: details first, then file page 1.
        requestDetails();
        fileAdapter.setPageNumber(1);
        requestFileList();
    }

    @Override
    public void onClick(View view) {
        if (view == backView) {
            finish();
        } else if (view == certificateView) {//证书
            // packageBean stays null until requestDetails gets a response with data, so a tap
            // before then is ignored.
            if (packageBean == null) {
                return;
            }

            if (AppUtils.isTextEmpty(packageBean.getCer_img())) {
                ToastUtils.show("证书生成中");
                return;
            }

            //大图预览
            ArrayList<PreviewBean> previewList = new ArrayList<>();
            // Builds a one-entry preview list of type 0 holding the certificate image and opens it
            // at index 0.
            PreviewBean previewIdea = new PreviewBean();
            previewIdea.setType(0);
            previewIdea.setUrl(packageBean.getCer_img());
            previewList.add(previewIdea);
            ImagePreviewActivity.launch(this, previewList, 0);
        } else if (view == titleShareView) {//分享
            if (packageBean == null) {
                return;
            }

            // The dialog's callback hands back the chosen contact id as an Object. It is cast to
            // String and used as the channel id in sendMessage.
            new DaoShareDialogs.DaoShareDialog(this)
                    .setType(1)
                    .setCallback(new ObjectCallback() {//返回联系人id
                        @Override
                        public void onObject(Object data) {
                            String contactsId = (String) data;
                            sendMessage(contactsId);
                        }
                    })
                    .show();
        } else if (view == createOrderView) {//创建存证
            if (packageBean == null) {
                return;
            }
            // Passes the whole loaded packageBean as the "packageBean" extra to the order-creation
            // screen.
            Intent intent = new Intent(this, YDataCreatOrderActivity.class);
            intent.putExtra("packageBean", packageBean);
            startActivity(intent);
        } else if (view == useView) {//购买/下架
            // showDetails sets the tag: 0 for the user's own listed goods, meaning take down, and
            // 1 for someone else's goods that have not expired, meaning buy or rent. For expired
            // goods the button is disabled and the tag is not set to either value.
            int useViewTag = (int) useView.getTag();
            if (useViewTag == 0) {//下架
                if (AppUtils.isTextEmpty(goodsId)) {
                    ToastUtils.show("商品id为空");
                    return;
                }

                // Take-down asks for confirmation first, with a red confirm button. The dialog
                // closes itself once either button is pressed.
                new ConfirmDialog.Builder(this)
                        .setContent(getString(R.string.common_tips), "确定下架该订单？", getString(R.string.common_cancel), getString(R.string.common_confirm))
                        .setConfirmColor(ContextCompat.getColor(this, R.color.color_ff1313))
                        .setAutoDismiss(true)
                        .setListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // goodsId must hold decimal digits here. It is parsed into a long
                                // only after the user confirms.
                                takeDownGoods(Long.parseLong(goodsId));
                            }
                        })
                        .show();
            } else if (useViewTag == 1) {//购买
                createEvidenceOrder();
            }
        } else if (view == contactSellerView) {
            if (packageBean == null) {
                return;
            }

            // Builds the chat target from the seller fields of packageBean. The numeric seller id
            // becomes the chat id as a String, and the chat screen is opened with type 2.
            ServerDetailsSonBean detailsSonBean = new ServerDetailsSonBean();
            detailsSonBean.setName(packageBean.getGoods_user_name());
            detailsSonBean.setChatId(String.valueOf(packageBean.getGoods_user_id()));
            detailsSonBean.setIcon(packageBean.getGoods_user_avatar());
            Intent intent = new Intent(getContext(), DaoChatActivity.class);
            intent.putExtra("detailsSonBean", detailsSonBean);
            intent.putExtra("type", 2);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks and finish callback no longer write to the views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

//----------------------------------------------------------------------------------------------------------------------------------------

    /**
     * 请求页面数据
     */
    private void requestDetails() {
        // Sends castId and goodsId. A null response, or one without data, is ignored, so the
        // previous packageBean and views stay as they were. A failure only shows a toast with the
        // error message.
        EasyHttp.post(this)
                .api(new YDataCastDetailsApi()
                        .setId(castId)
                        .setGoodsId(goodsId))
                .request(new OnHttpListener<HttpData<YDataCastPackageBean>>() {
                    @Override
                    public void onSucceed(HttpData<YDataCastPackageBean> response) {
                        if (response == null || response.getData() == null) {
                            return;
                        }

                        packageBean = response.getData();
                        showDetails();
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * 请求文件列表
     */
    private void requestFileList() {
        // Asks for page fileAdapter.getPageNumber() with 15 items per page and type 0. For
        // example, after pages 1 and 2 have arrived, the page number is 3 and the next load-more
        // requests page 3.
        EasyHttp.post(this)
                .api(new YDataFileListApi()
                        .setPage(fileAdapter.getPageNumber())
                        .setLimit(15)
                        .setType(0)
                        .setId(castId))
                .request(new OnHttpListener<HttpListData<YDataFileBean>>() {
                    @Override
                    public void onSucceed(HttpListData<YDataFileBean> response) {
                        // Page 1 means an initial load or a refresh, so the refresh indicator is
                        // stopped. Any later page came from load-more, so that indicator is
                        // stopped instead.
                        if (fileAdapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }

                        // An empty or missing first page clears the list. On later pages the
                        // page number stays, so the next load-more asks for the same page again.
                        if (response == null || response.getData() == null || AppUtils.isListEmpty(response.getData().getItems())) {
                            if (fileAdapter.getPageNumber() == 1) {
                                fileAdapter.clearData();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            return;
                        }

                        // Page 1 replaces the adapter data and later pages append to it. The page
                        // number advances only here, after a non-empty page; for example, a first
                        // page arriving moves it from 1 to 2.
                        if (fileAdapter.getPageNumber() == 1) {
                            fileAdapter.setData(response.getData().getItems());
                        } else {
                            fileAdapter.addData(response.getData().getItems());
                        }
                        fileAdapter.setPageNumber(fileAdapter.getPageNumber() + 1);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed request keeps the page number, so a retry asks for the same
                        // page. On page 1 the refresh is finished and the old list stays on screen.
                        if (fileAdapter.getPageNumber() == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    /**
     * 请求下架商品
     */
    private void takeDownGoods(long goodId) {
        // Sends status 0 for the goods id while a loading view is shown. On success the whole
        // bottom bar is hidden, and the details are not reloaded.
        showLoading();
        EasyHttp.post(this)
                .api(new DaoGoodOrderApi()
                        .setGoodsId(goodId)
                        .setStatus(0))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> response) {
                        hideLoading();
                        bottomLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideLoading();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * 分享发送消息
     */
    private void sendMessage(String contactsId) {
        // Shares the goods by posting goodsId to the chosen channel, then shows a confirmation
        // toast on success or the error message on failure.
        showLoading();
        EasyHttp.post(this)
                .api(new YDataSendMessageApi()
                        .setGoodsId(goodsId)
                        .setChannelId(contactsId))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> response) {
                        hideLoading();
                        ToastUtils.show("已发送到对应频道");
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideLoading();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * 展示详情
     */
    private void showDetails() {
        // Called only after packageBean has been set to non-null data, so every getter below reads
        // a loaded bean.
        ImageLoader.with(this)
                .load(packageBean.getPreview_url())
                .into(bgImage);
        nameText.setText(packageBean.getTitle());
        // The contact-seller button is hidden when the logged-in user is the seller.
        contactSellerView.setVisibility(AppUtils.getUserId() == packageBean.getGoods_user_id() ? View.GONE : View.VISIBLE);

        // The bottom bar and title share appear only when goods_status is not 1 and status is 2.
        // In that case the side share icon and the create-order button are hidden, and useView is
        // set up for either the owner or a buyer.
        if (packageBean.getGoods_status() == 1) {
            bottomLayout.setVisibility(View.GONE);
            titleShareView.setVisibility(View.GONE);
        } else {
            if (packageBean.getStatus() != 2) {
                bottomLayout.setVisibility(View.GONE);
                titleShareView.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                shareView.setVisibility(View.GONE);
                createOrderView.setVisibility(View.GONE);

                // For the owner, the bar and the button show only while the goods are online. The
                // button is styled red as take-down and gets tag 0.
                if (AppUtils.getUserId() == packageBean.getGoods_user_id()) {//自己的上架商品
                    titleShareView.setVisibility(View.VISIBLE);//显示分享
                    bottomLayout.setVisibility(packageBean.isGoods_online() ? View.VISIBLE : View.GONE);//上架时显示底部
                    useView.setVisibility(packageBean.isGoods_online() ? View.VISIBLE : View.GONE);//上架时显示下架按钮
                    useView.setTag(0);
                    useView.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.color_20E53335)).intoBackground();
                    useView.setTextColor(ContextCompat.getColor(this, R.color.color_FF3636));
                    useView.setText(R.string.world_domain_name_lower_shelf);
                } else {//别人的上架商品
                    useView.setVisibility(View.VISIBLE);//展示购买
                    // For other users, the button is compared against the end time. Past it, the
                    // button is greyed out, disabled and labelled expired, and sharing is hidden.
                    // Otherwise goods_source 3 means rent and any other value means sale, and each
                    // sets its own text, header gradient and badge.
                    long endTime = DateUtils2.toMillis(packageBean.getGoods_end_time());//到期时间
                    if (System.currentTimeMillis() > endTime) {//商品到期
                        titleShareView.setVisibility(View.GONE);//隐藏分享
                        useView.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(this, R.color.white30)).intoBackground();
                        useView.setText(getString(R.string.world_domain_name_expired));
                        useView.setEnabled(false);
                    } else {//商品没有到期
                        useView.setEnabled(true);
                        if (packageBean.getGoods_source() == 3) {//出租
                            // With no price extra the button shows a plain label; otherwise the
                            // price is formatted into the string resource.
                            if (AppUtils.isTextEmpty(price)) {
                                useView.setText(getString(R.string.ydata_rent_now1));
                            } else {
                                useView.setText(String.format(getString(R.string.ydata_rent_now), price));
                            }
                            contentLayout.getShapeDrawableBuilder().setGradientColors(ContextCompat.getColor(this, R.color.color_0E798E), getResources().getColor(R.color.color_231E30)).intoBackground();
                            statusImage.setVisibility(View.VISIBLE);
                            statusImage.setImageResource(R.mipmap.icon_ydata_rent_big);
                        } else {//出售
                            if (AppUtils.isTextEmpty(price)) {
                                useView.setText(getString(R.string.community_details_buynow));
                            } else {
                                useView.setText(String.format(getString(R.string.ydata_buy_now), price));
                            }
                            contentLayout.getShapeDrawableBuilder().setGradientColors(ContextCompat.getColor(this, R.color.color_1E563E), getResources().getColor(R.color.color_231E30)).intoBackground();
                            statusImage.setVisibility(View.VISIBLE);
                            statusImage.setImageResource(R.mipmap.icon_ydata_buyout_big);
                        }
                        useView.setTag(1);
                    }
                }
            }
        }

        // Renders the metadata that does not depend on ownership or expiry: time, type, tags,
        // hash, description, counts, platform and seller.
        timeText.setText(String.format(getString(R.string.ydata_casting_time), packageBean.getProduce_time()));
        AppUtils.setTypeView(this, typeView, packageBean.getType());
        List<String> tags = packageBean.getTags();
        if (!AppUtils.isListEmpty(tags)) {
            List<String> list;
            // At most the first three tags are shown; for example, five tags show only tags 0 to
            // 2. The old tag views are removed first, so a refresh does not stack duplicates.
            if (tags.size() > 3) {
                list = tags.subList(0, 3);
            } else {
                list = tags;
            }

            tagLayout.setVisibility(View.VISIBLE);
            tagLayout.removeAllViews();
            for (String tag : list) {
                View tagView = View.inflate(getContext(), R.layout.item_tag, null);
                TextView tagText = tagView.findViewById(R.id.tv_tag);
                tagText.setText(tag);
                tagLayout.addView(tagView);
            }
        } else {
            tagLayout.setVisibility(View.GONE);
        }

        if (!AppUtils.isTextEmpty(packageBean.getHash())) {
            hashText.setText(packageBean.getHash());
            hashText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row's space when there is no hash.
            hashText.setVisibility(View.INVISIBLE);
        }

        introduceText.setText(String.format(getString(R.string.ydata_describe), packageBean.getDescribe()));
        fileCountText.setText(String.format(getString(R.string.ydata_number_count), packageBean.getFile_num()));
        platformText.setText(packageBean.getGoods_platform_zh());
        // An empty platform logo falls back to the default avatar drawable, so the image always
        // gets something to load.
        ImageLoader.with(this)
                .load(AppUtils.isTextEmpty(packageBean.getGoods_platform_logo()) ? R.drawable.icon_default_avator : packageBean.getGoods_platform_logo())
                .into(platformImage);
        sellNameText.setText(packageBean.getGoods_user_name());
        // The seller avatar is centre-cropped, then rounded with the dp_100 dimension as the
        // corner radius, and uses the same default drawable as a fallback.
        ImageLoader.with(this)
                .load(AppUtils.isTextEmpty(packageBean.getGoods_user_avatar()) ? R.drawable.icon_default_avator : packageBean.getGoods_user_avatar())
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_100))))
                .into(sellAvatarImage);
        // The end time and the clock are read again here, separately from the button check above.
        // The countdown text and the button state therefore come from two separate readings of the
        // clock.
        long endTime = DateUtils2.toMillis(packageBean.getGoods_end_time());//到期时间
        long currentTime = System.currentTimeMillis();//当前时间
        //刷新时停止上一次的倒计时
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // When the end time has already passed, expired is shown in grey and no new timer is
        // started.
        if (currentTime >= endTime) {//已到期
            expirationText.setText(getString(R.string.world_domain_name_expired));
            expirationText.setTextColor(ContextCompat.getColor(this, R.color.white30));
        } else {//未到期
            // Runs for the time remaining and ticks every 1000 ms. For example, an end time 90 s
            // ahead gives a 90000 ms timer whose ticks show the formatted remaining time in white,
            // and onFinish switches the text to expired in grey.
            countDownTimer = new CountDownTimer(endTime - currentTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    expirationText.setText(DateUtils2.formatCountdown(millisUntilFinished));
                    expirationText.setTextColor(ContextCompat.getColor(YDataCastOrderDetailsActivity.this, R.color.white));
                }

                @Override
                public void onFinish() {
                    expirationText.setText(getString(R.string.world_domain_name_expired));
                    expirationText.setTextColor(ContextCompat.getColor(YDataCastOrderDetailsActivity.this, R.color.white30));
                }
            };
            countDownTimer.start();
        }

        //商品编号
        goodsNumberText.setText(packageBean.getGoods_num());
        //库存(只有出租显示)
        stockLayout.setVisibility(packageBean.getGoods_source() == 3 ? View.VISIBLE : View.GONE);
        // The stock value is written even when its row is hidden because the goods are not a
        // rental.
        stockText.setText(String.valueOf(packageBean.getGoods_stock()));

        // The remark block appears only when the goods have a non-empty remark.
        if (AppUtils.isTextEmpty(packageBean.getGoods_remark())) {
            remarkLayout.setVisibility(View.GONE);
        } else {
            remarkLayout.setVisibility(View.VISIBLE);
            remarkText.setText(packageBean.getGoods_remark());
        }

        // The size is prefixed with a spaced bar so it reads as a continuation after the file
        // count.
        fileSizeText.setText(String.format("   |   %s", packageBean.getSize_name()));
    }

    /**
     * 创建存证订单
     */
    public void createEvidenceOrder() {
        // Creates an order of type "goods" for goodsId while a loading view is shown. Success
        // needs a non-null response with code 1 and data; anything else shows a generic error
        // toast.
        showLoading();
        DaoEvidenceOrderApi notaryApi = new DaoEvidenceOrderApi()
                .setGoodsId(goodsId)
                .setType("goods");
        EasyHttp.post(this)
                .api(notaryApi)
                .request(new OnHttpListener<HttpData<OrderSaveBean>>() {
                    @Override
                    public void onSucceed(HttpData<OrderSaveBean> response) {
                        hideLoading();

                        if (response == null || response.getCode() != 1 || response.getData() == null) {
                            ToastUtils.show(R.string.community_details_error);
                            return;
                        }

                        OrderSaveBean orderSaveBean = response.getData();
                        Intent intent = new Intent(YDataCastOrderDetailsActivity.this, OrderDetailsActivity.class);
                        // The cover and title are copied from packageBean into the order bean. The
                        // cancel timestamp is multiplied by 1000, turning seconds into
                        // milliseconds; for example, 60 becomes 60000.
                        orderSaveBean.setCover_image(packageBean.getPreview_url());
                        orderSaveBean.setCancel_timestamp(orderSaveBean.getCancel_timestamp() * 1000L);
                        orderSaveBean.setTitle(packageBean.getTitle());
                        intent.putExtra("orderBean", orderSaveBean);
                        // The order screen receives the filled order bean and from_type 4.
                        intent.putExtra("from_type", 4);
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideLoading();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

}
