/*
 * Popup menu action that opens an editor for an extension. The first item goes to the publish
 * screen and any later one goes to the text editor, whose result makes the fragment re-fetch the
 * row.
 */
package app.ui.fragment;

import android.content.Intent;

import com.ixrovio.metastar.bean.HomeExtensionBean;
import com.ixrovio.metastar.ui.activity.HomeEditActivity;
import com.ixrovio.metastar.ui.activity.HomePublishActivity;

import widget.popup.ActionPopupMenu;

public class EditCastClick implements ActionPopupMenu.ActionItemClickListener {

    private final CastItemListener castItemListener;
    private final HomeExtensionBean extension;
    private final int parPosition, sonPosition;

    public EditCastClick(CastItemListener mCtx, HomeExtensionBean bean, int mPar, int mSon) {
        castItemListener = mCtx;
        extension = bean;
        parPosition = mPar;
        sonPosition = mSon;
    }

    @Override
    public void onClick() {

        // For the first item, sonPosition is sent as -1 with ctrlType 1, and no result is awaited.
        if (extension.isFirst()) {
            Intent intent = new Intent(castItemListener.fragment.getAttachActivity(), HomePublishActivity.class);
            intent.putExtra("extensionBean", extension);
            intent.putExtra("parPosition", parPosition);
            intent.putExtra("sonPosition", -1);
            intent.putExtra("ctrlType", 1);
            castItemListener.fragment.startActivity(intent);

        }else {

            Intent intent = new Intent(castItemListener.fragment.getAttachActivity(), HomeEditActivity.class);
            intent.putExtra("content", extension.getContent());
            intent.putExtra("id", extension.getExtension_id());
            intent.putExtra("parPosition", parPosition);
            intent.putExtra("sonPosition", sonPosition);
            // Request code 1506 makes the fragment's onActivityResult re-fetch the row at the
            // returned parPosition when the editor finishes with RESULT_OK.
            castItemListener.fragment.startActivityForResult(intent, 1506);

        }
    }
}
