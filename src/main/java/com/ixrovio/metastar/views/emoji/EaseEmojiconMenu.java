package com.ixrovio.metastar.views.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.EaseEmojicon;

import java.util.ArrayList;
import java.util.List;

import app.emoji.ui.EmojiAdapter;
import app.ui.common.ResultCallback;
import app.util.SpanUtils;

/**
 * 聊天表情面板：一格一个表情，最后一格是删除键。点表情回调 onResult(EaseEmojicon)，
 * 点删除键回调 onEmpty()。
 */
public class EaseEmojiconMenu extends LinearLayout {

    /** 删除键的 identityCode（EmojiAdapter 按它显示删除图标）。 */
    public static final String DELETE_CODE = "em_delete_delete_expression";

    private ResultCallback listener;
    private GridView gridView;

    public EaseEmojiconMenu(Context context) {
        this(context, null);
    }

    public EaseEmojiconMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void init() {
        if (gridView != null) return;
        List<EaseEmojicon> emojis = new ArrayList<>();
        for (String text : SpanUtils.EMOJIS) {
            EaseEmojicon emojicon = new EaseEmojicon();
            emojicon.setName(text);
            emojicon.setEmojiText(text);
            emojicon.setType(EaseEmojicon.Type.NORMAL);
            emojis.add(emojicon);
        }
        EaseEmojicon delete = new EaseEmojicon();
        delete.setIdentityCode(DELETE_CODE);
        delete.setType(EaseEmojicon.Type.NORMAL);
        emojis.add(delete);

        gridView = new GridView(getContext());
        gridView.setNumColumns(7);
        gridView.setAdapter(new EmojiAdapter(getContext(), R.layout.ease_row_expression, emojis, EaseEmojicon.Type.NORMAL));
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener == null) return;
            EaseEmojicon emojicon = emojis.get(position);
            if (DELETE_CODE.equals(emojicon.getIdentityCode())) {
                listener.onEmpty();
            } else {
                listener.onResult(emojicon);
            }
        });
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setEmojiconMenuListener(ResultCallback listener) {
        this.listener = listener;
    }
}
