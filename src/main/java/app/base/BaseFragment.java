/*
 * Inflates the layout from getLayoutId(). On the first onResume after each view creation, it runs
 * initView() then initData() and reports onFragmentResume(true); later resumes report false.
 * onCreateView and onDestroyView reset the loaded flag, and onDestroyView also clears rootView, so
 * a recreated view is initialized again. Wait dialogs, keyboard hiding and child fragments go to
 * the host BaseActivity. Status pages go through a StatusAction lambda bound to getStatusLayout().
 * Delayed work runs on one main-thread Handler shared by every instance and keyed by the fragment,
 * so onDestroy drops only this fragment's callbacks.
 */
package app.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixrovio.metastar.views.StatusLayout;

import java.io.Serializable;

import app.client.core.action.StatusAction;

/**
 *    desc   : Fragment 基类：布局、首次显示时初始化（initView -> initData）、点击、
 *             等待对话框（交给宿主 Activity）、状态布局、参数
 */
public class BaseFragment<A extends BaseActivity> extends Fragment implements View.OnClickListener {

    /**
     * Static, so a single main-looper Handler serves every fragment. Each post passes the fragment
     * as its token, which is what lets onDestroy remove only this instance's pending runnables.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** 根布局 */
    private View rootView;
    /** 是否已经初始化过（首次 onResume 时初始化） */
    private boolean loaded;

    /** 状态布局的默认实现，操作 getStatusLayout() 返回的布局 */
    private final StatusAction statusAction = this::getStatusLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reset here as well as in onDestroyView, so a view created again, for example when the
        // fragment comes back from the back stack, goes through initFragment() again on its next
        // resume.
        loaded = false;
        // A layout id of 0 or less inflates nothing: rootView stays null and the fragment has no
        // view unless a subclass overrides onCreateView. attachToRoot is false because the
        // fragment manager adds the returned view to the container itself.
        if (getLayoutId() > 0) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Initialization waits for the first resume of this view, not for view creation. The flag
        // is set before initFragment(), so a resume that happens again while it runs does not
        // start it a second time.
        if (!loaded) {
            loaded = true;
            initFragment();
            // true marks the first resume since the view was created, right after initView() and
            // initData() have run.
            onFragmentResume(true);
            return;
        }
        // Every later resume while the same view exists, such as returning from another activity,
        // gets only onFragmentResume(false).
        onFragmentResume(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loaded = false;
        rootView = null;
    }

    @Override
    public void onDestroy() {
        // Removes only runnables posted through post() or postDelayed() with this fragment as
        // token; other fragments' callbacks on the shared HANDLER stay queued.
        HANDLER.removeCallbacksAndMessages(this);
        super.onDestroy();
    }

    /**
     * Order matters: initView() looks up and wires the views before initData() starts filling
     * them.
     */
    protected void initFragment() {
        initView();
        initData();
    }

    /**
     * 是否已经初始化
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Fragment 可见（first 为首次）
     */
    public void onFragmentResume(boolean first) {
    }

    public int getLayoutId() {
        return 0;
    }

    public void initView() {
        // initView() forwards to initViews(), so subclasses may override either name; overriding
        // initView() without calling super skips initViews().
        initViews();
    }

    public void initViews() {
    }

    /** 默认首次显示时加载数据（各页面覆盖的首次加载钩子之一） */
    public void initData() {
        // Calls every hook below in this order. All are empty by default except refreshData(),
        // which calls loadData(). A subclass that overrides several of them gets each one run on
        // first display: overriding both loadData() and onRefresh() runs loadData() through
        // refreshData(), then onRefresh(). fillData() and onRetry() are not part of this chain.
        reloadData();
        retryLoad();
        refresh();
        refreshData();
        reload();
        bindData();
        onRefresh();
    }

    /* ---------------- 子类可覆盖的数据钩子（默认什么都不做；refreshData 默认走 loadData） ---------------- */

    public void loadData() {
    }

