/*
 * Runs a home screen where the user picks a date range in day, week or month mode, searches by
 * keyword, opens an add menu, or sees a login banner. Day and week modes share rows of seven days
 * built by buildDayRange. applyScheduleAndRefresh grows both adapters together whenever a scroll
 * settles on the first or last row, so a row index means the same week in both. Calendar taps
 * change selection flags on the beans, then postDateRange broadcasts the range over RxBus as a
 * type 22 event; day and week taps also send it to HomeReadApi. initView must run before initData,
 * which fills the adapters that initView creates, and onDestroy removes the bus subscription made
 * in initView.
 */
package app.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.PagerSnapHelper;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.api.HomeReadApi;
import com.ixrovio.metastar.api.HomeScheduleStatusApi;
import com.ixrovio.metastar.api.HomeSearchApi;
import com.ixrovio.metastar.bean.BusBean;
import com.ixrovio.metastar.bean.DayBean;
import com.ixrovio.metastar.bean.DayRecyBean;
import com.ixrovio.metastar.bean.HomeScheduleStastusBean;
import com.ixrovio.metastar.bean.HomeSearchBean;
import com.ixrovio.metastar.bean.YDataOssBean;
import com.ixrovio.metastar.model.HttpData;
import com.ixrovio.metastar.ui.activity.AiApplicationScenarioActivity;
import com.ixrovio.metastar.ui.activity.CaptureActivity;
import com.ixrovio.metastar.ui.activity.DaoSelectTypeActivity;
import com.ixrovio.metastar.ui.activity.HiAddFriendActivity;
import com.ixrovio.metastar.ui.activity.LoginActivity;
import com.ixrovio.metastar.ui.activity.MainActivity;
import com.ixrovio.metastar.ui.activity.VerifiedActivity;
import com.ixrovio.metastar.views.NoScrollViewPager;

import com.hjq.base.FragmentPagerAdapter;
import com.hjq.toast.ToastUtils;
import app.ui.common.IndexCallback;
import app.ui.common.IntCallback;
import app.ui.common.PairCallback;
import app.adapter.DayCalendarAdapter;
import app.adapter.DayAdapter2;
import app.adapter.DayRecyAdapter;
import app.base.BaseFragment;
import app.ui.popup.HomeAddPopup;
import app.util.AppUtils;
import app.util.DateUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * 首页Fragment
 */
public class HomeFragment2 extends BaseFragment<MainActivity> {

    // 搜索模块
    private EditText etSearch;
    private ImageView ivDelete;
    private ImageView ivSearch;
    private ImageView ivCalendar;
    private ImageView ivAdd;

    // 标题行日期
    private TextView tvCurrentDay;
    private TextView tvDay;
    private TextView tvWeek;
    private TextView tvMonth;

    // 日历视图
    private RecyclerView rvDay;
    private RecyclerView rvWeek;
    private RecyclerView rvMonth;

    // 分类标签
    private TextView tvAll;
    private TextView tvCommon;
    private TextView tvPersonal;
    private TextView tvTrade;
    private TextView tvRecommend;
    private TextView tvCircle;

    // 内容区域
    private NoScrollViewPager vpHome;
    private LinearLayout llDay;
    private LinearLayout llWeek;

    // 未登录提示
    private ShapeLinearLayout sllNoLogin;
    private ShapeTextView stvLogin;
    private ImageView ivClose;

    private RelativeLayout rlCalendar;
    private RelativeLayout rlSearch;
    private TextView tvCancel;
    private LinearLayout llScroll;

    /**
     * Day and week adapters hold rows built over the same week offsets and are extended in step.
     * The month adapter holds one row per year, each with twelve month beans.
     */
    private DayRecyAdapter dayAdapter;
    private DayAdapter2 weekAdapter;
    private DayCalendarAdapter monthAdapter;

    /**
     * Row and column of the last tapped cell in monthAdapter. A value of -1 means no month has
     * been tapped, and month-mode switching in onClick then re-posts nothing.
     */
    private int selectedMonthIndex = -1;
    private int selectedMonthPos = 0;

    /** 已加载的周偏移范围 */
    private int prevDayOffset = -1;
    /**
     * Together with prevDayOffset this is the half-open range [prevDayOffset, nextDayOffset)
     * passed to buildDayRange. The initial -1..3 gives four rows, with offset 0 at position 1, and
     * each extension moves one bound by 4.
     */
    private int nextDayOffset = 3;

    /** 日历面板是否可见 */
    private boolean panelVisible = false;

    public static HomeFragment2 newInstance() {
        return new HomeFragment2();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_old;
    }

