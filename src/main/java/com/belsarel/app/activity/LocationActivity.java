/*
 * Lets the user pick an address, either from a list built around the current position or from a
 * keyword search. It returns RESULT_OK once an entry with a map position is chosen. Location
 * starts at the end of setup; its listener stores the coordinates and runs a search. With empty
 * input, the result fills the nearby list with saved addresses, a current-location header and
 * nearby points, or a failure row. Typing switches the visible list to search results and searches
 * on every change without dialogs. A chosen address is stored in BaseInfo, MainActivity is told to
 * refresh, and the screen closes.
 */
package com.belsarel.app.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.base.BaseInfo;
import com.base.activity.BaseFrameActivity;
import com.base.decoration.DividerItemDecoration;
import com.base.interfaces.OnRecyclerViewItemClickListener;
import com.base.model.Address;
import com.base.model.Location;
import com.base.utils.BaseUtils;
import com.base.utils.DialogHelper;
import com.base.utils.PermissionHelper;
import com.base.utils.ProgressHelper;
import com.base.utils.RecyclerViewHelper;
import com.base.utils.SizeUtils;
import com.base.utils.ToastHelper;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.base.view.CleanEditText;
import com.belsarel.app.BaseActivity;
import com.belsarel.app.R;
import com.belsarel.app.adapter.AddressLocationRecyclerAdapter;
import com.belsarel.app.adapter.AddressSearchRecyclerAdapter;
import com.belsarel.app.utils.LocationHelper;
import com.belsarel.app.utils.NetHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能:地址选择
 */
public class LocationActivity extends BaseActivity {

    @BindView(R.id.edt_input)
    CleanEditText edt_input;
    @BindView(R.id.layout_search)
    View layout_search;
    @BindView(R.id.rv_location)
    RecyclerView rv_location;
    @BindView(R.id.rv_search)
    RecyclerView rv_search;

    /**
     * Rows of the nearby list, including header and failure rows built from a label string alone;
     * the adapter holds this same list instance.
     */
    private List<Address> locationList;//Location
    private AddressLocationRecyclerAdapter locationAdapter;
    /**
     * Results for the typed keyword, shown only while the input is non-empty; shared with
     * searchAdapter like locationList.
     */
    private List<Address> searchList;//搜索结果
    private AddressSearchRecyclerAdapter searchAdapter;

    /**
     * The search centre: taken from the saved address at start, replaced by each location fix, and
     * sent with every search.
     */
    private Location locationAddress;//当前地址信息

    public static void startActivity(BaseFrameActivity activity) {
        Intent intent = new Intent(activity, LocationActivity.class);
        // REQUEST_LOCATION; the only result set is RESULT_OK, when an address is chosen.
        activity.startActivityForResult(intent, REQUEST_LOCATION);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_location);
        super.setTitleText(getString(R.string.title_activity_location));
        super.setLeft1Visibility(true);
        ButterKnife.bind(activity);
        // BaseInfo.addressLocation is dereferenced here, so it must already be set when this
        // screen opens.
        locationAddress = BaseInfo.addressLocation.getMap();
        // The helper is initialised before setListener installs the callback and before initData
        // starts locating.
        LocationHelper.getInstance().init(activity);
        initView();
        setListener();
        initData();
    }

