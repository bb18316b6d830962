/*
 * Lists Menu entries in a RecyclerView through BaseRecyclerAdapter's hooks, with one layout for
 * every row. setView hides the icon when the menu has none and otherwise loads it through
 * ImageLoaderHelper, then sets the name. The list is kept by reference, so changes need an adapter
 * refresh to appear.
 */
package com.belsarel.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.activity.BaseFrameActivity;
import com.base.adapter.BaseRecyclerAdapter;
import com.base.utils.BaseUtils;
import com.base.utils.ImageLoaderHelper;
import com.belsarel.app.R;
import com.belsarel.app.model.Menu;

import java.util.List;

/**
 * 网页标题栏"更多"弹窗的菜单列表:图标与名称,无图标时隐藏图标
 */
public class MenuTabPopRecyclerAdapter extends BaseRecyclerAdapter<MenuTabPopRecyclerAdapter.ViewHolder> {

    private final List<Menu> data;

    public MenuTabPopRecyclerAdapter(Context context, List<Menu> data) {
        super(context);
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return BaseUtils.getListSize(data);
    }

    @Override
    public Menu getItem(int position) {
        // No bounds check; position must be below getItemCount.
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        return R.layout.item_menu_tab_pop;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        Menu temp = getItem(position);
        String icon = temp.getIcon();
        // Visibility is set in both branches because holders are reused; a row that showed an icon
        // must hide it for a menu without one.
        if (BaseUtils.isEmptyString(icon)) {
            holder.img_icon.setVisibility(View.GONE);
        } else {
            holder.img_icon.setVisibility(View.VISIBLE);
            // Casts the adapter's context to BaseFrameActivity, so the adapter must be built with
            // such an activity or this line throws ClassCastException.
            ImageLoaderHelper.getInstance().load((BaseFrameActivity) context, holder.img_icon, icon);
        }
        // The name is set on every bind, whatever happened with the icon.
        holder.tv_name.setText(temp.getName());
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.img_icon) ImageView img_icon;
        @BindView(R.id.tv_name) TextView tv_name;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
