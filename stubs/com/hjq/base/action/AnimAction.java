// Stand-in for AndroidProject's com.hjq.base.action.AnimAction: the window animation styles of dialogs.
package com.hjq.base.action;

public interface AnimAction {

    /** 默认动画效果 */
    int ANIM_DEFAULT = -1;
    /** 没有动画效果 */
    int ANIM_EMPTY = 0;
    /** 缩放动画 */
    int ANIM_SCALE = android.R.style.Animation_Dialog;
    /** IOS 风格动画 */
    int ANIM_IOS = android.R.style.Animation_Dialog;
    /** 吐司动画 */
    int ANIM_TOAST = android.R.style.Animation_Toast;
    /** 底部弹出动画 */
    int ANIM_BOTTOM = android.R.style.Animation_InputMethod;
}
