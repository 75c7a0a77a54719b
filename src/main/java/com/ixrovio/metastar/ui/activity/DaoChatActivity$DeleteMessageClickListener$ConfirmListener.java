/*
 * Confirm action for deleting a chat message. It holds the
 * DaoChatActivity$DeleteMessageClickListener that opened the dialog and, on confirm, calls
 * DaoChatActivity.deleteMessageFor with that listener's activity and message.
 */
package com.ixrovio.metastar.ui.activity;

import app.ui.dialog.ConfirmDialog;

public class DaoChatActivity$DeleteMessageClickListener$ConfirmListener implements ConfirmDialog.ConfirmListener {

            public final DaoChatActivity$DeleteMessageClickListener clickListener;

            public DaoChatActivity$DeleteMessageClickListener$ConfirmListener(DaoChatActivity$DeleteMessageClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onConfirm() {
                DaoChatActivity$DeleteMessageClickListener listener = clickListener;
                DaoChatActivity.deleteMessageFor(listener.activity, listener.message);
            }
        }
