/*
 * Fills a RecyclerView list of ServiceDetail items, picking one of two row layouts from each
 * item's cover aspect ratio. getItemViewType yields the image type only for an exact 16:9 ratio.
 * getViewResourceId and getViewHolder turn that type into a layout and its matching holder class.
 * setView recomputes the type and passes the holder to one of two setData overloads, which write
 * the item, its shop user, place and tags into the views. Both holder types pass clicks on their
 * root view to an optional OnActionListener, which is read at click time.
 */
package com.belsarel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.activity.BaseFrameActivity;
import com.base.adapter.BaseRecyclerAdapter;
import com.base.model.Address;
import com.base.model.Param;
import com.base.model.User;
import com.base.utils.BaseUtils;
import com.base.utils.ImageLoaderHelper;
import com.base.utils.SizeUtils;
import com.base.view.FlowLayout;
import com.belsarel.app.R;
import com.belsarel.app.model.ServiceDetail;

import java.util.ArrayList;
import java.util.List;

public class ServiceListRecyclerAdapter extends BaseRecyclerAdapter<ServiceListRecyclerAdapter.ViewHolder> {
    /**
     * The 16:9 row type is chosen only when width is 16 and height is 9. Every other ratio,
     * including 32:18 or 0:0, gets TYPE_1_1.
     */
    private static final int TYPE_16_9 = 0;
    private static final int TYPE_1_1 = 1;
    /**
     * The limit on tag chips applies only in the square layout. The 16:9 layout adds every tag.
     */
    private static final int MAX_NUM_TAG = 3;

    private final List<ServiceDetail> data;
    /**
     * May stay null. Clicks are then ignored, because both holders check it before each call.
     */
    private OnActionListener onActionListener;

    public ServiceListRecyclerAdapter(Context context, List<ServiceDetail> data) {
        super(context);
        this.data = data;
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: ratio 16x9 gives TYPE_16_9, while 4x3 or 9x16 gives TYPE_1_1. Layout, holder
        // class and binding all follow from this value.
        ServiceDetail temp = getItem(position);
        int ratioWidth = temp.getRatioWidth();
        int ratioHeight = temp.getRatioHeight();
        int type;
        if (ratioWidth == 16 && ratioHeight == 9) {
            type = TYPE_16_9;
        } else {
            type = TYPE_1_1;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView never calls getItem on it.
        return data == null ? 0 : data.size();
    }

    @Override
    public ServiceDetail getItem(int position) {
        // No bounds check is made. A position outside the list throws IndexOutOfBoundsException
        // from List.get.
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        int resourceId;
        // Unknown types fall to the common layout. This must mirror getViewHolder, because each
        // holder binds ids that exist only in its own layout.
        switch (viewType) {
            case TYPE_16_9:
                resourceId = R.layout.item_service_list_image;
                break;
            case TYPE_1_1:
            default:
                resourceId = R.layout.item_service_list_common;
                break;
        }
        return resourceId;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        ServiceListRecyclerAdapter.ViewHolder holder;
        // Same type-to-class mapping as getViewResourceId. ViewHolderCommon binds ids such as
        // tv_service_mode, which the image layout does not have.
        switch (viewType) {
            case TYPE_16_9:
                holder = new ViewHolderImage(view);
                break;
            case TYPE_1_1:
            default:
                holder = new ViewHolderCommon(view);
                break;
        }
        return holder;
    }

    @Override
    public void setView(ViewHolder holder, final int position) {
        // The type is derived from the item again, not taken from the holder. The casts below hold
        // only while the item's ratio matches the one used when the holder was created.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_16_9:
                ViewHolderImage holderImage = (ViewHolderImage) holder;
                setData(holderImage, position);
                break;
            case TYPE_1_1:
                ViewHolderCommon holderCommon = (ViewHolderCommon) holder;
                setData(holderCommon, position);
                break;
            default:
                break;
        }
    }

