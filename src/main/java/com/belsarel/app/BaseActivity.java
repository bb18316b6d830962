/*
 * Turns app-level actions into screen launches. Most doView methods append a page path to the
 * inherited web base URL and pass it to doViewWeb, which opens the in-app browser for a result;
 * other methods start native screens directly. After a successful login, it offers phone binding
 * when the signed-in user has no mobile number. On destroy it cancels sharing and stops location
 * work.
 */
package com.belsarel.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.base.BaseInfo;
import com.base.activity.BaseFrameActivity;
import com.base.interfaces.OnDialogButtonClickListener;
import com.base.model.User;
import com.base.utils.BaseUtils;
import com.base.utils.DialogHelper;
import com.base.utils.SizeUtils;
import com.base.utils.ToastHelper;
import com.belsarel.app.activity.BindPhoneActivity;
import com.belsarel.app.activity.FeedbackActivity;
import com.belsarel.app.activity.LocationActivity;
import com.belsarel.app.activity.LoginActivity;
import com.belsarel.app.activity.SearchActivity;
import com.belsarel.app.activity.ServiceListActivity;
import com.belsarel.app.activity.SuperBrowserActivity;
import com.belsarel.app.model.Order;
import com.belsarel.app.model.ServiceDetail;
import com.belsarel.app.model.ServiceType;
import com.belsarel.app.pay.activity.OrderPayActivity;
import com.belsarel.app.utils.LocationHelper;
import com.belsarel.app.utils.ShareHelper;

import org.xutils.common.util.LogUtil;

/**
 * 框架基类
 *
 */
