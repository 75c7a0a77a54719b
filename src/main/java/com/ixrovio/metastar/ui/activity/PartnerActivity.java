/*
 * Lists partner categories, each with an apply button. initData first tries the list from
 * AppUtils.getCateList(AppUtils.getCateOptions(), 5). Only when that list is empty does it fetch
 * CateOptionApi, store the whole response as JSON under "mmkv_other_cateoption_data" and show its
 * yuan_retail list. Tapping apply on a category whose value parses to a positive int opens
 * RequestLordActivity with that category.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.CateOptionApi;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.CateIndexBean;
import com.ixrovio.metastar.model.HttpData;

import app.adapter.PartnerAdapter;
import app.base.BaseActivity;
import app.util.AppUtils;
import app.util.NumberUtils;

import java.util.List;

public class PartnerActivity extends BaseActivity {

    /**
     * Built in initView before initData fills it.
     */
    private PartnerAdapter cateAdapter;

    private void requestCateOptions() {
        // The loading dialog is hidden on both success and failure.
        showDialog();
        EasyHttp.post(this)
                .api(new CateOptionApi())
                .request(new OnHttpListener<HttpData<CateIndexBean>>() {
                    @Override
                    public void onSucceed(HttpData<CateIndexBean> data) {
                        hideDialog();
                        if (data.getData() != null) {
                            MMKV userData = MMKV.mmkvWithID("mmkv_other");
                            // The whole response is cached, even when yuan_retail is empty.
                            userData.encode("mmkv_other_cateoption_data", GsonFactory.getSingletonGson().toJson(data.getData()));
                            // The adapter is replaced only by a non-empty list. Otherwise its
                            // current rows stay.
                            if (!AppUtils.isEmptyList(data.getData().getYuan_retail())) {
                                cateAdapter.clearData();
                                cateAdapter.setData(data.getData().getYuan_retail());
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                    }
                });
    }

    @Override
    public void initData() {
        List<CateBean> cates = AppUtils.getCateList(AppUtils.getCateOptions(), 5);
        // The network is used only when the local list is null or empty.
        if (AppUtils.isEmptyList(cates)) {
            requestCateOptions();
        } else {
            cateAdapter.clearData();
            cateAdapter.setData(cates);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_creat;
    }

    @Override
    public void initView() {
        TextView tvType = findViewById(R.id.tv_type);
        if (getTitleBar() != null) {
            getTitleBar().setTitle(R.string.meta_distribution_partner);
        }
        tvType.setText(getString(R.string.meta_distribution_partner_type));

        RecyclerView rvTypes = findViewById(R.id.rv_ai_type);
        cateAdapter = new PartnerAdapter(this);
        cateAdapter.setOnChildClickListener(R.id.stv_apply_immediately, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                CateBean bean = cateAdapter.getItem(position);
                if (bean != null) {
                    // Only a value that parses to a positive int starts the request screen. Other
                    // values ignore the tap.
                    int parentId = NumberUtils.parseIntSafe(bean.getValue());
                    if (parentId > 0) {
                        Intent intent = new Intent(PartnerActivity.this, RequestLordActivity.class);
                        intent.putExtra("cateBean", bean);
                        startActivity(intent);
                    }
                }
            }
        });
        rvTypes.setAdapter(cateAdapter);
    }
}
