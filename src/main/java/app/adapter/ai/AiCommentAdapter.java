/*
 * Binds comment rows showing the author, the comment text and its creation time. A comment that
 * replies to someone is rebuilt as coloured HTML naming the replied-to user before it is shown;
 * plain comments are set as text.
 */
package app.adapter.ai;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.AiCommentBean;

import app.base.BaseListAdapter;
import app.util.AppUtils;
import app.util.DateUtils2;
import com.hjq.base.BaseAdapter;

/*
 *   desc   : 圈子-评论列表适配器
 */
public class AiCommentAdapter extends BaseListAdapter<AiCommentBean> {

    public AiCommentAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AiCommentViewHolder();
    }

    public final class AiCommentViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView fromView;
        private final TextView contentView;
        private final TextView timeView;

        public AiCommentViewHolder() {
            super(R.layout.item_ai_circle_comment);
            fromView = findViewById(R.id.tv_from);
            contentView = findViewById(R.id.tv_content);
            timeView = findViewById(R.id.tv_time);
            // Set once per holder so that clickable spans produced from the HTML react to taps in
            // every row this holder later shows.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());

        }

        @Override
        public void onBindView(int position, Object item) {
            AiCommentBean data = getItem(position);
            if (data == null) return;
            // Rows with null or empty content clear their views and return.
            if (AppUtils.isEmptyString(data.getContent())) {
                fromView.setText("");
                contentView.setText("");
                timeView.setText("");
                return;
            }
            fromView.setText(data.getFromName());
            String content = data.getContent();
            // A null or empty reply name marks a top-level comment, which is shown as plain text
            // without markup.
            if (AppUtils.isEmptyString(data.getReplyName())) {
                contentView.setText(content);
            } else {
                // 用户文本先转义，避免被当作 HTML 解析
                content = "<font color = '#25f4ee'> 回复 </font><font color = '#60688D'>"+TextUtils.htmlEncode(data.getReplyName())+"</font><font color = '#25f4ee'>：</font><font color = '#ffffff'>" + TextUtils.htmlEncode(content) + "</font>";
                // From API 24 the overload taking a flag is used in legacy mode; older releases
                // only offer the single-argument form.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    contentView.setText(Html.fromHtml(content,Html.FROM_HTML_MODE_LEGACY));
                } else {
                    contentView.setText(Html.fromHtml(content));
                }
            }

            // The creation time is first parsed to milliseconds, then formatted as month, day,
            // hour and minute.
            timeView.setText(DateUtils2.formatMonthDayHourMinute(DateUtils2.parseTimeMillis(data.getCreateTime())));
        }
    }
}
