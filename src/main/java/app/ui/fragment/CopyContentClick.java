/*
 * Popup menu action that copies an extension's text to the clipboard, using the activity of the
 * fragment held by the CastItemListener; it is added only when that text is non-empty.
 */
package app.ui.fragment;

import com.ixrovio.metastar.bean.HomeExtensionBean;

import app.util.AppUtils;
import widget.popup.ActionPopupMenu;

public class CopyContentClick implements ActionPopupMenu.ActionItemClickListener {

    private final CastItemListener castItemListener;
    private final HomeExtensionBean extension;

    public CopyContentClick(CastItemListener dest, HomeExtensionBean bean) {
        castItemListener = dest;
        extension = bean;
    }

    @Override
    public void onClick() {
        AppUtils.copyToClipboard(castItemListener.fragment.getAttachActivity(), extension.getContent());
    }
}
