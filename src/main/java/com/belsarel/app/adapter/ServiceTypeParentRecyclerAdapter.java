/*
 * Supplies rows to a RecyclerView through BaseRecyclerAdapter's hooks: the base asks for a layout
 * id, wraps the inflated view with getViewHolder, then calls setView to fill it. Only the name is
 * shown. The row's look follows the item's checked flag, not the selected flag that ServiceType
 * also carries.
 */
package com.belsarel.app.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.adapter.BaseRecyclerAdapter;
import com.base.utils.BaseUtils;
import com.belsarel.app.R;
import com.belsarel.app.model.ServiceType;

import java.util.List;

/**
 * 分类页左侧一级分类列表:名称,isChecked 的一项以白底主色字突出
 */
public class ServiceTypeParentRecyclerAdapter extends BaseRecyclerAdapter<ServiceTypeParentRecyclerAdapter.ViewHolder> {

    private final List<ServiceType> data;

    public ServiceTypeParentRecyclerAdapter(Context context, List<ServiceType> data) {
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
        return R.layout.item_service_type_parent;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        ServiceType temp = getItem(position);
        // Both background and text colour are set on every bind, because a recycled row may still
        // carry another item's style. For example, checked gives a white background with main
        // text, and unchecked gives main_bg with main_font.
        boolean isChecked = temp.isChecked();
        holder.tv_name.setText(temp.getName());
        holder.tv_name.setBackgroundResource(isChecked ? R.color.white : R.color.main_bg);
        holder.tv_name.setTextColor(ContextCompat.getColor(context, isChecked ? R.color.main : R.color.main_font));
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tv_name) TextView tv_name;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
