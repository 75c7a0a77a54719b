/*
 * Carries a request with a code, user id, user item id, count and name, where the comment below
 * describes the count as a repair count. Only code has a getter.
 */
package com.ixrovio.metastar.bean.world;

public class RequestDev3Bean {
    private String name;

//    uid (int, optional): 用户ID ,
//    userItemId (int, optional): 装备ID ,
//    sum (int, optional): 修复数量  -99 表示修复无限制

    private int code;

    private long uid;
    private long userItemId;
    private int sum;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUserItemId(long userItemId) {
        this.userItemId = userItemId;
    }

    /**
     * Despite its name, setItemId writes userItemId, so it and setUserItemId overwrite each other.
     */
    public void setItemId(long userItemId) {
        this.userItemId = userItemId;
    }

    /**
     * Writes uid, the same field as setUid.
     */
    public void setUserId(long uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }
}
