/*
 * Shows a bottom sheet of actions for one DAO community: its icon, name and domain name, a copy
 * control, a QR poster link, invite, notification settings, group management and leave. bindBean
 * fills the views and stores the bean that every action reads, so it must be called before taps do
 * anything. Management and leaving are both reported through one ObjectCallback and told apart by
 * the value passed.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.shape.view.ShapeTextView;
import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.DaoCommunityLeftBean;
import com.ixrovio.metastar.ui.activity.DaoNotificationSettingsActivity;
import com.ixrovio.metastar.ui.activity.DaoPosterInvitationActivity;
import com.ixrovio.metastar.views.polygon.PolygonImageView;

import app.image.ImageLoader;
import app.ui.common.ObjectCallback;
import app.util.AppUtils;

/**
 * <p>说明：更多
 */

public class DaoMoreDialogs {
  public static final class DaoMoreDialog extends com.hjq.base.BaseDialog.Builder<DaoMoreDialog> {
    private final LinearLayout inviteView, settingsView, manageView;
    private final PolygonImageView avatarView;
    private final TextView nameView, numberView, copyView;
    private final ShapeTextView exitView;
    private final ImageView qrView;

    /**
     * Stays null until bindBean; onClick ignores every tap while it is null.
     */
    private DaoCommunityLeftBean bean;
    private ObjectCallback listener;

    public DaoMoreDialog(Activity activity) {
      super(activity);
      setContentView(R.layout.dialog_dao_more);
      setAnimStyle(com.hjq.base.action.AnimAction.ANIM_BOTTOM);

      avatarView = findViewById(R.id.piv_pic);
      numberView = findViewById(R.id.tv_number);
      copyView = findViewById(R.id.tv_copy);
      nameView = findViewById(R.id.tv_name);
      qrView = findViewById(R.id.iv_code);
      inviteView = findViewById(R.id.ll_invite_friends);
      settingsView = findViewById(R.id.ll_notification_settings);
      manageView = findViewById(R.id.ll_group_management);
      exitView = findViewById(R.id.stv_exit_dao);

      setOnClickListener(copyView, qrView, inviteView, settingsView, manageView, exitView);
    }

    /**
     * Expects a non-null bean, since its fields are read straight away.
     */
    public DaoMoreDialog bindBean(DaoCommunityLeftBean bean) {
      this.bean = bean;

      // Creators (is_creater == 1) see group management but not the leave button; everyone else
      // sees the opposite, as set again a few lines below.
      exitView.setVisibility(bean.getIs_creater() == 1 ? View.GONE : View.VISIBLE);

      ImageLoader.with(getContext()).load(bean.getDao_icon()).into(avatarView);
      // An empty domain name hides only the number line; the copy control's visibility is not
      // changed here.
      if (AppUtils.isEmptyString(bean.getDomain_name())) {
        numberView.setVisibility(View.GONE);
      } else {
        numberView.setVisibility(View.VISIBLE);
        numberView.setText(bean.getDomain_name());
      }
      nameView.setText(bean.getDao_name());
      manageView.setVisibility(bean.getIs_creater() == 1 ? View.VISIBLE : View.GONE);

      return this;
    }

    public DaoMoreDialog setListener(ObjectCallback listener) {
      this.listener = listener;
      return this;
    }

    @Override
    public void onClick(View v) {
      if (bean == null) return;

      if (v == qrView) {
        Intent intent = new Intent(getActivity(), DaoPosterInvitationActivity.class);
        intent.putExtra("leftBean", bean);
        startActivity(intent);
      } else if (v == copyView) {
        AppUtils.copyToClipboard(getContext(), bean.getDomain_name());
      } else if (v == inviteView) {
        // The QR and invite actions leave dismiss() uncalled, unlike settings, manage and exit.
        new DaoShareDialogs2.Builder(getActivity()).bindBean(bean)
          .show();
      } else if (v == settingsView) {
        Intent intent = new Intent(getActivity(), DaoNotificationSettingsActivity.class);
        intent.putExtra("daoId", bean.getDao_id());
        intent.putExtra("notify_type", bean.getNotify_type());
        startActivity(intent);
        dismiss();
      } else if (v == manageView) {
        // Sends -1L for group management, while the leave path sends the dao id, so the listener
        // tells the two actions apart by the value it gets.
        if (listener != null) listener.onObject(-1L);
        dismiss();
      } else if (v == exitView) {
        // Leaving needs a second confirmation: nothing in this branch calls the listener or
        // dismisses the sheet unless onConfirm runs.
        new ConfirmDialog.Builder(getActivity())
          .setText(getString(R.string.common_tips),
            getString(R.string.dao_exit_dao_hint),
            getString(R.string.common_cancel),
            getString(R.string.common_confirm))
          .setContentCentered(true)
          .setConfirmColor(ContextCompat.getColor(getActivity(), R.color.color_ff1313))
          .setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
              // Passes the DAO id read from the bound bean at the moment of confirmation.
              if (listener != null) listener.onObject(bean.getDao_id());
              dismiss();
            }
          })
          .show();
      }
    }
  }
}
