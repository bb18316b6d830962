/*
 * Edits an address in two parts: a place name typed into the location field, and free-text detail
 * such as a house number. Typing in the location field runs a keyword POI search, and the hits
 * fill a list. Picking a hit copies its name into the field, stores its coordinates on the Address
 * and asks the server for address info; only after that succeeds, or when an existing address is
 * opened, does isGetPoiSearchInfo allow saving. Each text change re-runs checkData to enable or
 * disable the save button. Saving joins place name and detail with a space, sends them with the
 * chosen POI and returns the server's Address as JSON in the result Intent.
 */
package com.belsarel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorInfo;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.base.model.Address;
import com.base.model.Location;
import com.base.utils.BaseUtils;
import com.base.utils.DialogHelper;
import com.base.utils.ProgressHelper;
import com.base.utils.ToastHelper;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.belsarel.app.BaseActivity;
import com.belsarel.app.R;
import com.belsarel.app.adapter.LocationAdapter;
import com.belsarel.app.utils.NetHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class AddressEditActivity extends BaseActivity{
    /**
     * Separator between the place-name part and the detail part of Address.detail. initData splits
     * on it and doSubmit joins with a literal space, so the two must match. A stored detail of
     * "Park Tower 12B" splits into three parts, and only the first two are shown: "Park" and
     * "Tower".
     */
    private static final String SPLIT = " ";
    @BindView(R.id.layout_location) View layout_location;
    @BindView(R.id.edt_location) EditText edt_location;
    @BindView(R.id.lv_location) ListView lv_location;

    @BindView(R.id.layout_detail) View layout_detail;
    @BindView(R.id.edt_detail) EditText edt_detail;

    private Address address;
    /**
     * POI picked from the search list. It stays null until a hit is picked, and then doSubmit
     * falls back to the typed location text.
     */
    private PoiInfo info;

    private TextView right_1;
    private View layout_delete_location, layout_delete_detail;
    private LocationAdapter locationAdapter;
    private List<PoiInfo> poiInfoList;

    /**
     * Set by any text change in either field and passed to finishEdit on back press.
     */
    private boolean isEdit;
    private String keyword, addressDetail;

    private PoiSearch mPoiSearch;
    /**
     * Page index used by every search; because it is final, only the first page of 10 hits is ever
     * requested.
     */
    private final int currentPagePoi = 0;
    private final Handler handler = new Handler();
    /**
     * True once the location counts as resolved: after address info loads, or when an existing
     * address is opened. Any change to the location text clears it, so checkData blocks saving
     * until a hit is picked again.
     */
    private boolean isGetPoiSearchInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_address_edit);
        super.setLeft1Visibility(true);
        super.setRight1Visibility(true);
        ButterKnife.bind(activity);
        initView();
        // initData must run before setListener, because setListener registers the result listener
        // on mPoiSearch, which initData creates. The text that initData sets from an existing
        // address also comes before the watchers exist, so it neither marks the form edited nor
        // clears isGetPoiSearchInfo.
        initData();
        setListener();
        resetBtnView();
    }

    @Override
    protected void onDestroy() {
        // Releases the POI search instance created in initData.
        if(mPoiSearch != null)
            mPoiSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finishEdit(isEdit);
    }

    private void initView(){
        right_1 = getRight1();
        right_1.setText(R.string.save);

        // Both layouts contain a view with the same id layout_delete, so each one is looked up
        // inside its own parent to get the clear button for that field.
        layout_delete_location = layout_location.findViewById(R.id.layout_delete);
        layout_delete_detail = layout_detail.findViewById(R.id.layout_delete);
    }

    private void setListener(){
        edt_location.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change marks the form edited and drops the resolved state, including a
                // change made in code, such as doChooseAddress setting the POI name;
                // getAddressInfo sets the state back on success.
                isEdit = true;
                isGetPoiSearchInfo = false;
                if(BaseUtils.isEmptyString(s)){
                    layout_delete_location.setVisibility(View.GONE);
                    lv_location.setVisibility(View.GONE);
                }else{
                    layout_delete_location.setVisibility(View.VISIBLE);
                    keyword = s.toString();
                    // only search while the user is typing in this field, not on programmatic updates
                    if(getCurrentFocus() == edt_location){
                        doPoiSearch();
                    }
                }
                resetBtnView();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {}
        });
        edt_location.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key searches the current text even when the focus rule skipped it. It
                // shows a progress dialog that onGetPoiResult dismisses. Returning true consumes
                // every editor action, not just search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    dismissKeyboard(edt_location);
                    keyword = edt_location.getText().toString();
                    doPoiSearch();
                    ProgressHelper.getInstance().show(activity, getString(R.string.tips_address_edit_search_loading), false);
                }
                return true;
            }
        });

        edt_detail.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isEdit = true;
                if(BaseUtils.isEmptyString(s)){
                    layout_delete_detail.setVisibility(View.GONE);
                    // Empty detail is kept as null rather than as an empty string.
                    addressDetail = null;
                }else{
                    layout_delete_detail.setVisibility(View.VISIBLE);
                    addressDetail = s.toString();
                }
                resetBtnView();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void afterTextChanged(Editable s) { }
        });

        layout_delete_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing through setText fires the watcher, which hides this button and the
                // result list.
                edt_location.setText(null);
            }
        });

        layout_delete_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_detail.setText(null);
            }
        });

        right_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With true, checkData shows a dialog for the first missing piece instead of
                // submitting.
                if(checkData(true))
                    doSubmit();
            }
        });

        lv_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Focus moves to the detail field before the POI is read, so the name that
                // doChooseAddress then writes into the location field does not start a new search.
                // The location watcher only searches while that field has focus.
                edt_detail.requestFocus();
                edt_detail.requestFocusFromTouch();
                edt_detail.setSelection(edt_detail.length());
                info = (PoiInfo)parent.getAdapter().getItem(position);
                LatLng location = info.location;
                // info is assigned even for a hit without coordinates, so doSubmit would still use
                // that hit's name.
                if(location == null){
                    ToastHelper.getInstance().showShort(R.string.tips_address_search_error);
                }else{
                    doChooseAddress();
                    showKeyboard(edt_detail);
                }
            }
        });

        OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                ProgressHelper.getInstance().dismiss(activity);
                // Old hits are cleared on every result, success or error, so the list never mixes
                // two searches; notifyDataSetChanged below runs in both cases.
                poiInfoList.clear();
                LogUtil.e("onGetPoiResult：" + result.error.toString());
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    List<PoiInfo> infoList = result.getAllPoi();
                    for(PoiInfo poiInfo : infoList){
                        LogUtil.i("PoiInfo：" + poiInfo.name + "--" + poiInfo.address);
                    }
                    poiInfoList.addAll(infoList);
                    lv_location.setVisibility(View.VISIBLE);
                }else {
                    lv_location.setVisibility(View.GONE);
                    ToastHelper.getInstance().showShort(R.string.tips_address_edit_search_error);
                }
                locationAdapter.notifyDataSetChanged();
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {
                // Detail and indoor results only dismiss the progress dialog and log; they change
                // neither the list nor the address.
                ProgressHelper.getInstance().dismiss(activity);
                LogUtil.e("onGetPoiDetailResult：" + result.error.toString());
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    LogUtil.i("onGetPoiDetailResult：" + result.getAddress() + " - " + result.getName());
                }
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult result) {
                ProgressHelper.getInstance().dismiss(activity);
                LogUtil.e("onGetPoiIndoorResult：" + result.error.toString());
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    List<PoiIndoorInfo> poiIndoorInfoList =  result.getmArrayPoiInfo();
                    for(PoiIndoorInfo indoorInfo : poiIndoorInfoList){
                        LogUtil.i("PoiIndoorInfo：" + indoorInfo.name + "--" + indoorInfo.address);
                    }
                }else {
                    ToastHelper.getInstance().showShort(R.string.tips_address_edit_search_error);
                }
            }
        };
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
    }

    private void initData() {
        // The Address arrives as JSON under "Address" inside a Bundle extra named "Bundle", the
        // same keys doSubmit writes on success.
        Bundle bundle = getIntent().getBundleExtra("Bundle");
        if(bundle != null){
            address = JSON.parseObject(bundle.getString("Address"), Address.class);
        }
        if(address != null){
            super.setTitleText(getString(R.string.address_edit));
            String detail = address.getDetail();
            String[] detailParts = new String[]{};
            if(!BaseUtils.isEmptyString(detail)){
                detailParts = detail.split(SPLIT);
            }
            // Only a detail with at least one separator fills the fields. A single word such as
            // "Home" leaves both fields empty, so addressDetail becomes "" and checkData fails
            // until the user types again.
            if (detailParts.length > 1){
                edt_location.setText(detailParts[0]);
                edt_location.setSelection(detailParts[0].length());
                edt_detail.setText(detailParts[1]);
                layout_delete_location.setVisibility(View.VISIBLE);
                layout_delete_detail.setVisibility(View.VISIBLE);
            }else{
                layout_delete_location.setVisibility(View.GONE);
                layout_delete_detail.setVisibility(View.GONE);
            }
            addressDetail = edt_detail.getText().toString();
            // The stored address counts as resolved, so it can be saved without a new search as
            // long as its map is set.
            isGetPoiSearchInfo = true;
        }else{
            super.setTitleText(getString(R.string.title_activity_address_edit));
            address = new Address();

            layout_delete_location.setVisibility(View.GONE);
            layout_delete_detail.setVisibility(View.GONE);
        }

        poiInfoList = new ArrayList<>();
        locationAdapter = new LocationAdapter(activity, poiInfoList);
        lv_location.setAdapter(locationAdapter);

        mPoiSearch = PoiSearch.newInstance();
    }

    private void doPoiSearch(){
        LogUtil.e("doPoiSearch：" + keyword + " - " + currentPagePoi + " - " + 10);
        // Searches a fixed city for keyword, first page, 10 hits per page. Results arrive
        // asynchronously in onGetPoiResult.
        mPoiSearch.searchInCity((new PoiCitySearchOption())
                .city("北京")
                .keyword(keyword)
                .pageNum(currentPagePoi)
                .pageCapacity(10));
    }

    private void doChooseAddress(){
        String location = info.name;
        lv_location.setVisibility(View.GONE);
        // This fires the location watcher, which clears isGetPoiSearchInfo; it does not search,
        // because focus is already on the detail field.
        edt_location.setText(location);
        edt_location.setSelection(location.length());
        getAddressInfo();
    }

    /**
     * Checks in order: resolved location with its map set, non-empty location text, non-empty
     * detail. When isNeedShowToast is true, the first failure picks the dialog. Returns true only
     * if all three pass.
     */
    private boolean checkData(boolean isNeedShowToast){
        boolean isValid = false;
        if(!isGetPoiSearchInfo || address.getMap() == null){
            if(isNeedShowToast){
                DialogHelper.getInstance().showOneButtonDefault(activity, getString(R.string.tips_address_edit_village_name_null_data), false);
            }
        }else if(BaseUtils.isEmptyString(edt_location.getText().toString())){
            if(isNeedShowToast){
                DialogHelper.getInstance().showOneButtonDefault(activity, getString(R.string.tips_address_edit_village_name_null_data), false);
            }
        }else if(BaseUtils.isEmptyString(edt_detail.getText().toString())){
            if(isNeedShowToast){
                DialogHelper.getInstance().showOneButtonDefault(activity, getString(R.string.tips_address_edit_house_number_null_data), false);
            }
        }else {
            isValid = true;
        }
        return isValid;
    }

    private void resetBtnView(){
        // Runs after each text change and after address info loads, so the save button follows
        // checkData without showing dialogs.
        right_1.setEnabled(checkData(false));
    }

    private void getAddressInfo(){
        LatLng location = info.location;
        if(location == null){
            ToastHelper.getInstance().showShort(R.string.tips_address_search_error);
            // Clearing the text also hides the list and the clear button through the watcher.
            edt_location.setText(null);
            edt_location.requestFocus();
        }else{
            // Coordinates go onto the Address before the request, so address.getMap() is set even
            // if the request fails. isGetPoiSearchInfo stays false until onSuccess, so saving
            // stays blocked.
            address.setMap(new Location(location.latitude, location.longitude));
            ProgressHelper.getInstance().show(activity, false);
            NetHelper.getInstance().getAddressInfo(address, new NetRequestCallBack() {
                @Override
                public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                    ProgressHelper.getInstance().dismiss(activity);
                    // The response body is not read; success alone marks the location resolved.
                    isGetPoiSearchInfo = true;
                    resetBtnView();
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
                            // Reload repeats the lookup with the same info.
                            getAddressInfo();
                        }
                    });
                }
            });
        }
    }

    private void doSubmit(){
        String locationText = edt_location.getText().toString();
        // combined into a local so that a retry does not prepend the location name again
        String fullAddressDetail = addressDetail;
        // With a picked POI, its name prefixes the untrimmed detail. Without one, the typed
        // location text prefixes the trimmed detail only when both are non-blank; otherwise the
        // detail goes alone. Example with no POI: location "Park" and detail " 12B " give "Park
        // 12B".
        if(info != null){
            if(info.name != null)
                fullAddressDetail = info.name + " " + addressDetail;
        }else{
            if(locationText.trim().length() > 0 && addressDetail.trim().length() > 0)
                fullAddressDetail = locationText + " " + addressDetail.trim();
        }
        address.setDetail(fullAddressDetail);

        ProgressHelper.getInstance().show(activity, false);
        NetHelper.getInstance().doAddOrUpdateAddress(address, info, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                // The server's copy replaces the local Address and goes back to the caller under
                // the keys that initData reads.
                address = JSON.parseObject(responseInfo.getDataObj().toString(), Address.class);
                ToastHelper.getInstance().showShort(R.string.save_success);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("Address", JSON.toJSONString(address));
                intent.putExtra("Bundle", bundle);
                setResult(RESULT_OK, intent);
                finish();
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
                        // The retry rebuilds the detail from the current fields and info before
                        // sending again.
                        doSubmit();
                    }
                });
            }
        });
    }
}
