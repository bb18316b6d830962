/*
 * Fills a dialog's ListView from a list of MenuItem, with one row per item showing an icon and a
 * text. Rows are reused through a ViewHolder stored in each row's tag. A null list counts as
 * empty. The list is kept as passed, so a caller that changes it must notify the adapter itself.
 */
package com.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.R;
import com.base.model.MenuItem;
import com.base.utils.SizeUtils;

import java.util.List;

/**
 * 弹窗菜单列表适配器：每行一个 MenuItem（图标 + 文字）
 */
public class AdapterDialogListView extends BaseAdapter {

    private final Context context;
    private final List<MenuItem> data;

    public AdapterDialogListView(Context context, List<MenuItem> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // Returning 0 for null data means getItem is never asked for an index when there is no
        // list.
        return data == null ? 0 : data.size();
    }

    @Override
    public MenuItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_listview, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            // Scaling runs only on newly inflated rows, because recycled rows come back already
            // adjusted.
            SizeUtils.autoView(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MenuItem item = getItem(position);
        holder.tv_content.setText(item.getContent());
        // resId 为 0 时不显示图标
        if (item.getResId() != 0) {
            holder.img_icon.setVisibility(View.VISIBLE);
            holder.img_icon.setImageResource(item.getResId());
        } else {
            holder.img_icon.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {

        private final ImageView img_icon;
        private final TextView tv_content;

        ViewHolder(View view) {
            img_icon = view.findViewById(R.id.img_icon);
            tv_content = view.findViewById(R.id.tv_content);
        }
    }
}
