/*
 * Shows the amount due for one order and lets the user pay it in one of three modes. onCreate
 * reads the order code and pay type from the intent's "Bundle" extra and binds the views. It then
 * disables the mode rows and submit, resets the shared pay result and requests the payment info.
 * On success, resetView stores the order and the three per-mode JSON payloads and enables the
 * rows. Picking a row sets payMode and enables submit, and submit hands the matching payload to
 * the PayHelper singleton. Outcomes come back through PayHelper's shared pay result, which
 * resetPayResult reads on each resume or right after the Alipay callback.
 */
package com.belsarel.app.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.base.utils.BaseUtils;
import com.base.utils.DialogHelper;
import com.base.utils.NumberUtils;
import com.base.utils.ProgressHelper;
import com.base.utils.ToastHelper;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.belsarel.app.BaseActivity;
import com.belsarel.app.R;
import com.belsarel.app.model.Order;
import com.belsarel.app.pay.utils.PayHelper;
import com.belsarel.app.utils.NetHelper;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * 类说明 : 订单-支付
 */
public class OrderPayActivity extends BaseActivity {

    /**
     * Values accepted in the "OrderPayType" extra; getOrderPayInfo sends the plain pay-info
     * request for Normal and the charge request for Charge.
     */
    public static final String PAY_TYPE_NORMAL = "Normal"; // 普通支付
    public static final String PAY_TYPE_CHARGE = "Charge";

    /**
     * Icons for the round selection marks; resetPayType sets all three rows to the unchecked icon
     * and then marks only the chosen one.
     */
    private static final int checkedRes = R.mipmap.icon_checked_round;
    private static final int unCheckedRes = R.mipmap.icon_unchecked_round;

    /*支付方式*/
    private enum PAY_MODE {
        ALIPAY, // 支付宝
        WECHAT, // 微信
        BANK // 银行卡
    }

    @BindView(R.id.tv_price)
    TextView tv_price; // 价格

    @BindView(R.id.layout_alipay)
    View layout_alipay; // 支付宝

    @BindView(R.id.img_state_alipay)
    ImageView img_state_alipay; // 支付宝-选择状态

    @BindView(R.id.layout_wechat)
    View layout_wechat; // 微信

    @BindView(R.id.img_state_wechat)
    ImageView img_state_wechat; // 微信-选择状态

    @BindView(R.id.layout_bank)
    View layout_bank; // 银行卡

    @BindView(R.id.img_state_bank)
    ImageView img_state_bank; // 银行卡-选择状态

    @BindView(R.id.layout_submit)
    View layout_submit; // 提交

    /**
     * Both come from the intent bundle and stay null when the bundle is missing; an empty order
     * code stops initData before any request is made.
     */
    private String orderCode; //订单号
    private String orderPayType; //支付类型

    /**
     * Set only by resetView after a successful load; onResume uses a non-null order to tell that
     * the loading dialog has already been closed.
     */
    private Order order;
    /**
     * Per-mode payloads taken from the response; any of them is null when the response lacks that
     * key, and PayHelper then shows a toast instead of paying.
     */
    private JSONObject alipayDataObj; //支付宝信息
    private JSONObject wechatDataObj; //微信信息
    private JSONObject yeepayDataObj; //易宝信息

    /**
     * Null until the user taps a mode row, which keeps submit disabled through resetSubmitEnable.
     */
    private PAY_MODE payMode; // 支付方式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_order_pay);
        super.setTitleText(getString(R.string.title_activity_order_pay));
        super.setLeft1Visibility(true);
        // Binds the annotated views after setContentView and before setListener and initData touch
        // them.
        ButterKnife.bind(activity);

        Bundle bundle = getIntent().getBundleExtra("Bundle");
        if (bundle != null) {
            orderCode = bundle.getString("OrderCode");
            orderPayType = bundle.getString("OrderPayType");
        }

