/*
 * Serializable wrapper around a single name string, so it can be passed as a Serializable extra.
 */
package com.base.model;

import java.io.Serializable;

/**
 * 标签 / 服务名称
 */
public class Param implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 名称
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
