/*
 * Shows SearchItem names in a RecyclerView with one row type: BaseRecyclerAdapter asks for the
 * count, the layout and a new holder, and setView writes each item's name. The list is held by
 * reference, so the caller changes it and refreshes the adapter. Items are read from the list on
 * every bind.
 */
package com.belsarel.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.adapter.BaseRecyclerAdapter;
import com.base.utils.BaseUtils;
import com.belsarel.app.R;
import com.belsarel.app.model.SearchItem;

import java.util.List;

/**
 * 搜索页关键字建议与搜索结果列表:名称(与历史记录同一行布局)
 */
public class SearchListRecyclerAdapter extends BaseRecyclerAdapter<SearchListRecyclerAdapter.ViewHolder> {

    private final List<SearchItem> data;

    public SearchListRecyclerAdapter(Context context, List<SearchItem> data) {
        super(context);
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return BaseUtils.getListSize(data);
    }

    @Override
    public SearchItem getItem(int position) {
        // No bounds check; position must be within getItemCount.
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        // Same row layout as SearchListAdapter, so one layout change affects both lists; the
        // viewType argument is ignored.
        return R.layout.item_search_list;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        // Only the name is displayed, so rows need no visibility reset when reused.
        holder.tv_name.setText(getItem(position).getName());
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tv_name) TextView tv_name;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
