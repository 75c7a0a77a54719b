/*
 * Lets the user pick a DAO type before opening the creation screen. initData asks
 * AppUtils.getCateList for the cached category options with 20. When that comes back empty,
 * requestCateOptions fetches the options, stores them as JSON in MMKV and renders their dao_type
 * list. renderTypes inflates one row per type and gives each a corner shape by position. Each row
 * opens DaoCreatActivity with its CateBean, while the free-create card opens it without a bean.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.CateOptionApi;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.CateIndexBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.views.RoundCircleImageView;

import app.base.BaseActivity;
import app.image.ImageLoader;
import app.util.AppUtils;

import com.hjq.gson.factory.GsonFactory;

import java.util.List;

public class DaoSelectTypeActivity extends BaseActivity {

    private float topRadius;
    private RoundCircleImageView iconView;
    private LinearLayout typeContainer;
    private ShapeLinearLayout typeLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_select_type;
    }

    @Override
    public void initView() {
        // A single 10dp radius shared by the free-create card and the first type row's top
        // corners.
        topRadius = getResources().getDimension(R.dimen.dp_10);
        iconView = findViewById(R.id.iv_type);
        typeContainer = findViewById(R.id.ll_type);
        typeLayout = findViewById(R.id.sll_type);
        typeLayout.getShapeDrawableBuilder().setRadius(topRadius).intoBackground();
        setOnClickListener(typeLayout);
    }

    @Override
    public void onClick(View view) {
        if (view == typeLayout) {
            // Opens creation without a "bean" extra, unlike the type rows.
            startActivity(DaoCreatActivity.class);
        }
    }

    @Override
    public void initData() {
        ImageLoader.with(this).load(R.mipmap.icon_free_creat).into(iconView);

        List<CateBean> dao_list = AppUtils.getCateList(AppUtils.getCateOptions(), 20);
        if (AppUtils.isEmptyList(dao_list)) {
            // 网络查询dao类型/分类
            requestCateOptions();
        } else {
            renderTypes(dao_list);
        }
    }

    private void requestCateOptions() {
        this.showDialog();
        EasyHttp.post(this).api(new CateOptionApi())
                .request(new OnHttpListener<HttpData<CateIndexBean>>() {
                    @Override
                    public void onSucceed(HttpData<CateIndexBean> result) {
                        hideDialog();
                        // Null data leaves the list unrendered. Otherwise the whole options object
                        // is stored as JSON in the mmkv_other store, and the types render only
                        // when the dao_type list is non-empty.
                        if (result.getData() != null) {
                            // 配置信息获取成功了，就保存起来
                            MMKV
                                    .mmkvWithID("mmkv_other")
                                    .encode("mmkv_other_cateoption_data", GsonFactory.getSingletonGson().toJson(result.getData()));

                            if (!AppUtils.isEmptyList(result.getData().getDao_type())) {
                                renderTypes(result.getData().getDao_type());
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure only closes the dialog, and the type container stays empty.
                        hideDialog();
                    }
                });
    }

    /**
     * 渲染dao type列表
     */
    private void renderTypes(List<CateBean> arr_cate) {
        // Populate dao types
        typeContainer.removeAllViews();
        // The container is emptied before this loop, so rendering again replaces the rows instead
        // of stacking duplicates.
        for (int i = 0; i < arr_cate.size(); i++) {
            // Final so that each row's click listener sends its own CateBean.
            final CateBean cate = arr_cate.get(i);
            View typeItem = View.inflate(getContext(), R.layout.item_dao_select_type, null);
            ShapeLinearLayout topLayout = typeItem.findViewById(R.id.sll_type);
            RoundCircleImageView iconTypeImg = typeItem.findViewById(R.id.iv_type);
            TextView titleTypeText = typeItem.findViewById(R.id.tv_type);
            ImageLoader.with(this).load(cate.getIcon()).into(iconTypeImg);
            titleTypeText.setText(cate.getName());
            // Position picks the shape: index 0 gets rounded top corners and middle rows are
            // square. With a single type, index 0 is also the last, and the first branch is the
            // one that runs.
            if (i == 0) {
                topLayout.getShapeDrawableBuilder().setTopLeftRadius(topRadius).setTopRightRadius(topRadius).intoBackground();
            } else if (i == arr_cate.size() - 1) {
                topLayout.getShapeDrawableBuilder().X(topRadius).X(topRadius).intoBackground();
            } else {
                topLayout.getShapeDrawableBuilder().setRadius(0).intoBackground();
            }
            topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(DaoSelectTypeActivity.this, DaoCreatActivity.class);
                    it.putExtra("bean", cate);
                    startActivity(it);
                }
            });
            typeContainer.addView(typeItem);
        }
    }
}
