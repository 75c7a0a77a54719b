/*
 * Base screen class that wires a layout, the title bar found inside it, keyboard callbacks, the
 * immersive status bar, a counted wait dialog and a status layout. It also adds many alias helpers
 * for clicks, delayed posts, fragment switching and reading Intent extras. onCreate first lets
 * finishDuplicateLaunch end the activity; otherwise initActivity runs initLayout, initView,
 * initData and showPrivacyDialog in that order, so views exist before any data hook runs. One
 * main-thread Handler is shared by every instance, and posts carry the activity as token, so
 * onDestroy drops only this activity's pending work before dismissing its dialog.
 */
package app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.ixrovio.metastar.helper.KeyboardWatcher;
import com.ixrovio.metastar.views.StatusLayout;

import java.io.Serializable;

import app.client.core.action.StatusAction;
import app.ui.common.TitleBarHost;
import app.ui.common.TitleBarUtils;
import app.ui.dialog.WaitDialogs;

/**
 *    desc   : Activity 基类：布局、标题栏、沉浸式状态栏、点击、等待对话框、状态布局、Intent 参数
 *
 * 生命周期：finishDuplicateLaunch -> setContentView(getLayoutId) -> 标题栏 -> initImmersionBar
 * -> initView -> initData -> showPrivacyDialog
 */
public class BaseActivity extends AppCompatActivity implements TitleBarHost, View.OnClickListener {

    /** 主线程 Handler，postDelayed / post 都经过它，销毁时一并清理 */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** 等待对话框 */
    private Dialog waitDialog;
    /** 等待对话框的显示次数（showDialog 与 hideDialog 成对出现） */
    private int dialogCount;

    /**
     * Cached after the first successful search in getTitleBar. While no title bar has been found
     * it stays null, and the search is repeated on each call.
     */
    private TitleBar titleBar;

