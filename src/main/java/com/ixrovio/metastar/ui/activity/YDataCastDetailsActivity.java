/*
 * Shows the details of one cast data package: a header with its info sits above a paged list of
 * its files. initView reads the "type", "id" and "knowledge_id" extras and wires the views.
 * initData, and each pull-to-refresh, then requests the package details and page 1 of the files,
 * while load-more fetches the next page. A successful details response is stored in packageBean,
 * rendered by bindDetailsView and required by every click action except back and use. The page
 * counter lives in the adapter and only moves forward after a non-empty page. castType picks the
 * mode: 3 shows an apply button that posts knowledgeId and returns RESULT_OK, and 2 hides the
 * bottom bar and disables file dialogs.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.AiDarwinEmbedApi;
import com.ixrovio.metastar.api.YDataCastDetailsApi;
import com.ixrovio.metastar.api.YDataFileListApi;
import com.ixrovio.metastar.bean.PreviewBean;
import com.ixrovio.metastar.bean.YDataCastPackageBean;
import com.ixrovio.metastar.bean.YDataFileBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.model.HttpListData;
import com.ixrovio.metastar.views.WrapRecyclerView;

import app.adapter.ydata.YDataFileAdapter;
import app.base.BaseActivity;
import app.image.ImageLoader;
import app.util.AppUtils;

import app.screen.adapt.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class YDataCastDetailsActivity extends BaseActivity {
    private ImageView backView;
    private ImageView shareView;
    private ImageView bgImage;
    private SmartRefreshLayout refreshLayout;
    private YDataFileAdapter fileAdapter;
    private LinearLayout bottomLayout;
    private ImageView statusView;
    private ShapeRelativeLayout contentLayout;
    private ShapeTextView typeView;
    private ShapeTextView createOrderView;
    private ShapeTextView useView;
    private TextView timeView;
    private TextView introduceView;
    private TextView hashView;
    private ImageView certificateView;
    private TextView nameView;
    private LinearLayout tagLayout;
    private TextView fileCountView;
    private TextView fileSizeView;
    /**
     * Package id from the "id" extra, sent both to the details request and as the cast filter of
     * the file list request.
     */
    private String castId;
    /**
     * Null until the first details request succeeds, so the certificate, share and order clicks
     * return early before then.
     */
    private YDataCastPackageBean packageBean;
    //页面类型，由调用方传入
    private int castType;
    /**
     * Only sent by submitKnowledge, which runs only when castType is 3.
     */
    private long knowledgeId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ydata_cast_details;
    }

    @Override
    public void initView() {
        castType = getIntParam("type");
        castId = getStringParam("id");
        knowledgeId = getLongParam("knowledge_id");
        backView = findViewById(R.id.iv_back);
        refreshLayout = findViewById(R.id.srf_cast_details);
        bottomLayout = findViewById(R.id.ll_bottom);
        // The header is inflated without a parent and added to the recycler as a header view, so
        // its child views must be looked up on headerView rather than on the activity.
        View headerView = View.inflate(this, R.layout.layout_yadta_cast_details_header, null);
        bgImage = headerView.findViewById(R.id.iv_bg);
        contentLayout = headerView.findViewById(R.id.srl_content);
        nameView = headerView.findViewById(R.id.tv_name);
        tagLayout = headerView.findViewById(R.id.ll_tag);
        hashView = headerView.findViewById(R.id.tv_hash);
        certificateView = headerView.findViewById(R.id.iv_view_certificate);
        statusView = headerView.findViewById(R.id.iv_status);
        introduceView = headerView.findViewById(R.id.tv_introduce);
        timeView = headerView.findViewById(R.id.tv_time);
        fileCountView = headerView.findViewById(R.id.tv_file_count);
        fileSizeView = headerView.findViewById(R.id.tv_file_size);
        typeView = headerView.findViewById(R.id.stv_type);
        // shareView first points at the title-bar share icon, which is hidden here. Later it is
        // reassigned to iv_share, so all later visibility changes and clicks affect iv_share only.
        shareView = findViewById(R.id.iv_title_share);
        shareView.setVisibility(View.GONE);
        WrapRecyclerView fileRecycler = findViewById(R.id.rv_file);
        fileRecycler.addHeaderView(headerView);
        fileAdapter = new YDataFileAdapter(this);
        fileAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                YDataFileBean dataFileBean = fileAdapter.getItem(position);
                if (dataFileBean == null) {
                    return;
                }
                // In castType 2 tapping a file does nothing; every other type opens the file
                // dialog for the tapped item.
                if (castType != 2)
                    AppUtils.showFileDialogSimple(YDataCastDetailsActivity.this, dataFileBean);
            }
        });
        fileRecycler.setAdapter(fileAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The page is reset to 1 before requestFileList reads it, so a refresh asks for
                // the first page and replaces the list instead of appending to it.
                requestCastDetails();
                fileAdapter.setPage(1);
                requestFileList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No reset here: the adapter page already points one past the last page loaded, so
                // this fetches the next one.
                requestFileList();
            }
        });
        // Reassigns shareView to the share button in the bottom bar; from here on onClick and
        // bindDetailsView use this view.
        shareView = findViewById(R.id.iv_share);
        createOrderView = findViewById(R.id.stv_create_order);
        useView = findViewById(R.id.stv_use);
        // Back, share and order live in the activity layout and the certificate view lives in the
        // header, but all route to onClick, which tells them apart by identity.
        setOnClickListener(backView, certificateView, shareView, createOrderView, useView);
    }

    @Override
    public void initData() {
        requestCastDetails();
        fileAdapter.setPage(1);
        requestFileList();
    }

    private void requestCastDetails() {
        EasyHttp.post(this)
                .api(new YDataCastDetailsApi().setId(castId))
                .request(new OnHttpListener<HttpData<YDataCastPackageBean>>() {
                    @Override
                    public void onSucceed(HttpData<YDataCastPackageBean> data) {
                        // An empty response or a failure leaves packageBean and the bound views as
                        // they were, so a failed refresh keeps the old details on screen.
                        if (data != null && data.getData() != null) {
                            packageBean = data.getData();
                            bindDetailsView();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    private void requestFileList() {
        EasyHttp.post(this)
                .api(new YDataFileListApi().setPage(fileAdapter.getPage()).setLimit(15).setFileType(0).setCastId(castId))
                .request(new OnHttpListener<HttpListData<YDataFileBean>>() {
                    @Override
                    public void onSucceed(HttpListData<YDataFileBean> data) {
                        // The page is only advanced further down, so here it still equals the page
                        // that was requested: page 1 means this answers a refresh, any other page
                        // a load-more.
                        if (fileAdapter.getPage() == 1)
                            refreshLayout.finishRefresh();
                        else
                            refreshLayout.finishLoadMore();
                        if (data != null && data.getData() != null && !AppUtils.isEmptyList(data.getData().getList())) {
                            if (fileAdapter.getPage() == 1)
                                fileAdapter.setNewData(data.getData().getList());
                            else
                                fileAdapter.addData(data.getData().getList());
                            // Only a non-empty page moves the counter. Example: page 1 returns 15
                            // files and the page becomes 2; load-more then asks for page 2, and if
                            // that comes back empty, load-more is marked as finished with no more
                            // data and the page stays 2.
                            fileAdapter.setPage(fileAdapter.getPage() + 1);
                        } else {
                            if (fileAdapter.getPage() != 1) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                // An empty first page clears any files shown before, so a refresh
                                // never leaves stale entries.
                                fileAdapter.setNewData(new ArrayList<>());
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure leaves the page unchanged, so the next attempt asks for the
                        // same page again.
                        if (fileAdapter.getPage() != 1)
                            refreshLayout.finishLoadMore(false);
                        else
                            refreshLayout.finishRefresh(false);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view == backView) {
            finish();
        } else if (view == certificateView) {
            if (packageBean == null)
                return;
            // Without a certificate image a toast says the certificate is still being generated,
            // instead of opening an empty preview.
            if (AppUtils.isEmptyString(packageBean.getCer_img())) {
                ToastUtils.show("证书生成中");
                return;
            }
            // Builds a one-item preview list of type 0 and opens it at index 0.
            ArrayList<PreviewBean> imageList = new ArrayList<>();
            PreviewBean bean = new PreviewBean();
            bean.setType(0);
            bean.setUrl(packageBean.getCer_img());
            imageList.add(bean);
            ImagePreviewActivity.launch(this, imageList, 0);
        } else if (view == shareView) {
            if (packageBean == null)
                return;
            Intent intent = new Intent(this, YDataCastShareDialogActivity.class);
            intent.putExtra("packageBean", packageBean);
            startActivity(intent);
        } else if (view == createOrderView) {
            if (packageBean == null)
                return;
            // The tag is set by bindDetailsView. 1 opens the existing order using castId and the
            // package's goods id; 0 opens order creation with the whole package.
            if ((int) createOrderView.getTag() == 1) {
                Intent intent = new Intent(this, YDataCastOrderDetailsActivity.class);
                intent.putExtra("id", String.valueOf(castId));
                intent.putExtra("goodsId", String.valueOf(packageBean.getGoods_id()));
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, YDataCreatOrderActivity.class);
                intent.putExtra("packageBean", packageBean);
                startActivity(intent);
            }
        } else if (view == useView) {
            // Only castType 3 applies the knowledge base; every other mode just shows the no-limit
            // message.
            if (castType == 3)
                submitKnowledge();
            else
                ToastUtils.show(getString(R.string.ydata_no_limit));
        }
    }

    private void submitKnowledge() {
        // The loading dialog is hidden in both callbacks, so it cannot outlive the request.
        showLoadingDialog();
        //应用
        EasyHttp.post(this)
                .api(new AiDarwinEmbedApi().setKnowledgeId(knowledgeId))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        hideLoadingDialog();
                        // Success returns RESULT_OK to the caller and closes the page, so the
                        // caller learns that the apply went through.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideLoadingDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    private void bindDetailsView() {
        ImageLoader.with(this).load(packageBean.getPreview_url()).into(bgImage);
        nameView.setText(packageBean.getTitle());
        int source = packageBean.getSource();
        int status = packageBean.getStatus();
        // castType 3 is checked first, so the apply mode wins whatever status the package has:
        // only the use button shows, and share and order stay hidden.
        if (castType == 3) {
            bottomLayout.setVisibility(View.VISIBLE);
            shareView.setVisibility(View.GONE);
            useView.setVisibility(View.VISIBLE);
            createOrderView.setVisibility(View.GONE);
            SpannableString spannableString = new SpannableString(getString(R.string.ydata_train_confirm));
            int titleSize = DensityUtils.dpToPx(this, 18);
            int contentSize = DensityUtils.dpToPx(this, 15);
            // The first 6 characters are drawn at 18dp and characters 6 to 16 at 15dp, so the
            // string resource must be at least 16 characters long, because setSpan rejects ranges
            // past the end of the text.
            spannableString.setSpan(new AbsoluteSizeSpan(titleSize), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//第二个参数是开始的位置，第三个参数是结束的位置
            spannableString.setSpan(new AbsoluteSizeSpan(contentSize), 6, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            useView.setText(spannableString);
        } else if (status == 2 && castType != 2) {
            useView.setTag(0);
            //根据其他状态切换背景和状态图标
            int otherStatus = packageBean.getOther_status();
            // otherStatus 1 gets an orange gradient and its badge, hides share and sets the order
            // button to view the existing order (tag 1).
            if (otherStatus == 1) {
                bottomLayout.setVisibility(View.VISIBLE);
                useView.setVisibility(View.VISIBLE);
                shareView.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                contentLayout.getShapeDrawableBuilder().setGradientColors(ContextCompat.getColor(this, R.color.color_F88C00), ContextCompat.getColor(this, R.color.color_231E30)).intoBackground();
                statusView.setImageResource(R.mipmap.icon_ydata_chushou_big);
                createOrderView.setVisibility(View.VISIBLE);
                createOrderView.setText(getString(R.string.dao_post_check_order));
                createOrderView.setTag(1);
            } else if (otherStatus == 2) {
                bottomLayout.setVisibility(View.VISIBLE);
                useView.setVisibility(View.VISIBLE);
                contentLayout.getShapeDrawableBuilder().setGradientColors(ContextCompat.getColor(this, R.color.color_CD2EB7), ContextCompat.getColor(this, R.color.color_231E30)).intoBackground();
                statusView.setVisibility(View.VISIBLE);
                statusView.setImageResource(R.mipmap.icon_ydata_chuzu_big);
                shareView.setVisibility(View.GONE);
                createOrderView.setVisibility(View.VISIBLE);
                // When goods stock is positive the button views the existing order (tag 1); at
                // zero stock it offers to create one instead (tag 0).
                if (packageBean.getGoods_stock() > 0) {
                    createOrderView.setText(getString(R.string.dao_post_check_order));
                    createOrderView.setTag(1);
                } else {
                    createOrderView.setText(getString(R.string.ydata_create_order));
                    createOrderView.setTag(0);
                }
            } else if (otherStatus == 3) {
                bottomLayout.setVisibility(View.VISIBLE);
                useView.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.VISIBLE);
                contentLayout.getShapeDrawableBuilder().setGradientColors(ContextCompat.getColor(this, R.color.color_1E563E), ContextCompat.getColor(this, R.color.color_231E30)).intoBackground();
                statusView.setImageResource(R.mipmap.icon_ydata_mairu_big);
                shareView.setVisibility(View.VISIBLE);
                createOrderView.setVisibility(View.VISIBLE);
                createOrderView.setText(getString(R.string.ydata_create_order));
                createOrderView.setTag(0);
            } else if (otherStatus == 4) {
                // otherStatus 4 hides the whole bottom bar and only shows the gradient and status
                // badge.
                bottomLayout.setVisibility(View.GONE);
                contentLayout.getShapeDrawableBuilder().setGradientColors(ContextCompat.getColor(this, R.color.color_36DEFF), ContextCompat.getColor(this, R.color.color_231E30)).intoBackground();
                statusView.setVisibility(View.VISIBLE);
                statusView.setImageResource(R.mipmap.icon_ydata_zuyong_big);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                useView.setVisibility(View.VISIBLE);
                contentLayout.getShapeDrawableBuilder().setGradientColors(ContextCompat.getColor(this, R.color.color_231E30), ContextCompat.getColor(this, R.color.color_231E30)).intoBackground();
                statusView.setVisibility(View.GONE);
                shareView.setVisibility(View.VISIBLE);
                createOrderView.setVisibility(View.VISIBLE);
                createOrderView.setText(getString(R.string.ydata_create_order));
                createOrderView.setTag(0);
            }

        } else {
            bottomLayout.setVisibility(View.GONE);
        }
        // Source 3 adds a second line with the remaining and total use counts to the production
        // time.
        String timeStr = String.format(getString(R.string.ydata_casting_time), packageBean.getProduce_time());
        if (source == 3) {
            timeStr += "\n" + String.format(getString(R.string.ydata_rent_count), packageBean.getRemain_use_num(), packageBean.getTotal_use_num());
        }
        timeView.setText(timeStr);
        AppUtils.setFileTypeBadge(this, typeView, packageBean.getType());
        List<String> tagList = packageBean.getTags();
        if (!AppUtils.isEmptyList(tagList)) {
            // At most three tags are shown; subList keeps the first three in their original order.
            if (tagList.size() > 3)
                tagList = tagList.subList(0, 3);
            tagLayout.setVisibility(View.VISIBLE);
            // Existing tag views are cleared first, so binding again after a refresh does not
            // duplicate the tags.
            tagLayout.removeAllViews();
            for (String tagName : tagList) {
                View itemView = View.inflate(getContext(), R.layout.item_tag, null);
                TextView tagView = itemView.findViewById(R.id.tv_tag);
                tagView.setText(tagName);
                tagLayout.addView(itemView);
            }
        } else
            tagLayout.setVisibility(View.GONE);

        if (!AppUtils.isEmptyString(packageBean.getHash())) {
            hashView.setText(packageBean.getHash());
            hashView.setVisibility(View.VISIBLE);
        } else
            hashView.setVisibility(View.INVISIBLE);
        introduceView.setText(String.format(getString(R.string.ydata_describe), packageBean.getDescribe()));
        fileCountView.setText(String.format(getString(R.string.ydata_number_count), packageBean.getFile_num()));
        // The size is shown after a separator, right next to the file count set above.
        fileSizeView.setText(String.format("   |   %s", packageBean.getSize_name()));
    }
}
