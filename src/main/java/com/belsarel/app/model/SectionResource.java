/*
 * Holds one section image and its target. It reads named values from the target's params, which is
 * a JSON object stored as a string.
 */
package com.belsarel.app.model;

import com.base.BaseData;
import com.base.utils.BaseUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专区图
 */
public class SectionResource implements Serializable {
    private static final long serialVersionUID = 1L;

    //region 属性
    private SectionTarget target;
    private String photo;       //图
    //endregion

    //region 对外方法
    public String getTargetParamUrl() {
        // Returns null only when there is no target, the params are empty, or the params are not
        // valid JSON.
        return getTargetParam("url", null);
    }

    public String getTargetParamTitle() {
        return getTargetParam("title", null);
    }

    public String getTargetParamSubTitle() {
        return getTargetParam("subtitle", null);
    }

    /**
     * Parses the params string again on every call and looks up key with optString. If the JSON
     * parses, the default is replaced even when the key is absent. optString then returns an empty
     * string, so params {"url":"a"} with key "title" gives "". Bad JSON keeps defaultValue and
     * prints the error only in debug builds.
     */
    public String getTargetParam(String key, String defaultValue) {
        if (target != null) {
            String params = target.getParams();
            if (!BaseUtils.isEmptyString(params)) {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    defaultValue = jsonObject.optString(key);
                } catch (JSONException e) {
                    if (BaseData.IS_DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return defaultValue;
    }
    //endregion

    //region get、set方法

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public SectionTarget getTarget() {
        return target;
    }

    public void setTarget(SectionTarget target) {
        this.target = target;
    }

    //endregion
}
