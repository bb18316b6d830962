/*
 * Lists sort options as single-choice labels. Tapping one marks it selected, clears every other
 * entry in the same list, redraws all rows and then calls the listener. The selection is stored in
 * the ServiceFilter objects of the caller's list, so that list stays the source of truth.
 * setSelectView is also used by the other filter adapters to style their option labels.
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
import com.belsarel.app.model.ServiceFilter;

import java.util.List;

/**
 * 服务列表排序面板:单选,点击后只有该项选中并回调 onSelected
 */
public class ServiceListFilterSelectItemRecyclerAdapter extends BaseRecyclerAdapter<ServiceListFilterSelectItemRecyclerAdapter.ViewHolder> {

    private final List<ServiceFilter> data;
    /**
     * Optional. If it is null, taps still update the selection but nothing is reported.
     */
    private OnActionListener onActionListener;

    public ServiceListFilterSelectItemRecyclerAdapter(Context context, List<ServiceFilter> data) {
        super(context);
        this.data = data;
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    /**
     * 选项的选中样式:选中为主色底白字,未选中为浅灰底深色字(服务分类、筛选选项共用)
     */
    static void setSelectView(TextView view, boolean isSelected) {
        Context context = view.getContext();
        // The background takes the colour resource directly, while the text colour is first
        // resolved to an int through ContextCompat.
        view.setBackgroundResource(isSelected ? R.color.main : R.color.main_bg);
        view.setTextColor(ContextCompat.getColor(context, isSelected ? R.color.white : R.color.main_font));
    }

    @Override
    public int getItemCount() {
        return BaseUtils.getListSize(data);
    }

    @Override
    public ServiceFilter getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        return R.layout.item_service_list_filter_select_item;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        final ServiceFilter temp = getItem(position);
        holder.tv_name.setText(temp.getName());
        setSelectView(holder.tv_name, temp.isSelected());
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ServiceFilter serviceFilter : data) {
                    // The comparison is by identity, so only the exact object that was tapped
                    // stays selected, even if another entry is equal by content. For example,
                    // tapping the third of three options leaves the flags false, false, true.
                    serviceFilter.setSelected(serviceFilter == temp);
                }
                // Every row is redrawn because the previously selected row, wherever it is in the
                // list, must lose its selected style.
                notifyDataSetChanged();
                if (onActionListener != null) {
                    onActionListener.onSelected(temp);
                }
            }
        });
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tv_name) TextView tv_name;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static abstract class OnActionListener {
        /**
         * 选中一项,默认不做处理
         */
        public void onSelected(ServiceFilter serviceFilter) {
        }
    }
}
