/*
 * Holds an id, name, avatar, background image, price list and question list, with a setter for
 * every field, so it can be filled by hand as well as read. It is Serializable, so AiPriceBean
 * must be as well. The avatar accessors are getAvator and setAvator, with that spelling.
 */
package com.ixrovio.metastar.bean;

import java.io.Serializable;
import java.util.List;

public class AiLeftBean implements Serializable {
    private String avator;
    private String backImg;
    private long id;
    private String name;
    private List<AiPriceBean> price;
    private List<String> questions;

    public String getAvator() {
        return avator;
    }

    public String getBackImg() {
        return backImg;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<AiPriceBean> getPrice() {
        return price;
    }

    public List<String> getQuestions() {
        return questions;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public void setBackImg(String backImg) {
        this.backImg = backImg;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Both list setters store the reference they are given without copying, so later changes to
     * the caller's list show through this bean.
     */
    public void setPrice(List<AiPriceBean> price) {
        this.price = price;
    }

    public void setQuestions(List<String> questions) {
        this.questions = questions;
    }


}
