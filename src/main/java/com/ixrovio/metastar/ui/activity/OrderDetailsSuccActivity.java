/*
 * Loads one order's details by id and renders its cover, title, creator, optional collect code and
 * a list of key-value attributes. initView reads the id and a type extra from the intent, binds
 * views and sets the pull-to-refresh listener. initData and each refresh call requestOrderDetails,
 * whose success path hands the data to showOrderDetails. The type extra changes only presentation:
 * 1 hides the pay section and switches to the message-center title, 2 hides the order number
 * section, and any other value shows both.
 */
package com.ixrovio.metastar.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.OrderDetailsApi;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.OrderDetailsBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.views.StatusLayout;
import com.ixrovio.metastar.views.autotext.AutoFitTextView;

import app.ui.common.StatusLayoutHost;
import app.base.BaseActivity;
import app.image.ImageLoader;
import app.util.AppUtils;
import app.viewer.autofit.AutoFitHelper;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.List;

/**
 * 功    能：订单详情
 */
public class OrderDetailsSuccActivity extends BaseActivity implements StatusLayoutHost {

    private ImageView picView; // 封面图
    private TextView nameView, issuerView; // 名称、发行方
    private AutoFitTextView addressView; // 编号
    private LinearLayout keyValueLayout; // 属性值
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout; // 刷新布局
    /**
     * Read once in initView; it is 0 when the intent carries no id, and that 0 is still sent in
     * the request.
     */
    private long orderId; // 订单id
    private RelativeLayout numberLayout; // 编号布局
    private ShapeRelativeLayout orderLayout; // 订单号布局

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_details_succ;
    }

    @Override
    public void initData() {
        // Relies on refreshLayout being assigned in initView; clears any no-more-data state before
        // requesting.
        refreshLayout.resetNoMoreData();
        // 请求数据
        requestOrderDetails();
    }

    @Override
    public void initView() {
        orderId = getIntent().getLongExtra("id", 0);
        // Defaults to 0, which leaves both the pay and order sections visible with the
        // order-details title.
        int type = getInt("type", 0);

        picView = findViewById(R.id.iv_pic);
        nameView = findViewById(R.id.tv_name);
        addressView = findViewById(R.id.tv_address);
        issuerView = findViewById(R.id.tv_issuer);
        keyValueLayout = findViewById(R.id.ll_key);
        LinearLayout payLayout = findViewById(R.id.ll_pay);
        statusLayout = findViewById(R.id.sl_order_details);
        refreshLayout = findViewById(R.id.sfl_order_details);
        numberLayout = findViewById(R.id.rl_number);
        orderLayout = findViewById(R.id.srl_order);
        // 设置文本大小自适应
        AutoFitHelper.apply(addressView);
        // 初始化刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestOrderDetails();
            }
        });
        // Example: type 1 gives pay GONE, order VISIBLE and the message-center title; type 2 gives
        // pay VISIBLE, order GONE and the order-details title.
        payLayout.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        orderLayout.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
        setTitleText(getString(type == 1 ? R.string.message_center_details :
                R.string.order_details_title));
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * 请求订单详情
     */
    private void requestOrderDetails() {
        EasyHttp.post(this)
                .api(new OrderDetailsApi()
                        .setId(orderId))
                .request(new OnHttpListener<HttpData<OrderDetailsBean>>() {
                    @Override
                    public void onSucceed(HttpData<OrderDetailsBean> result) {
                        refreshLayout.finishRefresh();
                        // A missing body or data ends loading and shows the content area, toasting
                        // the server message when a response object exists; the views keep
                        // whatever they showed before.
                        if (null == result || null == result.getData()) {
                            showContent();
                            if (null != result) ToastUtils.show(result.getMessage());
                            return;
                        }
                        hideStatusLayout();
                        // 更新界面数据
                        showOrderDetails(result.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        refreshLayout.finishRefresh();
                        ToastUtils.show(e.getMessage());
                        // Retry goes through initData, so the no-more-data state is reset before
                        // requesting again.
                        showNetworkOrErrorStatus(statusLayout -> {
                            initData();
                        });
                    }
                });
    }

    /**
     * 显示订单详情
     */
    private void showOrderDetails(OrderDetailsBean orderDetailsBean) {
        // 显示封面图
        ImageLoader.with(getContext())
                .load(orderDetailsBean.getCover_image())
                .placeholder(R.drawable.image_loading_ic)
                .error(R.drawable.image_error_ic)
                .transform(new MultiTransformation<>(
                        new CenterCrop(),
                        new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10))))
                .into(picView);
        // The cover load above crops to center first and then rounds corners, with the dp_10
        // dimension truncated to whole pixels; the text fields are set straight from the bean.
        nameView.setText(orderDetailsBean.getWorks_title());
        issuerView.setText(orderDetailsBean.getCreator());
        // An empty collect code hides the whole number row instead of showing a blank value.
        if (AppUtils.isEmptyString(orderDetailsBean.getCollect_code())) {
            numberLayout.setVisibility(View.GONE);
        } else {
            numberLayout.setVisibility(View.VISIBLE);
            addressView.setText(orderDetailsBean.getCollect_code());
        }
        List<CateBean> list = orderDetailsBean.getList();
        if (!AppUtils.isEmptyList(list)) {
            keyValueLayout.setVisibility(View.VISIBLE);
            // Clearing first keeps a refresh from stacking a second copy of every attribute row.
            keyValueLayout.removeAllViews();
            for (CateBean cateBean : list) {
                // Each attribute gets its own inflated row with no parent, then is added in list
                // order; the value is turned into text with String.valueOf.
                View itemView = View.inflate(this, R.layout.item_key_value, null);
                TextView keyView = itemView.findViewById(R.id.tv_key);
                TextView valueView = itemView.findViewById(R.id.tv_value);
                keyView.setText(cateBean.getName());
                valueView.setText(String.valueOf(cateBean.getValue()));
                keyValueLayout.addView(itemView);
            }
        } else {
            // When AppUtils.isEmptyList reports the list empty, the whole attribute section is
            // hidden.
            keyValueLayout.setVisibility(View.GONE);
        }
    }
}
