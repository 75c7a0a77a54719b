/*
 * Shows a channel's name, an avatar grid and a QR code, and can save the content area as an image.
 * bindData starts two independent tasks. requestChannelInfo fetches the name and avatars for daoId
 * and channelsId. generateQrCode builds the code bitmap on an IO thread and sets it on the image
 * view when done. The code's payload is a QrCodeBean of type 12 whose val is the JSON of a
 * DaoChannelQrCodeBean holding both ids and the generation time.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.MultiTransformation;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.king.zxing.util.CodeUtils;
import com.lqr.ninegridimageview.LQRNineGridImageView;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoChannelInfoApi;
import com.ixrovio.metastar.bean.DaoChannelInfoBean;
import com.ixrovio.metastar.bean.DaoChannelQrCodeBean;
import com.ixrovio.metastar.bean.QrCodeBean;
import com.ixrovio.metastar.model.HttpData;

import app.base.BaseActivity;
import app.image.ImageLoader;
import app.util.AppUtils;
import app.util.SignUtils;
import app.util.ViewBitmapUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;
import com.lqr.ninegridimageview.LQRNineGridImageViewAdapter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 频道二维码
 */
public class DaoChannelQrcodeActivity extends BaseActivity {

    private ShapeRelativeLayout bottomLayout;
    private LinearLayout contentLayout;
    private LQRNineGridImageView avatarGrid;
    private TextView nameText;
    private ImageView codeImage;
    private ShapeTextView saveButton;

    private long daoId;
    /**
     * Read from the channels_id extra. It is sent both in the info request and inside the QR
     * payload.
     */
    private long channelsId;
    private String title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_channel_qrcode;
    }

    @Override
    public void initView() {
        daoId = getLong("daoId");
        channelsId = getLong("channels_id");
        avatarGrid = findViewById(R.id.iv_groupchat_avatar);
        nameText = findViewById(R.id.tv_name);
        codeImage = findViewById(R.id.iv_code);
        saveButton = findViewById(R.id.stv_save);
        bottomLayout = findViewById(R.id.srl_bottom);
        contentLayout = findViewById(R.id.ll_content);

        // Each grid cell loads its URL through ImageLoader, center-cropped with corners rounded by
        // the dp_6 dimension.
        avatarGrid.setAdapter(new LQRNineGridImageViewAdapter() {
            @Override
            public ImageView generateImageView(Context context) {
                return super.generateImageView(context);
            }

            @Override
            public void onDisplayImage(Context context, ImageView imageView, Object imgsUrl) {
                imgsUrl = (String)imgsUrl;
                ImageLoader.with(DaoChannelQrcodeActivity.this)
                        .load((String)imgsUrl)
                        .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int)getResources().getDimension(R.dimen.dp_6))))
                        .into(imageView);
            }
        });

        setClickListeners(saveButton);
    }

    @Override
    public void bindData() {
        requestChannelInfo();
        generateQrCode();
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            // The bottom bar is hidden while contentLayout is written to an image on an IO thread,
            // and shown again in onSuccess.
            bottomLayout.setVisibility(View.GONE);
            PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<Boolean>() {
                @Override
                public Boolean doInBackground() throws Throwable {
                    ViewBitmapUtils.saveViewBitmap(contentLayout, true);
                    return null;
                }

                @Override
                public void onSuccess(Boolean result) {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void requestChannelInfo() {
        EasyHttp.post(this)
                .api(new DaoChannelInfoApi()
                .setDaoId(daoId)
                .setChannelsId(channelsId))
                .request(new OnHttpListener<HttpData<DaoChannelInfoBean>>() {
                    @Override
                    public void onSucceed(HttpData<DaoChannelInfoBean> result) {
                        hideLoading();
                        // A missing result or data leaves the name and grid untouched.
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        nameText.setText(result.getData().getName());
                        // The grid is filled only when the avatar list is non-empty. An empty URL
                        // is replaced by a default image, so each entry keeps its own cell. For
                        // example, entries a, empty and b give three cells, with the middle one
                        // showing the default.
                        if (!AppUtils.isEmptyList(result.getData().getAvatar_list())) {
                            List<Object> imgs = new ArrayList<>();
                            for (String url : result.getData().getAvatar_list()) {
                                if (AppUtils.isEmptyString(url)) {
                                    imgs.add("https://static.example/images/default_avatar.png");
                                } else {
                                    imgs.add(url);
                                }
                            }
                            avatarGrid.setImagesData(imgs);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideLoading();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    private void generateQrCode() {
        PictureThreadUtils.executeByIo(new PictureThreadUtils.Task<Bitmap>() {
            @Override
            public Bitmap doInBackground() throws Throwable {
                QrCodeBean qrCodeBean = new QrCodeBean();
                qrCodeBean.setType(12);
                DaoChannelQrCodeBean bean = new DaoChannelQrCodeBean();
                bean.setDao_id(daoId);
                bean.setChannels_id(channelsId);
                // The validity period is the time of generation in milliseconds, so each visit
                // produces a different payload.
                bean.setValidity_period(System.currentTimeMillis());
                // The inner bean is serialized into val first, so the outer JSON carries it as a
                // string field.
                qrCodeBean.setVal(GsonFactory.getSingletonGson().toJson(bean));
                // The outer QrCodeBean JSON is passed through SignUtils.base64Encode, and the
                // result is the text drawn into the code together with the icon_logo bitmap.
                String qrCode = new String(SignUtils.base64Encode(GsonFactory
                        .getSingletonGson()
                        .toJson(qrCodeBean)).getBytes(StandardCharsets.UTF_8));
                Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_logo, null);
                Bitmap qrCodeBitmap = CodeUtils.encodeQrCode(qrCode,
                        0.85F,
                        256,
                        new int[]{Color.parseColor("#ffffff"), Color.parseColor("#231e30")},
                        1,
                        logoBitmap);
                return qrCodeBitmap;
            }

            @Override
            public void onSuccess(Bitmap result) {
                codeImage.setImageBitmap(result);
            }

            // With empty cancel and failure handlers, the code image simply stays blank if
            // generation does not finish.
            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {

            }
        });
    }
}
