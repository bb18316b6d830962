// Stand-in for the WeChat SDK's WXAPIFactory and the IWXAPI it makes: a billing stand-in with no
// WeChat behind it. A PayReq is answered, as WeChat does, by opening the app's
// <package>.wxapi.WXPayEntryActivity, whose handleIntent hands a pay response to its handler. The
// answer is unpaid (errCode -2, cancelled) unless a test sets another one.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    /** The WeChat version reported: the first one that supports payment. */
    private static final int PAY_SUPPORTED_API = 0x22000001;
    private static final String EXTRA_RESP_TYPE = "wxapi_stand_in_resp_type";
    private static final String EXTRA_ERR_CODE = "wxapi_stand_in_err_code";
    private static final String EXTRA_ERR_STR = "wxapi_stand_in_err_str";
    private static final String EXTRA_TRANSACTION = "wxapi_stand_in_transaction";

    private static int payErrCode = -2;

    private WXAPIFactory() {
    }

    /**
     * For tests only: the errCode later payments answer with (0 paid, -1 error, -2 cancelled).
     * Without this call every payment answers -2.
     */
    public static synchronized void setPayErrCodeForTests(int errCode) {
        payErrCode = errCode;
    }

    private static synchronized int getPayErrCode() {
        return payErrCode;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        // The appId is ignored here, whereas the SDK's API object keeps it for its requests.
        return new StandInApi(context);
    }

    private static class StandInApi implements IWXAPI {
        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            // This always returns true, whatever appId is given, whereas the SDK returns false
            // when WeChat is not installed.
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            // This is a fixed version, whereas the SDK reads it from the installed WeChat and
            // gives 0 when WeChat is absent.
            return PAY_SUPPORTED_API;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) {
                // Every request other than a payment fails here, whereas the SDK also passes share
                // and login requests on to WeChat.
                return false;
            }
            int errCode = getPayErrCode();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(),
                    context.getPackageName() + ".wxapi.WXPayEntryActivity"));
            intent.putExtra(EXTRA_RESP_TYPE, PayResp.TYPE_PAY);
            intent.putExtra(EXTRA_ERR_CODE, errCode);
            intent.putExtra(EXTRA_ERR_STR, errCode == -2 ? "用户取消" : errCode == 0 ? null : "支付失败");
            intent.putExtra(EXTRA_TRANSACTION, req.transaction);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null
                    || intent.getIntExtra(EXTRA_RESP_TYPE, -1) != PayResp.TYPE_PAY) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
