/*
 * Binds notification rows: a centre-cropped image with 10dp rounded corners, the type name as
 * title, the time, the message title and its content. The code row appears only when the item has
 * a collect code.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.base.BaseAdapter;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.NotificationBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;

public class NotificationAdapter extends BaseListAdapter<NotificationBean> {

    public NotificationAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NotificationHolder();
    }

    public final class NotificationHolder extends BaseViewHolder {

        private final ImageView picture;
        private final TextView time;
        private final TextView title;
        private final TextView messageName;
        private final TextView messageNumber;
        private final TextView messageDetails;
        private final RelativeLayout numberLayout;

        /**
         * Private, so only this adapter's onCreateViewHolder creates these holders.
         */
        private NotificationHolder() {
            super(R.layout.item_notification);
            picture = findViewById(R.id.iv_pic);
            time = findViewById(R.id.tv_time);
            title = findViewById(R.id.tv_title);
            messageName = findViewById(R.id.tv_message_name);
            messageNumber = findViewById(R.id.tv_message_number);
            messageDetails = findViewById(R.id.tv_message_details);
            numberLayout = findViewById(R.id.rl_number);
        }

        @Override
        public void onBindView(int position, Object payload) {
            // The row header shows the notification's type_name, while the message title goes into
            // messageName below.
            title.setText(getItem(position).getType_name());
            ImageLoader.with(getContext())
                    .load(getItem(position).getImage())
                    .placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .transform(new MultiTransformation<>(new CenterCrop(),new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_10))))
                    .into(picture);
            time.setText(getItem(position).getCreate_time());
            messageName.setText(getItem(position).getTitle());
            messageDetails.setText(getItem(position).getContent());
            // Both branches set visibility explicitly, because a recycled row may still have the
            // other state from its previous item.
            if(AppUtils.isEmptyString(getItem(position).getCollect_code())){
                numberLayout.setVisibility(View.GONE);
            }else {
                numberLayout.setVisibility(View.VISIBLE);
                messageNumber.setText(getItem(position).getCollect_code());
            }
        }
    }
}
