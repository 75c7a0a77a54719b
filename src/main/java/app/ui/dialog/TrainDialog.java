/*
 * Shows a tips dialog with a toast-style animation and a fixed icon loaded into iv_tips_icon
 * through ImageLoader; it registers no click handlers.
 */
package app.ui.dialog;

import android.app.Activity;
import android.widget.ImageView;

import com.hjq.base.BaseDialog;
import com.ixrovio.metastar.R;

import app.image.ImageLoader;

public class TrainDialog {
    public static final class Builder extends BaseDialog.Builder<Builder> {

        public Builder(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_ydata_train);
            setAnimStyle(android.R.style.Animation_Toast);
            setCancelable(false);
            setCanceledOnTouchOutside(true);

            ImageView iconView = findViewById(R.id.iv_tips_icon);
            ImageLoader.with(activity).load(R.drawable.icon_time_line).into(iconView);
        }
    }
}
