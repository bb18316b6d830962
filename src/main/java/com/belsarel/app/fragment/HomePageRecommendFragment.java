/*
 * Android fragment for a recommend home page: a list of sections under one header that holds a
 * main banner, a four-column service-type grid, a rotating article ticker, a tips banner and three
 * recommend slots. initData creates the lists and adapters, initView inflates the header and
 * footer and finds their views, and loadData attaches everything, so it needs both to have run
 * first. Data comes as one JSON object, from a local cache or from getData, and resetData spreads
 * it across the header parts and the section list. currentPage and serviceList are shared by
 * refresh, load-more and item clicks, and a Handler drives both banners while the fragment is
 * visible.
 */
package com.belsarel.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.base.decoration.DividerGridItemDecoration;
import com.base.interfaces.OnRecyclerViewItemClickListener;
import com.base.utils.BaseUtils;
import com.base.utils.DBHelper;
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
import com.base.view.RatioImageView;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.belsarel.app.BaseFragment;
import com.belsarel.app.R;
import com.belsarel.app.activity.MainActivity;
import com.belsarel.app.adapter.ServiceHotListRecyclerAdapter;
import com.belsarel.app.adapter.ServiceTypeHomePageRecyclerAdapter;
import com.belsarel.app.adapter.ViewPageAdapter;
import com.belsarel.app.model.Section;
import com.belsarel.app.model.SectionResource;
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

public class HomePageRecommendFragment extends BaseFragment{
    public static final String TAG = HomePageRecommendFragment.class.getName();

    /**
     * Main list; the header and footer views are added to its wrapping adapter rather than placed
     * in the layout.
     */
    @BindView(R.id.rv_service)
    LRecyclerView rv_service;
    /**
     * Return-to-top button, shown only after the list has scrolled at least one screen height.
     */
    @BindView(R.id.layout_return_top)
    View layout_return_top;

    private View layout_header, layout_footer;
    private RecyclerView rv_service_type;
    /**
     * Adapter and list for the service-type grid; the adapter is built over serviceTypeList, so
     * resetData refills that same list instead of replacing it.
     */
    private ServiceTypeHomePageRecyclerAdapter serviceTypeAdapter;
    private List<ServiceType> serviceTypeList;
    private ServiceHotListRecyclerAdapter serviceListAdapter;
    /**
     * Sections shown in the main list; onBannerView and onHotView index into it using positions
     * from the wrapping rvAdapter.
     */
    private List<Section> serviceList;
    private LRecyclerViewAdapter rvAdapter;

    private View layout_banner_tips, layout_recommend;
    private ViewPager vp_banner_tips;
    private RadioGroup rg_index_banner_tips;
    private ViewPageAdapter tipsBannerAdapter;
    private List<View> tipsBannerViewList;
    /**
     * Parallel lists for the three recommend slots, filled in the same order in initView, so index
     * i in each refers to the same slot.
     */
    private List<View> layoutRecommendList;
    private List<TextView> tvTitleList, tvSubTitleList;
    private List<ImageView> imgAvatarList;

    private View layout_top_line;
    private ImageView img_top_line;
    private ViewFlipper vf_article;
    /**
     * Articles in the ticker, kept in the same order as the ViewFlipper's children so the
     * displayed child index selects the matching entry.
     */
    private List<SectionResource> articleList;

    private ViewPager vp_banner;
    private RadioGroup rg_index_banner;
    private ViewPageAdapter bannerAdapter;
    private List<View> bannerViewList;
    private static final int MESSAGE_BANNER_AUTO_SWITCH = 10000;
    /**
     * Each auto-switch message advances both banners, and switchBanner posts the next message, so
     * the loop runs until stopSwitchBanner removes the pending message.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_BANNER_AUTO_SWITCH://banner切换
                    switchBanner();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Screen height read once in initData and used as the scroll threshold for the return-to-top
     * button.
     */
    private int screenHeight;

    @Override
    public String getFragmentName() {
        return getString(R.string.title_navigation_home_page_recommend);
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.fragment_home_page_recommend;
    }

