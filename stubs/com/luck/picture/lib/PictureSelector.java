// Stand-in for PictureSelector (com.luck.picture.lib.PictureSelector). The gallery and the camera are another app:
// the stand-in answers with the files the system property "picture.selector.paths" names (separated by the
// platform path separator), else the pick is cancelled.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    public static final String PATHS_PROPERTY = "picture.selector.paths";

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    /** The answer goes to the fragment's onActivityResult. */
    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(activity, fragment, chooseMode);
    }

    public PictureSelectionModel openCamera(int chooseMode) {
        return new PictureSelectionModel(activity, fragment, chooseMode).maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE);
    }

    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        if (data != null) {
            Object list = data.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
            if (list instanceof List) {
                return (List<LocalMedia>) list;
            }
        }
        return new ArrayList<>();
    }
}
