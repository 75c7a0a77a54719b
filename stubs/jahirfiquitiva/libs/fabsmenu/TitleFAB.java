// Stand-in for FABsMenu's TitleFAB (jahirfiquitiva.libs.fabsmenu.TitleFAB): a round action button with a title
// (app:fab_title or setTitle), which the FABsMenu shows in a label beside the button.
package jahirfiquitiva.libs.fabsmenu;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Extends ImageButton here, whereas the library's TitleFAB is a FloatingActionButton, so the
 * FloatingActionButton styling and attributes do not apply.
 */
public class TitleFAB extends ImageButton {
    private CharSequence title;
    private final TextView label;

    public TitleFAB(Context context) {
        this(context, null);
    }

    public TitleFAB(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setPadding(0, 0, (int) (8 * getResources().getDisplayMetrics().density), 0);
        label.setVisibility(GONE);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("fab_title".equals(attrs.getAttributeName(i))) {
                int res = attrs.getAttributeResourceValue(i, 0);
                setTitle(res != 0 ? context.getText(res) : attrs.getAttributeValue(i));
            }
        }
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        setContentDescription(title);
        label.setText(title);
        label.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public CharSequence getTitle() {
        return title;
    }

    TextView getLabelView() {
        return label;
    }
}