    @Override
    public void initData(Bundle arguments) {
        screenHeight = SizeUtils.getScreenHeight();
        bannerViewList = new ArrayList<>();
        articleList = new ArrayList<>();
        tipsBannerViewList = new ArrayList<>();
        layoutRecommendList = new ArrayList<>();
        tvTitleList = new ArrayList<>();
        tvSubTitleList = new ArrayList<>();
        imgAvatarList = new ArrayList<>();
        serviceTypeList = new ArrayList<>();
        // The adapters are created here, before any view exists, and are only attached to their
        // views in loadData.
        serviceTypeAdapter = new ServiceTypeHomePageRecyclerAdapter(activity, serviceTypeList);
        serviceList = new ArrayList<>();
        serviceListAdapter = new ServiceHotListRecyclerAdapter(activity, serviceList);
        serviceListAdapter.setHotType(ServiceHotListRecyclerAdapter.HOT_TYPE.RECOMMEND);
        setAdapterListener();
        rvAdapter = new LRecyclerViewAdapter(serviceListAdapter);
    }

    @Override
    public void initView(View layout_root) {
        ButterKnife.bind(this, layout_root);

        // The footer is inflated with no parent, so it gets explicit full-width, wrap-content
        // layout params; the header is left with none.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout_header = View.inflate(activity, R.layout.header_home_page_recommend, null);
        layout_footer = View.inflate(activity, R.layout.footer_home_page_recommend, null);
        layout_footer.setLayoutParams(params);

        //banner
        View layout_banner = layout_header.findViewById(R.id.layout_banner);
        vp_banner = layout_banner.findViewById(R.id.vp_banner);
        rg_index_banner = layout_banner.findViewById(R.id.rg_index_banner);
        bannerAdapter = new ViewPageAdapter(activity, bannerViewList, rg_index_banner);
        //service type
        rv_service_type = layout_header.findViewById(R.id.rv_service_type);
        //article
        layout_top_line = layout_header.findViewById(R.id.layout_top_line);
        img_top_line = layout_header.findViewById(R.id.img_top_line);
        vf_article = layout_header.findViewById(R.id.vf_article);
        vf_article.setInAnimation(activity, R.anim.anim_bottom_in);
        vf_article.setOutAnimation(activity, R.anim.anim_top_out);
        vf_article.setFlipInterval(3000);
        //banner tips
        layout_banner_tips = layout_header.findViewById(R.id.layout_tips);
        // The tips block reuses the banner layout's ids, so its views are looked up inside
        // layout_banner_tips to get the second set rather than the main banner's views.
        RatioFrameLayout layout_banner_tips_root = layout_banner_tips.findViewById(R.id.layout_banner_root);
        vp_banner_tips = layout_banner_tips.findViewById(R.id.vp_banner);
        rg_index_banner_tips = layout_banner_tips.findViewById(R.id.rg_index_banner);
        // The tips banner root keeps a 75:17 width-to-height ratio, the same ratio its pages use
        // in resetBannerTips.
        layout_banner_tips_root.setAspectXY(75,17);
        tipsBannerAdapter = new ViewPageAdapter(activity, tipsBannerViewList, rg_index_banner_tips);
        //recommend
        layout_recommend = layout_header.findViewById(R.id.layout_recommend);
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
    }