/****************************************************初始化方法组***********************************************************/

    /**
     * 初始化控件
     */
    private void initView() {

    }

    /**
     * 设置监听
     */
    private void setListener() {
        //设置定位状态更新回调
        LocationHelper.getInstance().setListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null) {
                    // Only the coordinates of the fix are kept; later searches are centred on
                    // them.
                    locationAddress = new Location(location.getLatitude(), location.getLongitude());
                    // Locating stops after the first non-null fix, so the list is not rebuilt
                    // repeatedly.
                    LocationHelper.getInstance().stop(false);
                }
                // A search runs even for a null fix, then using the previous centre; it uses
                // whatever the input holds, so typed text sends the result to the search list.
                doSearch(true);
            }
        });

        //设置搜索回调
        edt_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                resetSearchEnable();
                resetViewVisibility();
                // Clearing the input does not search; the nearby list reappears with its previous
                // contents.
                if (edt_input.length() > 0) {
                    doSearch(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //搜索数据监听绑定
        edt_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only the search action searches, but true is returned for every action, so
                    // the IME's default handling never runs.
                    doSearch(true);
                }
                return true;
            }
        });
        layout_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch(true);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //初始附近地址列表显示
        locationList = new ArrayList<>();
        // Adapters and activity share the list objects; resetSearchResult mutates them and
        // notifies, so the lists must not be reassigned.
        locationAdapter = new AddressLocationRecyclerAdapter(activity, locationList);
        rv_location.setAdapter(locationAdapter);

        //初始搜索地址列表显示
        searchList = new ArrayList<>();
        searchAdapter = new AddressSearchRecyclerAdapter(activity, searchList);
        rv_search.setAdapter(searchAdapter);

        //设置适配器监听
        setAdapterListener();

        //初始化RecyclerView
        setRecyclerView(rv_location);
        setRecyclerView(rv_search);

        //刷新布局刷新:搜索按钮状态及地址列表显示定位/搜索数据
        resetSearchEnable();
        // With empty input at start, the nearby list is shown and the search button disabled.
        resetViewVisibility();

        //开始定位
        doLocationStart();
    }

    /**
     * 设置适配器数据点击监听
     */
    private void setAdapterListener() {

        //点击刷新,重新发起定位
        locationAdapter.setOnResetClickListener(new AddressLocationRecyclerAdapter.OnResetClickListener() {
            @Override
            public void onResetClick(RecyclerView.ViewHolder holder) {
                // The reset row restarts locating, which ends in a fresh nearby search.
                doLocationStart();
            }
        });

        //点击选中当前显示的数据
        RecyclerViewHelper.getInstance().setItemClickListener(rv_location, new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                doSelectedAddress(holder, locationList);
            }
        });

        //点击选中当前显示的数据
        RecyclerViewHelper.getInstance().setItemClickListener(rv_search, new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                doSelectedAddress(holder, searchList);
            }
        });
    }

    /**
     * 初始化RecyclerView
     */
    private void setRecyclerView(RecyclerView recyclerView) {
        //设置适配器相关信息
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // Each RecyclerView gets its own layout manager and its own divider decoration.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        //设置分割线
        DividerItemDecoration itemDecoration = DividerItemDecoration.getDefault();
        itemDecoration.setDivider(new ColorDrawable(getResColor(R.color.main_line)));
        itemDecoration.setDividerHeight(SizeUtils.getAutoHeight(getResDimension(R.dimen.line_width)));
        // Dividers are drawn at the list edges as well as between rows.
        itemDecoration.setIncludeEdge(true);
        recyclerView.addItemDecoration(itemDecoration);
    }

