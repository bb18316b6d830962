/*
 * Serializable description of one button on an order: its caption, an action code, an optional
 * page to open, and whether it is the primary button.
 */
package com.belsarel.app.model;

import java.io.Serializable;

/**
 * 订单操作按钮
 */
public class OrderAction implements Serializable {
    private static final long serialVersionUID = 1L;

    //region 属性
    private String name;            //按钮文字
    private String code;            //操作类型(cancel、pay、finish、delete、rate…)
    private String url;             //不为空时打开此网页
    private boolean is_primary;     //是否主按钮
    //endregion

    //region get、set方法
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The flag defaults to false, so a button counts as secondary unless it is marked.
     */
    public boolean is_primary() {
        return is_primary;
    }

    public void setIs_primary(boolean is_primary) {
        this.is_primary = is_primary;
    }
    //endregion
}
