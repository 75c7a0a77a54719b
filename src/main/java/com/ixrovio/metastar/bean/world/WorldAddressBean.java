/*
 * Holds one grid cell: an x and y coordinate, plus a type whose values are listed in the comment
 * below. All three fields start at 0 until they are set.
 */
package com.ixrovio.metastar.bean.world;

public class WorldAddressBean {

    /**
     * type : 1 类型 1空地 2物体 3机器人 4卡牌
     * x : 5
     * y : 5
     */

    private int type;
    private int x;
    private int y;

    public int getType() {
        return type;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
