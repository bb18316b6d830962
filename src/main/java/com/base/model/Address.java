/*
 * Holds one address as a serializable, mutable record whose province, city and town are themselves
 * Address objects and whose map position is a Location. setInfo copies another address's fields
 * into this one while keeping an id that is already set, so a held instance can be refreshed in
 * place. equals and hashCode look only at id, so an address refreshed this way still matches the
 * collections it already sits in.
 */
package com.base.model;

import com.base.utils.BaseUtils;

import java.io.Serializable;

/**
 * 地址信息
 *
 */
public class Address implements Serializable {

    /**
     * Fixed so instances serialized by an earlier build of this class still deserialize as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 地址id
     */
    private String id;
    /**
     * 简称
     */
    private String name;
    /**
     * 名称
     */
    private String name_en;
    /**
     * 首字母
     */
    private String letter;
    /**
     * 详细信息
     */
    private String detail;

    /**
     * 省信息
     */
    private Address province;
    /**
     * 市信息
     */
    private Address city;
    /**
     * 县信息
     */
    private Address town;

    /**
     * 地图信息
     */
    private Location map;

    /**
     * 是否可删除
     */
    private boolean can_delete;

    /**
     * 是否被选中
     */
    private boolean is_selected;

    //线上数据和扩展数据区别
    // -----------------------------------------------------------
    /**
     * 是否显示还原按钮
     */
    private boolean isShowReset;
    /**
     * 是否定位成功
     */
    private boolean isLocationSuccess;
    /**
     * 是否被选中
     */
    private boolean isChecked;
    //------------------------------------------------------


    public Address() {
    }

    /**
     * 修改信息
     *
     * @param data
     */
    public void setInfo(Address data) {
        // 修改除 id 之外的信息
        if (BaseUtils.isEmptyString(id)) {
            // The source id is taken only while this id is empty; once set, an id is not
            // overwritten here, which keeps equals and hashCode stable. A null data throws
            // NullPointerException on the first getter call.
            setId(data.getId());
        }
        setName(data.getName());
        setName_en(data.getName_en());
        setLetter(data.getLetter());
        setDetail(data.getDetail());
        // Province, city and town are assigned by reference, so afterwards both addresses share
        // the same nested objects; map is not copied and keeps its own value.
        setProvince(data.getProvince());
        setCity(data.getCity());
        setTown(data.getTown());

        //线上数据和扩展数据区别
        // -----------------------------------------------------------
        setCan_delete(data.isCan_delete());
        // setSelected and setIs_selected both write is_selected, so either setter gives the same
        // result.
        setSelected(data.is_selected());

        setShowReset(data.isShowReset());
        setLocationSuccess(data.isLocationSuccess());
        setChecked(data.isChecked());
        //------------------------------------------------------
    }

    /**
     * Sets only name; every other field keeps its default of null or false.
     */
    public Address(String name) {
        this.name = name;
    }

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

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public Address getProvince() {
        return province;
    }

    public void setProvince(Address province) {
        this.province = province;
    }

    public Address getCity() {
        return city;
    }

    public void setCity(Address city) {
        this.city = city;
    }

    public Address getTown() {
        return town;
    }

    public void setTown(Address town) {
        this.town = town;
    }

    public Location getMap() {
        return map;
    }

    public void setMap(Location map) {
        this.map = map;
    }

    public boolean isCan_delete() {
        return can_delete;
    }

    public void setCan_delete(boolean can_delete) {
        this.can_delete = can_delete;
    }

    public boolean is_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    public void setSelected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    public boolean isShowReset() {
        return isShowReset;
    }

    public void setShowReset(boolean showReset) {
        isShowReset = showReset;
    }

    public boolean isLocationSuccess() {
        return isLocationSuccess;
    }

    public void setLocationSuccess(boolean locationSuccess) {
        isLocationSuccess = locationSuccess;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Equality and hashCode use only id, so two addresses with different names but the same id are
     * equal. An address without an id equals only itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain Address, even with the same id.
        if (o == null || getClass() != o.getClass()) return false;

        Address address = (Address) o;

        return id != null && id.equals(address.id);
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null id; such objects still equal only themselves, so they merely share
        // a hash bucket.
        return id != null ? id.hashCode() : 0;
    }

}
