/*
 * Shows a list of ServiceFilter entries as two kinds of row. A "buttons" row holds options in a
 * flow layout that can be toggled; every other type becomes a range row with start and end inputs.
 * Range rows write user edits straight back into the filter they show through a TextWatcher, and
 * button taps flip the option's selected flag, so the caller reads the chosen values from the same
 * list it passed in. The holder's item field links a recycled row to the filter it edits.
 */
package com.belsarel.app.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.adapter.BaseRecyclerAdapter;
import com.base.utils.BaseUtils;
import com.base.view.FlowLayout;
import com.belsarel.app.R;
import com.belsarel.app.model.ServiceFilter;

import java.util.List;

/**
 * 服务列表"筛选"面板:price、days、date 为起止输入,buttons 为多选选项;
 * 输入与选择直接写回列表中的 ServiceFilter
 */
public class ServiceListFilterRecyclerAdapter extends BaseRecyclerAdapter<ServiceListFilterRecyclerAdapter.ViewHolder> {
    /**
     * View type codes. getItemViewType returns them, and getViewResourceId and getViewHolder map
     * them to a layout and a holder class.
     */
    private static final int TYPE_RANGE = 0;
    private static final int TYPE_BUTTONS = 1;

    /**
     * These are compared with ServiceFilter.getType(). Only "buttons" picks the buttons row, and
     * only "date" and "price" change the keyboard of a range row.
     */
    private static final String FILTER_PRICE = "price";
    private static final String FILTER_DATE = "date";
    private static final String FILTER_BUTTONS = "buttons";

    /**
     * The caller's list itself is kept, so edits made in rows change its ServiceFilter objects
     * directly.
     */
    private final List<ServiceFilter> data;

    public ServiceListFilterRecyclerAdapter(Context context, List<ServiceFilter> data) {
        super(context);
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than "buttons" gives TYPE_RANGE, including null or "days", because equals
        // is called on the constant.
        return FILTER_BUTTONS.equals(getItem(position).getType()) ? TYPE_BUTTONS : TYPE_RANGE;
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
        return viewType == TYPE_BUTTONS ? R.layout.item_service_list_filter_buttons : R.layout.item_service_list_filter_range;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return viewType == TYPE_BUTTONS ? new ViewHolderButtons(view) : new ViewHolderRange(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        // The title is set through the shared base holder first, and the method then dispatches on
        // the concrete holder class that getViewHolder chose for this view type.
        ServiceFilter temp = getItem(position);
        holder.tv_title.setText(temp.getName());
        if (holder instanceof ViewHolderRange) {
            setRangeView((ViewHolderRange) holder, temp);
        } else {
            setButtonsView((ViewHolderButtons) holder, temp);
        }
    }

    private void setRangeView(ViewHolderRange holder, ServiceFilter temp) {
        String type = temp.getType();
        boolean isDate = FILTER_DATE.equals(type);
        int inputType;
        // For example, "date" gets a date keyboard, "price" a number keyboard that allows
        // decimals, and any other type such as "days" whole numbers only.
        if (isDate) {
            inputType = InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE;
        } else if (FILTER_PRICE.equals(type)) {
            inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        } else {
            inputType = InputType.TYPE_CLASS_NUMBER;
        }
        // 先解除绑定,避免 setText 把旧值写入新的条件
        holder.item = null;
        holder.edt_start.setInputType(inputType);
        holder.edt_end.setInputType(inputType);
        holder.edt_start.setHint(isDate ? R.string.hint_filter_date_from : R.string.hint_filter_min);
        holder.edt_end.setHint(isDate ? R.string.hint_filter_date_to : R.string.hint_filter_max);
        // Date rows show from/to and all other rows show min/max. RangeTextWatcher writes back
        // with the same mapping, so the two places must change together.
        holder.edt_start.setText(isDate ? temp.getFrom() : temp.getMin());
        holder.edt_end.setText(isDate ? temp.getTo() : temp.getMax());
        // item is set again only after both setText calls. Their afterTextChanged callbacks
        // therefore see null and do nothing, and only later edits by the user reach temp.
        holder.item = temp;
    }

    private void setButtonsView(ViewHolderButtons holder, ServiceFilter temp) {
        // The options are rebuilt on every bind, because a recycled row may still hold labels from
        // another filter.
        holder.layout_buttons.removeAllViews();
        List<ServiceFilter> buttons = temp.getButtons();
        if (BaseUtils.isEmptyList(buttons)) {
            return;
        }
        for (final ServiceFilter button : buttons) {
            // An option with an empty name is labelled with its value instead.
            String name = BaseUtils.isEmptyString(button.getName()) ? button.getValue() : button.getName();
            final TextView tv_name = ServiceListFilterServiceTypeRecyclerAdapter.buildSelectView(context, holder.layout_buttons, name, button.isSelected());
            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap toggles only this option and leaves the others as they are, so
                    // several options can be selected at once. The label is restyled in place
                    // without notifying the adapter.
                    button.setSelected(!button.isSelected());
                    ServiceListFilterSelectItemRecyclerAdapter.setSelectView(tv_name, button.isSelected());
                }
            });
        }
    }

    /**
     * 两种行共用的标题,由子类绑定
     */
    public class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tv_title) TextView tv_title;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ViewHolderRange extends ViewHolder {
        @BindView(R.id.edt_start) EditText edt_start;
        @BindView(R.id.edt_end) EditText edt_end;

        /**
         * 当前显示的条件,输入内容写回它
         */
        ServiceFilter item;

        ViewHolderRange(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The watchers are added once, when the holder is created. They stay attached across
            // rebinds and follow whichever filter item currently points to.
            edt_start.addTextChangedListener(new RangeTextWatcher(true));
            edt_end.addTextChangedListener(new RangeTextWatcher(false));
        }

        private class RangeTextWatcher implements TextWatcher {
            /**
             * true for the start box (from or min), false for the end box (to or max).
             */
            private final boolean isStart;

            RangeTextWatcher(boolean isStart) {
                this.isStart = isStart;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // item is null while setRangeView refills the boxes, so text changes made by code
                // are ignored.
                if (item == null) {
                    return;
                }
                // 清空时为 null,请求中不带该值
                String value = s.length() > 0 ? s.toString() : null;
                // The type is read from item on every change, so a recycled holder writes the
                // correct pair of fields after it is rebound.
                boolean isDate = FILTER_DATE.equals(item.getType());
                if (isStart) {
                    if (isDate) {
                        item.setFrom(value);
                    } else {
                        item.setMin(value);
                    }
                } else {
                    if (isDate) {
                        item.setTo(value);
                    } else {
                        item.setMax(value);
                    }
                }
            }
        }
    }

    class ViewHolderButtons extends ViewHolder {
        @BindView(R.id.layout_buttons) FlowLayout layout_buttons;

        ViewHolderButtons(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
