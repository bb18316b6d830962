/*
 * Shows service categories as a list of parent types beside one of two panels, chosen by a radio
 * group placed in the activity title bar: child categories, or a paged, refreshable list of
 * sellers for the selected parent. initData builds the lists and adapters, initView binds views
 * and adds the title bar view, loadData sets up layouts and adapters and then fetches the parents,
 * and setListener wires every listener, so these must run in that order. When the parents arrive,
 * the first one is selected, which marks it checked, scrolls the child list to its index and loads
 * seller page 1.
 */
package com.belsarel.app.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.base.decoration.DividerItemDecoration;
import com.base.interfaces.OnRecyclerViewItemClickListener;
import com.base.model.User;
import com.base.utils.BaseUtils;
import com.base.utils.DialogHelper;
import com.base.utils.ImageLoaderHelper;
import com.base.utils.ProgressHelper;
import com.base.utils.RecyclerViewHelper;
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
import com.belsarel.app.adapter.ServiceTypeChildRecyclerAdapter;
import com.belsarel.app.adapter.ServiceTypeChildSellerRecyclerAdapter;
import com.belsarel.app.adapter.ServiceTypeParentRecyclerAdapter;
import com.belsarel.app.model.ServiceType;
import com.belsarel.app.utils.NetHelper;
import com.belsarel.app.utils.RefreshLoadMoreHelper;

import java.util.ArrayList;
import java.util.List;

public class ServiceTypeFragment extends BaseFragment {
    public static final String TAG = ServiceTypeFragment.class.getName();

    @BindView(R.id.rv_parent)
    RecyclerView rv_parent;
    @BindView(R.id.rv_child)
    RecyclerView rv_child;
    @BindView(R.id.rv_child_seller)
    LRecyclerView rv_child_seller;
    @BindView(R.id.srl_child_seller)
    SwipeRefreshLayout srl_child_seller;

    @BindView(R.id.layout_tips_null_data)
    View layout_tips_null_data;

    /**
     * Not bound by ButterKnife because it sits in a layout inflated into the activity title bar,
     * not inside layout_root.
     */
    private RadioGroup rg_type;

    /**
     * 服务分类相关
     */
    private List<ServiceType> parentList;
    /**
     * Both adapters are built over the same parentList, so one addAll followed by two notifies
     * updates both lists.
     */
    private ServiceTypeParentRecyclerAdapter parentAdapter;
    private ServiceTypeChildRecyclerAdapter childAdapter;

    private List<User> childList;
    private ServiceTypeChildSellerRecyclerAdapter childSellerAdapter;
    /**
     * Wraps childSellerAdapter for the LRecyclerView, which adds its own leading rows, so
     * positions seen by listeners are offset from childList indexes.
     */
    private LRecyclerViewAdapter rvChildAdapter;
    /**
     * Last page loaded successfully; load-more asks for currentPage + 1, and the value changes
     * only on success, so a failed page is requested again rather than skipped.
     */
    private int currentPage = 1;

    /**
     * 类型选择
     */
    private boolean isSelectedServiceType;
    /**
     * Both flags are reset on each tab change, so at most one is true; if the checked ID matches
     * neither button, both panels are hidden.
     */
    private boolean isSelectedSeller;

    /**
     * 当前选中服务分类
     */
    private ServiceType parentSelected;

    public String getFragmentName() {
        return getString(R.string.title_navigation_service_type);
    }

    public int getContentViewResourceId() {
        return R.layout.fragment_service_type;
    }

    @Override
    public void initData(Bundle arguments) {
        /**
         * 服务分类相关
         */
        parentList = new ArrayList<>();
        parentAdapter = new ServiceTypeParentRecyclerAdapter(activity, parentList);
        childAdapter = new ServiceTypeChildRecyclerAdapter(activity, parentList);

        childList = new ArrayList<>();
        childSellerAdapter = new ServiceTypeChildSellerRecyclerAdapter(activity, childList);
        rvChildAdapter = new LRecyclerViewAdapter(childSellerAdapter);

    }

