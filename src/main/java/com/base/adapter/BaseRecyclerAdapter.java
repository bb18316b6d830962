/*
 * Base for RecyclerView adapters. onCreateViewHolder inflates the layout that getViewResourceId
 * picks for the view type, runs SizeUtils.autoView on it and hands it to getViewHolder.
 * onBindViewHolder passes straight to setView. Subclasses still supply getItemCount from
 * RecyclerView.Adapter.
 */
package com.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.utils.SizeUtils;

/**
 * RecyclerView 适配器基类：子类只需提供数据、布局、ViewHolder 和绑定方法
 */
public abstract class BaseRecyclerAdapter<VH extends BaseRecyclerAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Used for LayoutInflater; it is protected so that subclasses can use it in their own binding
     * code.
     */
    protected Context context;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * 获取位置对应的数据
     */
    public abstract Object getItem(int position);

    /**
     * 获取条目布局
     */
    public abstract int getViewResourceId(int viewType);

    /**
     * 创建 ViewHolder
     */
    public abstract VH getViewHolder(View view, int viewType);

    /**
     * 绑定数据
     */
    public abstract void setView(VH holder, int position);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; parent only
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(getViewResourceId(viewType), parent, false);
        // 条目根布局按设计稿尺寸适配
        SizeUtils.autoView(view);
        return getViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        setView(holder, position);
    }

    /**
     * Common holder type that every VH must extend.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
