/*
 * Renders the grid of services inside one section: each cell shows a cover image, name, a price or
 * price range with its unit, and the seller's avatar, name and rating count. The outer section
 * adapter builds it with an already parsed list and sets the hot type and aspect ratio before
 * attaching it. ViewHolder reads hotType once at construction, while setView reads the aspect
 * fields on every bind. Taps on the cell or the seller block go out through OnActionListener with
 * the item at the holder's adapter position.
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
import com.base.model.User;
import com.base.utils.BaseUtils;
import com.base.utils.ImageLoaderHelper;
import com.base.utils.SizeUtils;
import com.base.view.RatioImageView;
import com.belsarel.app.R;
import com.belsarel.app.model.ServiceDetail;

import java.util.List;

public class ServiceHotListItemRecyclerAdapter extends BaseRecyclerAdapter<ServiceHotListItemRecyclerAdapter
        .ViewHolder> {
    /**
     * Held by reference, not copied; null is treated as zero items by getItemCount.
     */
    private final List<ServiceDetail> data;
    private ServiceHotListRecyclerAdapter.HOT_TYPE hotType;
    private OnActionListener onActionListener;
    /**
     * Cover aspect ratio, 1:1 by default; it drives the cover view's ratio, the placeholder choice
     * and the zoomed image url.
     */
    private int aspectX = 1;
    private int aspectY = 1;

    /**
     * Both callbacks receive the ServiceDetail under the tapped cell: onServiceView for the whole
     * cell, onStoreView for the seller block.
     */
    public interface OnActionListener {
        void onServiceView(ServiceDetail serviceDetail);
        void onStoreView(ServiceDetail serviceDetail);
    }

    public ServiceHotListItemRecyclerAdapter(Context context, List<ServiceDetail> data) {
        super(context);
        this.data = data;
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    /**
     * Only holders created after this call see the value, since padding and score visibility are
     * applied in the ViewHolder constructor.
     */
    public void setHotType(ServiceHotListRecyclerAdapter.HOT_TYPE hotType) {
        this.hotType = hotType;
    }

    public void setAspectXY(int x, int y){
        this.aspectX = x;
        this.aspectY = y;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public ServiceDetail getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        return R.layout.item_service_hot_list_item;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        ServiceDetail temp = getItem(position);
        // The seller's avatar, name and rating count are read below without a null check, so each
        // ServiceDetail shown here needs a shop.
        User seller = temp.getShop();

        // img_cover
        if (aspectX != 1 || aspectY != 1) {
            holder.img_cover.setAspectXY(aspectX, aspectY);
        }

        // The placeholder is chosen by exact ratio: 16:9 picks the 16x9 background, while an
        // unlisted ratio such as 4:3 keeps the transparent color.
        int loadingResId = R.color.transparent;
        if (aspectX == 16 && aspectY == 9) {
            loadingResId = R.mipmap.bg_default_16x9;
        }

        if (aspectX == 1 && aspectY == 1) {
            loadingResId = R.mipmap.bg_default_square;
        }

        if (aspectX == 8 && aspectY == 3) {
            loadingResId = R.mipmap.bg_default_8x3;
        }

        if (aspectX == 6 && aspectY == 1) {
            loadingResId = R.mipmap.bg_default_6x1;
        }

        // context is cast to BaseFrameActivity here, so the adapter must be built with such an
        // activity.
        ImageLoaderHelper.getInstance().load((BaseFrameActivity) context, holder.img_cover,
                BaseUtils.getPhotoZoomUrlRatio(aspectX, aspectY, temp.getCover()), loadingResId);

        // tv_service_name
        holder.tv_service_name.setText(temp.getName());

        // tv_service_price & tv_service_price_unit
        int priceLow = temp.getPrice_low();
        int priceHigh = temp.getPrice_high();
        // Example: low 100 and high 300 show "100-300"; when both are equal, the single getPrice
        // value is shown instead.
        if (priceLow != priceHigh) {
            holder.tv_service_price.setText(priceLow + "-" + priceHigh);
        } else {
            holder.tv_service_price.setText(String.valueOf(temp.getPrice()));
        }

        String unit = temp.getUnit();
        // A non-empty unit is formatted into the price_unit string; an empty one falls back to the
        // plain yuan string.
        if (!BaseUtils.isEmptyString(unit)) {
            holder.tv_service_price_unit.setText(context.getString(R.string.price_unit,unit));
        } else {
            holder.tv_service_price_unit.setText(context.getString(R.string.yuan));
        }

        // img_avatar
        ImageLoaderHelper.getInstance().load((BaseFrameActivity) context, holder.img_avatar,
                BaseUtils.getPhotoZoomUrl(seller.getAvatar()), R.mipmap.icon_avatar_default);

        // tv_seller_name
        holder.tv_seller_name.setText(seller.getName());

        // tv_seller_score
        holder.tv_seller_score.setText(String.valueOf(seller.getCount_ratings()));

    }

    /**
     * Inner, not static, so the holder can read hotType and onActionListener from its adapter.
     */
    public class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.layout_root)
        View layout_root;
        @BindView(R.id.img_cover)
        RatioImageView img_cover;
        @BindView(R.id.tv_service_name)
        TextView tv_service_name;
        @BindView(R.id.tv_service_price)
        TextView tv_service_price;
        @BindView(R.id.tv_service_price_unit)
        TextView tv_service_price_unit;
        @BindView(R.id.layout_seller_info)
        View layout_seller_info;
        @BindView(R.id.img_avatar)
        ImageView img_avatar;
        @BindView(R.id.tv_seller_name)
        TextView tv_seller_name;
        @BindView(R.id.tv_seller_score)
        TextView tv_seller_score;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The RECOMMEND style pads the cell by 72 vertically and 84 horizontally, both scaled
            // through SizeUtils.getAutoHeight, and hides the seller score.
            if(hotType == ServiceHotListRecyclerAdapter.HOT_TYPE.RECOMMEND){
                int paddingVertical = SizeUtils.getAutoHeight(72);
                int paddingHorizontal = SizeUtils.getAutoHeight(84);
                layout_root.setPadding(paddingHorizontal, paddingVertical,
                        paddingHorizontal, paddingVertical);

                tv_seller_score.setVisibility(View.GONE);
            }

            // The listener is checked at click time, so one set after holders exist is still
            // reached.
            layout_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onActionListener != null) {
                        onActionListener.onServiceView(getItem(getAdapterPosition()));
                    }
                }
            });

            layout_seller_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onActionListener != null) {
                        onActionListener.onStoreView(getItem(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
