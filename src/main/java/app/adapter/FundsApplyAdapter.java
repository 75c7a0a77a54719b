/*
 * Shows a list of option names in bold, centered 16 sp text with the check icon hidden, and colors
 * the name of the currently chosen option. The constructor's type decides where the chosen value
 * comes from: types 2 and 3 compare against numbers stored in MMKV, types 4 to 6 compare against
 * the value given to setSelectedPosition, and any other type leaves the text color as the layout
 * sets it.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.ServerDetailsSonBean;

import app.base.BaseListAdapter;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public class FundsApplyAdapter extends BaseListAdapter<ServerDetailsSonBean> {
    private final int type;
    /**
     * Compared with each item's getPosition() for types 4 to 6; it starts at 0.
     */
    private int selectedPosition; // 选择的

    public FundsApplyAdapter(@NonNull Context context, int type) {
        super(context);
        this.type = type;

    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FundsApplyHolder();
    }

    public final class FundsApplyHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView nameView;

        public FundsApplyHolder() {
            super(R.layout.item_dao_funds_apply);
            nameView = findViewById(R.id.tv_name);
            nameView.setGravity(Gravity.CENTER);
            // iv_check
            ImageView checkView = findViewById(R.id.iv_check);
            checkView.setVisibility(View.GONE);

            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            nameView.setTypeface(null, Typeface.BOLD);
        }
        @Override
        public void onBindView(int position,Object obj) {
            nameView.setText(getItem(position).getName());
            // For types below 2 no color is set, so the name keeps the layout's text color.
            if(type<2){
                return;
            }
            int add = getItem(position).getPosition();
            if(type ==2){
                MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
                // With nothing stored, the default of 200 is used, so only an item whose
                // getPosition() is 200 is highlighted; for type 3 the default is 2.
                int net = mmkv.decodeInt("mmkv_other_download_netsetting",200);
                nameView.setTextColor(add==net? getResources().getColor(R.color.color_36DEFF): getResources().getColor(com.hjq.base.R.color.white));
            }else if(type==3){
                MMKV mmkv = MMKV.mmkvWithID("mmkv_other");
                int net = mmkv.decodeInt("mmkv_other_download_count",2);
                nameView.setTextColor(add==net? getResources().getColor(R.color.color_36DEFF): getResources().getColor(com.hjq.base.R.color.white));
            }else if(type==4||type==5||type==6){
                nameView.setTextColor(add==selectedPosition? getResources().getColor(R.color.color_36DEFF): getResources().getColor(com.hjq.base.R.color.white));
            }


        }
    }

    /**
     * Only rows bound after this call use the new value; nothing is refreshed here.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
