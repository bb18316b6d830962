// Stand-in for the iFlytek speech SDK's RecognizerListener; the app only passes it through.
package com.iflytek.cloud;

/**
 * Empty here, unlike the SDK's interface, which declares result, error, volume and begin and end
 * of speech callbacks.
 */
public interface RecognizerListener {
}
