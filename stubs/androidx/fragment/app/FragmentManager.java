// Stand-in for AndroidX FragmentManager (androidx.fragment.app.FragmentManager): holds the
// fragments of an activity (or of a parent fragment), runs their transactions and moves each to
// its host's life-cycle state: attach/create, create the view and put it in its container,
// start, resume, and back down again; a hidden fragment's view is GONE.
package androidx.fragment.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentManager {

    final FragmentActivity mActivity;
    final Fragment mParent;
    final List<Fragment> mAdded = new ArrayList<>();
    private final List<FragmentTransaction> mPending = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mCurState = Fragment.INITIALIZING;
    private boolean mStateSaved;
    private boolean mDestroyed;
    private boolean mExecuting;

    FragmentManager(FragmentActivity activity, Fragment parent) {
        mActivity = activity;
        mParent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public List<Fragment> getFragments() {
        return Collections.unmodifiableList(new ArrayList<>(mAdded));
    }

    /**
     * Searches only added fragments by container id, while AndroidX also looks through fragments
     * that are still active but not added.
     */
    public Fragment findFragmentById(int id) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            if (mAdded.get(i).mContainerId == id) {
                return mAdded.get(i);
            }
        }
        return null;
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag != null) {
            for (int i = mAdded.size() - 1; i >= 0; i--) {
                if (tag.equals(mAdded.get(i).mTag)) {
                    return mAdded.get(i);
                }
            }
        }
        return null;
    }

    /**
     * True only from saveState until the next rise in state, while AndroidX's also stays true
     * while the host is stopped.
     */
    public boolean isStateSaved() {
        return mStateSaved;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    // ---------------------------------------------------------------- transactions

    void enqueue(FragmentTransaction transaction, boolean allowStateLoss) {
        if (!allowStateLoss && mStateSaved) {
            throw new IllegalStateException("Can not perform this action after onSaveInstanceState");
        }
        mPending.add(transaction);
        if (mPending.size() == 1) {
            mHandler.post(this::executePendingTransactions);
        }
    }

    void runNow(FragmentTransaction transaction) {
        executePendingTransactions();
        transaction.apply();
    }

    public boolean executePendingTransactions() {
        // Re-entry returns false here, while AndroidX throws IllegalStateException for it, and
        // also when called off the main thread.
        if (mExecuting) {
            return false;
        }
        boolean any = false;
        mExecuting = true;
        try {
            while (!mPending.isEmpty()) {
                FragmentTransaction transaction = mPending.remove(0);
                transaction.apply();
                any = true;
            }
        } finally {
            mExecuting = false;
        }
        return any;
    }

    void addFragment(Fragment f) {
        if (mAdded.contains(f)) {
            throw new IllegalStateException("Fragment already added: " + f);
        }
        mAdded.add(f);
        f.mFragmentManager = this;
        f.mParentFragment = mParent;
        f.mAdded = true;
        f.mRemoving = false;
        moveToState(f);
    }

    void removeFragment(Fragment f) {
        if (!mAdded.contains(f)) {
            return;
        }
        f.mRemoving = true;
        moveToState(f, Fragment.INITIALIZING);
        mAdded.remove(f);
        f.mAdded = false;
        f.mFragmentManager = null;
        f.mParentFragment = null;
    }

    void showFragment(Fragment f, boolean show) {
        if (f.mHidden == !show) {
            return;
        }
        f.mHidden = !show;
        if (f.mView != null) {
            f.mView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        f.onHiddenChanged(!show);
    }

    void detachFragment(Fragment f, boolean detach) {
        if (f.mDetached == detach) {
            return;
        }
        f.mDetached = detach;
        moveToState(f);
    }

    // ---------------------------------------------------------------- life cycle

    void dispatchState(int state) {
        if (state > mCurState) {
            mStateSaved = false;
        }
        mCurState = state;
        for (Fragment f : new ArrayList<>(mAdded)) {
            moveToState(f);
        }
        // A child manager is never marked destroyed in this stub, unlike AndroidX, where every
        // manager's destroy sets it.
        if (state == Fragment.INITIALIZING && mParent == null) {
            mDestroyed = true;
        }
    }

    void saveState() {
        mStateSaved = true;
    }

    void moveToState(Fragment f) {
        int target = Math.min(mCurState, f.mMaxState);
        if (f.mDetached) {
            target = Math.min(target, Fragment.CREATED);
        }
        moveToState(f, target);
    }

    private void moveToState(Fragment f, int target) {
        while (f.mState < target) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.onAttach(mActivity);
                    // Always passes null because this manager keeps no saved fragment state, while
                    // AndroidX passes the state restored after re-creation.
                    f.onCreate(null);
                    f.mState = Fragment.CREATED;
                    break;
                case Fragment.CREATED:
                    createView(f);
                    f.mState = Fragment.VIEW_CREATED;
                    break;
                case Fragment.VIEW_CREATED:
                    f.onStart();
                    f.mState = Fragment.STARTED;
                    break;
                default:
                    f.onResume();
                    f.mState = Fragment.RESUMED;
                    break;
            }
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.dispatchState(f.mState);
            }
        }
        while (f.mState > target) {
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.dispatchState(f.mState - 1);
            }
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.onPause();
                    f.mState = Fragment.STARTED;
                    break;
                case Fragment.STARTED:
                    f.onStop();
                    f.mState = Fragment.VIEW_CREATED;
                    break;
                case Fragment.VIEW_CREATED:
                    f.onDestroyView();
                    if (f.mView != null && f.mView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) f.mView.getParent()).removeView(f.mView);
                    }
                    f.mView = null;
                    f.mContainer = null;
                    f.mState = Fragment.CREATED;
                    break;
                default:
                    f.onDestroy();
                    f.onDetach();
                    f.mChildFragmentManager = null;
                    f.mState = Fragment.INITIALIZING;
                    break;
            }
        }
    }

    private void createView(Fragment f) {
        ViewGroup container = null;
        if (f.mContainerId != 0) {
            View root = mParent != null ? mParent.getView() : null;
            View found = root != null ? root.findViewById(f.mContainerId) : mActivity.findViewById(f.mContainerId);
            if (!(found instanceof ViewGroup)) {
                throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.mContainerId)
                        + " for fragment " + f);
            }
            container = (ViewGroup) found;
        }
        f.mContainer = container;
        Bundle state = null;
        // Uses the activity's inflater, not the fragment's own layout inflater hook that AndroidX
        // calls before onCreateView.
        View view = f.onCreateView(LayoutInflater.from(mActivity), container, state);
        f.mView = view;
        if (view != null) {
            if (container != null) {
                container.addView(view);
            }
            if (f.mHidden) {
                view.setVisibility(View.GONE);
            }
            f.onViewCreated(view, state);
        }
        f.onActivityCreated(state);
    }
}
