/*
 * Shows the signed-in user's orders in a paged, pull-to-refresh list, filtered by one of four type
 * keys chosen with radio buttons. selectType stores the key, checks the matching button and posts
 * a forced refresh, which reaches getData(1); load-more calls getData(currentPage + 1), and both
 * request that key's page through NetHelper. A successful response replaces (page 1) or extends
 * the shared orderList, updates the badge dots from its "stat" object and shows or hides the
 * empty-state message. Becoming visible switches between the list and a login prompt, and order
 * actions or returning from the login or rating screens start another refresh.
 */
package com.belsarel.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.base.BaseInfo;
import com.base.decoration.DividerItemDecoration;
import com.base.utils.BaseUtils;
import com.base.utils.DBHelper;
import com.base.utils.DialogHelper;
import com.base.utils.ImageLoaderHelper;
import com.base.utils.ProgressHelper;
import com.base.utils.SizeUtils;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.belsarel.app.BaseFragment;
import com.belsarel.app.R;
import com.belsarel.app.adapter.OrderListRecyclerAdapter;
import com.belsarel.app.model.Order;
import com.belsarel.app.utils.NetHelper;
import com.belsarel.app.utils.OrderActionHelper;
import com.belsarel.app.utils.RefreshLoadMoreHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class OrderFragment extends BaseFragment {
    public final static String TAG = OrderFragment.class.getName();

    /**
     * Checked in onActivityResult together with REQUEST_VIEW_WEB; when both match, the list
     * switches to the "orders.list.finish" type.
     */
    public final static int RESULT_RATING_SUCCESS = 10010;

    /*RadioButton*/
    @BindView(R.id.rb_all)
    RadioButton rb_all;
    @BindView(R.id.rb_not_service)
    RadioButton rb_not_service;
    @BindView(R.id.rb_not_rating)
    RadioButton rb_not_rating;
    @BindView(R.id.rb_finish)
    RadioButton rb_finish;

    /*point layout*/
    @BindView(R.id.layout_point_not_service)
    View layout_point_not_service;
    @BindView(R.id.layout_point_not_rating)
    View layout_point_not_rating;
    @BindView(R.id.layout_point_finish)
    View layout_point_finish;

    /**
     * Its refresh and load-more listeners, set in setListener, are the only callers of getData
     * here.
     */
    @BindView(R.id.rv_order)
    LRecyclerView rv_order;

    /**
     * Shown when logged in; onVisibleToUser toggles it opposite to layout_login_tips.
     */
    @BindView(R.id.layout_content)
    View layout_content;
    @BindView(R.id.layout_login_tips)
    View layout_login_tips;
    @BindView(R.id.layout_login)
    View layout_login;

    @BindView(R.id.img_contact_service)
    ImageView img_contact_service;

    /**
     * Type key sent with every list request and used to pick the empty-state text; set in initData
     * and replaced by selectType.
     */
    private String orderListType;

    /**
     * Shared by reference with orderListAdapter, so changes made here only reach the screen after
     * notifyDataSetChanged or an adapter call.
     */
    private List<Order> orderList;
    private OrderListRecyclerAdapter orderListAdapter;
    /**
     * Wrapper that rv_order actually receives; orderListAdapter stays the one holding the rows and
     * listener.
     */
    private LRecyclerViewAdapter rvAdapter;

    /**
     * Last page that loaded successfully, set only in onSuccess. After pages 1 and 2 load it is 2
     * and load-more asks for 3; if page 3 fails it stays 2, so the next load-more asks for 3
     * again.
     */
    private int currentPage = 1;

    /**
     * Icon shown with tipsNullData through activity.showError when the list is empty.
     */
    private int resNullData;
    private String tipsNullData;

    @Override
    public String getFragmentName() {
        return getString(R.string.title_navigation_order);
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.fragment_order;
    }

    @Override
    public void initData(Bundle bundleData) {
        // The default "orders.list.all" is used both when there is no bundle and when the bundle
        // lacks "OrderListType".
        if (bundleData != null) {
            orderListType = bundleData.getString("OrderListType", "orders.list.all");
        } else {
            orderListType = "orders.list.all";
        }

        resNullData = R.mipmap.icon_null_data_order;

        // Adapters are built here so that loadData can attach rvAdapter once views are bound.
        orderList = new ArrayList<>();
        orderListAdapter = new OrderListRecyclerAdapter(activity, orderList);
        rvAdapter = new LRecyclerViewAdapter(orderListAdapter);
    }

    @Override
    public void initView(View rootView) {
        ButterKnife.bind(this, rootView);
    }

    @Override
    public void loadData() {
        ImageLoaderHelper.getInstance().load(activity, img_contact_service, R.mipmap.icon_contact_service);

        rv_order.setAdapter(rvAdapter);
        setRecyclerView(rv_order);
        setAdapterListener();

        // Hides all three dots until the first response supplies counts; selectType then checks
        // the right button and starts the first load.
        resetPoint(null);
        selectType(orderListType);
    }

    @Override
    public void setListener() {
        // One listener serves all four buttons and maps the clicked view to its type key by
        // identity.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orderListTypeTemp = null;

                if(v == rb_all) {
                    orderListTypeTemp = "orders.list.all";
                } else if(v == rb_not_service) {
                    orderListTypeTemp = "orders.list.process";
                } else if(v == rb_not_rating) {
                    orderListTypeTemp = "orders.list.rating";
                } else if(v == rb_finish) {
                    orderListTypeTemp = "orders.list.finish";
                }

                selectType(orderListTypeTemp);
            }
        };

        rb_all.setOnClickListener(onClickListener);
        rb_not_service.setOnClickListener(onClickListener);
        rb_not_rating.setOnClickListener(onClickListener);
        rb_finish.setOnClickListener(onClickListener);

        rv_order.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                downRefresh();
            }
        });
        rv_order.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after the last one that succeeded.
                getData(currentPage + 1);
            }
        });
        ImageLoaderHelper.getInstance().setScrollLoadListener(activity, rv_order);

        layout_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.checkLogin(false);
            }
        });

        img_contact_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.doCallPhone(DBHelper.getStringData("phone_service", null));
            }
        });
    }

    @Override
    public void onVisibleToUser(boolean isVisibleToUser) {
        super.onVisibleToUser(isVisibleToUser);

        // Login state is rechecked every time the fragment becomes visible: when logged out the
        // list is emptied and the login prompt replaces the content. INVISIBLE keeps the content's
        // layout space.
        if(isVisibleToUser) {
            OrderActionHelper.getInstance().init(activity);

            if(!BaseInfo.isLogin()) {
                orderList.clear();
                orderListAdapter.notifyDataSetChanged();

                layout_content.setVisibility(View.INVISIBLE);
                layout_login_tips.setVisibility(View.VISIBLE);
            } else {
                layout_content.setVisibility(View.VISIBLE);
                layout_login_tips.setVisibility(View.INVISIBLE);
            }

            // Runs after the login check so that a logged-out user gets the empty-state message
            // dismissed rather than shown.
            resetNullData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A rating finished on the web screen jumps to the finish list; a successful login reloads
        // the current type.
        if(requestCode == REQUEST_VIEW_WEB && resultCode == RESULT_RATING_SUCCESS) {
            selectType("orders.list.finish");
        }

        if(requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
            autoRefresh();
        }
    }

    private void setRecyclerView(LRecyclerView lRecyclerView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lRecyclerView.setLayoutManager(linearLayoutManager);

        // A transparent divider of the scaled vertical_space height serves as a gap between cards.
        DividerItemDecoration itemDecoration = DividerItemDecoration.getDefault();
        itemDecoration.setDivider(new ColorDrawable(activity.getResColor(R.color.transparent)));
        itemDecoration.setDividerHeight(SizeUtils.getAutoHeight(activity.getResDimension(R.dimen.vertical_space)));
        itemDecoration.setIncludeEdge(false);
        lRecyclerView.addItemDecoration(itemDecoration);

        RefreshLoadMoreHelper.getInstance().setStyle(lRecyclerView);
    }


    private void setAdapterListener() {
        // Cancel and finish change an order's state, so the whole list is reloaded from page 1.
        orderListAdapter.setOnActionListener(new OrderActionHelper.OnActionListener() {
            @Override
            public void onCancelSuccess(Order order, NetResponseInfo responseInfo) {
                super.onCancelSuccess(order, responseInfo);
                autoRefresh();
            }

            @Override
            public void onFinishSuccess(Order order, NetResponseInfo responseInfo) {
                super.onFinishSuccess(order, responseInfo);
                autoRefresh();
            }

            @Override
            public void onDeleteSuccess(Order order, NetResponseInfo responseInfo) {
                super.onDeleteSuccess(order, responseInfo);

                // Delete only removes the row at that order's position in orderList, without a new
                // request.
                orderListAdapter.remove(orderList.indexOf(order));
            }
        });
    }

    /**
     * A null object or a missing key counts as 0, and each dot shows only for a count above 0. For
     * {"in_service":2,"not_rated":0} only the not-service dot shows; "finished" is absent, so its
     * dot hides.
     */
    private void resetPoint(JSONObject jsonObject) {
        int pointNotService = 0;
        int pointNotRating = 0;
        int pointFinish = 0;


        if(jsonObject != null) {
            pointNotService = jsonObject.optInt("in_service", 0);
            pointNotRating = jsonObject.optInt("not_rated", 0);
            pointFinish = jsonObject.optInt("finished", 0);
        }


        layout_point_not_service.setVisibility(pointNotService > 0 ? View.VISIBLE : View.INVISIBLE);
        layout_point_not_rating.setVisibility(pointNotRating > 0 ? View.VISIBLE : View.INVISIBLE);
        layout_point_finish.setVisibility(pointFinish > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    private void resetNullData() {
         // The empty state appears only when the fragment is visible, the list is empty and the
         // user is logged in; every other case dismisses it.
         if(isVisibleToUser && BaseUtils.isEmptyList(orderList) && BaseInfo.isLogin()) {
            switch(orderListType) {
                case "orders.list.all":
                // Unrecognised keys fall through to the "all" message; the other three fill a
                // shared template with their tab title.
                default:
                    tipsNullData = getString(R.string.tips_order_list_all_null_data);
                    break;
                case "orders.list.process":
                    tipsNullData = getString(R.string.tips_order_list_other_null_data, getString(R.string.title_order_list_type_not_service));
                    break;
                case "orders.list.rating":
                    tipsNullData = getString(R.string.tips_order_list_other_null_data, getString(R.string.title_order_list_type_not_rating));
                    break;
                case "orders.list.finish":
                    tipsNullData = getString(R.string.tips_order_list_other_null_data, getString(R.string.title_order_list_type_finish));
                    break;
            }

            activity.showError(resNullData, tipsNullData);
        } else {
            activity.dismissError();
        }
    }

    public void selectType(String type) {
        LogUtil.i("selectType " + type);

        // An unrecognised key is still stored in orderListType and sent in requests, while the
        // default branch below checks rb_all.
        if(BaseUtils.isEmptyString(type)) {
            type = "orders.list.all";
        }

        orderListType = type;

        RadioButton rbTemp = null;
        switch (type) {
            case "orders.list.all":
                rbTemp = rb_all;
                break;
            case "orders.list.process":
                rbTemp = rb_not_service;
                break;
            case "orders.list.rating":
                rbTemp = rb_not_rating;
                break;
            case "orders.list.finish":
                rbTemp = rb_finish;
                break;
            default:
                rbTemp = rb_all;
        }
        rbTemp.setChecked(true);

        autoRefresh();
    }

    private void autoRefresh() {
        // Posted to the view's queue so it runs after the current frame; forceToRefresh shows the
        // refresh header and drives the refresh listener, which reaches getData(1).
        rv_order.post(new Runnable() {
            @Override
            public void run() {
                rv_order.forceToRefresh();
            }
        });
    }

    /* 下拉刷新 */
    private void downRefresh() {
        getData(1);
    }

    /* 获取数据 */
    private void getData(final int pageIndex) {
        // With no login, the refresh or load-more state is ended as an error and no request is
        // made.
        if(!BaseInfo.isLogin()) {
            RefreshLoadMoreHelper.getInstance().loadError(activity, rv_order);
            return;
        }

        NetHelper.getInstance().getOrderList(orderListType, pageIndex, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo netResponseInfo) {
                ProgressHelper.getInstance().dismiss(activity);

                // Page 1 replaces the list, later pages append to it.
                if (pageIndex == 1) {
                    orderList.clear();
                }
                currentPage = pageIndex;

                JSONObject jsonObject = netResponseInfo.getDataObj();

                JSONArray jsonArray = jsonObject.optJSONArray("orders");

                // Dot counts are refreshed on every page; a response without "stat" resets all
                // dots to hidden.
                resetPoint(jsonObject.optJSONObject("stat"));

                List<Order> orderListTemp = null;

                if (jsonArray != null) {
                    // With no "orders" array, orderListTemp stays null, nothing is added and
                    // loadComplete receives null.
                    orderListTemp = JSON.parseArray(jsonArray.toString(), Order.class);
                }

                if (!BaseUtils.isEmptyList(orderListTemp)) {
                    orderList.addAll(orderListTemp);
                }

                orderListAdapter.notifyDataSetChanged();
                resetNullData();
                RefreshLoadMoreHelper.getInstance().loadComplete(activity, rv_order, orderListTemp);
            }

            @Override
            public void onError(NetRequestInfo requestInfo, NetResponseInfo netResponseInfo) {
                ProgressHelper.getInstance().dismiss(activity);

                // A server-reported error shows a dialog and ends loading; unlike onFailure, it
                // offers no retry.
                DialogHelper.getInstance().showNetError(activity, netResponseInfo);

                RefreshLoadMoreHelper.getInstance().loadError(activity, rv_order);
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo netResponseInfo) {
                ProgressHelper.getInstance().dismiss(activity);

                // The reload callback retries the same page index that failed.
                RefreshLoadMoreHelper.getInstance().loadFail(pageIndex, activity, rv_order, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        getData(pageIndex);
                    }
                });
            }
        });
    }
}
