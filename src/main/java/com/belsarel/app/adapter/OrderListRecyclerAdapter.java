/*
 * Recycler adapter for the order list. For each order, setView fills the seller header, status
 * texts, a cover sized by the service's aspect ratio, time, code and price. It then rebuilds a row
 * of action buttons from the order's button list. Header and content taps open the store or order
 * detail through OrderActionHelper, and each action button gets its handler from the same helper
 * along with the adapter's action listener. The context must be a BaseActivity because colors,
 * dimensions and image loading are read through it.
 */
package com.belsarel.app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.activity.BaseFrameActivity;
import com.base.adapter.BaseRecyclerAdapter;
import com.base.model.User;
import com.base.utils.BaseUtils;
import com.base.utils.ImageLoaderHelper;
import com.base.utils.NumberUtils;
import com.base.utils.SizeUtils;
import com.base.view.RatioImageView;
import com.belsarel.app.BaseActivity;
import com.belsarel.app.R;
import com.belsarel.app.model.Order;
import com.belsarel.app.model.OrderAction;
import com.belsarel.app.model.OrderState;
import com.belsarel.app.model.ServiceDetail;
import com.belsarel.app.utils.OrderActionHelper;

import java.util.List;

public class OrderListRecyclerAdapter extends BaseRecyclerAdapter<OrderListRecyclerAdapter.ViewHolder> {

    private final List<Order> data;
    private OrderActionHelper.OnActionListener onActionListener;
    /**
     * Text colors for primary and non-primary action buttons, read once at construction.
     */
    private final int colorPrimary;
    private final int colorUnPrimary;

    public OrderListRecyclerAdapter(Context context, List<Order> data) {
        super(context);
        this.data = data;
        // Casts the context to BaseActivity, so another Context type throws ClassCastException
        // here.
        colorPrimary = ((BaseActivity) context).getResColor(R.color.main);
        colorUnPrimary = ((BaseActivity) context).getResColor(R.color.main_font);
    }

