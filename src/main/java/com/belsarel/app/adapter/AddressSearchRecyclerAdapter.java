/*
 * Shows a list of Address search results with one row type: BaseRecyclerAdapter asks for the
 * count, the layout and a holder, and setView fills the name and optional detail. The list is held
 * by reference, so the caller updates it and refreshes the adapter to show new results. Items are
 * read straight from the list at each bind, with nothing cached.
 */
package com.belsarel.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.adapter.BaseRecyclerAdapter;
import com.base.model.Address;
import com.base.utils.BaseUtils;
import com.belsarel.app.R;

import java.util.List;

/**
 * 定位页搜索结果列表:名称与详细地址
 */
public class AddressSearchRecyclerAdapter extends BaseRecyclerAdapter<AddressSearchRecyclerAdapter.ViewHolder> {

    private final List<Address> data;

    public AddressSearchRecyclerAdapter(Context context, List<Address> data) {
        super(context);
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return BaseUtils.getListSize(data);
    }

    @Override
    public Address getItem(int position) {
        // No bounds check; position must come from within getItemCount.
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        // Every row uses the same layout, so the viewType argument is ignored.
        return R.layout.item_address_search;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        Address temp = getItem(position);
        holder.tv_name.setText(temp.getName());
        String detail = temp.getDetail();
        holder.tv_detail.setText(detail);
        // Text is always set, even an empty detail, so a reused row does not keep stale text; the
        // view is hidden when the detail is empty.
        holder.tv_detail.setVisibility(BaseUtils.isEmptyString(detail) ? View.GONE : View.VISIBLE);
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tv_name) TextView tv_name;
        @BindView(R.id.tv_detail) TextView tv_detail;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
