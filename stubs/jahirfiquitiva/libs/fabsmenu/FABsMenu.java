// Stand-in for FABsMenu (jahirfiquitiva.libs.fabsmenu.FABsMenu): a column of TitleFABs (its children), each with its
// title beside it, above a menu button; the button's click goes to the listener (by default it toggles), expanding
// shows the TitleFABs and collapsing hides them.
package jahirfiquitiva.libs.fabsmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class FABsMenu extends LinearLayout {
    private final ImageButton menuButton;
    private FABsMenuListener listener = new FABsMenuListener() {
    };
    private boolean expanded;

    public FABsMenu(Context context) {
        this(context, null);
    }

    public FABsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);
        menuButton = new ImageButton(context);
        // Until the app sets its own, the button shows a plus, as the library's default icon does.
        menuButton.setImageResource(android.R.drawable.ic_input_add);
        menuButton.setOnClickListener(v -> listener.onMenuClicked(this));
        addView(menuButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The menu button stays last, under the inflated TitleFABs.
        removeView(menuButton);
        addView(menuButton);
        // Each TitleFAB sits in a row with its title's label before it, as the library shows the title beside the button.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TitleFAB) {
                TitleFAB fab = (TitleFAB) getChildAt(i);
                LinearLayout row = new LinearLayout(getContext());
                row.setGravity(Gravity.CENTER_VERTICAL);
                removeViewAt(i);
                row.addView(fab.getLabelView());
                row.addView(fab);
                addView(row, i, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
        applyState();
    }

    public ImageButton getMenuButton() {
        return menuButton;
    }

    public void setMenuListener(FABsMenuListener listener) {
        this.listener = listener != null ? listener : new FABsMenuListener() {
        };
    }

    public void setMenuButtonIcon(int resId) {
        menuButton.setImageResource(resId);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        if (!expanded) {
            expanded = true;
            applyState();
            listener.onMenuExpanded(this);
        }
    }

    public void collapse() {
        if (expanded) {
            expanded = false;
            applyState();
            listener.onMenuCollapsed(this);
        }
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    private void applyState() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != menuButton) {
                child.setVisibility(expanded ? VISIBLE : GONE);
            }
        }
    }
}
