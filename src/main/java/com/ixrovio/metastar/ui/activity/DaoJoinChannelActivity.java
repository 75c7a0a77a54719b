/*
 * Shows a DAO channel's name and a grid of member avatars and lets the user join it. The channel
 * info is loaded using the "daoId" and "channels_id" extras. Joining takes two requests in order.
 * The first asks whether the user may join this DAO. If the answer is true, the second joins the
 * chat channel whose id came from the info response. Otherwise the DAO details screen opens. A
 * successful join posts a type-23 bus event carrying the DAO id and then finishes the screen.
 */
package com.ixrovio.metastar.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.lqr.ninegridimageview.LQRNineGridImageView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoChannelInfoApi;
import com.ixrovio.metastar.api.DaoJudgeChannelApi;
import com.ixrovio.metastar.api.DaoJudgeJoinApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.DaoChannelInfoBean;
import com.ixrovio.metastar.model.HttpData;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.toast.ToastUtils;
import com.lqr.ninegridimageview.LQRNineGridImageViewAdapter;
import app.base.BaseActivity;
import app.image.ImageLoader;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 加入Channel频道
 */
public class DaoJoinChannelActivity extends BaseActivity {

    /**
     * Server id of the channel, used only to request its info; this is separate from channelId.
     */
    private long channelsId;

    private long daoId;

    /**
     * Chat channel id taken from the info response. It stays null until that response arrives and
     * gates the join button.
     */
    private String channelId;

    private LQRNineGridImageView avatarView;

    private TextView tvName;

    private ShapeTextView stvJoin;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_join_channel;
    }

    @Override
    public void initView() {
        daoId = getLong("daoId");
        channelsId = getLong("channels_id");
        avatarView = findViewById(R.id.iv_groupchat_avatar);
        tvName = findViewById(R.id.tv_name);
        stvJoin = findViewById(R.id.stv_join);

        avatarView.setAdapter(new LQRNineGridImageViewAdapter(){
            @Override
            public ImageView generateImageView(Context context) {
                return super.generateImageView(context);
            }

            /**
             * 实现图片的渲染
             * @param imageView 目标
             * @param url 访问地址
             */
            @Override
            public void onDisplayImage(Context context, ImageView imageView, Object url) {
                // The grid hands each entry over as an Object, and the entries set here are always
                // Strings. Each image is center-cropped and given dp_6 rounded corners.
                String urls = (String)url;
                ImageLoader.with(DaoJoinChannelActivity.this).load(urls).transform(new MultiTransformation<>(new CenterCrop(),
                                new RoundedCorners((int) getResources().getDimension(R.dimen.dp_6)))).into(imageView);//imageview 设置圆角

            }
        });

        setOnClickListener(stvJoin);
    }

    @Override
    public void initData() {
        loadChannelInfo();
    }

    private void loadChannelInfo() {
        EasyHttp.post(this)
                .api(new DaoChannelInfoApi()
                .setDaoId(daoId)
                .setChannelsId(channelsId)).request(new OnHttpListener<HttpData<DaoChannelInfoBean>>() {
            @Override
            public void onSucceed(HttpData<DaoChannelInfoBean> result) {
                hideDialog();
                // A null result or null data leaves the name, avatars and channelId unset, so the
                // join button keeps refusing.
                if (result != null) {
                    if (result.getData() != null) {
                        channelId = result.getData().getEasemob_channel_id();
                        tvName.setText(result.getData().getName());
                        // Blank avatar entries are replaced with a fixed default image so every
                        // grid cell has a picture. A null or empty list leaves the grid without
                        // data.
                        if (!AppUtils.isEmptyList(result.getData().getAvatar_list())) {
                            List<String> temp = new ArrayList<>();
                            for (String avatar : result.getData().getAvatar_list()) {
                                if (AppUtils.isEmptyString(avatar)) {
                                    temp.add("https://static.cdn.example/images/default_avatar.png");
                                } else {
                                    temp.add(avatar);
                                }
                            }
                            avatarView.setImagesData(temp);
                        }
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
       if (v == stvJoin) {
           // Blocks joining until the info request has supplied a chat channel id.
           if (AppUtils.isEmptyString(channelId)) {
               ToastUtils.show("请先获取数据");
               return;
           }
           // The DAO id goes to the check as a string and is parsed back with Long.parseLong when
           // the details screen is opened.
           judgeJoin(String.valueOf(daoId));
       }
    }

    private void judgeJoin(final String Id) {
        showDialog();
        EasyHttp.post(this).api(new DaoJudgeJoinApi()
                .setDaoId(Id)).request(new OnHttpListener<HttpData<Boolean>>() {
            @Override
            public void onSucceed(HttpData<Boolean> result) {
                // Boolean.TRUE.equals treats a null answer the same as false, so the user is sent
                // to the DAO details screen.
                if (Boolean.TRUE.equals(result.getData())) {
                    // The dialog stays up here, because joinChannel hides it when its own request
                    // ends.
                    joinChannel();
                } else {
                    hideDialog();
                    AppUtils.openDaoDetails(DaoJoinChannelActivity.this, Long.parseLong(Id));
                }
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    private void joinChannel() {
        EasyHttp.post(this)
                .api(new DaoJudgeChannelApi()
                .setDaoId(daoId)
                .setEasemobChannelId(channelId)).request(new OnHttpListener<HttpData<Void>>() {
            @Override
            public void onSucceed(HttpData<Void> result) {
                hideDialog();
                ToastUtils.show("加入频道成功");
                // Type 23 with the DAO id as the message lets other screens that listen on RxBus
                // react to the join.
                BusBean bean = new BusBean();
                bean.setType(23);
                bean.setMsg(daoId);
                RxBus.getDefault().post(bean);
                finish();
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                ToastUtils.show(e.getMessage());
            }
        });
    }
}
