/*
 * Plain holder for an IM user id and its connection token, with getters and setters only.
 */
package com.base.model;

/**
 * IM 信息（登录返回的 chat 字段）
 */
public class IMKIT {

    /**
     * IM 用户id
     */
    private String id;
    /**
     * IM 连接 token
     */
    private String token;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