    @Override
    public void initView(View layout_root) {
        // Binding must come first, because every later step uses the bound view fields.
        ButterKnife.bind(this, layout_root);

        // titlebar
        View layout_type = View.inflate(activity, R.layout.layout_service_type_list_type, null);
        rg_type = layout_type.findViewById(R.id.rg_type);
        activity.addTitleCustomView(layout_type, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void loadData() {
        // Layout managers are set before the adapters are attached, and the parent fetch comes
        // last, once the adapters exist to receive its data.
        setRecyclerView();

        rv_parent.setAdapter(parentAdapter);
        rv_child.setAdapter(childAdapter);
        rv_child_seller.setAdapter(rvChildAdapter);

        getServiceTypeList();
    }

    @Override
    public void setListener() {
        // titlebar
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                isSelectedServiceType = false;
                isSelectedSeller = false;
                switch (checkedId) {
                    case R.id.rb_service_type:
                        isSelectedServiceType = true;
                        break;
                    case R.id.rb_seller:
                        isSelectedSeller = true;
                        break;
                }
                refreshTypeView();
            }
        });

        /**
         * 服务分类相关
         */
        RecyclerViewHelper.getInstance().setItemClickListener(rv_parent, new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                // rv_parent is a plain RecyclerView, so the adapter position is used directly as
                // the item index.
                doSelectServiceType(parentAdapter.getItem(holder.getAdapterPosition()));
            }
        });
        childAdapter.setOnActionListener(new ServiceTypeChildRecyclerAdapter.OnActionListener() {
            @Override
            public void onServiceTypeSelect(ServiceType serviceType) {
                super.onServiceTypeSelect(serviceType);
                activity.doViewServiceList(serviceType, null, null);
            }
        });

        childSellerAdapter.setOnActionListener(new ServiceTypeChildSellerRecyclerAdapter.OnActionListener() {
            @Override
            public void onStoreView(RecyclerView.ViewHolder holder) {
                // Converts the wrapped position to a childList index by subtracting the header
                // count and one more row; with no headers, position 1 maps to seller 0.
                User seller = childSellerAdapter.getItem(holder.getAdapterPosition() - rvChildAdapter.getHeaderViewsCount() - 1);
                activity.doViewWeb(seller.getUrl(), seller.getName());
            }
        });
        /**
         * 下拉刷新
         */
        rv_child_seller.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                downRefresh();
            }
        });
        srl_child_seller.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                downRefresh();
            }
        });
        rv_child_seller.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the page after the last one that succeeded.
                getServiceTypeChildList(currentPage + 1);
            }
        });
        /**
         * 滚动加载
         */
        ImageLoaderHelper.getInstance().setScrollLoadListener(activity, rv_child_seller);

        /**
         * 默认
         */
        BaseUtils.setRadioGroupChecked(rg_type, 0);
    }

    private void setRecyclerView() {
        /**
         *  筛选条件
         */
        LinearLayoutManager layoutManager;
        DividerItemDecoration itemDecoration;
        // 父分类
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_parent.setLayoutManager(layoutManager);
        // 子分类
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_child.setLayoutManager(layoutManager);

        itemDecoration = DividerItemDecoration.getDefault();
        // The divider height comes from the line_width dimension, passed through
        // SizeUtils.getAutoHeight.
        itemDecoration.setDividerHeight(SizeUtils.getAutoHeight(activity.getResDimension(R.dimen.line_width)));
        itemDecoration.setDivider(activity.getResDrawable(R.color.main_line));
        rv_child.addItemDecoration(itemDecoration);
        /**
         * 子分类下卖家
         */
        rv_child_seller.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_child_seller.setLayoutManager(layoutManager);

        itemDecoration = DividerItemDecoration.getDefault();
        itemDecoration.setDividerHeight(SizeUtils.getAutoHeight(activity.getResDimension(R.dimen.vertical_space_smaller)));
        rv_child_seller.addItemDecoration(itemDecoration);

        // 禁用下拉刷新功能
        rv_child_seller.setPullRefreshEnabled(false);
        RefreshLoadMoreHelper.getInstance().setStyle(rv_child_seller);
    }

    /**
     * 选择服务类型
     */
    private void doSelectServiceType(ServiceType serviceType) {
        // Every parent equal to the chosen one is checked and all others are cleared, so
        // duplicates by equals would all show as selected.
        parentSelected = serviceType;
        for (ServiceType parent : parentList) {
            if (parent.equals(serviceType)) {
                parent.setChecked(true);
            } else {
                parent.setChecked(false);
            }
        }
        parentAdapter.notifyDataSetChanged();

        // rv_child scrolls to the parent's index in the shared list, so child rows line up with
        // parent rows; indexOf returns the first equal entry.
        RecyclerViewHelper.getInstance().scrollToPositionByLayoutManager(rv_child, parentList.indexOf(serviceType));

        // Sellers reload from page 1 for the new parent even while the seller tab is hidden, so
        // the list is current when that tab opens.
        downRefresh();
    }

    private void refreshTypeView() {
        refreshNullData();

        // INVISIBLE rather than GONE keeps each panel's space in the layout while it is hidden.
        rv_child.setVisibility(isSelectedServiceType ? View.VISIBLE : View.INVISIBLE);
        srl_child_seller.setVisibility(isSelectedSeller ? View.VISIBLE : View.INVISIBLE);
    }

    private void refreshNullData() {
        // The empty-data tip appears only on the seller tab and only when childList is empty; the
        // category tab never shows it.
        layout_tips_null_data.setVisibility(isSelectedSeller && BaseUtils.isEmptyList(childList) ? View.VISIBLE : View.INVISIBLE);
    }

    public void downRefresh() {
        getServiceTypeChildList(1);
    }

    private void getServiceTypeList() {
        ProgressHelper.getInstance().show(activity, false);

        NetHelper.getInstance().getServiceTypeList(new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);

                // The data array is serialized back to text and parsed into ServiceType objects.
                List<ServiceType> serviceTypeListTemp = JSON.parseArray(responseInfo.getDataArr().toString(), ServiceType.class);
                if (!BaseUtils.isEmptyList(serviceTypeListTemp)) {
                    // Appends to parentList, which starts empty from initData; an empty or missing
                    // result leaves the lists untouched and selects nothing.
                    parentList.addAll(serviceTypeListTemp);
                    parentAdapter.notifyDataSetChanged();
                    childAdapter.notifyDataSetChanged();

                    // Selecting the first parent also starts the first seller load through
                    // downRefresh.
                    doSelectServiceType(parentList.get(0));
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
                        // Retry repeats the whole parent request.
                        getServiceTypeList();
                    }
                });
            }
        });

    }

    private void getServiceTypeChildList(int pageIndex) {
        // The request uses whatever parentSelected holds at call time, so a later selection
        // changes what following pages fetch.
        NetHelper.getInstance().getServiceTypeChildList(parentSelected, pageIndex, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);

                // The page counter advances only here, on success.
                currentPage = pageIndex;
                // Page 1 replaces the list while later pages append; loading page 1 then page 2
                // leaves both pages' sellers in order.
                if (pageIndex == 1) childList.clear();
                List<User> childListTemp = JSON.parseArray(responseInfo.getDataArr().toString(), User.class);
                if (!BaseUtils.isEmptyList(childListTemp)) {
                    childList.addAll(childListTemp);
                }
                childSellerAdapter.notifyDataSetChanged();

                // Only a fresh first page scrolls back to the top; appended pages keep the scroll
                // position.
                if (pageIndex == 1) RecyclerViewHelper.getInstance().scrollToTop(rv_child_seller);
                // Receives this page's items, not the whole accumulated list.
                RefreshLoadMoreHelper.getInstance().loadComplete(activity, rv_child_seller, childListTemp);

                // Stops the swipe spinner, as the error and failure paths do.
                srl_child_seller.setRefreshing(false);

                // Rechecked after the list changes, so an empty first page shows the tip.
                refreshNullData();
            }

            @Override
            public void onError(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                DialogHelper.getInstance().showNetError(activity, responseInfo);
                RefreshLoadMoreHelper.getInstance().loadError(activity, rv_child_seller);
                srl_child_seller.setRefreshing(false);
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                srl_child_seller.setRefreshing(false);
                // The failed page index is passed along, and the reload retries that same page.
                RefreshLoadMoreHelper.getInstance().loadFail(pageIndex, activity, rv_child_seller, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        getServiceTypeChildList(pageIndex);
                    }
                });
            }
        });
    }

}
