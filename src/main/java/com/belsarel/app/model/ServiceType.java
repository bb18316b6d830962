/*
 * Serializable service category, also used for places and service methods, that forms a tree
 * through sub. It keeps two flags: selected as set from server data, and checked for the current
 * on-screen choice. The screen can therefore move its highlight without touching the server's
 * value. ServiceTypeParentRecyclerAdapter reads only checked when it styles a row.
 */
package com.belsarel.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * 服务分类(分类、地点、方式)
 */
public class ServiceType implements Serializable {
    private static final long serialVersionUID = 1L;

    //region 属性
    private String id;    //""或"0"为推荐
    private String name;
    private String code;
    private String icon;    //图标地址
    private boolean selected;    //服务器返回的选中状态
    /**
     * Each child is itself a ServiceType, so the tree can nest to any depth.
     */
    private List<ServiceType> sub;    //子分类
    //线上数据和扩展数据区别
    private boolean checked;    //界面选中状态
    //endregion

    //region get、set方法
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<ServiceType> getSub() {
        return sub;
    }

    public void setSub(List<ServiceType> sub) {
        this.sub = sub;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
    //endregion
}
