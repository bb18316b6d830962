/*
 * A serializable order record with its number, merchant customer-service IM account, creation
 * time, amounts, category, product, shop, status and action buttons. Identity depends on id alone:
 * equals and hashCode compare only that field.
 */
package com.belsarel.app.model;

import com.base.model.User;

import java.io.Serializable;
import java.util.List;

/**
 * 订单
 */
public class Order implements Serializable {
    /**
     * This is a fixed serial version id. Serialized orders stay compatible only while the class
     * shape stays compatible.
     */
    private static final long serialVersionUID = 1L;

    //region 属性
    /**
     * id常用于判断是否为同一个项目的唯一键
     */
    private String id;
    private String code;                    //订单号
    private String customer_service;        //商家客服IM账号
    private long created_at;                //创建时间
    private String formatted_time;          //格式化时间
    private float amount;                   //金额
    private float amount_bond;              //保证金
    private ServiceType category;           //维修品类
    private ServiceDetail product;
    private User shop;                      //门店
    private OrderState status;              //订单状态
    /**
     * Each entry is one action the order shows. Entries can be null or empty, since nothing here
     * fills them.
     */
    private List<OrderAction> buttons;      //操作按钮
    private String time;                    //消息时间
    //endregion

    //region get、set方法

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCustomer_service() {
        return customer_service;
    }

    public void setCustomer_service(String customer_service) {
        this.customer_service = customer_service;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public String getFormatted_time() {
        return formatted_time;
    }

    public void setFormatted_time(String formatted_time) {
        this.formatted_time = formatted_time;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getAmount_bond() {
        return amount_bond;
    }

    public void setAmount_bond(float amount_bond) {
        this.amount_bond = amount_bond;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public ServiceType getCategory() {
        return category;
    }

    public void setCategory(ServiceType category) {
        this.category = category;
    }

    public ServiceDetail getProduct() {
        return product;
    }

    public void setProduct(ServiceDetail product) {
        this.product = product;
    }

    public User getShop() {
        return shop;
    }

    public void setShop(User shop) {
        this.shop = shop;
    }

    public OrderState getStatus() {
        return status;
    }

    public void setStatus(OrderState status) {
        this.status = status;
    }

    public List<OrderAction> getButtons() {
        return buttons;
    }

    public void setButtons(List<OrderAction> buttons) {
        this.buttons = buttons;
    }

    /**
     * Two orders are equal when they are the same class and have equal ids. For example, two
     * orders with id "42" but different statuses are equal, so a HashSet keeps only one of them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means an Order never equals an instance of a subclass.
        if (o == null || getClass() != o.getClass()) return false;

        Order order = (Order) o;

        // id must be non-null before equals is called, or this dereference throws.
        return id.equals(order.id);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing the id alone. A null id throws here as well, so set the id
        // before putting an order in a hash collection.
        return id.hashCode();
    }
    //endregion
}
