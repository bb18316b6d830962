/*
 * Serializable home-page section as sent by the server: a type code that picks its layout, a
 * title, a bar colour, an optional "more" link, and the SectionResource images to show. It holds
 * no logic, so resources may be null or empty and must be checked by whatever renders it.
 */
package com.belsarel.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * 专区
 */
public class Section implements Serializable {
    private static final long serialVersionUID = 1L;

    //region 属性
    private String code;                        //类型(banner、products_1x1、products_16x9…)
    private String name;                        //标题
    /**
     * Because the # is missing, callers must add it before Color.parseColor; for example, ff6600
     * becomes #ff6600.
     */
    private String color;                       //标题栏颜色(不带#)
    private String url;                         //更多链接,为空时不显示
    private List<SectionResource> resources;    //专区图
    //endregion

    //region get、set方法
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<SectionResource> getResources() {
        return resources;
    }

    public void setResources(List<SectionResource> resources) {
        this.resources = resources;
    }
    //endregion
}
