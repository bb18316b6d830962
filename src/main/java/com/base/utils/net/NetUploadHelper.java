/*
 * Singleton that posts a file to "/file/upload" as the "uploadFile" parameter and relays every
 * progress and result event to the caller's callback. On success it first turns the response data
 * into an MFile and stores it on the response, so callers read the uploaded file's details from
 * responseInfo. Each upload replaces the stored handle, so cancel affects only the latest upload.
 */
package com.base.utils.net;

import com.alibaba.fastjson.JSON;
import com.base.model.MFile;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class NetUploadHelper {

    private Callback.Cancelable cancelable;
    private NetRequest request;

    public static NetUploadHelper getInstance() {
        return NetUploadHelperHolder.instance;
    }

    private NetUploadHelper() {

    }

    public void upload(File filePath, NetRequestCallBack callBack) {
        this.request = new NetRequest("/file/upload");
        this.request.addParam("uploadFile", filePath);
        this.request.setTimeOut(60000000);
        // Each override forwards to callBack only when it is non-null, so passing null uploads
        // without any notifications.
        this.cancelable = this.request.post(new NetRequestCallBack() {

            @Override
            public void onStart() {
                super.onStart();

                if (callBack != null) {
                    callBack.onStart();
                }
            }

            @Override
            public void onCancelled() {
                super.onCancelled();

                if (callBack != null) {
                    callBack.onCancelled();
                }
            }

            @Override
            public void onLoading(long total, long current, float percent,boolean isUploading) {
                super.onLoading(total, current, percent,isUploading);

                if (callBack != null) {
                    callBack.onLoading(total, current, percent,isUploading);
                }
            }

            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                // The string form of getDataObj() is parsed as MFile JSON and attached with
                // setmFile before the caller's onSuccess runs.
                MFile mFile = JSON.parseObject(responseInfo.getDataObj().toString(), MFile.class);
                responseInfo.setmFile(mFile);

                if (callBack != null) {
                    callBack.onSuccess(requestInfo, responseInfo);
                }
            }

            @Override
            public void onError(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                if (callBack != null) {
                    callBack.onError(requestInfo, responseInfo);
                }
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                if (callBack != null) {
                    callBack.onFailure(requestInfo, responseInfo);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();

                if (callBack != null) {
                    callBack.onFinished();
                }
            }

        });
    }

    /**
     * Cancels through the handle from the last post; before any upload it does nothing.
     */
    public void cancel() {
        LogUtil.e("upload cancel");
        if (this.cancelable != null) {
            this.cancelable.cancel();
        }
    }

    private static class NetUploadHelperHolder {
        private static final NetUploadHelper instance = new NetUploadHelper();
    }
}
