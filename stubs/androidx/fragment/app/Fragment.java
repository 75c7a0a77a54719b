// Stand-in for AndroidX Fragment (androidx.fragment.app.Fragment): a part of a FragmentActivity's
// screen whose life cycle its FragmentManager drives from the activity's (see FragmentManager);
// its view comes from onCreateView and is shown in its container.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Has no Lifecycle, view lifecycle owner, options menu or saved state, all of which AndroidX's
 * Fragment provides.
 */
public class Fragment {

    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int VIEW_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    int mState = INITIALIZING;
    /** the highest state this fragment may reach (a pager keeps pages it doesn't show started) */
    int mMaxState = RESUMED;
    FragmentManager mFragmentManager;
    FragmentManager mChildFragmentManager;
    Fragment mParentFragment;
    int mContainerId;
    String mTag;
    boolean mAdded;
    boolean mHidden;
    boolean mDetached;
    boolean mRemoving;
    boolean mUserVisibleHint = true;
    boolean mMenuVisible = true;
    ViewGroup mContainer;
    View mView;
    private Bundle mArguments;

    public Fragment() {
    }

    // ---------------------------------------------------------------- state

    public void setArguments(Bundle args) {
        if (mFragmentManager != null && mFragmentManager.isStateSaved()) {
            throw new IllegalStateException("Fragment already added and state has been saved");
        }
        mArguments = args;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    public final FragmentActivity getActivity() {
        return mFragmentManager == null ? null : mFragmentManager.mActivity;
    }

    public final FragmentActivity requireActivity() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return activity;
    }

    public Context getContext() {
        return getActivity();
    }

    public final Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }


    public final Resources getResources() {
        return requireContext().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public final CharSequence getText(int resId) {
        return getResources().getText(resId);
    }

    public View getView() {
        return mView;
    }

    public final View requireView() {
        if (mView == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return mView;
    }

    public final int getId() {
        return mContainerId;
    }

    public final String getTag() {
        return mTag;
    }

    public final boolean isAdded() {
        return mFragmentManager != null && mAdded;
    }

    public final boolean isDetached() {
        return mDetached;
    }

    public final boolean isRemoving() {
        return mRemoving;
    }

    public final boolean isResumed() {
        return mState >= RESUMED;
    }

    public final boolean isHidden() {
        return mHidden;
    }

    public final boolean isVisible() {
        return isAdded() && !isHidden() && mView != null && mView.getWindowToken() != null
                && mView.getVisibility() == View.VISIBLE;
    }

    public final boolean isStateSaved() {
        return mFragmentManager != null && mFragmentManager.isStateSaved();
    }

    public final FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    public final FragmentManager getParentFragmentManager() {
        if (mFragmentManager == null) {
            throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        }
        return mFragmentManager;
    }

    public final FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) {
            if (mFragmentManager == null) {
                throw new IllegalStateException("Fragment " + this + " has not been attached yet.");
            }
            mChildFragmentManager = new FragmentManager(mFragmentManager.mActivity, this);
            mChildFragmentManager.dispatchState(mState);
        }
        return mChildFragmentManager;
    }

    public final Fragment getParentFragment() {
        return mParentFragment;
    }

    /**
     * Only stores the hint in this stub; AndroidX also starts a fragment whose start it had
     * deferred when the hint turns true.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        mUserVisibleHint = isVisibleToUser;
    }

    public boolean getUserVisibleHint() {
        return mUserVisibleHint;
    }

    /**
     * Only stores the flag in this stub; AndroidX also invalidates the host's options menu when
     * the fragment has one and is shown.
     */
    public void setMenuVisibility(boolean menuVisible) {
        mMenuVisible = menuVisible;
    }

    /**
     * Inflates from the context directly, while AndroidX's inflater also routes fragment tags to
     * the child manager.
     */
    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(requireContext());
    }

    // ---------------------------------------------------------------- host calls

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    public void startActivity(Intent intent, Bundle options) {
        requireActivity().startActivity(intent, options);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        requireActivity().startActivityFromFragment(this, intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public final void requestPermissions(String[] permissions, int requestCode) {
        requireActivity().requestPermissionsFromFragment(this, permissions, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    // ---------------------------------------------------------------- life cycle

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + Integer.toHexString(System.identityHashCode(this))
                + (mContainerId != 0 ? " id=0x" + Integer.toHexString(mContainerId) : "")
                + (mTag != null ? " tag=" + mTag : "") + "}";
    }
}
