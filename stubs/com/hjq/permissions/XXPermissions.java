// Stand-in for XXPermissions (com.hjq.permissions.XXPermissions): answers from the platform's own
// permission check (Context.checkSelfPermission): granted ones go to the callback's onGranted,
// denied ones to onDenied (never = false: the system dialog is a device and is not shown).
// The obfuscated names the code calls (a0/b0 = with, q = permission, s = request, j = isGranted,
// y/z/B/S = startPermissionActivity) are aliases; e.k.e.k0 is this class under its obfuscated name.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import e.k.e.k_2;

public class XXPermissions {

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    protected XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.getActivity() != null ? fragment.getActivity() : fragment.requireContext());
    }

    public static XXPermissions a0(Context context) {
        return with(context);
    }

    public static XXPermissions b0(Fragment fragment) {
        return with(fragment);
    }

    public XXPermissions permission(String... names) {
        return permission(Arrays.asList(names));
    }

    public XXPermissions permission(List<String> names) {
        for (String name : names) {
            if (!permissions.contains(name)) {
                permissions.add(name);
            }
        }
        return this;
    }

    public XXPermissions q(String... names) {
        return permission(names);
    }

    public XXPermissions q(List<String> names) {
        return permission(names);
    }

    /** 按平台的回答分出已授予和被拒绝的权限，交给回调 */
    public void request(k_2 callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (isGranted(context, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (callback == null) {
            return;
        }
        if (!granted.isEmpty()) {
            callback.b(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.a(denied, false);
        }
    }

    public void s(k_2 callback) {
        request(callback);
    }

    // ---- 查询 ----

    public static boolean isGranted(Context context, String... names) {
        for (String name : names) {
            if (context.checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isGranted(Context context, List<String> names) {
        return isGranted(context, names.toArray(new String[0]));
    }

    public static boolean j(Context context, String... names) {
        return isGranted(context, names);
    }

    public static boolean j(Context context, List<String> names) {
        return isGranted(context, names);
    }

    // ---- 跳到应用的权限设置页 ----

    private static Intent settingsIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }

    public static void startPermissionActivity(Context context) {
        Intent intent = settingsIntent(context);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startPermissionActivity(Context context, List<String> permissions) {
        startPermissionActivity(context);
    }

    public static void startPermissionActivity(Context context, String... permissions) {
        startPermissionActivity(context);
    }

    public static void startPermissionActivity(Activity activity, List<String> permissions, int requestCode) {
        activity.startActivityForResult(settingsIntent(activity), requestCode);
    }

    public static void startPermissionActivity(Fragment fragment, List<String> permissions) {
        fragment.startActivity(settingsIntent(fragment.requireContext()));
    }

    public static void y(Context context, List<String> permissions) {
        startPermissionActivity(context, permissions);
    }

    public static void z(Activity activity, List<String> permissions, int requestCode) {
        startPermissionActivity(activity, permissions, requestCode);
    }

    public static void B(Context context, String... permissions) {
        startPermissionActivity(context, permissions);
    }

    public static void S(Fragment fragment, List<String> permissions) {
        startPermissionActivity(fragment, permissions);
    }
}
