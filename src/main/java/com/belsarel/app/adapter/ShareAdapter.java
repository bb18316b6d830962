/*
 * Backs a grid of Share entries, reusing cells through a tagged ViewHolder just as the other
 * BaseAdapter grid does. Here the icon and title are Android resource ids carried in the model.
 * Both are set straight from resources, with no image loading and no cast of the context.
 */
package com.belsarel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.utils.BaseUtils;
import com.belsarel.app.R;
import com.belsarel.app.model.Share;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 分享弹窗的平台表格:图标与名称
 */
public class ShareAdapter extends BaseAdapter {

    private final List<Share> data;
    private final Context context;

    public ShareAdapter(Context context, List<Share> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return BaseUtils.getListSize(data);
    }

    @Override
    public Share getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_share, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Share temp = getItem(position);
        // getTitle returns an int, so setText treats it as a string resource id, and a number that
        // is not a valid id throws Resources.NotFoundException.
        holder.img_icon.setImageResource(temp.getIcon());
        holder.tv_name.setText(temp.getTitle());
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.img_icon) ImageView img_icon;
        @BindView(R.id.tv_name) TextView tv_name;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
