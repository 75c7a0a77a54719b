/*
 * Lists AiBotBean entries in item_myhave_ai rows, showing the bot's rounded icon, nickname, a
 * #-prefixed id and constellation text. One of two mode icons is chosen from the bean's model
 * value. onCreateViewHolder creates a MyAiViewHolder that looks its views up once, and onBindView
 * refreshes them all for the bean at the position.
 */
package app.adapter.ai;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.AiBotBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class MyAiAdapter extends BaseListAdapter<AiBotBean>{

    public MyAiAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyAiAdapter.MyAiViewHolder();
    }

    public final class MyAiViewHolder extends BaseViewHolder {
        private final ImageView picture;
        private final ImageView ipModeIcon;
        private final ImageView modeIcon;
        private final TextView aiName;
        private final TextView uid;
        private final TextView constellation;

        public MyAiViewHolder(){
            super(R.layout.item_myhave_ai);
            picture = findViewById(R.id.iv_pic);
            ipModeIcon = findViewById(R.id.iv_ip_mode);
            modeIcon = findViewById(R.id.iv_mode);
            aiName = findViewById(R.id.tv_ai_name);
            uid = findViewById(R.id.tv_ai_uid);
            constellation = findViewById(R.id.tv_constellation);
        }

        @Override
        public void onBindView(int position, Object data) {

            AiBotBean aiBotBean = getItem(position);
            // A null bean returns before any view is touched.
            if (aiBotBean==null) return;

            // The icon is cropped to fill, then rounded with the dp_200 dimension as radius.
            ImageLoader.with(getContext()).load(aiBotBean.getIcon())
                    .transform(new MultiTransformation<>(new CenterCrop(),
                            new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_200))))
                    .into(picture);
            aiName.setText(aiBotBean.getNickname());

            // The %d format needs an integer id, so 1234 becomes "#1234"; a non-integer value
            // would make String.format throw IllegalFormatConversionException.
            uid.setText(String.format("#%d",aiBotBean.getYuan_user_id()));
            constellation.setText(aiBotBean.getConstellation());
            // Model 1 hides both icons, model 2 shows only ipModeIcon, and any other value shows
            // only modeIcon. Both views are set in each branch, so a reused row never keeps the
            // other icon visible.
            switch (aiBotBean.getModel()){
                case 1:{
                    modeIcon.setVisibility(View.GONE);
                    ipModeIcon.setVisibility(View.GONE);
                }
                break;
                case 2:{
                    modeIcon.setVisibility(View.GONE);
                    ipModeIcon.setVisibility(View.VISIBLE);
                }
                break;
                default:{
                    modeIcon.setVisibility(View.VISIBLE);
                    ipModeIcon.setVisibility(View.GONE);
                }
                break;
            }


        }
    }
}
