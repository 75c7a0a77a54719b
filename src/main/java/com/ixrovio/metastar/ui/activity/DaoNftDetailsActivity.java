/*
 * Fetches one work's details by worksId and fills the screen with them. Both initData and
 * pull-to-refresh call loadDetails, which posts the request and, when the reply carries data,
 * hands the bean to showDetails. Either outcome stops the refresh animation. showDetails loads the
 * cover and the first detail image, rebuilds at most three tag views, fills the count texts from
 * string templates, and shows the story either as text or as an image scaled to the screen width.
 * Clicks on the record view and the issue button open other screens with the ids read in initView.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoNftDetailsApi;
import com.ixrovio.metastar.bean.DaoNftManagerBean;
import com.ixrovio.metastar.model.HttpData;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.CustomTarget;
import com.hjq.toast.ToastUtils;
import app.base.BaseActivity;
import app.image.ImageLoader;
import app.util.AppUtils;

import java.util.List;

/**
 * Shows the details of one work, loaded by worksId. daoId is never used in the request and is only
 * passed on to the issue and 发行记录 screens.
 */
public class DaoNftDetailsActivity extends BaseActivity {

    /**
     * Pull-to-refresh container whose listener reloads the details; loadDetails finishes its
     * animation on both success and failure.
     */
    private SmartRefreshLayout refreshLayout;
    private ImageView backView;
    private ImageView backgroundView, picView, typeView;
    private ShapeTextView issuedButton;
    private TextView nameView, introduceView, timeView, mintCountView, issuedCountsView, stockCountsView, storyTextView;
    private ImageView recordView, storyView;
    private LinearLayout tagLayout;
    /**
     * Read once in initView from the extras "daoId" and "works_id"; note that worksId is passed on
     * under the key "worksId" when opening DaoIssuedActivity.
     */
    private long daoId, worksId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_nft_details;
    }

    @Override
    public void initView() {
        daoId = getLong("daoId");
        worksId = getLong("works_id");
        refreshLayout = findViewById(R.id.srf_details);
        backView = findViewById(R.id.iv_back);
        backgroundView = findViewById(R.id.iv_bg);
        picView = findViewById(R.id.iv_pic);
        nameView = findViewById(R.id.tv_name);
        typeView = findViewById(R.id.iv_type);
        tagLayout = findViewById(R.id.ll_tag);
        introduceView = findViewById(R.id.tv_introduce);
        timeView = findViewById(R.id.tv_time);
        mintCountView = findViewById(R.id.tv_mint_count);
        issuedCountsView = findViewById(R.id.tv_issued_counts);
        stockCountsView = findViewById(R.id.tv_stock_counts);
        storyView = findViewById(R.id.iv_story);
        recordView = findViewById(R.id.iv_record);
        issuedButton = findViewById(R.id.stv_issued);
        storyTextView = findViewById(R.id.tv_story);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadDetails();
            }
        });

        // Registers this activity's onClick for these three views; onClick tells them apart by
        // identity comparison against these same fields.
        setOnClickListener(backView, recordView, issuedButton);
    }

    @Override
    public void initData() {
        loadDetails();
    }

    /**
     * Posts the details request for the current worksId; the reply arrives on the listener, and
     * nothing is cached between calls, so each refresh fetches everything again.
     */
    private void loadDetails() {
        EasyHttp.post(this).api(new DaoNftDetailsApi().setWorksId(worksId))
                .request(new OnHttpListener<HttpData<DaoNftManagerBean>>() {
                    @Override
                    public void onSucceed(HttpData<DaoNftManagerBean> body) {
                        // Finishing the refresh before the null check makes sure the spinner stops
                        // even when the reply is empty.
                        refreshLayout.finishRefresh();
                        // An empty reply returns early, so whatever a previous load showed stays
                        // on screen.
                        if (body == null || body.getData() == null) {
                            return;
                        }
                        showDetails(body.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        refreshLayout.finishRefresh();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Overwrites every field from the bean; tags are rebuilt from scratch so repeated refreshes do
     * not accumulate views.
     */
    private void showDetails(DaoNftManagerBean daoDetailsBean) {
        ImageLoader.with(this)
                .load(daoDetailsBean.getCover_image())
                .into(backgroundView);


        List<String> detail_img = daoDetailsBean.getDetail_img();
        // Only the first detail image is shown; an empty or null list leaves picView untouched.
        if (!AppUtils.isEmptyList(detail_img)) {
            ImageLoader.with(getContext())
                    .load(detail_img.get(0))
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_6))))
                    .into(picView);
        }

        nameView.setText(daoDetailsBean.getTitle());
        List<String> tags = daoDetailsBean.getTags();
        if (AppUtils.isEmptyList(tags)) {
            tagLayout.setVisibility(View.GONE);
        } else {
            // Keeps at most the first three tags, e.g. five tags show tags 0, 1 and 2; subList
            // returns a view over the bean's list rather than a new list.
            if (tags.size() > 3) {
                tags = tags.subList(0, 3);
            }

            tagLayout.setVisibility(View.VISIBLE);
            // Clearing first stops a refresh from appending a second set of tag views after the
            // first.
            tagLayout.removeAllViews();
            for (String tag : tags) {
                View tagView = View.inflate(getContext(), R.layout.item_tag, null);
                TextView textView = tagView.findViewById(R.id.tv_tag);
                textView.setText(tag);
                tagLayout.addView(tagView);
            }
        }

        introduceView.setText("描述：" + daoDetailsBean.getDescribe());
        // Each count line formats a string-resource template with one bean value.
        timeView.setText(String.format(getString(R.string.ydata_casting_time), daoDetailsBean.getHash_create_time()));
        mintCountView.setText(String.format(getString(R.string.dao_minting_counts1), daoDetailsBean.getCirculation()));
        issuedCountsView.setText(String.format(getString(R.string.dao_issued_counts), daoDetailsBean.getQuantity_issued()));
        stockCountsView.setText(String.format(getString(R.string.dao_issued_counts), daoDetailsBean.getStock()));


        // Text takes priority: when content_text is present the story image is hidden and any
        // image content is ignored.
        if (!AppUtils.isEmptyString(daoDetailsBean.getContent_text())) {
            storyView.setVisibility(View.GONE);
            storyTextView.setVisibility(View.VISIBLE);
            storyTextView.setText(daoDetailsBean.getContent_text());
        } else {
            // If both the text and the image list are empty, neither story view's visibility is
            // changed.
            if (!AppUtils.isEmptyList(daoDetailsBean.getContent())) {
                String imgUrl = daoDetailsBean.getContent().get(0);
                // The bitmap is decoded at its original size only to read its width and height;
                // the same URL is then loaded a second time into storyView.
                ImageLoader.with(this)
                        .asBitmap()
                        .load(imgUrl)
                        .into(new CustomTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                int bitmapWidth = resource.getWidth();
                                int bitmapHeight = resource.getHeight();
                                // Target width is the screen width minus the dp_64 dimension,
                                // which stands for the horizontal space around the image.
                                int currentWidth = (int) (AppUtils.getScreenWidth(DaoNftDetailsActivity.this) - getResources().getDimension(R.dimen.dp_64));

                                // Height keeps the bitmap's aspect ratio; multiplying before
                                // dividing keeps integer precision, e.g. an 800x1200 bitmap at
                                // currentWidth 1000 gives 1200*1000/800 = 1500.
                                int currentHeight = bitmapHeight * currentWidth / bitmapWidth;

                                // 按图片宽高比更新故事图片的布局参数
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) storyView.getLayoutParams();
                                // The cast above requires storyView's parent to be a LinearLayout;
                                // the existing params object is edited in place rather than
                                // replaced.
                                layoutParams.width = currentWidth;
                                layoutParams.height = currentHeight;

                                // ALL disk caching stores the source data and the decoded result,
                                // so this second load of the same URL can be served from disk;
                                // RGB_565 decodes at two bytes per pixel with no alpha.
                                RequestOptions options = new RequestOptions()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                        .format(DecodeFormat.PREFER_RGB_565)
                                        .placeholder(R.drawable.image_loading_ic)
                                        .error(R.drawable.image_error_ic)
                                        .dontAnimate();

                                // The options are installed as default request options on the
                                // manager returned by ImageLoader.with before the load is started.
                                ImageLoader.with(DaoNftDetailsActivity.this)
                                        .applyDefaultRequestOptions(options)
                                        .load(imgUrl)
                                        .into(storyView);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
            }
        }

        // Button label is the price formatted into the issue-price template.
        issuedButton.setText(String.format(getString(R.string.dao_issued_price), daoDetailsBean.getPrice()));
    }

    /**
     * The record screen receives only daoId, while the issue screen receives both daoId and
     * worksId.
     */
    @Override
    public void onClick(View view) {
        if (view == backView) {
            finish();
        } else if (view == recordView) {
            Intent intent = new Intent(this, DaoManagerIssuedActivity.class);
            intent.putExtra("daoId", daoId);
            startActivity(intent);
        } else if (view == issuedButton) {
            Intent intent = new Intent(this, DaoIssuedActivity.class);
            intent.putExtra("daoId", daoId);
            intent.putExtra("worksId", worksId);
            startActivity(intent);
        }
    }
}
