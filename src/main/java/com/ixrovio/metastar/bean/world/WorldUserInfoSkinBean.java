/*
 * Pairs a user id and name with the user's current WorldSkinBean, and all three can be read and
 * set.
 */
package com.ixrovio.metastar.bean.world;

public class WorldUserInfoSkinBean {

    /**
     * uid : 1
     * name : 扎古二型
     * skin : {"appValue":100,"bagCount":20,"brickCount":2000,"brickTargetId":1,"collectionId":5,"coverImage":"icon_robot_transfer","curWorkStatus":1,"curWorkType":1,"houseSerialNumber":"111","id":16,"levelId":1,"levelName":"新手赛车","mineTargetId":1,"name":"搬运机器","physicalPower":80,"robotId":111,"serialNumber":"111004","skinId":5,"skinName":"搬运机器","upgradeBrick":0,"userSkinId":4}
     */

    private String name;
    private long uid;
    /**
     * Starts null until it is set. getSkin returns the held object itself, so changes made on it,
     * such as setStatus, show up through this bean.
     */
    private WorldSkinBean skin;


    public String getName() {
        return name;
    }

    public WorldSkinBean getSkin() {
        return skin;
    }

    public long getUid() {
        return uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSkin(WorldSkinBean skin) {
        this.skin = skin;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
