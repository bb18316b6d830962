/*
 * ListView adapter that shows each address as a single text line and a tick for the checked entry.
 * It reports row taps and more-button taps through two optional callbacks that receive the
 * position. getView reuses rows through a holder kept in the view's tag, then setView fills the
 * text and tick and attaches both click handlers.
 */
package com.belsarel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.model.Address;
import com.belsarel.app.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class AddressListAdapter extends BaseAdapter {

    private final List<Address> data;
    private final Context context;

    private OnSelectClickListener onSelectClickListener;
    private OnMoreClickListener onMoreClickListener;

    public void setOnSelectClickListener(OnSelectClickListener onSelectClickListener) {
        this.onSelectClickListener = onSelectClickListener;
    }

    public void setOnMoreClickListener(OnMoreClickListener onMoreClickListener) {
        this.onMoreClickListener = onMoreClickListener;
    }

    public AddressListAdapter(Context context, List<Address> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public Address getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The layout is inflated and auto-sized only for new rows. A recycled row gets back its
        // holder from the view tag.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_address_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Records which position this holder is currently bound to, for the click handlers to
        // check.
        holder.setTag(position);
        setView(position, holder);
        return convertView;
    }

    private void setView(final int position, final ViewHolder holder) {
        Address temp = getItem(position);

        // Province, city and town must all be non-null, or this throws.
        String province = temp.getProvince().getName();
        String city = temp.getCity().getName();
        String town = temp.getTown().getName();
        // Drops the province when it repeats the city. For example, province A, city A, town T
        // gives AT, while province P, city A, town T gives PAT.
        String area = (province.equals(city) ? "" : province) + city + town;
        String address = area + " " + temp.getDetail();

        holder.tv_name.setText(address);
        // INVISIBLE rather than GONE keeps the row's layout the same whether or not the tick
        // shows.
        if (temp.isChecked())
            holder.layout_tick.setVisibility(View.VISIBLE);
        else
            holder.layout_tick.setVisibility(View.INVISIBLE);

        holder.layout_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback fires only if the holder's recorded position still matches the
                // position this handler was created for, and only when a listener is set.
                int tag = (int) holder.getTag();
                if (tag == position && onSelectClickListener != null) {
                    onSelectClickListener.onSelect(position);
                }
            }
        });

        holder.layout_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) holder.getTag();
                // Same guard as the row tap, applied to the more button.
                if (tag == position && onMoreClickListener != null) {
                    onMoreClickListener.onMore(position);
                }
            }
        });
    }

    public interface OnSelectClickListener {
        void onSelect(int position);
    }

    public interface OnMoreClickListener {
        void onMore(int position);
    }

    class ViewHolder {

        @BindView(R.id.layout_root)
        View layout_root;
        @BindView(R.id.layout_tick)
        View layout_tick;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.layout_more)
        View layout_more;

        /**
         * Holds the bound position, written in getView before setView.
         */
        private Object tag;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }
    }

}
