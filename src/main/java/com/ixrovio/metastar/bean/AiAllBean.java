package com.ixrovio.metastar.bean;

import java.util.List;

/**
 * Either list stays null when it was never filled. Nothing here defaults them to empty.
 */
public class AiAllBean {

    private List<AiBotBean> hot;
    private List<AiBotBean> last;

    public List<AiBotBean> getHot() {
        return hot;
    }

    public List<AiBotBean> getLast() {
        return last;
    }

    // The market screen reads the two lists as the hot and the new list.

    public List<AiBotBean> getHotList() {
        return hot;
    }

    public List<AiBotBean> getNewList() {
        return last;
    }
}
