/*
 * Shows a share sheet of six targets plus a close icon and reports the chosen target as an int
 * code through OnShareSelectListener. The channel target and the ll_second row can be hidden with
 * the two visibility setters.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrovio.metastar.R;

public class ShareDialogs {
  public interface OnShareSelectListener {
    /**
     * Codes are fixed in onClick: 0 tv_qq, 1 tv_wx, 2 tv_wx_circle, 3 tv_channel, 4 tv_copy_link,
     * 5 tv_download.
     */
    void onSelect(int type);
  }

  public static final class ShareDialog extends com.hjq.base.BaseDialog.Builder<ShareDialog> {
    private final TextView qqView, wxView, wxCircleView, channelView, copyLinkView, downloadView;
    private final LinearLayout secondLayout;
    private final ImageView closeView;

    /**
     * Optional; with none set, every target still dismisses the sheet.
     */
    private OnShareSelectListener listener;

    public ShareDialog(Activity activity) {
      super(activity);
      setContentView(R.layout.dialog_share);

      qqView = findViewById(R.id.tv_qq);
      wxView = findViewById(R.id.tv_wx);
      wxCircleView = findViewById(R.id.tv_wx_circle);
      closeView = findViewById(R.id.iv_close);

      channelView = findViewById(R.id.tv_channel);

      secondLayout = findViewById(R.id.ll_second);
      copyLinkView = findViewById(R.id.tv_copy_link);
      downloadView = findViewById(R.id.tv_download);

      setOnClickListener(qqView, wxView, wxCircleView, channelView, closeView, copyLinkView,
        downloadView);
    }

    public ShareDialog setListener(OnShareSelectListener listener) {
      this.listener = listener;
      return this;
    }

    public ShareDialog setChannelVisible(boolean isVisible) {
      // Hiding uses GONE, so the remaining targets close up rather than leaving a gap.
      if (channelView != null) channelView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
      return this;
    }

    /**
     * Only the ll_second container is toggled here; the copy link and download views are not
     * changed individually.
     */
    public ShareDialog setSecondVisible(boolean isVisible) {
      if (secondLayout != null) secondLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
      return this;
    }

    @Override
    public void onClick(View v) {
      // Close reports nothing to the listener.
      if (v == closeView) {
        dismiss();
      } else if (v == qqView) {
        // The first three targets call dismiss() before the listener. Channel, copy link and download
        // call the listener first. Keep each order when editing.
        dismiss();
        if (listener != null) listener.onSelect(0);
      } else if (v == wxView) {
        dismiss();
        if (listener != null) listener.onSelect(1);
      } else if (v == wxCircleView) {
        dismiss();
        if (listener != null) listener.onSelect(2);
      } else if (v == channelView) {
        if (listener != null) listener.onSelect(3);
        dismiss();
      } else if (v == copyLinkView) {
        if (listener != null) listener.onSelect(4);
        dismiss();
      } else if (v == downloadView) {
        if (listener != null) listener.onSelect(5);
        dismiss();
      }
    }
  }
}
