// Stand-in for the obfuscated AndroidX AppCompatEditText (c.c.f.j_2), as the app extends it.
package c.c.f;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class j_2 extends AppCompatEditText {

    public j_2(Context context) {
        super(context);
    }

    public j_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public j_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
