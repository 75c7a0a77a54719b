package com.ixrovio.metastar.bean;

import java.io.Serializable;

/**
 * A tag or guide question in the AI and cast editors (add marks the "+" entry, delete the
 * removable state); new_friend_num is read from the new-friend count answer.
 */
public class AiTagBean implements Serializable {
    private String name;
    private boolean add;
    private boolean delete;
    private boolean select;
    private int new_friend_num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getNew_friend_num() {
        return new_friend_num;
    }
}
