/*
 * An empty serializable model that holds only its fixed serial version id.
 */
package com.belsarel.app.model;

import java.io.Serializable;

/**
 * 模板
 */
public class A_Temp implements Serializable {
    private static final long serialVersionUID = 1L;
}
