/*
 * Carries a request with a code, user, item type, item and count, plus a price held as text and an
 * amount. Only code can be read back, and setUid and setUserId both write uid.
 */
package com.ixrovio.metastar.bean.world;

public class RequestDev4Bean {
    private String price;
    private int amount;

    /**
     * uid : 17
     * code : 2001
     * itemTypeId : 2
     * itemId : 6
     * sum : 1
     */


    private int code;
    private long uid;
    /**
     * The item type id is a long here, while RequestBean keeps itemTypeId as an int, so values
     * cross between the two by widening.
     */
    private long itemTypeId;
    private long itemId;

    private int sum;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setItemTypeId(long itemTypeId) {
        this.itemTypeId = itemTypeId;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUserId(long uid) {
        this.uid = uid;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
