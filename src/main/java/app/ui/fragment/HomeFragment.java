/*
 * Hosts the home screen: a search bar that slides in and out, a date-and-area label, three tabs
 * over a non-swiping pager, a coin balance and a banner prompting login. initView binds the views
 * and registers the listeners and the RxBus subscription, and initData then fills the date and
 * pager. onResume refreshes the balance each time the screen returns. Choosing a date and area
 * goes through HomeTimeActivity with request code 1812, and the result is stored in the location
 * fields, shown in the label and posted on RxBus for other subscribers. onDestroy unregisters the
 * subscription made in initView.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.HomeCalendarDataApi;
import com.ixrovio.metastar.api.HomeSearchApi;
import com.ixrovio.metastar.api.UserApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.HomeCalendarDataBean;
import com.ixrovio.metastar.bean.HomeSearchBean;
import com.ixrovio.metastar.bean.UserBean;
import com.ixrovio.metastar.bean.YDataOssBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.ui.activity.HomeTimeActivity;
import com.ixrovio.metastar.ui.activity.LoginActivity;
import com.ixrovio.metastar.ui.activity.MainActivity;
import com.ixrovio.metastar.ui.activity.MyBalanceActivity;
import com.ixrovio.metastar.views.NoScrollViewPager;

import com.hjq.base.FragmentPagerAdapter;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;
import app.base.BaseFragment;
import app.util.AppUtils;
import app.util.DateUtils2;

import java.io.Serializable;
import java.util.List;

public class HomeFragment extends BaseFragment<MainActivity> {
    private ShapeTextView loginButton; // "去登录" 按钮
    private ShapeLinearLayout noLoginLayout; // 未登录时显示的布局
    private ImageView closeIcon; // 关闭未登录布局的图标
    private EditText searchEdit; // 搜索框
    private RelativeLayout searchLayout; // 搜索布局控制动画
    private ImageView searchIcon; // 搜索图标
    private TextView cancelText; // "取消" 文本
    private TextView coinsText; // 显示金币信息
    private TextView dateText; // 日期选择
    private ImageView deleteIcon; // 删除图标
    private TextView allTab; // "全部" 标签
    private TextView commonTab; // "常用" 标签
    private TextView personalTab; // "个人" 标签
    private NoScrollViewPager viewPager; // 禁止滑动的 ViewPager

    /**
     * Set to today in initData and replaced by the "date" extra of each accepted 1812 result. The
     * pager fragments receive only the value from creation time.
     */
    private String date; // 当前日期

    /**
     * Stays null until a 1812 result sets it. A non-empty value is the only thing that makes the
     * date click forward the province, city and county extras.
     */
    private String areaCode; // 地区码
    private String provinceStr; // 省份信息
    private String cityStr; // 城市信息
    private String countyStr; // 区县信息

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home; // 返回布局文件
    }

    @Override
    public void initData() {
        //把未登录窗修改成未登录的状态，是否隐藏和是否显示的状态
        updateLoginVisibility();


        // 设置当前日期
        date = DateUtils2.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
        // dateText must already be bound by initView. Later handlers cut the first 10 characters
        // of this text, which matches the length of the yyyy-MM-dd value set here.
        dateText.setText(date); // 显示当前日期

        // 设置 ViewPager 和对应的 Fragment
        FragmentPagerAdapter pagerHelper = new FragmentPagerAdapter<>(this);
        // Page order is fixed by insertion: 0 is HomeCommonFragment, 1 is HomeCastListFragment and
        // 2 is CommonFragment. onClick depends on these indexes.
        pagerHelper.addFragment(HomeCommonFragment.newInstance(date));
        pagerHelper.addFragment(HomeCastListFragment.newInstance(date));
        pagerHelper.addFragment(CommonFragment.newInstance(date));

        viewPager.setAdapter(pagerHelper);  // 设置适配器
        viewPager.setCurrentItem(0); // 默认显示第一页

    }

    @Override
    public void initView() {
        // 初始化控件
        searchEdit = findViewById(R.id.et_home_search);
        deleteIcon = findViewById(R.id.iv_delete);
        searchIcon = findViewById(R.id.iv_search);
        allTab = findViewById(R.id.tv_all);
        commonTab = findViewById(R.id.tv_common);
        personalTab = findViewById(R.id.tv_personal);
        viewPager = findViewById(R.id.vp_home);
        noLoginLayout = findViewById(R.id.sll_no_login);
        loginButton = findViewById(R.id.stv_login);
        closeIcon = findViewById(R.id.iv_close);
        searchLayout = findViewById(R.id.rl_search);
        cancelText = findViewById(R.id.tv_cancel);
        coinsText = findViewById(R.id.tv_coins);
        dateText = findViewById(R.id.tv_date);

        // 设置键盘搜索按钮点击监听器
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is consumed (returns true). Every other action
                // returns false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 检测到搜索动作
                    String data = searchEdit.getText().toString();
                    // An empty keyword shows a hint toast and keeps the keyboard open. No request
                    // is sent.
                    if (AppUtils.isEmptyString(data)) {
                        ToastUtils.show(getString(R.string.treasure_cave_keyword_search));
                    } else {
                        hideKeyboard(searchEdit); // 隐藏键盘
                        searchKeyword(data);
                    }
                    return true;
                }
                return false;
            }
        });

        // 设置文本变化监听器
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the delete icon tied to the content, so clearing the text by any route,
                // including setText(""), hides it again.
                deleteIcon.setVisibility(AppUtils.isEmptyString(s.toString()) ? View.GONE : View.VISIBLE);
            }
        });

        // 设置点击监听器
        setOnClickListener(allTab, commonTab, personalTab, loginButton, closeIcon, searchIcon, cancelText, deleteIcon, dateText, coinsText);


        // Registered against this fragment and removed in onDestroy. Events with a null payload
        // are ignored, and only types 1 and 49 are handled here.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean event) {
                if(event != null){
                    // On a type 1 event the banner is recomputed. When the user is logged in, the
                    // OSS configuration is also reloaded through the host activity if it is
                    // missing or expired.
                    if(event.getType() == 1){


                        //把未登录窗修改成未登录的状态，是否隐藏和是否显示的状态
                        updateLoginVisibility();
                        if(AppUtils.isUserLoggedIn()){



                            // 获取 OSS 配置信息
                            YDataOssBean ossBean = AppUtils.getOssConfig();
                            // Expiry is a plain string comparison between getExpireTime and the
                            // formatted current time, so it only gives a correct order when both
                            // strings share the same sortable format.
                            if (ossBean == null || ossBean.getExpireTime().compareTo(DateUtils2.formatDateTime(System.currentTimeMillis())) < 0) {
                                // 如果 OSS 配置为空或已过期，重新加载 OSS 配置信息
                                getAttachActivity().loadOssConfig();
                            }


                        }




                    }else if (event.getType() == 49) {  // 处理日期事件


                        String dates = (String) event.getData();
                        if (!AppUtils.isEmptyString(dates)) {
                            // Keeps the yyyy-MM-dd prefix of the posted date. A null or empty
                            // payload leaves the label unchanged.
                            dates = dates.substring(0,10);


                            String county = countyStr;
                            if(!AppUtils.isEmptyString(countyStr)){
                                // County names over 3 characters are cut to their first 3 plus
                                // "...", so a 5-character name shows as 3 characters and an
                                // ellipsis. A null or empty county becomes "", leaving the date
                                // followed by a trailing space.
                                if(countyStr.length()>3){
                                    county = countyStr.substring(0,3) + "...";
                                }
                            }else {
                                county = "";
                            }
                            dateText.setText(dates+" "+county);

                        }


                    }
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        // Each tab first resets all three styles and then highlights itself. "All" shows page 0,
        // "common" shows page 2 and "personal" shows page 1, following the insertion order in
        // initData.
        if (v == allTab) {
            resetTabs();
            allTab.setTextColor(getResources().getColor(R.color.color_36DEFF));
            AppUtils.setDrawableCompat(allTab, 3, R.drawable.bg_home_check1);
            viewPager.setCurrentItem(0);
        } else if (v == commonTab) {
            resetTabs();
            commonTab.setTextColor(getResources().getColor(R.color.color_36DEFF));
            AppUtils.setDrawableCompat(commonTab, 3, R.drawable.bg_home_check1);
            viewPager.setCurrentItem(2);
        } else if (v == personalTab) {
            resetTabs();
            personalTab.setTextColor(getResources().getColor(R.color.color_36DEFF));
            AppUtils.setDrawableCompat(personalTab, 3, R.drawable.bg_home_check1);
            viewPager.setCurrentItem(1);
        } else if (v == closeIcon) {
            // Hides the banner only for now. The next updateLoginVisibility call, triggered by a
            // type 1 event, can show it again.
            noLoginLayout.setVisibility(View.GONE); // 隐藏未登录布局
        } else if (v == loginButton) {
            LoginActivity.launch(getAttachActivity(), 0); // 启动登录页
        } else if (v == searchIcon) {
            slideIn(searchLayout); // 显示搜索布局
        } else if (v == cancelText) {
            slideOut(searchLayout); // 隐藏搜索布局
            // Clearing the text also hides the delete icon through the TextWatcher.
            searchEdit.setText("");  // 清空搜索框
            hideKeyboard(searchEdit); // 隐藏输入法界面
        } else if (v == deleteIcon) {
            deleteIcon.setVisibility(View.GONE);
            searchEdit.setText(""); // 清空输入框

        } else if (v == dateText) {

            Intent intent = new Intent(getAttachActivity(), HomeTimeActivity.class);
            // Sends the date part of the label as "useDate". Location extras are added only after
            // a previous 1812 result has set areaCode.
            String useDateStr =  dateText.getText().toString().substring(0,10);
            if(!AppUtils.isEmptyString(useDateStr)){
                intent.putExtra("useDate", useDateStr);
            }
            if(!AppUtils.isEmptyString(areaCode)){
                intent.putExtra("provinceStr", provinceStr);
                intent.putExtra("cityStr", cityStr);
                intent.putExtra("countyStr", countyStr);
            }

            // The result arrives in onActivityResult, which only accepts request code 1812.
            startActivityForResult(intent,1812);

        } else if (v == coinsText) {
            // Logged-in users open the balance page. Everyone else is sent to login with the same
            // call the login button uses.
            if(AppUtils.isUserLoggedIn()){
                startActivity(new Intent(getContext(), MyBalanceActivity.class));
            }else {
                LoginActivity.launch(getAttachActivity(), 0); // 启动登录页
            }

        }
    }

    /**
     * 搜索关键词
     */
    private void searchKeyword( final String keyword) {
        // The loading dialog is hidden on both success and failure. Navigation happens only when
        // the response carries data, and the original keyword is passed along with it.
        showDialog(); // 显示加载框
        EasyHttp.post(this)

                .api(new HomeSearchApi().setKeyword(keyword))
                .request(new OnHttpListener<HttpData<HomeSearchBean>>() {
                    @Override
                    public void onSucceed(HttpData<HomeSearchBean> result) {
                        hideDialog(); // 隐藏加载框
                        if (result != null && result.getData() != null) {
                            AppUtils.handleSearchClick(getAttachActivity(), result.getData(), keyword);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog(); // 隐藏加载框
                        // Shows the exception message as the toast text.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    private void resetTabs() {
        // 重置所有 tab 样式
        allTab.setTextColor(ContextCompat.getColor(getAttachActivity(), R.color.color_797582));
        // Every tab gets the unselected color and drawable, and the caller then restyles just the
        // chosen tab.
        AppUtils.setDrawableCompat(allTab, 3, R.drawable.bg_home_uncheck);
        commonTab.setTextColor(ContextCompat.getColor(getAttachActivity(), R.color.color_797582));
        AppUtils.setDrawableCompat(commonTab, 3, R.drawable.bg_home_uncheck);
        personalTab.setTextColor(ContextCompat.getColor(getAttachActivity(), R.color.color_797582));
        AppUtils.setDrawableCompat(personalTab, 3, R.drawable.bg_home_uncheck);
    }

    private void slideIn(View view) {
        // 创建从上到下滑动的动画
        TranslateAnimation animation = new TranslateAnimation(0, 0, -view.getHeight(), 0);
        animation.setDuration(200); // 动画时长
        animation.setFillAfter(true); // 保持动画结束状态
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    private void slideOut(View view) {
        // 创建向上滑出的动画
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -view.getHeight() * 2);
        animation.setDuration(200); // 动画时长
        animation.setFillAfter(false); // 不保持动画结束状态
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }

    private void updateLoginVisibility() {
        // 判断用户登录状态并更新布局可见性
        if (noLoginLayout != null) {
            // Logged in hides the banner and logged out shows it. The result is read fresh from
            // AppUtils on every call.
            noLoginLayout.setVisibility(AppUtils.isUserLoggedIn() ? View.GONE : View.VISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the subscription registered in initView, so events are no longer delivered to
        // this destroyed fragment.
        RxBus.getDefault().unregister(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after login or the balance page, so the
        // coin text is refreshed each time.
        loadUserInfo(); // 页面恢复时加载用户信息
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // Logged-out users get no request, and the coin text keeps whatever it showed before.
        if (AppUtils.isUserLoggedIn()) {
            EasyHttp.post(this)
                    .api(new UserApi())
                    .request(new OnHttpListener<HttpData<UserBean>>() {
                        @Override
                        public void onSucceed(HttpData<UserBean> result) {
                            if (result != null) {
                                // 获取用户对象
                                UserBean userBean = result.getData();
                                if (userBean != null) {
                                    // 存储用户信息到 MMKV
                                    MMKV mmkv = MMKV.mmkvWithID("mmkv_user"); // 获取指定 ID 的 MMKV 实例
                                    // Caches the whole user object as Gson JSON under key
                                    // "mmkv_user_info" in the "mmkv_user" MMKV instance. Only the
                                    // balance is shown on screen.
                                    mmkv.encode("mmkv_user_info", GsonFactory.getSingletonGson().toJson(userBean)); // 存储用户信息

                                    // 更新 coinsText
                                    coinsText.setText(userBean.getBalance());
                                }
                            }
                        }

                        // A failure leaves both the cache and the coin text untouched.
                        @Override
                        public void onFail(Exception e) {
                            // 请求失败处理
                        }
                    });
        }
    }

    /**
     * 加载日历数据后打开时间选择页
     */
    private void loadCalendarData() {
        showDialog(); // 显示加载框
        // Asks for calendar entries over a fixed 2020-01-01 to 2030-12-30 range. Both success and
        // failure open HomeTimeActivity with the same date and location extras.
        EasyHttp.post(this)
                .api(new HomeCalendarDataApi().setStartDate("2020-01-01").setEndDate("2030-12-30"))
                .request(new OnHttpListener<HttpData<List<HomeCalendarDataBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<HomeCalendarDataBean>> result) {
                        hideDialog(); // 隐藏加载框
                        Intent intent = new Intent(getAttachActivity(), HomeTimeActivity.class);
                        String useDateStr = dateText.getText().toString().substring(0,10);
                        if(!AppUtils.isEmptyString(useDateStr)){
                            intent.putExtra("useDate", useDateStr);
                        }
                        if (result != null && result.getData() != null) {
                            // The list is only added when present, so a failed or empty response
                            // still opens the picker, just without "calendarData".
                            intent.putExtra("calendarData", (Serializable) result.getData());
                        }
                        if(!AppUtils.isEmptyString(areaCode)){
                            intent.putExtra("provinceStr", provinceStr);
                            intent.putExtra("cityStr", cityStr);
                            intent.putExtra("countyStr", countyStr);
                        }
                        startActivityForResult(intent,1812);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog(); // 隐藏加载框
                        Intent intent = new Intent(getAttachActivity(), HomeTimeActivity.class);
                        String useDateStr = dateText.getText().toString().substring(0,10);
                        if(!AppUtils.isEmptyString(useDateStr)){
                            intent.putExtra("useDate", useDateStr);
                        }
                        if(!AppUtils.isEmptyString(areaCode)){
                            intent.putExtra("provinceStr", provinceStr);
                            intent.putExtra("cityStr", cityStr);
                            intent.putExtra("countyStr", countyStr);
                        }
                        startActivityForResult(intent,1812);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results, other request codes and null intents are ignored, so the stored
        // location and date stay as they were.
        if (requestCode == 1812 && resultCode == Activity.RESULT_OK && data != null) {
            // All five fields are overwritten together. A missing extra therefore becomes null,
            // and a null area code stops later date clicks from forwarding location extras.
            areaCode = data.getStringExtra("area_code"); // 获取返回的地区码
            provinceStr = data.getStringExtra("provinceStr"); // 获取返回的省份
            cityStr = data.getStringExtra("cityStr"); // 获取返回的城市
            countyStr = data.getStringExtra("countyStr"); // 获取返回的区县
            date = data.getStringExtra("date"); // 获取返回的日期

            String county = countyStr;
            if(!AppUtils.isEmptyString(countyStr)){
                if(countyStr.length()>3){
                    county = countyStr.substring(0,3) + "...";
                }
            }else {
                county = "";
            }

            // Uses the same county truncation as the type 49 handler. A null date extra would make
            // the label start with "null".
            dateText.setText(date+" "+county);


            // A type 48 event carries the area code as data and the chosen date as date, for any
            // RxBus subscriber.
            BusBean busBean = new BusBean();
            busBean.setType(48);
            busBean.setData(areaCode);
            busBean.setDate(date);
            RxBus.getDefault().post(busBean);


            BusBean load = new BusBean();
            load.setType(22);
            // Sends the chosen date as both range ends. A date D becomes the string "D,D".
            load.setData(date + ","+ date);
            RxBus.getDefault().post(load);
        }

    }
}
