/*
 * Holds one item of a listing in camelCase fields, plus two flags that only the client uses.
 * WorldRobotDetailsBean uses this class as the element type of its itemList. Every data field has
 * a getter only, and only select and pincou can be changed.
 */
package com.ixrovio.metastar.bean.world;

public class WorldBackpackSonBean {

    /**
     * coverImage : icon_robot_transfer
     * describe : 可加快建设
     * fold : 1
     * itemId : 5
     * itemName : 搬运机器
     * itemTypeId : 1
     * serialNumber : serialNumber_4
     * sum : 40
     * usable : 1
     * userItemId : 17
     * valueId : valueId_1
     * worksId : 4
     */

    private String coverImage;
    private String describe;
    private int fold;
    /**
     * itemId is a long here, while NewWorldBackpackBean keeps its item id as an int, so values
     * moving from this class to that one need a narrowing cast.
     */
    private long itemId;
    private String itemName;
    private int itemTypeId;
    private String serialNumber;
    private int sum;
    private int usable;
    private long userItemId;
    private long valueId;
    private long worksId;
    /**
     * pincou and select are the only fields with setters, and both start false on every new bean.
     */
    private boolean pincou;
    private boolean select;


    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getDescribe() {
        return describe;
    }

    public int getFold() {
        return fold;
    }

    public long getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public int getItemTypeId() {
        return itemTypeId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public int getSum() {
        return sum;
    }

    public int getUsable() {
        return usable;
    }

    public long getUserItemId() {
        return userItemId;
    }

    public long getValueId() {
        return valueId;
    }

    public long getWorksId() {
        return worksId;
    }

    public boolean isPincou() {
        return pincou;
    }

    public void setPincou(boolean pincou) {
        this.pincou = pincou;
    }
}
