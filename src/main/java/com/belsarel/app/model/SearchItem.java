/*
 * Serializable search keyword, optionally paired with a result page address in h5. Equality and
 * hashing use only name, so two items with the same keyword but different h5 are equal. A HashSet
 * keeps the one it already holds, and List.remove or contains matches either one.
 */
package com.belsarel.app.model;

import java.io.Serializable;

/**
 * 搜索关键字/搜索结果
 */
public class SearchItem implements Serializable {
    private static final long serialVersionUID = 1L;

    //region 属性
    private String name;    //关键字
    private String h5;      //结果网页地址
    //endregion

    public SearchItem() {
    }

    public SearchItem(String name) {
        this.name = name;
    }

    //region get、set方法
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getH5() {
        return h5;
    }

    public void setH5(String h5) {
        this.h5 = h5;
    }

    /**
     * 关键字相同即为同一项(搜索历史去重)
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SearchItem that = (SearchItem) o;
        // Two items with null names are equal here, which matches hashCode returning 0 for a null
        // name.
        return name != null ? name.equals(that.name) : that.name == null;
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }
    //endregion
}
