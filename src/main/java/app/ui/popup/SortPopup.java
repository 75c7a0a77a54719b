/*
 * Offers four sort choices through OptionsPopup; setSortMode marks the option at the given index
 * as selected, using the index order listed below.
 */
package app.ui.popup;

import android.content.Context;

/**
 * 排序菜单，下标：0 最新（id 降序）、1 最早（id 升序）、2 名称降序、3 名称升序。
 */
public class SortPopup extends OptionsPopup {

    private static final String[] OPTIONS = {"最新", "最早", "名称 Z-A", "名称 A-Z"};

    public SortPopup(Context context) {
        super(context, OPTIONS);
    }

    public void setSortMode(int index) {
        setSelectedIndex(index);
    }
}
