/*
 * Shows one melting table passed in as the serialized "bean" extra: its cover, title and rule
 * text, plus a three-column grid of required materials that loadDetails fetches from the server
 * and pull-to-refresh reloads. Tapping a material opens the material picker for a result, and the
 * item it returns replaces the grid item at the remembered selectedPosition. The start button
 * checks that every material has enough collected codes and works ids, asks for confirmation, then
 * plays a sound and posts the joined ids. The response drives a flip animation of the result card,
 * and the take-it button hides that card, re-enables start and reloads the materials.
 */
package com.ixrovio.metastar.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.MeltingApi;
import com.ixrovio.metastar.api.MeltingTableDetailsApi;
import com.ixrovio.metastar.bean.MeltingTableBean;
import com.ixrovio.metastar.bean.MeltingTableDetailsBean;
import com.ixrovio.metastar.bean.MeltingTableRuleBean;
import com.ixrovio.metastar.bean.MeltingTableSuccessBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.views.StatusLayout;

import app.adapter.MeltingTableDetailsAdapter2;
import app.audio.AudioPlayer;
import com.hjq.base.BaseAdapter;
import app.image.ImageLoader;
import com.hjq.toast.ToastUtils;
import app.base.BaseActivity;
import app.ui.common.StatusLayoutHost;
import app.ui.dialog.SmeltingDialogs;
import app.util.AppUtils;

import java.util.List;

// 合成表详情: 展示所需素材, 素材选够后发起合成
public class MeltingTableDetailsActivity extends BaseActivity implements StatusLayoutHost {
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private ImageView pictureImage;//合成表的图片
    private TextView nameText;//合成表的标题
    private ImageView backgroundImage;//合成结果的背景
    private TextView rulesText;//合成表的规则
    private MeltingTableDetailsAdapter2 adapter;//所需素材列表的适配器
    private TextView startText;//开始合成按钮
    private RelativeLayout resultLayout;//合成后的结果View
    private ImageView worksImage;//合成后被打出来的作品
    private ImageView demoImage;
    /**
     * Read from the intent in initView; its lottery and issue record ids key both server requests,
     * and reloadAll only fills the header when it is not null.
     */
    private MeltingTableBean bean;
    /**
     * Created on the first confirmed melt and reused after that; it is stopped after the flip, on
     * every failure and in onDestroy.
     */
    private AudioPlayer player;//合成的音效
    private TextView takeItText;//合成后确认拿走按钮
    /**
     * Written just before the picker is launched and read in onActivityResult, so the returned
     * material replaces the grid item that was tapped.
     */
    private int selectedPosition = 0;//原料图标列表中, 选中的原料的下标位置, 默认第一个

