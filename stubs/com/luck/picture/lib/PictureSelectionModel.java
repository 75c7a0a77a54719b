// Stand-in for PictureSelector's PictureSelectionModel (com.luck.picture.lib.PictureSelectionModel): the picker's
// settings; forResult answers the activity's (or fragment's) onActivityResult on the main thread (see PictureSelector).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelectionModel {
    private final Activity activity;
    private final Fragment fragment;
    private final int chooseMode;
    private int selectionMode = PictureConfig.MULTIPLE;
    private int maxSelectNum = 9;
    private long maxFileSize;
    private ImageEngine imageEngine;

    PictureSelectionModel(Activity activity, Fragment fragment, int chooseMode) {
        this.activity = activity;
        this.fragment = fragment;
        this.chooseMode = chooseMode;
    }

    public PictureSelectionModel selectionMode(int mode) {
        selectionMode = mode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int num) {
        maxSelectNum = num;
        return this;
    }

    public PictureSelectionModel filterMaxFileSize(long bytes) {
        maxFileSize = bytes;
        return this;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) {
        imageEngine = engine;
        return this;
    }

    // Settings of the picker's own screens, which the stand-in does not show.
    public PictureSelectionModel theme(int styleId) { return this; }
    public PictureSelectionModel isSingleDirectReturn(boolean b) { return this; }
    public PictureSelectionModel isCamera(boolean b) { return this; }
    public PictureSelectionModel isZoomAnim(boolean b) { return this; }
    public PictureSelectionModel setCameraImageFormat(String s) { return this; }
    public PictureSelectionModel setCameraVideoFormat(String s) { return this; }
    public PictureSelectionModel imageSpanCount(int n) { return this; }
    public PictureSelectionModel queryMimeTypeConditions(String... mimeTypes) { return this; }
    public PictureSelectionModel previewEggs(boolean b) { return this; }
    public PictureSelectionModel isPreviewImage(boolean b) { return this; }
    public PictureSelectionModel isPreviewVideo(boolean b) { return this; }
    /**
     * PictureSelector crops and compresses the picks when these are on. Here they are ignored, so
     * each LocalMedia keeps a null cut and compress path, and isCut and isCompressed stay false.
     */
    public PictureSelectionModel isEnableCrop(boolean b) { return this; }
    public PictureSelectionModel isCompress(boolean b) { return this; }
    public PictureSelectionModel hideBottomControls(boolean b) { return this; }
    public PictureSelectionModel circleDimmedLayer(boolean b) { return this; }
    public PictureSelectionModel freeStyleCropEnabled(boolean b) { return this; }
    public PictureSelectionModel freeStyleCropMode(int mode) { return this; }
    public PictureSelectionModel isCropDragSmoothToCenter(boolean b) { return this; }
    public PictureSelectionModel showCropFrame(boolean b) { return this; }
    public PictureSelectionModel showCropGrid(boolean b) { return this; }
    public PictureSelectionModel rotateEnabled(boolean b) { return this; }
    public PictureSelectionModel scaleEnabled(boolean b) { return this; }
    public PictureSelectionModel withAspectRatio(int x, int y) { return this; }
    public PictureSelectionModel cropImageWideHigh(int w, int h) { return this; }
    public PictureSelectionModel minimumCompressSize(int kb) { return this; }
    public PictureSelectionModel synOrAsy(boolean b) { return this; }
    /**
     * PictureSelector shows these items as already selected. This stub ignores them, so each pick
     * starts empty.
     */
    public PictureSelectionModel selectionData(List<LocalMedia> selected) { return this; }

    /**
     * PictureSelector starts its picker activity here. This stub shows no screen and answers at
     * once from the files named in PictureSelector.PATHS_PROPERTY. It keeps only existing files
     * within the size limit whose extension-based MIME type fits the choose mode, up to the limit.
     */
    public void forResult(int requestCode) {
        ArrayList<LocalMedia> picked = new ArrayList<>();
        String paths = System.getProperty(PictureSelector.PATHS_PROPERTY, "");
        int limit = selectionMode == PictureConfig.SINGLE ? 1 : maxSelectNum;
        for (String p : paths.split(File.pathSeparator)) {
            File f = new File(p.trim());
            if (p.trim().isEmpty() || !f.isFile() || (maxFileSize > 0 && f.length() > maxFileSize)) {
                continue;
            }
            String mime = PictureMimeType.of(f.getName());
            if (chooseMode == PictureMimeType.ofImage() && !mime.startsWith("image/")
                    || chooseMode == PictureMimeType.ofVideo() && !mime.startsWith("video/")
                    || chooseMode == PictureMimeType.ofAudio() && !mime.startsWith("audio/")) {
                continue;
            }
            if (picked.size() < limit) {
                picked.add(new LocalMedia(picked.size() + 1, f.getAbsolutePath(), mime, f.length()));
            }
        }
        Intent data = null;
        int resultCode = Activity.RESULT_CANCELED;
        if (!picked.isEmpty()) {
            data = new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked);
            resultCode = Activity.RESULT_OK;
        }
        final Intent result = data;
        final int code = resultCode;
        // The answer is posted to the main looper instead of coming back through
        // startActivityForResult, so it arrives after forResult returns. The activity's protected
        // onActivityResult is reached by reflection.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, code, result);
                return;
            }
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, requestCode, code, result);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot deliver the pick result", e);
            }
        });
    }
}
