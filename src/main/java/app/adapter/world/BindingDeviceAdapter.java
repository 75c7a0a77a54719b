/*
 * Binds device beans to rows that show a title, a collect code and a model, plus a status icon and
 * a stroked card border marking selection. The adapter creates only one holder type. The holder
 * looks up its views once in its constructor and redraws them from the item on each bind. Every
 * branch sets both the selected and the unselected look, so a recycled row never keeps the
 * previous item's state.
 */
package app.adapter.world;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.world.WorldNodeDevicesBean;

import app.base.AppAdapter;

import com.hjq.base.BaseAdapter;

public class BindingDeviceAdapter extends AppAdapter<WorldNodeDevicesBean> {

    public BindingDeviceAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new  BindingDeviceHolder();
    }

    public final class  BindingDeviceHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView name;
        private final TextView code;
        private final TextView style;
        private final ImageView status;
        private final ShapeRelativeLayout node;

        public  BindingDeviceHolder() {
            super(R.layout.item_binding_device);
            name = findViewById(R.id.tv_name);
            code = findViewById(R.id.tv_code);
            style = findViewById(R.id.tv_style);
            status = findViewById(R.id.iv_status);
            node = findViewById(R.id.srl_node);

        }
        @Override
        public void onBindView(int position, Object payload) {
            name.setText(getItem(position).getNode_works_title());
            code.setText(getItem(position).getNode_collect_code());
            style.setText(getItem(position).getNode_device_model());
            // Only status 1 gets the normal icon; any other value, including unknown codes, shows
            // the offline icon.
            if (getItem(position).getStatus()==1) {
                status.setImageResource(R.mipmap.icon_status_normal);
            }else
            {
                status.setImageResource(R.mipmap.icon_status_offline);
            }
            // The border is rebuilt on every bind: selected rows get a 2dp stroke in one color and
            // the rest get a 0.5dp stroke in another, and intoBackground pushes the builder's
            // updated stroke onto the layout's background.
            if (getItem(position).isSelect()) {
                node.getShapeDrawableBuilder().setStrokeColor(getResources().getColor(R.color.color_E7CD9D))
                        .setStrokeWidth((int) getResources().getDimension(R.dimen.dp_2)).intoBackground();

            }else
            {
                node.getShapeDrawableBuilder().setStrokeColor(getResources().getColor(R.color.color_262626))
                        .setStrokeWidth((int) getResources().getDimension(R.dimen.dp_0_5)).intoBackground();

            }
        }
    }
}
