/*
 * Holder for a prompt entry's id, act and prompt text, plus a select flag. select is the only
 * field with a setter, and it starts false.
 */
package com.ixrovio.metastar.bean;

public class DaoPromptsBean {
    private long id;
    private String cate, act, prompt;
    private boolean select;

    public String getAct() {
        return act;
    }

    public long getId() {
        return id;
    }

    public String getPrompt() {
        return prompt;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
