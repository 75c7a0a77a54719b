/*
 * Collects the numeric request codes used in world messages, one int constant per operation, each
 * with a comment naming it. All twenty-four values are distinct, so each code identifies exactly
 * one operation.
 */
package com.ixrovio.metastar.bean.world;

public class WorldConstant {

    /**
     * RequestBean's sample code 2001 equals this value.
     */
    public static final int CODE_LOGIN = 2001; //登录
    public static final int CODE_OTHER_LOGIN = 2011; //新登录

    public static final int CODE_HOUSE_DETAILS = 4021; //房屋详情
    public static final int CODE_ROBOT_DETAILS = 3889; //查看机器人
    public static final int CODE_PAY_STATUS = 3803; //支付结果
    public static final int CODE_CREATE_ORDER = 4013; //创建订单

    /**
     * This constant and CODE_PAY_STATUS carry the same comment but different values, 3804 and
     * 3803, so they cannot be used interchangeably.
     */
    public static final int CODE_ROBOT_PAY_STATUS = 3804; //支付结果
    public static final int CODE_ROBOT_MINING = 3899;  //启动挖矿
    public static final int CODE_ROBOT_STOP_WORK = 3895;  //结束拆卸挖矿
    public static final int CODE_ROBOT_RECALL = 3898;  //召回机器人
    public static final int CODE_ROBOT_BUY_HOE = 4893;
    

    public static final int CODE_USERINFO_SKIN = 4001; //我的皮肤
    public static final int CODE_USER_ALL_SKIN = 4002; //所有皮肤
    public static final int CODE_USER_ALL_HOUSE = 4003; //所有房屋
    public static final int CODE_USER_HOUSE_THING = 4004; //房屋内物品--未使用
    public static final int CODE_USER_CHANGE_SKIN = 4005; //更换皮肤
    public static final int CODE_USER_BACKPACK = 4006; //背包
    public static final int CODE_USE_HOUSE = 4015; //使用房屋

    public static final int CODE_FROM_BACKPACK_2HOUSE = 4008; //背包物品 --> 房屋

    public static final int CODE_FROM_HOUSE_2BACKPACK = 4011; //房屋物品 --> 背包
    public static final int CODE_NAVIGATION = 4010;  //指挥机器人
    public static final int CODE_RETRIEVE_THING = 4022;  //机器人矿物回收
    public static final int CODE_UPDATE_BACKPACK = 4024; //背包信息登记
    public static final int CODE_USER_ALL_ROBOT = 4020; //所有机器人
}
