/*
 * Item record with image, name, count and evolution value. The select flag is the only writable
 * field and starts false. getId returns itemId, so both always agree.
 */
package com.ixrovio.metastar.bean;

public class MineralBean {
    private int type;

    private String coverImage;
    private long itemId;
    private String itemName;
    private int sum;
    private int evolution_value;
    private long worksId;

    private boolean select;

    public String getCoverImage() {
        return coverImage;
    }

    public int getEvolution_value() {
        return evolution_value;
    }

    public long getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public int getSum() {
        return sum;
    }

    public long getWorksId() {
        return worksId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Alias of getItemId; there is no separate id field.
     */
    public long getId() {
        return itemId;
    }

    public int getType() {
        return type;
    }
}
