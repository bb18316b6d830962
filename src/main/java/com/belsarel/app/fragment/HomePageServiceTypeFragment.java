/*
 * Shows one service category's home page: a header with an auto-cycling banner, paged grids of
 * categories and places, a horizontal method strip, three recommendation slots and a hot-section
 * list, all scrolling above a pull-to-refresh list of services. initData creates the backing lists
 * and the adapters that share them, initView inflates the header and finds its views, and loadData
 * attaches those adapters, reads the category from the arguments and starts the first refresh, so
 * it needs both earlier steps done. getData asks the server for one page for the category id.
 * resetData rebuilds every header section only for page 1 and replaces or appends products for any
 * page. The banner advances through a Handler message that re-queues itself while the fragment is
 * visible and is cancelled when it is hidden.
 */
package com.belsarel.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.base.decoration.DividerItemDecoration;
import com.base.interfaces.OnRecyclerViewItemClickListener;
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
import com.belsarel.app.activity.MainActivity;
import com.belsarel.app.adapter.ServiceHotListRecyclerAdapter;
import com.belsarel.app.adapter.ServiceListRecyclerAdapter;
import com.belsarel.app.adapter.ServiceModeListRecyclerAdapter;
import com.belsarel.app.adapter.ServiceTypeParentHomePageAdapter;
import com.belsarel.app.adapter.ViewPageAdapter;
import com.belsarel.app.model.Section;
import com.belsarel.app.model.SectionResource;
import com.belsarel.app.model.SectionTarget;
import com.belsarel.app.model.ServiceDetail;
import com.belsarel.app.model.ServiceType;
import com.belsarel.app.utils.NetHelper;
import com.belsarel.app.utils.RefreshLoadMoreHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

/**
 * 首页服务分类 Fragment
 */
public class HomePageServiceTypeFragment extends BaseFragment {

    public static final String TAG = HomePageServiceTypeFragment.class.getName();

    /**
     * Items per pager page; for example 23 categories give pages of 10, 10 and 3.
     */
    private static final int SERVICE_TYPE_MAX_NUM = 10; // 服务分类最大数量
    private static final int PLACE_MAX_NUM = 10; // 地点分类最大数量

    /**
     * Used only as the what of the banner message, so removeMessages can cancel every pending
     * switch by this code.
     */
    private static final int MESSAGE_BANNER_AUTO_SWITCH = 10000; // 轮播图自动滚动

    /**
     * The header built in initView is added to this list as a header view, so the whole page
     * scrolls as one list.
     */
    @BindView(R.id.rv_service) LRecyclerView rv_service; // 服务列表
    @BindView(R.id.layout_return_top) View layout_return_top; // 返回顶部

    private View layout_header; // 头部控件布局
    private ViewPager vp_banner; // 轮播图
    private RadioGroup rg_index_banner; // 轮播图索引分组

    private View layout_service_type; // 服务分类布局
    private ViewPager vp_service_type; // 服务分类
    private RadioGroup rg_index_service_type; // 服务分类索引分组

    private View layout_place; // 地点分类布局
    private ViewPager vp_place; // 地点分类
    private RadioGroup rg_index_place; // 地点分类索引分组

    private View layout_mode; // 方法布局
    private RecyclerView rv_mode; // 方法列表
    private ServiceModeListRecyclerAdapter modeAdapter; // 方法列表适配器

    private View layout_recommend; // 推荐布局
    /**
     * The four lists run in parallel: index i in each refers to recommendation slot i, and there
     * are exactly three slots.
     */
    private List<View> layoutRecommendList; // 推荐内容布局
    private List<TextView> tvTitleList; // 标题
    private List<TextView> tvSubTitleList; // 子标题
    private List<ImageView> imgAvatarList; // 头像

    private RecyclerView rv_hot_service; // 热门服务
    private ServiceHotListRecyclerAdapter serviceHotListAdapter; // 热门服务适配器

