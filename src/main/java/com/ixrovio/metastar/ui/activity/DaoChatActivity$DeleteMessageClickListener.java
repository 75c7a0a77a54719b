/*
 * Popup menu action that asks before deleting one chat message. It keeps the activity and
 * EMMessage it was built with. onClick shows a centered ConfirmDialog with the delete prompt and a
 * tinted confirm button, whose listener reads both fields back to perform the deletion. Nothing is
 * deleted unless the user confirms.
 */
package com.ixrovio.metastar.ui.activity;

import com.hyphenate.chat.EMMessage;
import com.ixrovio.metastar.R;

import app.ui.dialog.ConfirmDialog;
import widget.popup.ActionPopupMenu;

public class DaoChatActivity$DeleteMessageClickListener implements ActionPopupMenu.ActionItemClickListener {

        public final DaoChatActivity activity;
        public final EMMessage message;

        public DaoChatActivity$DeleteMessageClickListener(DaoChatActivity activity, EMMessage message) {
            this.activity = activity;
            this.message = message;
        }

        @Override
        public void onClick() {
            new ConfirmDialog.Builder(activity)
                    .setText(activity.getString(R.string.common_tips), activity.getString(R.string.ydata_talk_delete), activity.getString(R.string.common_cancel), activity.getString(R.string.common_confirm))
                    .setConfirmColor(activity.getResources().getColor(R.color.color_37E0FD))
                    .setContentCentered(true)
                    .setConfirmListener(new DaoChatActivity$DeleteMessageClickListener$ConfirmListener(this))
                    .show();
        }
    }
