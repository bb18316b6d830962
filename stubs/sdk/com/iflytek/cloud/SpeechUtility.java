// Stand-in for the iFlytek speech SDK's SpeechUtility: only records that the app set up the
// speech service (the stand-in service is the typed-text dialog in ui.RecognizerDialog).
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    /**
     * The params string is ignored here; the SDK takes the app id from it.
     */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }

    /** null until createUtility has run. */
    public static synchronized SpeechUtility getUtility() {
        return utility;
    }
}