        // Order matters: setListener disables the rows before initData starts the request whose
        // success enables them.
        initView();
        setListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // PayHelper is a singleton shared across screens, so it is pointed back at this activity
        // on every resume, for example after returning from a payment app or web page.
        PayHelper.getInstance().init((BaseActivity) activity);
        // PayHelper opens a progress dialog before handing off to payment. While the order is
        // still loading, the open dialog belongs to getOrderPayInfo and is left for its callbacks
        // to close.
        if (order != null){ //订单已加载时关闭进度框
            ProgressHelper.getInstance().dismiss(activity);
        }
        // Picks up any outcome recorded while this screen was in the background; the first resume
        // after onCreate sees NOT_PAY and does nothing.
        resetPayResult();
    }

    private void initView() {

    }

    /**
     * 功能描述 : 事件监听器
     * @return void
     */
    private void setListener() {
        // One listener serves all three mode rows: a tap records the mode by view id, then
        // refreshes the check icons and the submit state.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.layout_alipay: // 支付宝
                        payMode = PAY_MODE.ALIPAY;
                        break;
                    case R.id.layout_wechat: // 微信
                        payMode = PAY_MODE.WECHAT;
                        break;
                    case R.id.layout_bank: // 银行卡
                        payMode = PAY_MODE.BANK;
                        break;
                    default:
                        break;
                }
                resetPayType();
            }
        };
        layout_alipay.setOnClickListener(onClickListener);
        layout_wechat.setOnClickListener(onClickListener);
        layout_bank.setOnClickListener(onClickListener);

        layout_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPay();
            }
        });

        // Rows stay disabled until order data arrives, and submit stays disabled as well because
        // payMode is still null.
        setEnable(false);
    }

    /**
     * 功能描述 : 初始化数据
     * @return void
     */
    private void initData() {
        // Clears the shared outcome so a result left by an earlier payment is not shown again on
        // this screen's first resume.
        PayHelper.getInstance().setPayResult(PayHelper.PAY_RESULT.NOT_PAY);
        // Without an order code no request is sent and the screen stays disabled, showing only a
        // toast.
        if (BaseUtils.isEmptyString(orderCode)){
            ToastHelper.getInstance().showShort(R.string.tips_order_pay_order_null_data);
        }else{
            getOrderPayInfo();
        }
    }

    /**
     * 功能描述 : 设置可编辑状态
     * @param isEnable 是否
     * @return void
     */
    private void setEnable(boolean isEnable) {
        // Mode rows follow the flag, but submit follows payMode, so enabling after the load leaves
        // submit off until a mode is picked.
        layout_alipay.setEnabled(isEnable);
        layout_wechat.setEnabled(isEnable);
        layout_bank.setEnabled(isEnable);

        resetSubmitEnable();
    }

    /**
     * 功能描述 : 重置 提交 按钮的可用状态
     * @return void
     */
    private void resetSubmitEnable(){
        // Submit is usable exactly when some mode has been picked.
        layout_submit.setEnabled(payMode != null);
    }

    /**
     * 功能描述 : 选择支付方式
     * @return void
     */
    private void resetPayType(){
        // Clears all three marks first so that only the chosen row ends up checked.
        img_state_alipay.setImageResource(unCheckedRes);
        img_state_wechat.setImageResource(unCheckedRes);
        img_state_bank.setImageResource(unCheckedRes);
        switch (payMode){
            case ALIPAY:
                img_state_alipay.setImageResource(checkedRes);
                break;
            case WECHAT:
                img_state_wechat.setImageResource(checkedRes);
                break;
            case BANK:
                img_state_bank.setImageResource(checkedRes);
                break;
            default:
                break;
        }
        resetSubmitEnable();
    }

    /**
     * 功能描述 : 去支付
     * @return void
     */
    private void doPay(){
        // Each mode sends its own payload from the last load to PayHelper; a null payload makes
        // PayHelper show a toast instead of paying.
        switch (payMode){
            case ALIPAY:
                PayHelper.getInstance().payAlipay(alipayDataObj);
                break;
            case WECHAT:
                PayHelper.getInstance().payWechat(wechatDataObj);
                break;
            case BANK:
                PayHelper.getInstance().payYee(yeepayDataObj);
                break;
            default:
                break;
        }
    }

    /**
     * Public so that PayHelper can call it right after the Alipay callback as well as from
     * onResume. It reads the shared outcome and shows a toast for it, and on SUCCESS it sets
     * RESULT_OK and closes the screen.
     */
    public void resetPayResult(){
        PayHelper.PAY_RESULT payResult = PayHelper.getInstance().getPayResult();
        LogUtil.i("resetPayResult："+payResult);
        boolean isNeedFinish = false; //是否需要结束页面
        switch (payResult){
            case SUCCESS:
                ToastHelper.getInstance().showShort(R.string.pay_success);
                isNeedFinish = true;
                break;
            case CANCEL:
                ToastHelper.getInstance().showShort(R.string.pay_cancel);
                break;
            case ERROR:
                ToastHelper.getInstance().showShort(R.string.pay_error);
                break;
            default:
                break;
        }
        // CANCEL and ERROR are reset to NOT_PAY so the same toast does not appear again on the
        // next resume, while SUCCESS is kept because the screen finishes. For example, a "6001"
        // Alipay status stored as CANCEL shows the cancel toast once and then reads as NOT_PAY.
        if (payResult == PayHelper.PAY_RESULT.NOT_PAY || payResult == PayHelper.PAY_RESULT.SUCCESS) {
        } else {
            PayHelper.getInstance().setPayResult(PayHelper.PAY_RESULT.NOT_PAY);
        }

        if (isNeedFinish){
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 功能描述 : 数据刷新
     * @param dataObj:
     * @return void
     */
    private void resetView(JSONObject dataObj) {
        // The "order" field is parsed by fastjson from its string form, and the price line is
        // updated only when parsing yields an order.
        order = JSON.parseObject(dataObj.optString("order"), Order.class);
        if (order != null){
            tv_price.setText(getString(R.string.price, NumberUtils.getPriceStr(order.getAmount())));
        }

        // A missing key gives null here, which PayHelper answers with a toast when that mode is
        // chosen.
        alipayDataObj = dataObj.optJSONObject("alipay");
        wechatDataObj = dataObj.optJSONObject("wechat");
        yeepayDataObj = dataObj.optJSONObject("yeepay");
    }

    /**
     * 获取订单支付信息
     * @return Callback.Cancelable
     */
    private Callback.Cancelable getOrderPayInfo(){
        /* 网络请求回调 */
        ProgressHelper.getInstance().show(activity, false);
        // Each callback dismisses the progress dialog shown just above. Success fills the view and
        // enables the mode rows, onError shows the server error, and onFailure offers a reload
        // that runs this whole method again, dialog included.
        NetRequestCallBack callBack = new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                resetView(responseInfo.getDataObj());
                setEnable(true);
            }

            @Override
            public void onError(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                DialogHelper.getInstance().showNetError(activity, responseInfo);
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                DialogHelper.getInstance().showNetFailReload(activity, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        getOrderPayInfo();
                    }
                });
            }
        };
        Callback.Cancelable cancelable = null;
        // The pay type string is first mapped to an index. For example, "Charge" gives 1, which
        // sends getOrderPayChargeInfo, while any other unlisted string leaves -1 and no request is
        // sent.
        int payTypeIndex = -1;
        switch (orderPayType){
            case PAY_TYPE_NORMAL:
                payTypeIndex = 0;
                break;
            case PAY_TYPE_CHARGE:
                payTypeIndex = 1;
                break;
            default:
                break;
        }
        switch (payTypeIndex){
            case 0:
                cancelable  = NetHelper.getInstance().getOrderPayInfo(orderCode, callBack);
                break;
            case 1:
                cancelable  = NetHelper.getInstance().getOrderPayChargeInfo(orderCode, callBack);
                break;
            default:
                // No request is sent, so nothing else would close the progress dialog.
                ProgressHelper.getInstance().dismiss(activity);
                break;
        }

        // Null when no request was sent; initData and the reload callback do not keep the returned
        // handle.
        return cancelable;
    }
}
