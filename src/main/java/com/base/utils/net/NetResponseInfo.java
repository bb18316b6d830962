/*
 * Holds either a parsed envelope (code, message and raw data) or a downloaded file, plus two slots
 * for parsed models. parse builds the envelope form. NetRequest builds error replies with code -1,
 * and download replies with only the file set.
 */
package com.base.utils.net;

import com.base.model.MFile;
import com.base.model.User;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server reply. Replies come as the envelope {"code":0,"message":"...","data":{...} or [...]};
 * code 0 is success, any other code is an error whose text is message. A download carries the
 * saved file instead. user and mFile are slots the helpers fill with parsed data.
 */
public class NetResponseInfo {

    public static final int CODE_SUCCESS = 0;

    private int code;
    private String message;
    /**
     * The raw value of "data": a JSONObject, a JSONArray, another JSON value, or null when absent.
     * The typed getters check which one it is.
     */
    private Object data;
    private File file;
    private User user;
    private MFile mFile;

    public NetResponseInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public NetResponseInfo(File file) {
        this.file = file;
    }

    /**
     * Reads an envelope; throws when the text is not one.
     */
    public static NetResponseInfo parse(String result) throws JSONException {
        // The constructor throws JSONException for text that is not a JSON object, such as a plain
        // error page. That case and a missing code therefore reach the caller as one exception
        // type.
        JSONObject obj = new JSONObject(result);
        if (!obj.has("code")) {
            throw new JSONException("no code in reply");
        }
        // getInt also accepts a numeric string such as "0". A missing message becomes null rather
        // than an empty string.
        NetResponseInfo info = new NetResponseInfo(obj.getInt("code"), obj.optString("message", null));
        info.data = obj.opt("data");
        return info;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public String getMessage() {
        return message;
    }

    /**
     * data as an object, or null when it is missing or not an object.
     */
    public JSONObject getDataObj() {
        // For example, "data":[] gives null here and the array from getDataArr.
        return data instanceof JSONObject ? (JSONObject) data : null;
    }

    /**
     * data as an array, or null when it is missing or not an array.
     */
    public JSONArray getDataArr() {
        return data instanceof JSONArray ? (JSONArray) data : null;
    }

    public File getFile() {
        return file;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public MFile getmFile() {
        return mFile;
    }

    public void setmFile(MFile mFile) {
        this.mFile = mFile;
    }
}
