/*
 * Builds a dialog with two choice labels and a close icon; tapping a choice dismisses it and
 * reports a fixed index to the caller through OnIndexSelectListener. The listener is optional and
 * may be set after construction, since it is read only at click time.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovio.metastar.R;

/**
 * <p>说明：头像选择
 */

public final class AvatarSelectDialogs {
  public interface OnIndexSelectListener {
    /**
     * Receives 0 for the tv_cbd label and 1 for the tv_xc label.
     */
    void onSelect(int index);
  }

  public static final class AvatarSelectDialog extends com.hjq.base.BaseDialog.Builder<AvatarSelectDialog> {
    @androidx.annotation.Nullable
    private OnIndexSelectListener listener;
    private final TextView cbdView, xcView;
    private final ImageView closeView;

    public AvatarSelectDialog(Activity activity) {
      super(activity);
      setContentView(R.layout.dialog_select_avatar);

      cbdView = findViewById(R.id.tv_cbd);
      xcView = findViewById(R.id.tv_xc);
      closeView = findViewById(R.id.iv_close);

      // Registers all three views so their taps reach onClick below, which tells them apart by
      // reference.
      setOnClickListener(cbdView, xcView, closeView);
    }

    public AvatarSelectDialog setListener(OnIndexSelectListener listener) {
      this.listener = listener;
      return this;
    }

    @Override
    public void onClick(View v) {
      if (v == cbdView) {
        // dismiss() runs before the listener in both branches, and it still runs when no listener is
        // set.
        dismiss();
        if (listener != null) listener.onSelect(0);
      } else if (v == xcView) {
        dismiss();
        if (listener != null) listener.onSelect(1);
      } else if (v == closeView) {
        dismiss();
      }
    }
  }
}
