// Stand-in for FABsMenu's TitleFAB (jahirfiquitiva.libs.fabsmenu.TitleFAB): a round action button with a title.
package jahirfiquitiva.libs.fabsmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class TitleFAB extends ImageButton {
    private CharSequence title;

    public TitleFAB(Context context) {
        super(context);
    }

    public TitleFAB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        setContentDescription(title);
    }

    public CharSequence getTitle() {
        return title;
    }
}
