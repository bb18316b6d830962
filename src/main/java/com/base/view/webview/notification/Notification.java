/*
 * Mutable holder with no checks: name and params both start null and stay null until their setters
 * run, so any reader must handle null for either.
 */
package com.base.view.webview.notification;

import com.base.view.webview.Params;

/**
 * 消息中心发出的消息：名称和参数（参数可为 null）
 */
public class Notification {

    private String name;

    private Params params;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }
}
