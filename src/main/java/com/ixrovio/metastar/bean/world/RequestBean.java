/*
 * Carries the parameters of a world request or reply in one flat object: a numeric code, ids for
 * users, items, houses, robots, skins and targets, counts, and a few text fields. Each use sets
 * only the fields it needs, and the rest keep Java defaults (0, false or null). Some fields have
 * only a setter and some only a getter, so whether a field is written here or read here depends on
 * which accessor it has. The sample code 2001 in the comment below equals
 * WorldConstant.CODE_LOGIN.
 */
package com.ixrovio.metastar.bean.world;

public class RequestBean {
    /**
     * name, price, amount, mode, extra, position and content have getters but no setters, so this
     * class gives no way to assign them.
     */
    private String name;
    private String price;
    private int amount;
    private int mode;
    private String extra;
    private String position;
    private String content;

    /**
     * code : 2001
     * id : 10045
     * itemTypeId : 1
     * itemId : 43
     */
    private int code;
    private long id;
    private int scene;
    private int type;
    private int workType;
    /**
     * itemId : 1
     * targetId : 2
     */
    private long itemId;
    private long targetId;
    private int itemTypeId;
    /**
     * houseId : 1
     */
    private long houseId;
    /**
     * robotId : 1
     */
    private long robotId;
    /**
     * sum : 1
     */
    private int sum;
    /**
     * uid : 12
     * userItemId : 2
     */
    private long uid;
    /**
     * userItemId and itemId are independent fields, and setting one does not change the other.
     */
    private long userItemId;
    /**
     * skinId, collectionId, equip, openForm, errorCode and userSkinId have setters only, so
     * nothing in this class reads them back.
     */
    private long skinId;
    private int num;
    private long collectionId;
    private int equip;
    private int openForm;
    private int errorCode;
    /**
     * This array holds several robot ids while robotId holds one, and the two are independent. The
     * setter keeps the caller's array object, so later changes to that array also show up here.
     */
    private long[] robotIds;
    private long userSkinId;
    private int durability;//耐久度
    /**
     * relate_id and durability have getters only.
     */
    private long relate_id;

    public long getRelate_id() {
        return relate_id;
    }

    public int getDurability() {
        return durability;
    }

    public long[] getRobotIds() {
        return robotIds;
    }

    public void setRobotId(long robotId) {
        this.robotId = robotId;
    }

    public void setRobotIds(long[] robotIds) {
        this.robotIds = robotIds;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public int getScene() {
        return scene;
    }

    public void setSkinId(long skinId) {
        this.skinId = skinId;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    /**
     * setUid and setUserId both write uid, so whichever is called last wins, and no getter here
     * reads it back.
     */
    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUserItemId(long userItemId) {
        this.userItemId = userItemId;
    }

    public void setUserSkinId(long userSkinId) {
        this.userSkinId = userSkinId;
    }

    public int getCode() {
        return code;
    }

    public long getId() {
        return id;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public int getWorkType() {
        return workType;
    }

    public int getNum() {
        return num;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setItemTypeId(int itemTypeId) {
        this.itemTypeId = itemTypeId;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setEquip(int equip) {
        this.equip = equip;
    }

    public void setCollectionId(long collectionId) {
        this.collectionId = collectionId;
    }

    public void setOpenForm(int openForm) {
        this.openForm = openForm;
    }

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }

    public long getHouseId() {
        return houseId;
    }

    public int getItemTypeId() {
        return itemTypeId;
    }

    public int getSum() {
        return sum;
    }

    public long getItemId() {
        return itemId;
    }

    public long getUserItemId() {
        return userItemId;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public long getRobotId() {
        return robotId;
    }

    public void setUserId(long uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public String getPosition() {
        return position;
    }

    public String getExtra() {
        return extra;
    }

    public int getMode() {
        return mode;
    }

    public int getAmount() {
        return amount;
    }

    public String getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }
}
