/*
 * Shows recommended categories as cells with an icon and a name. The icon is loaded from
 * ServiceType.getIcon through ImageLoaderHelper, and setView casts the context to
 * BaseFrameActivity for that call, so the adapter has to be created with such an activity.
 */
package com.belsarel.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.activity.BaseFrameActivity;
import com.base.adapter.BaseRecyclerAdapter;
import com.base.utils.BaseUtils;
import com.base.utils.ImageLoaderHelper;
import com.belsarel.app.R;
import com.belsarel.app.model.ServiceType;

import java.util.List;

/**
 * 首页推荐的分类表格:图标与名称
 */
public class ServiceTypeHomePageRecyclerAdapter extends BaseRecyclerAdapter<ServiceTypeHomePageRecyclerAdapter.ViewHolder> {

    private final List<ServiceType> data;

    public ServiceTypeHomePageRecyclerAdapter(Context context, List<ServiceType> data) {
        super(context);
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return BaseUtils.getListSize(data);
    }

    @Override
    public ServiceType getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        return R.layout.item_service_type_home_page;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        ServiceType temp = getItem(position);
        // The icon value is passed to the loader as it is, with no empty check or default image,
        // unlike the seller list.
        ImageLoaderHelper.getInstance().load((BaseFrameActivity) context, holder.img_icon, temp.getIcon());
        holder.tv_name.setText(temp.getName());
    }

    /**
     * The holder binds its two views on creation. setView only fills in the text and the image.
     */
    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.img_icon) ImageView img_icon;
        @BindView(R.id.tv_name) TextView tv_name;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
