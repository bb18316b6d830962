/*
 * Wraps the iFlytek speech recognizer for Mandarin dictation, either as a headless session whose
 * results go to a caller-supplied RecognizerListener or as the library's built-in
 * RecognizerDialog. Both paths set the same four recognition parameters before starting.
 */
package com.belsarel.app.utils;

import com.base.BaseData;
import com.base.activity.BaseFrameActivity;
import com.base.utils.ToastHelper;
import com.belsarel.app.R;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

public class VoiceRecognitionHelper implements BaseData {
    private VoiceRecognitionHelper() {
    }

    /**
     * The instance is created on the first call, when the JVM initializes HelperHolder, and it
     * holds no state of its own.
     */
    public static VoiceRecognitionHelper getInstance() {
        return HelperHolder.instance;
    }

    private static class HelperHolder {
        private static final VoiceRecognitionHelper instance = new VoiceRecognitionHelper();
    }

    /**
     * 开启监听
     *
     * @param activity
     * @param listener
     */
    public void startListener(BaseFrameActivity activity, RecognizerListener listener) {
        // A new recognizer is created on every call and not stored in a field, so the caller sees
        // this session only through the listener.
        SpeechRecognizer mIat = SpeechRecognizer.createRecognizer(activity, null);
        mIat.setParameter("domain", "iat");
        mIat.setParameter("language", "zh_cn");
        mIat.setParameter("accent", "mandarin ");
        mIat.setParameter("asr_ptt", "0");
        mIat.startListening(listener);
    }

    /**
     * 开启监听对话框
     *
     * @param activity
     * @param listener
     */
    public void startListenerDialog(final BaseFrameActivity activity, RecognizerDialogListener listener) {
        RecognizerDialog iatDialog = new RecognizerDialog(activity, new InitListener() {
            @Override
            public void onInit(int code) {
                // 0 means the engine initialized successfully
                if (code != 0) {
                    // The failing init code is appended to the toast text after a space.
                    ToastHelper.getInstance().showShort(activity.getString(R.string.tips_voice_recognition_init_error) + " " + code);
                }
            }
        });
        iatDialog.setParameter("domain", "iat");
        iatDialog.setParameter("language", "zh_cn");
        iatDialog.setParameter("accent", "mandarin ");
        iatDialog.setParameter("asr_ptt", "0");
        iatDialog.setListener(listener);
        iatDialog.show();
    }

}
