/*
 * Describes one attached file: its ids, type, creation time, original name, preview URL and size.
 * Short getters give other names for some fields, and setFileInfo copies the name and size from
 * another instance.
 */
package com.ixrovio.metastar.bean;

public class HomeFileBean  {
    private long id;
    private long daily_id;
    private long file_id;
    private int file_type;
    private String create_time;
    private String original_name;
    private String preview_url;
    private String size_name;
    /**
     * A numeric size kept beside the display text size_name. getFileSize returns the text, not
     * this number.
     */
    private long size;

    public String getCreate_time() {
        return create_time;
    }

    public long getDaily_id() {
        return daily_id;
    }

    public long getFile_id() {
        return file_id;
    }

    public int getFile_type() {
        return file_type;
    }

    public long getId() {
        return id;
    }

    public String getOriginal_name() {
        return original_name;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public long getSize() {
        return size;
    }

    public String getSize_name() {
        return size_name;
    }

    public void setDaily_id(long daily_id) {
        this.daily_id = daily_id;
    }

    /**
     * Returns preview_url, the same value as getPreview_url.
     */
    public String getUrl() {
        return preview_url;
    }

    /**
     * Returns original_name.
     */
    public String getFileName() {
        return original_name;
    }

    /**
     * Returns the size_name text, not the numeric size.
     */
    public String getFileSize() {
        return size_name;
    }

    /**
     * Takes the name and size from the item's file info, when there is one.
     */
    public void setFileInfo(HomeFileBean info) {
        // A null info leaves every field unchanged.
        if (info == null) {
            return;
        }
        // Only these two fields are copied. For example, with info holding "a.png" and "2 KB",
        // this bean takes those two values and keeps its own ids, type, preview_url and numeric
        // size.
        this.original_name = info.original_name;
        this.size_name = info.size_name;
    }
}