    private ViewPageAdapter bannerAdapter; // 轮播图适配器
    private ViewPageAdapter serviceTypeAdapter; // 服务分类适配器
    private ViewPageAdapter placeAdapter; // 地点分类适配器

    /**
     * The same list instances are handed to the pager adapters, so the reset methods clear and
     * refill them in place and then notify the adapter.
     */
    private List<View> bannerViewList; // 轮播图容器
    private List<View> serviceTypeViewList; // 服务分类容器
    private List<View> placeViewList; // 地点分类容器

    /**
     * Shared with modeAdapter and changed in place by resetMode, never reassigned.
     */
    private List<ServiceType> modeList; // 方法列表
    private List<Section> serviceHotList; // 热门服务列表
    private List<ServiceDetail> serviceList; // 服务列表

    /**
     * Wraps serviceListAdapter and adds leading rows, so its positions are offset from serviceList
     * indexes.
     */
    private LRecyclerViewAdapter rvAdapter; // 列表适配器
    private ServiceListRecyclerAdapter serviceListAdapter; // 服务列表适配器

    /**
     * Built without a Looper, so it uses the Looper of the thread that constructs the fragment. It
     * only reacts to the banner message, and switchBanner queues the next one, which keeps the
     * cycle going.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_BANNER_AUTO_SWITCH: {
                    // 轮播图自动滚动
                    switchBanner();
                    break;
                }
            }
        }
    };

    /**
     * The last page applied by resetData; load more asks for the page after it.
     */
    private int currentPage = 1; // 当前页
    /**
     * Parsed from the arguments in loadData; getData reads its id, so the arguments must carry it
     * before the first refresh.
     */
    private ServiceType serviceType; // 分类

    /**
     * Compared with the scroll distance to decide when the return-to-top button shows.
     */
    private int screenHeight; // 屏幕高度

    @Override
    public String getFragmentName() {
        // With a category named "Spa" the result is "Spa-" followed by the title string; without a
        // category it is the title string alone.
        String serviceTypeName = "";
        if (serviceType != null) {
            serviceTypeName = serviceType.getName() + "-";
        }
        return serviceTypeName + getString(R.string.title_navigation_home_page_service_type);
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.fragment_home_page_service_type;
    }

    @Override
    public void initData(Bundle arguments) {
        // Adapters are built here, before any view exists; they hold the list instances that later
        // resets fill.
        screenHeight = SizeUtils.getScreenHeight();
        bannerViewList = new ArrayList<>();
        serviceTypeViewList = new ArrayList<>();
        placeViewList = new ArrayList<>();

        modeList = new ArrayList<>();
        modeAdapter = new ServiceModeListRecyclerAdapter(activity, modeList);

        serviceHotList = new ArrayList<>();
        serviceHotListAdapter = new ServiceHotListRecyclerAdapter(activity, serviceHotList);
        serviceHotListAdapter.setHotType(ServiceHotListRecyclerAdapter.HOT_TYPE.SERVICE_TYPE); // 服务分类热门服务

        serviceList = new ArrayList<>();
        serviceListAdapter = new ServiceListRecyclerAdapter(activity, serviceList);
        // The product adapter is wrapped so the list can carry the header and refresh rows.
        rvAdapter = new LRecyclerViewAdapter(serviceListAdapter);
        // Listeners can be attached now because both adapters already exist.
        setAdapterListener();
    }

