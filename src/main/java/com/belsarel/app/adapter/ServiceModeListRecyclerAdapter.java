/*
 * Shows a list of ServiceType icons, one image per item, all in a single row layout. getItemCount
 * treats a null list as empty. setView loads each item's icon into the holder's img_content,
 * through the context cast to BaseFrameActivity. That context must therefore be such an activity.
 */
package com.belsarel.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.activity.BaseFrameActivity;
import com.base.adapter.BaseRecyclerAdapter;
import com.base.utils.ImageLoaderHelper;
import com.belsarel.app.R;
import com.belsarel.app.model.ServiceType;

import java.util.List;

public class ServiceModeListRecyclerAdapter extends BaseRecyclerAdapter<ServiceModeListRecyclerAdapter.ViewHolder> {
    private final List<ServiceType> data;

    public ServiceModeListRecyclerAdapter(Context context, List<ServiceType> data) {
        super(context);
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so getItem is never reached for it.
        return data == null ? 0 : data.size();
    }

    @Override
    public ServiceType getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        // Every item uses the same layout, so viewType is ignored here and in getViewHolder.
        return R.layout.item_service_mode;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, final int position) {
        ServiceType temp = getItem(position);
        // This overload takes no placeholder image. Only the icon from the item is passed to the
        // loader.
        ImageLoaderHelper.getInstance().load((BaseFrameActivity) context, holder.img_content, temp.getIcon());
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.img_content) ImageView img_content;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
