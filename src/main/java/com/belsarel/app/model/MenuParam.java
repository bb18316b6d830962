/*
 * Serializable holder of the values a web page menu acts on: a link, a phone number, and the
 * title, text and image of a share. It has no logic, and all five fields start null, so readers
 * must handle any of them being absent.
 */
package com.belsarel.app.model;

import java.io.Serializable;

/**
 * 网页菜单参数
 */
public class MenuParam implements Serializable {
    private static final long serialVersionUID = 1L;

    //region 属性
    private String url;         //链接(客服、跳转、分享)
    private String tel;         //电话
    private String title;       //分享标题
    private String text;        //分享内容
    private String photo;       //分享图片
    //endregion

    //region get、set方法
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
    //endregion
}
