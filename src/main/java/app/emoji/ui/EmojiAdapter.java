/*
 * Fills each cell with one emoji entry, inflating a row only when no recycled one is passed in.
 * The name is set when both the text view and the name exist. The image is chosen in a fixed
 * order: a transparent fill for empty entries, then the delete drawable for the delete code, then
 * a bundled drawable id, and otherwise a path loaded through Glide with a default placeholder.
 */
package app.emoji.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.EaseEmojicon;

import java.util.List;

public class EmojiAdapter extends ArrayAdapter<EaseEmojicon> {

    private EaseEmojicon.Type type;

    public EmojiAdapter(Context context, int textViewResourceId, List<EaseEmojicon> objects, EaseEmojicon.Type emojiconType) {
        super(context, textViewResourceId, objects);
        this.type = emojiconType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.ease_row_expression, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_name);
        EaseEmojicon emojicon = getItem(position);

        if(textView != null && emojicon.getName() !=null) {
            textView.setText(emojicon.getName());
        }
        // These checks run in order, so an entry with both an icon id and a path shows the id. If
        // an entry has neither and is not empty or the delete code, the image view keeps what its
        // recycled row last showed.
        if(emojicon.isEmpty()){
            imageView.setImageResource(com.hjq.base.R.color.transparent);
        } else if("em_delete_delete_expression".equals(emojicon.getIdentityCode())){
            imageView.setImageResource(R.drawable.ease_delete_expression);
        }else if(emojicon.getIcon() != 0){
            imageView.setImageResource(emojicon.getIcon());
        } else  if(emojicon.getIconPath() != null){
            Glide.with(getContext()).load(emojicon.getIconPath())
                    .apply( RequestOptions.placeholderOf(R.drawable.ease_default_expression))
                    .into(imageView);
        }
        return convertView;
    }
}
