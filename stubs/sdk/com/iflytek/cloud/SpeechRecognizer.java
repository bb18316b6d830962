// Stand-in for the iFlytek speech SDK's SpeechRecognizer. This stand-in has no recorder or speech
// engine, so listening without the dialog answers with an error code; the typed-text
// ui.RecognizerDialog is the working path.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer {
    /** Error code returned by startListening: no audio recording here. */
    public static final int ERROR_NO_RECORDER = 20006;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            // This always reports the error code, whereas the SDK reports 0 once its engine is
            // ready.
            listener.onInit(ERROR_NO_RECORDER);
        }
        return recognizer;
    }

    /** Language and domain settings do not matter without an engine. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(RecognizerListener listener) {
        return ERROR_NO_RECORDER;
    }
}
