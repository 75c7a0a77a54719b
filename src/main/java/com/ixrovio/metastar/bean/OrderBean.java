/*
 * Holds one order's data: the work, cover, creator, price text, payment and other status codes,
 * plus a select flag and a game status. Most fields have only getters, so their values come from
 * outside these methods, such as through reflection or deserialization, or they keep the Java
 * defaults of 0, null and false. Only gameStatus, cover_image, select and id have setters, so a
 * caller can change just these after the bean is filled. It implements Serializable, and every
 * field is a primitive or a String, so Java serialization writes the whole bean.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;

public class OrderBean implements Serializable {
    private long id;
    private long works_id;
    private String cover_image;
    private String works_title;
    private String creator;
    private String collect_code;
    /**
     * money is kept as text, so no arithmetic or rounding happens here; a caller that needs a
     * number must parse it.
     */
    private String money;
    private int pattern;
    private int pay_status;
    private String pay_status_name;
    private int status;
    private int other_status;
    private String multi_format_file;
    private String issuer_name;
    private long issue_record_id;
    private int import_game;
    private int file_type;
    private int collect_num;
    private String dao_name;
    private int gameStatus;
    /**
     * select is false until setSelect is called.
     */
    private boolean select;

    public String getCover_image() {
        return cover_image;
    }

    public int getStatus() {
        return status;
    }

    public String getCollect_code() {
        return collect_code;
    }

    public long getId() {
        return id;
    }

    public long getWorks_id() {
        return works_id;
    }

    public String getWorks_title() {
        return works_title;
    }

    public String getCreator() {
        return creator;
    }

    public String getMoney() {
        return money;
    }

    public int getPattern() {
        return pattern;
    }

    /**
     * Returns file_type, not pattern or status, even though the name is generic.
     */
    public int getType() {
        return file_type;
    }

    public String getPay_status_name() {
        return pay_status_name;
    }

    public int getPay_status() {
        return pay_status;
    }

    public int getOther_status() {
        return other_status;
    }

    public long getIssue_record_id() {
        return issue_record_id;
    }

    public int getImport_game() {
        return import_game;
    }

    public int getCollect_num() {
        return collect_num;
    }

    public String getDao_name() {
        return dao_name;
    }

    public boolean isSelect() {
        return select;
    }

    public int getGameStatus() {
        return gameStatus;
    }

    public void setGameStatus(int gameStatus) {
        this.gameStatus = gameStatus;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setId(long id) {
        this.id = id;
    }
}