    /**
     * Fetches the materials for the current lottery and issue record. Both callbacks end the
     * refresh animation, and a null or empty result leaves the previous grid in place rather than
     * clearing it.
     */
    private void loadDetails() {
        EasyHttp.post(this)
                .api(new MeltingTableDetailsApi().setLotteryId(bean.getLottery_id())
                        .setIssueRecordId(bean.getIssue_record_id()))
                .request(new OnHttpListener<HttpData<List<MeltingTableDetailsBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<MeltingTableDetailsBean>> result) {
                        refreshLayout.finishRefresh();
                        if (result != null && !AppUtils.isEmptyList(result.getData())) {
                            adapter.setNewData(result.getData());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        refreshLayout.finishRefresh();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Returns false for a null or empty list. Otherwise it returns true only when every item has a
     * non-empty collect code and works ids, each with at least num entries. Example: num 2, code
     * "a;b" and ids "3,7" give two entries each and pass, while ids "3" gives one entry and fails.
     */
    private boolean hasEnoughMaterial(List<MeltingTableDetailsBean> data) {
        if (AppUtils.isEmptyList(data))
            return false;
        // 遍历素材列表进行处理
        for (MeltingTableDetailsBean item : data) {
            // 1.检查 code 字段是否为空
            // 2.检查 collect_works_ids 字段是否为空
            // 3.数量匹配校验 (分割后的数组长度要求 >= num)
            String collectCode = item.getCollect_code();
            if (AppUtils.isEmptyString(collectCode) ||
                    AppUtils.isEmptyString(item.getCollect_works_ids())) {
                return false;
            }
            // 分别按分号和逗号分割字符串
            String[] codeArray = collectCode.split(";");
            // String.split drops trailing empty pieces, so "3,7," still counts as two ids.
            String[] idArray = item.getCollect_works_ids().split(",");
            // 检查数量是否满足要求: 分割后的数组长度要求 >= num
            if (codeArray.length < item.getNum() || idArray.length < item.getNum()) {
                return false;
            }
        }
        return true;
    }

    //核心方法
    private void requestMelting(String ids) {
        // Posts the joined works ids. The caller has already disabled start, shown the loading
        // dialog and started the sound, so every branch hides the dialog. The failure branches
        // also stop the sound and re-enable start, while a successful result leaves start disabled
        // until take-it is pressed.
        EasyHttp.post(this)
                .api(new MeltingApi().setLotteryId(bean.getLottery_id())
                        .setIssueRecordId(bean.getIssue_record_id())
                        .setCollectWorksIds(ids))
                .request(new OnHttpListener<HttpData<MeltingTableSuccessBean>>() {

                    @Override
                    public void onSucceed(HttpData<MeltingTableSuccessBean> result) {
                        hideLoadingDialog();
                        if (result.getData() != null) {
                            resultLayout.setVisibility(View.VISIBLE);
                            worksImage.setVisibility(View.VISIBLE);
                            backgroundImage.setVisibility(View.VISIBLE);
                            demoImage.setVisibility(View.GONE);
                            // Status 1 shows the success background with the returned image. Any
                            // other status shows the failure background with the returned image,
                            // or with a local failure icon when no image is given.
                            if (result.getData().getStatus() == 1) {
                                backgroundImage.setImageResource(R.mipmap.bg_ronglian_success);
                                ImageLoader.with(getContext())
                                        .load(result.getData().getImage())
                                        .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10))))
                                        .into(worksImage);
                            } else {
                                backgroundImage.setImageResource(R.mipmap.bg_ronglian_failed);
                                if (AppUtils.isEmptyString(result.getData().getImage())) {
                                    ImageLoader.with(getContext())
                                            .load(R.mipmap.icon_shibai)
                                            .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10))))
                                            .into(worksImage);
                                } else {
                                    ImageLoader.with(getContext())
                                            .load(result.getData().getImage())
                                            .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10))))
                                            .into(worksImage);
                                }

                            }
                            //将该显示方式放在成功和失败一起处理
                            float distance = 10000 * getResources().getDisplayMetrics().density;
                            // Raising the camera distance to 10000 dp in pixels (30000 px at
                            // density 3) keeps the perspective from distorting or clipping the
                            // views while they turn around the Y axis.
                            backgroundImage.setCameraDistance(distance);
                            worksImage.setCameraDistance(distance);
                            //设置翻转动画(绕Y轴翻转一圈)
                            ObjectAnimator animator = ObjectAnimator.ofFloat(backgroundImage, "rotationY", 360, 0);
                            animator.setDuration(2000);
                            animator.start();
                            ObjectAnimator animator2 = ObjectAnimator.ofFloat(worksImage, "rotationY", 360, 0);
                            animator2.setDuration(2000);
                            animator2.start();
                            // The 2000 ms delay matches the animation length, so the sound ends
                            // with the flip.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //设置动画结束后,停止音效
                                    if (player != null)
                                        player.stop();
                                }
                            }, 2000);
                        } else {
                            // Null data is handled as a failure: the sound stops and start is
                            // re-enabled so the user can try again.
                            if (player != null)
                                player.stop();
                            startText.setEnabled(true);
                            ToastUtils.show(getString(R.string.melting_table_fail));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideLoadingDialog();
                        ToastUtils.show(e.getMessage());
                        if (player != null)
                            player.stop();
                        startText.setEnabled(true);
                    }
                });
    }

    @Override
    public void reloadAll() {
        // The header is filled only when the extra was present, but the materials are reloaded
        // either way.
        if (bean != null) {
            nameText.setText(bean.getTitle());
            ImageLoader.with(getContext())
                    .load(bean.getCover_image())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10))))
                    .into(pictureImage);
            List<MeltingTableRuleBean> rules = bean.getRules();
            if (AppUtils.isEmptyList(rules)) {
                //隐藏合成规则
                rulesText.setVisibility(View.GONE);
            } else {
                //拼接规则文本
                StringBuilder rule = new StringBuilder();
                rule.append("合成规则说明：").append("\n");
                // Each rule appends its title, its work number and a plus, and the substring then
                // drops the final plus. Example: rules (A, 2) and (B, 1) give the header line
                // followed by A2+B1.
                for (MeltingTableRuleBean res : rules) {
                    rule.append(res.getTitle()).append(res.getWork_number()).append("+");
                }
                rulesText.setText(rule.substring(0, rule.toString().length() - 1));
            }
        }
        refreshLayout.resetNoMoreData();
        loadDetails();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_melting_table_details;
    }

    @Override
    public void initView() {
        // loadDetails and requestMelting read the ids from this bean, so it must be set before any
        // request is made.
        bean = (MeltingTableBean) getSerializableExtra("bean");
        statusLayout = findViewById(R.id.sl_meltingtable);
        refreshLayout = findViewById(R.id.srl_meltingtable);
        pictureImage = findViewById(R.id.iv_pic);
        nameText = findViewById(R.id.tv_name);
        backgroundImage = findViewById(R.id.iv_bg);
        rulesText = findViewById(R.id.tv_rules);
        RecyclerView materialList = findViewById(R.id.rv_melting_table_details);
        startText = findViewById(R.id.tv_melting_table_start);
        resultLayout = findViewById(R.id.rl_ronglian_after);
        worksImage = findViewById(R.id.iv_works);
        takeItText = findViewById(R.id.tv_takeit);
        demoImage = findViewById(R.id.iv_demo);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadDetails();
            }
        });
        adapter = new MeltingTableDetailsAdapter2(this);
        // Lays out the material items three per row.
        materialList.setLayoutManager(new GridLayoutManager(this, 3));
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                final MeltingTableDetailsBean item = adapter.getItem(position);
                if (item == null)
                    return;
                // Stored before launching the picker so the result can be matched back to this
                // item.
                selectedPosition = position;
                Intent intent = new Intent(MeltingTableDetailsActivity.this, MeltingTableMaterialActivity.class);
                intent.putExtra("bean", item);
                // Request code 1203 must match the check in onActivityResult.
                startActivityForResult(intent, 1203);
            }
        });
        materialList.setAdapter(adapter);

        setOnClickListener(startText, takeItText);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return carrying a serialized "bean" replaces the item at
        // selectedPosition. A cancel or a missing extra leaves the grid as it is.
        if (requestCode == 1203 && resultCode == RESULT_OK) {
            if (data == null)
                return;
            MeltingTableDetailsBean details = (MeltingTableDetailsBean) data.getSerializableExtra("bean");
            if (adapter != null && details != null)
                adapter.setData(selectedPosition, details);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == startText) {
            //开始合成
            final List<MeltingTableDetailsBean> data = adapter.getData();
            // Blocks the melt unless every material has enough selected works, checked locally
            // before any dialog or request.
            if (!hasEnoughMaterial(data)) {
                ToastUtils.show(getString(R.string.melting_table_select_enough_material));
                return;
            }
            //合成开始, 显示确认合成提示框
            new SmeltingDialogs.SmeltingConfirmBuilder(this)
                    .setData(data)
                    .setCancelable(true)
                    .setDimAmount(0.9f)
                    .setListener(new SmeltingDialogs.ConfirmListener() {

                        @Override
                        public void onConfirm() {
                            //禁用按钮
                            startText.setEnabled(false);
                            // start is disabled first, so another tap cannot start a second melt
                            // while this one runs. The loop joins each item's comma-separated
                            // works ids with commas, and the last comma is trimmed in the call
                            // below; for example "3,7" and "9" give "3,7,9".
                            StringBuilder ids = new StringBuilder();
                            for (MeltingTableDetailsBean item : data) {
                                ids.append(item.getCollect_works_ids()).append(",");
                            }
                            showLoadingDialog();
                            if (player == null) {
                                player = new AudioPlayer(MeltingTableDetailsActivity.this);
                            }
                            // Stopping before prepare resets a player reused from an earlier melt,
                            // so the sound starts from the beginning.
                            player.stop();
                            player.prepare("melting.mp3");
                            player.start();
                            requestMelting(ids.substring(0, ids.length() - 1));
                        }
                    })
                    .show();
        } else if (v == takeItText) {
            // Take-it returns the screen to its start state: start is enabled, the result card is
            // hidden, and demoImage is cleared by loading a transparent color into it.
            startText.setEnabled(true);
            resultLayout.setVisibility(View.GONE);
            ImageLoader.with(getContext())
                    .load(R.color.transparent)
                    .into(demoImage);
            // Reloads the materials from the server after the result card is dismissed.
            refreshLayout.resetNoMoreData();
            loadDetails();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the sound if the screen closes during the flip, before the delayed stop runs.
        if (player != null)
            player.stop();
    }
}
