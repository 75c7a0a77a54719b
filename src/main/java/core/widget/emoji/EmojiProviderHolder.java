package core.widget.emoji;

import android.content.Context;

/**
 * 持有当前的表情提供者：消息列表绑定文字时用它把表情文字转成可显示的 Spannable。
 */
public final class EmojiProviderHolder {

    public static final EmojiProviderHolder INSTANCE = new EmojiProviderHolder();

    /** 把一段文字里的表情转成可显示的文字。 */
    public interface EmojiProvider {
        CharSequence getSmiledText(Context context, CharSequence text);
    }

    private EmojiProvider provider;

    private EmojiProviderHolder() {
    }

    public void setProvider(EmojiProvider provider) {
        this.provider = provider;
    }

    public EmojiProvider getProvider() {
        return provider;
    }
}
