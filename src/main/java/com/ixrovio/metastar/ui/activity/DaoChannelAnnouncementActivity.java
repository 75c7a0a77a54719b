/*
 * Shows one channel's announcement: the author's avatar, name, date, text and a three-column image
 * grid, fetched by a POST request with the dao and channel ids from the intent extras. A
 * successful fetch with data shows the scroll view and hides the edit placeholder. A null result
 * or a failure shows the placeholder instead, with an edit prompt when canEdit is true and a
 * no-announcement message when it is false. The title bar's right button, and the placeholder text
 * when canEdit is true, open HiPublishActivity with request code 1043. An OK result for that code
 * fetches the announcement again.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.ixrovio.metastar.R;
import app.adapter.PublishImageAdapter;
import com.ixrovio.metastar.api.DaoChannelAnnouncementApi;
import app.base.BaseActivity;
import com.ixrovio.metastar.bean.DaoChannelNoticeBean;
import com.ixrovio.metastar.bean.ImageBean;
import com.ixrovio.metastar.bean.PreviewBean;
import app.image.ImageLoader;
import com.ixrovio.metastar.model.HttpData;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 公告频道
 */
public class DaoChannelAnnouncementActivity extends BaseActivity {
    private NestedScrollView scrollView;
    private RelativeLayout editLayout;
    private ImageView avatarView;
    private TextView nameView;
    private TextView timeView;
    /**
     * Starts as the "notice" extra and is replaced by the fetched announcement on success.
     */
    private DaoChannelNoticeBean notice;
    private TextView contentView;
    private PublishImageAdapter picsAdapter;
    private TextView editView;
    /**
     * Both ids default to 0 and are read from the extras in initView.
     */
    private long daoId = 0;
    private long channelsId = 0;
    /**
     * Decides the right title's label, the placeholder's wording and whether a tap on the
     * placeholder opens the editor.
     */
    private boolean canEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_channel_announcement;
    }

    @Override
    public void initView() {
        daoId = getLong("daoId");
        channelsId = getLong("channels_id");
        notice = (DaoChannelNoticeBean) getSerializable("notice");
        canEdit = getBoolean("canEdit");

        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_name);
        timeView = findViewById(R.id.tv_time);
        contentView = findViewById(R.id.tv_content);
        scrollView = findViewById(R.id.msv_notice);
        editLayout = findViewById(R.id.rl_edit);
        editView = findViewById(R.id.tv_edit);

        RecyclerView recyclerView = findViewById(R.id.rv_pics);
        picsAdapter = new PublishImageAdapter(this, 2);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        picsAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Ignores taps while the grid has no data.
                if (AppUtils.isEmptyList(picsAdapter.getData())) {
                    return;
                }
                ArrayList<PreviewBean> previewList = new ArrayList<>();
                for (ImageBean bean : picsAdapter.getData()) {
                    // Only type 1 images go into the preview. Every item built from the fetched
                    // URLs is type 1, so the list index matches the tapped position: tapping the
                    // third image passes position 2, which is that image's index.
                    if (bean.getType() == 1) {
                        PreviewBean preview = new PreviewBean();
                        preview.setType(0);
                        preview.setUrl(bean.getUrl());
                        previewList.add(preview);
                    }
                }
                ImagePreviewActivity.launch(getContext(), previewList, position);
            }
        });
        recyclerView.setAdapter(picsAdapter);
        setOnClickListener(editView);
    }

    @Override
    public void initData() {
        if (getTitleBar() != null) {
            // The right title shows the edit label only when editing is allowed, and is blank
            // otherwise.
            getTitleBar().setRightTitle(canEdit ? getString(R.string.dao_post_edit) : "");
        }
        requestAnnouncement();
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        openPublish();
    }

    private void requestAnnouncement() {
        EasyHttp.post(this).api(new DaoChannelAnnouncementApi()
                .setDaoId(daoId)
                .setChannelsId(channelsId)
        ).request(new OnHttpListener<HttpData<DaoChannelNoticeBean>>() {
            @Override
            public void onSucceed(HttpData<DaoChannelNoticeBean> result) {
                hideDialog();
                // A null result or null data is handled the same way as a failure: the
                // announcement is hidden and the placeholder is shown.
                if (result != null && result.getData() != null) {
                    scrollView.setVisibility(View.VISIBLE);
                    editLayout.setVisibility(View.GONE);
                    notice = result.getData();
                    // Loads the avatar cropped to fill the view, with corners rounded by the
                    // dp_400 dimension, and uses the default avatar while loading and on error.
                    ImageLoader.with(DaoChannelAnnouncementActivity.this).load(notice.getAvatar())
                            .placeholder(R.drawable.icon_default_avator).error(R.drawable.icon_default_avator)
                            .transform(new MultiTransformation<>(new CenterCrop(),
                                    new RoundedCorners((int) getResources().getDimension(R.dimen.dp_400))))
                            .into(avatarView);
                    nameView.setText(result.getData().getNickname());
                    timeView.setText(result.getData().getDate());
                    contentView.setText(result.getData().getContent());
                    // Each URL becomes a type 1 ImageBean. With no images the grid gets an empty
                    // list, so images from an earlier fetch do not stay on screen.
                    if (!AppUtils.isEmptyList(result.getData().getImages())) {
                        List<ImageBean> imageList = new ArrayList<>();
                        for (String images : result.getData().getImages()) {
                            ImageBean bean = new ImageBean();
                            bean.setType(1);
                            bean.setUrl(images);
                            imageList.add(bean);
                        }
                        picsAdapter.setData(imageList);
                    } else {
                        picsAdapter.setData(new ArrayList<>());
                    }
                } else {
                    scrollView.setVisibility(View.GONE);
                    editLayout.setVisibility(View.VISIBLE);
                    editView.setText(getString(canEdit ? R.string.dao_channel_edit : R.string.dao_channel_announcement_no));
                }
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                // Shows the failure's message as a toast before switching to the placeholder.
                ToastUtils.show(e.getMessage());
                scrollView.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                editView.setText(getString(canEdit ? R.string.dao_channel_edit : R.string.dao_channel_announcement_no));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the editor's request code 1043 triggers a new fetch.
        if (requestCode == 1043 && resultCode == RESULT_OK) {
            requestAnnouncement();
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the placeholder text opens the editor only when editing is allowed.
        if (v == editView && canEdit) {
            openPublish();
        }
    }

    private void openPublish() {
        Intent intent = new Intent(this, HiPublishActivity.class);
        intent.putExtra("daoId", daoId);
        intent.putExtra("channelsId", channelsId);
        intent.putExtra("type", 1);
        // Request code 1043 is the one onActivityResult checks before fetching again.
        startActivityForResult(intent, 1043);
    }
}
