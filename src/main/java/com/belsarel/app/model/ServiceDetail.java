/*
 * Serializable service record combining the service's own fields with its shop as a User and its
 * destination as an Address. It holds no logic. Missing numbers read as 0 and missing objects as
 * null, so a 0 price or count cannot be told apart from one that was never sent. Any reader that
 * divides or dereferences must guard for that.
 */
package com.belsarel.app.model;

import com.base.model.Address;
import com.base.model.Param;
import com.base.model.User;

import java.io.Serializable;
import java.util.List;

/**
 * 服务详情
 */
public class ServiceDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    //region 属性
    private String id;
    private String name;    //服务名称
    private String url;    //详情页地址,为空时按id拼接
    private String cover;    //封面
    /**
     * Width and height form a ratio such as 16 and 9. A height of 0 from missing data must be
     * checked before it is used as a divisor.
     */
    private int ratioWidth;    //封面宽高比
    private int ratioHeight;
    /**
     * Whole-number amounts only. The low and high values are kept apart from price, and nothing
     * here keeps low at or below high, or price within them.
     */
    private int price;    //价格
    private int price_low;    //最低价
    private int price_high;    //最高价
    private String unit;    //单位
    private String description;    //描述
    /**
     * Only the three codes in the comment have a meaning; any other int, including the default 0,
     * matches none of them.
     */
    private int type_id;    //服务方式:1上门 2到店 3均可
    private int count_likes;    //点赞数
    private int count_sold;    //销量
    /**
     * Kept as a ready-made string, so it is shown as sent and not computed from a location here.
     */
    private String distance;    //距离
    /**
     * Defaults to false, so a record missing this field reads as not purchasable again.
     */
    private boolean can_buy;    //是否可再次购买
    /**
     * Each tag is a com.base Param, and the list stays null when none is set.
     */
    private List<Param> tags;    //标签
    private User shop;    //商家
    private Address place;    //目的地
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getRatioWidth() {
        return ratioWidth;
    }

    public void setRatioWidth(int ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public int getRatioHeight() {
        return ratioHeight;
    }

    public void setRatioHeight(int ratioHeight) {
        this.ratioHeight = ratioHeight;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice_low() {
        return price_low;
    }

    public void setPrice_low(int price_low) {
        this.price_low = price_low;
    }

    public int getPrice_high() {
        return price_high;
    }

    public void setPrice_high(int price_high) {
        this.price_high = price_high;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public int getCount_likes() {
        return count_likes;
    }

    public void setCount_likes(int count_likes) {
        this.count_likes = count_likes;
    }

    public int getCount_sold() {
        return count_sold;
    }

    public void setCount_sold(int count_sold) {
        this.count_sold = count_sold;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public boolean isCan_buy() {
        return can_buy;
    }

    public void setCan_buy(boolean can_buy) {
        this.can_buy = can_buy;
    }

    public List<Param> getTags() {
        return tags;
    }

    public void setTags(List<Param> tags) {
        this.tags = tags;
    }

    public User getShop() {
        return shop;
    }

    public void setShop(User shop) {
        this.shop = shop;
    }

    public Address getPlace() {
        return place;
    }

    public void setPlace(Address place) {
        this.place = place;
    }
    //endregion
}
