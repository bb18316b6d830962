/*
 * Starts a payment through one of three channels and records its outcome for the pay screen. A
 * lazily built singleton holds the current BaseActivity, set by init, and a PAY_RESULT that
 * OrderPayActivity reads and resets. Alipay runs PayTask.payV2 on a new thread and posts the
 * result map to a Handler, which maps the status to a PAY_RESULT and calls back the pay screen.
 * WeChat builds a PayReq from the payload and sends it, and the bank mode opens the payload's url
 * in a web page. Each pay method shows a toast and stops when its payload is null.
 */
package com.belsarel.app.pay.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.base.utils.ProgressHelper;
import com.base.utils.ToastHelper;
import com.belsarel.app.BaseActivity;
import com.belsarel.app.R;
import com.belsarel.app.pay.activity.OrderPayActivity;
import com.belsarel.app.pay.model.AlipayPayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

/**
 * 类说明 : 订单 - 支付帮助类
 */
public class PayHelper {
    private static final int ALIPAY_PAY_FLAG = 1; // 支付宝 - flag
    public static final String WechatAPPID = "YOUR_WECHAT_APP_ID";

    /**
     * 功能描述 : 获取支付帮助类
     * @return PayHelper
     */
    public static PayHelper getInstance() {
        // The holder class is loaded on the first call, so the single instance is created lazily
        // and only once.
        return HelperHolder.instance;
    }

    private static class HelperHolder {
        private static final PayHelper instance = new PayHelper();
    }

    private PayHelper() {
    }

    public enum PAY_RESULT{
        NOT_PAY, //未支付
        SUCCESS, //成功
        CANCEL, //取消
        ERROR //错误
    }

    /**
     * Set by init from the pay screen's onResume. The pay methods use it for dialogs, SDK calls
     * and the callback, so init must run before any of them.
     */
    private BaseActivity activity;
    /**
     * Null until set; the pay screen sets NOT_PAY before its first read.
     */
    private PAY_RESULT payResult;

    public void init(BaseActivity activity){
        this.activity = activity;
    }

    public PAY_RESULT getPayResult() {
        return payResult;
    }

    public void setPayResult(PAY_RESULT payResult) {
        this.payResult = payResult;
    }

    /**
     * 功能描述 : 支付宝 - 支付
     * @param dataObj::
     * @return void
     */
    public void payAlipay(final JSONObject dataObj){
        if(dataObj == null) { // 为空时提示
            ToastHelper.getInstance().showShort(R.string.tips_order_pay_order_null_data);
        }else { // 非空时加载支付
            // OrderPayActivity.onResume dismisses this dialog when the screen resumes with its
            // order loaded.
            ProgressHelper.getInstance().show(activity, activity.getString(R.string.tips_order_pay_start_loading), false);
            final String orderInfo = dataObj.optString("info");
            // The payV2 call runs off the calling thread, and its result map is posted to handler
            // with ALIPAY_PAY_FLAG, where the outcome is recorded.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(activity);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    LogUtil.i("payAlipay："+result.toString());
                    Message msg = new Message();
                    msg.what = ALIPAY_PAY_FLAG;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * 支付宝支付结果 Handler
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages tagged ALIPAY_PAY_FLAG are handled; any other message is ignored.
            switch (msg.what){
                case ALIPAY_PAY_FLAG: {
                    AlipayPayResult alipayPayResult = new AlipayPayResult((Map<String, String>) msg.obj);
                    LogUtil.i("Alipay Pay："+alipayPayResult.toString());
                    String resultInfo = alipayPayResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = alipayPayResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    switch (resultStatus){
                        case "9000":
                            setPayResult(PAY_RESULT.SUCCESS);
                            break;
                        // "6001" is stored as CANCEL, and any status other than these two is
                        // stored as ERROR.
                        case "6001":
                            setPayResult(PAY_RESULT.CANCEL);
                            break;
                        default:
                            setPayResult(PAY_RESULT.ERROR);
                            break;
                    }
                    // When the current activity is the pay screen, the outcome is shown at once;
                    // otherwise it waits in payResult for that screen's next resume.
                    if (activity instanceof OrderPayActivity){
                        ((OrderPayActivity)activity).resetPayResult();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 功能描述 : 微信 - 支付
     * @param dataObj::
     * @return void
     */
    public void payWechat(JSONObject dataObj){
        if (dataObj == null) {
            ToastHelper.getInstance().showShort(R.string.tips_order_pay_order_null_data);
        }else {
            // This dialog stays up while the request goes to WeChat, and the pay screen dismisses
            // it on resume.
            ProgressHelper.getInstance().show(activity, activity.getString(R.string.tips_order_pay_start_loading), false);
            String appId = PayHelper.WechatAPPID;   //开放平台申请的appid
            IWXAPI api = WXAPIFactory.createWXAPI(activity, appId); //IWXAPI实例
            api.registerApp(appId); //注册appid
            //判断微信版本是否支持支付
            boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
            LogUtil.i("isPaySupported："+isPaySupported);
            // When the installed app reports an API level below this threshold, only a toast is
            // shown and no request is sent.
            if (!isPaySupported) {
                ToastHelper.getInstance().showShort(R.string.tips_order_pay_wechat_error);
            }else {
                // Every field except appId comes straight from the server payload, and optString
                // turns a missing key into an empty string.
                PayReq req = new PayReq();
                req.appId = appId;
                req.partnerId = dataObj.optString("partnerid"); //商家id
                req.prepayId = dataObj.optString("prepayid"); //预支付码
                req.packageValue = dataObj.optString("package");
                req.nonceStr = dataObj.optString("noncestr"); //随机数
                req.timeStamp = dataObj.optString("timestamp"); //时间戳
                req.sign = dataObj.optString("sign"); //签名
                //发送请求
                boolean sendReq = api.sendReq(req);
                // The returned flag only reports whether the request was sent; this method records
                // no outcome in payResult.
                LogUtil.i("sendReq："+sendReq);
            }
        }
    }

    /**
     * 功能描述 : 易宝 - 支付
     * @param dataObj::
     * @return void
     */
    public void payYee(JSONObject dataObj){
        if(dataObj == null) { // 为空时提示
            ToastHelper.getInstance().showShort(R.string.tips_order_pay_order_null_data);
        }else { // 非空时加载支付
            ProgressHelper.getInstance().show(activity, activity.getString(R.string.tips_order_pay_start_loading), false);
            // The bank mode makes no SDK call: the payload's "url" is opened in the app's web page
            // through doViewWeb, and no outcome is recorded here.
            String url = dataObj.optString("url");
            activity.doViewWeb(url); // 用 web 页面来做支付页面展现
        }
    }
}
