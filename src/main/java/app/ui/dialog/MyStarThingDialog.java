/*
 * Shows the dialog_my_star_thing layout, whose text scrolls inside its own view, with a close
 * button as the only control.
 */
package app.ui.dialog;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovio.metastar.R;
import com.hjq.base.BaseDialog;

public class MyStarThingDialog {
    public static final class MyStarThingBuilder
            extends BaseDialog.Builder<MyStarThingBuilder> {

        private final ImageView closeView;

        public MyStarThingBuilder(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_my_star_thing);
            TextView contentView = findViewById(R.id.tv_content);
            closeView = findViewById(R.id.iv_close);
            // Lets long content scroll within the TextView instead of being cut off at its bounds.
            contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
            setOnClickListener(closeView);
        }


        @Override
        public void onClick(View v) {
            if (v == closeView) {
                dismiss();
            }
        }
    }
}
