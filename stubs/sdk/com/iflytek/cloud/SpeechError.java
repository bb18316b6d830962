// Stand-in for the iFlytek speech SDK's SpeechError (why a recognition gave no result).
package com.iflytek.cloud;

public class SpeechError {
    private final String errorDescription;

    public SpeechError(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
