package app.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.HiGetNewFriendApi;
import com.ixrovio.metastar.bean.AiTagBean;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.ui.activity.AiMarketActivity;
import com.ixrovio.metastar.ui.activity.CaptureActivity;
import com.ixrovio.metastar.ui.activity.HiAddFriendActivity;
import com.ixrovio.metastar.ui.activity.MainActivity;
import com.ixrovio.metastar.views.NoScrollViewPager;

import app.base.BaseFragment;
import app.ui.common.IndexCallback;
import app.ui.dialog.ConfirmDialog;
import app.ui.popup.AddFriendPopup;
import app.util.AppUtils;

import com.hjq.base.FragmentPagerAdapter;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class HiFragment extends BaseFragment<MainActivity> {

    private ImageView talkIcon, friendIcon, addIcon, friendStatusView, talkStatusView;
    private NoScrollViewPager viewPager;
    private LinearLayout topLayout;
    private ShapeLinearLayout searchLayout;

    private String chatTarget = "";
    private EMMessageListener messageListener;

    public static HiFragment newInstance(){
        return new HiFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hi;
    }

    @Override
    public void initView() {
        topLayout = findViewById(R.id.ll_top);
        talkIcon = findViewById(R.id.iv_talk);
        friendIcon = findViewById(R.id.iv_friend);
        addIcon = findViewById(R.id.iv_add);
        searchLayout = findViewById(R.id.sll_search);
        viewPager = findViewById(R.id.nsv_market);
        friendStatusView = findViewById(R.id.iv_friend_status);
        talkStatusView = findViewById(R.id.iv_talk_status);

        setOnClickListener(talkIcon, friendIcon, searchLayout, addIcon);

        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean busBean) {
                if(busBean == null)
                    return;
                int type = busBean.getType();
                if(type != 39)
                    return;
                chatTarget = (String) busBean.getMsg();
                int unread = busBean.getUnreadCount();
                talkStatusView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if(view == talkIcon){
            topLayout.setBackgroundResource(R.mipmap.hi_haoyou02);
            talkIcon.setImageResource(R.mipmap.hi_duihua01);
            friendIcon.setImageResource(com.hjq.base.R.color.transparent);
            viewPager.setCurrentItem(0);
            talkStatusView.setVisibility(View.GONE);
        }
        else if(view == friendIcon){
            topLayout.setBackgroundResource(R.mipmap.hi_duihua02);
            talkIcon.setImageResource(com.hjq.base.R.color.transparent);
            friendIcon.setImageResource(R.mipmap.hi_haoyou01);
            viewPager.setCurrentItem(1);
            friendStatusView.setVisibility(View.GONE);
        }
        else if(view == searchLayout)
            startActivity(HiAddFriendActivity.class);
        else if(view == addIcon){
            AddFriendPopup addFriendPopup = new AddFriendPopup(getAttachActivity(), !AppUtils.isBeforeCutoffDate() ? 1 : 0);
            addFriendPopup.setListener(new IndexCallback() {
                @Override
                public void onIndex(int index) {
                    if(index == 0)
                        startActivity(HiAddFriendActivity.class);
                    else if(index == 1)
                        startActivity(AiMarketActivity.class);
                    else if(index == 2){
                        if(XXPermissions.isGranted(getAttachActivity(), Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            startActivity(CaptureActivity.class);
                        else
                            new ConfirmDialog.Builder(getAttachActivity())
                                    .setText(getString(R.string.common_tips), getString(R.string.common_capture_permission), getString(R.string.vote_details_reject), getString(R.string.vote_details_agree))
                                    .setConfirmColor(getResources().getColor(R.color.color_36DEFF))
                                    .setContentCentered(true)
                                    .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                        @Override
                                        public void onConfirm() { startActivity(CaptureActivity.class); }
                                    })
                                    .show();
                    }
                }
            });
            addFriendPopup.show(view);
        }
    }

    @Override
    public void onDestroyView() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        requestNewFriendStatus();
    }

    private void requestNewFriendStatus(){
        EasyHttp.post(this).api(new HiGetNewFriendApi()).request(new OnHttpListener<HttpData<AiTagBean>>() {
            @Override
            public void onFail(Exception e) {

            }

            @Override
            public void onSucceed(HttpData<AiTagBean> data) {
                if(data == null || data.getData() == null)
                    return;
                int num = data.getData().getNew_friend_num();
                friendStatusView.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void initData() {
        FragmentPagerAdapter pagerHelper = new FragmentPagerAdapter<>(this);
        pagerHelper.addFragment(ChatListFragment.newInstance());
        pagerHelper.addFragment(NewFriendFragment.newInstance());
        viewPager.setAdapter(pagerHelper);
        registerMessageListener();
    }

    private void registerMessageListener(){
        messageListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> list) {
                Activity activity = (Activity) getContext();
                if(!(activity instanceof MainActivity))
                    return;
                if(AppUtils.isEmptyList(list))
                    return;
                for(EMMessage item : list){
                    if(AppUtils.isEmptyString(item.getTo()) || !item.getTo().equals(String.valueOf(AppUtils.getUserId())))
                        continue;
                    // mark unread unless the message comes from the currently open chat
                    if(AppUtils.isEmptyString(chatTarget) || (!AppUtils.isEmptyString(chatTarget) && !item.getFrom().equals(chatTarget)))
                        PictureThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                talkStatusView.setVisibility(View.VISIBLE);
                            }
                        });
                }
            }
        };
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }
}
