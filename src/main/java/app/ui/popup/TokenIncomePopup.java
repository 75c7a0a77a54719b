/*
 * Drop-down picker for a day, month or year income period. The constructor's type chooses which
 * set of labels the three rows show. A tap reports 0 for day, 1 for month or 2 for year through
 * IndexCallback and then dismisses. show toggles, so calling it while the popup is open closes it.
 */
package app.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrovio.metastar.R;

import app.ui.common.IndexCallback;
import app.viewer.popup.PopupBuilder;

public class TokenIncomePopup extends PopupWindow implements View.OnClickListener{
    private TextView dayIncomeView, monthIncomeView, yearIncomeView;
    private IndexCallback listener;

    /**
     * Fixed at construction. A value of 1 selects the dao_wallet_* labels; any other value selects
     * the my_* labels.
     */
    private final int type;

    public TokenIncomePopup(Context context, int type) {
        super(context);
        this.type = type;

        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_token, null);
        setContentView(view);
        dayIncomeView = view.findViewById(R.id.tv_day_income);
        monthIncomeView = view.findViewById(R.id.tv_month_income);
        yearIncomeView = view.findViewById(R.id.tv_year_income);

        // Only the text differs by type; the indices reported for the three rows are the same in
        // both cases.
        dayIncomeView.setText(context.getString(type == 1 ? R.string.dao_wallet_day_income : R.string.my_day_income));
        monthIncomeView.setText(context.getString(type == 1 ? R.string.dao_wallet_month_income : R.string.my_month_income));
        yearIncomeView.setText(context.getString(type == 1 ? R.string.dao_wallet_year_income : R.string.my_year_income));

        LinearLayout llContent = view.findViewById(R.id.ll_content);
        dayIncomeView.setOnClickListener(this);
        monthIncomeView.setOnClickListener(this);
        yearIncomeView.setOnClickListener(this);

        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);

        setAnimationStyle(android.R.style.Animation_Toast);
        setBackgroundDrawable(new ColorDrawable(0));

        // Configures the container via PopupBuilder with top/center gravity, a dp_10 size and the
        // black30 color.
        new PopupBuilder(context)
                .setVerticalGravity(Gravity.TOP)
                .setHorizontalGravity(Gravity.CENTER)
                .setSize((int) context.getResources().getDimension(com.hjq.base.R.dimen.dp_10))
                .setColor(context.getResources().getColor(com.hjq.base.R.color.black30))
                .applyTo(llContent);
    }

    public void setListener(IndexCallback listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        if (!isShowing()) {
            // Shifted 100 pixels left and 30 up from the anchor's lower-left corner, half the
            // horizontal shift AddFriendPopup and HomeAddPopup use.
            showAsDropDown(anchor, -100, -30);
        }else {
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Without a listener, taps do nothing and the popup stays open.
        if(listener != null){
            if(view == dayIncomeView){
                listener.onIndex(0);
                dismiss();
            }else if(view == monthIncomeView){
                listener.onIndex(1);
                dismiss();
            }else if(view == yearIncomeView){
                listener.onIndex(2);
                dismiss();
            }
        }
    }
}
