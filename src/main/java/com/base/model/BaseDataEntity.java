/*
 * One row of the local key/value table, mapped by xUtils annotations, with a key and a string, an
 * int and a boolean value slot. saveBindingId inserts the row and writes the generated id back
 * into the object, and update and delete then find the row by that id. Each update method writes a
 * single value column. Every database call catches DbException, prints it only when IS_DEBUG is
 * set, and reports failure as false.
 */
package com.base.model;

import com.base.BaseData;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

/**
 * 本地 key/value 数据表的一行（见 DBHelper）
 */
@Table(name = "BaseDataEntity")
public class BaseDataEntity implements BaseData {

    /**
     * 0 on a new object until saveBindingId or a query fills in the generated value.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "key")
    private String key;

    @Column(name = "stringData")
    private String stringData;

    @Column(name = "intData")
    private int intData;

    @Column(name = "booleanData")
    private boolean booleanData;

    public BaseDataEntity() {
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getStringData() {
        return stringData;
    }

    public void putStringData(String stringData) {
        this.stringData = stringData;
    }

    public int getIntData() {
        return intData;
    }

    public void putIntData(int intData) {
        this.intData = intData;
    }

    public boolean isBooleanData() {
        return booleanData;
    }

    public void putBooleanData(boolean booleanData) {
        this.booleanData = booleanData;
    }

    /**
     * 新增一行，并回填自增id
     */
    public boolean saveBindingId(DbManager db) {
        try {
            // The library's boolean result is returned as is, and a thrown DbException also ends
            // in false.
            return db.saveBindingId(this);
        } catch (DbException e) {
            if (IS_DEBUG) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean updateStringData(DbManager db) {
        return update(db, "stringData");
    }

    public boolean updateIntData(DbManager db) {
        return update(db, "intData");
    }

    public boolean updateBooleanData(DbManager db) {
        return update(db, "booleanData");
    }

    public boolean deleteData(DbManager db) {
        try {
            // True whenever no DbException is thrown.
            db.delete(this);
            return true;
        } catch (DbException e) {
            if (IS_DEBUG) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 只更新指定列
     */
    private boolean update(DbManager db, String column) {
        try {
            // Passing a single column name limits the update to that column, so the row's other
            // slots keep their stored values.
            db.update(this, column);
            return true;
        } catch (DbException e) {
            if (IS_DEBUG) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
