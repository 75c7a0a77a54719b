/*
 * This is the first step of creating an AI bot. It lists category entries whose value parses as a
 * long id: the cached options for key 0, or the yuan list from the network when that cache is
 * empty. An entry with a value of 0 or less goes straight to AiPayDialogActivity. A positive value
 * opens AiTreasureCaveActivity, and the cover image and collect id it returns are passed on to the
 * pay screen. The type and fromType from the intent are forwarded unchanged.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.CateOptionApi;
import com.ixrovio.metastar.bean.CateBean;
import com.ixrovio.metastar.bean.CateIndexBean;
import com.ixrovio.metastar.model.HttpData;

import com.hjq.base.BaseAdapter;
import com.hjq.gson.factory.GsonFactory;
import app.base.BaseActivity;
import app.util.AppUtils;
import app.adapter.ai.AiCreateAdapter;

import java.util.ArrayList;
import java.util.List;

public class AiCreatActivity extends BaseActivity {
    private AiCreateAdapter typeAdapter;
    private int type;
    private int fromType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_creat;
    }

    @Override
    public void initView() {
        // type is read from the intent once and reused by every launch of the pay screen.
        type = getIntParam("type");
        fromType = getInt("fromType", 0);
        RecyclerView typeList = findViewById(R.id.rv_ai_type);
        typeAdapter = new AiCreateAdapter(this);
        typeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                if (!AppUtils.isEmptyList(typeAdapter.getData()) && typeAdapter.getItem(position) != null) {
                    // The entry value must be a numeric string; anything else makes Long.parseLong
                    // throw NumberFormatException.
                    long daoId = Long.parseLong(typeAdapter.getItem(position).getValue());
                    if (daoId <= 0) {
                        //创建价格页面
                        launchPayDialog("", 0);
                    } else {
                        Intent intent = new Intent(AiCreatActivity.this, AiTreasureCaveActivity.class);
                        intent.putExtra("daoId", daoId);
                        // Request code 1013 is the one matched in onActivityResult.
                        startActivityForResult(intent, 1013);
                    }
                }
            }
        });
        typeList.setAdapter(typeAdapter);
    }

    @Override
    public void initData() {
        // Key 0 selects the creation categories from the cached options.
        List<CateBean> cates = AppUtils.getCateList(AppUtils.getCateOptions(), 0);
        if (AppUtils.isEmptyList(cates)) {
            //get from net
            loadCateOptions();
        } else {
            filterAndShowCates(cates);
        }
    }

    private void loadCateOptions() {
        showLoading();
        EasyHttp.post(this).api(new CateOptionApi()).request(new OnHttpListener<HttpData<CateIndexBean>>() {
            @Override
            public void onSucceed(HttpData<CateIndexBean> model) {
                hideLoading();
                if (model.getData() != null) {
                    // Caches the full category response as JSON in the mmkv_other store, then
                    // shows its yuan list if that list is not empty.
                    MMKV.mmkvWithID("mmkv_other").encode("mmkv_other_cateoption_data", GsonFactory.getSingletonGson().toJson(model.getData()));
                    if (!AppUtils.isEmptyList(model.getData().getYuan())) {
                        filterAndShowCates(model.getData().getYuan());
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                hideLoading();
                // On failure the loading view is closed and the exception message is shown as a
                // toast.
                Toast.makeText(AiCreatActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data continues to the pay screen. A missing
        // collect_id defaults to 0.
        if (requestCode == 1013 && resultCode == RESULT_OK && data != null) {
            launchPayDialog(data.getStringExtra("cover_image"), data.getLongExtra("collect_id", 0));
        }
    }

    /**
     * The direct path passes an empty cover image and collect id 0. The picker path passes the
     * values returned by the cave screen.
     */
    private void launchPayDialog(String coverImage, long collectId) {
        Intent intent = new Intent(AiCreatActivity.this, AiPayDialogActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("creat", true);
        intent.putExtra("coverImage", coverImage);
        intent.putExtra("collectId", collectId);
        intent.putExtra("fromType", fromType);
        startActivity(intent);
    }

    private void filterAndShowCates(List<CateBean> allCates) {
        List<CateBean> cateList = new ArrayList<>();
        // Users without an avatar see only entries with a value of 0 or less. For values "0", "12"
        // and "-1", only "0" and "-1" are kept. Users with an avatar see every entry.
        if (AppUtils.isEmptyString(AppUtils.getUserAvatar())) {
            for (CateBean cate : allCates) {
                long daoId = Long.parseLong(cate.getValue());
                if (daoId <= 0) {
                    cateList.add(cate);
                }
            }
        } else {
            cateList.addAll(allCates);
        }
        typeAdapter.clearData();
        typeAdapter.setData(cateList);
    }

}
