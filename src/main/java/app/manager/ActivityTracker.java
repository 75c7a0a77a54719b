/*
 * Singleton that tracks live activities once init registers it for the Application's lifecycle
 * callbacks. Create and resume move an activity to the end of the list and destroy removes it, so
 * the last element is the top activity. The finish methods loop over a copy of the list, so
 * removals made by callbacks cannot upset the loop.
 */
package app.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *    desc   : Activity 管理：记录正在运行的 Activity（按创建顺序），可按类结束
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static final ActivityTracker INSTANCE = new ActivityTracker();

    /** 正在运行的 Activity，最后一个在最上面 */
    private final List<Activity> activities = new ArrayList<>();
    private Application application;

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    /**
     * 开始跟踪应用的 Activity（只注册一次）
     */
    public void init(Application application) {
        // Passing the same Application again does nothing, so repeated init calls never register
        // twice. A different Application first unregisters from the old one.
        if (this.application == application) {
            return;
        }
        if (this.application != null) {
            this.application.unregisterActivityLifecycleCallbacks(this);
        }
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return application;
    }

    /**
     * 最上面的 Activity，没有时为 null
     */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * 结束某个类的所有 Activity
     */
    public void finishActivity(Class<? extends Activity> clazz) {
        for (Activity activity : new ArrayList<>(activities)) {
            // Only the exact runtime class matches, so subclasses of clazz are kept. Activities
            // that are already finishing are skipped.
            if (activity.getClass() == clazz && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束所有 Activity，classes 中的类除外
     */
    @SafeVarargs
    public final void finishAllActivities(Class<? extends Activity>... classes) {
        // With no classes the keep list is empty, so every activity not already finishing is
        // finished; finishAll relies on this.
        List<Class<? extends Activity>> keep = Arrays.asList(classes);
        for (Activity activity : new ArrayList<>(activities)) {
            if (!keep.contains(activity.getClass()) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @SafeVarargs
    public final void finishAllActivitiesExcept(Class<? extends Activity>... classes) {
        finishAllActivities(classes);
    }

    public void finishAll() {
        finishAllActivities();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Removing before adding keeps each activity in the list once, even if create is reported
        // for one already present.
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // 回到前台的 Activity 移到最上面
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
