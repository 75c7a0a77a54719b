/*
 * Binds feed posts into the item_hi_circle layout: author avatar, name, relative time, expandable
 * text, an optional three-column image grid, an address, a privacy marker, and a combined panel of
 * praising users and comments. Each holder creates two nested adapters once in its constructor, a
 * PublishImageAdapter for the grid and an AiCommentAdapter for the comments, and onBindView only
 * hands them new data. Tapping a grid image opens ImagePreviewActivity. Tapping a comment's
 * content or sender view is passed to the adapter-level AiCommentListener with the post's row and
 * the comment's row.
 */
package app.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.AiCommentBean;
import com.ixrovio.metastar.bean.HiCircleBean;
import com.ixrovio.metastar.bean.ImageBean;
import com.ixrovio.metastar.bean.PreviewBean;
import com.ixrovio.metastar.ui.activity.ImagePreviewActivity;
import com.ixrovio.metastar.views.ExpandableTextView;

import app.adapter.ai.AiCommentAdapter;
import app.base.BaseListAdapter;
import app.image.ImageLoader;
import app.ui.common.AiCommentListener;
import app.util.AppUtils;
import app.util.DateUtils2;
import app.viewer.UserClickSpan;
import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class HiCircleAdapter extends BaseListAdapter<HiCircleBean> {

    /**
     * Every holder reads this field when a comment is tapped, so it can be set before or after
     * rows are bound. While it is null, comment taps do nothing.
     */
    private AiCommentListener listener;

    public HiCircleAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HiCircleViewHolder();
    }

    public void setListener(AiCommentListener listener) {
        this.listener = listener;
    }

    public final class HiCircleViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView avatar;
        private final TextView nameView;
        private final TextView timeView;
        private final ExpandableTextView contentView;
        private final RecyclerView picsList;
        private final PublishImageAdapter picAdapter;
        private final ImageView praiseIcon;
        private final TextView praiseCount;
        private final TextView commandCount;
        private final RelativeLayout praiseLayout;
        private final TextView praiseListView;
        private final RecyclerView commandList;
        private final AiCommentAdapter commentAdapter;

        private final View dividerLine;
        private final ImageView deleteIcon;
        private final ShapeLinearLayout praiseCommendLayout;
        private final TextView addressView;
        private final ImageView privateIcon;

        public HiCircleViewHolder() {
            super(R.layout.item_hi_circle);
            avatar = (ImageView) findViewById(R.id.iv_avatar);
            nameView = (TextView) findViewById(R.id.tv_name);
            timeView = (TextView) findViewById(R.id.tv_time);
            contentView = (ExpandableTextView) findViewById(R.id.tv_content);
            picsList = (RecyclerView) findViewById(R.id.rv_pics);

            praiseIcon = (ImageView) findViewById(R.id.iv_praise);
            praiseCount = (TextView) findViewById(R.id.tv_praise);
            commandCount = (TextView) findViewById(R.id.tv_command);

            praiseLayout = (RelativeLayout) findViewById(R.id.rl_praise);
            praiseListView = (TextView) findViewById(R.id.tv_praist_list);
            commandList = (RecyclerView) findViewById(R.id.rv_command);
            dividerLine = findViewById(com.hjq.base.R.id.view_line);
            deleteIcon = (ImageView) findViewById(R.id.iv_delete);
            praiseCommendLayout = (ShapeLinearLayout) findViewById(R.id.sll_praise_commend);
            addressView = (TextView) findViewById(R.id.tv_address);
            privateIcon = (ImageView) findViewById(R.id.iv_private);

            // Three spans match PublishImageAdapter, which sizes each cell to one third of the
            // usable screen width.
            picsList.setLayoutManager(new GridLayoutManager(getContext(), 3));
            // Mode 0 makes PublishImageAdapter reserve the dp_94 dimension of the screen width
            // before dividing the rest by three.
            picAdapter = new PublishImageAdapter(getContext(), 0);
            picAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                    // There is nothing to preview when the grid adapter holds no data.
                    if (AppUtils.isEmptyList(picAdapter.getData())) {
                        return;
                    }
                    // Only images of type 1 go to the preview, and each one becomes a preview
                    // entry of type 0. The tapped grid position is mapped to its index among them.
                    ArrayList<PreviewBean> previewBeans = new ArrayList<>();
                    // Example: grid types [1, 2, 1, 1] with a tap at position 3. The loop counts
                    // the type-1 entries at indices 0 and 2, which gives previewPosition 2 in a
                    // three-entry preview list, and that entry is the tapped image.
                    int previewPosition = 0;
                    int gridIndex = 0;
                    for (ImageBean bean : picAdapter.getData()) {
                        if (bean.getType() == 1) {
                            if (gridIndex < position) {
                                previewPosition++;
                            }
                            PreviewBean previewBean = new PreviewBean();
                            previewBean.setType(0);
                            previewBean.setUrl(bean.getUrl());
                            previewBeans.add(previewBean);
                        }
                        gridIndex++;
                    }
                    ImagePreviewActivity.launch(getContext(), previewBeans, previewPosition);
                }
            });
            picsList.setAdapter(picAdapter);
            commentAdapter = new AiCommentAdapter(getContext());
            // Both child listeners are registered once per holder. The outer getLayoutPosition()
            // is read when the tap happens, so it reports the post's current row rather than the
            // row it had when the holder was built.
            commentAdapter.setOnChildClickListener(R.id.tv_content, new BaseAdapter.OnChildClickListener() {
                @Override
                public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                    AiCommentBean bean = commentAdapter.getItem(position);
                    if (bean == null) {
                        return;
                    }
                    if (listener != null) {
                        // A tap on tv_content reports onCommentDeleted, and a tap on tv_from below
                        // reports onCommentUpdated. Both pass the post row first and the comment
                        // row second.
                        listener.onCommentDeleted(getLayoutPosition(), position, bean);
                    }
                }
            });
            commentAdapter.setOnChildClickListener(R.id.tv_from, new BaseAdapter.OnChildClickListener() {
                @Override
                public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                    AiCommentBean bean = commentAdapter.getItem(position);
                    if (bean == null) {
                        return;
                    }
                    if (listener != null) {
                        listener.onCommentUpdated(getLayoutPosition(), position, bean);
                    }
                }
            });
            commandList.setAdapter(commentAdapter);

        }

        @Override
        public void onBindView(int position, Object object) {
            HiCircleBean bean = getItem(position);
            if (bean == null) {
                return;
            }
            // The delete icon shows only when the post's user id equals the current user's id.
            deleteIcon.setVisibility(bean.getUserId() == AppUtils.getUserId() ? View.VISIBLE : View.GONE);
            ImageLoader.with(getContext()).load(bean.getAvatar())
                    .placeholder(R.drawable.icon_default_avator)
                    .error(R.drawable.icon_default_avator)
                    .transform(new MultiTransformation<>(new CenterCrop(),
                    new RoundedCorners(
                            ((int) getResources().getDimension(com.hjq.base.R.dimen.dp_100))))).into(avatar
            );
            nameView.setText(bean.getNickname());
            timeView.setText(DateUtils2.formatTimeAgo(bean.getCreateTime()));
            praiseIcon.setImageResource(bean.isPraised()? R.mipmap.icon_ai_praised : R.mipmap.icon_ai_praise);
            praiseCount.setText(String.valueOf(bean.getPraiseNum()));
            commandCount.setText(String.valueOf(bean.getCommentNum()));
            contentView.setTextAndReset(bean.getContent(), position);
            List<ImageBean> pics = bean.getImages();
            // An empty or null image list only hides the grid. picAdapter keeps its last data
            // until a post with images is bound.
            if (AppUtils.isEmptyList(pics)) {
                picsList.setVisibility(View.GONE);
            } else {
                picsList.setVisibility(View.VISIBLE);
                picAdapter.setData(pics);
            }
            if (AppUtils.isEmptyString(bean.getAddress())) {
                addressView.setVisibility(View.GONE);
            } else {
                addressView.setVisibility(View.VISIBLE);
                addressView.setText(bean.getAddress());
            }
            // Privacy type 2 is the only value that shows the private icon.
            privateIcon.setVisibility(bean.getPrivacyType() == 2 ? View.VISIBLE : View.GONE);
            List<ImageBean> praises = bean.getPraiseList();
            List<AiCommentBean> comments = bean.getCommentList();
            // The whole panel is hidden when both lists are empty. The inner praise row, comment
            // list and divider are updated only when the panel is shown.
            if (AppUtils.isEmptyList(praises) && AppUtils.isEmptyList(comments)) {
                praiseCommendLayout.setVisibility(View.GONE);
            } else {
                praiseCommendLayout.setVisibility(View.VISIBLE);
                if (AppUtils.isEmptyList(praises)) {
                    praiseLayout.setVisibility(View.GONE);
                } else {
                    praiseLayout.setVisibility(View.VISIBLE);
                    // Builds "name1, name2, …" with no separator after the last name.
                    StringBuilder praistBuffer = new StringBuilder();
                    for (int i = 0; i < bean.getPraiseList().size(); i++) {
                        praistBuffer.append(bean.getPraiseList().get(i).getNickname());
                        praistBuffer.append(i == bean.getPraiseList().size() - 1 ? "" : ", ");
                    }
                    SpannableString fromValue = new SpannableString(praistBuffer);
                    // each name gets its own clickable span; names are separated by ", "
                    int offset = 0;
                    for (ImageBean user : bean.getPraiseList()) {
                        fromValue.setSpan(new UserClickSpan(user, getContext()), offset, offset + user.getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        offset += user.getNickname().length() + 2;
                    }
                    praiseListView.setText(fromValue);
                    // LinkMovementMethod routes taps on the text to its clickable spans. Without
                    // it the name spans would not respond.
                    praiseListView.setMovementMethod(LinkMovementMethod.getInstance());

                }

                if (AppUtils.isEmptyList(comments)) {
                    commandList.setVisibility(View.GONE);
                } else {
                    commandList.setVisibility(View.VISIBLE);
                    // The comment adapter receives the post's own list, so the child-click
                    // positions it reports are indices into this list.
                    commentAdapter.setData(comments);
                }
                // The divider sits between the two sections, so it shows only when both praises
                // and comments are present.
                dividerLine.setVisibility(
                        AppUtils.isEmptyList(praises) || AppUtils.isEmptyList(comments)
                                ? View.GONE : View.VISIBLE);
            }

        }
    }

    /**
     * Name the circle screen uses for setListener.
     */
    public void setOnCommentListener(AiCommentListener listener) {
        setListener(listener);
    }
}
