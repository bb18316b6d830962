/*
 * Serializable share target: icon and title are Android resource ids that ShareAdapter passes to
 * setImageResource and setText, and platform names where the share goes. 0 is not a valid resource
 * id, so both must be set before display.
 */
package com.belsarel.app.model;

import java.io.Serializable;

/**
 * 分享平台
 */
public class Share implements Serializable {
    private static final long serialVersionUID = 1L;

    //region 属性
    private int icon;           //图标资源id
    private int title;          //名称资源id
    private String platform;    //ShareSDK平台名或复制链接
    //endregion

    //region get、set方法
    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
    //endregion
}
