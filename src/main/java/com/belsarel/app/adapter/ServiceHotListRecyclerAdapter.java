/*
 * Lists page sections as rows of two kinds: a banner that shows the first resource's photo, or a
 * hot section with an optional title bar above a nested grid of services. getItemViewType maps
 * each Section's code to a view type, then getViewResourceId and getViewHolder pick the layout and
 * holder, and setView routes to the matching setData. For hot rows, setRecyclerView parses each
 * resource target's params from JSON into a ServiceDetail and builds a child
 * ServiceHotListItemRecyclerAdapter, whose taps are forwarded to this adapter's OnActionListener.
 * The constructor builds two divider decorations once, and every nested list reuses them. hotType
 * defaults to RECOMMEND and is read both when holders are created and on each bind.
 */
package com.belsarel.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.base.activity.BaseFrameActivity;
import com.base.adapter.BaseRecyclerAdapter;
import com.base.decoration.DividerGridItemDecoration;
import com.base.utils.BaseUtils;
import com.base.utils.ImageLoaderHelper;
import com.base.utils.SizeUtils;
import com.belsarel.app.BaseActivity;
import com.belsarel.app.R;
import com.belsarel.app.model.Section;
import com.belsarel.app.model.SectionResource;
import com.belsarel.app.model.SectionTarget;
import com.belsarel.app.model.ServiceDetail;

import java.util.ArrayList;
import java.util.List;

