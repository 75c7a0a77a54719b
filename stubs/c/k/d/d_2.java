// Stand-in for the obfuscated AndroidX ContextCompat (c.k.d.d_2), as the app calls it:
// f = getColor, i = getDrawable, o = getSystemService.
package c.k.d;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class d_2 extends ContextCompat {

    public static int f(Context context, int id) {
        return getColor(context, id);
    }

    public static Drawable i(Context context, int id) {
        return getDrawable(context, id);
    }

    public static <T> T o(Context context, Class<T> serviceClass) {
        return getSystemService(context, serviceClass);
    }
}
