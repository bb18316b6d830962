/*
 * One dialog menu entry, a text plus an icon resource id. AdapterDialogListView reads it and hides
 * the icon when resId is 0.
 */
package com.base.model;

/**
 * 弹窗菜单项
 */
public class MenuItem {

    /**
     * 显示内容
     */
    private String content;
    /**
     * 图标资源，0 表示无图标
     */
    private int resId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
