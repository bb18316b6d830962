/*
 * Backs a RecyclerView of Address items through BaseRecyclerAdapter's hooks: getItemViewType picks
 * a title or address type per item, getViewResourceId and getViewHolder turn that type into a
 * layout and a matching holder, and setView fills the holder from the same item. The list is kept
 * by reference and not copied, so the caller changes it and then refreshes the adapter. Reset
 * clicks go to the listener set through setOnResetClickListener, which is read at click time and
 * may be set or replaced at any point.
 */
package com.belsarel.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.adapter.BaseRecyclerAdapter;
import com.base.model.Address;
import com.base.utils.BaseUtils;
import com.belsarel.app.R;

import java.util.List;

/**
 * 定位页附近地址列表:标题行(只有名称,无地图点且不显示重新定位)与地址行;
 * 显示重新定位的行(定位结果或定位失败)带"重新定位"按钮
 */
public class AddressLocationRecyclerAdapter extends BaseRecyclerAdapter<AddressLocationRecyclerAdapter.ViewHolder> {
    /**
     * The two type values must stay distinct, because getViewResourceId and getViewHolder treat
     * every value other than TYPE_TITLE as an address row.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ADDRESS = 1;

    private final List<Address> data;
    /**
     * May stay null; clicks are then ignored.
     */
    private OnResetClickListener onResetClickListener;

    public AddressLocationRecyclerAdapter(Context context, List<Address> data) {
        super(context);
        this.data = data;
    }

    public void setOnResetClickListener(OnResetClickListener onResetClickListener) {
        this.onResetClickListener = onResetClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        Address temp = getItem(position);
        // A title needs both no map point and no reset button. For example, a failed-location item
        // with map null but showReset true still becomes an address row so its reset button can
        // appear.
        return temp.getMap() == null && !temp.isShowReset() ? TYPE_TITLE : TYPE_ADDRESS;
    }

    @Override
    public int getItemCount() {
        return BaseUtils.getListSize(data);
    }

    @Override
    public Address getItem(int position) {
        // No bounds check: position must be below getItemCount.
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        // Chooses the layout from the same type value that getViewHolder receives, so each holder
        // is built on the layout holding its ids.
        return viewType == TYPE_TITLE ? R.layout.item_address_location_title : R.layout.item_address_location;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        // Holder class follows the view type, which setView relies on when it tests instanceof.
        return viewType == TYPE_TITLE ? new ViewHolderTitle(view) : new ViewHolderAddress(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        Address temp = getItem(position);
        // The holder's class matches this item's type, because both come from getItemViewType for
        // the same position.
        if (holder instanceof ViewHolderTitle) {
            ((ViewHolderTitle) holder).tv_title.setText(temp.getName());
        } else {
            ViewHolderAddress holderAddress = (ViewHolderAddress) holder;
            holderAddress.tv_name.setText(temp.getName());
            String detail = temp.getDetail();
            holderAddress.tv_detail.setText(detail);
            // setText still runs for an empty detail so a recycled row loses its old text, and the
            // view is hidden so no blank line remains.
            holderAddress.tv_detail.setVisibility(BaseUtils.isEmptyString(detail) ? View.GONE : View.VISIBLE);
            // Set on every bind because holders are reused; a row that showed the button must hide
            // it when it is rebound to an item without reset.
            holderAddress.tv_reset.setVisibility(temp.isShowReset() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shared base type so the adapter can be declared with one holder class while the two
     * subclasses carry different views.
     */
    public class ViewHolder extends BaseRecyclerAdapter.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ViewHolderTitle extends ViewHolder {
        @BindView(R.id.tv_title) TextView tv_title;

        ViewHolderTitle(View itemView) {
            super(itemView);
            // Views are bound once per holder, right after the row view is handed to the base
            // class.
            ButterKnife.bind(this, itemView);
        }
    }

    class ViewHolderAddress extends ViewHolder {
        @BindView(R.id.tv_name) TextView tv_name;
        @BindView(R.id.tv_detail) TextView tv_detail;
        @BindView(R.id.tv_reset) TextView tv_reset;

        ViewHolderAddress(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The click listener is attached once at holder creation, not on each bind, and
            // forwards to whatever listener is set at the moment of the click.
            tv_reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onResetClickListener != null) {
                        // Passes the holder rather than a position or an Address, so the receiver
                        // finds the item from the holder's current position.
                        onResetClickListener.onResetClick(ViewHolderAddress.this);
                    }
                }
            });
        }
    }

    /**
     * 点击重新定位
     */
    public interface OnResetClickListener {
        /**
         * Called only when the reset text of an address row is clicked and a listener is set.
         */
        void onResetClick(RecyclerView.ViewHolder holder);
    }
}
