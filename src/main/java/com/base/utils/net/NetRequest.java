/*
 * Builds one HTTP call on xUtils. The constructor fixes the URL and creates the RequestParams and
 * NetRequestInfo once, addParam and setTimeOut fill those params, and then post or download sends
 * them. Every reply goes through RequestCallback, which passes on the xUtils start, progress,
 * cancel and finish events and turns transport errors into onFailure with code -1. Post replies
 * are then parsed as an envelope and routed to onSuccess or onError by their code. Params
 * accumulate on the instance across calls.
 */
package com.base.utils.net;

import android.text.TextUtils;

import com.base.BaseData;
import com.base.BaseInfo;

import java.io.File;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * One request on xUtils x.http(). new NetRequest(path) posts its params to the server
 * (BaseData.URL_REQUEST + path, or the base URL in the system property app.server.url when it is
 * set) and adds the session (BaseInfo.pp_token) as the param pp_token. File params go up as
 * multipart. new NetRequest(url, true) fetches a full URL into a file with download.
 */
public class NetRequest {

    public static final String KEY_SERVER_URL = "app.server.url"; // 服务器地址（系统属性）
    public static final String KEY_TOKEN = "pp_token";

    private final String url;
    private final RequestParams params;
    private final NetRequestInfo requestInfo;

    public NetRequest(String path) {
        this(path, false);
    }

    /**
     * @param isFullUrl true: url is a whole URL; false: url is a path on the server
     */
    public NetRequest(String url, boolean isFullUrl) {
        // The system property is read at construction, and its value (or BaseData.URL_REQUEST when
        // unset) is joined to the path with no separator added. With path "user/login", the base
        // itself must end with the separator the path needs.
        this.url = isFullUrl ? url : System.getProperty(KEY_SERVER_URL, BaseData.URL_REQUEST) + url;
        // The same URL string feeds both the params and requestInfo, so callbacks report exactly
        // what was sent.
        this.params = new RequestParams(this.url);
        this.requestInfo = new NetRequestInfo(this.url);
    }

    public void addParam(String key, Object value) {
        // One File switches the whole body to multipart. Null values are dropped, and others are
        // sent as String.valueOf, e.g. 3 becomes "3" and true becomes "true".
        if (value instanceof File) {
            params.setMultipart(true);
            params.addBodyParameter(key, (File) value);
        } else if (value != null) {
            params.addBodyParameter(key, String.valueOf(value));
        }
    }

    public void setTimeOut(int timeOut) {
        params.setConnectTimeout(timeOut);
        params.setReadTimeout(timeOut);
    }

    public Callback.Cancelable post(final NetRequestCallBack callBack) {
        // The token is read at send time, not at construction, so a login between building and
        // posting is picked up. A null or empty token adds no param.
        if (!TextUtils.isEmpty(BaseInfo.pp_token)) {
            params.addBodyParameter(KEY_TOKEN, BaseInfo.pp_token);
        }
        LogUtil.i("post：" + url);
        return x.http().post(params, new RequestCallback<String>(callBack) {
            @Override
            public void onSuccess(String result) {
                NetResponseInfo responseInfo;
                try {
                    // Text that is not a JSON object, or that has no code, is reported as
                    // onFailure with the same code -1 as a transport error. Callers cannot tell
                    // the two apart by code.
                    responseInfo = NetResponseInfo.parse(result);
                } catch (JSONException e) {
                    LogUtil.e("not an envelope：" + url + " " + result);
                    callBack.onFailure(requestInfo, new NetResponseInfo(-1, BaseInfo.net_error_tips));
                    return;
                }
                // Code 0 goes to onSuccess, and any other code goes to onError with the server's
                // message.
                if (responseInfo.isSuccess()) {
                    callBack.onSuccess(requestInfo, responseInfo);
                } else {
                    callBack.onError(requestInfo, responseInfo);
                }
            }
        });
    }

    /**
     * GETs the URL into saveDir/fileName; onSuccess carries the file (NetResponseInfo.getFile).
     */
    public Callback.Cancelable download(File saveDir, String fileName, final NetRequestCallBack callBack) {
        // Resume and rename are off, so the file is written at exactly saveDir/fileName.
        params.setSaveFilePath(new File(saveDir, fileName).getAbsolutePath());
        params.setAutoResume(false);
        params.setAutoRename(false);
        LogUtil.i("download：" + url);
        return x.http().get(params, new RequestCallback<File>(callBack) {
            @Override
            public void onSuccess(File result) {
                // A NetResponseInfo built from a file keeps the default code 0, so isSuccess()
                // returns true for it.
                callBack.onSuccess(requestInfo, new NetResponseInfo(result));
            }
        });
    }

    /**
     * Hands the xUtils events on to a NetRequestCallBack; a transport error becomes onFailure.
     */
    private abstract class RequestCallback<T> implements Callback.ProgressCallback<T> {

        final NetRequestCallBack callBack;

        RequestCallback(NetRequestCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onWaiting() {
        }

        @Override
        public void onStarted() {
            callBack.onStart();
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            // For example, current 512 of total 2048 gives 0.25. A total of 0 or less means the
            // size is unknown and gives 0.
            float percent = total > 0 ? (float) current / total : 0;
            callBack.onLoading(total, current, percent, !isDownloading);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            if (isOnCallback) {
                // 回调自身出错，不是网络失败
                throw new RuntimeException(ex);
            }
            LogUtil.e("request failed：" + url, ex);
            callBack.onFailure(requestInfo, new NetResponseInfo(-1, BaseInfo.net_error_tips));
        }

        @Override
        public void onCancelled(CancelledException cex) {
            callBack.onCancelled();
        }

        @Override
        public void onFinished() {
            callBack.onFinished();
        }
    }
}
