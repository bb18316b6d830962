/*
 * Singleton that starts file downloads through NetRequest and keeps a handle so they can be
 * stopped. Each download call overwrites the stored request and handle, so cancel stops only the
 * most recently started download.
 */
package com.base.utils.net;

import com.base.BaseInfo;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class NetDownloadHelper {

    private Callback.Cancelable cancelable;
    private NetRequest request;

    public static NetDownloadHelper getInstance() {
        return NetDownloadHelperHolder.instance;
    }

    private NetDownloadHelper() {

    }

    public void download(String url, String fileName, NetRequestCallBack callBack) {
        this.download(url, null, fileName, callBack);
    }

    public void download(String url, File savePath, String fileName, NetRequestCallBack callBack) {
        this.request = new NetRequest(url, true);
        // A null savePath falls back to the shared BaseInfo.savePath directory.
        File file = savePath == null ? BaseInfo.savePath : savePath;
        this.cancelable = this.request.download(file, fileName, callBack);
    }

    public void cancel() {
        LogUtil.e("download cancel");
        if (this.cancelable != null) {
            this.cancelable.cancel();
        }
    }

    private static class NetDownloadHelperHolder {
        private static final NetDownloadHelper instance = new NetDownloadHelper();
    }
}
