/*
 * A small fragment that uses the app name as its title and the base activity layout as its
 * content, and binds annotated views to that layout; its data, loading and listener hooks do
 * nothing.
 */
package com.belsarel.app.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.belsarel.app.BaseFragment;
import com.belsarel.app.R;

public class A_TempFragment extends BaseFragment {


    @Override
    public String getFragmentName() {
        return getString(R.string.app_name);
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.activity_base;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View layout_root) {
        ButterKnife.bind(this, layout_root);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setListener() {

    }

}
