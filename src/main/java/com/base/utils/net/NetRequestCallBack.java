/*
 * The three result methods are abstract, and each receives the request's NetRequestInfo.
 * NetRequest calls onStart, onLoading, onCancelled and onFinished from the matching xUtils events.
 */
package com.base.utils.net;

/**
 * Events of one NetRequest. The lifecycle hooks do nothing by default; the three results are
 * success (code 0), error (the server said no, see NetResponseInfo.getMessage) and failure (the
 * transport failed or the reply was not an envelope).
 */
public abstract class NetRequestCallBack {

    public void onStart() {
    }

    /**
     * @param percent current / total, 0..1 (0 while the total is unknown)
     */
    public void onLoading(long total, long current, float percent, boolean isUploading) {
    }

    public void onCancelled() {
    }

    public void onFinished() {
    }

    public abstract void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo);

    public abstract void onError(NetRequestInfo requestInfo, NetResponseInfo responseInfo);

    /**
     * NetRequest passes code -1 here, with BaseInfo.net_error_tips as the message.
     */
    public abstract void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo);
}
