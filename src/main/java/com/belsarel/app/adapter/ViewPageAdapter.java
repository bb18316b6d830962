/*
 * Uses the caller's own View objects as pages, adding each one when the pager needs it and
 * removing it when the pager drops it. Because getItemPosition always answers POSITION_NONE, every
 * notifyDataSetChanged makes the pager destroy and re-create all pages. resetIndex runs before
 * that, so the dot count already matches the new page count. The context must be a BaseActivity,
 * which draws each dot.
 */
package com.belsarel.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.belsarel.app.BaseActivity;
import com.belsarel.app.R;

import java.util.List;

/**
 * 以调用方持有的 View 列表为页面的 ViewPager 适配器(引导页、banner、分类分页);
 * 同时维护指示点:页数变化时按页数重建 indexGroup 中的圆点
 */
public class ViewPageAdapter extends PagerAdapter {

    private final Context context;
    private final List<? extends View> pages;
    private final RadioGroup indexGroup;

    public ViewPageAdapter(Context context, List<? extends View> pages, RadioGroup indexGroup) {
        this.context = context;
        this.pages = pages;
        this.indexGroup = indexGroup;
        // Dots are also built here, so a pager that never calls notify still shows one dot per
        // page.
        resetIndex();
    }

    @Override
    public void notifyDataSetChanged() {
        resetIndex();
        super.notifyDataSetChanged();
    }

    /**
     * 圆点数与页数不一致时重建
     */
    private void resetIndex() {
        if (indexGroup == null || indexGroup.getChildCount() == getCount()) {
            return;
        }
        indexGroup.removeAllViews();
        // This point is reached only when a RadioGroup was given and its dot count differs from
        // the page count. For example, 3 pages and 0 dots clears the group and adds 3 dots of size
        // 30, spaced by the small horizontal dimension.
        BaseActivity activity = (BaseActivity) context;
        for (int i = 0; i < getCount(); i++) {
            activity.addRoundIndex(context, indexGroup, 30, activity.getResDimension(R.dimen.horizontal_space_small));
        }
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // 页面整体替换,全部重新创建
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position);
        // 已添加的 View 不能重复添加
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
