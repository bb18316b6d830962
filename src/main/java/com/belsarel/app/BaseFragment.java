/*
 * Requires the host activity to extend BaseActivity and exposes it, already typed, through its own
 * activity field.
 */
package com.belsarel.app;

import android.content.Context;

import com.base.fragment.BaseFrameFragment;

/**
 * 框架基类
 *
 */
public abstract class BaseFragment extends BaseFrameFragment {
    public BaseActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A wrong host fails at attach time with IllegalArgumentException.
        if (!(super.activity instanceof BaseActivity)) {
            throw new IllegalArgumentException("Activity 必须继承 BaseActivity");
        }
        activity = (BaseActivity) super.activity;
    }
}
