/*
 * Builds the profile tab, which shows the current user's name, number, address and avatar and
 * routes taps on its entries to other screens. reloadData posts UserApi and stores any returned
 * user as JSON in MMKV. It then always redraws through refreshUserInfo, which reads
 * AppUtils.getCurrentUser() whether the request succeeded, returned no data or failed. Bus events
 * update the avatar or name in place, or send the host activity to its first tab on logout.
 * Several entries open their screen only for a logged-in user and launch login otherwise. The
 * subscription made in initView is removed in onDestroy.
 */
package app.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.rxbus.RxBus;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.UserApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.UserBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.ui.activity.AiActivity;
import com.ixrovio.metastar.ui.activity.AiDailyTasksActivity;
import com.ixrovio.metastar.ui.activity.BlockchainAddressActivity;
import com.ixrovio.metastar.ui.activity.DigiNewActivity;
import com.ixrovio.metastar.ui.activity.FeedbackActivity;
import com.ixrovio.metastar.ui.activity.HiCircleActivity;
import com.ixrovio.metastar.ui.activity.LoginActivity;
import com.ixrovio.metastar.ui.activity.MainActivity;
import com.ixrovio.metastar.ui.activity.MyBalanceActivity;
import com.ixrovio.metastar.ui.activity.NodeActivity;
import com.ixrovio.metastar.ui.activity.NotificationActivity;
import com.ixrovio.metastar.ui.activity.SettingActivity;
import com.ixrovio.metastar.ui.activity.UserInfoActivity;
import com.ixrovio.metastar.ui.activity.WorldDomainNameMyActivity;
import com.ixrovio.metastar.ui.activity.YDataAssertActivity;

import app.image.ImageLoader;
import app.base.BaseFragment;
import app.util.AppUtils;

public class MeFragment extends BaseFragment<MainActivity> {

    private RelativeLayout infoLayout;
    private ImageView avatarView;
    private TextView firstNameView;
    private TextView secondNameView;
    /**
     * Shows the hash or address, or the not-logged-in text, and copyButton copies whatever this
     * view displays.
     */
    private TextView numberView;
    private ImageView copyButton;
    private ShapeLinearLayout yuanRenEntry;
    private ShapeLinearLayout paymentEntry;
    private ShapeLinearLayout digiEntry;
    private ShapeLinearLayout dataEntry;
    private ShapeLinearLayout messageEntry;
    private ShapeLinearLayout settingsEntry;
    private ShapeLinearLayout dailyTasksEntry;
    private ShapeLinearLayout domainEntry;
    private ShapeLinearLayout hardwareAssetsEntry;
    private ShapeLinearLayout yuanCircleEntry;
    private ShapeLinearLayout connectEntry;

