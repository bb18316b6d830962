/*
 * Holds one user's profile as a serializable, mutable bean: identity and display fields, counters
 * and ratios, an account balance, two lists of Param, and mobile-binding state. Each field is
 * reached only through plain getters and setters that store or return the value as given, with no
 * checks or derived values.
 */
package com.base.model;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息
 *
 */
public class User implements Serializable {

    /**
     * Kept fixed so serialized users stay readable when the class is rebuilt with compatible
     * fields.
     */
    private static final long serialVersionUID = 1L;

    //用户类型
    //-----------------
    //机构：1
    public static final int TYPE_ORG = 0x01;
    //个人：2
    public static final int TYPE_PER = 0x02;

    /**
     * 用户id
     */
    private String id;

    /**
     * 用户名称
     */
    private String name;

    /**
     * 用户头像
     */
    private String avatar;

    /**
     * 个人网站
     */
    private String url;

    /**
     * 类型
     */
    private int organization_type;

    /**
     * 评价次数
     */
    private float count_ratings;

    /**
     * 已领取的优惠券 张数
     */
    private int count_coupons;

    /**
     * 已服务客户数(100)
     */
    private int ratio_served;

    /**
     * 好评率(0-100)
     */
    private int ratio_good_ratings;


    /**
     * 已售(10)
     */
    private int count_sold;

    /**
     * 喜欢(100)
     */
    private int count_likes;

    /**
     * 当前位置距用户距离
     */
    private String distance;
    /**
     * 账户钱数
     */
    private float money;

    /**
     * 服务信息
     */
    private List<Param> services;

    /**
     * 标签集合
     */
    private List<Param> tags;

    /**
     * 是否热门机构
     */
    private boolean is_hot;

    /**
     * 是否有 手机号码（如果没有 则需绑定）
     */
    private boolean has_mobile;

    /**
     * 手机号码
     */
    private String mobile;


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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getOrganization_type() {
        return organization_type;
    }

    /**
     * Stores any int; 0, the field default, matches neither TYPE_ORG nor TYPE_PER.
     */
    public void setOrganization_type(int organization_type) {
        this.organization_type = organization_type;
    }

    public float getCount_ratings() {
        return count_ratings;
    }

    /**
     * Unlike the other counters this one is a float.
     */
    public void setCount_ratings(float count_ratings) {
        this.count_ratings = count_ratings;
    }

    public int getCount_coupons() {
        return count_coupons;
    }

    public void setCount_coupons(int count_coupons) {
        this.count_coupons = count_coupons;
    }

    public int getRatio_served() {
        return ratio_served;
    }

    public void setRatio_served(int ratio_served) {
        this.ratio_served = ratio_served;
    }

    public int getRatio_good_ratings() {
        return ratio_good_ratings;
    }

    /**
     * No 0–100 range check happens here; the value is stored unchanged.
     */
    public void setRatio_good_ratings(int ratio_good_ratings) {
        this.ratio_good_ratings = ratio_good_ratings;
    }

    public int getCount_sold() {
        return count_sold;
    }

    public void setCount_sold(int count_sold) {
        this.count_sold = count_sold;
    }

    public int getCount_likes() {
        return count_likes;
    }

    public void setCount_likes(int count_likes) {
        this.count_likes = count_likes;
    }

    public float getMoney() {
        return money;
    }

    /**
     * The balance is a float, so amounts are held with binary floating-point precision.
     */
    public void setMoney(float money) {
        this.money = money;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * Distance is held as a String, unlike the numeric counters.
     */
    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this user's services;
     * the same holds for tags.
     */
    public List<Param> getServices() {
        return services;
    }

    /**
     * Keeps the caller's list reference rather than a copy, and accepts null.
     */
    public void setServices(List<Param> services) {
        this.services = services;
    }

    public List<Param> getTags() {
        return tags;
    }

    public void setTags(List<Param> tags) {
        this.tags = tags;
    }

    public boolean is_hot() {
        return is_hot;
    }

    public void setIs_hot(boolean is_hot) {
        this.is_hot = is_hot;
    }

    /**
     * Writes the same field as setIs_hot; both names set is_hot.
     */
    public void setHot(boolean is_hot) {
        this.is_hot = is_hot;
    }

    public boolean isHas_mobile() {
        return has_mobile;
    }

    /**
     * has_mobile and mobile are separate fields; nothing here keeps them consistent, so setting a
     * number does not set has_mobile.
     */
    public void setHas_mobile(boolean has_mobile) {
        this.has_mobile = has_mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

}
