/*
 * Lists sellers as User rows showing an avatar, name, rating count and distance. The whole-row
 * click is wired once per holder in its constructor, and it reports the holder rather than the
 * item, so the listener has to find the User from the holder's position. setView casts the
 * adapter's context to BaseFrameActivity to load images, so the adapter must be created with such
 * an activity.
 */
package com.belsarel.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.activity.BaseFrameActivity;
import com.base.adapter.BaseRecyclerAdapter;
import com.base.model.User;
import com.base.utils.BaseUtils;
import com.base.utils.ImageLoaderHelper;
import com.belsarel.app.R;

import java.util.List;

/**
 * 分类页"商家"列表:头像、名称、评分、距离,点击整行回调 onStoreView
 */
public class ServiceTypeChildSellerRecyclerAdapter extends BaseRecyclerAdapter<ServiceTypeChildSellerRecyclerAdapter.ViewHolder> {

    private final List<User> data;
    /**
     * Optional. If it is null, row clicks are ignored.
     */
    private OnActionListener onActionListener;

    public ServiceTypeChildSellerRecyclerAdapter(Context context, List<User> data) {
        super(context);
        this.data = data;
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    @Override
    public int getItemCount() {
        return BaseUtils.getListSize(data);
    }

    @Override
    public User getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        return R.layout.item_service_type_child_seller;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        User temp = getItem(position);
        String avatar = temp.getAvatar();
        // If the avatar is empty, the default icon is loaded directly. Otherwise the zoom URL
        // built from the avatar is loaded, with the default icon also passed.
        if (!BaseUtils.isEmptyString(avatar))
            ImageLoaderHelper.getInstance().load((BaseFrameActivity) context, holder.img_avatar, BaseUtils.getPhotoZoomUrl(avatar), R.mipmap.icon_avatar_default);
        else
            ImageLoaderHelper.getInstance().load((BaseFrameActivity) context, holder.img_avatar, R.mipmap.icon_avatar_default);
        holder.tv_name.setText(temp.getName());
        // getCount_ratings is converted to a string and filled into the score resource. For
        // example, a count of 12 fills in "12".
        holder.tv_score.setText(context.getString(R.string.score, String.valueOf(temp.getCount_ratings())));
        String distance = temp.getDistance();
        // The distance view is hidden when the text is empty and shown otherwise. The text is set
        // in both cases, so a recycled row never keeps an old value.
        holder.tv_distance.setVisibility(BaseUtils.isEmptyString(distance) ? View.GONE : View.VISIBLE);
        holder.tv_distance.setText(distance);
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.layout_root) View layout_root;
        @BindView(R.id.img_avatar) ImageView img_avatar;
        @BindView(R.id.tv_name) TextView tv_name;
        @BindView(R.id.tv_score) TextView tv_score;
        @BindView(R.id.tv_distance) TextView tv_distance;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener is attached here instead of in setView, so it survives rebinding.
            // ViewHolder.this passes the current holder to the listener.
            layout_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onActionListener != null) {
                        onActionListener.onStoreView(ViewHolder.this);
                    }
                }
            });
        }
    }

    public static abstract class OnActionListener {
        /**
         * 点击商家,默认不做处理
         */
        public void onStoreView(RecyclerView.ViewHolder holder) {
        }
    }
}
