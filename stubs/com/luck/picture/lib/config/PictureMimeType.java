// Stand-in for PictureSelector's PictureMimeType (com.luck.picture.lib.config.PictureMimeType): the choose modes and
// the MIME types of query conditions.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }

    public static String ofJPEG() {
        return "image/jpeg";
    }

    public static String ofPNG() {
        return "image/png";
    }

    public static String ofGIF() {
        return "image/gif";
    }

    public static String ofWEBP() {
        return "image/webp";
    }

    /** The MIME type of a file name by its extension. */
    public static String of(String path) {
        String p = path == null ? "" : path.toLowerCase(java.util.Locale.ROOT);
        if (p.endsWith(".png")) return ofPNG();
        if (p.endsWith(".gif")) return ofGIF();
        if (p.endsWith(".webp")) return ofWEBP();
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return ofJPEG();
        if (p.endsWith(".mp4") || p.endsWith(".3gp") || p.endsWith(".mov")) return "video/mp4";
        if (p.endsWith(".mp3") || p.endsWith(".amr") || p.endsWith(".aac") || p.endsWith(".wav")) return "audio/mpeg";
        return "application/octet-stream";
    }
}
