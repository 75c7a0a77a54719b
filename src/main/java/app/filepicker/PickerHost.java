/*
 * Wraps the activity or fragment that starts the picker and hands out a FilePicker bound to it.
 * Both references are weak, so getContext and getFragment may return null once the screen has been
 * collected. For a fragment, the context is its activity, fetched at creation time.
 */
package app.filepicker;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

public class PickerHost {
    public static final int DOC = 0;

    public static final int IMAGE = 1;

    public static final int VIDEO = 2;

    public static final int AUDIO = 3;

    public static final int ZIP = 4;

    public static final int APK = 5;

    public static final int OTHER = 6;

    private final WeakReference<Context> contextRef;
    private final WeakReference<Fragment> fragmentRef;

    private PickerHost(AppCompatActivity activity) {
        // With no fragment, getFragment returns null and launch starts the selector from the
        // activity.
        this(activity, null);
    }

    public static FilePicker of(final AppCompatActivity activity) {
        return new PickerHost(activity).createBuilder();
    }

    public static FilePicker of(final Fragment fragment) {
        return new PickerHost(fragment).createBuilder();
    }

    private FilePicker createBuilder() {
        return new FilePicker(this);
    }

    public Context getContext() {
        return contextRef.get();
    }

    public Fragment getFragment() {
        if (fragmentRef != null) {
            return fragmentRef.get();
        }
        return null;
    }

    private PickerHost(Fragment fragment) {
        // requireActivity throws if the fragment is not attached, so build the picker only from an
        // attached fragment.
        this(fragment.requireActivity(), fragment);
    }

    private PickerHost(Context context, Fragment fragment) {
        contextRef = new WeakReference<>(context);
        fragmentRef = new WeakReference<>(fragment);
    }

    public static FilePicker ofFragment(final Fragment fragment) {
        return of(fragment);
    }
}
