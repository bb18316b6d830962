/*
 * Turns order action buttons into behaviour for a single activity. The one shared instance keeps
 * the activity passed to init, and every other method reaches the UI through it, so init must run
 * before any click is handled. setOrderActionListener binds a view so that a click goes to
 * setViewAction, which opens the action's URL in a web view if there is one and otherwise
 * dispatches on the action code. Cancel, finish and delete ask for confirmation first, then send a
 * NetHelper request behind a progress indicator, report success to an OnActionListener, and offer
 * a reload on failure. The other codes hand off straight to the activity.
 */
package com.belsarel.app.utils;

import android.view.View;

import com.base.interfaces.OnDialogButtonClickListener;
import com.base.utils.BaseUtils;
import com.base.utils.DialogHelper;
import com.base.utils.ProgressHelper;
import com.base.utils.TimeUtils;
import com.base.utils.ToastHelper;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.belsarel.app.BaseActivity;
import com.belsarel.app.R;
import com.belsarel.app.model.Order;
import com.belsarel.app.model.OrderAction;
import com.belsarel.app.model.ServiceDetail;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class OrderActionHelper {

    /**
     * The activity from the latest init call, used for dialogs, progress, navigation and strings.
     * Callbacks read this field when they fire, so calling init with another activity also
     * redirects responses to requests that were already sent.
     */
    private BaseActivity activity;

    private OrderActionHelper() {

    }

    private static class OrderActionHelperHolder {
        private static final OrderActionHelper instance = new OrderActionHelper();
    }

    /**
     * Holder-class idiom: the instance is created when the holder class is first loaded, which
     * happens on the first call here.
     */
    public static OrderActionHelper getInstance() {
        return OrderActionHelperHolder.instance;
    }

    public void init(BaseActivity activity) {
        this.activity = activity;
    }

    public void openStoreDetail(final Order order) {
        activity.doViewStoreDetail(order.getShop());
    }

    public void openOrderDetail(Order order) {
        activity.doViewOrderDetail(order);
    }

    /**
     * Only registers the click. The same action, order and listener captured here are used on
     * every later click of this view.
     */
    public void setOrderActionListener(View view, final OrderAction orderAction, final Order order, final OnActionListener onActionListener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setViewAction(orderAction, order, onActionListener);
            }
        });
    }

    /**
     * A non-empty URL takes priority over the code, so an action that has both only opens the
     * page. Otherwise the code string picks the handler. A code that matches no case does nothing,
     * and a null code throws, as any switch on a String does.
     */
    private void setViewAction(final OrderAction orderAction, Order order, final OnActionListener onActionListener) {
        String url = orderAction.getUrl();
        if (!BaseUtils.isEmptyString(url)) {
            activity.doViewWeb(url, null);
        } else {
            switch (orderAction.getCode()) {
                case "cancel": {
                    showOrderCancelDialog(order, onActionListener);
                    break;
                }
                case "pay": {
                    doOrderPay(order);
                    break;
                }
                case "finish": {
                    showOrderFinishDialog(order, onActionListener);
                    break;
                }
                case "delete": {
                    showOrderDeleteDialog(order, onActionListener);
                    break;
                }
                case "rate": {
                    doOrderRating(order);
                    break;
                }
                case "call_customer_service": {
                    showCallPhoneServiceDialog(order);
                    break;
                }
                case "refund": {
                    doOrderRefund(order);
                    break;
                }
                case "buy": {
                    doOrderBuyAgain(order);
                    break;
                }
                case "charge": {
                    doOrderPayCharge(order);
                    break;
                }
            }
        }

    }

    /**
     * The right button confirms: the dialog is dismissed first and only then is the cancel request
     * sent. The left button just closes the dialog.
     */
    private void showOrderCancelDialog(final Order order, final OnActionListener onActionListener) {
        String title = activity.getString(R.string.warm_prompt);
        String content = activity.getString(R.string.content_order_cancel);
        DialogHelper.getInstance().showTwoButtonDefault(activity, title, content, false, true, new OnDialogButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                DialogHelper.getInstance().dismiss(activity);
            }

            @Override
            public void onCenterButtonClick(View v) {
            }

            @Override
            public void onRightButtonClick(View v) {
                DialogHelper.getInstance().dismiss(activity);
                doOrderCancel(order, onActionListener);
            }
        });
    }

    /**
     * Both payment paths call the same activity method and differ only in the type string:
     * "Normal" here and "Charge" in doOrderPayCharge.
     */
    private void doOrderPay(Order order) {
        activity.doOrderPay(order.getCode(), "Normal");
    }

    private void showOrderFinishDialog(final Order order, final OnActionListener onActionListener) {
        String timeService = order.getTime();
        LogUtil.i("showOrderFinishDialog timeService：" + timeService);
        String content;
        // The prompt text depends on what TimeUtils.isBeforeTime returns for the order's time.
        // True picks content_order_finish_after and false picks content_order_finish_before; the
        // confirm flow is the same either way.
        if (TimeUtils.isBeforeTime(timeService)) {
            content = activity.getString(R.string.content_order_finish_after);
        } else {
            content = activity.getString(R.string.content_order_finish_before);
        }
        // Unlike the cancel and delete dialogs, this overload gets no title, only the content.
        DialogHelper.getInstance().showTwoButtonDefault(activity, content, false, true, new OnDialogButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                DialogHelper.getInstance().dismiss(activity);
            }

            @Override
            public void onCenterButtonClick(View v) {
            }

            @Override
            public void onRightButtonClick(View v) {
                DialogHelper.getInstance().dismiss(activity);
                doOrderFinish(order, onActionListener);
            }
        });
    }

    private void showOrderDeleteDialog(final Order order, final OnActionListener onActionListener) {
        String title = activity.getString(R.string.warm_prompt);
        String content = activity.getString(R.string.content_order_delete);
        DialogHelper.getInstance().showTwoButtonDefault(activity, title, content, false, true, new OnDialogButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                DialogHelper.getInstance().dismiss(activity);
            }

            @Override
            public void onCenterButtonClick(View v) {
            }

            @Override
            public void onRightButtonClick(View v) {
                DialogHelper.getInstance().dismiss(activity);
                doOrderDelete(order, onActionListener);
            }
        });
    }

    private void doOrderRating(final Order order) {
        activity.doViewOrderRating(order);
    }

    private void showCallPhoneServiceDialog(final Order order) {
        String title = activity.getString(R.string.title_contact_service_phone);
        // The customer service number is both shown as the dialog text and dialled on confirm.
        final String phoneService = order.getCustomer_service();
        DialogHelper.getInstance().showTwoButtonDefault(activity, title, phoneService, false, true, new OnDialogButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                DialogHelper.getInstance().dismiss(activity);
            }

            @Override
            public void onCenterButtonClick(View v) {
            }

            @Override
            public void onRightButtonClick(View v) {
                DialogHelper.getInstance().dismiss(activity);
                activity.doCallPhone(phoneService);
            }
        });
    }

    private void doOrderRefund(Order order) {
        activity.doViewOrderRefund(order);
    }

    /**
     * The product's can_buy flag decides between opening its service detail page and showing a
     * toast that it cannot be bought again.
     */
    private void doOrderBuyAgain(Order order) {
        final ServiceDetail serviceDetail = order.getProduct();
        if (serviceDetail.isCan_buy()) {
            activity.doViewServiceDetail(serviceDetail);
        } else {
            ToastHelper.getInstance().showShort(R.string.tips_order_not_buy_again);
        }
    }

    private void doOrderPayCharge(final Order order) {
        activity.doOrderPay(order.getCode(), "Charge");
    }

    /**
     * Shows the progress indicator before sending the cancel by order id, so each of the three
     * callbacks below can dismiss it first. The return value is the handle NetHelper gives for
     * this request.
     */
    private Callback.Cancelable doOrderCancel(final Order order, final OnActionListener onActionListener) {
        ProgressHelper.getInstance().show(activity, false);
        return NetHelper.getInstance().doOrderCancel(order.getId(), new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                // The listener is optional; when it is null, a successful request only hides the
                // progress.
                if(onActionListener != null){
                    onActionListener.onCancelSuccess(order, responseInfo);
                }
            }

            @Override
            public void onError(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                // An error response is shown through showNetError with no retry offered, unlike
                // onFailure below.
                DialogHelper.getInstance().showNetError(activity, responseInfo);
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                // Reload calls this method again with the same order and listener. That shows the
                // progress anew and builds a fresh callback, so every retry goes through the same
                // three outcomes.
                DialogHelper.getInstance().showNetFailReload(activity, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        doOrderCancel(order, onActionListener);
                    }
                });
            }
        });
    }

    /**
     * Same flow as doOrderCancel, but using NetHelper's finish request and reporting through
     * onFinishSuccess.
     */
    private Callback.Cancelable doOrderFinish(final Order order, final OnActionListener onActionListener) {
        ProgressHelper.getInstance().show(activity, false);
        return NetHelper.getInstance().doOrderFinish(order.getId(), new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                if(onActionListener != null){
                    onActionListener.onFinishSuccess(order, responseInfo);
                }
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
                        doOrderFinish(order, onActionListener);
                    }
                });
            }
        });
    }

    /**
     * Same flow as doOrderCancel, but using NetHelper's delete request and reporting through
     * onDeleteSuccess.
     */
    private Callback.Cancelable doOrderDelete(final Order order, final OnActionListener onActionListener) {
        ProgressHelper.getInstance().show(activity, false);
        return NetHelper.getInstance().doOrderDelete(order.getId(), new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                if(onActionListener != null){
                    onActionListener.onDeleteSuccess(order, responseInfo);
                }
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
                        doOrderDelete(order, onActionListener);
                    }
                });
            }
        });
    }

    /**
     * Every method has an empty body, so a caller overrides only the outcomes it cares about. Only
     * the three request-backed actions report here.
     */
    public static abstract class OnActionListener{
        public void onCancelSuccess(Order order, NetResponseInfo responseInfo){

        }
        public void onFinishSuccess(Order order, NetResponseInfo responseInfo){

        }
        public void onDeleteSuccess(Order order, NetResponseInfo responseInfo){

        }

    }

}
