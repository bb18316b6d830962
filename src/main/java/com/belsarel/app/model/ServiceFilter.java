/*
 * Serializable sort or filter option whose meaningful fields depend on type. For price and days,
 * min and max hold the range; for date, from and to hold it. For buttons, the class nests itself:
 * each child in buttons is a plain ServiceFilter choice with its own code, name, value and
 * selected flag.
 */
package com.belsarel.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * 服务列表排序/筛选条件
 */
public class ServiceFilter implements Serializable {
    private static final long serialVersionUID = 1L;

    //region 属性
    private String code;
    private String name;
    private String type;    //price、days、buttons、date
    /**
     * Defaults to false. In a buttons group each child keeps its own flag, so more than one can be
     * true unless the caller clears the others.
     */
    private boolean selected;    //是否选中
    /**
     * Bounds are strings, so they must be parsed with care; for example, NumberUtils.parseInt
     * returns 0 for text like 12a.
     */
    private String min;    //price、days的范围
    private String max;
    private String from;    //date的范围
    private String to;
    private String value;    //buttons选项的值
    private List<ServiceFilter> buttons;    //buttons的选项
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<ServiceFilter> getButtons() {
        return buttons;
    }

    public void setButtons(List<ServiceFilter> buttons) {
        this.buttons = buttons;
    }
    //endregion
}
