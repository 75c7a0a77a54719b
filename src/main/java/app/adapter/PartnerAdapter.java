/*
 * Shows CateBean entries as partner rows, each with a description and four images chosen by the
 * bean's getValue string. PartnerHolder maps the values "4", "3", "2" and "1" to fixed sets of
 * top, bottom, bubble and type images.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.CateBean;

import com.hjq.base.BaseAdapter;
import app.base.BaseListAdapter;

public class PartnerAdapter extends BaseListAdapter<CateBean> {

    public PartnerAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PartnerHolder();
    }

    public final class PartnerHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView topIcon, bottomIcon, typeIcon, bubbleIcon;
        private final TextView descView;
        public PartnerHolder() {
            super(R.layout.item_partner);
            topIcon = (ImageView) findViewById(R.id.iv_top);
            bottomIcon = (ImageView) findViewById(R.id.iv_bottom);
            typeIcon = (ImageView) findViewById(R.id.iv_type);
            bubbleIcon = (ImageView) findViewById(R.id.iv_bubber);
            descView = (TextView) findViewById(R.id.tv_descrition);
        }

        @Override
        public void onBindView(int position, Object payload) {
            CateBean cateBean =  getItem(position);
            // A null item returns before anything is set, so a recycled holder keeps the previous
            // row's description and images.
            if(cateBean==null){
                return;
            }
            descView.setText(cateBean.getDescribe());
            // The value is compared as a string, with equals called on the literal, so a null
            // value matches no branch instead of throwing.
            String value = getItem(position).getValue();
            // Values outside "1" to "4" match no branch and leave all four images as they were
            // from the holder's previous bind.
            if("4".equals(value)){
                topIcon.setImageResource(R.mipmap.xian_hexin01);
                bottomIcon.setImageResource(R.mipmap.xian_hexin02);
                bubbleIcon.setImageResource(R.mipmap.huizhang01);
                typeIcon.setImageResource(R.mipmap.icon_partner_core);
            }else if("3".equals(value)){
                topIcon.setImageResource(R.mipmap.xian_jinpai01);
                bottomIcon.setImageResource(R.mipmap.xian_jinpai02);
                bubbleIcon.setImageResource(R.mipmap.huizhang02);
                typeIcon.setImageResource(R.mipmap.icon_partner_gold);
            }else if("2".equals(value)){
                topIcon.setImageResource(R.mipmap.xian_yinpai01);
                bottomIcon.setImageResource(R.mipmap.xian_yinpai02);
                bubbleIcon.setImageResource(R.mipmap.huizhang03);
                typeIcon.setImageResource(R.mipmap.icon_partner_silver);
            }else if("1".equals(value)){
                // For value "1" both the top and bottom images are set to the transparent color
                // resource, so they draw nothing; the bubble and type icons still get their own
                // images.
                topIcon.setImageResource(com.hjq.base.R.color.transparent);
                bottomIcon.setImageResource(com.hjq.base.R.color.transparent);
                bubbleIcon.setImageResource(R.mipmap.huizhang04);
                typeIcon.setImageResource(R.mipmap.icon_partner_normal);
            }
        }
    }
}
