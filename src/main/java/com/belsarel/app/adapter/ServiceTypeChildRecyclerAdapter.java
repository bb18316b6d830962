/*
 * Lists first-level categories. Each row shows the category name and its children as labels in a
 * flow layout. Tapping a child only reports that child to the listener. No selection state is
 * stored or drawn, because every label is built unselected.
 */
package com.belsarel.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.adapter.BaseRecyclerAdapter;
import com.base.utils.BaseUtils;
import com.base.view.FlowLayout;
import com.belsarel.app.R;
import com.belsarel.app.model.ServiceType;

import java.util.List;

/**
 * 分类页右侧列表:与左侧一级分类同一列表、同一位置,每行是一级分类名称及其子分类,点击子分类回调
 */
public class ServiceTypeChildRecyclerAdapter extends BaseRecyclerAdapter<ServiceTypeChildRecyclerAdapter.ViewHolder> {

    private final List<ServiceType> data;
    /**
     * Optional. If none is set, taps on children do nothing.
     */
    private OnActionListener onActionListener;

    public ServiceTypeChildRecyclerAdapter(Context context, List<ServiceType> data) {
        super(context);
        this.data = data;
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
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
        return R.layout.item_service_type_sub;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        ServiceType temp = getItem(position);
        holder.tv_title.setText(temp.getName());
        // Clears labels left over from the category a recycled row showed before, then adds this
        // category's labels.
        holder.layout_content.removeAllViews();
        List<ServiceType> subList = temp.getSub();
        if (BaseUtils.isEmptyList(subList)) {
            return;
        }
        for (final ServiceType sub : subList) {
            // Passing false draws every label in the unselected style, whatever the child's
            // isSelected flag holds.
            TextView tv_name = ServiceListFilterServiceTypeRecyclerAdapter.buildSelectView(context, holder.layout_content, sub.getName(), false);
            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onActionListener != null) {
                        // The listener receives the child itself. The parent row is not passed
                        // along.
                        onActionListener.onServiceTypeSelect(sub);
                    }
                }
            });
        }
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tv_title) TextView tv_title;
        @BindView(R.id.layout_content) FlowLayout layout_content;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static abstract class OnActionListener {
        /**
         * 点击子分类,默认不做处理
         */
        public void onServiceTypeSelect(ServiceType serviceType) {
        }
    }
}
