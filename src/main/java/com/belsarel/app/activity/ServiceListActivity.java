/*
 * Shows a paged list of services under a header banner, with tabs for top-level service types in
 * the title bar and three drop-down panels (service type, order, filter) above the list. Every
 * load goes autoRefresh or downRefresh to getData, which calls NetHelper.getServiceList with the
 * current tab type, place, mode and panel choices. On success, refreshData rebuilds the tabs,
 * panels and banner from page 1 and replaces or extends serviceList. The service-type and filter
 * panels keep JSON snapshots of their lists, so Reset returns to the server's first state and
 * dismissing returns to the last confirmed state. The banner auto-advances through Handler
 * messages that are scheduled in onResume and cancelled in onStop.
 */
package com.belsarel.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.base.BaseInfo;
import com.base.activity.BaseFrameActivity;
import com.base.decoration.DividerGridItemDecoration;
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
import com.base.view.RatioFrameLayout;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.belsarel.app.BaseActivity;
import com.belsarel.app.R;
import com.belsarel.app.adapter.ServiceListFilterRecyclerAdapter;
import com.belsarel.app.adapter.ServiceListFilterSelectItemRecyclerAdapter;
import com.belsarel.app.adapter.ServiceListFilterServiceTypeRecyclerAdapter;
import com.belsarel.app.adapter.ServiceListRecyclerAdapter;
import com.belsarel.app.adapter.ViewPageAdapter;
import com.belsarel.app.model.SectionResource;
import com.belsarel.app.model.ServiceDetail;
import com.belsarel.app.model.ServiceFilter;
import com.belsarel.app.model.ServiceType;
import com.belsarel.app.utils.NetHelper;
import com.belsarel.app.utils.RefreshLoadMoreHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class ServiceListActivity extends BaseActivity {


    /**
     * Used both to post and to remove the banner message, so removeMessages cancels only pending
     * banner switches.
     */
    private static final int MESSAGE_BANNER_AUTO_SWITCH = 10000;

    /**
     * 私有变量
     */
    private LRecyclerViewAdapter rvAdapter;
    private TabLayout tab_service_type;
    private View header_banner;
    private RatioFrameLayout layout_banner;
    private ViewPager vp_banner;
    private RadioGroup rg_index_banner;
    private ViewPageAdapter bannerAdapter;
    /**
     * refreshBanner clears and refills this list in place, then notifies bannerAdapter, which
     * received it at construction.
     */
    private List<View> bannerViewList;
    /**
     * Top-level types in tab order, filled only when the tabs are first built, so a tab's position
     * indexes straight into it.
     */
    private List<ServiceType> serviceTypeParentList;


    /**
     * True while refreshData runs, so onTabSelected events fired by addTab(tab, true) do not start
     * another load.
     */
    private boolean isInitData;
    /**
     * While true, the next page-1 response stores its filter JSON as both the reset baseline and
     * the backup; it is set again on every tab switch.
     */
    private boolean isNeedSaveInitialData = true;
    /**
     * Current top-level type: it comes from the intent, then from tab taps, then from the entry
     * the server marks selected.
     */
    private ServiceType serviceTypeTabSelected;


    /**
     * place and mode come from the intent, are sent with each normal request and are cleared after
     * a tab switch succeeds.
     */
    private ServiceType place;
    private ServiceType mode;
    /**
     * The "category" object of the last page-1 response; its code decides how
     * refreshAddressLocation formats the address.
     */
    private ServiceType serviceTypeLine;


    /**
     * 外部启动方法
     */
    public static void startActivity(BaseFrameActivity activity, ServiceType serviceType, ServiceType place, ServiceType mode) {
        Intent intent = new Intent(activity, ServiceListActivity.class);
        Bundle bundle = new Bundle();
        // The three types travel as fastjson strings under fixed keys inside one nested Bundle,
        // which initData parses back with the same keys.
        bundle.putString("ServiceType", JSON.toJSONString(serviceType));
        bundle.putString("ServicePlace", JSON.toJSONString(place));
        bundle.putString("ServiceMode", JSON.toJSONString(mode));
        intent.putExtra("Bundle", bundle);
        activity.startActivity(intent);
    }

    /**
     * 生命周期方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_service_list);
        super.setLeft1Visibility(true);
        super.setRight1Visibility(true);
        // Binding must come first, because setListener and initData reach the @BindView fields
        // straight away.
        ButterKnife.bind(activity);

        // initView inflates the tab strip and banner header before setListener attaches to them
        // and initData adds the header to the list.
        initView();
        setListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts banner rotation each time the screen returns; startSwitchBanner drops any
        // pending message first, so repeats never stack.
        startSwitchBanner();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the pending switch so the banner does not keep rotating while the activity is
        // not visible.
        stopSwitchBanner();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // After an OK result for REQUEST_LOCATION, the address text is reread and the list
                // reloaded.
                case REQUEST_LOCATION:
                    refreshAddressLocation();
                    autoRefresh();
                    break;
            }
        }
    }

    private void initView() {
        initActionView();
        initBannerView();
    }

    private void setListener() {
        setActionViewListener();
        setFilterCustomViewListener();
        setBannerViewListener();

        // Pull-to-refresh reloads page 1 without the progress dialog that autoRefresh shows.
        rv_service.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                downRefresh();
            }
        });

        rv_service.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // currentPage changes only in refreshData after a success, so a page that failed
                // is asked for again on the next load-more.
                getData(currentPage + 1);
            }
        });

        rv_service.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {
                LogUtil.i("onScrolled distanceY：" + distanceY);
                // screenHeight is read in initData; for example, with a 1920 px screen, a
                // distanceY of 2000 shows the button and 1000 hides it.
                layout_return_top.setVisibility(distanceY >= screenHeight ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onScrollStateChanged(int state) {

            }
        });
        ImageLoaderHelper.getInstance().setScrollLoadListener(activity, rv_service);

        layout_return_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecyclerViewHelper.getInstance().scrollToTop(rv_service);
            }
        });

        layout_address_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLocation();
            }
        });

        //初始化，默认是全部失能
        setViewEnable(false);
    }


    private void initData() {
        // The scroll listener compares against this, so it must be set before any scrolling
        // happens.
        screenHeight = SizeUtils.getScreenHeight();
        TEXT_COLOR_CHECKED = getResColor(R.color.main);
        TEXT_COLOR_UNCHECKED = getResColor(R.color.main_font);

        // Empty-state icon and texts that refreshNullData passes to showErrorFeedback whenever
        // serviceList is empty.
        resNullData = R.mipmap.icon_null_data_service;
        tipsNullData = getString(R.string.tips_service_list_null_data);
        actionNullData = getString(R.string.action_service_list_null_data);


        Bundle bundle = getIntent().getBundleExtra("Bundle");
        // Without the bundle, the three types stay null and the first request goes out with a null
        // tab type.
        if (bundle != null) {
            serviceTypeTabSelected = JSON.parseObject(bundle.getString("ServiceType"), ServiceType.class);
            place = JSON.parseObject(bundle.getString("ServicePlace"), ServiceType.class);
            mode = JSON.parseObject(bundle.getString("ServiceMode"), ServiceType.class);
        }

        serviceTypeParentList = new ArrayList<>();

        bannerViewList = new ArrayList<>();
        bannerAdapter = new ViewPageAdapter(activity, bannerViewList, rg_index_banner);
        vp_banner.setAdapter(bannerAdapter);

        serviceList = new ArrayList<>();
        serviceListAdapter = new ServiceListRecyclerAdapter(activity, serviceList);
        // The click listener is set on the inner adapter before it is wrapped, because the wrapper
        // only forwards to it.
        setAdapterListener();
        rvAdapter = new LRecyclerViewAdapter(serviceListAdapter);
        // The banner is a header of the list, so it scrolls with the services and shifts every
        // item's adapter position.
        rvAdapter.addHeaderView(header_banner);
        rv_service.setAdapter(rvAdapter);
        setRecyclerView(rv_service);

        // The panels must exist before autoRefresh, because refreshData writes into their lists
        // and adapters.
        buildFilterServiceTypeView();
        buildFilterOrderView();
        buildFilterView();

        // Shows the address before the first response; refreshData calls it again once
        // serviceTypeLine is known.
        refreshAddressLocation();

        autoRefresh();
    }

    private void setAdapterListener() {
        serviceListAdapter.setOnActionListener(new ServiceListRecyclerAdapter.OnActionListener() {
            @Override
            public void onServiceView(ServiceListRecyclerAdapter.ViewHolder holder) {
                super.onServiceView(holder);
                // Removes the header count and one more position from the adapter position; with
                // one banner header, position 2 maps to serviceList index 0.
                ServiceDetail serviceDetail = serviceList.get(holder.getAdapterPosition() - rvAdapter.getHeaderViewsCount() - 1);
                doViewServiceDetail(serviceDetail);
            }
        });
    }

    private void setRecyclerView(LRecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        RefreshLoadMoreHelper.getInstance().setStyle(recyclerView);
    }

    /**
     * 控制view是否使能
     */
    private void setViewEnable(boolean isEnable) {
        // Kept disabled until the first successful load calls this with true, so no panel opens
        // over lists that are still empty.
        layout_service_type.setEnabled(isEnable);
        layout_order.setEnabled(isEnable);
        layout_filter.setEnabled(isEnable);
        layout_return_top.setEnabled(isEnable);
        layout_address_location.setEnabled(isEnable);
    }

    /**
     * 创建服务类型筛选view
     */
    private List<ServiceType> serviceTypeList;
    private ServiceListFilterServiceTypeRecyclerAdapter serviceTypeAdapter;
    /**
     * The narrowest chosen type, sent with normal requests; it is recomputed by
     * refreshFilterServiceTypeSelected only when the panel is confirmed.
     */
    private ServiceType serviceTypeSelected;

    private void buildFilterServiceTypeView() {
        final RecyclerView rv_service_type = layout_service_type_root.findViewById(R.id.rv_content);
        View layout_reset_service_type = layout_service_type_root.findViewById(R.id.layout_reset);
        View layout_sure_service_type = layout_service_type_root.findViewById(R.id.layout_sure);

        serviceTypeList = new ArrayList<>();
        serviceTypeAdapter = new ServiceListFilterServiceTypeRecyclerAdapter(activity, serviceTypeList);
        serviceTypeAdapter.setOnActionListener(new ServiceListFilterServiceTypeRecyclerAdapter.OnActionListener() {
            @Override
            public void onSelected(ServiceType serviceType) {
                super.onSelected(serviceType);

                // Posting defers the scroll until the view has handled the adapter change, so the
                // last row exists; the TimerTask serves only as a Runnable.
                rv_service_type.post(new TimerTask() {
                    @Override
                    public void run() {
                        RecyclerViewHelper.getInstance().scrollToPosition(rv_service_type, serviceTypeList.size() - 1);
                    }
                });
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_service_type.setLayoutManager(layoutManager);
        rv_service_type.setAdapter(serviceTypeAdapter);


        layout_reset_service_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFilterServiceTypeView();
            }
        });

        // Confirm toggles the open panel, which closes it with saving and then reloads page 1.
        layout_sure_service_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFilterRootViewVisibility(FILTER_TYPE.SERVICE_TYPE, true);
            }
        });
    }

    /**
     * Closing with save snapshots the current chain as the backup and updates the bar label;
     * closing without save restores the backup and discards picks made since.
     */
    private void setFilterServiceTypeViewVisibility(boolean isServiceTypeViewOpen, boolean isNeedSave) {
        this.isServiceTypeViewOpen = isServiceTypeViewOpen;
        tv_service_type.setTextColor(isServiceTypeViewOpen ? TEXT_COLOR_CHECKED : TEXT_COLOR_UNCHECKED);
        img_service_type.setImageResource(isServiceTypeViewOpen ? RES_ARROW_CHECKED : RES_ARROW_UNCHECKED);
        layout_service_type_root.setVisibility(isServiceTypeViewOpen ? View.VISIBLE : View.INVISIBLE);

        if (!isServiceTypeViewOpen) {
            if (isNeedSave) {
                serviceTypeBackupData = JSON.toJSONString(serviceTypeList);
                refreshFilterServiceTypeSelected();
            } else {
                recoverFilterServiceTypeView();
            }
        }
    }

    /**
     * JSON snapshots of filterList: the initial one is the server's first filters after start or a
     * tab switch, and the backup is the last confirmed state.
     */
    private String filterInitialData;
    private String filterBackupData;

    private void resetFilterServiceTypeView() {
        // Returns the chain to the snapshot taken when the tab's type was last applied, not to the
        // last confirmed state.
        refreshServiceType(JSON.parseArray(serviceTypeInitialData, ServiceType.class));
    }

    /**
     * Both are rewritten together whenever refreshFilterServiceTypeVisibility rebuilds the chain
     * from the server's selection.
     */
    private String serviceTypeInitialData;
    private String serviceTypeBackupData;

    private void recoverFilterServiceTypeView() {
        refreshServiceType(JSON.parseArray(serviceTypeBackupData, ServiceType.class));
    }

    private void refreshServiceType(List<ServiceType> serviceTypeList) {
        // A null or empty list is ignored, so a missing snapshot leaves the panel showing what it
        // had.
        if (!BaseUtils.isEmptyList(serviceTypeList)) {
            LogUtil.i("refreshOrder：" + serviceTypeList.size());
            this.serviceTypeList.clear();
            this.serviceTypeList.addAll(serviceTypeList);
            serviceTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Picks the first selected child of the deepest level; failing that, the deepest level itself,
     * but only when more than one level exists. For example, [Home, Cleaning] with no selected
     * child gives Cleaning, while [Home] alone gives null and the default label.
     */
    private void refreshFilterServiceTypeSelected() {
        serviceTypeSelected = null;
        if (!BaseUtils.isEmptyList(serviceTypeList)) {
            ServiceType serviceTypeParent = serviceTypeList.get(serviceTypeList.size() - 1);
            List<ServiceType> subList = serviceTypeParent.getSub();
            boolean isSelectedChild = false;
            for (ServiceType serviceType : subList) {
                if (serviceType.isSelected()) {
                    serviceTypeSelected = serviceType;
                    isSelectedChild = true;
                    break;
                }
            }

            if (!isSelectedChild && serviceTypeList.size() > 1) {
                serviceTypeSelected = serviceTypeParent;
            }
        }

        if (serviceTypeSelected != null) {
            tv_service_type.setText(serviceTypeSelected.getName());
        } else {
            tv_service_type.setText(R.string.title_service_list_filter_service_type);
        }
    }

    /**
     * 创建排序view
     */
    private List<ServiceFilter> orderList;
    private ServiceListFilterSelectItemRecyclerAdapter orderAdapter;
    /**
     * First entry flagged selected in orderList, or null; it is sent with normal requests and
     * named on the bar.
     */
    private ServiceFilter orderSelected;

    private void buildFilterOrderView() {
        RecyclerView rv_order = layout_order_root.findViewById(R.id.rv_content);

        orderList = new ArrayList<>();
        orderAdapter = new ServiceListFilterSelectItemRecyclerAdapter(activity, orderList);
        rv_order.setHasFixedSize(true);
        // Order options are laid out three per row, with spacing on the outer edges as well.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv_order.setLayoutManager(layoutManager);
        DividerGridItemDecoration itemDecoration = DividerGridItemDecoration.getDefault();
        itemDecoration.setDividerHeight(SizeUtils.getAutoHeight(activity.getResDimension(R.dimen.vertical_space_small)));
        itemDecoration.setDividerWidth(SizeUtils.getAutoHeight(activity.getResDimension(R.dimen.horizontal_space)));
        itemDecoration.setIncludeEdge(true);
        rv_order.addItemDecoration(itemDecoration);
        rv_order.setAdapter(orderAdapter);
        // Picking an order closes the panel with saving and reloads at once; this panel has no
        // confirm button.
        orderAdapter.setOnActionListener(new ServiceListFilterSelectItemRecyclerAdapter.OnActionListener() {
            @Override
            public void onSelected(ServiceFilter serviceFilter) {
                super.onSelected(serviceFilter);
                setFilterRootViewVisibility(FILTER_TYPE.ORDER, true);
            }
        });
    }

    /**
     * Unlike the other two panels, no snapshot is kept, so closing without saving leaves orderList
     * as it is, and only the label keeps the last saved choice.
     */
    private void setFilterOrderViewVisibility(boolean isOrderViewOpen, boolean isNeedSave) {
        this.isOrderViewOpen = isOrderViewOpen;
        tv_order.setTextColor(isOrderViewOpen ? TEXT_COLOR_CHECKED : TEXT_COLOR_UNCHECKED);
        img_order.setImageResource(isOrderViewOpen ? RES_ARROW_CHECKED : RES_ARROW_UNCHECKED);
        layout_order_root.setVisibility(isOrderViewOpen ? View.VISIBLE : View.INVISIBLE);
        if (!isOrderViewOpen && isNeedSave) {
            refreshFilterOrderSelected();
        }
    }

    private void refreshFilterOrderSelected() {
        orderSelected = null;
        for (ServiceFilter serviceFilter : orderList) {
            if (serviceFilter.isSelected()) {
                orderSelected = serviceFilter;
                break;
            }
        }

        if (orderSelected != null) {
            tv_order.setText(orderSelected.getName());
        } else {
            tv_order.setText(R.string.title_service_list_filter_order);
        }
    }

    /**
     * 创建筛选view
     */
    private List<ServiceFilter> filterList;
    private ServiceListFilterRecyclerAdapter filterAdapter;

    private void buildFilterView() {
        RecyclerView rv_filter = layout_filter_root.findViewById(R.id.rv_content);
        View layout_reset_filter = layout_filter_root.findViewById(R.id.layout_reset);
        View layout_sure_filter = layout_filter_root.findViewById(R.id.layout_sure);

        filterList = new ArrayList<>();
        filterAdapter = new ServiceListFilterRecyclerAdapter(activity, filterList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_filter.setLayoutManager(layoutManager);
        DividerGridItemDecoration itemDecoration = DividerGridItemDecoration.getDefault();
        itemDecoration.setDividerHeight(SizeUtils.getAutoHeight(activity.getResDimension(R.dimen.vertical_space_small)));
        itemDecoration.setDividerWidth(SizeUtils.getAutoHeight(activity.getResDimension(R.dimen.horizontal_space)));
        itemDecoration.setIncludeEdge(true);
        rv_filter.addItemDecoration(itemDecoration);
        rv_filter.setAdapter(filterAdapter);

        layout_reset_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFilterView();
            }
        });

        layout_sure_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFilterRootViewVisibility(FILTER_TYPE.FILTER, true);
            }
        });
    }

    /**
     * Closing with save stores the current filters as the backup; closing without save restores
     * them. The bar label is never changed here.
     */
    private void setFilterViewVisibility(boolean isFilterViewOpen, boolean isNeedSave) {
        this.isFilterViewOpen = isFilterViewOpen;
        tv_filter.setTextColor(isFilterViewOpen ? TEXT_COLOR_CHECKED : TEXT_COLOR_UNCHECKED);
        img_filter.setImageResource(isFilterViewOpen ? RES_ARROW_CHECKED : RES_ARROW_UNCHECKED);
        layout_filter_root.setVisibility(isFilterViewOpen ? View.VISIBLE : View.INVISIBLE);
        if (!isFilterViewOpen) {
            if (isNeedSave) {
                filterBackupData = JSON.toJSONString(filterList);
            } else {
                recoverFilterView();
            }
        }
    }

    private void resetFilterView() {
        refreshFilter(JSON.parseArray(filterInitialData, ServiceFilter.class));
    }

    private void recoverFilterView() {
        refreshFilter(JSON.parseArray(filterBackupData, ServiceFilter.class));
    }


    /**
     * NULL closes every panel; each other value toggles its own panel and closes the other two.
     */
    private enum FILTER_TYPE {
        NULL, SERVICE_TYPE, ORDER, FILTER
    }

    /**
     * Every panel gets a visibility call, so with isNeedSave false even panels already closed are
     * restored from their backups. With isNeedSave true, the backups are overwritten and page 1
     * reloads. A bar tap opening ORDER restores the other two without a reload.
     */
    private void setFilterRootViewVisibility(FILTER_TYPE filterType, boolean isNeedSave) {
        if (filterType == null) {
            return;
        }
        LogUtil.i("setFilterRootViewVisibility：" + filterType.toString() + " " + isNeedSave);
        if (filterType == FILTER_TYPE.NULL) {
            setFilterServiceTypeViewVisibility(false, isNeedSave);
            setFilterOrderViewVisibility(false, isNeedSave);
            setFilterViewVisibility(false, isNeedSave);
        }
        if (filterType == FILTER_TYPE.SERVICE_TYPE) {
            setFilterServiceTypeViewVisibility(!isServiceTypeViewOpen, isNeedSave);
            setFilterOrderViewVisibility(false, isNeedSave);
            setFilterViewVisibility(false, isNeedSave);
        }
        if (filterType == FILTER_TYPE.ORDER) {
            setFilterServiceTypeViewVisibility(false, isNeedSave);
            setFilterOrderViewVisibility(!isOrderViewOpen, isNeedSave);
            setFilterViewVisibility(false, isNeedSave);
        }
        if (filterType == FILTER_TYPE.FILTER) {
            setFilterServiceTypeViewVisibility(false, isNeedSave);
            setFilterOrderViewVisibility(false, isNeedSave);
            setFilterViewVisibility(!isFilterViewOpen, isNeedSave);
        }
        refreshFilterRootBGVisibility();

        if (isNeedSave) {
            autoRefresh();
        }
    }

    /**
     * While any panel is open, the dim background shows and error feedback is hidden so it does
     * not sit over the panel; once all are closed, the empty state is checked again.
     */
    private void refreshFilterRootBGVisibility() {
        if (isServiceTypeViewOpen || isOrderViewOpen || isFilterViewOpen) {
            layout_filter_bg.setVisibility(View.VISIBLE);
            dismissError();
        } else {
            layout_filter_bg.setVisibility(View.INVISIBLE);
            refreshNullData();
        }
    }

    private static final int RES_ARROW_CHECKED = R.mipmap.icon_arrow_up_main;
    private static final int RES_ARROW_UNCHECKED = R.mipmap.icon_arrow_down_gray;

    /**
     * 创建自定义tab
     */
    private boolean isSwitchServiceTypeTab;
    private TabLayout.OnTabSelectedListener mTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Skipped during refreshData, where addTab with a selected flag fires this listener.
            if (!isInitData) {
                isNeedSaveInitialData = true;
                serviceTypeTabSelected = serviceTypeParentList.get(tab.getPosition());
                // Closes any open panel and discards its unconfirmed picks before the reload.
                setFilterRootViewVisibility(FILTER_TYPE.NULL, false);

                isSwitchServiceTypeTab = true;
                autoRefresh();
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the banner message is handled; each switch posts the next one.
            switch (msg.what) {
                case MESSAGE_BANNER_AUTO_SWITCH:
                    switchBanner();
                    break;
            }
        }
    };

    /**
     * Last page loaded successfully; load-more asks for the next one.
     */
    private int currentPage = 1;
    private List<ServiceDetail> serviceList;
    private ServiceListRecyclerAdapter serviceListAdapter;


    private void initActionView() {
        right_1 = getRight1();
        Drawable searchDrawable = getResDrawable(R.mipmap.icon_search);
        // setCompoundDrawables draws a drawable only with bounds set, so they are sized from the
        // title-bar icon constants first.
        searchDrawable.setBounds(0, 0, SizeUtils.getAutoWidth(TITLE_BAR_ICON_WIDTH), SizeUtils.getAutoWidth(TITLE_BAR_ICON_HEIGHT));
        right_1.setCompoundDrawables(null, null, searchDrawable, null);

        View layout_service_type_tab = View.inflate(activity, R.layout.layout_tab_layout, null);
        tab_service_type = layout_service_type_tab.findViewById(R.id.tab);
        super.setTitleCustomActionViewVisibility(true);
        // The tab strip fills the title bar's custom area; its tabs are added later by
        // refreshServiceTypeTab.
        super.addTitleCustomActionView(layout_service_type_tab, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void setActionViewListener() {
        right_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearchService();
            }
        });

        tab_service_type.addOnTabSelectedListener(mTabSelectedListener);
    }

    private void setFilterCustomViewListener() {
        // One listener serves the bar items and the dim background; it never saves, so switching
        // or dismissing panels discards unconfirmed picks and does not reload.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dim background (no bar item) closes all panels.
                FILTER_TYPE type = FILTER_TYPE.NULL;
                if (v == layout_service_type) {
                    type = FILTER_TYPE.SERVICE_TYPE;
                }
                if (v == layout_order) {
                    type = FILTER_TYPE.ORDER;
                }
                if (v == layout_filter) {
                    type = FILTER_TYPE.FILTER;
                }
                setFilterRootViewVisibility(type, false);
            }
        };
        layout_filter_bg.setOnClickListener(clickListener);
        layout_service_type.setOnClickListener(clickListener);
        layout_order.setOnClickListener(clickListener);
        layout_filter.setOnClickListener(clickListener);
    }


    private void initBannerView() {
        header_banner = View.inflate(activity, R.layout.layout_banner, null);
        layout_banner = header_banner.findViewById(R.id.layout_banner_root);
        vp_banner = header_banner.findViewById(R.id.vp_banner);
        rg_index_banner = header_banner.findViewById(R.id.rg_index_banner);
        layout_banner.setAspectXY(4, 1);
    }

    private void setBannerViewListener() {
        vp_banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator dot in step with the page, whether the user swiped or the
                // timer switched it.
                BaseUtils.setRadioGroupChecked(rg_index_banner, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Schedules the next banner switch in 3000 ms, in place of any one already scheduled.
     */
    private void startSwitchBanner() {
        handler.removeMessages(MESSAGE_BANNER_AUTO_SWITCH);
        handler.sendEmptyMessageDelayed(MESSAGE_BANNER_AUTO_SWITCH, TIME_BANNER_AUTO_SWITCH);
    }

    private void stopSwitchBanner() {
        LogUtil.i("stopSwitchBanner");
        handler.removeMessages(MESSAGE_BANNER_AUTO_SWITCH);
    }

    private void switchBanner() {
        int currentIndex = vp_banner.getCurrentItem();
        // Wraps from the last page to the first; with three pages the order is 0, 1, 2, 0.
        if (currentIndex == bannerAdapter.getCount() - 1) {
            currentIndex = 0;
        } else {
            currentIndex++;
        }
        vp_banner.setCurrentItem(currentIndex);
        // Scheduling the next switch here keeps the rotation going until stopSwitchBanner removes
        // the message.
        startSwitchBanner();
    }

    /**
     * 定位地址文本
     */
    private void refreshAddressLocation() {
        // For the "tourism" category only the city is shown; any other or missing category shows
        // the full address string.
        if (serviceTypeLine != null && "tourism".equals(serviceTypeLine.getCode())) {
            tv_address_location.setText(BaseInfo.getAddressLocationCity(activity));
        } else {
            tv_address_location.setText(BaseInfo.getAddressLocationStr(activity));
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData(JSONObject jsonObject, int pageIndex) {
        LogUtil.i("refreshData");
        // Raised for the whole update so tab events fired while tabs are built are ignored; it is
        // lowered at the end.
        isInitData = true;
        currentPage = pageIndex;
        // Only page 1 carries category, tabs, orders, filters and banner; later pages add products
        // only.
        if (pageIndex == 1) {
            serviceTypeLine = JSON.parseObject(jsonObject.optString("category"), ServiceType.class);
            refreshAddressLocation();
            refreshServiceTypeTab(JSON.parseArray(jsonObject.optString("categories"), ServiceType.class));
            String orderData = jsonObject.optString("orders");
            String filterData = jsonObject.optString("filters");

            // The filter baseline is captured once after start or a tab switch, so Reset returns
            // to the server's first filters, not to those of later reloads.
            if (isNeedSaveInitialData) {
                isNeedSaveInitialData = false;
                filterInitialData = filterData;
                filterBackupData = filterData;
            }

            refreshOrder(JSON.parseArray(orderData, ServiceFilter.class));
            // Recomputed right after refreshOrder so the bar label matches the option the server
            // marks selected.
            refreshFilterOrderSelected();
            refreshFilter(JSON.parseArray(filterData, ServiceFilter.class));
            refreshBanner(JSON.parseArray(jsonObject.optString("banner"), SectionResource.class));
        }


        JSONArray jsonArray = jsonObject.optJSONArray("products");
        List<ServiceDetail> serviceListTemp = null;
        // A missing "products" array leaves the temp list null; page 1 still clears the list, so
        // the empty state shows.
        if (jsonArray != null) {
            serviceListTemp = JSON.parseArray(jsonArray.toString(), ServiceDetail.class);
        }

        if (pageIndex == 1) {
            serviceList.clear();
        }

        if (!BaseUtils.isEmptyList(serviceListTemp)) {
            serviceList.addAll(serviceListTemp);
        }
        serviceListAdapter.notifyDataSetChanged();
        // Receives the new page (or null) so the list can end its refresh or load-more state.
        RefreshLoadMoreHelper.getInstance().loadComplete(activity, rv_service, serviceListTemp);
        refreshNullData();
        // Re-enables the bar and buttons disabled in setListener once any data has arrived.
        setViewEnable(true);
        isInitData = false;
    }

    /**
     * Tabs are added only while the strip is empty, and serviceTypeParentList is stored then.
     * Later calls only find the selected entry, rebuild its panel and stop. For [A, B(selected),
     * C] the first call adds three tabs, with B selected. If none is marked selected later, the
     * tab type and panel stay unchanged.
     */
    private void refreshServiceTypeTab(List<ServiceType> serviceTypeList) {
        if (!BaseUtils.isEmptyList(serviceTypeList)) {
            LogUtil.i("refreshServiceTypeTab：" + serviceTypeList.size());
            boolean needAddTab = tab_service_type.getTabCount() <= 0;
            if (needAddTab) {
                serviceTypeParentList.clear();
                serviceTypeParentList.addAll(serviceTypeList);
            }
            for (ServiceType serviceTypeTemp : serviceTypeList) {
                String name = serviceTypeTemp.getName();
                boolean isSelected = serviceTypeTemp.isSelected();
                if (isSelected) {
                    serviceTypeTabSelected = serviceTypeTemp;
                    refreshFilterServiceTypeVisibility();
                    if (!needAddTab) {
                        return;
                    }
                }

                if (needAddTab) {
                    LogUtil.i("addTab：" + name + " - " + isSelected);
                    TabLayout.Tab tab = tab_service_type.newTab().setText(name);
                    tab_service_type.addTab(tab, isSelected);
                }
            }
        }
    }

    /**
     * A tab type without subtypes hides the service-type bar item and its divider. Otherwise the
     * chain, label and both snapshots are rebuilt from the server's selection.
     */
    private void refreshFilterServiceTypeVisibility() {
        List<ServiceType> subList = null;
        if (serviceTypeTabSelected != null) {
            subList = serviceTypeTabSelected.getSub();
        }
        boolean isEmptySub = BaseUtils.isEmptyList(subList);

        layout_service_type.setVisibility(isEmptySub ? View.GONE : View.VISIBLE);
        layout_line_left.setVisibility(!isEmptySub ? View.VISIBLE : View.GONE);


        serviceTypeList.clear();
        addFilterServiceTypeList(serviceTypeTabSelected);
        serviceTypeAdapter.notifyDataSetChanged();

        refreshFilterServiceTypeSelected();

        serviceTypeBackupData = serviceTypeInitialData = JSON.toJSONString(serviceTypeList);
    }

    /**
     * Adds a node only if it has subtypes, then follows its first selected child. Home with
     * Cleaning selected, where no child of Cleaning is selected, gives [Home, Cleaning]; a
     * selected leaf is not added.
     */
    private void addFilterServiceTypeList(ServiceType serviceType) {
        List<ServiceType> subList = null;
        if (serviceType != null) {
            subList = serviceType.getSub();
        }

        if (!BaseUtils.isEmptyList(subList)) {
            serviceTypeList.add(serviceType);
            for (ServiceType child : subList) {
                if (child.isSelected()) {
                    addFilterServiceTypeList(child);
                    return;
                }
            }
        }
    }

    private void refreshOrder(List<ServiceFilter> serviceFilterList) {
        // An empty or missing order list keeps the previous options.
        if (!BaseUtils.isEmptyList(serviceFilterList)) {
            LogUtil.i("refreshOrder：" + serviceFilterList.size());
            orderList.clear();
            orderList.addAll(serviceFilterList);
            orderAdapter.notifyDataSetChanged();
        }
    }

    private void refreshFilter(List<ServiceFilter> serviceFilterList) {
        if (!BaseUtils.isEmptyList(serviceFilterList)) {
            LogUtil.i("refreshFilter：" + serviceFilterList.size());
            filterList.clear();
            filterList.addAll(serviceFilterList);
            filterAdapter.notifyDataSetChanged();
        }
    }


    /**
     * No banners hides the whole header area; otherwise the pages are rebuilt, and tapping one
     * opens its target URL through doViewWeb.
     */
    private void refreshBanner(List<SectionResource> bannerList) {
        if (BaseUtils.isEmptyList(bannerList)) {
            layout_banner.setVisibility(View.GONE);
        } else {
            LogUtil.i("resetBanner：" + bannerList.size());
            layout_banner.setVisibility(View.VISIBLE);
            bannerViewList.clear();
            for (final SectionResource banner : bannerList) {
                View view = View.inflate(activity, R.layout.item_banner_service_list, null);
                ImageView img_content = view.findViewById(R.id.img_content);
                ImageLoaderHelper.getInstance().load(activity, img_content, banner.getPhoto());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doViewWeb(banner.getTargetParamUrl());
                    }
                });
                bannerViewList.add(view);
            }
            bannerAdapter.notifyDataSetChanged();

            // After the rebuild, the indicator is synced to whatever page the pager now shows.
            BaseUtils.setRadioGroupChecked(rg_index_banner, vp_banner.getCurrentItem());
        }
    }

    private int resNullData;
    private String tipsNullData;
    private String actionNullData;

    private void refreshNullData() {
        if (BaseUtils.isEmptyList(serviceList)) {
            showErrorFeedback(resNullData, tipsNullData, actionNullData);
        } else {
            dismissError();
        }
    }

    /**
     * Shows the progress dialog that each callback branch of getData dismisses, then reloads page
     * 1.
     */
    public void autoRefresh() {
        ProgressHelper.getInstance().show(activity, false);
        downRefresh();
    }

    private void downRefresh() {
        getData(1);
    }

    /**
     * Each request has its own callback that captures pageIndex. An error shows the network
     * dialog; a failure offers a reload that asks for the same page again.
     */
    private void getData(final int pageIndex) {
        NetRequestCallBack requestCallBack = new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                // Clearing happens before refreshData, so the labels and filters rebuilt from the
                // response replace the old tab's choices.
                if (isSwitchServiceTypeTab) {
                    place = null;
                    mode = null;
                    serviceTypeSelected = null;
                    orderSelected = null;
                    filterList.clear();
                }
                refreshData(responseInfo.getDataObj(), pageIndex);
                isSwitchServiceTypeTab = false;
            }

            @Override
            public void onError(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                DialogHelper.getInstance().showNetError(activity, responseInfo);
                RefreshLoadMoreHelper.getInstance().loadError(activity, rv_service);
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                RefreshLoadMoreHelper.getInstance().loadFail(pageIndex, activity, rv_service, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        getData(pageIndex);
                    }
                });
            }
        };
        // In tab-switch mode, every panel value and the intent's place and mode are left out of
        // the request.
        if (isSwitchServiceTypeTab) {
            NetHelper.getInstance().getServiceList(serviceTypeTabSelected, null, null, null, null, null, pageIndex, requestCallBack);
        } else {
            NetHelper.getInstance().getServiceList(serviceTypeTabSelected, place, mode, serviceTypeSelected, orderSelected, filterList, pageIndex, requestCallBack);
        }
    }

    /**
     * 界面
     */
    @BindView(R.id.layout_address_location)
    View layout_address_location;
    @BindView(R.id.tv_address_location)
    TextView tv_address_location;
    @BindView(R.id.img_service_type)
    ImageView img_service_type;
    @BindView(R.id.img_order)
    ImageView img_order;
    @BindView(R.id.img_filter)
    ImageView img_filter;
    @BindView(R.id.layout_filter_root)
    View layout_filter_root;
    @BindView(R.id.layout_filter_bg)
    View layout_filter_bg;
    @BindView(R.id.layout_service_type_root)
    View layout_service_type_root;
    @BindView(R.id.layout_order_root)
    View layout_order_root;
    @BindView(R.id.rv_service)
    LRecyclerView rv_service;
    @BindView(R.id.layout_service_type)
    View layout_service_type;
    @BindView(R.id.layout_order)
    View layout_order;
    @BindView(R.id.layout_filter)
    View layout_filter;
    @BindView(R.id.tv_service_type)
    TextView tv_service_type;
    @BindView(R.id.tv_order)
    TextView tv_order;
    @BindView(R.id.tv_filter)
    TextView tv_filter;
    @BindView(R.id.layout_return_top)
    View layout_return_top;
    @BindView(R.id.layout_line_left)
    View layout_line_left;

    /**
     * Title-bar right text view obtained in initActionView; it carries the search icon and opens
     * search.
     */
    private TextView right_1;

    /**
     * After setFilterRootViewVisibility at most one of these is true, and
     * refreshFilterRootBGVisibility reads them to show the dim background.
     */
    private boolean isServiceTypeViewOpen;
    private boolean isOrderViewOpen;
    private boolean isFilterViewOpen;

    private int screenHeight;

    /**
     * color
     */
    private int TEXT_COLOR_CHECKED;
    /**
     * Set from resources in initData; a bar label uses the checked color only while its panel is
     * open.
     */
    private int TEXT_COLOR_UNCHECKED;


}
