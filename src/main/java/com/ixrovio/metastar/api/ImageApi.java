package com.ixrovio.metastar.api;

import c.b.k0;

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
     * The FORM body type is what lets the File field go out as a form upload.
     */
    @Override
    public @k0 BodyType getBodyType() {

        return BodyType.FORM;
    }

    @Override
    public @k0 String getApi() {

        return "v1.upload/upload";
    }
}
