/*
 * Shows a user's profile for user_domain_id. initData posts a UserCenterApi request, and both
 * success and failure pass through showUserInfo. That method fills in the name, serial number,
 * wallet text and avatars, then builds the two tabs. An AppBarLayout offset listener shrinks and
 * moves the big avatar as the header collapses, and swaps it with the small avatar at zero offset.
 * The back icon closes the screen, and the copy icon copies the shown wallet text.
 */
package com.ixrovio.metastar.ui.activity;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.UserCenterApi;
import com.ixrovio.metastar.bean.UserCenterBean;
import com.ixrovio.metastar.model.HttpData;

import app.image.ImageLoader;
import app.base.BaseActivity;
import app.ui.fragment.DaoTreasureTabFragment;
import app.ui.fragment.YDataCastTopFragment;
import app.util.AppUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.toast.ToastUtils;

/**
 * desc : 个人中心
 */
public class UserCenterActivity extends BaseActivity {

    private ImageView backIcon , copyIcon;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView smallAvatarView , bigAvatarView;
    private TextView firstNameView , secondNameView , numberView;
    /**
     * Id of the profile being viewed, used by the request and by both tab fragments.
     */
    private long userDomainId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_center;
    }

    @Override
    public void initView() {
        userDomainId = getLong("user_domain_id");

        backIcon = findViewById(R.id.iv_back);
        viewPager = findViewById(R.id.vp_my);
        tabLayout = findViewById(R.id.tab_my);

        AppBarLayout abl_scroll = findViewById(R.id.abl_scroll);
        bigAvatarView = findViewById(R.id.iv_pic_big);
        smallAvatarView = findViewById(R.id.iv_piv_origne);
        firstNameView = findViewById(R.id.tv_frist_name);
        secondNameView = findViewById(R.id.tv_second_name);
        numberView = findViewById(R.id.tv_number);
        copyIcon = findViewById(R.id.iv_copy);

        // Both icons are handled in onClick, which tells them apart by identity.
        setOnClickListener(backIcon , copyIcon);

        abl_scroll.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Collapse progress is the absolute offset over 540 px, capped at 0.5; an offset
                // of -108 gives 0.2, and -270 or beyond gives 0.5.
                float progress = Math.abs(verticalOffset) / 540f;
                if(progress > 0.5f){
                    progress = 0.5f;
                }

                int bigIconSize = getResources().getDimensionPixelSize(R.dimen.dp_80);
                // X centres the big avatar horizontally, using its current width, which itself
                // shrinks as progress grows.
                int scrollMaxX = AppUtils.getScreenWidth(getContext()) / 2 - getBigAvatarView(UserCenterActivity.this).getWidth() / 2;
                // Y starts at dp_48 plus half the avatar's current height.
                int scrollMaxY = getResources().getDimensionPixelSize(R.dimen.dp_48) + getBigAvatarView(UserCenterActivity.this).getHeight() / 2;

                // Progress is 0 only at offset 0, when the header is fully expanded; the small
                // avatar shows then, and any scroll swaps in the big one.
                if(progress == 0){
                    getSmallAvatarView(UserCenterActivity.this).setVisibility(View.VISIBLE);
                    getBigAvatarView(UserCenterActivity.this).setVisibility(View.INVISIBLE);
                }else{
                    getSmallAvatarView(UserCenterActivity.this).setVisibility(View.INVISIBLE);
                    getBigAvatarView(UserCenterActivity.this).setVisibility(View.VISIBLE);
                }

                getBigAvatarView(UserCenterActivity.this).setX(scrollMaxX);
                // Y runs from scrollMaxY at progress 0 down to half of it at the 0.5 cap.
                getBigAvatarView(UserCenterActivity.this).setY(scrollMaxY * (1f - progress));

                final ViewGroup.LayoutParams lp = getBigAvatarView(UserCenterActivity.this).getLayoutParams();
                if (lp != null) {
                    // Size shrinks linearly from dp_80: progress 0.2 gives 80% and 0.5 gives half;
                    // height copies width so the avatar stays square.
                    lp.width = (int) (bigIconSize - (bigIconSize * progress));
                    lp.height = lp.width;
                    getBigAvatarView(UserCenterActivity.this).setLayoutParams(lp);
                }
            }
        });
    }

    @Override
    public void initData() {
        loadUserCenter();
    }

    @Override
    public void onClick(View view) {
        if (view == backIcon){
            finish();
        }else if (view == copyIcon){
            // Copies the wallet text with every "$" removed, and does nothing when the text is
            // empty.
            String number = numberView.getText().toString();
            if (!AppUtils.isEmptyString(number)){
                AppUtils.copyToClipboard(this , number.replace("$" , ""));
            }
        }
    }

    /**
     * 拿到大头像view
     */
    public static ImageView getBigAvatarView(UserCenterActivity ucActivity){
        // Static accessors used by the offset listener to reach this instance's avatar views.
        return ucActivity.bigAvatarView;
    }

    /**
     * 拿到小头像view
     */
    public static ImageView getSmallAvatarView(UserCenterActivity ucActivity){
        return ucActivity.smallAvatarView;
    }

    /**
     * 加载个人数据
     */
    private void loadUserCenter(){
        // showLoading here is paired with hideLoading in each callback below.
        UserCenterApi userCenterApi = new UserCenterApi().setUserDomainId(userDomainId);

        //显示加载
        showLoading();
        EasyHttp.post(this)
                .api(userCenterApi)
                .request(new OnHttpListener<HttpData<UserCenterBean>>() {
                    @Override
                    public void onFail(Exception e) {
                        //隐藏加载
                        hideLoading();
                        ToastUtils.show(e.getMessage());

                        // On failure the page is still rendered with a null bean, so it shows
                        // fallback name text, the no-login wallet text, default avatars and the
                        // tabs.
                        applyUserInfo(UserCenterActivity.this ,null);
                    }

                    @Override
                    public void onSucceed(HttpData<UserCenterBean> result) {
                        //隐藏加载
                        hideLoading();
                        // getData() may be null, and showUserInfo treats that the same as a
                        // failure.
                        applyUserInfo(UserCenterActivity.this , result.getData());
                    }
                });
    }

    /**
     * 更新用户信息
     */
    public static void applyUserInfo(UserCenterActivity cActivity, UserCenterBean bean){
        cActivity.showUserInfo(bean);
    }

    /**
     * 刷新UI
     */
    private void showUserInfo(UserCenterBean bean){
        // The name uses the nickname, else the user name, else a fixed fallback text when both are
        // empty or the bean is null.
        String name = bean != null && !AppUtils.isEmptyString(bean.getNickname()) ? bean.getNickname() : (bean != null && !AppUtils.isEmptyString(bean.getUserName()) ? bean.getUserName() : "数据错误");
        firstNameView.setText(name);
        if (bean != null){
            secondNameView.setVisibility(View.VISIBLE);
            secondNameView.setText("#" + bean.getSerialNumber());
        }else{
            secondNameView.setVisibility(View.GONE);
        }
        if (bean != null){
            // Shows the address when the hash is empty; otherwise the hash is formatted into the
            // my_hash string.
            String wallet = AppUtils.isEmptyString(bean.getHash()) ? bean.getAddress() : String.format(getString(R.string.my_hash), bean.getHash());
            numberView.setText(wallet);
            copyIcon.setVisibility(View.VISIBLE);
        }else{
            numberView.setText(R.string.common_no_login);
            copyIcon.setVisibility(View.GONE);
        }
        // Declared as Object so it can hold either the default drawable id or the avatar URL
        // string passed to load.
        Object avatorRes = R.drawable.icon_default_avator;                  // 数据异常或者未设置头像的默认头像
        String avatar = "";
        if (bean != null && !AppUtils.isEmptyString(bean.getAvatar())){
            avatar = bean.getAvatar();
            avatorRes = avatar;
        }

        // The same image goes to both avatars with a centre crop and dp_80 rounded corners; any
        // exception falls back to the default drawable on both.
        try{
            ImageLoader
                    .with(this)
                    .load(AppUtils.isEmptyString(avatar) ? R.drawable.icon_default_avator : avatorRes)
                    .placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation(new CenterCrop(),new RoundedCorners((int) getResources().getDimension(R.dimen.dp_80))))
                    .into(bigAvatarView);

            ImageLoader
                    .with(this)
                    .load(AppUtils.isEmptyString(avatar) ? R.drawable.icon_default_avator : avatorRes)
                    .placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation(new CenterCrop(),new RoundedCorners((int) getResources().getDimension(R.dimen.dp_80))))
                    .into(smallAvatarView);
        }catch (Exception _e){
            bigAvatarView.setImageResource(R.drawable.icon_default_avator);
            smallAvatarView.setImageResource(R.drawable.icon_default_avator);
        }

        // The data-case flag counts as open when there is no bean.
        setupTabs((bean == null || bean.isOpenDataCase()));
    }

    /**
     * 初始化选项卡
     */
    private void setupTabs(boolean openDataCase) {
        // Tab 0 holds the data assets and tab 1 the bound collection, both for the same user id.
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(this);
        mAdapter.addFragment(YDataCastTopFragment.newInstance(userDomainId , openDataCase), getString(R.string.my_data_assets));
        mAdapter.addFragment(DaoTreasureTabFragment.newInstance(userDomainId), getString(R.string.mint_bind_collection));
        viewPager.setAdapter(mAdapter);

        // Custom tab views can only be attached after setupWithViewPager has created the tabs.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab itemTab = tabLayout.getTabAt(i);
            if (itemTab != null) {
                itemTab.setCustomView(mAdapter.getTabView(i));
            }
        }

        // The first tab is styled by hand because the listener is not yet registered.
        TabLayout.Tab firstTab = tabLayout.getTabAt(0);
        setTabSelected(firstTab, true);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabSelected(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabSelected(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Opens on the second tab; the listener is already registered, so the selection change
        // this causes restyles both tabs.
        viewPager.setCurrentItem(1);
    }

    /**
     * 更新选项卡主题
     */
    public static void updateTabTheme(UserCenterActivity activity, TabLayout.Tab tab, boolean selected) {
        // Static wrapper that restyles a tab on the given activity.
        activity.setTabSelected(tab, selected);
    }

    /**
     * 设置选项卡被选
     */
    private void setTabSelected(TabLayout.Tab tab, boolean selected) {
        if (tab == null) {
            return;
        }

        View itemView = tab.getCustomView();
        if (itemView != null) {
            TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            View view_line = itemView.findViewById(R.id.view_line);
            // A selected tab gets the highlight colour, a visible underline and 19sp bold text; an
            // unselected tab gets the dim colour, a hidden line and 14sp normal text.
            tvTitle.setTextColor( getResources().getColor(selected ? R.color.color_37E0FD : R.color.white30));
            view_line.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);

            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 19 : 14);
            tvTitle.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

}
