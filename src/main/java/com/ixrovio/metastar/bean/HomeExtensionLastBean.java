/*
 * Collects an extension's image, title, type id, data type, content and yuan_user_id through
 * setters. Only content can be read back.
 */
package com.ixrovio.metastar.bean;

public class HomeExtensionLastBean {
    private String image;
    private String title;
    private long expansion_type_id;
    private int data_type;
    private String content;
    private long yuan_user_id;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }

    public void setExpansion_type_id(long expansion_type_id) {
        this.expansion_type_id = expansion_type_id;
    }

    public void setYuan_user_id(long yuan_user_id) {
        this.yuan_user_id = yuan_user_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Writes data_type, the same field as setData_type, so whichever of the two runs last wins.
     */
    public void setType(int data_type) {
        this.data_type = data_type;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
