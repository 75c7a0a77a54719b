// Stand-in for AndroidPicker's OnLinkageSelectedListener (com.github.gzuliyujiang.wheelpicker.contract): the items
// the three linked wheels show, whenever one of them moves.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnLinkageSelectedListener {
    void onLinkageSelected(Object first, Object second, Object third);
}
