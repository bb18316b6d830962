/*
 * Immutable holder of the request URL. toString returns the URL itself, so the object logs
 * directly.
 */
package com.base.utils.net;

/**
 * The request behind a callback: its full URL (for logs).
 */
public class NetRequestInfo {

    private final String url;

    public NetRequestInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return url;
    }
}
