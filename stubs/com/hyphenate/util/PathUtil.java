// Stand-in for the Hyphenate (Easemob) chat SDK: the SDK's folders for images and videos, in the app's files folder.
package com.hyphenate.util;

import android.content.Context;

import com.hyphenate.chat.EMClient;

import java.io.File;

public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    private String folder(String name) {
        Context context = EMClient.getInstance().getContext();
        File base = context == null ? new File(System.getProperty("java.io.tmpdir")) : context.getFilesDir();
        File dir = new File(new File(base, "hyphenate"), name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public String getImagePath() {
        return folder("image");
    }

    public String getVideoPath() {
        return folder("video");
    }

    public String getVoicePath() {
        return folder("voice");
    }

    public String getFilePath() {
        return folder("file");
    }
}
