/*
 * Receives WeChat's callback after a payment, turns the result code into a PayHelper result and
 * closes itself. WeChat starts this activity with an intent, which onCreate or onNewIntent passes
 * to the IWXAPI so that it calls onReq or onResp.
 */
package com.belsarel.app.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.belsarel.app.BaseActivity;
import com.belsarel.app.pay.utils.PayHelper;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.xutils.common.util.LogUtil;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i("WXPayEntryActivity onCreate");
        // The API object is created once here and reused by onNewIntent.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback intent before it is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are only logged.
        LogUtil.i("onReq transaction：" + req.transaction + " openId：" + req.openId);
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.i("onResp errCode：" + resp.errCode + " errStr：" + resp.errStr + " transaction：" + resp.transaction + " openId：" + resp.openId);
        // 5: WeChat pay response
        if (resp.getType() == 5) {
            // Codes other than -2, -1 and 0 leave the pay result unset, but the activity still
            // finishes; responses of any other type leave it open.
            switch (resp.errCode) {
                case -2:
                    //用户拒绝取消
                    PayHelper.getInstance().setPayResult(PayHelper.PAY_RESULT.CANCEL);
                    break;
                case -1:
                    //错误
                    PayHelper.getInstance().setPayResult(PayHelper.PAY_RESULT.ERROR);
                    break;
                case 0:
                    //成功
                    PayHelper.getInstance().setPayResult(PayHelper.PAY_RESULT.SUCCESS);
                    break;
                default:
                    break;
            }
            finish();
        }
    }
}
