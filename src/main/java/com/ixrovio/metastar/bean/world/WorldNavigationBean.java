/*
 * Holds one navigation grid cell: its x and y index, a selection state as an int, and a name and
 * serial number.
 */
package com.ixrovio.metastar.bean.world;

public class WorldNavigationBean {

    private int xIndex;
    private int yIndex;
    /**
     * Switch between 0 and 1 with setType, and any other value counts as neither state.
     */
    private int type;  //0未选中,1选中
    /**
     * name and serialNumber have getters but no setters.
     */
    private String name;
    private String serialNumber;

    public String getName() {
        return name;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public int getType() {
        return type;
    }

    public int getXIndex() {
        return xIndex;
    }

    public int getYIndex() {
        return yIndex;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setXIndex(int xIndex) {
        this.xIndex = xIndex;
    }

    public void setYIndex(int yIndex) {
        this.yIndex = yIndex;
    }
}
