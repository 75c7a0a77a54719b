/*
 * Holds one AI extension item: its content, AI output, prompt, icon, path, type and a selection
 * flag. Several accessors are other names for the same field. The names do not always match the
 * field they touch, so check the body before you use one.
 */
package com.ixrovio.metastar.bean;

public class HomeAiExtensionBean {
    private int status;
    private long id;
    private String content;
    /**
     * Separate from content. getAi_content and setAi_content use this field, while getAiContent
     * and setAiContent use content.
     */
    private String ai_content;
    private String address;
    private long file_id;
    private String user_intent;
    private String title;
    private String icon_url;
    private String prompt;
    private String meta_rmb;
    private  int out_type;
    private long yuan_user_id;
    private String release_time;
    private String path;
    private  int type;
    /**
     * Read by both isSelect and isSelected, and written by both setSelect and setSelected. All
     * four use this one field.
     */
    private boolean select;

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser_intent(String user_intent) {
        this.user_intent = user_intent;
    }

    public void setYuan_user_id(long yuan_user_id) {
        this.yuan_user_id = yuan_user_id;
    }

    public String getAddress() {
        return address;
    }

    public String getAi_content() {
        return ai_content;
    }

    public String getContent() {
        return content;
    }

    public long getFile_id() {
        return file_id;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public long getId() {
        return id;
    }

    public String getMeta_rmb() {
        return meta_rmb;
    }

    public String getPath() {
        return path;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getRelease_time() {
        return release_time;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUser_intent() {
        return user_intent;
    }

    public long getYuan_user_id() {
        return yuan_user_id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAi_content(String ai_content) {
        this.ai_content = ai_content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFile_id(long file_id) {
        this.file_id = file_id;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMeta_rmb(String meta_rmb) {
        this.meta_rmb = meta_rmb;
    }

    public void setOut_type(int out_type) {
        this.out_type = out_type;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setRelease_time(String release_time) {
        this.release_time = release_time;
    }

    /**
     * Same field as isSelect.
     */
    public boolean isSelected() {
        return select;
    }

    public void setSelected(boolean select) {
        this.select = select;
    }

    /**
     * Writes content, not ai_content. A value set here is read back by getAiContent or getContent,
     * not by getAi_content.
     */
    public void setAiContent(String content) {
        this.content = content;
    }

    public String getAiContent() {
        return content;
    }

    /**
     * Writes icon_url, so getIcon_url returns what was set here.
     */
    public void setIcon(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns type, the same value as getType.
     */
    public int getAiType() {
        return type;
    }

    /**
     * Returns title, the same value as getTitle.
     */
    public String getAiTitle() {
        return title;
    }

    /**
     * Returns path, the same value as getPath.
     */
    public String getAiImage() {
        return path;
    }
}
