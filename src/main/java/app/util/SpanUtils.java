/*
 * Turns chat text into a Spannable without altering it, since the emojis are plain Unicode
 * characters listed in EMOJIS. Four public aliases all end in getSmiledText, and getEmojiProvider
 * exposes it to EmojiProviderHolder as a method reference.
 */
package app.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import core.widget.emoji.EmojiProviderHolder;

/**
 * 聊天文字转 Spannable。表情用 Unicode 字符本身（见 EaseEmojiconMenu），
 * 不需要图片 span，所以文字原样放进 SpannableString。
 */
public final class SpanUtils {

    /** 表情面板里的表情（Unicode）。 */
    public static final String[] EMOJIS = {
            "😀", "😁", "😂", "🤣", "😃", "😄", "😅", "😆", "😉", "😊", "😋", "😎",
            "😍", "😘", "🙂", "🤗", "🤔", "😐", "😑", "😶", "🙄", "😏", "😣", "😥",
            "😮", "😯", "😪", "😫", "😴", "😌", "😛", "😜", "😝", "😒", "😓", "😔",
            "😕", "🙃", "😲", "🙁", "😖", "😞", "😟", "😤", "😢", "😭", "😨", "😩",
            "😬", "😰", "😱", "😳", "😡", "😠", "👍", "👎", "👏", "🙏", "💪", "❤",
    };

    private SpanUtils() {
    }

    public static Spannable getSmiledText(Context context, CharSequence text) {
        // Null becomes an empty Spannable, so callers can pass the result straight on; the context
        // is not used.
        return new SpannableString(text == null ? "" : text);
    }

    public static Spannable createSpannable(Context context, CharSequence text) {
        return getSmiledText(context, text);
    }

    public static Spannable buildSpannable(Context context, CharSequence text) {
        return getSmiledText(context, text);
    }

    public static Spannable getSpannable(Context context, CharSequence text) {
        return getSmiledText(context, text);
    }

    public static Spannable toSpannable(Context context, CharSequence text) {
        return getSmiledText(context, text);
    }

    public static EmojiProviderHolder.EmojiProvider getEmojiProvider() {
        // The method reference fits because EmojiProvider's method takes the same context and text
        // arguments and accepts a Spannable result.
        return SpanUtils::getSmiledText;
    }
}
