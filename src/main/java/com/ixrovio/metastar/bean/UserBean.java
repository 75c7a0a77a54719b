/*
 * Holds one user's account data: tokens, balances, identity fields, binding info and flags. Some
 * fields can be changed through setters, so a held instance can be updated in place; the rest are
 * read-only. Several getters are aliases. getNickname returns name, getUsername and getAccount
 * both return mobile, and getUserNo and getAlias both return uid. getAddress returns
 * bind_domain_name, getBalance returns meta_rmb_balance and getRealName returns realname.
 */
package com.ixrovio.metastar.bean;

public class UserBean  {

    /**
     * user_token and token are separate fields, read by getUserToken and getToken. Neither is
     * filled from the other here.
     */
    private String user_token;
    /**
     * All three balances are strings, so any sum or comparison needs parsing first. getBalance
     * returns only meta_rmb_balance.
     */
    private String account_meta_balance;
    private String account_meta_balance_to_rmb;
    private int add_friend_type;
    private long bind_domain_id;
    private String bind_domain_name;
    private String cert_no;
    private String cert_type;
    private String certify_id;
    private String collect_code;
    private String create_time;
    private String dafenqi_point;
    private String describe;
    private String hash;
    private long id;
    /**
     * The is_ fields are ints, not booleans, so an unassigned one reads 0.
     */
    private int is_auth;
    private String is_auth_zh;
    private int is_import_world_house;
    private int is_open_data_case;
    private int is_transfer_password;
    private String lord_identity;
    private String meta_rmb_balance;
    private String mobile;
    private String name;
    private String openid;
    private String realname;
    private String relative_path;
    private String token;
    private String uid;
    private String unionid;
    /**
     * Held as an int code that reads 0 when never assigned.
     */
    private int sex;
    private String avatar;

    public int getIsTransferPassword() {
        return is_transfer_password;
    }

    public String getRealname() {
        return realname;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getUid() {
        return uid;
    }

    public int getSex() {
        return sex;
    }

    public String getUserToken() {
        return user_token;
    }

    /**
     * There are twelve setters: add_friend_type, avatar, bind_domain_id, bind_domain_name,
     * collect_code, describe, id, is_import_world_house, is_open_data_case, is_transfer_password,
     * name and relative_path. Fields without a setter, such as mobile, uid or the tokens, keep the
     * values they had when the object was built.
     */
    public void setAddFriendType(int add_friend_type) {
        this.add_friend_type = add_friend_type;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBindDomainId(long bind_domain_id) {
        this.bind_domain_id = bind_domain_id;
    }

    /**
     * Also changes what getAddress returns, since it reads the same field.
     */
    public void setBindDomainName(String bind_domain_name) {
        this.bind_domain_name = bind_domain_name;
    }

    public void setCollectCode(String collect_code) {
        this.collect_code = collect_code;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsImportWorldHouse(int is_import_world_house) {
        this.is_import_world_house = is_import_world_house;
    }

    public void setIsOpenDataCase(int is_open_data_case) {
        this.is_open_data_case = is_open_data_case;
    }

    public void setIsTransferPassword(int is_transfer_password) {
        this.is_transfer_password = is_transfer_password;
    }

    /**
     * Also changes what getNickname returns, since both read name.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setRelativePath(String relative_path) {
        this.relative_path = relative_path;
    }

    public String getAccountMetaBalance() {
        return account_meta_balance;
    }

    public String getAccountMetaBalanceToRmb() {
        return account_meta_balance_to_rmb;
    }

    public int getAddFriendType() {
        return add_friend_type;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getBindDomainId() {
        return bind_domain_id;
    }

    public String getBindDomainName() {
        return bind_domain_name;
    }

    public String getCollectCode() {
        return collect_code;
    }

    public String getCreateTime() {
        return create_time;
    }

    public String getDafenqiPoint() {
        return dafenqi_point;
    }

    public String getDescribe() {
        return describe;
    }

    public String getHash() {
        return hash;
    }

    public long getId() {
        return id;
    }

    public int getIsAuth() {
        return is_auth;
    }

    public int getIsImportWorldHouse() {
        return is_import_world_house;
    }

    public int getIsOpenDataCase() {
        return is_open_data_case;
    }

    public String getLordIdentity() {
        return lord_identity;
    }

    public String getMetaRmbBalance() {
        return meta_rmb_balance;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getOpenid() {
        return openid;
    }


    public String getToken() {
        return token;
    }

    public String getNickname() {
        return name;
    }

    /**
     * getUsername and getAccount both return mobile, so they always equal getMobile.
     */
    public String getUsername() {
        return mobile;
    }

    public String getAccount() {
        return mobile;
    }

    /**
     * getUserNo and getAlias both return uid, so they always equal getUid.
     */
    public String getUserNo() {
        return uid;
    }

    public String getAlias() {
        return uid;
    }

    public String getAddress() {
        return bind_domain_name;
    }

    /**
     * Returns meta_rmb_balance, not account_meta_balance.
     */
    public String getBalance() {
        return meta_rmb_balance;
    }

    /**
     * Reads the same field as getRealname; the two names differ only in letter case.
     */
    public String getRealName() {
        return realname;
    }
}
