/*
 * Collects login inputs for v1.login/login: a mobile number, a code, openid, unionid, lordid, a
 * name, an avatar and an int sex. No field is required at this level, since unset strings stay
 * null and sex stays 0. Which combination the server accepts is decided outside this class.
 */
package com.ixrovio.metastar.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class LoginApi implements IRequestApi {

    private String avatar;

    private String code;

    private String lordid;

    private String mobile;

    private String name;

    private String openid;

    /**
     * The only int field; all the others are Strings.
     */
    private int sex;

    private String unionid;



    public LoginApi setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public LoginApi setCode(String code) {
        this.code = code;
        return this;
    }

    public LoginApi setLordid(String lordid) {
        this.lordid = lordid;
        return this;
    }

    public LoginApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public LoginApi setName(String name) {
        this.name = name;
        return this;
    }

    public LoginApi setOpenid(String openid) {
        this.openid = openid;
        return this;
    }

    public LoginApi setSex(int sex) {
        this.sex = sex;
        return this;
    }

    public LoginApi setUnionid(String unionid) {
        this.unionid = unionid;
        return this;
    }

    @Override
    public @NonNull String getApi() {

        return "v1.login/login";
    }
}
