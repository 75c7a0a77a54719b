package e.y.b;

import android.content.Context;
import android.view.View;

import widget.popup.ActionPopupMenu;

/**
 * 消息操作菜单的混淆名：就是 widget.popup.ActionPopupMenu。b 加一项，j 显示；c_2 为点击回调。
 */
public class b_2 extends ActionPopupMenu {

    public interface c_2 extends ActionPopupMenu.ActionItemClickListener {
    }

    public b_2(Context context, View anchor, boolean horizontal) {
        super(context, anchor, horizontal);
    }

    public b_2 b(int iconRes, int textRes, c_2 listener) {
        addItem(iconRes, textRes, listener);
        return this;
    }

    public void j() {
        show();
    }
}
