/*
 * Provides a small key-value store on top of an xUtils SQLite database, where each key maps to one
 * BaseDataEntity row carrying a string, an int and a boolean value. The put methods look up the
 * row by key, update it in place when found and insert a new row otherwise; the get methods read
 * that row and fall back to a caller default when no row exists. All access goes through one
 * lazily created DbManager, and database errors are swallowed, printing a stack trace only when
 * IS_DEBUG is set.
 */
package com.base.utils;

import com.base.BaseData;
import com.base.model.BaseDataEntity;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * DbUtils数据操作类
 */
public class DBHelper implements BaseData {

    /**
     * The KEY_ constants are key strings for the put and get methods; one key names one row,
     * whichever type is written to it.
     */
    public static final String KEY_PP_TOKEN = "pp_token";
    public static final String KEY_IMKIT = "imkit";

    public static final String KEY_DEVICE_ID = "device_id";
    //客服电话
    public static final String KEY_PHONE_SERVICE = "phone_service";
    //客服电话[默认]
    public static final String KEY_PHONE_DEFAULT = "phone_default";
    public static final String KEY_VERSION_CODE = "VersionCode";

    public static final String KEY_IS_UPDATE_AUTO = "is_update_auto";
    //第一次进入应用
    public static final String KEY_IS_FIRST_START = "is_first_start";
    /**
     * 是否第一次进入首页说明
     */
    public static final String KEY_IS_FIRST_DISPLAY_OVERLAY_HOME_PAGE = "is_first_display_overlay_main";
    /**
     * 是否第一次进入订单说明
     */
    public static final String KEY_IS_FIRST_DISPLAY_OVERLAY_ORDER = "is_first_display_overlay_order";
    /**
     * 是否第一次进入服务类型说明
     */
    public static final String KEY_IS_FIRST_DISPLAY_OVERLAY_SERVICE_TYPE = "is_first_display_overlay_service_type";

    //个人信息
    public static final String KEY_USER = "user";
    //位置信息
    public static final String KEY_ADDRESS_LOCATION = "address_location";
    //首页信息
    public static final String KEY_HOME_PAGE_INFO_CACHE = "home_page_info_cache";