    /** 状态布局的默认实现，操作 getStatusLayout() 返回的布局 */
    private final StatusAction statusAction = this::getStatusLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must come first so the activity and its fragment state are set up before
        // any hook runs.
        super.onCreate(savedInstanceState);
        finishDuplicateLaunch();
        // finishDuplicateLaunch may call finish(). In that case no layout is set and no data hook
        // runs for this instance.
        if (isFinishing()) {
            return;
        }
        initActivity();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 之后 getIntent() / getExtra 读到的是这次的参数
        setIntent(intent);
    }

    protected void initActivity() {
        // Layout comes first because initView, initData and the status and title helpers all look
        // up views inside the content view.
        initLayout();
        initView();
        initData();
        showPrivacyDialog();
    }

    protected void initLayout() {
        // An id of 0 or less skips setContentView, and the title bar search below then sees only
        // content that is already attached.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        // Must run after setContentView, because getTitleBar searches under android.R.id.content
        // and caches only a non-null result.
        TitleBar bar = getTitleBar();
        if (bar != null) {
            // Title bar clicks arrive at this activity's onLeftClick, onTitleClick and
            // onRightClick.
            bar.setOnTitleBarListener(this);
            initTitleBar(bar);
        }
        // Keyboard show and hide events are forwarded to the overridable onKeyboardShown and
        // onKeyboardHidden.
        KeyboardWatcher.with(this).setListener(new KeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                BaseActivity.this.onKeyboardShown(height);
            }

            @Override
            public void onKeyboardHidden() {
                BaseActivity.this.onKeyboardHidden();
            }
        });
        // A subclass override may still return null, and null skips the status bar setup.
        ImmersionBar immersionBar = initImmersionBar();
        if (immersionBar != null) {
            immersionBar.init();
        }
    }

    /**
     * 布局 id，0 表示不设置布局
     */
    public int getLayoutId() {
        return 0;
    }

    public void initView() {
    }

    /**
     * 初始化数据。不覆盖它的页面把首次加载写在下面某个数据钩子里
     * （每个页面至多覆盖其中一个），这里依次调用
     */
    public void initData() {
        // Every hook below runs in this fixed order, and each is empty by default. A subclass that
        // overrides several of them gets all of them run during one initData call.
        reloadData();
        refreshData();
        reload();
        retryLoad();
        bindData();
        fillData();
        onRetry();
        onRefresh();
        reloadAll();
        getData();
        loadFriendInfo();
        loadBrandData();
        scheduleInit();
        // 把首次加载写在 public loadData() 里的页面（另有页面用同名私有方法，基类声明不了它）
        try {
            // getMethod only finds public methods, including inherited ones. A private loadData is
            // therefore not found, and the resulting NoSuchMethodException is ignored. The call
            // runs after all the hooks above.
            getClass().getMethod("loadData").invoke(this);
        } catch (NoSuchMethodException ignored) {
            // 没有这个钩子
        } catch (ReflectiveOperationException e) {
            // An exception thrown inside loadData arrives wrapped as the cause of
            // InvocationTargetException. A RuntimeException cause is rethrown unchanged; anything
            // else, such as a checked exception, an Error, or an IllegalAccessException without a
            // cause, is wrapped in IllegalStateException.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        }
    }

    public void initTitleBar(TitleBar titleBar) {
    }

    /**
     * 沉浸式状态栏，子类可在此基础上修改
     */
    @NonNull
    public ImmersionBar initImmersionBar() {
        return ImmersionBar.with(this);
    }

    /**
     * 启动页的隐私对话框，默认没有
     */
    public void showPrivacyDialog() {
    }

    /**
     * 重复启动时结束自己，默认不处理
     */
    public void finishDuplicateLaunch() {
    }

    /* ---------------- 子类可覆盖的数据钩子（默认什么都不做） ---------------- */

    public void reloadData() {
    }

    public void refreshData() {
    }

    public void reload() {
    }

    public void retryLoad() {
    }

    public void bindData() {
    }

    public void fillData() {
    }

    public void onRetry() {
    }

    public void onRefresh() {
    }

    public void reloadAll() {
    }

    public void getData() {
    }

    public void loadFriendInfo() {
    }

    public void loadBrandData() {
    }

    public void scheduleInit() {
    }

    /**
     * 标题栏是否可见
     */
    public boolean isToolbarVisible() {
        TitleBar bar = getTitleBar();
        // Returns false when no title bar exists or when it is INVISIBLE or GONE.
        return bar != null && bar.getVisibility() == View.VISIBLE;
    }

    public Context getContext() {
        // These four getters all return the activity itself, for code that expects a context or
        // activity accessor.
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public Context getActivityContext() {
        return this;
    }

    public Context getAttachContext() {
        return this;
    }

    /* ---------------- 点击 ---------------- */

    @Override
    public void onClick(View view) {
    }

    public void setOnClickListener(View... views) {
        // Binds to this activity's onClick, which does nothing unless a subclass overrides it.
        setOnClickListener(this, views);
    }

    public void setOnClickListener(View.OnClickListener listener, View... views) {
        // Null entries are skipped, so callers can pass views that may not exist in the current
        // layout.
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public void setOnClickListener(int... ids) {
        for (int id : ids) {
            // Ids are looked up in the current content, and ids with no matching view are skipped.
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    public void setOnClickListeners(View... views) {
        setOnClickListener(views);
    }

    public void setClickListeners(View... views) {
        setOnClickListener(views);
    }

    public void setClickListener(View... views) {
        setOnClickListener(views);
    }

    public void addOnClickListener(View... views) {
        setOnClickListener(views);
    }

    /* ---------------- 线程 ---------------- */

    public boolean post(Runnable runnable) {
        // Goes through postDelayed, so plain posts also carry this activity as token and are
        // cancelled in onDestroy.
        return postDelayed(runnable, 0);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        // Posting with this activity as token lets onDestroy remove exactly this activity's
        // messages from the shared Handler. Negative delays are clamped to 0, so they run as soon
        // as possible.
        return HANDLER.postAtTime(runnable, this, android.os.SystemClock.uptimeMillis() + Math.max(0, delayMillis));
    }

    public void postRunnable(Runnable runnable) {
        post(runnable);
    }

    public void runOnMain(Runnable runnable) {
        // runOnUiThread uses the activity's own mechanism, not HANDLER, so onDestroy does not
        // cancel work posted this way.
        runOnUiThread(runnable);
    }

    public void removeCallbacks(Runnable runnable) {
        // Removes every pending post of this Runnable from the shared Handler whatever its token,
        // including posts made by other activities with the same Runnable instance.
        HANDLER.removeCallbacks(runnable);
    }

    /* ---------------- 跳转 ---------------- */

    public void startActivity(Class<? extends Activity> clazz) {
        // Builds an explicit Intent with this activity as the context.
        startActivity(new Intent(this, clazz));
    }

    public void startActivityTo(Class<? extends Activity> clazz) {
        startActivity(clazz);
    }

    public void openActivity(Class<? extends Activity> clazz) {
        startActivity(clazz);
    }

    /**
     * 在容器中显示 Fragment：已添加则直接显示，同一容器里的其他 Fragment 隐藏
     */
    public void showFragment(Fragment fragment, int containerId, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A fragment added to a container reports that container's view id from getId, so
        // fragments in other containers are left alone.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            // 只隐藏同一容器里的其他 Fragment
            if (f != fragment && f.getId() == containerId) {
                transaction.hide(f);
            }
        }
        // 同一个 tag 可能对应不同的实例（如每个部落一个详情页），按实例判断是否已添加
        if (!fragment.isAdded()) {
            // A fragment that is already added is only shown; adding it again would make the
            // FragmentManager throw.
            transaction.add(containerId, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        // Unlike commit, this does not throw when called after the activity state is saved, but
        // the change may be lost if the activity is restored from that state.
        transaction.commitAllowingStateLoss();
    }

    public void addFragment(Fragment fragment, int containerId, String tag) {
        // Adds without hiding others, so several fragments can overlap in one container. Passing
        // an instance that is already added makes the FragmentManager throw IllegalStateException.
        getSupportFragmentManager().beginTransaction().add(containerId, fragment, tag).commitAllowingStateLoss();
    }

    public void replaceFragment(Fragment fragment, int containerId, String tag) {
        // replace removes every fragment currently in the container before adding this one.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag).commitAllowingStateLoss();
    }

    /* ---------------- 等待对话框 ---------------- */

    public boolean isShowDialog() {
        return waitDialog != null && waitDialog.isShowing();
    }

    public void showDialog() {
        // On a finishing or destroyed activity nothing is shown and the count is not raised, so a
        // later hideDialog is not needed.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Calls are counted. For example, two showDialog calls give a count of 2; the first
        // hideDialog lowers it to 1 and the dialog stays; the second reaches 0 and dismisses it.
        dialogCount++;
        if (waitDialog == null) {
            // Built once and reused for every later show until onDestroy drops it.
            waitDialog = new WaitDialogs.Builder(this).create();
            // Not cancelable, so the back key cannot close it; only hideDialog reaching zero, or
            // onDestroy, does.
            waitDialog.setCancelable(false);
        }
        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    public void hideDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The count never goes below zero, so an extra hideDialog at 0 only re-checks whether the
        // dialog is showing.
        if (dialogCount > 0) {
            dialogCount--;
        }
        if (dialogCount == 0 && waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    public void showLoadingDialog() {
        showDialog();
    }

    public void hideLoadingDialog() {
        hideDialog();
    }

    public void showWaitDialog() {
        showDialog();
    }

    public void hideWaitDialog() {
        hideDialog();
    }

    public void dismissDialog() {
        hideDialog();
    }

    public void dismissWaitDialog() {
        hideDialog();
    }

    /** Takes down what showLoading() put up (the status layout's loading) and the wait dialog. */
    public void hideLoading() {
        // Besides lowering the dialog count, this also calls showComplete on the status layout.
        hideDialog();
        showComplete();
    }

    public void dismissLoading() {
        hideDialog();
    }

    public void showProgress() {
        showDialog();
    }

    public void hideProgress() {
        hideDialog();
    }

    /* ---------------- 软键盘 ---------------- */

    public void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null || view == null) {
            return;
        }
        // Uses the view's window token; flag 0 hides the keyboard whether it was opened explicitly
        // or implicitly.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void hideKeyboard() {
        // With nothing focused, the decor view supplies a window token so the call still reaches
        // this window.
        hideKeyboard(getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView());
    }

    /**
     * 软键盘弹出（每个 Activity 都会收到，子类按需覆盖）
     */
    public void onKeyboardShown(int height) {
    }

    /**
     * 软键盘收起
     */
    public void onKeyboardHidden() {
    }

    /* ---------------- Intent 参数 ---------------- */

    public Bundle getBundle() {
        // Returns null when there is no Intent or when it carries no extras.
        return getIntent() == null ? null : getIntent().getExtras();
    }

    public String getString(String name) {
        // This String-keyed overload is separate from Context.getString(int), which still returns
        // resource strings.
        return getIntent().getStringExtra(name);
    }

    public String PARAM_STRING(String name) {
        return getString(name);
    }

    public long PARAM_LONG(String name) {
        // Returns 0 when the extra is absent.
        return getLong(name, 0);
    }

    public String getStringExtra(String name) {
        return getIntent().getStringExtra(name);
    }

    public String getIntentString(String name) {
        return getStringExtra(name);
    }

    public String getStringParam(String name) {
        return getStringExtra(name);
    }

    public String getStringArg(String name) {
        return getStringExtra(name);
    }

    public int getInt(String name) {
        return getInt(name, 0);
    }

    public int getInt(String name, int defaultValue) {
        // Returns defaultValue when the key is missing or when the stored value is not an int.
        return getIntent().getIntExtra(name, defaultValue);
    }

    public int getIntExtra(String name) {
        return getInt(name, 0);
    }

    public int getIntExtra(String name, int defaultValue) {
        return getInt(name, defaultValue);
    }

    public int getIntParam(String name) {
        return getInt(name, 0);
    }

    public int getIntArg(String name) {
        return getInt(name, 0);
    }

    public long getLong(String name) {
        return getLong(name, 0);
    }

    public long getLong(String name, long defaultValue) {
        return getIntent().getLongExtra(name, defaultValue);
    }

    public long getLongExtra(String name) {
        return getLong(name, 0);
    }

    public long getLongExtra(String name, long defaultValue) {
        return getLong(name, defaultValue);
    }

    public long getLongParam(String name) {
        return getLong(name, 0);
    }

    public long getLongArg(String name) {
        return getLong(name, 0);
    }

    public boolean getBoolean(String name) {
        return getBoolean(name, false);
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        return getIntent().getBooleanExtra(name, defaultValue);
    }

    @SuppressWarnings("unchecked")
    public <S extends Serializable> S getSerializable(String name) {
        // The cast is unchecked, so a wrong S only fails as ClassCastException where the caller
        // assigns the result.
        return (S) getIntent().getSerializableExtra(name);
    }

    public <S extends Serializable> S getSerializableExtra(String name) {
        return getSerializable(name);
    }

    public <S extends Serializable> S getSerialExtra(String name) {
        return getSerializable(name);
    }

    public <S extends Serializable> S getIntentSerializable(String name) {
        return getSerializable(name);
    }

    public <P extends Parcelable> P getParcelable(String name) {
        return getIntent().getParcelableExtra(name);
    }

    /**
     * 任意类型的参数（Serializable 或 Parcelable 等）
     */
    @SuppressWarnings("unchecked")
    public <T> T getExtra(String name) {
        Bundle bundle = getBundle();
        // bundle.get returns the stored value of any type. The result is null when there are no
        // extras or the key is missing, and a wrong T only fails at the caller's assignment.
        return bundle == null ? null : (T) bundle.get(name);
    }

    public <T> T getExtraValue(String name) {
        return getExtra(name);
    }

    public <T> T getExtraObject(String name) {
        return getExtra(name);
    }

    public <T> T getObjectArg(String name) {
        return getExtra(name);
    }

    /* ---------------- 标题栏 ---------------- */

    @Override
    public TitleBar getTitleBar() {
        // The search runs only while nothing is cached and a window exists. It looks under
        // android.R.id.content, so it finds nothing before setContentView.
        if (titleBar == null && getWindow() != null) {
            View content = findViewById(android.R.id.content);
            if (content instanceof ViewGroup) {
                titleBar = findTitleBar((ViewGroup) content);
            }
        }
        return titleBar;
    }

    public TitleBar getToolbar() {
        return getTitleBar();
    }

    public TitleBar titleBar() {
        return getTitleBar();
    }

    @Override
    public TitleBar findTitleBar(ViewGroup root) {
        // Delegates the view search to TitleBarUtils with this activity as host.
        return TitleBarUtils.findTitleBar(this, root);
    }

    /** 标题栏左边：默认关闭界面 */
    @Override
    public void onLeftClick(TitleBar titleBar) {
        onTitleBarLeftClick(titleBar);
    }

    public void onTitleBarLeftClick(TitleBar titleBar) {
        // By default the left button behaves like the back key.
        onBackPressed();
    }

    /** 标题栏中间 */
    @Override
    public void onTitleClick(TitleBar titleBar) {
    }

    /** 标题栏右边 */
    @Override
    public void onRightClick(TitleBar titleBar) {
        onTitleBarRightClick(titleBar);
    }

    public void onTitleBarRightClick(TitleBar titleBar) {
        // The right click is routed to onRightActionClick, so subclasses can override any link in
        // this chain.
        onRightActionClick(titleBar);
    }

    public void onRightActionClick(TitleBar titleBar) {
    }

    @Override
    public void setTitle(int titleId) {
        // super.setTitle sets the activity title, and TitleBarUtils also receives the same title
        // for the title bar.
        super.setTitle(titleId);
        TitleBarUtils.setTitleRes(this, titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        TitleBarUtils.setTitleText(this, title);
    }

    public void setTitleText(CharSequence title) {
        setTitle(title);
    }

    public void setRightTitle(CharSequence text) {
        // Routes to setTitleRightText, which hands the text to TitleBarUtils.
        setTitleRightText(text);
    }

    @Override
    public void setTitleLeftTextRes(int leftTextRes) {
        TitleBarUtils.setTitleLeftTextRes(this, leftTextRes);
    }

    @Override
    public CharSequence getLeftText() {
        return TitleBarUtils.getTitleLeftText(this);
    }

    @Override
    public void setTitleRightText(CharSequence rightText) {
        TitleBarUtils.setTitleRightText(this, rightText);
    }

    @Override
    public void setTitleRightTextRes(int rightTextRes) {
        TitleBarUtils.setTitleRightTextRes(this, rightTextRes);
    }

    @Override
    public void setTitleRightIcon(Drawable rightIcon) {
        TitleBarUtils.setTitleRightIcon(this, rightIcon);
    }

    @Override
    public void setTitleRightIconRes(int rightIconRes) {
        TitleBarUtils.setTitleRightIconRes(this, rightIconRes);
    }

    @Override
    public void setTitleLeftText(CharSequence leftText) {
        TitleBarUtils.setTitleLeftText(this, leftText);
    }

    @Override
    public void setTitleLeftIcon(Drawable leftIcon) {
        TitleBarUtils.setTitleLeftIcon(this, leftIcon);
    }

    @Override
    public void setTitleLeftIconRes(int leftIconRes) {
        TitleBarUtils.setTitleLeftIconRes(this, leftIconRes);
    }

    @Override
    public Drawable getLeftIcon() {
        return TitleBarUtils.getTitleLeftIcon(this);
    }

    @Override
    public Drawable getRightIcon() {
        return TitleBarUtils.getTitleRightIcon(this);
    }

    @Override
    public CharSequence getRightText() {
        return TitleBarUtils.getTitleRightText(this);
    }

    /* ---------------- 状态布局 ---------------- */

    /**
     * 状态布局：默认取布局中的第一个 StatusLayout，子类可直接返回自己的
     */
    public StatusLayout getStatusLayout() {
        // Searched again on every call, with no caching. The result is null when there is no
        // content view or no StatusLayout in it.
        View content = findViewById(android.R.id.content);
        return content instanceof ViewGroup ? findStatusLayout((ViewGroup) content) : null;
    }

    /**
     * Depth-first in child order; the first StatusLayout met wins, and its own children are not
     * searched.
     */
    private static StatusLayout findStatusLayout(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof StatusLayout) {
                return (StatusLayout) child;
            }
            if (child instanceof ViewGroup) {
                StatusLayout found = findStatusLayout((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void showLoading() {
        // Every status method goes through statusAction, which calls getStatusLayout at the time
        // of each call, so subclass overrides and layouts added later are picked up.
        statusAction.showLoading();
    }

    public void showLoading(int id) {
        statusAction.showLoading(id);
    }

    public void showLoadingAnimationRes(int id) {
        statusAction.showLoadingAnimationRes(id);
    }

    public void showLoadingAnimation() {
        statusAction.showLoadingAnimation();
    }

    public void hideLoadingAnimation() {
        // Hiding the loading animation shows the completed state of the status layout.
        statusAction.showComplete();
    }

    public void showStatusImage(int id) {
        statusAction.showStatusImage(id);
    }

    public void showLoadingStatus(StatusLayout.OnRetryListener listener) {
        statusAction.showLoadingStatus(listener);
    }

    public void showComplete() {
        statusAction.showComplete();
    }

    public void showContent() {
        statusAction.showContent();
    }

    public void hideStatusLayout() {
        statusAction.hideStatusLayout();
    }

    public void hideStatus() {
        statusAction.hideStatus();
    }

    public void clearStatus() {
        statusAction.clearStatus();
    }

    public void showEmpty() {
        statusAction.showEmpty();
    }

    public void showEmpty(StatusLayout.OnRetryListener listener) {
        statusAction.showEmpty(listener);
    }

    public void showEmptyStatus() {
        statusAction.showEmptyStatus();
    }

    public void showNoDataStatus() {
        statusAction.showNoDataStatus();
    }

    public void showEmptyStatus(StatusLayout.OnRetryListener listener) {
        statusAction.showEmptyStatus(listener);
    }

    public void showEmptyStatus(int code, StatusLayout.OnRetryListener listener) {
        statusAction.showEmptyStatus(code, listener);
    }

    public void showEmpty(int code, StatusLayout.OnRetryListener listener) {
        statusAction.showEmpty(code, listener);
    }

    public void showEmptyStatusWithCode(int code, StatusLayout.OnRetryListener listener) {
        statusAction.showEmptyStatusWithCode(code, listener);
    }

    public void showError(StatusLayout.OnRetryListener listener) {
        statusAction.showError(listener);
    }

    public void showError(int color, StatusLayout.OnRetryListener listener) {
        statusAction.showError(color, listener);
    }

    public void showError(String message, StatusLayout.OnRetryListener listener) {
        statusAction.showError(message, listener);
    }

    public void showErrorStatus(StatusLayout.OnRetryListener listener) {
        statusAction.showErrorStatus(listener);
    }

    public void showNetworkOrErrorStatus(StatusLayout.OnRetryListener listener) {
        statusAction.showNetworkOrErrorStatus(listener);
    }

    public void showRetryStatus(StatusLayout.OnRetryListener listener) {
        statusAction.showRetryStatus(listener);
    }

    public void showRetry(StatusLayout.OnRetryListener listener) {
        statusAction.showRetry(listener);
    }

    public void showRetry(int color, StatusLayout.OnRetryListener listener) {
        statusAction.showRetry(color, listener);
    }

    public void showErrorStatusWithMessage(String message, StatusLayout.OnRetryListener listener) {
        statusAction.showErrorStatusWithMessage(message, listener);
    }

    public void showNetworkErrorStatus(int color, StatusLayout.OnRetryListener listener) {
        statusAction.showNetworkErrorStatus(color, listener);
    }

    public void showNetworkStatusWithCode(int color, StatusLayout.OnRetryListener listener) {
        statusAction.showNetworkStatusWithCode(color, listener);
    }

    public void showStatus(int drawableId, int stringId, StatusLayout.OnRetryListener listener) {
        statusAction.showStatus(drawableId, stringId, listener);
    }

    public void showStatus(Drawable drawable, CharSequence hint, StatusLayout.OnRetryListener listener) {
        statusAction.showStatus(drawable, hint, listener);
    }

    public void showStatus(Drawable drawable, CharSequence hint, StatusLayout.OnRetryListener listener, int code) {
        statusAction.showStatus(drawable, hint, listener, code);
    }

    public void showStatus(int drawableId, StatusLayout.OnRetryListener listener) {
        statusAction.showStatus(drawableId, listener);
    }

    public void showStatus(String message, StatusLayout.OnRetryListener listener) {
        statusAction.showStatus(message, listener);
    }

    public void showStatus(int drawableId, String message, int color, StatusLayout.OnRetryListener listener) {
        statusAction.showStatus(drawableId, message, color, listener);
    }

    public void showStatus(int drawableId, String message, int color) {
        statusAction.showStatus(drawableId, message, color);
    }

    public void showStatusWithIconText(Drawable drawable, CharSequence hint, StatusLayout.OnRetryListener listener) {
        statusAction.showStatusWithIconText(drawable, hint, listener);
    }

    public void showStatusWithIcon(Drawable drawable, CharSequence hint, StatusLayout.OnRetryListener listener) {
        statusAction.showStatusWithIcon(drawable, hint, listener);
    }

    public void showStatusWithIcon(Drawable drawable, CharSequence hint, StatusLayout.OnRetryListener listener, int code) {
        statusAction.showStatusWithIcon(drawable, hint, listener, code);
    }

    public void showStatusWithIconAndCode(Drawable drawable, CharSequence hint, StatusLayout.OnRetryListener listener, int code) {
        statusAction.showStatusWithIconAndCode(drawable, hint, listener, code);
    }

    public void showStatusWithTextColor(int drawableId, String message, int color, StatusLayout.OnRetryListener listener) {
        statusAction.showStatusWithTextColor(drawableId, message, color, listener);
    }

    public void showStatusWithTextColor(int drawableId, String message, int color) {
        statusAction.showStatusWithTextColor(drawableId, message, color);
    }

    public void showStatusImageWithText(int drawableId, String message, int color) {
        statusAction.showStatusImageWithText(drawableId, message, color);
    }

    public void showStatusWithImageAndText(int drawableId, String message, int color, StatusLayout.OnRetryListener listener) {
        statusAction.showStatusWithImageAndText(drawableId, message, color, listener);
    }

    public void showStatusWithImageAndTextRes(int drawableId, int stringId, StatusLayout.OnRetryListener listener) {
        statusAction.showStatusWithImageAndTextRes(drawableId, stringId, listener);
    }

    public void showLayout(int drawableId, int stringId, StatusLayout.OnRetryListener listener) {
        statusAction.showLayout(drawableId, stringId, listener);
    }

    public void showLayout(Drawable drawable, CharSequence hint, StatusLayout.OnRetryListener listener) {
        statusAction.showLayout(drawable, hint, listener);
    }

    public void showLayout(Drawable drawable, CharSequence hint, StatusLayout.OnRetryListener listener, int code) {
        statusAction.showLayout(drawable, hint, listener, code);
    }

    public void showLayout(int drawableId, String message, int color, StatusLayout.OnRetryListener listener) {
        statusAction.showLayout(drawableId, message, color, listener);
    }

    public void showLayout(int drawableId, String message, int color) {
        statusAction.showLayout(drawableId, message, color);
    }

    /* ---------------- 生命周期 ---------------- */

    @Override
    protected void onDestroy() {
        // Drops only messages posted with this activity as token; posts from other activities in
        // the shared Handler stay queued.
        HANDLER.removeCallbacksAndMessages(this);
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed before super.onDestroy.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        // Dropping the reference releases the dialog, which holds this activity as its context.
        waitDialog = null;
        super.onDestroy();
    }
}
