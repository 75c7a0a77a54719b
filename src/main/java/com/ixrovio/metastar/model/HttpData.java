/*
 * Generic envelope that Gson fills from each answer. isRequestSucceed is the check RequestHandler
 * applies before a parsed envelope is handed on.
 */
package com.ixrovio.metastar.model;

/**
 *    desc   : 统一接口数据结构：{"code":1,"msg":"","data":...}，code 为 1 表示成功
 */
public class HttpData<T> {

    /** 返回码 */
    private int code;
    /** 提示语 */
    private String msg;
    /** 数据 */
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Alias of getMsg that returns the same field.
     */
    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /**
     * 是否请求成功
     */
    public boolean isRequestSucceed() {
        // Any code other than 1, including a missing code that parses as 0, counts as failure.
        return code == 1;
    }
}
