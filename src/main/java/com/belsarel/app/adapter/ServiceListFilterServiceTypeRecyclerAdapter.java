/*
 * Shows a category path as rows. Each row is one ServiceType level titled with its name, and its
 * children are laid out as single-choice labels. Choosing a child marks it selected among its
 * siblings, removes every row after that level, and appends the child as a new last row if it has
 * children of its own. The list therefore always holds the path from the first level down to the
 * deepest choice. buildSelectView creates the option labels that the other filter adapters use as
 * well.
 */
package com.belsarel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.adapter.BaseRecyclerAdapter;
import com.base.utils.BaseUtils;
import com.base.utils.SizeUtils;
import com.base.view.FlowLayout;
import com.belsarel.app.R;
import com.belsarel.app.model.ServiceType;

import java.util.List;

/**
 * 服务列表"服务分类"面板:每行是路径上的一级分类,显示它的子分类供单选;
 * 选中后清除更深的旧层级,选中项还有子分类时作为新的一级追加到末尾
 */
public class ServiceListFilterServiceTypeRecyclerAdapter extends BaseRecyclerAdapter<ServiceListFilterServiceTypeRecyclerAdapter.ViewHolder> {

    /**
     * The caller's list is kept and changed in place by doSelected, so the caller sees the path
     * after it is cut and extended.
     */
    private final List<ServiceType> data;
    private OnActionListener onActionListener;

    public ServiceListFilterServiceTypeRecyclerAdapter(Context context, List<ServiceType> data) {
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
        final ServiceType level = getItem(position);
        holder.tv_title.setText(level.getName());
        // Old labels are removed first, because a recycled row still holds the labels of its
        // previous level.
        holder.layout_content.removeAllViews();
        List<ServiceType> subList = level.getSub();
        if (BaseUtils.isEmptyList(subList)) {
            return;
        }
        for (final ServiceType sub : subList) {
            TextView tv_name = buildSelectView(context, holder.layout_content, sub.getName(), sub.isSelected());
            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelected(level, sub);
                }
            });
        }
    }

    private void doSelected(ServiceType level, ServiceType sub) {
        // Only the children of this level change their flags.
        for (ServiceType temp : level.getSub()) {
            temp.setSelected(temp == sub);
        }
        // 去掉该级之后的旧层级
        int index = data.indexOf(level);
        // For example, with four rows and level at index 1, the loop removes rows 3 and 2 and
        // leaves two rows. indexOf finds the first entry that equals level.
        while (data.size() > index + 1) {
            data.remove(data.size() - 1);
        }
        // A child without children ends the path. A child with children becomes the next row, and
        // its own children keep whatever selected flags they already have.
        if (!BaseUtils.isEmptyList(sub.getSub())) {
            data.add(sub);
        }
        // The whole list is refreshed, because rows may have been both removed and added.
        notifyDataSetChanged();
        if (onActionListener != null) {
            onActionListener.onSelected(sub);
        }
    }

    /**
     * 在流式布局中添加一个选项(服务分类、筛选选项共用)
     */
    static TextView buildSelectView(Context context, FlowLayout layout, String name, boolean isSelected) {
        // The shared option layout is inflated without a parent, so its layout params are set
        // here. Each label gets right and bottom margins of horizontal_space_small, which space it
        // from the next label and the next line.
        TextView tv_name = (TextView) View.inflate(context, R.layout.item_service_list_filter_select_item, null);
        tv_name.setText(name);
        ServiceListFilterSelectItemRecyclerAdapter.setSelectView(tv_name, isSelected);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int space = context.getResources().getDimensionPixelOffset(R.dimen.horizontal_space_small);
        params.setMargins(0, 0, space, space);
        tv_name.setLayoutParams(params);
        SizeUtils.autoView(tv_name);
        // The label is added to the layout here. Callers use the returned view only to attach a
        // click listener.
        layout.addView(tv_name);
        return tv_name;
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
         * 选中一个子分类,默认不做处理
         */
        public void onSelected(ServiceType serviceType) {
        }
    }
}
