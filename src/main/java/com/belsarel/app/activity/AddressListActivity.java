/*
 * Shows the user's addresses so one can be picked, added, edited or deleted, and returns the list
 * and current choice to whoever started the screen. On create, any list and selection the caller
 * put in the "Bundle" extra are shown first. The list is then fetched from the server, and the
 * server's entries replace them. The chosen address lives in addressSelected and is copied into
 * each entry's checked flag by resetDataChecked, matching by equals. Any change sets isEdit, and
 * onBackPressed then returns list and selection as JSON with RESULT_OK. isAddressManage switches
 * between a management title and picker mode, where choosing or adding an address closes the
 * screen at once.
 */
package com.belsarel.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.base.model.Address;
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
import com.belsarel.app.adapter.AddressListAdapter;
import com.belsarel.app.utils.NetHelper;

import java.util.ArrayList;
import java.util.List;

public class AddressListActivity extends BaseActivity {

    @BindView(R.id.layout_line_top)
    View layout_line_top;
    @BindView(R.id.lv_address)
    ListView lv_address;

    private TextView right_1;

    /**
     * isEdit marks that the list or the selection changed and decides whether onBackPressed sets a
     * result. isAddressManage comes from the caller's bundle and is false when no bundle is
     * passed.
     */
    private boolean isEdit,isAddressManage;
    private List<Address> addressList;
    /**
     * Matched with equals rather than identity, so an Address re-parsed from JSON still counts as
     * the same entry.
     */
    private Address addressSelected;
    /**
     * menuStr and menuResId are parallel: index 0 is edit and index 1 is delete, the same order
     * the switch in showDialogMenu expects.
     */
    private String[] menuStr;
    private int[] menuResId;
    private AddressListAdapter addressListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_address_list);
        super.setLeft1Visibility(true);
        super.setRight1Visibility(true);
        ButterKnife.bind(activity);
        // initData must run before getAddressList because it creates addressList and the adapter,
        // which the network callback clears and refills.
        initView();
        setListener();
        initData();
        getAddressList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return is handled, and data is read without a check, so the editor must
        // return an Intent whenever it reports success.
        if(resultCode==RESULT_OK){
            Bundle bundle = data.getBundleExtra("Bundle");
            // REQUEST_ADDRESS_ADD comes from doAddAddress and REQUEST_ADDRESS_EDIT from
            // doEditAddress. Both return the saved address the same way.
            switch (requestCode){
                case REQUEST_ADDRESS_ADD:
                case REQUEST_ADDRESS_EDIT:
                    isEdit=true;
                    if(bundle!=null) {
                        Address address = JSON.parseObject(bundle.getString("Address"), Address.class);
                        // indexOf relies on Address.equals: an entry equal to the returned one is
                        // replaced in place, and anything else is treated as new and put at the
                        // top.
                        int index = addressList.indexOf(address);
                        if(index<0){
                            //新增
                            addressList.add(0, address);
                            resetView();
                            // In picker mode a newly added address becomes the choice and the
                            // screen closes straight away. The break skips the trailing
                            // resetDataChecked, which has already run.
                            if(!isAddressManage){
                                addressSelected=address;
                                resetDataChecked();
                                onBackPressed();
                                break;
                            }
                        }else{
                            //修改
                            if(address.equals(addressSelected)){
                                // The selection is swapped for the re-parsed object so the
                                // returned choice carries the edited fields, not the old copy.
                                addressSelected = address;
                            }
                            addressList.set(index, address);
                        }
                        resetDataChecked();
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Without isEdit no result is set, so the caller gets the default cancelled result and
        // keeps its own data.
        if(isEdit){
            Intent intent=new Intent();
            Bundle bundle=new Bundle();
            bundle.putString("AddressList",JSON.toJSONString(addressList));
            // "Address" is only written when a selection exists, so after the chosen address is
            // deleted the caller gets the list with no "Address" key.
            if(addressSelected!=null){
                bundle.putString("Address",JSON.toJSONString(addressSelected));
            }
            intent.putExtra("Bundle",bundle);
            setResult(RESULT_OK,intent);
        }
        super.onBackPressed();
    }

    private void initView(){
        right_1 = super.getRight1();
        right_1.setText(R.string.add);
    }

    private void setListener(){
        right_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doAddAddress();
            }
        });
    }

    private void initData(){
        menuStr=new String[]{getString(R.string.address_edit),getString(R.string.address_delete)};
        menuResId=new int[]{R.mipmap.icon_edit_address,R.mipmap.icon_delete_address};
        addressList = new ArrayList<>();
        addressListAdapter = new AddressListAdapter(activity,addressList);
        lv_address.setAdapter(addressListAdapter);
        // The caller may pass its current choice and a cached list so they show before the server
        // replies.
        Bundle bundle=getIntent().getBundleExtra("Bundle");
        if(bundle!=null){
            addressSelected = JSON.parseObject(bundle.getString("Address"),Address.class);
            isAddressManage=bundle.getBoolean("isAddressManage",false);
            String addressListData=bundle.getString("AddressList");
            if(!BaseUtils.isEmptyString(addressListData)){
                addressList.addAll(JSON.parseArray(addressListData,Address.class));
                // Checked after addAll: a non-empty string that parses to no entries, such as
                // "[]", opens the add screen immediately.
                if(BaseUtils.isEmptyList(addressList)){
                    doAddAddress();
                }else{
                    resetDataChecked();
                }
            }
        }else{
            isAddressManage=false;
        }
        if(isAddressManage){
            super.setTitleText(getString(R.string.title_mine_address));
        }else{
            super.setTitleText(getString(R.string.title_activity_address_list));
        }
        // Must follow the read of isAddressManage, since that flag decides whether the select
        // listener is installed at all.
        setAdapterListener();
        resetView();
    }

    private void setAdapterListener(){
        // In management mode no select listener is set, and only the "more" menu is wired.
        if(!isAddressManage){
            addressListAdapter.setOnSelectClickListener(new AddressListAdapter.OnSelectClickListener() {
                @Override
                public void onSelect(int position) {
                    isEdit=true;
                    addressSelected = addressList.get(position);
                    resetDataChecked();
                    addressListAdapter.notifyDataSetChanged();
                    if(isAddressManage){
                        setAddressDefault();
                    }else{
                        onBackPressed();
                    }
                }
            });
        }
        addressListAdapter.setOnMoreClickListener(new AddressListAdapter.OnMoreClickListener() {
            @Override
            public void onMore(int position) {
                showDialogMenu(position);
            }
        });
    }

    private void resetView(){
        // The top divider line is hidden while the list is empty.
        if(BaseUtils.isEmptyList(addressList)){
            layout_line_top.setVisibility(View.INVISIBLE);
        }else{
            layout_line_top.setVisibility(View.VISIBLE);
        }
    }

    private void showDialogMenu(int position){
        // The address is taken by list position when the menu opens. The inner position below is
        // the menu row, 0 for edit and 1 for delete, not the list index.
        final Address address = addressList.get(position);
        DialogHelper.getInstance().showMenuList(activity, menuStr, menuResId, true, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DialogHelper.getInstance().dismiss(activity);
                switch (position){
                    case 0:
                        //编辑
                        doEditAddress(address);
                        break;
                    case 1:
                        //删除
                        doDeleteAddress(address);
                        break;
                }
            }
        });
    }

    /**
     * Marks exactly the entries equal to addressSelected. With a null selection every entry ends
     * up unchecked. The adapter is refreshed at the end so the marks show.
     */
    private void resetDataChecked(){
        for(Address address:addressList){
            if(address.equals(addressSelected)){
                address.setChecked(true);
            }else{
                address.setChecked(false);
            }
        }
        addressListAdapter.notifyDataSetChanged();
    }

    private void getAddressList(){
        ProgressHelper.getInstance().show(activity,false);
        NetHelper.getInstance().doGetAddressMineList(new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                // The server list replaces everything, including entries passed in by the caller.
                addressList.clear();
                List<Address> addressListTemp=JSON.parseArray(responseInfo.getDataArr().toString(),Address.class);
                if(!BaseUtils.isEmptyList(addressListTemp)){
                    addressList.addAll(addressListTemp);
                    resetDataChecked();
                }else{
                    // An empty server list sends the user directly to the add screen.
                    doAddAddress();
                }
                resetView();
            }

            @Override
            public void onError(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                DialogHelper.getInstance().showNetError(activity,responseInfo);
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                // On a network failure the dialog's reload repeats the whole fetch.
                DialogHelper.getInstance().showNetFailReload(activity, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        getAddressList();
                    }
                });
            }
        });
    }

    private void setAddressDefault(){
        ProgressHelper.getInstance().show(activity,false);
        // Sends the current choice to the server and only closes on success. By then isEdit is
        // already true, so the close returns the result.
        NetHelper.getInstance().setAddressDefault(addressSelected, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                onBackPressed();
            }

            @Override
            public void onError(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                DialogHelper.getInstance().showNetError(activity,responseInfo);
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                DialogHelper.getInstance().showNetFailReload(activity, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        setAddressDefault();
                    }
                });
            }
        });
    }

    private void doAddAddress(){
        Intent intent=new Intent(activity,AddressEditActivity.class);
        startActivityForResult(intent,REQUEST_ADDRESS_ADD);
    }

    private void doDeleteAddress(final Address address){
        ProgressHelper.getInstance().show(activity,false);
        NetHelper.getInstance().doDeleteAddress(address, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                // Local state changes only after the server confirms. The selection is cleared
                // first so the screen never returns a deleted address as the choice.
                if(address.equals(addressSelected)){
                    addressSelected=null;
                }
                addressList.remove(address);
                addressListAdapter.notifyDataSetChanged();
                ToastHelper.getInstance().showShort(R.string.delete_success);
                // Setting isEdit makes the back action return the shortened list.
                isEdit=true;
            }

            @Override
            public void onError(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                DialogHelper.getInstance().showNetError(activity,responseInfo);
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                DialogHelper.getInstance().showNetFailReload(activity, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        doDeleteAddress(address);
                    }
                });
            }
        });
    }

    private void doEditAddress(Address address){
        Intent intent=new Intent(activity,AddressEditActivity.class);
        Bundle bundle=new Bundle();
        // The address goes to the editor under the same "Address" key inside "Bundle" that
        // onActivityResult reads back.
        bundle.putString("Address", JSON.toJSONString(address));
        intent.putExtra("Bundle",bundle);
        startActivityForResult(intent,REQUEST_ADDRESS_EDIT);
    }

}
