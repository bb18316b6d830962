/*
 * Feeds a ListView or similar AdapterView with PoiInfo entries, one row per item, reusing rows
 * through the standard convertView pattern. A new row is inflated, bound to a ViewHolder and
 * tagged with it, while a reused row gets its holder back from the tag. The list is not copied, so
 * the caller changes it and then refreshes the adapter.
 */
package com.belsarel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.search.core.PoiInfo;
import com.base.utils.BaseUtils;
import com.belsarel.app.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 编辑地址时的POI建议列表:名称与地址
 */
public class LocationAdapter extends BaseAdapter {

    private final List<PoiInfo> data;
    private final Context context;

    public LocationAdapter(Context context, List<PoiInfo> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return BaseUtils.getListSize(data);
    }

    @Override
    public PoiInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            // Inflating with a null parent means no layout params come from the list view.
            convertView = View.inflate(context, R.layout.item_location, null);
            holder = new ViewHolder(convertView);
            // The holder is stored in the tag so reused rows skip the id lookups; the else branch
            // depends on this tag being set.
            convertView.setTag(holder);
            // AutoUtils.autoSize runs only on a newly inflated row, since a reused row has already
            // been scaled.
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PoiInfo temp = getItem(position);
        holder.tv_name.setText(temp.name);
        holder.tv_address.setText(temp.address);
        // Address text is always set and then hidden when empty, so a reused row neither shows
        // stale text nor leaves a blank line.
        holder.tv_address.setVisibility(BaseUtils.isEmptyString(temp.address) ? View.GONE : View.VISIBLE);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_name) TextView tv_name;
        @BindView(R.id.tv_address) TextView tv_address;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
