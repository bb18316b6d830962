package com.base.interfaces;

import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView 条目点击监听器，配合 RecyclerViewHelper.setItemClickListener 使用
 */
public interface OnRecyclerViewItemClickListener {
    /**
     * 点击的条目
     */
    void onItemClick(RecyclerView.ViewHolder holder);
}
