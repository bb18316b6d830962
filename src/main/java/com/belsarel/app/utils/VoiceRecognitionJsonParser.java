/*
 * Turns one dictation result into plain text by walking the ws array and keeping the first cw
 * candidate of each entry.
 */
package com.belsarel.app.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

/**
 * 语音听写结果解析:{"ws":[{"cw":[{"w":"词"}]}]}
 */
public class VoiceRecognitionJsonParser {

    /**
     * 取每个ws的第一个候选词依次拼接,无法解析时返回已拼接的部分
     */
    public static String parseIatResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                if (items.length() > 0) {
                    // optString does not throw when w is missing, so such an entry adds nothing
                    // and the parse goes on; an empty cw array is skipped by the length check
                    // above.
                    text.append(items.getJSONObject(0).optString("w"));
                }
            }
        } catch (JSONException e) {
            LogUtil.e("parseIatResult：" + json, e);
        }
        return text.toString();
    }
}