    /**
     * Takes no arguments, because all content comes from the current user and from bus events.
     */
    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    public void initView() {
        infoLayout = findViewById(R.id.rl_info);
        avatarView = findViewById(R.id.iv_avatar);
        firstNameView = findViewById(R.id.tv_frist_name);
        secondNameView = findViewById(R.id.tv_second_name);
        numberView = findViewById(R.id.tv_number);
        copyButton = findViewById(R.id.iv_copy);
        yuanRenEntry = findViewById(R.id.sll_yuanren);
        paymentEntry = findViewById(R.id.sll_payment);
        digiEntry = findViewById(R.id.sll_digi);
        dataEntry = findViewById(R.id.sll_data);
        messageEntry = findViewById(R.id.sll_message);
        settingsEntry = findViewById(R.id.sll_settting);
        dailyTasksEntry = findViewById(R.id.sll_daily_tasks);
        domainEntry = findViewById(R.id.sll_domain);
        hardwareAssetsEntry = findViewById(R.id.sll_hardware_assets);
        yuanCircleEntry = findViewById(R.id.sll_yuan_circle);
        connectEntry = findViewById(R.id.sll_connect);
        // Every view listed here reaches onClick, which tells them apart by identity, so a view
        // left out of this call gets no tap handling.
        setOnClickListener(infoLayout, numberView, copyButton, yuanRenEntry, paymentEntry, digiEntry, dataEntry, messageEntry, settingsEntry,
                dailyTasksEntry, domainEntry, hardwareAssetsEntry, yuanCircleEntry, connectEntry);

        // Event types: 2 = new avatar, 3 = new name, 1 = login state change
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean busBean) {
                if (busBean == null) {
                    return;
                }
                if (busBean.getType() == 2) {
                    // The event's code is used as the new avatar URL, and an empty code falls back
                    // to the default picture in loadAvatar.
                    loadAvatar(busBean.getCode());
                } else if (busBean.getType() == 3) {
                    if (firstNameView != null) {
                        // The name is set here without the 8-character truncation that
                        // refreshUserInfo applies, so a long name shows in full until the next
                        // refresh.
                        firstNameView.setText(busBean.getCode());
                    }
                } else if (busBean.getType() == 1) {
                    // Only the code "login_out" triggers an action, and every other type-1 code is
                    // ignored.
                    if (!AppUtils.isEmptyString(busBean.getCode())) {
                        if ("login_out".equals(busBean.getCode())) {
                            MainActivity activity = getAttachActivity();
                            // The tab switch is skipped when the host is missing or destroyed, so
                            // switchTab runs only on a live activity.
                            if (activity == null || activity.isDestroyed()) {
                                return;
                            }
                            activity.switchTab(0);
                        }
                    }
                }
            }
        });
        // The digi entry is shown only while AppUtils.isBeforeCutoffDateAlt() returns true. This
        // check runs once per initView, so visibility does not update while the view exists.
        digiEntry.setVisibility(AppUtils.isBeforeCutoffDateAlt() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void onClick(View view) {
        // Each branch compares against the fields set in initView. infoLayout, numberView,
        // paymentEntry, digiEntry and messageEntry need a logged-in user and otherwise call
        // LoginActivity.launch with argument 1. The remaining entries open their screens directly.
        if (view == infoLayout) {
            if (AppUtils.isUserLoggedIn()) {
                startActivity(new Intent(getContext(), UserInfoActivity.class));
            } else {
                LoginActivity.launch(getAttachActivity(), 1);
            }
        } else if (view == dailyTasksEntry) {
            startActivity(AiDailyTasksActivity.class);
        } else if (view == numberView) {
            if (AppUtils.isUserLoggedIn()) {
                startActivity(new Intent(getAttachActivity(), BlockchainAddressActivity.class));
            } else {
                LoginActivity.launch(getAttachActivity(), 1);
            }
        } else if (view == copyButton) {
            // Copies the displayed text, which may be the formatted hash string instead of the raw
            // hash. Every "$" is stripped first, and an empty text copies nothing.
            String address = numberView.getText().toString();
            if (!AppUtils.isEmptyString(address)) {
                AppUtils.copyToClipboard(getAttachActivity(), address.replace("$", ""));
            }
        } else if (view == yuanRenEntry) {
            startActivity(AiActivity.class);
        } else if (view == paymentEntry) {
            if (AppUtils.isUserLoggedIn()) {
                startActivity(new Intent(getContext(), MyBalanceActivity.class));
            } else {
                LoginActivity.launch(getAttachActivity(), 1);
            }
        } else if (view == digiEntry) {
            if (AppUtils.isUserLoggedIn()) {
                startActivity(DigiNewActivity.class);
            } else {
                LoginActivity.launch(getAttachActivity(), 1);
            }
        } else if (view == dataEntry) {
            startActivity(YDataAssertActivity.class);
        } else if (view == messageEntry) {
            if (AppUtils.isUserLoggedIn()) {
                startActivity(NotificationActivity.class);
            } else {
                LoginActivity.launch(getAttachActivity(), 1);
            }
        } else if (view == settingsEntry) {
            startActivity(SettingActivity.class);
        } else if (view == domainEntry) {
            startActivity(WorldDomainNameMyActivity.class);
        } else if (view == this.hardwareAssetsEntry) {
            startActivity(NodeActivity.class);
        } else if (view == yuanCircleEntry) {
            startActivity(HiCircleActivity.class);
        } else if (view == connectEntry) {
            startActivity(FeedbackActivity.class);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void reloadData() {
        getUser();
    }

    private void getUser() {
        // The user is fetched again on every reloadData.
        EasyHttp.post(this).api(new UserApi())
                .request(new OnHttpListener<HttpData<UserBean>>() {
                    @Override
                    public void onSucceed(HttpData<UserBean> userBeanHttpData) {
                        if (userBeanHttpData == null || userBeanHttpData.getData() == null) {
                            refreshUserInfo();
                        } else {
                            // A returned user is stored as JSON under the key mmkv_user_info in
                            // the mmkv_user store before redrawing, and when no data comes back
                            // the stored value is left unchanged.
                            MMKV.mmkvWithID("mmkv_user").encode("mmkv_user_info", GsonFactory.getSingletonGson().toJson(userBeanHttpData.getData()));
                            refreshUserInfo();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed request still redraws, so the tab shows whatever
                        // AppUtils.getCurrentUser() returns.
                        refreshUserInfo();
                    }
                });
    }

    private void refreshUserInfo() {
        UserBean beanUser = app.util.AppUtils.getCurrentUser();
        // The name falls back from nickname to username to the not-logged-in text, and an empty
        // string counts as missing at each step.
        String fullName = beanUser != null && !app.util.AppUtils.isEmptyString(beanUser.getNickname())
                ? beanUser.getNickname()
                : (beanUser != null && !app.util.AppUtils.isEmptyString(beanUser.getUsername()) ? beanUser.getUsername() : getString(R.string.common_no_login));
        // Names longer than 8 characters keep their first 8 plus "...", so "abcdefghij" shows as
        // "abcdefgh...", while a name of exactly 8 characters stays whole.
        if (fullName.length() > 8) {
            fullName = fullName.substring(0, 8) + "...";
        }
        firstNameView.setText(fullName);
        if (beanUser != null) {
            secondNameView.setVisibility(View.VISIBLE);
            // The second line is "#" followed by the user number, such as "#1024", and it is
            // hidden when there is no user.
            secondNameView.setText("#" + beanUser.getUserNo());
        } else {
            secondNameView.setVisibility(View.GONE);
        }
        if (beanUser != null) {
            // An empty hash falls back to the raw address, and otherwise the hash is inserted into
            // the my_hash format string.
            String address = app.util.AppUtils.isEmptyString(beanUser.getHash()) ? beanUser.getAddress()
                    : String.format(getString(R.string.my_hash), beanUser.getHash());
            numberView.setText(address);
            // The copy button is visible only when there is a user whose address can be copied.
            copyButton.setVisibility(View.VISIBLE);
        } else {
            numberView.setText(R.string.common_no_login);
            copyButton.setVisibility(View.GONE);
        }
        // An empty string tells loadAvatar to use the default picture.
        String avatarUrl = beanUser == null || app.util.AppUtils.isEmptyString(beanUser.getAvatar()) ? "" : beanUser.getAvatar();
        loadAvatar(avatarUrl);
    }

    private void loadAvatar(String url) {
        try {
            // An empty URL loads the default drawable directly. Otherwise the URL loads with the
            // default as placeholder, center-cropped, with corners rounded by the dp_10 dimension
            // in pixels.
            ImageLoader.with(getAttachActivity())
                    .load(app.util.AppUtils.isEmptyString(url) ? R.drawable.icon_default_avator : url)
                    .placeholder(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                    .into(avatarView);
        } catch (Exception e) {
            // Any exception while building or starting the load falls back to setting the default
            // image directly on the view.
            avatarView.setImageResource(R.drawable.icon_default_avator);
        }
    }
}
