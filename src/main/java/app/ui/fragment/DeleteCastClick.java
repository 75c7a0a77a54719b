/*
 * Popup menu action that asks for confirmation before deleting an extension. It keeps the row
 * position, the child position and the item so that DeleteConfirmCallback can pass them on to the
 * fragment's delete request.
 */
package app.ui.fragment;

import com.ixrovio.metastar.R;
import com.ixrovio.metastar.bean.HomeExtensionBean;

import app.ui.dialog.ConfirmDialog;
import widget.popup.ActionPopupMenu;

public class DeleteCastClick implements ActionPopupMenu.ActionItemClickListener {

    /**
     * Package-visible so DeleteConfirmCallback can read them back when the user confirms.
     */
    final CastItemListener castItemListener;
    final int parPosition, sonPosition;
    final HomeExtensionBean extension;

    public DeleteCastClick(CastItemListener dest, int par, int son, HomeExtensionBean bean) {
        castItemListener = dest;
        parPosition = par;
        sonPosition = son;
        extension = bean;
    }
    @Override
    public void onClick() {
        // Nothing is deleted here; only the confirm button triggers DeleteConfirmCallback, and
        // auto-dismiss closes the dialog either way.
        new ConfirmDialog.Builder(castItemListener.fragment.getAttachActivity())
                .setContent(castItemListener.fragment.getString(R.string.common_tips), castItemListener.fragment.getString(R.string.new_hone_delete),
                        castItemListener.fragment.getString(R.string.common_cancel), castItemListener.fragment.getString(R.string.common_confirm))
                .setConfirmColor(castItemListener.fragment.getResources().getColor(R.color.color_FF0000))
                .setAutoDismiss(true)
                .setListener(new DeleteConfirmCallback(this))
                .show();
    }

}