    @Override
    public void initView(View layout_root) {
        ButterKnife.bind(this, layout_root);
        // Inflated with no parent, because loadData adds it to rvAdapter as a header view.
        layout_header = View.inflate(activity, R.layout.header_home_page_service_type, null);

        vp_banner = layout_header.findViewById(R.id.vp_banner);
        rg_index_banner = layout_header.findViewById(R.id.rg_index_banner);
        bannerAdapter = new ViewPageAdapter(activity, bannerViewList, rg_index_banner);

        layout_service_type = layout_header.findViewById(R.id.layout_service_type);
        vp_service_type = layout_service_type.findViewById(R.id.vp_service_type);
        rg_index_service_type = layout_service_type.findViewById(R.id.rg_index_service_type);
        serviceTypeAdapter = new ViewPageAdapter(activity, serviceTypeViewList, rg_index_service_type);

        layout_place = layout_header.findViewById(R.id.layout_place);
        // The place section reuses the category section's layout ids, so each lookup is scoped to
        // layout_place to get its own pager and indicator.
        vp_place = layout_place.findViewById(R.id.vp_service_type);
        rg_index_place = layout_place.findViewById(R.id.rg_index_service_type);
        placeAdapter = new ViewPageAdapter(activity, placeViewList, rg_index_place);

        layout_mode = layout_header.findViewById(R.id.layout_mode);
        // Found from the whole header, not from layout_mode.
        rv_mode = layout_header.findViewById(R.id.rv_mode);

        layoutRecommendList = new ArrayList<>();
        tvTitleList = new ArrayList<>();
        tvSubTitleList = new ArrayList<>();
        imgAvatarList = new ArrayList<>();

        layout_recommend = layout_header.findViewById(R.id.layout_recommend);

        // Three fixed slots; resetRecommend fills at most this many.
        layoutRecommendList.add(layout_recommend.findViewById(R.id.layout_recommend_0));
        layoutRecommendList.add(layout_recommend.findViewById(R.id.layout_recommend_1));
        layoutRecommendList.add(layout_recommend.findViewById(R.id.layout_recommend_2));

        tvTitleList.add(layout_recommend.findViewById(R.id.tv_title_0));
        tvTitleList.add(layout_recommend.findViewById(R.id.tv_title_1));
        tvTitleList.add(layout_recommend.findViewById(R.id.tv_title_2));

        tvSubTitleList.add(layout_recommend.findViewById(R.id.tv_subtitle_0));
        tvSubTitleList.add(layout_recommend.findViewById(R.id.tv_subtitle_1));
        tvSubTitleList.add(layout_recommend.findViewById(R.id.tv_subtitle_2));

        imgAvatarList.add(layout_recommend.findViewById(R.id.img_avatar_0));
        imgAvatarList.add(layout_recommend.findViewById(R.id.img_avatar_1));
        imgAvatarList.add(layout_recommend.findViewById(R.id.img_avatar_2));

        rv_hot_service = layout_header.findViewById(R.id.rv_hot_service);
    }

