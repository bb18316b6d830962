/*
 * Serializable click target of a section image, carrying one JSON string that the consumer parses
 * itself.
 */
package com.belsarel.app.model;

import java.io.Serializable;

/**
 * 专区图点击目标
 */
public class SectionTarget implements Serializable {
    private static final long serialVersionUID = 1L;

    //region 属性
    private String params;      //JSON文本:{url,title,subtitle}或服务详情
    //endregion

    //region get、set方法
    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
    //endregion
}