    @Override
    public void loadData() {
        // The adapters are attached to views found in initView, and the header and footer are
        // added once rvAdapter is set on the list.
        vp_banner.setAdapter(bannerAdapter);
        rv_service_type.setAdapter(serviceTypeAdapter);
        vp_banner_tips.setAdapter(tipsBannerAdapter);
        rv_service.setAdapter(rvAdapter);
        setRecyclerView();
        rvAdapter.addHeaderView(layout_header);
        rvAdapter.addFooterView(layout_footer);

        // A cached page-1 response is drawn first so the screen has content before the network
        // answers; unparsable JSON is only printed and the refresh below still runs.
        String homePageCache = DBHelper.getStringData("home_page_info_cache", null);
        if(!BaseUtils.isEmptyString(homePageCache)){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(homePageCache);
                resetData(jsonObject, 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        autoRefresh();
    }

    /**
     * Page whose data was last applied; resetData sets it only after a successful response, and
     * load-more asks for the next page.
     */
    private int currentPage = 1;

    @Override
    public void setListener() {
        BaseUtils.addOnPageChangeListener(vp_banner, rg_index_banner);
        RecyclerViewHelper.getInstance().setItemClickListener(rv_service_type, new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                // getAdapterPosition maps the clicked holder to its entry in serviceTypeList.
                doSelectedServiceType(serviceTypeAdapter.getItem(holder.getAdapterPosition()));
            }
        });

        BaseUtils.addOnPageChangeListener(vp_banner_tips, rg_index_banner_tips);

        rv_service.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                downRefresh();
            }
        });

        rv_service.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more requests currentPage + 1; a page above 1 appends to serviceList and
                // leaves the header unchanged.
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
                LogUtil.i("onScrolled distanceY："+distanceY);
                // Shows the button once the reported scroll distance reaches the screen height;
                // for example, on a 1920 px tall screen it appears at distanceY 1920 and hides
                // again below that.
                layout_return_top.setVisibility(distanceY >= screenHeight ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onScrollStateChanged(int state) {

            }
        });

        //加载图片触发
        ImageLoaderHelper.getInstance().setScrollLoadListener(activity, rv_service);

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
        // Banner auto-switching runs only while the fragment is visible, and a pending switch
        // message is removed when it is hidden.
        if(isVisible){
            startSwitchBanner();
        }else{
            stopSwitchBanner();
        }
    }

    private void setAdapterListener(){
        serviceListAdapter.setOnActionListener(new ServiceHotListRecyclerAdapter.OnActionListener() {
            @Override
            public void onBannerView(ServiceHotListRecyclerAdapter.ViewHolder holder) {
                // Subtracting the header views and one more position maps the wrapped adapter
                // position to a serviceList index; with one header, adapter position 2 gives index
                // 0.
                Section section = serviceList.get(holder.getAdapterPosition()
                        -rvAdapter.getHeaderViewsCount()-1);
                if(section != null){
                    List<SectionResource> resourceList = section.getResources();
                    // Only the first resource of a section is opened, and a section with no
                    // resources ignores the tap.
                    if(!BaseUtils.isEmptyList(resourceList)){
                        activity.doViewWeb(resourceList.get(0).getTargetParamUrl());
                    }
                }
            }

            @Override
            public void onHotView(ServiceHotListRecyclerAdapter.ViewHolder holder) {
                Section section = serviceList.get(holder.getAdapterPosition()
                        -rvAdapter.getHeaderViewsCount()-1);
                if(section != null){
                    activity.doViewWeb(section.getUrl(), section.getName());
                }
            }

            @Override
            public void onServiceView(ServiceDetail serviceDetail) {
                activity.doViewServiceDetail(serviceDetail);
            }

            @Override
            public void onStoreView(ServiceDetail serviceDetail) {
                // Opens the detail of the shop attached to this service.
                activity.doViewStoreDetail(serviceDetail.getShop());
            }
        });
    }

    private void setRecyclerView(){
        rv_service_type.setHasFixedSize(true);
        // The grid manager is held in a LinearLayoutManager variable, which works because
        // GridLayoutManager extends it; the grid lays out four columns.
        LinearLayoutManager serviceTypeLayoutManager = new GridLayoutManager(activity, 4);
        serviceTypeLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_service_type.setLayoutManager(serviceTypeLayoutManager);
        DividerGridItemDecoration itemDecoration = DividerGridItemDecoration.getDefault();
        // Divider width and height come from the same line-width dimension, scaled by SizeUtils
        // for the screen.
        itemDecoration.setDividerWidth(SizeUtils.getAutoWidth(activity.getResDimension(R.dimen.line_width)));
        itemDecoration.setDividerHeight(SizeUtils.getAutoHeight(activity.getResDimension(R.dimen.line_width)));
        itemDecoration.setDivider(activity.getResDrawable(R.color.main_line));
        rv_service_type.addItemDecoration(itemDecoration);

        LinearLayoutManager serviceLayoutManager = new LinearLayoutManager(activity);
        serviceLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_service.setLayoutManager(serviceLayoutManager);
        // Load-more starts disabled on the main list, and setStyle applies the shared refresh and
        // load-more appearance.
        rv_service.setLoadMoreEnabled(false);
        RefreshLoadMoreHelper.getInstance().setStyle(rv_service);
    }

    /**
     * Page 1 rebuilds every header part; any page then appends its "sections" array. The page-1
     * JSON is cached and the old list cleared only when that page holds sections, so an empty page
     * 1 keeps the previous list and cache.
     */
    private void resetData(JSONObject jsonObject, int pageIndex){
        LogUtil.i("resetData");
        currentPage = pageIndex;
        // Header data (banner, service types, headline, articles, tips, hot shops) is read only
        // from page 1.
        if(pageIndex == 1){
            resetBanner(JSON.parseArray(jsonObject.optString("section1"), SectionResource.class));

            // The service-type list is cleared even when the new array is missing or empty, which
            // leaves the grid empty.
            serviceTypeList.clear();
            List<ServiceType> serviceTypeListTemp = JSON.parseArray(jsonObject.optString("sub_categories"), ServiceType.class);
            if(!BaseUtils.isEmptyList(serviceTypeListTemp)){
                serviceTypeList.addAll(serviceTypeListTemp);
            }
            serviceTypeAdapter.notifyDataSetChanged();

            resetTopLine(JSON.parseArray(jsonObject.optString("headline"), SectionResource.class));

            resetArticle(JSON.parseArray(jsonObject.optString("articles"), SectionResource.class));

            resetBannerTips(JSON.parseArray(jsonObject.optString("tips"), SectionResource.class));

            resetRecommend(JSON.parseArray(jsonObject.optString("hot_shops"), SectionResource.class));
        }
        JSONArray jsonArray = jsonObject.optJSONArray("sections");
        // serviceListTemp stays null when there is no "sections" array, and that null is passed on
        // to loadComplete.
        List<Section> serviceListTemp = null;
        if(jsonArray != null){
            serviceListTemp = JSON.parseArray(jsonArray.toString(), Section.class);
        }
        if(!BaseUtils.isEmptyList(serviceListTemp)){
            if(pageIndex == 1){
                DBHelper.putStringData("home_page_info_cache", jsonObject.toString());
                serviceList.clear();
            }
            serviceList.addAll(serviceListTemp);
        }
        // The list adapter is notified and the refresh or load-more state ended on every call,
        // whether or not sections arrived.
        serviceListAdapter.notifyDataSetChanged();
        RefreshLoadMoreHelper.getInstance().loadComplete(activity, rv_service, serviceListTemp);
    }

    /**
     * An empty or missing banner list leaves the banners already shown; otherwise every page is
     * rebuilt from the new list.
     */
    private void resetBanner(List<SectionResource> bannerList){
        if(!BaseUtils.isEmptyList(bannerList)){
            LogUtil.i("resetBanner："+bannerList.size());
            bannerViewList.clear();
            for (final SectionResource banner : bannerList){
                View view = View.inflate(activity, R.layout.item_banner, null);
                ImageView img_content = view.findViewById(R.id.img_content);
                ImageLoaderHelper.getInstance().load(activity, img_content, banner.getPhoto(), R.mipmap.bg_default_16x9);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each page's click listener captures its own banner entry, so taps open
                        // that entry's target URL.
                        activity.doViewWeb(banner.getTargetParamUrl());
                    }
                });
                bannerViewList.add(view);
            }
            bannerAdapter.notifyDataSetChanged();
            // After the pages change, the indicator is checked at the pager's current item so dot
            // and page stay in step.
            BaseUtils.setRadioGroupChecked(rg_index_banner, vp_banner.getCurrentItem());
        }
    }

    /**
     * Only the first headline entry is used, for its photo; an empty list leaves the previous
     * image in place.
     */
    private void resetTopLine(List<SectionResource> topLineList){
        if(!BaseUtils.isEmptyList(topLineList)){
            LogUtil.i("resetTopLine："+topLineList.size());
            final SectionResource topLine = topLineList.get(0);
            ImageLoaderHelper.getInstance().load(activity, img_top_line, topLine.getPhoto());
        }
    }

    /**
     * The parameter shadows the field, so the field is reached through this.articleList. An empty
     * list hides the whole top-line block, which also holds the headline image.
     */
    private void resetArticle(List<SectionResource> articleList){
        if(BaseUtils.isEmptyList(articleList)){
            layout_top_line.setVisibility(View.GONE);
        }else{
            LogUtil.i("resetArticle："+articleList.size());
            layout_top_line.setVisibility(View.VISIBLE);
            this.articleList.clear();
            vf_article.removeAllViews();
            if(!BaseUtils.isEmptyList(articleList)){
                this.articleList.addAll(articleList);
                for (SectionResource article : articleList){
                    vf_article.addView(getArticleView(article));
                }
            }
            // Flipping every 3000 ms is only useful with two or more articles; a single article is
            // shown still.
            if(articleList.size() > 1){
                startSwitchArticle();
            }else{
                stopSwitchArticle();
            }
            layout_top_line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the article at the flipper's displayed child, relying on
                    // this.articleList and the flipper children having the same order.
                    doOpenArticle(HomePageRecommendFragment.this.articleList.get(vf_article.getDisplayedChild()));
                }
            });
        }
    }

    /**
     * Builds one single-line ticker row with the title cut short at the end, filling the flipper
     * and scaled through SizeUtils.
     */
    private View getArticleView(final SectionResource article){
        TextView tv_article = new TextView(activity);
        tv_article.setText(article.getTargetParamTitle());
        tv_article.setTextColor(activity.getResColor(R.color.main_font));
        tv_article.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResDimension(R.dimen.main_font_content));
        tv_article.setGravity(Gravity.CENTER_VERTICAL);
        tv_article.setSingleLine(true);
        tv_article.setEllipsize(TextUtils.TruncateAt.END);
        tv_article.setPadding(activity.getResDimension(R.dimen.horizontal_space_small), 0, 0, 0);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        tv_article.setLayoutParams(params);
        SizeUtils.autoView(tv_article);
        return tv_article;
    }

    private void doOpenArticle(SectionResource article){
        LogUtil.i("doOpenArticle："+article.getTargetParamTitle());
        activity.doViewWeb(article.getTargetParamUrl(), article.getTargetParamTitle());
    }

    /**
     * Same rebuild as resetBanner for the tips pager, except that an empty list hides the tips
     * block instead of keeping old pages.
     */
    private void resetBannerTips(List<SectionResource> bannerList){
        if(BaseUtils.isEmptyList(bannerList)){
            layout_banner_tips.setVisibility(View.GONE);
        }else{
            LogUtil.i("resetBannerTips："+bannerList.size());
            layout_banner_tips.setVisibility(View.VISIBLE);
            tipsBannerViewList.clear();
            for (final SectionResource banner : bannerList){
                View view = View.inflate(activity, R.layout.item_banner, null);
                RatioImageView img_content = view.findViewById(R.id.img_content);
                // Each tips page keeps the 75:17 ratio given to the tips root in initView.
                img_content.setAspectXY(75,17);
                ImageLoaderHelper.getInstance().load(activity, img_content, banner.getPhoto(), R.mipmap.bg_default_8x3);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.doViewWeb(banner.getTargetParamUrl());
                    }
                });
                tipsBannerViewList.add(view);
            }
            tipsBannerAdapter.notifyDataSetChanged();
            BaseUtils.setRadioGroupChecked(rg_index_banner_tips, vp_banner_tips.getCurrentItem());
        }
    }

    private void resetRecommend(List<SectionResource> recommendList){
        if(BaseUtils.isEmptyList(recommendList)){
            layout_recommend.setVisibility(View.GONE);
        }else{
            LogUtil.i("resetRecommend："+recommendList.size());
            layout_recommend.setVisibility(View.VISIBLE);
            // only as many entries as there are recommend slots in the header
            for (int i=0; i<recommendList.size() && i<layoutRecommendList.size(); i++){
                SectionResource recommend = recommendList.get(i);
                // Avatars are loaded from the zoom URL that BaseUtils.getPhotoZoomUrl derives from
                // the photo, with a default avatar as placeholder.
                ImageLoaderHelper.getInstance().load(activity, imgAvatarList.get(i), BaseUtils.getPhotoZoomUrl(recommend.getPhoto()), R.mipmap.icon_avatar_default);
                final String url = recommend.getTargetParamUrl();
                tvTitleList.get(i).setText(recommend.getTargetParamTitle());
                tvSubTitleList.get(i).setText(recommend.getTargetParamSubTitle());
                layoutRecommendList.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.doViewWeb(url);
                    }
                });
            }
        }
    }

    private void doSelectedServiceType(ServiceType serviceType){
        if(serviceType != null){
            String id = serviceType.getId();
            // An empty id or "0" opens MainActivity on its service-type tab; any other id opens
            // that type's service list.
            if(BaseUtils.isEmptyString(id)||"0".equals(id)){
                MainActivity.startActivity(activity, R.id.rb_service_type);
            }else{
                activity.doViewServiceList(serviceType, null, null);
            }
        }
    }

    private void startSwitchBanner() {
        // Queues the next switch after the delay constant; switchBanner calls this again, which
        // keeps the cycle going.
        handler.sendEmptyMessageDelayed(MESSAGE_BANNER_AUTO_SWITCH, TIME_BANNER_AUTO_SWITCH);
    }

    private void stopSwitchBanner(){
        LogUtil.i("stopSwitchBanner");
        handler.removeMessages(MESSAGE_BANNER_AUTO_SWITCH);
    }

    private void switchBanner(){
        int currentItem = vp_banner.getCurrentItem();
        // Wraps to the first page after the last; with three pages, item 2 goes to 0 and item 1
        // goes to 2. The tips pager is advanced the same way on its own count.
        currentItem = (currentItem == bannerAdapter.getCount() - 1) ? 0 : currentItem + 1;
        vp_banner.setCurrentItem(currentItem);
        currentItem = vp_banner_tips.getCurrentItem();
        currentItem = (currentItem == tipsBannerAdapter.getCount() - 1) ? 0 : currentItem + 1;
        vp_banner_tips.setCurrentItem(currentItem);
        startSwitchBanner();
    }

    private void startSwitchArticle() {
        // Auto-start is set along with starting, and isFlipping is checked first, so calling this
        // again does not restart a running flipper.
        vf_article.setAutoStart(true);
        if (!vf_article.isFlipping()) {
            vf_article.startFlipping();
        }
    }

    private void stopSwitchArticle(){
        vf_article.setAutoStart(false);
        if (vf_article.isFlipping()) {
            vf_article.stopFlipping();
        }
    }

    /**
     * Shows the progress indicator, which getData's callbacks dismiss on success, error or
     * failure, then refreshes from page 1.
     */
    public void autoRefresh() {
        ProgressHelper.getInstance().show(activity, false);
        downRefresh();
    }

    /**
     * A pull-down refresh always reloads page 1 and asks MainActivity to refresh its message state
     * if that activity exists.
     */
    private void downRefresh(){
        getData(1);
        if (MainActivity.instance != null) {
            MainActivity.instance.getMessageState();
        }
    }

    private void getData(final int pageIndex) {
        // The home page is always requested for category id "0".
        String category_id = String.valueOf(0);
        NetHelper.getInstance().getHomePageInfo(category_id, pageIndex, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                // The response data is applied with the page it was requested for, so a load-more
                // reply appends and a page-1 reply rebuilds.
                resetData(responseInfo.getDataObj(), pageIndex);
            }

            @Override
            public void onError(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                // On an error response the error dialog is shown and the list's refresh or
                // load-more state is ended through loadError.
                DialogHelper.getInstance().showNetError(activity, responseInfo);
                RefreshLoadMoreHelper.getInstance().loadError(activity, rv_service);
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                // On failure the helper gets a reload callback that repeats the request for the
                // same page.
                RefreshLoadMoreHelper.getInstance().loadFail(pageIndex, activity, rv_service, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        getData(pageIndex);
                    }
                });
            }
        });
    }
}
