/*
 * Background task that writes an extension's text to the cache file chosen by
 * HomeCastListFragment, then uploads the file and hands the result to UploadCallback. It carries
 * the ids and positions along so the price lookup after the upload can use them. Each failure path
 * here hides the fragment's dialog and shows a toast.
 */
package app.ui.fragment;

import com.luck.picture.lib.thread.PictureThreadUtils;
import com.ixrovio.metastar.bean.YDataUploadBean;

import com.hjq.toast.ToastUtils;
import app.upload.oss.AsyncOssUploader;
import app.util.CacheUtils;
import app.util.filepicker.util.FileUtils;

import java.io.File;

public class SaveCastTask extends PictureThreadUtils.SimpleTask<Boolean> {

    final HomeCastListFragment fragment;
    final String filePath, content;
    final long fileId, dailyId, extensionId;
    final int parPosition, sonPosition;

    public SaveCastTask(HomeCastListFragment mCtx, String file, String t, long fId, long dId, long eId, int par, int son) {
        fragment = mCtx;

        filePath = file;
        content = t;
        fileId = fId;
        dailyId = dId;
        extensionId = eId;
        parPosition = par;
        sonPosition = son;
    }

    @Override
    public void onFail(Throwable t) {
        fragment.hideDialog();
        ToastUtils.show(t.getMessage());
    }

    @Override
    public Boolean doInBackground() throws Throwable {
        // Prepares the target file before writing; the boolean returned by the write decides which
        // branch onSuccess takes.
        CacheUtils.prepareFile(new File(filePath));
        return FileUtils.writeStringToFile(filePath, content);
    }

    @Override
    public void onSuccess(Boolean result) {
        if (!result) {
            fragment.hideDialog();
            ToastUtils.show("保存文件失败");
            return;
        }
        YDataUploadBean uploadBean = new YDataUploadBean();
        uploadBean.setPath(filePath);
        // Uploads the single file; UploadCallback receives either an error string or the new file
        // id.
        AsyncOssUploader.getInstance().upload(uploadBean, 0L, "", false, 1, new UploadCallback(this));
    }
}
