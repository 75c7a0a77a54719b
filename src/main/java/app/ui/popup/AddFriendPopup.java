/*
 * Drop-down menu shown under an anchor view, with rows for adding a friend, adding a subscription
 * and scanning. When type is 1, the subscription row and its divider are hidden. A tap reports
 * index 0, 1 or 2 through IndexCallback and then dismisses the popup. show toggles, so calling it
 * while the popup is open closes it.
 */
package app.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.ixrovio.metastar.R;

import app.ui.common.IndexCallback;
import app.viewer.popup.PopupBuilder;

public class AddFriendPopup extends PopupWindow implements View.OnClickListener{
    private LinearLayout addFriendView, subscriptionView, scanView;
    private IndexCallback listener;

    /**
     * Fixed at construction. A value of 1 hides the subscription row and divider; any other value
     * shows them.
     */
    private final int type;

    public AddFriendPopup(Context context, int type) {
        super(context);
        this.type = type;

        initView(context);
    }
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_add_friend, null);
        setContentView(view);
        addFriendView = view.findViewById(R.id.ll_add_friend);
        subscriptionView = view.findViewById(R.id.ll_add_subscription);
        scanView = view.findViewById(R.id.ll_scan);
        LinearLayout llContent = view.findViewById(R.id.ll_content);
        addFriendView.setOnClickListener(this);
        subscriptionView.setOnClickListener(this);
        scanView.setOnClickListener(this);

        // The divider id comes from the com.hjq.base resources rather than the app's own R.
        View lineView = view.findViewById(com.hjq.base.R.id.view_line);

        if(type == 1){
            lineView.setVisibility(View.GONE);
            subscriptionView.setVisibility(View.GONE);
        }else {
            lineView.setVisibility(View.VISIBLE);
            subscriptionView.setVisibility(View.VISIBLE);
        }

        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);

        setAnimationStyle(android.R.style.Animation_Toast);
        // A background drawable is set, with a fully transparent color, so the popup draws no
        // backdrop of its own.
        setBackgroundDrawable(new ColorDrawable(0));

        // Styles the content container via PopupBuilder with top/end gravity, a dp_10 size and
        // black color.
        new PopupBuilder(context)
                .setVerticalGravity(Gravity.TOP)
                .setHorizontalGravity(Gravity.END)
                .setSize((int) context.getResources().getDimension(com.hjq.base.R.dimen.dp_10))
                .setColor(ContextCompat.getColor(context, com.hjq.base.R.color.black))
                .applyTo(llContent);
    }

    public void setListener(IndexCallback listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        if (!isShowing()) {
            // Offsets are pixels relative to the anchor's lower-left corner: 200 to the left and
            // 30 up.
            showAsDropDown(anchor, -200, -30);
        }else {
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Without a listener, taps do nothing and the popup stays open.
        if(listener != null){
            if(view == addFriendView){
                listener.onIndex(0);
                dismiss();
            }else if(view == subscriptionView){
                listener.onIndex(1);
                dismiss();
            }else if(view == scanView){
                listener.onIndex(2);
                dismiss();
            }
        }
    }
}
