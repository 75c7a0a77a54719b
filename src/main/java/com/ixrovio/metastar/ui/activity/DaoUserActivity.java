/*
 * Shows the profile of one member of a DAO. initView reads the DAO id and the uid from the extras
 * and finds the views. initData calls loadUserInfo, which posts DaoUserInfoApi through EasyHttp
 * with both values while the loading dialog is shown. A successful response with non-null data
 * goes through showMember into bindUserInfo, which fills the avatar, names, dates and AI badge. A
 * failure shows the exception message in a toast.
 */
package com.ixrovio.metastar.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.DaoUserInfoApi;
import com.ixrovio.metastar.bean.DaoMemberBean;
import com.ixrovio.metastar.model.HttpData;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.toast.ToastUtils;
import app.base.BaseActivity;
import app.image.ImageLoader;

public class DaoUserActivity extends BaseActivity {

    /**
     * 昵称及专属id
     */
    private TextView firstNameText;
    /**
     * Shows the uid from the extras formatted with my_name_id, not a value from the response.
     */
    private TextView secondNameText;
    /**
     * 注册时间
     */
    private TextView regTimeText;
    /**
     * 入驻时间
     */
    private TextView createTimeText;
    /**
     * 头像
     */
    private ImageView userImage;
    /**
     * 人工智能标识
     */
    private ImageView aiSignImage;
    /**
     * daoId and uid come from the extras in initView and are both sent in the request.
     */
    private long  daoId;
    private String uid;

    /**
     * Static wrapper so the anonymous HTTP listener can reach the private bindUserInfo.
     */
    public static void showMember(DaoUserActivity activity, DaoMemberBean bean) {
        activity.bindUserInfo(bean);
    }

    private void loadUserInfo() {
        showDialog();
        // 联网获取用户信息并绑定
        EasyHttp.post(this)
                .api(new DaoUserInfoApi()
                        .setDaoId(daoId)
                        .setUid(uid))
                .request(new OnHttpListener<HttpData<DaoMemberBean>>() {

                    @Override
                    public void onSucceed(HttpData<DaoMemberBean> data) {
                        hideDialog();
                        // When the response or its data is null, only the dialog is hidden and the
                        // views keep their layout defaults.
                        if (data != null && data.getData() != null) {
                            showMember(DaoUserActivity.this, data.getData());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        // A failure hides the dialog and shows the exception message; nothing is
                        // retried.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * The default avatar is used both as placeholder and on error. The image goes through the CenterCrop
     * and RoundedCorners transformations; RoundedCorners gets the dp_200 dimension in pixels, truncated to int.
     */
    private void bindUserInfo(DaoMemberBean bean) {
        // 加载头像
        ImageLoader.with(this).load(bean.getAvatar())
                .placeholder(R.drawable.icon_default_avator)
                .error(R.drawable.icon_default_avator)
                .transform(new MultiTransformation<>(
                        new CenterCrop(),
                        new RoundedCorners(((int) getResources().getDimension(R.dimen.dp_200)))
                ))
                .into(userImage);
        // 昵称
        firstNameText.setText(bean.getUser_nickname());
        // For example, uid "123" is inserted into the my_name_id format string.
        secondNameText.setText(String.format(getString(R.string.my_name_id), uid));
        // 加入DAO时间
        createTimeText.setText(bean.getCreate_time());
        // 注册时间
        regTimeText.setText(bean.getReg_time());
        // 是否AI
        aiSignImage.setVisibility(bean.isIs_yuan() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initData() {
        // Depends on daoId and uid having been read in initView.
        loadUserInfo();
    }

    @Override
    public void initView() {
        // Both extras are needed for the request, and uid is also displayed.
        daoId = getLong("daoId");
        uid = getString("uid");
        userImage = findViewById(R.id.piv_pic);
        firstNameText = findViewById(R.id.tv_frist_name);
        secondNameText = findViewById(R.id.tv_second_name);
        regTimeText = findViewById(R.id.tv_registration_time);
        createTimeText = findViewById(R.id.tv_join_dao_time);
        aiSignImage = findViewById(R.id.iv_ai);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_user;
    }
}
