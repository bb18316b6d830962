// Stand-in for the iFlytek speech SDK's RecognizerDialog: no speech engine here, so the dialog
// takes the words as typed text and hands them back as one recognition result in the IAT JSON
// form ({"ws":[{"cw":[{"w":"..."}]}]}), flagged as the last one.
package com.iflytek.cloud.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUtility;

import org.json.JSONObject;

public class RecognizerDialog {
    /** onInit code when the app never called SpeechUtility.createUtility. */
    private static final int ERROR_NOT_INITIALIZED = 21001;

    private final Context context;
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, final InitListener initListener) {
        this.context = context;
        if (initListener != null) {
            final int code = SpeechUtility.getUtility() != null ? 0 : ERROR_NOT_INITIALIZED;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(code);
                }
            });
        }
    }

    /** Language and domain settings do not matter for typed text. */
    public void setParameter(String key, String value) {
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        final EditText input = new EditText(context);
        input.setHint("请输入要识别的话");
        new AlertDialog.Builder(context)
                .setTitle("语音输入")
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deliver(input.getText().toString().trim());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void deliver(String text) {
        if (listener == null) {
            return;
        }
        if (text.isEmpty()) {
            listener.onError(new SpeechError("您好像没有说话哦"));
        } else {
            String json = "{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":" + JSONObject.quote(text) + "}]}]}";
            // Exactly one result is sent, always marked last, whereas the SDK's dialog may call
            // onResult several times, with isLast true only on the final call.
            listener.onResult(new RecognizerResult(json), true);
        }
    }
}