    @Override
    public void loadData() {
        // Adapters go onto views here, after both initData and initView have run.
        vp_banner.setAdapter(bannerAdapter);
        vp_service_type.setAdapter(serviceTypeAdapter);
        vp_place.setAdapter(placeAdapter);

        rv_mode.setAdapter(modeAdapter); // 方法列表
        setRecyclerViewMode(rv_mode); // 设置方法列表样式

        rv_hot_service.setAdapter(serviceHotListAdapter); // 热门服务
        setRecyclerViewHot(rv_hot_service); // 设置热门服务

        rv_service.setAdapter(rvAdapter); // 设置服务列表
        setRecyclerViewServiceList(rv_service); // 设置服务列表样式

        // The header goes into the wrapping adapter, after that adapter has been set on the list.
        rvAdapter.addHeaderView(layout_header);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // 分类
            serviceType = JSON.parseObject(bundle.getString(ServiceType.class.getSimpleName()), ServiceType.class);
        }
        // Shows the progress dialog and loads page 1.
        autoRefresh();
    }

    @Override
    public void setListener() {
        // Each listener keeps a pager's indicator group in step with its current page.
        BaseUtils.addOnPageChangeListener(vp_banner, rg_index_banner); // 轮播图滚动监听
        BaseUtils.addOnPageChangeListener(vp_service_type, rg_index_service_type); // 服务分类滚动监听
        BaseUtils.addOnPageChangeListener(vp_place, rg_index_place); // 地点分类滚动监听

        // 方法列表点击监听
        RecyclerViewHelper.getInstance().setItemClickListener(rv_mode, new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                // rv_mode has no header rows, so the adapter position indexes modeList directly.
                // The page opens filtered by method only.
                ServiceType mode = modeList.get(holder.getAdapterPosition());
                activity.doViewServiceList(null, null, mode);
            }
        });

        rv_service.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down reloads page 1, which rebuilds the header sections as well as the
                // products.
                downRefresh();
            }
        });

        rv_service.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // currentPage only moves when a response is applied, so a failed load asks for the
                // same page again.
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
                // The button appears once distanceY reaches one screen height (for example 1920 on
                // a 1920-pixel screen) and hides below it.
                layout_return_top.setVisibility(distanceY >= screenHeight ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onScrollStateChanged(int state) {

            }
        });

        // 滚动加载图片
        ImageLoaderHelper.getInstance().setScrollLoadListener(activity, rv_service);

        // 返回顶部监听事件
        layout_return_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecyclerViewHelper.getInstance().scrollToTop(rv_service);
            }
        });
    }

    @Override
    public void onVisibleToUser(boolean isVisible) {
        super.onVisibleToUser(isVisible);
        // The banner cycles only while the fragment is visible; hiding removes the queued message
        // so no switching runs in the background.
        if (isVisible) {
            startSwitchBanner(); // 开始轮播图自动切换
        } else {
            stopSwitchBanner(); // 停止轮播图自动切换
        }
    }

    /**
     * 设置适配器事件
     */
    private void setAdapterListener() {
        // 热门服务事件
        serviceHotListAdapter.setOnActionListener(new ServiceHotListRecyclerAdapter.OnActionListener() {
            @Override
            public void onBannerView(ServiceHotListRecyclerAdapter.ViewHolder holder) {
                // The hot list has no header rows, so the adapter position indexes serviceHotList
                // directly. Only the first resource's URL is opened; a null section or empty
                // resource list opens nothing.
                Section section = serviceHotList.get(holder.getAdapterPosition());
                if (section != null) {
                    List<SectionResource> resourceList = section.getResources();
                    if (!BaseUtils.isEmptyList(resourceList)) {
                        activity.doViewWeb(resourceList.get(0).getTargetParamUrl()); // 查看内容
                    }
                }
            }

            @Override
            public void onHotView(ServiceHotListRecyclerAdapter.ViewHolder holder) {
                Section section = serviceHotList.get(holder.getAdapterPosition());
                if (section != null) {
                    // Opens the section's own URL, titled with its name.
                    activity.doViewWeb(section.getUrl(), section.getName()); // 查看内容
                }
            }

            @Override
            public void onServiceView(ServiceDetail serviceDetail) {
                activity.doViewServiceDetail(serviceDetail); // 查看服务
            }

            @Override
            public void onStoreView(ServiceDetail serviceDetail) {
                // Opens the store that the service belongs to.
                activity.doViewStoreDetail(serviceDetail.getShop()); // 查看服务门店
            }
        });

        // 服务列表事件
        serviceListAdapter.setOnActionListener(new ServiceListRecyclerAdapter.OnActionListener() {
            @Override
            public void onServiceView(ServiceListRecyclerAdapter.ViewHolder holder) {
                super.onServiceView(holder);
                // Maps a position in rvAdapter back to serviceList by removing the header views
                // and one more leading row; with one header view, position 2 becomes index 0.
                ServiceDetail serviceDetail = serviceList.get(holder.getAdapterPosition() - rvAdapter.getHeaderViewsCount() - 1);
                activity.doViewServiceDetail(serviceDetail); // 查看服务详情
            }
        });
    }

    /**
     * 设置方法列表样式
     */
    private void setRecyclerViewMode(RecyclerView recyclerView) {
        // Methods scroll sideways, with a divider whose width is scaled from the small horizontal
        // spacing dimension.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = DividerItemDecoration.getDefault();
        itemDecoration.setDividerWidth(SizeUtils.getAutoWidth(activity.getResDimension(R.dimen.horizontal_space_small)));
        itemDecoration.setIncludeEdge(true);
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * 设置热门服务列表样式
     */
    private void setRecyclerViewHot(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 设置服务列表样式
     */
    private void setRecyclerViewServiceList(LRecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Load more starts off here; each page result is passed to
        // RefreshLoadMoreHelper.loadComplete.
        recyclerView.setLoadMoreEnabled(false);
        RefreshLoadMoreHelper.getInstance().setStyle(recyclerView);
    }

    /**
     * 重置页面数据
     */
    private void resetData(JSONObject jsonObject, int pageIndex) {
        LogUtil.i("resetData");
        // Set before parsing, so even a page that returns no products counts as loaded.
        this.currentPage = pageIndex;
        if (pageIndex == 1) {
            // Each reset method checks its list with BaseUtils.isEmptyList first. resetBanner
            // keeps its old pages when nothing arrives, and the other sections hide themselves.
            resetBanner(JSON.parseArray(jsonObject.optString("section1"), SectionResource.class)); // 重置轮播图列表
            resetServiceType(JSON.parseArray(jsonObject.optString("categories"), ServiceType.class)); // 重置服务分类列表
            resetPlace(JSON.parseArray(jsonObject.optString("to_places"), ServiceType.class)); // 重置地点分类列表
            resetMode(JSON.parseArray(jsonObject.optString("methods"), ServiceType.class)); // 重置方法列表
            resetRecommend(JSON.parseArray(jsonObject.optString("hot_shops"), SectionResource.class)); // 重置推荐内容
            resetHotService(JSON.parseArray(jsonObject.optString("sections"), Section.class)); // 重置热门服务列表
        }

        // Products are read on every page, while the header sections are read only on page 1.
        JSONArray jsonArray = jsonObject.optJSONArray("products");
        List<ServiceDetail> serviceListTemp = null;
        if (jsonArray != null) {
            serviceListTemp = JSON.parseArray(jsonArray.toString(), ServiceDetail.class);
        }
        // An empty page leaves serviceList untouched, so an empty page 1 keeps the previous items.
        if (!BaseUtils.isEmptyList(serviceListTemp)) {
            if (pageIndex == 1) {
                // Page 1 replaces the list and later pages append to it.
                serviceList.clear();
            }
            serviceList.addAll(serviceListTemp);
        }
        serviceListAdapter.notifyDataSetChanged();
        // Receives the raw page list, which may be null or empty.
        RefreshLoadMoreHelper.getInstance().loadComplete(activity, rv_service, serviceListTemp);
    }

    /**
     * 重置轮播图列表
     */
    private void resetBanner(List<SectionResource> bannerList) {
        if (!BaseUtils.isEmptyList(bannerList)) {
            LogUtil.i("resetBanner：" + bannerList.size());
            bannerViewList.clear();
            for (SectionResource banner : bannerList) {
                // Each banner gets its own inflated page view, which the pager adapter shows
                // through bannerViewList.
                View view = View.inflate(activity, R.layout.item_banner, null);
                ImageView img_content = view.findViewById(R.id.img_content);

                String cover = banner.getPhoto();
                if (!BaseUtils.isEmptyString(cover)) {
                    // Loads a 16:9 sized variant of the photo, with the 16:9 placeholder shown
                    // while it loads; banners without a photo get only the placeholder.
                    ImageLoaderHelper.getInstance().load(activity, img_content, BaseUtils.getPhotoZoomUrlRatio(16, 9, cover), R.mipmap.bg_default_16x9);
                } else {
                    ImageLoaderHelper.getInstance().load(activity, img_content, R.mipmap.bg_default_16x9);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A banner without a target or params opens no page.
                        if (banner.getTarget() == null || BaseUtils.isEmptyString(banner.getTarget().getParams())) {
                            return;
                        }
                        // params is itself a JSON string whose url field is opened; a parse
                        // failure only prints the stack trace.
                        try {
                            JSONObject jsonObject = new JSONObject(banner.getTarget().getParams());
                            // 查看网页
                            activity.doViewWeb(jsonObject.optString("url"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                bannerViewList.add(view);
            }
            bannerAdapter.notifyDataSetChanged();
            // Re-checks the indicator for the pager's current item, because the page views were
            // just rebuilt.
            BaseUtils.setRadioGroupChecked(rg_index_banner, vp_banner.getCurrentItem());
        }
    }

    /**
     * 重置服务分类列表
     */
    private void resetServiceType(List<ServiceType> serviceTypeList) {
        // An empty category list hides the section and leaves the old pages in place.
        if (BaseUtils.isEmptyList(serviceTypeList)) {
            layout_service_type.setVisibility(View.GONE);
        } else {
            LogUtil.i("resetServiceType：" + serviceTypeList.size());
            layout_service_type.setVisibility(View.VISIBLE);
            // The pager height is changed before the pages are built.
            resetServiceTypeHeight(serviceTypeList);
            serviceTypeViewList.clear();

            int subSize = serviceTypeList.size(); // 总数
            // Ceiling division: 23 items give 2 full pages plus a remainder of 3, so 3 pages.
            int pageCount = subSize / SERVICE_TYPE_MAX_NUM;

            if (subSize % SERVICE_TYPE_MAX_NUM != 0) {
                pageCount++;
            }

            for (int position = 0; position < pageCount; position++) {
                List<ServiceType> dataTemp = new ArrayList<>();
                int start = position * SERVICE_TYPE_MAX_NUM;
                // end is inclusive: page 1 covers indexes 10 to 19, and the inner loop also stops
                // at subSize, so a last page can be short.
                int end = start + SERVICE_TYPE_MAX_NUM - 1;
                for (int i = start; i < subSize; i++) {
                    if (i > end) {
                        break;
                    }
                    dataTemp.add(serviceTypeList.get(i));
                }
                View view = View.inflate(activity, R.layout.header_home_page_service_type_wrap, null);
                GridView gv_service_type = view.findViewById(R.id.gv_service_type);

                // Each page gets its own adapter holding only its slice, so the click handler
                // reads the item through the parent's adapter with a position local to that page.
                ServiceTypeParentHomePageAdapter adapter = new ServiceTypeParentHomePageAdapter(activity, dataTemp);
                gv_service_type.setAdapter(adapter);

                // 服务分类列表点击监听
                gv_service_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // 服务分类
                        ServiceType serviceType = (ServiceType) parent.getItemAtPosition(position);
                        // Opens the service list filtered by category only.
                        activity.doViewServiceList(serviceType, null, null);
                    }
                });
                serviceTypeViewList.add(view);
            }
            serviceTypeAdapter.notifyDataSetChanged();
            BaseUtils.setRadioGroupChecked(rg_index_service_type, vp_service_type.getCurrentItem());
        }
    }

    /**
     * 重置服务分类高度
     */
    private void resetServiceTypeHeight(List<ServiceType> serviceTypeList) {
        // With 5 as the threshold, up to 5 categories use the shorter height and more use the
        // taller one. The value is scaled by SizeUtils.getAutoHeight and written into the existing
        // layout params.
        int height = getServiceTypeHeight(serviceTypeList, 5);
        LogUtil.i("resetServiceTypeHeight：" + height);
        ViewGroup.LayoutParams params = vp_service_type.getLayoutParams();
        params.height = SizeUtils.getAutoHeight(height);
    }

    /**
     * 重置服务地点列表
     */
    private void resetPlace(List<ServiceType> placeList) {
        // An empty place list hides the section and keeps its old pages.
        if (BaseUtils.isEmptyList(placeList)) {
            layout_place.setVisibility(View.GONE);
        } else {
            LogUtil.i("resetPlace：" + placeList.size());
            layout_place.setVisibility(View.VISIBLE);
            resetPlaceHeight(placeList);
            placeViewList.clear();

            int subSize = placeList.size(); // 总数
            // Same paging as the categories, with PLACE_MAX_NUM per page.
            int pageCount = subSize / PLACE_MAX_NUM;

            if (subSize % PLACE_MAX_NUM != 0) {
                pageCount++;
            }

            for (int position = 0; position < pageCount; position++) {
                List<ServiceType> dataTemp = new ArrayList<>();
                int start = position * PLACE_MAX_NUM;
                int end = start + PLACE_MAX_NUM - 1;
                for (int i = start; i < subSize; i++) {
                    if (i > end) {
                        break;
                    }
                    dataTemp.add(placeList.get(i));
                }
                View view = View.inflate(activity, R.layout.header_home_page_service_type_wrap, null);
                GridView gv_place = view.findViewById(R.id.gv_service_type);

                ServiceTypeParentHomePageAdapter adapter = new ServiceTypeParentHomePageAdapter(activity, dataTemp);
                gv_place.setAdapter(adapter);

                // 地点分类列表点击监听
                gv_place.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // 地点分类
                        ServiceType place = (ServiceType) parent.getItemAtPosition(position);
                        // Opens the service list filtered by place only.
                        activity.doViewServiceList(null, place, null);
                    }
                });
                placeViewList.add(view);
            }
            placeAdapter.notifyDataSetChanged();
            BaseUtils.setRadioGroupChecked(rg_index_place, vp_place.getCurrentItem());
        }
    }

    /**
     * 重置地点分类高度
     */
    private void resetPlaceHeight(List<ServiceType> placeList) {
        // Uses the same two-height rule as the categories, applied to the place pager.
        int height = getServiceTypeHeight(placeList, 5);
        LogUtil.i("resetPlaceHeight：" + height);
        ViewGroup.LayoutParams params = vp_place.getLayoutParams();
        params.height = SizeUtils.getAutoHeight(height);
    }

    /**
     * 获取服务分类高度
     */
    private int getServiceTypeHeight(List<ServiceType> serviceTypeList, int numLine) {
        // Only two heights exist. With numLine 5, four items give 278 and twelve give 484. An
        // empty list gives 0, but both callers check for an empty list before calling.
        int GRIDVIEW_3_LINE_HEIGHT = 278;
        int GRIDVIEW_5_LINE_HEIGHT = 484;
        int height = 0;

        if (BaseUtils.isEmptyList(serviceTypeList)) {
            height = 0;
        } else {
            int size = serviceTypeList.size();
            if (size <= numLine) {
                height = GRIDVIEW_3_LINE_HEIGHT;
            } else {
                height = GRIDVIEW_5_LINE_HEIGHT;
            }
        }
        return height;
    }

    /**
     * 重置方法列表
     */
    private void resetMode(List<ServiceType> modeList) {
        // The parameter hides the field of the same name, so the field that modeAdapter shares is
        // reached through this.
        if (BaseUtils.isEmptyList(modeList)) {
            layout_mode.setVisibility(View.GONE);
        } else {
            LogUtil.i("resetMode：" + modeList.size());
            layout_mode.setVisibility(View.VISIBLE);
            this.modeList.clear();
            this.modeList.addAll(modeList);
            modeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 重置推荐内容
     */
    private void resetRecommend(List<SectionResource> recommendList) {
        if (BaseUtils.isEmptyList(recommendList)) {
            layout_recommend.setVisibility(View.GONE);
        } else {
            LogUtil.i("resetRecommend：" + recommendList.size());
            layout_recommend.setVisibility(View.VISIBLE);
            // Entries map by index onto the three slots built in initView; entries past them are
            // not shown.
            for (int i = 0; i < recommendList.size() && i < layoutRecommendList.size(); i++) {
                // url stays null when the entry has no target or its params are missing or
                // unreadable. In those cases the slot's title and subtitle are not set and keep
                // whatever text they had.
                String url = null;
                SectionResource recommend = recommendList.get(i);
                SectionTarget target = recommend.getTarget();
                // The avatar is loaded for every shown entry, whether or not it has a target.
                ImageLoaderHelper.getInstance().load(activity, imgAvatarList.get(i), BaseUtils.getPhotoZoomUrl(recommend.getPhoto()), R.mipmap.icon_avatar_default);

                if (target != null) {
                    String params = target.getParams();
                    if (!BaseUtils.isEmptyString(params)) {
                        try {
                            JSONObject object = new JSONObject(params);
                            url = object.optString("url");
                            tvTitleList.get(i).setText(object.optString("title"));
                            tvSubTitleList.get(i).setText(object.optString("subtitle"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The lambda needs a final copy; a slot without a url still passes null to
                // doViewWeb when clicked.
                final String finalUrl = url;
                layoutRecommendList.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 查看网页
                        activity.doViewWeb(finalUrl);
                    }
                });
            }
        }
    }

    /**
     * 重置热门服务列表
     */
    private void resetHotService(List<Section> serviceList) {
        // The parameter is the hot-section list and hides the product field serviceList; the
        // adapter's list is serviceHotList.
        if (BaseUtils.isEmptyList(serviceList)) {
            rv_hot_service.setVisibility(View.GONE);
        } else {
            LogUtil.i("resetHotService：" + serviceList.size());
            rv_hot_service.setVisibility(View.VISIBLE);
            serviceHotList.clear();
            serviceHotList.addAll(serviceList);
            serviceHotListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 开始轮播图自动切换
     */
    private void startSwitchBanner() {
        // Queues one delayed switch; switchBanner queues the next after each step, so the cycle
        // runs until stopSwitchBanner removes it.
        handler.sendEmptyMessageDelayed(MESSAGE_BANNER_AUTO_SWITCH, TIME_BANNER_AUTO_SWITCH);
    }

    /**
     * 停止轮播图自动切换
     */
    private void stopSwitchBanner() {
        LogUtil.i("stopSwitchBanner");
        handler.removeMessages(MESSAGE_BANNER_AUTO_SWITCH);
    }

    /**
     * 轮播图自动切换
     */
    private void switchBanner() {
        // Wraps around: with 4 banners, item 3 goes back to 0 and any other item moves forward by
        // one.
        int currentItem = vp_banner.getCurrentItem();
        if (currentItem == bannerAdapter.getCount() - 1) {
            currentItem = 0;
        } else {
            currentItem++;
        }
        vp_banner.setCurrentItem(currentItem);
        startSwitchBanner();
    }

    /**
     * 自动刷新
     */
    public void autoRefresh() {
        // Every response path in getData dismisses this dialog.
        ProgressHelper.getInstance().show(activity, false);
        downRefresh();
    }

    /**
     * 下拉刷新
     */
    private void downRefresh() {
        // A refresh also asks MainActivity to update its message state, when an instance exists.
        getData(1);
        if (MainActivity.instance != null) {
            MainActivity.instance.getMessageState();
        }
    }

    /**
     * 获取数据
     */
    private void getData(final int pageIndex) {
        // The request is keyed by the category id and page number; pageIndex is final so the
        // callbacks can use it.
        NetHelper.getInstance().getServiceTypeHomePageInfo(serviceType.getId(), pageIndex, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                // Only a successful response changes currentPage and the lists.
                resetData(responseInfo.getDataObj(), pageIndex);
            }

            @Override
            public void onError(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                // An error response shows the network error dialog and marks the list load as
                // failed, without retrying.
                DialogHelper.getInstance().showNetError(activity, responseInfo);
                RefreshLoadMoreHelper.getInstance().loadError(activity, rv_service);
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                // A failure hands the page number to the helper together with a reload callback.
                RefreshLoadMoreHelper.getInstance().loadFail(pageIndex, activity, rv_service, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        // Retries the same page that failed.
                        getData(pageIndex);
                    }
                });
            }
        });
    }
}
