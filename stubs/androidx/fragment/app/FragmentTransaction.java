// Stand-in for AndroidX FragmentTransaction (androidx.fragment.app.FragmentTransaction): a list of
// add / replace / remove / show / hide / attach / detach steps that its FragmentManager runs on
// commit (on the main thread's next turn) or at once on commitNow.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {

    private static final int ADD = 1;
    private static final int REMOVE = 2;
    private static final int SHOW = 3;
    private static final int HIDE = 4;
    private static final int ATTACH = 5;
    private static final int DETACH = 6;

    private static final class Op {
        final int cmd;
        final Fragment fragment;

        Op(int cmd, Fragment fragment) {
            this.cmd = cmd;
            this.fragment = fragment;
        }
    }

    private final FragmentManager mManager;
    private final List<Op> mOps = new ArrayList<>();
    private boolean mCommitted;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        return add(0, fragment, tag);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return add(containerViewId, fragment, null);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        // The fragment's container id and tag are overwritten without checks. AndroidX throws
        // IllegalStateException when a fragment that already has a tag or container id is added
        // with a different one.
        fragment.mContainerId = containerViewId;
        if (tag != null) {
            fragment.mTag = tag;
        }
        mOps.add(new Op(ADD, fragment));
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return replace(containerViewId, fragment, null);
    }

    /** Removes the fragments now in the container (when it runs), then adds this one. */
    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        if (containerViewId == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        mOps.add(new Op(-containerViewId, null));
        return add(containerViewId, fragment, tag);
    }

    public FragmentTransaction remove(Fragment fragment) {
        mOps.add(new Op(REMOVE, fragment));
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        mOps.add(new Op(SHOW, fragment));
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        mOps.add(new Op(HIDE, fragment));
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        mOps.add(new Op(ATTACH, fragment));
        return this;
    }

    public FragmentTransaction detach(Fragment fragment) {
        mOps.add(new Op(DETACH, fragment));
        return this;
    }

    public boolean isEmpty() {
        return mOps.isEmpty();
    }

    private void markCommitted() {
        if (mCommitted) {
            throw new IllegalStateException("commit already called");
        }
        mCommitted = true;
    }

    public int commit() {
        markCommitted();
        mManager.enqueue(this, false);
        // This stub always returns 0. AndroidX returns the back stack entry id after
        // addToBackStack and a negative number otherwise.
        return 0;
    }

    public int commitAllowingStateLoss() {
        markCommitted();
        mManager.enqueue(this, true);
        return 0;
    }

    public void commitNow() {
        markCommitted();
        mManager.runNow(this);
    }

    public void commitNowAllowingStateLoss() {
        commitNow();
    }

    void apply() {
        for (Op op : mOps) {
            if (op.cmd < 0) {
                for (Fragment old : new ArrayList<>(mManager.mAdded)) {
                    if (old.mContainerId == -op.cmd) {
                        mManager.removeFragment(old);
                    }
                }
                continue;
            }
            run(op.cmd, op.fragment);
        }
    }

    private void run(int cmd, Fragment f) {
        switch (cmd) {
            case ADD:
                mManager.addFragment(f);
                break;
            case REMOVE:
                mManager.removeFragment(f);
                break;
            case SHOW:
                mManager.showFragment(f, true);
                break;
            case HIDE:
                mManager.showFragment(f, false);
                break;
            case ATTACH:
                mManager.detachFragment(f, false);
                break;
            default:
                mManager.detachFragment(f, true);
                break;
        }
    }
}
