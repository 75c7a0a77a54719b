/*
 * Shows a certificate for a collected work: title, collector, issuer, description and a list of
 * flow sections. The "type" extra picks the source. With 1, the details are fetched from the
 * server by the "id" extra and pull-to-refresh is on. With any other value, a
 * MyTreasureDetailsBean passed as the "bean" extra is shown directly and refresh is off. Both
 * paths end in bindDetails, which rebuilds the flow views from scratch each time.
 */
package com.ixrovio.metastar.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.MyTreasureDetailsApi;
import com.ixrovio.metastar.bean.FlowBean;
import com.ixrovio.metastar.bean.FlowParBean;
import com.ixrovio.metastar.bean.MyTreasureDetailsBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.views.StatusLayout;

import app.ui.common.StatusLayoutHost;
import app.base.BaseActivity;
import app.util.AppUtils;

import java.util.List;

public class CertificateDetailsActivity extends BaseActivity implements StatusLayoutHost {

    private TextView tvCollector, tvIssuerName, tvName, tvWorkInfo;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private ShapeLinearLayout flowLayout;
    /**
     * Read in initView and checked again in initData, so both agree on whether id or bean was
     * filled.
     */
    private int type;
    /**
     * Set and used only when type is 1.
     */
    private long id;
    /**
     * Set and used only when type is not 1.
     */
    private MyTreasureDetailsBean bean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_certificate_details;
    }

    @Override
    public void initView() {
        type = getInt("type");
        tvName = findViewById(R.id.tv_name);
        tvCollector = findViewById(R.id.tv_collector);
        tvIssuerName = findViewById(R.id.tv_issuer_name);
        tvWorkInfo = findViewById(R.id.tv_work_info);
        flowLayout = findViewById(R.id.sll_flow);
        statusLayout = findViewById(R.id.sl_certificate);
        refreshLayout = findViewById(R.id.srf_certificate);
        if (type == 1) {
            id = getLong("id");
            refreshLayout.setEnableRefresh(true);
        } else {
            bean = (MyTreasureDetailsBean) getSerializable("bean");
            refreshLayout.setEnableRefresh(false);
        }
    }

    @Override
    public void initData() {
        if (type == 1) {
            refreshLayout.resetNoMoreData();
            requestDetails();
        } else {
            bindDetails(bean);
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    private void requestDetails() {
        EasyHttp.post(this).api(new MyTreasureDetailsApi().setId(id)).request(new OnHttpListener<HttpData<MyTreasureDetailsBean>>() {
            @Override
            public void onSucceed(HttpData<MyTreasureDetailsBean> myTreasureDetailsHttpData) {
                refreshLayout.finishRefresh();
                // With data, the status overlay is hidden and the views are filled; with none, the
                // content view is shown unchanged.
                if (myTreasureDetailsHttpData != null && myTreasureDetailsHttpData.getData() != null) {
                    hideStatusLayout();
                    bindDetails(myTreasureDetailsHttpData.getData());
                } else {
                    showContent();
                }
            }

            @Override
            public void onFail(Exception e) {
                refreshLayout.finishRefresh();
                // On failure, the status view's click clears it and sends the same request again;
                // the refresh animation is ended first in both outcomes.
                showLoadingStatus(v -> {
                    clearStatus();
                    requestDetails();
                });
            }
        });
    }

    private void bindDetails(MyTreasureDetailsBean bean) {
        tvName.setText(bean.getWorks_title());
        tvCollector.setText(bean.getRealname());
        // The DAO name wins when non-empty; otherwise the issuer name is shown.
        tvIssuerName.setText(AppUtils.isEmptyString(bean.getDao_name()) ? bean.getIssuer_name() : bean.getDao_name());
        tvWorkInfo.setText(bean.getWorks_describe());
        List<FlowParBean> flow_list = bean.getFlow_list();
        if (AppUtils.isEmptyList(flow_list)) {
            flowLayout.setVisibility(View.GONE);
        } else {
            flowLayout.setVisibility(View.VISIBLE);
            // Views are cleared before adding, so a repeated bind after a refresh replaces rows
            // instead of stacking them.
            flowLayout.removeAllViews();
            for (int i = 0; i < flow_list.size(); i++) {
                View view = View.inflate(this, R.layout.item_flow_information, null);
                View v1 = view.findViewById(R.id.view_top);
                // The first row's top view is made INVISIBLE rather than GONE, so it keeps its
                // space without being drawn.
                v1.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
                TextView tvName = view.findViewById(R.id.tv_collector_name);
                tvName.setText(flow_list.get(i).getName());
                LinearLayout llFlow = view.findViewById(R.id.ll_flow);
                List<FlowBean> list = flow_list.get(i).getList();
                // A section with no entries keeps its name row but hides the entry container.
                if (AppUtils.isEmptyList(list)) {
                    llFlow.setVisibility(View.GONE);
                } else {
                    llFlow.setVisibility(View.VISIBLE);
                    llFlow.removeAllViews();
                    for (FlowBean bean1 : list) {
                        View view1 = View.inflate(this, R.layout.item_flow_cate, null);
                        TextView tvName1 = view1.findViewById(R.id.tv_name);
                        TextView tvValue = view1.findViewById(R.id.tv_value);
                        ImageView ivHash = view1.findViewById(R.id.iv_hash);
                        tvName1.setText(bean1.getName());
                        tvValue.setText(bean1.getValue());
                        // The hash icon shows only when is_hash is exactly 1; any other value
                        // hides it.
                        ivHash.setVisibility(bean1.getIs_hash() == 1 ? View.VISIBLE : View.GONE);
                        llFlow.addView(view1);
                    }
                }
                flowLayout.addView(view);
            }
        }
    }
}
