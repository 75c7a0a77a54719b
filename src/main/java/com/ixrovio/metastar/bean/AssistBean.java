/*
 * Read-only data for one item with id, title, cover image, circulation, type, pattern, evolution
 * value and two hot values. Only hot_value has a setter.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;

public class AssistBean implements Serializable {
    /**
     * 藏品id	id
     * 藏品title	title
     * circulation
     */

    private long id;
    private String title;
    private String cover_image;
    /**
     * circulation is a long while the hot and evolution values are ints.
     */
    private long circulation;
    private int hot_value;
    private int type;
    private int pattern;
    private int evolution_val;
    /**
     * total_hot_value has no setter, so setHot_value leaves it as it was; nothing here keeps it
     * equal to any sum.
     */
    private int total_hot_value;

    public int getTotal_hot_value() {
        return total_hot_value;
    }

    public int getType() {
        return type;
    }

    public int getPattern() {
        return pattern;
    }

    public int getEvolution_val() {
        return evolution_val;
    }

    public void setHot_value(int hot_value) {
        this.hot_value = hot_value;
    }

    public int getHot_value() {
        return hot_value;
    }

    public long getId() {
        return id;
    }

    public long getCirculation() {
        return circulation;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getTitle() {
        return title;
    }
}
