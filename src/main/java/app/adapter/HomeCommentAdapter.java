/*
 * Shows comments with the sender's nickname, a rounded avatar, the text and its date. A comment
 * that has a target nickname is rendered as a styled reply line built from HTML font spans. One
 * without a target is shown as plain text. The content background color is set once per holder, in
 * its constructor.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.HomeCommentBean;

import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.util.AppUtils;
import com.hjq.base.BaseAdapter;

public class HomeCommentAdapter extends BaseListAdapter<HomeCommentBean> {

    public HomeCommentAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeCommentHolder();
    }

    public final class HomeCommentHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView avatar;
        private final TextView from, content, time;
        private RelativeLayout rl_content;

        public HomeCommentHolder() {
            super(R.layout.item_home_comment);
            avatar = findViewById(R.id.iv_avatar);
            from = findViewById(R.id.tv_from);
            content = findViewById(R.id.tv_content);
            time = findViewById(R.id.tv_time);
            rl_content = findViewById(R.id.rl_content);
            // Applied once per holder because no bind changes it, so recycled rows keep the same
            // background.
            rl_content.setBackgroundColor(getResources().getColor(R.color.color_161324));
        }

        @Override
        public void onBindView(int position, Object model) {
            from.setText(getItem(position).getFrom_nickname());
            // CenterCrop runs first, then RoundedCorners with the dp_100 radius in pixels. Loading
            // and failure show different drawables, so the two cases can be told apart.
            MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<>(new CenterCrop(),
                    new RoundedCorners((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100)));
            ImageLoader.with(getContext()).load(getItem(position).getFrom_avatar()).placeholder(R.drawable.image_loading_ic)
                    .error(R.drawable.image_error_ic)
                    .transform(multiTransformation)
                    .into(avatar);
            String c = getItem(position).getContent();
            // An empty target nickname means a plain comment: its content is set as is, with no
            // HTML parsing.
            if (AppUtils.isEmptyString(getItem(position).getTo_nickname())) {
                content.setText(c);
            } else {
                // 用户输入先转义，再拼入 HTML
                String formatString = "<font color = '#ffffff'> 回复 </font><font color = '#60688D'>" + TextUtils.htmlEncode(String.valueOf(getItem(position).getTo_nickname())) + "</font><font color = '#25f4ee'>：</font><font color = '#ffffff'>" + TextUtils.htmlEncode(String.valueOf(c)) + "</font>";
                // The reply string has four spans in order: a reply label, the escaped target
                // nickname, a full-width colon and the escaped content. String.valueOf turns a
                // null nickname or content into the text null before escaping.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // This overload and FROM_HTML_MODE_LEGACY exist only from API 24. Older
                    // devices take the single-argument form in the else branch.
                    content.setText(Html.fromHtml(formatString, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    content.setText(Html.fromHtml(formatString));
                }
            }
            time.setText(getItem(position).getDate());
        }

    }

}