    public void reloadData() {
    }

    /**
     * The only default hook with behavior; it is what makes loadData() run from initData().
     */
    public void refreshData() {
        loadData();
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

    public void refresh() {
    }

    @Override
    public View getView() {
        // Prefers the view inflated in onCreateView, which is available from there until
        // onDestroyView clears rootView; otherwise falls back to Fragment's own view.
        return rootView != null ? rootView : super.getView();
    }

    public <V extends View> V findViewById(int id) {
        View view = getView();
        // Returns null instead of throwing when the fragment has no view yet or no longer has one.
        // V is inferred at the call site, so asking for the wrong view type fails with
        // ClassCastException at the caller.
        return view == null ? null : view.findViewById(id);
    }

    /* ---------------- 宿主 ---------------- */

    /**
     * 宿主 Activity
     */
    @SuppressWarnings("unchecked")
    public A getAttachActivity() {
        // Null when the fragment is not attached. The cast erases to BaseActivity, so a host that
        // is not a BaseActivity fails here, while a host of the wrong BaseActivity subclass fails
        // only where the caller uses the result as A.
        return (A) getActivity();
    }

    public A getHostActivity() {
        return getAttachActivity();
    }

    public A getBaseActivity() {
        return getAttachActivity();
    }

    public Context getAttachContext() {
        return getContext();
    }

    public Context getHostContext() {
        return getContext();
    }

    public int getColor(int id) {
        // getResources() requires the fragment to be attached; the color is resolved with a null
        // theme.
        return getResources().getColor(id, null);
    }

    public void finish() {
        Activity activity = getActivity();
        // Skips an activity that is already finishing, so repeated calls do not finish it twice.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(getContext(), clazz));
    }

    /**
     * 在本 Fragment 的容器里显示子 Fragment（交给宿主 Activity 的 showFragment）
     */
    public void openFragment(Fragment fragment, int containerId, String tag) {
        // Ignored when the fragment is detached, since there is no host to perform the
        // transaction.
        A activity = getAttachActivity();
        if (activity != null) {
            activity.showFragment(fragment, containerId, tag);
        }
    }

    /* ---------------- 点击 ---------------- */

    @Override
    public void onClick(View view) {
    }

    public void setOnClickListener(View... views) {
        for (View view : views) {
            // Null entries are skipped, so optional views can be passed directly; every click then
            // arrives at this fragment's onClick(View).
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    public void setOnClickListener(int... ids) {
        for (int id : ids) {
            // Ids are resolved against this fragment's view, so call this from initView() or
            // later; ids not present in the layout are skipped.
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    public void setOnClick(View... views) {
        setOnClickListener(views);
    }

    /* ---------------- 线程 ---------------- */

    public boolean post(Runnable runnable) {
        return postDelayed(runnable, 0);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        // Schedules at an absolute uptime with this fragment as token, so onDestroy can cancel it.
        // Negative delays are clamped to zero: postDelayed(r, -50) queues r for now, like post(r).
        // Returns the Handler's own result.
        return HANDLER.postAtTime(runnable, this, SystemClock.uptimeMillis() + Math.max(0, delayMillis));
    }

    /* ---------------- 等待对话框（宿主 Activity 的） ---------------- */

    public boolean isDialogShowing() {
        A activity = getAttachActivity();
        // False when detached, so this can be queried at any point in the lifecycle.
        return activity != null && activity.isShowDialog();
    }

    public void showDialog() {
        A activity = getAttachActivity();
        if (activity != null) {
            activity.showDialog();
        }
    }

    public void hideDialog() {
        A activity = getAttachActivity();
        if (activity != null) {
            activity.hideDialog();
        }
    }

    public void dismissDialog() {
        hideDialog();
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

    /** Takes down what showLoading() put up (the status layout's loading) and the wait dialog. */
    public void hideLoading() {
        // Hides the host's wait dialog and the status layout together. The showComplete() step
        // does nothing when no StatusLayout is found or it is not showing.
        hideDialog();
        statusAction.showComplete();
    }

    /* ---------------- 软键盘 ---------------- */

    public void hideKeyboard(View view) {
        A activity = getAttachActivity();
        if (activity != null) {
            activity.hideKeyboard(view);
        }
    }

    /* ---------------- 参数 ---------------- */

    public Bundle getBundle() {
        // May be null when no arguments were set; the typed getters below return their default in
        // that case.
        return getArguments();
    }

    public int getInt(String name) {
        return getInt(name, 0);
    }

    public int getInt(String name, int defaultValue) {
        Bundle bundle = getArguments();
        // Returns defaultValue both when there are no arguments and when Bundle.getInt finds no
        // int under that key.
        return bundle == null ? defaultValue : bundle.getInt(name, defaultValue);
    }

    public int getIntArgument(String name) {
        return getInt(name, 0);
    }

    public int getIntArg(String name) {
        return getInt(name, 0);
    }

    public long getLong(String name) {
        return getLong(name, 0);
    }

    public long getLong(String name, long defaultValue) {
        Bundle bundle = getArguments();
        return bundle == null ? defaultValue : bundle.getLong(name, defaultValue);
    }

    public long getArgumentLong(String name) {
        return getLong(name, 0);
    }

    public long getArgumentLong(String name, long defaultValue) {
        return getLong(name, defaultValue);
    }

    public long getLongArgument(String name) {
        return getLong(name, 0);
    }

    public long getLongArg(String name, long defaultValue) {
        return getLong(name, defaultValue);
    }

    public boolean getBoolean(String name) {
        return getBoolean(name, false);
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        Bundle bundle = getArguments();
        return bundle == null ? defaultValue : bundle.getBoolean(name, defaultValue);
    }

    public String getString(String name) {
        Bundle bundle = getArguments();
        // Null when there are no arguments or the key is absent; unlike the numeric getters, there
        // is no overload with a default.
        return bundle == null ? null : bundle.getString(name);
    }

    public String getStringArg(String name) {
        return getString(name);
    }

    public String getStringArgument(String name) {
        return getString(name);
    }

    public String getArgumentString(String name) {
        return getString(name);
    }

    @SuppressWarnings("unchecked")
    public <S extends Serializable> S getSerializable(String name) {
        Bundle bundle = getArguments();
        // Unchecked cast: a stored value of another type shows up as ClassCastException only where
        // the caller assigns it to S.
        return bundle == null ? null : (S) bundle.getSerializable(name);
    }

    /**
     * 任意类型的参数
     */
    @SuppressWarnings("unchecked")
    public <T> T getArgument(String name) {
        Bundle bundle = getArguments();
        // Same unchecked pattern as getSerializable: Bundle.get returns the value as Object, and a
        // type mismatch surfaces at the caller.
        return bundle == null ? null : (T) bundle.get(name);
    }

    /* ---------------- 状态布局 ---------------- */

    /**
     * 状态布局：默认取布局中的第一个 StatusLayout，子类可直接返回自己的
     */
    public StatusLayout getStatusLayout() {
        // Searched on every call, not cached, so it always reflects the current view. Returns null
        // when there is no view or the root is not a ViewGroup.
        View view = getView();
        return view instanceof ViewGroup ? findStatusLayout((ViewGroup) view) : null;
    }

    private static StatusLayout findStatusLayout(ViewGroup group) {
        // Depth-first in child order, checking the group itself first. Example: a root
        // LinearLayout holding a Toolbar and then a FrameLayout that wraps a StatusLayout returns
        // that StatusLayout after the Toolbar's subtree has been searched.
        if (group instanceof StatusLayout) {
            return (StatusLayout) group;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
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
        // These wrappers all forward to statusAction, whose lambda calls this fragment's
        // getStatusLayout(). A subclass override of getStatusLayout() is therefore what every
        // status method acts on.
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
}
