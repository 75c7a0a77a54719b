/*
 * One file or folder entry with ids, parent id, type codes, a numeric size and its text form,
 * names, preview address, creation time and last dialog text. Only type and showType can be
 * changed, through setType and setShowType.
 */
package com.ixrovio.metastar.bean;

public class YDataFileBean {

    /**
     * Read by isParent(), which shares the field's name, and defaults to false.
     */
    private boolean isParent;
    private long id;
    private long parent_id;
    private int type;
    private long size;
    private String name;
    private String original_name;
    private String preview_url;
    private int file_type;
    private String size_name;
    private String create_time;
    private String last_dialog_content;
    /**
     * Not filled from any other field; it holds whatever setShowType last stored, or 0.
     */
    private int showType;

    public String getCreateTime() {
        return create_time;
    }

    public int getFileType() {
        return file_type;
    }

    public long getId() {
        return id;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getLastDialogContent() {
        return last_dialog_content;
    }

    public String getName() {
        return name;
    }

    public String getOriginalName() {
        return original_name;
    }

    public long getParentId() {
        return parent_id;
    }

    public String getPreviewUrl() {
        return preview_url;
    }

    public long getSize() {
        return size;
    }

    public String getSizeName() {
        return size_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isParent() {
        return isParent;
    }

    /**
     * Returns original_name, like getOriginalName, not the name field that getName returns.
     */
    public String getFileName() {
        return original_name;
    }
}
