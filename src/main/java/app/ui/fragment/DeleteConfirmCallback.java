/*
 * Runs the delete once the user confirms, reading the fragment, positions and item from the
 * DeleteCastClick that opened the dialog and handing them to HomeCastListFragment.deleteExtension.
 */
package app.ui.fragment;

import app.ui.dialog.ConfirmDialog;

public class DeleteConfirmCallback implements ConfirmDialog.ConfirmListener {

    final DeleteCastClick deleteCastClick;

    public DeleteConfirmCallback(DeleteCastClick dest) {
        deleteCastClick = dest;
    }

    @Override
    public void onConfirm() {
        HomeCastListFragment.deleteExtension(deleteCastClick.castItemListener.fragment,
                deleteCastClick.parPosition, deleteCastClick.sonPosition, deleteCastClick.extension);
    }
}
