/*
 * Holds one robot's details: cover, energy and max energy, mining, brick and move speeds,
 * durability, physical power, current work type and status, and the items it carries as
 * WorldBackpackSonBean entries. Speeds are strings, so they keep the decimal text as received.
 * Only curWorkStatus has a setter, so it is the one field code can update locally.
 */
package com.ixrovio.metastar.bean.world;

import java.util.List;

public class WorldRobotDetailsBean {

    /**
     * coverImage : icon_robot_transfer
     * maxEnergy : 100
     * mineSpeed : 0.1
     * name : 搬运机器
     * curWorkType :   1=当前工作建筑, 2=当前采掘, 4=当前无工作, 5=当前节点开发
     * brickSpeed : 0.1
     * curWorkStatus : 1 0=正常 ,  1=等待维修. -1 宕机
     * durability : 80
     * energy : 80
     * itemList : [{"coverImage":"icon_robot_transfer","describe":"可加快建设","fold":1,"itemId":5,"itemName":"搬运机器","itemTypeId":1,"serialNumber":"serialNumber_4","sum":40,"usable":1,"userItemId":17,"valueId":"valueId_1","worksId":4}]
     * robotId : 111
     * physicalPower : 0
     * moveSpeed : 0.1
     */

    private String coverImage;
    private int maxEnergy;
    private String mineSpeed;
    private String name;
    private int curWorkType;
    private String brickSpeed;
    /**
     * The sample lists -1 as a valid value, so checks on this field must allow a negative number.
     */
    private int curWorkStatus;
    private int durability;
    /**
     * This class does not limit energy to maxEnergy, so any ratio computed from the two must guard
     * against a maxEnergy of 0.
     */
    private int energy;
    private long robotId;
    private int physicalPower;
    private String moveSpeed;
    /**
     * Starts null and has no setter, so check for null before iterating.
     */
    private List<WorldBackpackSonBean> itemList;

    public String getCoverImage() {
        return coverImage;
    }

    public int getMaxEnergy() {
        return maxEnergy;
    }

    public String getMineSpeed() {
        return mineSpeed;
    }

    public String getName() {
        return name;
    }

    public int getCurWorkType() {
        return curWorkType;
    }

    public String getBrickSpeed() {
        return brickSpeed;
    }

    public int getCurWorkStatus() {
        return curWorkStatus;
    }

    public int getDurability() {
        return durability;
    }

    public int getEnergy() {
        return energy;
    }

    public long getRobotId() {
        return robotId;
    }

    public int getPhysicalPower() {
        return physicalPower;
    }

    public String getMoveSpeed() {
        return moveSpeed;
    }

    public List<WorldBackpackSonBean> getItemList() {
        return itemList;
    }
    public void setCurWorkStatus(int curWorkStatus) {
        this.curWorkStatus = curWorkStatus;
    }

}
