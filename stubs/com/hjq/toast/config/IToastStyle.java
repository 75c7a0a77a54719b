// Stand-in for Toaster's com.hjq.toast.config.IToastStyle: makes the view a toast shows.
package com.hjq.toast.config;

import android.content.Context;
import android.view.View;

public interface IToastStyle<V extends View> {

    /** 吐司的 View：一个 TextView，或含 id 为 android.R.id.message 的 TextView 的布局 */
    V createView(Context context);

    /** 吐司的重心 */
    default int getGravity() {
        return android.view.Gravity.CENTER;
    }
}