    /**
     * Database name and version are fixed here; onUpgrade is empty, so no migration step runs when
     * the stored version differs.
     */
    private static final DbManager.DaoConfig dbConfig = new DbManager.DaoConfig()
            .setDbName("HHX.db")
            .setDbVersion(2)
            .setDbOpenListener(new DbManager.DbOpenListener() {
                // Write-ahead logging is switched on each time the database opens, letting SQLite
                // readers proceed while a write is in progress.
                @Override
                public void onDbOpened(DbManager db) {
                    // 开启WAL
                    db.getDatabase().enableWriteAheadLogging();
                }
            })
            .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

                }
            });

    // 数据库管理类实例
    private static DbManager getDbInstance() {
        // DbManagerHolder is loaded on the first call here, so x.getDb runs once, lazily, with JVM
        // class initialization guarding concurrent first calls.
        return DbManagerHolder.instance;
    }

    // DbUtils管理类辅助类实例
    private static class DbManagerHolder {
        private final static DbManager instance = x.getDb(dbConfig);
    }

    /**
     * 获取数据
     *
     * @return 列表
     */
    public static List<BaseDataEntity> getBaseDataEntityList() {
        List<BaseDataEntity> list = null;
        DbManager db = getDbInstance();
        try {
            // On a DbException the list stays null, so callers must handle null as well as an
            // empty list.
            list = db.findAll(BaseDataEntity.class);
        } catch (DbException e) {
            if (IS_DEBUG) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 清除空的数据
     *
     * @return 成功/失败
     */
    public static boolean clearNullData() {
        boolean result = false;
        DbManager db = getDbInstance();
        List<BaseDataEntity> list = getBaseDataEntityList();
        if (!BaseUtils.isEmptyList(list)) {
            // The result is true whenever rows exist, even if none was deleted; a null or empty
            // list, including one from a failed query, gives false.
            result = true;
            for (BaseDataEntity dataEntity : list) {
                // A row counts as empty when its string is empty, its int is 0 and its boolean is
                // false. Example: a key written only with putBooleanData(k, false), whose string
                // and int are still empty and 0, is deleted here, after which getBooleanData(k,
                // true) returns true.
                if (BaseUtils.isEmptyString(dataEntity.getStringData()) &&
                        dataEntity.getIntData() == 0 && !dataEntity.isBooleanData()) {
                    // 删除数据
                    dataEntity.deleteData(db);
                }
            }
        }
        return result;
    }

    /**
     * 根据key获取数据
     *
     * @param key key
     */
    private static BaseDataEntity getBaseDataEntity(String key) {
        DbManager db = getDbInstance();
        BaseDataEntity baseDataEntity = null;
        try {
            // findFirst yields null when no row has this key; if several rows shared a key, only
            // the first would be read or updated.
            baseDataEntity = db.selector(BaseDataEntity.class).where("key", "=", key).findFirst();
        } catch (DbException e) {
            if (IS_DEBUG) {
                e.printStackTrace();
            }
        }
        return baseDataEntity;
    }


    /**
     * 根据key设置String数据
     *
     * @param key key
     * @param dataStr data
     */
    public static boolean putStringData(String key, String dataStr) {
        boolean isSaveOrUpdate;
        DbManager db = getDbInstance();
        BaseDataEntity baseDataEntity = getBaseDataEntity(key);
        // An existing row is updated in place so its other two values are kept; otherwise a new
        // row is saved with only the string set by this code.
        if (baseDataEntity != null) {
            baseDataEntity.putStringData(dataStr);
            isSaveOrUpdate = baseDataEntity.updateStringData(db);
        } else {
            baseDataEntity = new BaseDataEntity();
            baseDataEntity.setKey(key);
            baseDataEntity.putStringData(dataStr);
            isSaveOrUpdate = baseDataEntity.saveBindingId(db);
        }
        return isSaveOrUpdate;
    }

    /**
     * 根据key获取String数据
     *
     * @param key key
     * @param defValue default
     */
    public static String getStringData(String key, String defValue) {
        BaseDataEntity baseDataEntity = getBaseDataEntity(key);
        String dataStr = baseDataEntity == null ? null : baseDataEntity.getStringData();
        // A string that BaseUtils.isEmptyString reports as empty is treated like a missing row and
        // yields defValue.
        return !BaseUtils.isEmptyString(dataStr) ? dataStr : defValue;
    }


    /**
     * 根据key设置boolean数据
     *
     * @param key key
     * @param dataBoolean data
     */
    public static boolean putBooleanData(String key, boolean dataBoolean) {
        boolean isSaveOrUpdate;
        DbManager db = getDbInstance();
        BaseDataEntity baseDataEntity = getBaseDataEntity(key);
        if (baseDataEntity != null) {
            baseDataEntity.putBooleanData(dataBoolean);
            isSaveOrUpdate = baseDataEntity.updateBooleanData(db);
        } else {
            baseDataEntity = new BaseDataEntity();
            baseDataEntity.setKey(key);
            baseDataEntity.putBooleanData(dataBoolean);
            isSaveOrUpdate = baseDataEntity.saveBindingId(db);
        }
        return isSaveOrUpdate;
    }

    /**
     * 根据key获取boolean数据
     *
     * @param key key
     * @param defValue default
     */
    public static boolean getBooleanData(String key, boolean defValue) {
        BaseDataEntity baseDataEntity = getBaseDataEntity(key);
        // The default applies only when no row exists; a row created by putStringData or
        // putIntData for this key returns its boolean value instead.
        return baseDataEntity != null ? baseDataEntity.isBooleanData() : defValue;
    }

    /**
     * 根据key设置int数据
     *
     * @param key  key
     * @param dataInt data
     */
    public static boolean putIntData(String key, int dataInt) {
        boolean isSaveOrUpdate;
        DbManager db = getDbInstance();
        BaseDataEntity baseDataEntity = getBaseDataEntity(key);
        if (baseDataEntity != null) {
            baseDataEntity.putIntData(dataInt);
            isSaveOrUpdate = baseDataEntity.updateIntData(db);
        } else {
            baseDataEntity = new BaseDataEntity();
            baseDataEntity.setKey(key);
            baseDataEntity.putIntData(dataInt);
            isSaveOrUpdate = baseDataEntity.saveBindingId(db);
        }
        return isSaveOrUpdate;
    }

    /**
     * 根据key获取int数据
     *
     * @param key  key
     * @param defValue default
     */
    public static int getIntData(String key, int defValue) {
        BaseDataEntity baseDataEntity = getBaseDataEntity(key);
        // Likewise returns the row's int whenever the key has a row, even one written only through
        // another put method.
        return baseDataEntity != null ? baseDataEntity.getIntData() : defValue;
    }


}
