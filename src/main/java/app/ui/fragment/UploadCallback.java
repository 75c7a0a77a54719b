/*
 * Handles the text upload result: a String is an error shown as a toast, and anything else is
 * taken as the new file id and sent to the price lookup.
 */
package app.ui.fragment;

import com.hjq.toast.ToastUtils;
import app.ui.common.ObjectCallback;

public class UploadCallback implements ObjectCallback {

    final SaveCastTask saveTask;

    public UploadCallback(SaveCastTask dest) {
        saveTask = dest;
    }

    @Override
    public void onObject(Object summit) {
        if (summit instanceof String){

            saveTask.fragment.hideDialog();
            String errorMsg = (String) summit;
            ToastUtils.show(errorMsg);

        }else {

            long fileId = (long) summit;
            // Appends the image's file id when there is one: upload id 15 with image id 9 gives
            // "15,9", and with image id 0 the result is just "15".
            String finalFileId = fileId + (saveTask.fileId > 0 ? "," + saveTask.fileId : "");
            HomeCastListFragment.openCastPrice(saveTask.fragment, finalFileId, saveTask.dailyId, saveTask.extensionId, saveTask.parPosition, saveTask.sonPosition);
        }
    }
}
