// Stand-in for the obfuscated AndroidX NotificationCompat.Builder (c.k.c.r.g_2), as the app calls
// it, over the platform's Notification.Builder: F0 = setWhen, O = setContentTitle, N =
// setContentText, r0 = setSmallIcon, a0 = setLargeIcon, S = setDefaults, D0 = setVibrate, v0 =
// setSound, i0 = setPriority, j0 = setProgress, C = setAutoCancel, g0 = setOngoing, M =
// setContentIntent, h = build.
package c.k.c.r;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

@SuppressWarnings("deprecation")
public class g_2 {

    private final Notification.Builder builder;

    public g_2(Context context, String channelId) {
        builder = new Notification.Builder(context, channelId);
    }

    public g_2 F0(long when) {
        builder.setWhen(when);
        return this;
    }

    public g_2 O(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    public g_2 N(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    public g_2 r0(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    public g_2 a0(Bitmap icon) {
        builder.setLargeIcon(icon);
        return this;
    }

    public g_2 S(int defaults) {
        builder.setDefaults(defaults);
        return this;
    }

    public g_2 D0(long[] pattern) {
        builder.setVibrate(pattern);
        return this;
    }

    public g_2 v0(Uri sound) {
        builder.setSound(sound);
        return this;
    }

    public g_2 i0(int priority) {
        builder.setPriority(priority);
        return this;
    }

    public g_2 j0(int max, int progress, boolean indeterminate) {
        builder.setProgress(max, progress, indeterminate);
        return this;
    }

    public g_2 C(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    public g_2 g0(boolean ongoing) {
        builder.setOngoing(ongoing);
        return this;
    }

    public g_2 M(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    public Notification h() {
        return builder.build();
    }
}