public class ServiceHotListRecyclerAdapter extends BaseRecyclerAdapter<ServiceHotListRecyclerAdapter
        .ViewHolder> {
    /**
     * Held by reference; null counts as no sections.
     */
    private final List<Section> data;
    /**
     * The space decoration is used for SERVICE_TYPE and the line decoration for RECOMMEND; both
     * instances are shared by all rows, which is why setRecyclerView removes both before adding
     * one.
     */
    private final DividerGridItemDecoration itemDecorationSpace;
    private final DividerGridItemDecoration itemDecorationLine;
    private HOT_TYPE hotType;
    private OnActionListener onActionListener;

    private static final int TYPE_BANNER = 0;
    private static final int TYPE_HOT = 1;

    public enum HOT_TYPE {
        RECOMMEND, SERVICE_TYPE,
    }

    /**
     * context is cast to BaseActivity here and to BaseFrameActivity when images load, so it must
     * be an instance of both.
     */
    public ServiceHotListRecyclerAdapter(Context context, List<Section> data) {
        super(context);
        this.data = data;

        itemDecorationSpace = DividerGridItemDecoration.getDefault();
        // Divider sizes come from dimension resources scaled through SizeUtils, with auto width
        // for the width and auto height for the height.
        itemDecorationSpace.setDividerWidth(SizeUtils.getAutoWidth(((BaseActivity) context)
                .getResDimension(R.dimen.horizontal_space_small)));
        itemDecorationSpace.setDividerHeight(SizeUtils.getAutoHeight(((BaseActivity) context)
                .getResDimension(R.dimen.horizontal_space_small)));

        itemDecorationLine = DividerGridItemDecoration.getDefault();
        itemDecorationLine.setDividerWidth(SizeUtils.getAutoWidth(((BaseActivity) context)
                .getResDimension(R.dimen.line_width)));
        itemDecorationLine.setDividerHeight(SizeUtils.getAutoHeight(((BaseActivity) context)
                .getResDimension(R.dimen.line_width)));
        itemDecorationLine.setDivider(((BaseActivity) context).getResDrawable(R.color.main_line));

        // RECOMMEND is the default; call setHotType before the list creates holders so that title
        // visibility and padding follow the new value.
        setHotType(HOT_TYPE.RECOMMEND);
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    /**
     * Existing ViewHolderHot rows keep the title visibility and padding they were created with,
     * but their nested grid's span and decoration follow the new value on the next bind.
     */
    public void setHotType(HOT_TYPE hotType) {
        this.hotType = hotType;
    }

    @Override
    public int getItemViewType(int position) {
        // A null section or null code yields TYPE_BANNER. So only sections with a non-null code
        // reach the hot layout.
        int type = TYPE_BANNER;
        Section temp = getItem(position);
        // Example: code "banner" gives TYPE_BANNER, while "products_16x9" or any other non-null
        // code gives TYPE_HOT.
        if (temp != null && temp.getCode() != null) {
            switch (temp.getCode()) {
                case "banner":
                    type = TYPE_BANNER;
                    break;
                default:
                    type = TYPE_HOT;
                    break;
            }
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Section getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        int layoutId;
        // Every view type other than TYPE_HOT falls back to the banner layout.
        switch (viewType) {
            case TYPE_HOT:
                layoutId = R.layout.item_service_hot_list;
                break;
            default: // banner
                layoutId = R.layout.item_service_list_banner;
                break;
        }
        return layoutId;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        ViewHolder holder;
        switch (viewType) {
            case TYPE_HOT:
                holder = new ViewHolderHot(view);
                break;
            default: // banner
                holder = new ViewHolderBanner(view);
                break;
        }
        return holder;
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        // The type is recomputed with the same rule getViewHolder was given, so the cast below
        // matches the holder class made for this type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_HOT:
                setData((ViewHolderHot) holder, position);
                break;
            case TYPE_BANNER:
                setData((ViewHolderBanner) holder, position);
                break;
        }
    }

    private void setData(ViewHolderBanner holder, int position) {
        Section temp = getItem(position);
        // Only the first resource's photo is shown; a null or empty list leaves url null, and the
        // 8x3 placeholder is passed alongside it.
        List<SectionResource> resourceList = temp.getResources();
        String url = null;
        if (!BaseUtils.isEmptyList(resourceList)) {
            SectionResource resource = resourceList.get(0);
            url = resource.getPhoto();
        }
        ImageLoaderHelper.getInstance().load((BaseFrameActivity) context, holder.img_content,
                url, R.mipmap.bg_default_8x3);
    }

    private void setData(ViewHolderHot holder, int position) {
        Section temp = getItem(position);
        holder.tv_title.setText(temp.getName());
        // The color is stored without '#', so "ff6600" becomes "#ff6600"; Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        String color = temp.getColor();
        if (!BaseUtils.isEmptyString(color)) {
            holder.layout_title_bar.setBackgroundColor(Color.parseColor("#" + color));
        } else {
            holder.layout_title_bar.setBackgroundResource(R.color.main);
        }
        // INVISIBLE rather than GONE keeps the more link's space in the title bar.
        holder.layout_title_more.setVisibility(BaseUtils.isEmptyString(temp.getUrl()) ?
                View.INVISIBLE : View.VISIBLE);

        setRecyclerView(holder, temp);
    }

    /**
     * Worked cases: "products_16x9" under SERVICE_TYPE gives 2 columns of 16:9 covers, while any
     * unlisted code keeps 3 columns at 1:1. Under RECOMMEND the span is forced to 2 for every
     * code, so "products_1x1" also gets 2 columns at 1:1.
     */
    private void setRecyclerView(ViewHolderHot holder, Section temp) {
        int spanCount = 3;
        int aspectX = 1;
        int aspectY = 1;
        // The code is non-null here because only TYPE_HOT rows reach this method; a switch on a
        // null String would throw NullPointerException.
        switch (temp.getCode()) {
            case "products_1x1":
                spanCount = 3;
                aspectX = 1;
                aspectY = 1;
                break;
            case "products_16x9":
                spanCount = 2;
                aspectX = 16;
                aspectY = 9;
                break;
        }
        if (hotType == HOT_TYPE.RECOMMEND) {
            spanCount = 2;
        }
        List<ServiceDetail> serviceDetailList = new ArrayList<>();
        List<SectionResource> resourceList = temp.getResources();
        if (!BaseUtils.isEmptyList(resourceList)) {
            // Resources with no target, or whose params parse to null, are skipped, so the grid
            // may hold fewer cells than there are resources.
            for (SectionResource resource : resourceList) {
                SectionTarget target = resource.getTarget();
                if (target != null) {
                    // The target's params hold JSON text that is mapped onto ServiceDetail fields.
                    ServiceDetail serviceDetail = JSON.parseObject(target.getParams(), ServiceDetail
                            .class);
                    if (serviceDetail != null) {
                        serviceDetailList.add(serviceDetail);
                    }
                }
            }
        }

        // A new child adapter is built on every bind. Its hotType is set before the adapter is
        // attached, which is when its holders get created.
        ServiceHotListItemRecyclerAdapter adapter =
                new ServiceHotListItemRecyclerAdapter(context, serviceDetailList);
        adapter.setHotType(hotType);
        adapter.setAspectXY(aspectX, aspectY);
        holder.rv_hot.setAdapter(adapter);
        // The wrapper reads this adapter's onActionListener at tap time, so a listener set later
        // is still reached.
        adapter.setOnActionListener(new ServiceHotListItemRecyclerAdapter.OnActionListener() {
            @Override
            public void onServiceView(ServiceDetail serviceDetail) {
                if (onActionListener != null) {
                    onActionListener.onServiceView(serviceDetail);
                }
            }

            @Override
            public void onStoreView(ServiceDetail serviceDetail) {
                if (onActionListener != null) {
                    onActionListener.onStoreView(serviceDetail);
                }
            }
        });

        holder.rv_hot.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(context,
                spanCount);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        holder.rv_hot.setLayoutManager(layoutManager);

        // Removing both decorations first means a recycled row ends up with exactly one of them
        // instead of piling them up across binds.
        holder.rv_hot.removeItemDecoration(itemDecorationSpace);
        holder.rv_hot.removeItemDecoration(itemDecorationLine);
        if (hotType == HOT_TYPE.RECOMMEND) {
            holder.rv_hot.addItemDecoration(itemDecorationLine);
        } else {
            holder.rv_hot.addItemDecoration(itemDecorationSpace);
        }
    }

    /**
     * Common base for both row kinds, so getViewHolder can return either one through one type.
     */
    public class ViewHolder extends BaseRecyclerAdapter.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ViewHolderBanner extends ViewHolder {
        @BindView(R.id.img_content)
        ImageView img_content;

        ViewHolderBanner(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The banner tap passes the holder itself, so the receiver finds the section from its
            // position.
            img_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onActionListener != null) {
                        onActionListener.onBannerView(ViewHolderBanner.this);
                    }
                }
            });
        }
    }

    class ViewHolderHot extends ViewHolder {
        @BindView(R.id.layout_title)
        View layout_title;
        @BindView(R.id.layout_title_bar)
        View layout_title_bar;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.layout_title_more)
        View layout_title_more;
        @BindView(R.id.rv_hot)
        RecyclerView rv_hot;

        ViewHolderHot(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // RECOMMEND hides the whole title row. Other types show it and pad the nested list's
            // sides and bottom using scaled dimension resources.
            if (hotType == HOT_TYPE.RECOMMEND) {
                layout_title.setVisibility(View.GONE);
            } else {
                layout_title.setVisibility(View.VISIBLE);

                int paddingVertical = SizeUtils.getAutoHeight(((BaseActivity) context)
                        .getResDimension(R.dimen.vertical_space_smaller));
                int paddingHorizontal = SizeUtils.getAutoWidth(((BaseActivity) context)
                        .getResDimension(R.dimen.horizontal_space));
                rv_hot.setPadding(paddingHorizontal, 0, paddingHorizontal, paddingVertical);
            }

            // The title tap passes the holder; the listener is looked up at click time, not
            // captured when the holder is created.
            layout_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onActionListener != null) {
                        onActionListener.onHotView(ViewHolderHot.this);
                    }
                }
            });
        }
    }

    /**
     * Abstract with empty default bodies, so callers override only the callbacks they need.
     */
    public abstract static class OnActionListener {
        public void onServiceView(ServiceDetail serviceDetail) {
        }

        public void onStoreView(ServiceDetail serviceDetail) {
        }

        public void onBannerView(ViewHolder holder) {
        }

        public void onHotView(ViewHolder holder) {
        }
    }
}
