/*
 * Recycler adapter over a list of plain objects: every row inflates activity_base, and each holder
 * binds its views through ButterKnife. The item count comes from BaseUtils.getListSize, and
 * setView looks up the row's item by position.
 */
package com.belsarel.app.adapter;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

import com.base.adapter.BaseRecyclerAdapter;
import com.base.utils.BaseUtils;
import com.belsarel.app.R;

import java.util.List;

public class A_TempRecyclerAdapter extends BaseRecyclerAdapter<A_TempRecyclerAdapter.ViewHolder> {

    private final List<Object> data;

    public A_TempRecyclerAdapter(Context context, List<Object> data) {
        super(context);
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return BaseUtils.getListSize(data);
    }

    @Override
    public Object getItem(int position) {
        // Reads the list directly, so position must be within the range given by getItemCount.
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        // Every view type uses the same layout resource.
        return R.layout.activity_base;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new A_TempRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void setView(A_TempRecyclerAdapter.ViewHolder holder, int position) {
        final Object temp = getItem(position);
    }


    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