    /**
     * Fills the 16:9 row. It loads a 16:9 cover, shows the place if there is one, and writes the
     * price, all tags, seller details, the like count, the sold count and the distance. The
     * context is cast to BaseFrameActivity for image loading, so the adapter must be built with
     * such an activity.
     */
    private void setData(ViewHolderImage holder, final int position) {
        final ServiceDetail temp = getItem(position);
        List<Param> tagListService = temp.getTags();
        // The shop user is read below without a null check, so every item shown here must carry
        // one.
        User seller = temp.getShop();
        Address place = temp.getPlace();

        // 服务封面
        ImageLoaderHelper.getInstance().load(
                (BaseFrameActivity) context,
                holder.img_cover,
                BaseUtils.getPhotoZoomUrlRatio(16, 9, temp.getCover()),
                R.mipmap.bg_default_16x9);
        // 目的地
        if (place != null) {
            // With a place, its name is put into the title_service_image_place format string.
            holder.layout_place.setVisibility(View.VISIBLE);
            holder.tv_place.setText(context.getString(R.string.title_service_image_place, place.getName()));
        } else {
            // INVISIBLE keeps the place's space in the layout. The text is cleared so a recycled
            // row does not show the previous item's place.
            holder.layout_place.setVisibility(View.INVISIBLE);
            holder.tv_place.setText(null);
        }
        // 服务标题
        holder.tv_service_name.setText(temp.getName());
        // 服务价格
        int priceLow = temp.getPrice_low();
        int priceHigh = temp.getPrice_high();
        // A range is shown when the bounds differ: low 100 and high 200 give "100-200". When they
        // are equal, the separate price field is shown, not price_low.
        if (priceLow != priceHigh) {
            holder.tv_service_price.setText(priceLow + "-" + priceHigh);
        } else {
            holder.tv_service_price.setText(String.valueOf(temp.getPrice()));
        }
        String unit = temp.getUnit();
        // A non-empty unit goes into the price_unit format string. Otherwise the plain yuan string
        // is used.
        if (!BaseUtils.isEmptyString(unit)) {
            holder.tv_service_price_unit.setText(context.getString(R.string.price_unit, unit));
        } else {
            holder.tv_service_price_unit.setText(context.getString(R.string.yuan));
        }
        // 服务关键字
        holder.layout_tag.setSingleLine(true);
        // Holders are reused, so old tag chips must be removed first. Without this, chips from
        // earlier items would pile up.
        holder.layout_tag.removeAllViews();
        if (!BaseUtils.isEmptyList(tagListService)) {
            holder.layout_tag.setVisibility(View.VISIBLE);
            // Adds one inflated item_tag view per tag, with no MAX_NUM_TAG limit.
            for (Param param : tagListService) {
                View view = View.inflate(context, R.layout.item_tag, null);
                TextView tv_title = view.findViewById(R.id.tv_title);
                tv_title.setText(param.getName());
                // The chip is inflated with a null parent, so the XML root's layout params are not
                // applied. Explicit wrap-content margin params are set before the chip is added.
                ViewGroup.LayoutParams params = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);
                SizeUtils.autoView(view);
                holder.layout_tag.addView(view);
            }
        } else {
            // With no tags, GONE frees the row's space entirely.
            holder.layout_tag.setVisibility(View.GONE);
        }
        // 商户头像
        ImageLoaderHelper.getInstance().load(
                (BaseFrameActivity) context,
                holder.img_avatar,
                BaseUtils.getPhotoZoomUrl(seller.getAvatar()),
                R.mipmap.icon_avatar_default);
        // 商户名称
        holder.tv_seller_name.setText(seller.getName());
        // 商家评分
        holder.tv_seller_score.setText(context.getString(R.string.score, String.valueOf(seller.getCount_ratings())));
        // 点赞数
        holder.tv_service_like_count.setText(context.getString(R.string.title_service_like_count, String.valueOf(temp.getCount_likes())));
        // 销售量
        int countSold = temp.getCount_sold();
        // The sold count is shown only when it is above zero. A count of 0 hides the view instead
        // of showing "0".
        if (countSold > 0) {
            holder.tv_service_sold_count.setVisibility(View.VISIBLE);
            holder.tv_service_sold_count.setText(context.getString(R.string.title_service_sold_count, String.valueOf(countSold)));
        } else {
            holder.tv_service_sold_count.setVisibility(View.GONE);
        }
        // 距离
        String distance = temp.getDistance();
        // The text is set even when the view is hidden, so a recycled row never keeps an old
        // distance.
        holder.tv_distance.setVisibility(BaseUtils.isEmptyString(distance) ? View.GONE : View.VISIBLE);
        holder.tv_distance.setText(distance);
    }

    /**
     * Fills the square row. Unlike the 16:9 row, it shows the service mode, a description and the
     * seller recommendation badge. It shows no place, and it caps the tags at MAX_NUM_TAG.
     */
    private void setData(ViewHolderCommon holder, final int position) {
        final ServiceDetail temp = getItem(position);
        List<Param> tagListService = temp.getTags();
        // As in the 16:9 row, the shop user is dereferenced without a check.
        User seller = temp.getShop();

        // 服务封面
        ImageLoaderHelper.getInstance().load(
                (BaseFrameActivity) context,
                holder.img_cover,
                BaseUtils.getPhotoZoomUrlRatio(1, 1, temp.getCover()),
                R.mipmap.bg_default_square);
        // 服务类型
        int serviceType = temp.getType_id();
        // type_id 1, 2 and 3 map to three mode strings. Any other value leaves this null, and
        // setText(null) then empties the view, so a recycled row does not keep a stale mode.
        String serviceMode = null;
        switch (serviceType) {
            case 1:
                serviceMode = context.getString(R.string.title_service_mode_door);
                break;
            case 2:
                serviceMode = context.getString(R.string.title_service_mode_store);
                break;
            case 3:
                serviceMode = context.getString(R.string.title_service_mode_all);
                break;
            default:
                break;
        }
        holder.tv_service_mode.setText(serviceMode);
        // 服务标题
        holder.tv_service_name.setText(temp.getName());
        // 服务关键字
        holder.layout_tag.setSingleLine(true);
        holder.layout_tag.removeAllViews();
        // Copying into a fresh list means a null or empty tag list ends up in the same else branch
        // below.
        List<Param> tagListTemp = new ArrayList<>();
        if (!BaseUtils.isEmptyList(tagListService)) {
            tagListTemp.addAll(tagListService);
        }
        if (!BaseUtils.isEmptyList(tagListTemp)) {
            for (Param param : tagListTemp) {
                View view = View.inflate(context, R.layout.item_tag, null);
                TextView tv_title = view.findViewById(R.id.tv_title);
                tv_title.setText(param.getName());
                ViewGroup.LayoutParams params = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);
                SizeUtils.autoView(view);
                holder.layout_tag.addView(view);
                // The count is read after each add, and removeAllViews emptied the layout, so it
                // equals the chips added. Five tags stop after the third; two tags add both.
                if (holder.layout_tag.getChildCount() >= MAX_NUM_TAG) {
                    break;
                }
            }
            // When tags are shown the description is made INVISIBLE, keeping its space. With no
            // tags it is shown in that space. Its text is set in both cases.
            holder.tv_service_description.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_service_description.setVisibility(View.VISIBLE);
        }
        // 服务描述
        holder.tv_service_description.setText(temp.getDescription());
        // 服务价格
        int priceLow = temp.getPrice_low();
        int priceHigh = temp.getPrice_high();
        if (priceLow != priceHigh) {
            holder.tv_service_price.setText(priceLow + "-" + priceHigh);
        } else {
            holder.tv_service_price.setText(String.valueOf(temp.getPrice()));
        }
        String unit = temp.getUnit();
        if (!BaseUtils.isEmptyString(unit)) {
            holder.tv_service_price_unit.setText(context.getString(R.string.price_unit, unit));
        } else {
            holder.tv_service_price_unit.setText(context.getString(R.string.yuan));
        }
        // 点赞数
        holder.tv_service_like_count.setText(context.getString(R.string.title_service_like_count, String.valueOf(temp.getCount_likes())));
        // 销售量
        int countSold = temp.getCount_sold();
        // The same rule as the 16:9 row: zero or fewer sales hides the count.
        if (countSold > 0) {
            holder.tv_service_sold_count.setVisibility(View.VISIBLE);
            holder.tv_service_sold_count.setText(context.getString(R.string.title_service_sold_count, String.valueOf(countSold)));
        } else {
            holder.tv_service_sold_count.setVisibility(View.GONE);
        }
        // 商户头像
        ImageLoaderHelper.getInstance().load(
                (BaseFrameActivity) context,
                holder.img_avatar,
                BaseUtils.getPhotoZoomUrl(seller.getAvatar()),
                R.mipmap.icon_avatar_default);
        // 商户名称
        holder.tv_seller_name.setText(seller.getName());
        // 商家评分
        holder.tv_seller_score.setText(context.getString(R.string.score, String.valueOf(seller.getCount_ratings())));
        // 超赞推荐
        holder.layout_seller_recommend.setVisibility(seller.is_hot() ? View.VISIBLE : View.INVISIBLE);
        // 距离
        String distance = temp.getDistance();
        // The same distance handling as the 16:9 row: hidden when empty, with the text always
        // overwritten.
        holder.tv_distance.setVisibility(BaseUtils.isEmptyString(distance) ? View.GONE : View.VISIBLE);
        holder.tv_distance.setText(distance);
    }

    /**
     * The row holder for all non-16:9 items. Its fields are filled by ButterKnife.bind through the
     * generated ViewHolderCommon binding class.
     */
    class ViewHolderCommon extends ViewHolder {
        @BindView(R.id.layout_root) View layout_root;

        @BindView(R.id.img_cover) ImageView img_cover;
        @BindView(R.id.tv_service_mode) TextView tv_service_mode;
        @BindView(R.id.tv_service_name) TextView tv_service_name;
        @BindView(R.id.layout_tag) FlowLayout layout_tag;
        @BindView(R.id.tv_service_description) TextView tv_service_description;
        @BindView(R.id.tv_service_price) TextView tv_service_price;
        @BindView(R.id.tv_service_price_unit) TextView tv_service_price_unit;
        @BindView(R.id.tv_service_like_count) TextView tv_service_like_count;
        @BindView(R.id.tv_service_sold_count) TextView tv_service_sold_count;

        @BindView(R.id.img_avatar) ImageView img_avatar;
        @BindView(R.id.tv_seller_name) TextView tv_seller_name;
        @BindView(R.id.tv_seller_score) TextView tv_seller_score;
        @BindView(R.id.layout_seller_recommend) View layout_seller_recommend;

        @BindView(R.id.tv_distance) TextView tv_distance;

        ViewHolderCommon(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener field is read inside onClick, not when the holder is built, so a
            // listener set after rows exist still receives clicks.
            layout_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onActionListener != null) {
                        onActionListener.onServiceView(ViewHolderCommon.this);
                    }
                }
            });
        }
    }

    /**
     * The row holder for 16:9 items. Its fields, such as layout_place, exist only in the image
     * layout.
     */
    class ViewHolderImage extends ViewHolder {
        @BindView(R.id.layout_root) View layout_root;

        @BindView(R.id.img_cover) ImageView img_cover;
        @BindView(R.id.layout_place) View layout_place;
        @BindView(R.id.tv_place) TextView tv_place;
        @BindView(R.id.tv_service_name) TextView tv_service_name;
        @BindView(R.id.tv_service_price) TextView tv_service_price;
        @BindView(R.id.tv_service_price_unit) TextView tv_service_price_unit;
        @BindView(R.id.layout_tag) FlowLayout layout_tag;

        @BindView(R.id.img_avatar) ImageView img_avatar;
        @BindView(R.id.tv_seller_name) TextView tv_seller_name;
        @BindView(R.id.tv_seller_score) TextView tv_seller_score;
        @BindView(R.id.tv_service_like_count) TextView tv_service_like_count;
        @BindView(R.id.tv_service_sold_count) TextView tv_service_sold_count;
        @BindView(R.id.tv_distance) TextView tv_distance;

        ViewHolderImage(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Passes the holder itself, so the listener can find the position or item. The null
            // check covers an adapter with no listener set.
            layout_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onActionListener != null) {
                        onActionListener.onServiceView(ViewHolderImage.this);
                    }
                }
            });
        }
    }

    /**
     * The common base type that BaseRecyclerAdapter is parameterised with. setView casts it back
     * to the concrete subclass.
     */
    public class ViewHolder extends BaseRecyclerAdapter.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * An abstract class with an empty default, so a caller overrides only onServiceView when
     * needed.
     */
    public static abstract class OnActionListener {

        public void onServiceView(ViewHolder holder) {
        }
    }
}