/****************************************************刷新界面方法组***********************************************************/

    /**
     * 刷新搜索按钮状态
     */
    private void resetSearchEnable() {
        // The search button is usable only while there is text.
        layout_search.setEnabled(edt_input.length() > 0);
    }

    /**
     * 根据输入内容刷新显示可视状态
     */
    private void resetViewVisibility() {
        // INVISIBLE rather than GONE keeps both lists' layout space; exactly one is visible at a
        // time.
        rv_search.setVisibility(edt_input.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        rv_location.setVisibility(edt_input.length() > 0 ? View.INVISIBLE : View.VISIBLE);
    }

/****************************************************业务逻辑处理方法组***********************************************************/

    /**
     * 开始定位,权限被拒绝时直接按当前地址搜索
     */
    private void doLocationStart() {
        LocationHelper.getInstance().start(activity, new PermissionHelper.PermissionListener() {
            @Override
            public void onPermissionsGranted() {
                // The indicator is dismissed by the callbacks of the search the location listener
                // starts.
                ProgressHelper.getInstance().show(activity, getString(R.string.location_loading), true);
            }

            @Override
            public void onPermissionsDenied() {
                // Without permission the list is filled at once, searching around the starting
                // centre.
                doSearch(true);
            }
        });
    }

    /**
     * <p>确定当前选中的地址</p>
     *
     * @param holder
     * @param addressList
     */
    private void doSelectedAddress(RecyclerView.ViewHolder holder, List<Address> addressList) {
        int position = holder.getAdapterPosition();
        // The position indexes the list passed in, which must be the list backing the tapped
        // RecyclerView.
        Address addressSelected = addressList.get(position);
        // locationAddress is overwritten before the check, so a row without a map position leaves
        // it null for later searches.
        locationAddress = addressSelected.getMap();
        // Rows without a map position, such as headers, do nothing further when tapped.
        if (locationAddress != null) {
            BaseInfo.setAddressLocation(addressSelected);
            finishResultOK();
        }
    }

    /**
     * <p>加载地址数据</p>
     *
     * @param jsonObject
     */
    private void resetSearchResult(JSONObject jsonObject) {
        List<Address> addresses = JSON.parseArray(jsonObject.optString("addresses"), Address.class);
        List<Address> pois = JSON.parseArray(jsonObject.optString("pois"), Address.class);
        // The target list depends on the input at arrival time: empty input rebuilds the nearby
        // list, otherwise the search list.
        if (edt_input.length() <= 0) {//地址选择界面数据
            locationList.clear();

            //填充常用地址
            if (!BaseUtils.isEmptyList(addresses)) {
                // A header row precedes saved addresses and is added only when there are some.
                locationList.add(new Address(getString(R.string.activity_location_common_location)));
                locationList.addAll(addresses);
            }

            //填充地址
            locationList.add(new Address(getString(R.string.activity_location_current_location)));
            if (!BaseUtils.isEmptyList(pois)) {
                // Only the first nearby point carries the reset control and the success flag.
                Address addressLocation = pois.get(0);
                addressLocation.setShowReset(true);
                addressLocation.setLocationSuccess(true);
                locationList.addAll(pois);
            } else {
                //设置定位失败
                Address addressLocation = new Address(getString(R.string.activity_location_location_fail));
                addressLocation.setShowReset(true);
                addressLocation.setLocationSuccess(false);
                locationList.add(addressLocation);
            }
            locationAdapter.notifyDataSetChanged();
        } else {//搜索地址数据
            searchList.clear();
            // An empty search clears old results and shows a toast instead of keeping stale rows.
            if (!BaseUtils.isEmptyList(pois)) {
                searchList.addAll(pois);
            } else {
                ToastHelper.getInstance().showShort(R.string.activity_location_search_error);
            }
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 发起搜索
     */
    private void doSearch(final boolean isNeedShowTips) {
        // Typing searches pass false, so no progress indicator or error dialog interrupts input;
        // dismiss is still called in every callback.
        if (isNeedShowTips) {
            ProgressHelper.getInstance().show(activity, false);
        }
        // The keyword is captured at request time; for example, a reply for "ab" arriving after
        // the input became "abc" is dropped.
        final String keyword = edt_input.getText().toString();
        NetHelper.getInstance().doSearchAddress(keyword, locationAddress,
                new NetRequestCallBack() {
                    @Override
                    public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                        ProgressHelper.getInstance().dismiss(activity);
                        // A reply for text that the input no longer holds is outdated.
                        if (keyword.equals(edt_input.getText().toString())) {
                            resetSearchResult(responseInfo.getDataObj());
                        }
                    }

                    @Override
                    public void onError(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                        ProgressHelper.getInstance().dismiss(activity);
                        // Errors from typing searches are silent; the next change searches again.
                        if (isNeedShowTips) {
                            DialogHelper.getInstance().showNetError(activity, responseInfo);
                        }
                    }

                    @Override
                    public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                        ProgressHelper.getInstance().dismiss(activity);
                        if (isNeedShowTips) {
                            DialogHelper.getInstance().showNetFailReload(activity, new NetRequestFailCallBack() {
                                @Override
                                public void onReload() {
                                    // A reload reads the input again, so it may search newer text
                                    // than the failed request.
                                    doSearch(true);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 选择地址成功返回
     */
    private void finishResultOK() {
        // MainActivity.instance is a static reference that may be null; the refresh is skipped
        // then.
        if (MainActivity.instance != null) {
            MainActivity.instance.resetLocationState(true);
        }
        // No data Intent is attached; the chosen address is in BaseInfo.
        setResult(RESULT_OK);
        finish();
    }
}