public abstract class BaseActivity extends BaseFrameActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are acted on, and only for the login request; every other result
        // goes no further than the superclass.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LOGIN:
                    // BaseInfo.me is read only after login has succeeded, and an empty mobile
                    // number leads to the bind prompt.
                    if (BaseUtils.isEmptyString(BaseInfo.me.getMobile())) {
                        showBindDialog();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.i("onRestart：" + pageName + " " + className);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels sharing and stops location work when this screen is destroyed.
        ShareHelper.getInstance().cancel(activity);
        LocationHelper.getInstance().stop(true);
    }

    /**
     * 错误页意见反馈
     */
    public void showErrorFeedback(int imgRes, String content, String action) {
        // The error view's action opens the feedback screen.
        showError(imgRes, content, action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackActivity.startActivity(activity);
            }
        });
    }

    private void showBindDialog() {
        String content = getString(R.string.content_bind_tips);
        String left = getString(R.string.later_on);
        String right = getString(R.string.bind_sure);
        // The left button only dismisses the dialog, the right button dismisses it and then opens
        // the bind screen, and the center button does nothing.
        DialogHelper.getInstance().showTwoButton(activity, content, left, right, false, false, new OnDialogButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                DialogHelper.getInstance().dismiss(activity);
            }

            @Override
            public void onCenterButtonClick(View view) {
            }

            @Override
            public void onRightButtonClick(View view) {
                DialogHelper.getInstance().dismiss(activity);
                doBindPhone();
            }
        });
    }

    /**
     * 检测登录
     * <p>
     * 带提示
     * </p>
     *
     * @return true：已登录，false：未登录
     */
    public boolean checkLogin() {
        return checkLogin(true);
    }

    /**
     * 检测登录
     *
     * @param isNeedTips 是否显示登录提示
     * @return true：已登录，false：未登录
     */
    public boolean checkLogin(boolean isNeedTips) {
        LogUtil.i("checkLogin：" + isNeedTips);
        boolean result = false;
        // LoginActivity is passed to the base login check as the login screen class.
        if (BaseInfo.checkLogin(activity, LoginActivity.class)) {
            result = true;
        } else {
            // The toast is shown only when the user is not logged in and isNeedTips is true.
            if (isNeedTips) {
                ToastHelper.getInstance().showShort(R.string.login_tips);
            }
        }
        return result;
    }

    /**
     * 绑定手机号码
     */
    public void doBindPhone() {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        // This class's onActivityResult handles only REQUEST_LOGIN, so a REQUEST_BIND_PHONE result
        // is left to the superclass or to subclass overrides.
        startActivityForResult(intent, REQUEST_BIND_PHONE);
    }

    /**
     * 搜索附近的
     */
    public void doLocation() {
        LocationActivity.startActivity(activity);
    }

    /**
     * 添加轮播指示点
     */
    public void addRoundIndex(Context c, RadioGroup rg, int sizeDp, int spaceDp) {
        // Adds one indicator dot per call. The dot size and the gap are scaled by
        // SizeUtils.getAutoWidth. The gap in dp is halved with integer division and used as
        // padding on each side, so spaceDp 10 gives 5 per side and spaceDp 5 gives 2 per side
        // before scaling.
        int size = SizeUtils.getAutoWidth(sizeDp);
        int space = SizeUtils.getAutoWidth(spaceDp / 2);
        RadioButton rb = new RadioButton(c);
        rb.setPadding(space, 0, space, 0);
        // The transparent button drawable hides the radio circle, leaving the selector as the only
        // visible mark.
        rb.setButtonDrawable(R.color.transparent);
        Drawable draw = getResDrawable(R.drawable.selector_rb_round);
        // Bounds must be set by hand, because setCompoundDrawables does not size drawables;
        // without them the dot would not appear at the intended size.
        draw.setBounds(0, 0, size, size);
        rb.setCompoundDrawables(draw, null, null, null);
        rg.addView(rb);
    }

    /**
     * 订单支付
     */
    public void doOrderPay(String orderCode, String orderPayType) {
        Intent intent = new Intent(activity, OrderPayActivity.class);
        Bundle bundle = new Bundle();
        // The pay screen must read these two strings from the Bundle extra named "Bundle".
        bundle.putString("OrderCode", orderCode);
        bundle.putString("OrderPayType", orderPayType);
        intent.putExtra("Bundle", bundle);
        startActivityForResult(intent, REQUEST_ORDER_PAY);
    }

    /**
     * 浏览网页
     *
     * @param url URL
     */
    public void doViewWeb(String url) {
        doViewWeb(url, null);
    }

    /**
     * 浏览网页
     *
     * @param url      URL
     * @param pageName 标题
     */
    public void doViewWeb(String url, String pageName) {
        // An empty URL is ignored without any message. The title may be null (from the
        // one-argument overload) and is stored as PreviewTitle.
        if (BaseUtils.isEmptyString(url)) return;

        Intent intent = new Intent(activity, SuperBrowserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("PreviewUrl", url);
        bundle.putString("PreviewTitle", pageName);
        intent.putExtra("Bundle", bundle);
        startActivityForResult(intent, REQUEST_VIEW_WEB);
    }

    /**
     * 查看协议
     */
    public void doViewBelsaRelAgreement() {
        doViewWeb(URL_AGREEMENT, getString(R.string.hhx_mall_agreement));
    }

    /**
     * 进入店铺主页
     */
    public void doViewStoreDetail(User store) {
        if (store == null) return;

        // For example, store id 12 gives the base URL + "/@m/shop/12.html".
        String url = URL_REQUEST_WEB + "/@m/shop/" + store.getId() + ".html";
        String pageName = store.getName();
        doViewWeb(url, pageName);
    }

    /**
     * 进入商品详情
     *
     * @param serviceDetail 商品信息
     */
    public void doViewServiceDetail(ServiceDetail serviceDetail) {
        if (serviceDetail == null) return;

        String pageName = serviceDetail.getName();
        String url = serviceDetail.getUrl();
        // The item's own URL is used when present; otherwise a product page URL is built from the
        // item's id.
        if (!BaseUtils.isEmptyString(url)) {
            doViewWeb(url, pageName);
        } else {
            url = URL_REQUEST_WEB + "/@m/product/" + serviceDetail.getId() + ".html";
            doViewWeb(url, pageName);
        }
    }

    /**
     * 展开服务列表
     */
    public void doViewServiceList(ServiceType serviceType, ServiceType place, ServiceType mode) {
        ServiceListActivity.startActivity(activity, serviceType, place, mode);
    }

    /**
     * 订单详情
     *
     * @param order 订单基本信息
     */
    public void doViewOrderDetail(Order order) {
        if (order == null) return;

        // The order code is appended unchanged as the "code" query parameter, and the same pattern
        // is used for the refund and rate pages.
        String url = URL_REQUEST_WEB + "/@m/orders/view?code=" + order.getCode();
        doViewWeb(url, getString(R.string.order_detail));
    }

    /**
     * 订单退款
     *
     * @param order 订单基本信息
     */
    public void doViewOrderRefund(Order order) {
        if (order == null) return;

        String url = URL_REQUEST_WEB + "/@m/orders/refund?code=" + order.getCode();
        // The refund and rating pages open with no title.
        doViewWeb(url);
    }

    /**
     * 订单评论
     *
     * @param order 订单基本信息
     */
    public void doViewOrderRating(Order order) {
        if (order == null) return;

        String url = URL_REQUEST_WEB + "/@m/orders/rate?code=" + order.getCode();
        doViewWeb(url);
    }

    /**
     * 查看客服
     */
    public void doViewChat() {
        String url = URL_REQUEST_WEB + "/@m/chat";
        doViewWeb(url, getString(R.string.message));
    }

    /**
     * 个人信息
     */
    public void doViewUserInfo() {
        String url = URL_REQUEST_WEB + "/@m/user/person";
        doViewWeb(url, getString(R.string.title_mine_info));
    }

    /**
     * 优惠券
     */
    public void doViewCoupons() {
        String url = URL_REQUEST_WEB + "/@m/user/coupons";
        doViewWeb(url, getString(R.string.title_mine_coupon));
    }

    /**
     * 钱包
     */
    public void doViewWallet() {
        String url = URL_REQUEST_WEB + "/@m/wallet";
        doViewWeb(url, getString(R.string.title_mine_balance));
    }

    /**
     * 商品收藏
     */
    public void doViewCollectionService() {
        String url = URL_REQUEST_WEB + "/@m/user/follows";
        doViewWeb(url, getString(R.string.title_mine_collection_service));
    }

    /**
     * 商铺收藏
     */
    public void doViewCollectionStore() {
        String url = URL_REQUEST_WEB + "/@m/user/follows/shops";
        doViewWeb(url, getString(R.string.title_mine_collection_store));
    }

    /**
     * 邀请好友
     */
    public void doViewShare() {
        String url = URL_REQUEST_WEB + "/@m/agent";
        doViewWeb(url, getString(R.string.title_mine_share));
    }

    /**
     * 开通商家
     */
    public void doViewOpenStore() {
        String url = URL_REQUEST_WEB + "/app/download";
        // Uses ACTION_VIEW, so the page opens in whatever external app handles the URL, not in the
        // in-app browser.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * 关于APP
     */
    public void doViewAbout() {
        String url = URL_REQUEST_WEB + "/@m/user/aboutus";
        doViewWeb(url, getString(R.string.title_mine_about));
    }

    /**
     * 去搜索商品
     */
    public void doSearchService() {
        Intent intent = new Intent(activity, SearchActivity.class);
        // Started with no result expected, unlike the web and pay screens.
        startActivity(intent);
    }
}
