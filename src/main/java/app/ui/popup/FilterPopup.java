/*
 * An OptionsPopup preset with three rental-status options; their positions are the indexes
 * reported to the listener.
 */
package app.ui.popup;

import android.content.Context;

/**
 * 出租状态筛选菜单，下标：0 全部、1 出租中、2 未出租。
 */
public class FilterPopup extends OptionsPopup {

    private static final String[] OPTIONS = {"全部", "出租中", "未出租"};

    public FilterPopup(Context context) {
        super(context, OPTIONS);
    }
}
