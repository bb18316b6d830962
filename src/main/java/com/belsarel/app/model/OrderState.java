/*
 * Serializable order status made of a main state name and an optional sub-state description; there
 * is no logic, so description must be null-checked before display.
 */
package com.belsarel.app.model;

import java.io.Serializable;

/**
 * 订单状态
 */
public class OrderState implements Serializable {
    private static final long serialVersionUID = 1L;

    //region 属性
    private String name;            //主状态
    private String description;     //子状态,可为空
    //endregion

    //region get、set方法
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    //endregion
}
