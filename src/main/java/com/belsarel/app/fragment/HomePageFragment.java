/*
 * Shows service categories as tabs over a ViewPager, with a fixed recommend tab always first.
 * Before the first response, the category list holds only the recommend entry. loadData attaches
 * the adapter and tab bar, then calls autoRefresh. autoRefresh requests home page info for
 * category "0", page 1, and on success rebuilds the list from the response's "categories" array
 * and notifies the adapter. The adapter and the refresh loop share serviceTypeList and
 * fragmentMap. loadData needs the list from initData and the views bound in initView, and
 * setListener needs the search click view that initView finds.
 */
package com.belsarel.app.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.base.utils.BaseUtils;
import com.base.utils.DialogHelper;
import com.base.utils.ProgressHelper;
import com.base.utils.SizeUtils;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.base.view.CleanEditText;
import com.belsarel.app.BaseFragment;
import com.belsarel.app.R;
import com.belsarel.app.activity.MainActivity;
import com.belsarel.app.model.ServiceType;
import com.belsarel.app.utils.NetHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class HomePageFragment extends BaseFragment {
    public static final String TAG = HomePageFragment.class.getName();

    @Override
    public String getFragmentName() {
        return getString(R.string.title_navigation_home_page);
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.fragment_home_page;
    }

    private FragmentManager fragmentManager;
    private VPAdapter adapter;
    /**
     * Built once and put back at the head of the list on every reset, so the recommend tab is
     * always at position 0.
     */
    private ServiceType serviceTypeRecommend;
    private List<ServiceType> serviceTypeList;
    private View layout_search_click;

    /**
     * Page fragments cached by category name, so two categories with the same name share one
     * fragment instance.
     */
    private Map<String, Fragment> fragmentMap = new HashMap<>();

    @BindView(R.id.tab)
    TabLayout tab_type;

    @BindView(R.id.vp_content)
    ViewPager vp_content;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The child manager is used because the pager's pages are nested inside this fragment.
        fragmentManager = getChildFragmentManager();

        // Only a name is set here, so the id check in getItem routes this entry to the recommend
        // page unless ServiceType gives ids a default other than empty or "0".
        serviceTypeRecommend = new ServiceType();
        serviceTypeRecommend.setName(getString(R.string.recommend));
        serviceTypeList = new ArrayList<>();
        serviceTypeList.add(serviceTypeRecommend);
    }

    @Override
    public void initView(View layout_root) {
        ButterKnife.bind(this, layout_root);

        // The search bar goes into the activity's title area, and only its inner click layout gets
        // a listener in setListener.
        View layout_search = View.inflate(activity, R.layout.layout_search, null);
        layout_search_click = layout_search.findViewById(R.id.layout_click);
        CleanEditText edt_input = layout_search.findViewById(R.id.edt_input);
        edt_input.setCleanRes(R.mipmap.icon_voice);
        edt_input.setCleanVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activity.addTitleCustomActionView(layout_search, layoutParams);
        // The params passed above are plain ViewGroup.LayoutParams, so this cast relies on the
        // title container giving the view margin-capable params when it is added.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layout_search.getLayoutParams();
        int horizontal_space = SizeUtils.getAutoWidth(activity.getResDimension(R.dimen.horizontal_space_small));
        // The vertical margin is the small plus the smaller spacing, both scaled through
        // getAutoWidth like the horizontal one.
        int vertical_space = SizeUtils.getAutoWidth(activity.getResDimension(R.dimen.horizontal_space_small) + activity.getResDimension(R.dimen.horizontal_space_smaller));
        marginLayoutParams.setMargins(horizontal_space, vertical_space, horizontal_space, vertical_space);
    }

    @Override
    public void loadData() {
        adapter = new VPAdapter(fragmentManager);
        vp_content.setAdapter(adapter);

        tab_type.setTabGravity(TabLayout.GRAVITY_FILL);
        tab_type.setTabMode(TabLayout.MODE_FIXED);
        // Fixed mode with fill gravity spreads the tabs evenly across the width, and each tab
        // takes its label from getPageTitle.
        tab_type.setupWithViewPager(vp_content);

        autoRefresh();
    }

    @Override
    public void setListener() {
        layout_search_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.doSearchService();
            }
        });
    }

    /**
     * Builds pages from serviceTypeList, reusing cached fragments, and after a data change forces
     * the pager to rebuild its existing pages.
     */
    private class VPAdapter extends FragmentStatePagerAdapter {
        /**
         * Number of getItemPosition calls still to answer with POSITION_NONE after the latest
         * notifyDataSetChanged.
         */
        private int childCount;

        VPAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return BaseUtils.getListSize(serviceTypeList);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return serviceTypeList.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            ServiceType serviceType = serviceTypeList.get(position);
            String id = serviceType.getId();
            String name = serviceType.getName();
            // A cached fragment is returned as is, and a new one is stored, so autoRefresh can
            // reach any page that has been created.
            Fragment fragment = fragmentMap.get(name);
            if (fragment == null) {
                // An empty or "0" id selects the recommend page, and any other id gets a
                // service-type page that receives the whole ServiceType as JSON under the
                // "ServiceType" argument.
                if (BaseUtils.isEmptyString(id) || "0".equals(id)) {
                    fragment = new HomePageRecommendFragment();
                } else {
                    HomePageServiceTypeFragment homePageServiceTypeFragment = new HomePageServiceTypeFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("ServiceType", JSON.toJSONString(serviceType));
                    homePageServiceTypeFragment.setArguments(bundle);
                    fragment = homePageServiceTypeFragment;
                }
            }

            fragmentMap.put(name, fragment);

            return fragment;
        }

        /**
         * The super call is skipped, so FragmentStatePagerAdapter neither removes the page
         * fragment nor saves its state when the pager drops it.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public void notifyDataSetChanged() {
            // Records the new count before the pager asks about its existing pages, for example 4
            // after a reset to recommend plus three categories.
            childCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // During a data change the pager calls this once per existing page. The first
            // childCount calls return POSITION_NONE so those pages are refetched through getItem,
            // and later calls fall back to the default answer.
            if (childCount > 0) {
                childCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
    }

    private void resetData(JSONObject jsonObject) {
        LogUtil.i("resetData");
        // The list is rebuilt in place because the adapter reads this same object. A missing or
        // empty "categories" array leaves only the recommend tab, while three parsed categories
        // give four tabs.
        serviceTypeList.clear();
        serviceTypeList.add(serviceTypeRecommend);
        List<ServiceType> serviceTypeListTemp = JSON.parseArray(jsonObject.optString("categories"), ServiceType.class);
        if (!BaseUtils.isEmptyList(serviceTypeListTemp)) {
            serviceTypeList.addAll(serviceTypeListTemp);
        }

        adapter.notifyDataSetChanged();
    }

    public void autoRefresh() {
        // The progress indicator is dismissed in every callback of getData.
        ProgressHelper.getInstance().show(activity, false);
        downRefresh();

        // Only pages already cached in fragmentMap are refreshed, and categories with no created
        // fragment are skipped.
        for (ServiceType serviceType : serviceTypeList) {//刷新一次
            Fragment fragment = fragmentMap.get(serviceType.getName());
            if (fragment instanceof HomePageRecommendFragment) {
                ((HomePageRecommendFragment) fragment).autoRefresh();
            } else if (fragment instanceof HomePageServiceTypeFragment) {
                ((HomePageServiceTypeFragment) fragment).autoRefresh();
            }
        }
    }

    private void downRefresh() {
        getData(1);
        // The static activity reference can be null, so the message state update is only requested
        // when it exists.
        if (MainActivity.instance != null) {
            MainActivity.instance.getMessageState();
        }
    }

    private void getData(final int pageIndex) {
        // The category id is always "0" here, so the request fetches the home page's category list
        // rather than one category.
        String category_id = String.valueOf(0);
        NetHelper.getInstance().getHomePageInfo(category_id, pageIndex, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                resetData(responseInfo.getDataObj());
            }

            @Override
            public void onError(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                DialogHelper.getInstance().showNetError(activity, responseInfo);
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                // On failure the dialog's reload retries the same page index through this same
                // method, with the same callbacks.
                DialogHelper.getInstance().showNetFailReload(activity, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        getData(pageIndex);
                    }
                });
            }
        });
    }
}