    @Override
    public void initView() {
        // Every view is bound first because the listeners below capture these fields and onClick
        // tells views apart by identity.
        etSearch = findViewById(R.id.et_home_search);
        ivDelete = findViewById(R.id.iv_delete);
        ivSearch = findViewById(R.id.iv_search);
        ivCalendar = findViewById(R.id.iv_rili);
        ivAdd = findViewById(R.id.iv_add);

        tvCurrentDay = findViewById(R.id.tv_current_day);
        tvDay = findViewById(R.id.tv_day);
        tvWeek = findViewById(R.id.tv_week);
        tvMonth = findViewById(R.id.tv_month);

        rvDay = findViewById(R.id.rv_day);
        rvWeek = findViewById(R.id.rv_week);
        rvMonth = findViewById(R.id.rv_month);

        tvAll = findViewById(R.id.tv_all);
        tvCommon = findViewById(R.id.tv_common);
        tvPersonal = findViewById(R.id.tv_personal);
        tvRecommend = findViewById(R.id.tv_recommend);
        tvTrade = findViewById(R.id.tv_trade);
        tvCircle = findViewById(R.id.tv_circle);

        vpHome = findViewById(R.id.vp_home);
        llDay = findViewById(R.id.ll_day);
        llWeek = findViewById(R.id.ll_week);

        sllNoLogin = findViewById(R.id.sll_no_login);
        stvLogin = findViewById(R.id.stv_login);
        ivClose = findViewById(R.id.iv_close);

        rlCalendar = findViewById(R.id.rl_rili);
        rlSearch = findViewById(R.id.rl_search);
        tvCancel = findViewById(R.id.tv_cancel);
        llScroll = findViewById(R.id.ll_scroll);

        // 搜索框回车监听
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed, and other actions return false for
                // default handling. An empty keyword shows a hint and still returns true, so no
                // request is sent.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = etSearch.getText().toString();
                    if (AppUtils.isEmptyString(keyword)) {
                        ToastUtils.show(getString(R.string.treasure_cave_keyword_search));
                        return true;
                    }
                    hideKeyboard(etSearch);
                    searchKeyword(keyword);
                    return true;
                }
                return false;
            }
        });

        // 搜索框文本变化监听
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon follows the text: hidden when empty, shown otherwise. Clearing
                // the text through ivDelete or tvCancel therefore also passes through here.
                ivDelete.setVisibility(AppUtils.isEmptyString(s.toString()) ? View.GONE : View.VISIBLE);
            }
        });

        // ---- 按天模式 Adapter ----
        dayAdapter = new DayRecyAdapter(getAttachActivity());
        // row indexes a seven-day row in dayAdapter and column a day within it.
        dayAdapter.setOnDayClickListener(new PairCallback() {
            @Override
            public void onPair(int row, int column) {
                List<DayRecyBean> rows = dayAdapter.getData();
                if (AppUtils.isEmptyList(rows)) return;
                // The panel collapses first, and the selection update waits 200 ms, the same
                // length as the collapse animation in hideSearchPanel.
                hideSearchPanel();

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Tapping the selected day clears that day and its row. Any other tap
                        // first clears every row and day, so at most one row and one day are
                        // selected. Example: with row 1 column 3 selected, tapping row 2 column 0
                        // deselects row 1 and leaves only row 2 column 0 selected.
                        if (rows.get(row).getList().get(column).isSelected()) {
                            rows.get(row).setSelected(false);
                            for (DayBean bean : rows.get(row).getList()) {
                                bean.setSelected(false);
                            }
                        } else {
                            for (DayRecyBean dayRecyBean : rows) {
                                dayRecyBean.setSelected(false);
                                for (DayBean dayBean : dayRecyBean.getList()) {
                                    dayBean.setSelected(false);
                                }
                            }
                            rows.get(row).setSelected(true);
                            rows.get(row).getList().get(column).setSelected(true);
                        }
                        // The day is marked read whether this tap selected it or cleared it.
                        rows.get(row).getList().get(column).setRead(true);

                        // A selected day posts a one-day range with the same ymd as start and end;
                        // a cleared day posts the empty range.
                        if (rows.get(row).getList().get(column).isSelected()) {
                            postDateRange(rows.get(row).getList().get(column).getYmd(), rows.get(row).getList().get(column).getYmd());
                        } else {
                            postDateRange("", "");
                        }
                        // The read request goes out for the tapped day in both cases;
                        // requestReadDetail returns early when logged out.
                        requestReadDetail(rows.get(row).getList().get(column).getYmd(), rows.get(row).getList().get(column).getYmd());
                        // Every row is redrawn because flags in other rows may have changed above.
                        dayAdapter.notifyDataSetChanged();
                    }
                }, 200);
            }
        });
        LinearLayoutManager dayLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        rvDay.setLayoutManager(dayLayoutManager);
        // PagerSnapHelper lets each row settle as one page, so a scroll ends on a single week.
        new PagerSnapHelper().attachToRecyclerView(rvDay);
        rvDay.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (AppUtils.isEmptyList(dayAdapter.getData())) return;

                // Work runs only once scrolling is idle. The first attached child's layout
                // position is taken as the current row. Its year and month fill the title, and
                // applyScheduleAndRefresh loads schedule marks and may grow the lists. Any
                // exception here, such as from a stale position, is printed and ignored.
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                        && (recyclerView.getChildCount() > 0)) {
                    try {
                        View view = recyclerView.getChildAt(0);
                        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                        DayRecyBean dayRecyBean = dayAdapter.getItem(position);
                        tvCurrentDay.setText(String.format("%s年%s月", dayRecyBean.getYear(), dayRecyBean.getMonth()));
                        List<DayBean> list = dayAdapter.getData().get(position).getList();
                        if (!AppUtils.isEmptyList(list)) {
                            applyScheduleAndRefresh(dayRecyBean, list, position, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        rvDay.setAdapter(dayAdapter);

        // ---- 按周模式 Adapter ----
        weekAdapter = new DayAdapter2(getAttachActivity());
        weekAdapter.setOnWeekClickListener(new IntCallback() {
            @Override
            public void onInt(int row) {
                List<DayRecyBean> rows = weekAdapter.getData();
                if (AppUtils.isEmptyList(rows)) return;
                hideSearchPanel();

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Week selection is exclusive. Tapping the selected week clears it, and
                        // any other tap clears every row before selecting the tapped one.
                        if (rows.get(row).isWeekSelected()) {
                            rows.get(row).setWeekSelected(false);
                        } else {
                            for (DayRecyBean dayRecyBean : rows) {
                                dayRecyBean.setWeekSelected(false);
                            }
                            weekAdapter.getItem(row).setWeekSelected(true);
                        }

                        // The range runs from the row's first bean to its last. Every day in it is
                        // marked read, and the read request is sent even when the week was just
                        // cleared.
                        List<DayBean> list = rows.get(row).getList();
                        if (!AppUtils.isEmptyList(list)) {
                            if (weekAdapter.getItem(row).isWeekSelected()) {
                                postDateRange(list.get(0).getYmd(), list.get(list.size() - 1).getYmd());
                            } else {
                                postDateRange("", "");
                            }
                            for (DayBean bean : list) {
                                bean.setRead(true);
                            }
                            requestReadDetail(list.get(0).getYmd(), list.get(list.size() - 1).getYmd());
                        }
                        // Other rows may have lost their week flag above, so the whole list is
                        // redrawn.
                        weekAdapter.notifyDataSetChanged();
                    }
                }, 200);
            }
        });
        LinearLayoutManager weekLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        rvWeek.setLayoutManager(weekLayoutManager);
        new PagerSnapHelper().attachToRecyclerView(rvWeek);
        rvWeek.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Same flow as the day list, but isDayMode is false so schedule results land in
                // weekAdapter. Here the empty-data check sits inside the try and returns early.
                if ((recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE)
                        && (recyclerView.getChildCount() > 0)) {
                    try {
                        if (AppUtils.isEmptyList(weekAdapter.getData())) return;
                        View view = recyclerView.getChildAt(0);
                        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                        DayRecyBean dayRecyBean = weekAdapter.getItem(position);
                        tvCurrentDay.setText(String.format("%s年%s月", dayRecyBean.getYear(), dayRecyBean.getMonth()));
                        List<DayBean> list = weekAdapter.getData().get(position).getList();
                        if (!AppUtils.isEmptyList(list)) {
                            applyScheduleAndRefresh(dayRecyBean, list, position, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        rvWeek.setAdapter(weekAdapter);

        // ---- 按月模式 Adapter ----
        monthAdapter = new DayCalendarAdapter(getAttachActivity());
        monthAdapter.setOnMonthClickListener(new PairCallback() {
            @Override
            public void onPair(int row, int column) {
                List<DayRecyBean> rows = monthAdapter.getData();
                if (AppUtils.isEmptyList(rows)) return;
                hideSearchPanel();

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Both branches clear every month of every year, and only the else branch
                        // then selects the tapped cell. A second tap on the selected month
                        // therefore leaves none selected.
                        if (rows.get(row).getList().get(column).isSelected()) {
                            for (DayRecyBean yearRecyBean : rows) {
                                for (DayBean dayBean : yearRecyBean.getList()) {
                                    dayBean.setSelected(false);
                                }
                            }
                        } else {
                            for (DayRecyBean yearRecyBean : rows) {
                                for (DayBean dayBean : yearRecyBean.getList()) {
                                    dayBean.setSelected(false);
                                }
                            }
                            rows.get(row).getList().get(column).setSelected(true);
                        }
                        // The month position is recorded even when the tap clears the selection.
                        // Switching back to month mode re-posts the range only if still selected.
                        selectedMonthIndex = row;
                        selectedMonthPos = column;

                        // The range covers the whole month, from year-month-01 to the day given by
                        // DateUtils2.getMonthMaxDay. The month text is already zero-padded in
                        // initData, so the parts are joined directly.
                        if (rows.get(row).getList().get(column).isSelected()) {
                            DayBean dayBean = rows.get(row).getList().get(column);
                            String start = dayBean.getYear() + "-" + dayBean.getMonth() + "-01";
                            String end = dayBean.getYear() + "-" + dayBean.getMonth() + "-"
                                    + DateUtils2.getMonthMaxDay(dayBean.getYear(), dayBean.getMonth());
                            postDateRange(start, end);
                        } else {
                            postDateRange("", "");
                        }
                        // Unlike day and week taps, month taps send no read request.
                        monthAdapter.notifyDataSetChanged();
                    }
                }, 200);
            }
        });
        LinearLayoutManager monthLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        rvMonth.setLayoutManager(monthLayoutManager);
        new PagerSnapHelper().attachToRecyclerView(rvMonth);
        rvMonth.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Month mode only puts the settled row's year in the title. It loads no schedule
                // data, and nothing here grows its list.
                if ((recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE)
                        && (recyclerView.getChildCount() > 0)) {
                    try {
                        View view = recyclerView.getChildAt(0);
                        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                        DayRecyBean dayRecyBean = monthAdapter.getItem(position);
                        tvCurrentDay.setText(String.format("%s年", dayRecyBean.getYear()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        rvMonth.setAdapter(monthAdapter);

        // 设置点击监听
        setOnClickListener(tvDay, tvWeek, tvMonth, tvAll, tvCommon, tvPersonal,
                tvTrade, tvRecommend, tvCircle, ivAdd, stvLogin,
                ivClose, ivCalendar, ivSearch, rlCalendar, tvCancel, ivDelete);

        // 事件类型 1：刷新未登录提示，必要时重新加载配置
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean busBean) {
                // A type 1 event refreshes the banner. When logged in, the cached config is kept
                // while its expire time string compares at or after the current formatted time;
                // otherwise MainActivity reloads it. The comparison is lexicographic, so both
                // strings must share one fixed-width, largest-unit-first format.
                if ((busBean != null) && (busBean.getType() == 1)) {
                    updateNoLoginView();
                    if (!AppUtils.isUserLoggedIn()) return;

                    YDataOssBean ossBean = AppUtils.getOssConfig();
                    if ((ossBean != null)
                            && (ossBean.getExpireTime().compareTo(DateUtils2.formatDateTime(System.currentTimeMillis())) >= 0)) {
                        return;
                    }
                    getAttachActivity().loadOssConfig();
                }
            }
        });
    }

    @Override
    public void initData() {
        updateNoLoginView();

        // ---- 按天模式初始化 ----
        dayAdapter.setData(buildDayRange(prevDayOffset, nextDayOffset));
        // The initial rows cover offsets -1 to 2, with the current offset 0 at position 1.
        // Position 1 is neither the first nor the last of four rows, so this call fetches marks
        // without growing the list.
        dayAdapter.getItem(1).setSelected(false);
        applyScheduleAndRefresh(dayAdapter.getItem(1), dayAdapter.getItem(1).getList(), 1, true);
        rvDay.scrollToPosition(1);

        // ---- 按周模式初始化 ----
        weekAdapter.setData(buildDayRange(prevDayOffset, nextDayOffset));
        // The week list starts with the same four rows, so positions match the day list from the
        // start.
        applyScheduleAndRefresh(weekAdapter.getItem(1), weekAdapter.getItem(1).getList(), 1, false);
        rvWeek.scrollToPosition(1);

        // ---- 按月模式初始化 ----
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // begin is 2022 minus the current year, so it is zero or negative from then on. Rows are
        // built for i from begin up to 3; for example, begin -3 gives seven year rows. The row for
        // i = 0 sits at index |begin|, which is the scroll target below.
        int begin = 2022 - currentYear;
        List<DayRecyBean> monthList = new ArrayList<>();
        for (int i = begin; i < 4; i++) {
            String year = DateUtils2.getYearString(i);
            DayRecyBean yearRecyBean = new DayRecyBean();
            yearRecyBean.setYear(year);
            List<DayBean> dayBeans = new ArrayList<>();
            for (int j = 1; j < 13; j++) {
                DayBean dayBean = new DayBean();
                dayBean.setYear(year);
                // Months are zero-padded to two digits, so 7 becomes 07; the month range strings
                // built on tap rely on this.
                dayBean.setMonth(j < 10 ? ("0" + j) : (j + ""));
                // selectedMonthIndex and selectedMonthPos change here only if a newly created bean
                // already reports itself selected.
                if (dayBean.isSelected()) {
                    selectedMonthIndex = Math.abs(begin);
                    selectedMonthPos = j - 1;
                }
                dayBeans.add(dayBean);
            }
            yearRecyBean.setList(dayBeans);
            monthList.add(yearRecyBean);
        }
        monthAdapter.setData(monthList);
        rvMonth.scrollToPosition(Math.abs(begin));

        // 标题行显示当前月
        tvCurrentDay.setText(String.format("%s年%s月",
                DateUtils2.getYearString(0), DateUtils2.currentMonthTwoDigits()));

        // ---- ViewPager 初始化 ----
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter<>(this);
        // The six pages, indices 0 to 5, match in order the tabs tvAll, tvCommon, tvPersonal,
        // tvTrade, tvRecommend and tvCircle handled in onClick.
        pagerAdapter.addFragment(HomeListFragment2.newInstance(0));
        pagerAdapter.addFragment(HomeListFragment2.newInstance(1));
        pagerAdapter.addFragment(HomeListFragment2.newInstance(2));
        pagerAdapter.addFragment(HomeListFragment2.newInstance(3));
        pagerAdapter.addFragment(HomeListFragment2.newInstance(4));
        pagerAdapter.addFragment(HomeListFragment2.newInstance(5));
        vpHome.setAdapter(pagerAdapter);
        vpHome.setCurrentItem(0);
    }

    @Override
    public void onClick(View view) {
        // ---- 日期模式切换 ----
        if (view == tvDay) {
            // Each mode button highlights itself, shows its own calendar container and hides the
            // other two. The adapters keep their data, so switching back finds the earlier
            // selection intact.
            tvDay.setTextColor(getResources().getColor(R.color.color_36DEFF));
            tvWeek.setTextColor(getResources().getColor(com.hjq.base.R.color.white));
            tvMonth.setTextColor(getResources().getColor(com.hjq.base.R.color.white));
            AppUtils.setDrawableCompat(tvDay, 3, R.drawable.bg_home_check);
            AppUtils.setDrawableCompat(tvWeek, 3, R.drawable.bg_home_uncheck);
            AppUtils.setDrawableCompat(tvMonth, 3, R.drawable.bg_home_uncheck);
            llDay.setVisibility(View.VISIBLE);
            llWeek.setVisibility(View.GONE);
            rvMonth.setVisibility(View.GONE);

            // Switching to day mode re-posts the selected day of the first selected row. If no row
            // is selected, no new event is sent.
            List<DayRecyBean> list = dayAdapter.getData();
            if (AppUtils.isEmptyList(list)) return;

            int index = -1;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSelected()) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                DayRecyBean dayRecyBean = list.get(index);
                List<DayBean> dayBeanList = dayRecyBean.getList();
                if (!AppUtils.isEmptyList(dayBeanList)) {
                    for (DayBean dayBean : dayBeanList) {
                        if (dayBean.isSelected()) {
                            postDateRange(dayBean.getYmd(), dayBean.getYmd());
                            break;
                        }
                    }
                }
                tvCurrentDay.setText(String.format("%s年%s月", dayRecyBean.getYear(), dayRecyBean.getMonth()));
                rvDay.scrollToPosition(index);
            }

        } else if (view == tvWeek) {
            tvDay.setTextColor(getResources().getColor(com.hjq.base.R.color.white));
            tvWeek.setTextColor(getResources().getColor(R.color.color_36DEFF));
            tvMonth.setTextColor(getResources().getColor(com.hjq.base.R.color.white));
            AppUtils.setDrawableCompat(tvDay, 3, R.drawable.bg_home_uncheck);
            AppUtils.setDrawableCompat(tvMonth, 3, R.drawable.bg_home_uncheck);
            AppUtils.setDrawableCompat(tvWeek, 3, R.drawable.bg_home_check);
            llDay.setVisibility(View.GONE);
            llWeek.setVisibility(View.VISIBLE);
            rvMonth.setVisibility(View.GONE);

            // Week mode re-posts the selected week's range and read request, marks its scheduled
            // days read, and sets the row again so the adapter redraws it.
            List<DayRecyBean> list = weekAdapter.getData();
            if (AppUtils.isEmptyList(list)) return;

            int index = -1;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isWeekSelected()) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                List<DayBean> dayBeanList = list.get(index).getList();
                if (!AppUtils.isEmptyList(dayBeanList)) {
                    postDateRange(dayBeanList.get(0).getYmd(), dayBeanList.get(dayBeanList.size() - 1).getYmd());
                    requestReadDetail(dayBeanList.get(0).getYmd(), dayBeanList.get(dayBeanList.size() - 1).getYmd());
                    for (DayBean dayBean : dayBeanList) {
                        if (dayBean.hasSchedule()) {
                            dayBean.setRead(true);
                        }
                    }
                    weekAdapter.setItem(index, list.get(index));
                }
                rvWeek.scrollToPosition(index);
                tvCurrentDay.setText(String.format("%s年%s月", list.get(index).getYear(), list.get(index).getMonth()));
            }

        } else if (view == tvMonth) {
            tvDay.setTextColor(getResources().getColor(com.hjq.base.R.color.white));
            tvWeek.setTextColor(getResources().getColor(com.hjq.base.R.color.white));
            tvMonth.setTextColor(getResources().getColor(R.color.color_36DEFF));
            AppUtils.setDrawableCompat(tvDay, 3, R.drawable.bg_home_uncheck);
            AppUtils.setDrawableCompat(tvWeek, 3, R.drawable.bg_home_uncheck);
            AppUtils.setDrawableCompat(tvMonth, 3, R.drawable.bg_home_check);
            llDay.setVisibility(View.GONE);
            llWeek.setVisibility(View.GONE);
            rvMonth.setVisibility(View.VISIBLE);

            List<DayRecyBean> list = monthAdapter.getData();
            if (AppUtils.isEmptyList(list)) return;

            // Month mode re-posts only if a month was tapped before and that cell is still
            // selected. A tap that cleared the cell leaves nothing to restore.
            if (selectedMonthIndex >= 0 && list.get(selectedMonthIndex).getList().get(selectedMonthPos).isSelected()) {
                DayBean dayBean = list.get(selectedMonthIndex).getList().get(selectedMonthPos);
                String start = dayBean.getYear() + "-" + dayBean.getMonth() + "-01";
                String end = dayBean.getYear() + "-" + dayBean.getMonth() + "-"
                        + DateUtils2.getMonthMaxDay(dayBean.getYear(), dayBean.getMonth());
                postDateRange(start, end);
                tvCurrentDay.setText(String.format("%s年", dayBean.getYear()));
                rvMonth.scrollToPosition(selectedMonthIndex);
            }

            // ---- 分类Tab切换 ----
        } else if (view == tvAll) {
            // Each tab resets all six to the unselected look, then highlights itself and shows the
            // page with the matching index.
            resetTabColors();
            tvAll.setTextColor(getResources().getColor(R.color.color_36DEFF));
            AppUtils.setDrawableCompat(tvAll, 3, R.drawable.bg_home_check1);
            vpHome.setCurrentItem(0);

        } else if (view == tvCommon) {
            resetTabColors();
            tvCommon.setTextColor(getResources().getColor(R.color.color_36DEFF));
            AppUtils.setDrawableCompat(tvCommon, 3, R.drawable.bg_home_check1);
            vpHome.setCurrentItem(1);

        } else if (view == tvPersonal) {
            resetTabColors();
            tvPersonal.setTextColor(getResources().getColor(R.color.color_36DEFF));
            AppUtils.setDrawableCompat(tvPersonal, 3, R.drawable.bg_home_check1);
            vpHome.setCurrentItem(2);

        } else if (view == tvTrade) {
            resetTabColors();
            tvTrade.setTextColor(getResources().getColor(R.color.color_36DEFF));
            AppUtils.setDrawableCompat(tvTrade, 3, R.drawable.bg_home_check1);
            vpHome.setCurrentItem(3);

        } else if (view == tvRecommend) {
            resetTabColors();
            tvRecommend.setTextColor(getResources().getColor(R.color.color_36DEFF));
            AppUtils.setDrawableCompat(tvRecommend, 3, R.drawable.bg_home_check1);
            vpHome.setCurrentItem(4);

        } else if (view == tvCircle) {
            resetTabColors();
            tvCircle.setTextColor(ContextCompat.getColor(getAttachActivity(), R.color.color_36DEFF));
            AppUtils.setDrawableCompat(tvCircle, 3, R.drawable.bg_home_check1);
            vpHome.setCurrentItem(5);

            // ---- 日历按钮：展开/收起面板 ----
        } else if (view == ivCalendar) {
            // panelVisible changes only when an animation ends, so a tap during the 200 ms run
            // still sees the old state.
            if (panelVisible) {
                hideSearchPanel();
            } else {
                showSearchPanel();
            }

            // ---- 关闭未登录提示 ----
        } else if (view == ivClose) {
            sllNoLogin.setVisibility(View.GONE);

            // ---- 去登录 ----
        } else if (view == stvLogin) {
            LoginActivity.launch(getAttachActivity(), 0);

            // ---- 搜索图标：显示搜索栏 ----
        } else if (view == ivSearch) {
            slideInFromTop(rlSearch);

            // ---- 取消搜索 ----
        } else if (view == tvCancel) {
            // Cancel slides the bar out and clears the text, which hides ivDelete through the
            // watcher, then hides the keyboard.
            slideOutToTop(rlSearch);
            etSearch.setText("");
            hideKeyboard(etSearch);

            // ---- 清除搜索关键字 ----
        } else if (view == ivDelete) {
            ivDelete.setVisibility(View.GONE);
            etSearch.setText("");

            // ---- 添加菜单 ----
        } else if (view == ivAdd) {
            HomeAddPopup popup = new HomeAddPopup(getAttachActivity());
            popup.setListener(new IndexCallback() {
                @Override
                public void onIndex(int index) {
                    // Index 0 opens CaptureActivity, 1 HiAddFriendActivity and 2
                    // AiApplicationScenarioActivity; other indices besides 3 do nothing.
                    if (index == 0) {
                        startActivity(CaptureActivity.class);
                    } else if (index == 1) {
                        startActivity(HiAddFriendActivity.class);
                    } else if (index == 2) {
                        startActivity(AiApplicationScenarioActivity.class);
                    } else if (index == 3) {
                        // Index 3 is gated twice. Logged-out users go to login, and logged-in but
                        // unverified users go to VerifiedActivity, with the return stopping them
                        // from also reaching DaoSelectTypeActivity.
                        if (AppUtils.isUserLoggedIn()) {
                            if (AppUtils.isUnverified()) {
                                Intent intent = new Intent(getAttachActivity(), VerifiedActivity.class);
                                startActivity(intent);
                                return;
                            }
                            startActivity(DaoSelectTypeActivity.class);
                        } else {
                            LoginActivity.launch(getAttachActivity(), 0);
                        }
                    }
                }
            });
            popup.show(view);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bus subscription made in initView is keyed to this fragment and is dropped here.
        // Without it, type 1 events would keep reaching this fragment's views after destruction.
        RxBus.getDefault().unregister(this);
    }

    // ==================== 私有方法 ====================

    /**
     * 重置所有分类Tab颜色
     */
    private void resetTabColors() {
        // Every tab gets the grey text and the unchecked drawable; the caller then restyles only
        // the chosen tab.
        tvAll.setTextColor(ContextCompat.getColor(getAttachActivity(), R.color.color_797582));
        AppUtils.setDrawableCompat(tvAll, 3, R.drawable.bg_home_uncheck);

        tvCommon.setTextColor(ContextCompat.getColor(getAttachActivity(), R.color.color_797582));
        AppUtils.setDrawableCompat(tvCommon, 3, R.drawable.bg_home_uncheck);

        tvPersonal.setTextColor(ContextCompat.getColor(getAttachActivity(), R.color.color_797582));
        AppUtils.setDrawableCompat(tvPersonal, 3, R.drawable.bg_home_uncheck);

        tvTrade.setTextColor(ContextCompat.getColor(getAttachActivity(), R.color.color_797582));
        AppUtils.setDrawableCompat(tvTrade, 3, R.drawable.bg_home_uncheck);

        tvRecommend.setTextColor(ContextCompat.getColor(getAttachActivity(), R.color.color_797582));
        AppUtils.setDrawableCompat(tvRecommend, 3, R.drawable.bg_home_uncheck);

        tvCircle.setTextColor(ContextCompat.getColor(getAttachActivity(), R.color.color_797582));
        AppUtils.setDrawableCompat(tvCircle, 3, R.drawable.bg_home_uncheck);
    }

    /**
     * 构建日期范围数据（从某周开始，每次7天）
     */
    private List<DayRecyBean> buildDayRange(int start, int end) {
        // One row is built per week offset i in [start, end), so buildDayRange(-1, 3) gives four
        // rows of seven beans. If start >= end, the list is empty.
        List<DayRecyBean> allList = new ArrayList<>();
        for (int i = start; i < end; i++) {
            DayRecyBean dayRecyBean = new DayRecyBean();
            List<DayBean> dayBeans = new ArrayList<>();
            Date weekDate = DateUtils2.getWeekStartDate(i);
            // The row's year and month come from the week's start date, so a week spanning two
            // months is titled by its first day's month.
            dayRecyBean.setYear(DateUtils2.formatDatePart(weekDate, 1));
            dayRecyBean.setMonth(DateUtils2.formatDatePart(weekDate, 2));
            for (int j = 0; j < 7; j++) {
                DayBean dayBean = new DayBean();
                // Each day is the j-th day from the week start, for j from 0 to 6. Its ymd, year,
                // month and day text all come from the same Date.
                Date date = DateUtils2.getDayOfWeekDate(weekDate, j);
                dayBean.setYmd(DateUtils2.formatDatePart(date, 0));
                dayBean.setYear(DateUtils2.formatDatePart(date, 1));
                dayBean.setMonth(DateUtils2.formatDatePart(date, 2));
                dayBean.setDay(DateUtils2.formatDatePart(date, 3));
                dayBeans.add(dayBean);
            }
            dayRecyBean.setList(dayBeans);
            allList.add(dayRecyBean);
        }
        return allList;
    }

    /**
     * 请求某周的日程状态，并标记到 UI；滑到首尾时追加更多周
     */
    private void applyScheduleAndRefresh(DayRecyBean dayRecyBean, List<DayBean> dayBeanList, int position, boolean isDayMode) {
        // When logged out, no schedule is fetched and the lists only grow if position is an edge
        // row.
        if (!AppUtils.isUserLoggedIn()) {
            // Both adapters grow by four weeks together, keeping rows aligned. Example: with
            // offsets [-1, 3) and position 3, offsets 3 to 6 are appended and nextDayOffset
            // becomes 7; at position 0, offsets -5 to -2 are prepended and prevDayOffset becomes
            // -5. The edge test uses dayAdapter's count in both modes, which holds because both
            // lists have equal length.
            if (position == dayAdapter.getCount() - 1) {
                dayAdapter.addData(buildDayRange(nextDayOffset, nextDayOffset + 4));
                weekAdapter.addData(buildDayRange(nextDayOffset, nextDayOffset + 4));
                nextDayOffset += 4;
            } else if (position == 0) {
                dayAdapter.prependData(buildDayRange(prevDayOffset - 4, prevDayOffset));
                weekAdapter.prependData(buildDayRange(prevDayOffset - 4, prevDayOffset));
                prevDayOffset -= 4;
            }
            return;
        }

        // The request spans the row's first and last ymd. dayBeanList, dayRecyBean and position
        // are captured and used when the reply arrives.
        String startDate = dayBeanList.get(0).getYmd();
        String endDate = dayBeanList.get(dayBeanList.size() - 1).getYmd();
        EasyHttp.post(this)
                .api(new HomeScheduleStatusApi()
                        .setStartDate(startDate)
                        .setEndDate(endDate))
                .request(new OnHttpListener<HttpData<List<HomeScheduleStastusBean>>>() {

                    @Override
                    public void onSucceed(HttpData<List<HomeScheduleStastusBean>> result) {
                        // An empty status list leaves the row unchanged. Otherwise each day is
                        // merged through applyScheduleStatus, and the row is written back into the
                        // adapter of the mode that asked, at the captured position.
                        if (AppUtils.isEmptyList(result.getData())) return;
                        for (int i = 0; i < dayBeanList.size(); i++) {
                            DayBean dayBean = applyScheduleStatus(dayBeanList.get(i), result.getData());
                            dayBeanList.set(i, dayBean);
                        }
                        dayRecyBean.setList(dayBeanList);
                        if (isDayMode) {
                            dayAdapter.setItem(position, dayRecyBean);
                        } else {
                            weekAdapter.setItem(position, dayRecyBean);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // 忽略错误
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Growth happens in onEnd, which runs once the request finishes, so an
                        // edge row extends the lists here instead of in onSucceed.
                        if (position == dayAdapter.getCount() - 1) {
                            dayAdapter.addData(buildDayRange(nextDayOffset, nextDayOffset + 4));
                            weekAdapter.addData(buildDayRange(nextDayOffset, nextDayOffset + 4));
                            nextDayOffset += 4;
                        } else if (position == 0) {
                            dayAdapter.prependData(buildDayRange(prevDayOffset - 4, prevDayOffset));
                            weekAdapter.prependData(buildDayRange(prevDayOffset - 4, prevDayOffset));
                            prevDayOffset -= 4;
                        }
                    }
                });
    }

    /**
     * 应用日程状态到 DayBean
     */
    private DayBean applyScheduleStatus(DayBean dayBean, List<HomeScheduleStastusBean> statusBeans) {
        // Only the first status whose date equals the day's ymd is applied; it sets hasSchedule
        // and copies its read flag. Days without a match keep their flags. The same bean is
        // changed in place and returned.
        for (HomeScheduleStastusBean statusBean : statusBeans) {
            if (dayBean.getYmd().equals(statusBean.getDate())) {
                dayBean.setHasSchedule(true);
                dayBean.setRead(statusBean.isRead());
                break;
            }
        }
        return dayBean;
    }

    /**
     * 通过 RxBus 通知分发日期范围
     */
    private void postDateRange(String start, String end) {
        // Sends a type 22 bus event with content start,end. When both are empty it carries the
        // literal empty,empty, which every caller here uses for a cleared selection. If only one
        // side is empty, that side stays blank in the content.
        BusBean busBean = new BusBean();
        busBean.setType(22);
        if (AppUtils.isEmptyString(start) && AppUtils.isEmptyString(end)) {
            busBean.setContent("empty,empty");
        } else {
            busBean.setContent(start + "," + end);
        }
        RxBus.getDefault().post(busBean);
    }

    /**
     * 调用首页已读接口
     */
    private void requestReadDetail(String startDate, String endDate) {
        // Skipped when logged out. Both reply and failure are ignored, so nothing here depends on
        // the outcome.
        if (!AppUtils.isUserLoggedIn()) return;
        EasyHttp.post(this)
                .api(new HomeReadApi()
                        .setStartDate(startDate)
                        .setEndDate(endDate))
                .request(new OnHttpListener<HttpData<String>>() {

                    @Override
                    public void onSucceed(HttpData<String> result) {
                    }

                    @Override
                    public void onFail(Exception e) {
                        // 忽略错误
                    }
                });
    }

    /**
     * 执行关键字搜索
     */
    private void searchKeyword(String keywords) {
        // A progress dialog covers the request and is hidden on success and on failure. A null
        // result or null data ends quietly; otherwise AppUtils.handleSearchClick gets the data
        // with the original keywords. Failures show the exception message as a toast.
        showDialog();
        EasyHttp.post(this)
                .api(new HomeSearchApi().setKeywords(keywords))
                .request(new OnHttpListener<HttpData<HomeSearchBean>>() {
                    @Override
                    public void onSucceed(HttpData<HomeSearchBean> result) {
                        hideDialog();
                        if (result == null || result.getData() == null) return;
                        AppUtils.handleSearchClick(getAttachActivity(), result.getData(), keywords);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * 显示日历和搜索面板（向下展开）
     */
    private void showSearchPanel() {
        // llScroll moves down by rlCalendar's height plus 24 px to uncover the calendar. The
        // height is read at call time, so it is zero before layout.
        float distance = rlCalendar.getHeight() + 24;
        ObjectAnimator animator = ObjectAnimator.ofFloat(llScroll, "translationY", 0f, distance);
        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                panelVisible = true;
            }
        });
    }

    /**
     * 隐藏日历和搜索面板（向上收起）
     */
    private void hideSearchPanel() {
        // Collapse runs the same distance in reverse, from that offset back to 0, and clears
        // panelVisible only when it ends.
        float distance = rlCalendar.getHeight() + 24;
        ObjectAnimator animator = ObjectAnimator.ofFloat(llScroll, "translationY", distance, 0f);
        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                panelVisible = false;
            }
        });
    }

    /**
     * 搜索栏滑入动画（从上方）
     */
    private void slideInFromTop(View view) {
        // The bar starts one view height above and ends in place. fillAfter keeps the final frame,
        // and the view is made visible first so it is drawn during the slide.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -view.getHeight(), 0);
        animation.setDuration(200);
        animation.setFillAfter(true);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    /**
     * 搜索栏滑出动画（向上）
     */
    private void slideOutToTop(View view) {
        // The bar moves up by twice its height, and its visibility is set to GONE directly after
        // the start call rather than at the animation's end.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -view.getHeight() * 2);
        animation.setDuration(200);
        animation.setFillAfter(false);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }

    /**
     * 更新未登录提示区域可见性
     */
    private void updateNoLoginView() {
        // The null check covers the bus callback and initData when the banner view is not bound.
        // The banner is hidden when logged in and shown otherwise.
        if (sllNoLogin != null) {
            sllNoLogin.setVisibility(AppUtils.isUserLoggedIn() ? View.GONE : View.VISIBLE);
        }
    }
}