    public void setOnActionListener(OrderActionHelper.OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    public void remove(int position) {
        // Removes the order at the given position and refreshes the whole list, not just one row.
        data.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Order getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        return R.layout.item_order_list;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(final ViewHolder holder, int position) {
        final Order temp = getItem(position);
        OrderState orderState = temp.getStatus();

        ServiceDetail serviceDetail = temp.getProduct();

        User seller = temp.getShop();

        List<OrderAction> orderActionList = temp.getButtons();

        /*--------------------------------------------订单标题------------------------------------------------*/
        /* 商家头像 */
        String avatar = seller.getAvatar();
        // An empty avatar string falls back to the default avatar image, which also serves as the
        // placeholder when a URL is present.
        if (!BaseUtils.isEmptyString(avatar))
            ImageLoaderHelper.getInstance().load((BaseFrameActivity) context, holder.img_avatar, BaseUtils.getPhotoZoomUrl(seller.getAvatar()), R.mipmap.icon_avatar_default);
        else
            ImageLoaderHelper.getInstance().load((BaseFrameActivity) context, holder.img_avatar, R.mipmap.icon_avatar_default);
        /* 商家名称 */
        holder.tv_seller.setText(seller.getName());
        /* 主状态 */
        holder.tv_state_title.setText(orderState.getName());
        /* 子状态 */
        String orderStateDescription = orderState.getDescription();
        holder.tv_state_description.setText(orderStateDescription);
        // The description line is hidden entirely when its text is empty.
        holder.layout_state_description.setVisibility(BaseUtils.isEmptyString(orderStateDescription) ? View.GONE : View.VISIBLE);

        /*--------------------------------------------订单内容------------------------------------------------*/
        int defaultResourceId;
        // A ratio side of 0 is replaced with 1, so the width calculation below never divides by
        // zero.
        int aspectX = serviceDetail.getRatioWidth();
        int aspectY = serviceDetail.getRatioHeight();
        /* 宽高比为0时，使用默认值1进行计算 */
        if (aspectX == 0)
            aspectX = 1;
        if (aspectY == 0)
            aspectY = 1;

        // Only an exact 16:9 ratio gets the wide placeholder. Every other ratio, including 32:18,
        // gets the square one.
        if (aspectX == 16 && aspectY == 9)
            defaultResourceId = R.mipmap.bg_default_16x9;
        else
            defaultResourceId = R.mipmap.bg_default_square;

        /* 此处使图片流根据宽高比进行计算图片的宽度 */
        holder.img_cover.setAspectXY(aspectX, aspectY);

        /* 此处固定高度 */
        int height = SizeUtils.getAutoHeight(270);
        // Width follows the ratio at the fixed height, multiplying before the integer division.
        // For example, a height of 270 with 16:9 gives 16*270/9 = 480.
        int width = aspectX * height / aspectY;
        String cover = BaseUtils.getPhotoZoomUrl(width, height, serviceDetail.getCover());
        ImageLoaderHelper.getInstance().load((BaseActivity) context, holder.img_cover, cover, defaultResourceId);

        holder.tv_service_title.setText(serviceDetail.getName());

        holder.tv_order_time_arrive.setText(context.getString(R.string.title_order_time_arrive, temp.getTime()));

        holder.tv_order_code.setText(context.getString(R.string.title_order_code, temp.getCode()));

        float orderPrice;
        // An amount of exactly 0 shows the bond amount instead.
        if (temp.getAmount() == 0)
            orderPrice = temp.getAmount_bond();
        else
            orderPrice = temp.getAmount();
        holder.tv_order_price.setText(context.getString(R.string.price, NumberUtils.getPriceStr(orderPrice)));
        /*--------------------------------------------订单操作区域------------------------------------------------*/
        if (BaseUtils.isEmptyList(orderActionList)) {
            holder.layout_action.setVisibility(View.GONE);
        } else {
            holder.layout_action.setVisibility(View.VISIBLE);
            // Old buttons are cleared first because holders are recycled; without this, buttons
            // from earlier orders would pile up.
            holder.layout_action_content.removeAllViews();
            for (OrderAction orderAction : orderActionList) {
                holder.layout_action_content.addView(getOrderActionView(orderAction, temp));
            }
        }

        /*--------------------------------------------监听------------------------------------------------*/
        holder.layout_seller_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handlers are replaced on each bind and capture this row's order, so a recycled
                // holder opens the right order.
                OrderActionHelper.getInstance().openStoreDetail(temp);
            }
        });
        holder.layout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderActionHelper.getInstance().openOrderDetail(temp);
            }
        });
    }

    /**
     * 获取Action子布局View
     */
    private View getOrderActionView(OrderAction orderAction, Order order) {
        // Builds one button: a primary action gets the main-color stroke and text, and any other
        // action gets the font-color stroke and text.
        boolean isPrimary = orderAction.is_primary();
        TextView tv_action = new TextView(context);
        tv_action.setText(orderAction.getName());
        tv_action.setBackgroundResource(isPrimary ? R.drawable.shape_corners_stroke_main : R.drawable.shape_corners_stroke_font);
        tv_action.setTextColor(isPrimary ? colorPrimary : colorUnPrimary);
        // The text size is given in pixels because the dimension value is passed as a raw pixel
        // count.
        tv_action.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((BaseActivity) context).getResDimension(R.dimen.main_font_tips));
        tv_action.setGravity(Gravity.CENTER);
        tv_action.getPaint().setFakeBoldText(true);
        int margin = ((BaseActivity) context).getResDimension(R.dimen.horizontal_space_small);
        int padding = ((BaseActivity) context).getResDimension(R.dimen.main_font_content);
        // Fixed height of 90 pixels with a width that wraps the text. The horizontal margins space
        // buttons apart in the action row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 90);
        params.setMargins(margin, 0, margin, 0);
        tv_action.setLayoutParams(params);
        tv_action.setPadding(padding, 0, padding, 0);
        // Passes the listener that is set at this moment, so setOnActionListener must be called
        // before rows are bound for buttons to report actions.
        OrderActionHelper.getInstance().setOrderActionListener(tv_action, orderAction, order, onActionListener);
        SizeUtils.autoView(tv_action);
        return tv_action;
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {

        @BindView(R.id.layout_seller_info)
        View layout_seller_info;
        @BindView(R.id.img_avatar)
        ImageView img_avatar;
        @BindView(R.id.tv_seller)
        TextView tv_seller;
        @BindView(R.id.tv_state_title)
        TextView tv_state_title;
        @BindView(R.id.layout_state_description)
        View layout_state_description;
        @BindView(R.id.tv_state_description)
        TextView tv_state_description;
        @BindView(R.id.layout_content)
        View layout_content;
        @BindView(R.id.img_cover)
        RatioImageView img_cover;
        @BindView(R.id.tv_service_title)
        TextView tv_service_title;
        @BindView(R.id.tv_order_time_arrive)
        TextView tv_order_time_arrive;
        @BindView(R.id.tv_order_code)
        TextView tv_order_code;
        @BindView(R.id.tv_order_price)
        TextView tv_order_price;
        @BindView(R.id.layout_action)
        View layout_action;
        @BindView(R.id.layout_action_content)
        LinearLayout layout_action_content;

        /**
         * Binds the annotated fields from the row view once, when the holder is created.
         */
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
