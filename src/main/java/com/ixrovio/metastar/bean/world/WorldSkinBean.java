/*
 * Holds one skin record for a robot or a house: level, counts, target ids, serial numbers, work
 * type and status, grid position, and two state ints that the client changes. It implements
 * Serializable, so the whole object can go through Java serialization; with no serialVersionUID
 * declared, changing its fields changes the derived version. The inline comments give the values
 * expected when the record is a house. Only status and type have setters.
 */
package com.ixrovio.metastar.bean.world;

import java.io.Serializable;

public class WorldSkinBean implements Serializable {

    /**
     * appValue : 100
     * bagCount : 20
     * brickCount : 2000
     * brickTargetId : 1
     * collectionId : 5
     * coverImage : icon_robot_transfer
     * curWorkStatus : 1
     * curWorkType : 1
     * houseSerialNumber : 111
     * id : 16
     * levelId : 1
     * levelName : 新手赛车
     * mineTargetId : 1
     * name : 搬运机器
     * physicalPower : 80
     * robotId : 111
     * serialNumber : 111004
     * skinId : 5
     * skinName : 搬运机器
     * upgradeBrick : 0
     * userSkinId : 4
     * x: 1
     * y: 4
     * status : 0
     * type : 0
     */

    private int appValue;
    private int bagCount;
    private int brickCount;
    private long brickTargetId;
    private long collectionId;
    private String coverImage;
    private int curWorkStatus;  //当前工作状态
    private int curWorkType;  //当前工作阶段
    /**
     * houseSerialNumber and serialNumber are separate text fields. In the sample, 111 and 111004
     * share a prefix.
     */
    private String houseSerialNumber;
    private long id; //房屋----3比较奇怪，根据domainId
    private int levelId; //房屋----应为1
    private String levelName;
    private long mineTargetId;
    private String name;
    private int physicalPower; //房屋----应为0
    private long robotId;
    private String serialNumber;
    private long skinId; //房屋---应为3
    private String skinName;
    private int upgradeBrick; //房屋----应为0
    private long userSkinId; //房屋大于0

    /**
     * The sample skin in WorldUserInfoSkinBean carries no status, type, x or y, so in such data
     * all four stay 0, which here means occupied and not selected.
     */
    private int status;  //0,占用  1,空位
    private int type;  //0,未选中  1，选中
    /**
     * The grid position is read through getX and getY, and nothing in this class writes it.
     */
    private int x;
    private int y;

    public int getAppValue() {
        return appValue;
    }

    public int getBagCount() {
        return bagCount;
    }

    public int getBrickCount() {
        return brickCount;
    }

    public long getBrickTargetId() {
        return brickTargetId;
    }

    public long getCollectionId() {
        return collectionId;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public int getCurWorkStatus() {
        return curWorkStatus;
    }

    public int getCurWorkType() {
        return curWorkType;
    }

    public String getHouseSerialNumber() {
        return houseSerialNumber;
    }

    public long getId() {
        return id;
    }

    public int getLevelId() {
        return levelId;
    }

    public String getLevelName() {
        return levelName;
    }

    public long getMineTargetId() {
        return mineTargetId;
    }

    public String getName() {
        return name;
    }

    public int getPhysicalPower() {
        return physicalPower;
    }

    public long getRobotId() {
        return robotId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public long getSkinId() {
        return skinId;
    }

    public String getSkinName() {
        return skinName;
    }

    public int getUpgradeBrick() {
        return upgradeBrick;
    }

    public long getUserSkinId() {
        return userSkinId;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }


    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
