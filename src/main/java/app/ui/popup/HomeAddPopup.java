/*
 * Drop-down menu under an anchor with four rows: add friend, create AI, scan and create DAO. Taps
 * map to indices scan 0, add friend 1, create AI 2 and create DAO 3; this order differs from the
 * field order. Each reported tap dismisses the popup. show toggles, so calling it while the popup
 * is open closes it.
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

public class HomeAddPopup extends PopupWindow implements View.OnClickListener{
    private LinearLayout addFriendView, creatAiView, scanView, creatDaoView;
    private IndexCallback listener;

    public HomeAddPopup(Context context) {
        super(context);
        initView(context);
    }
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_home_add, null);
        setContentView(view);
        addFriendView = view.findViewById(R.id.ll_add_friend);
        creatAiView = view.findViewById(R.id.ll_creat_ai);
        scanView = view.findViewById(R.id.ll_scan);
        creatDaoView = view.findViewById(R.id.ll_creat_dao);
        LinearLayout llContent = view.findViewById(R.id.ll_content);
        addFriendView.setOnClickListener(this);
        creatAiView.setOnClickListener(this);
        scanView.setOnClickListener(this);
        creatDaoView.setOnClickListener(this);

        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);

        setAnimationStyle(android.R.style.Animation_Toast);
        setBackgroundDrawable(new ColorDrawable(0));

        // Configures the container via PopupBuilder with top/end gravity, a dp_10 size and black
        // color, matching AddFriendPopup.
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
            // Offsets are pixels from the anchor's lower-left corner: 200 to the left and 30 up.
            showAsDropDown(anchor, -200, -30);
        }else {
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Without a listener, taps do nothing and the popup stays open.
        if(listener != null){
            // Scan reports 0 here but 2 in AddFriendPopup, so callers must map indices for each
            // popup separately.
            if(view == scanView){
                listener.onIndex(0);
                dismiss();
            }else if(view == addFriendView){
                listener.onIndex(1);
                dismiss();
            }else if(view == creatAiView){
                listener.onIndex(2);
                dismiss();
            }else if(view == creatDaoView){
                listener.onIndex(3);
                dismiss();
            }
        }
    }
}
