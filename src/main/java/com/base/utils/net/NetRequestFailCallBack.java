/*
 * Only onReload must be implemented; onCancelLoading is an optional override.
 */
package com.base.utils.net;

/**
 * Choice after a failed request: reload it, or stop loading (nothing by default).
 */
public abstract class NetRequestFailCallBack {

    public abstract void onReload();

    public void onCancelLoading() {
    }
}
