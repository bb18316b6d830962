/*
 * Feeds a grid of ServiceType items, each cell showing an icon loaded from its address and the
 * item's name. getCount takes its size from BaseUtils.getListSize. getView reuses a recycled cell
 * when one is passed in. It keeps the cell's bound views in a ViewHolder stored as the view's tag,
 * so binding happens only once per inflated cell.
 */
package com.belsarel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.activity.BaseFrameActivity;
import com.base.utils.BaseUtils;
import com.base.utils.ImageLoaderHelper;
import com.belsarel.app.R;
import com.belsarel.app.model.ServiceType;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 首页分类频道的分类/地点表格(一页):图标与名称
 */
public class ServiceTypeParentHomePageAdapter extends BaseAdapter {

    private final List<ServiceType> data;
    private final Context context;

    public ServiceTypeParentHomePageAdapter(Context context, List<ServiceType> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return BaseUtils.getListSize(data);
    }

    @Override
    public ServiceType getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            // A new cell is inflated without a parent. AutoUtils.autoSize scales its dimensions
            // once, which is why that call sits in this branch and not on every rebind.
            convertView = View.inflate(context, R.layout.item_service_type_home_page, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ServiceType temp = getItem(position);
        // The cast requires the adapter to be built with a BaseFrameActivity as its context,
        // because any other Context throws ClassCastException here on the first cell.
        ImageLoaderHelper.getInstance().load((BaseFrameActivity) context, holder.img_icon, temp.getIcon());
        holder.tv_name.setText(temp.getName());
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.img_icon) ImageView img_icon;
        @BindView(R.id.tv_name) TextView tv_name;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
