/*
 * Supplies SearchItem names to an AdapterView, reusing rows by keeping a ViewHolder in each row's
 * tag. The row layout comes from getViewResourceId, so a subclass can swap the layout and keep the
 * rest of the binding logic. The list is held by reference, so the caller updates it and refreshes
 * the adapter.
 */
package com.belsarel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.utils.BaseUtils;
import com.belsarel.app.R;
import com.belsarel.app.model.SearchItem;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 搜索页热门搜索表格:关键字
 */
public class SearchGridAdapter extends BaseAdapter {

    private final List<SearchItem> data;
    private final Context context;

    public SearchGridAdapter(Context context, List<SearchItem> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return BaseUtils.getListSize(data);
    }

    @Override
    public SearchItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids change whenever items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            // Calls the overridable getViewResourceId, so a subclass layout is used here; that
            // layout must still contain tv_name for the ViewHolder binding.
            convertView = View.inflate(context, getViewResourceId(), null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            // autoSize is applied only to newly inflated rows; reused rows already carry the
            // scaling.
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the name is shown; any other SearchItem data is not used here.
        holder.tv_name.setText(getItem(position).getName());
        return convertView;
    }

    /**
     * Hook for subclasses to change the row layout; the view holder expects tv_name in whatever
     * layout is returned.
     */
    protected int getViewResourceId() {
        return R.layout.item_search_grid;
    }

    class ViewHolder {
        @BindView(R.id.tv_name) TextView tv_name;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
