/*
 * Uploads one file to v1.upload/upload.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.File;

public class ImageApi implements IRequestApi, IRequestType {

    private File file;



    public ImageApi setFile(File file) {
        this.file = file;
        return this;
    }

    /**
     * Returns FORM so the request library builds a form body, which lets the File field go out as
     * an uploaded file rather than as a JSON value.
     */
    @Override
    public @NonNull BodyType getBodyType() {

        return BodyType.FORM;
    }

    @Override
    public @NonNull String getApi() {

        return "v1.upload/upload";
    }
}
