/*
 * Spaces the items of a linear RecyclerView and can draw dividers between them. getItemOffsets and
 * onDraw both go through getOffsets, so the gap reserved for an item always matches the area
 * painted in it. drawAround then fills those gaps with the Drawable via draw. Orientation is read
 * from the LinearLayoutManager on every call, and any other manager counts as vertical. Set the
 * fields through the setters before attaching; they are protected so the grid subclass reuses
 * them.
 */
package com.base.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * LinearLayoutManager 列表的分割线 / 间距：竖向列表用 dividerHeight，横向列表用 dividerWidth，
 * divider 为空时只留间距；includeEdge 为 true 时首项之前、末项之后也留间距
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * May be null; then only spacing is applied and onDraw returns at once.
     */
    protected Drawable divider;
    /**
     * Horizontal gap in pixels. Horizontal lists use it, and the grid subclass uses it as the
     * column gap.
     */
    protected int dividerWidth;
    protected int dividerHeight;
    protected boolean includeEdge;

    /**
     * 每次返回新实例
     */
    public static DividerItemDecoration getDefault() {
        return new DividerItemDecoration();
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
    }

    public void setDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public void setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For a view being removed, getChildAdapterPosition can give NO_POSITION, which getOffsets
        // turns into zero offsets.
        getOffsets(outRect, parent, parent.getChildAdapterPosition(view), state.getItemCount());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        // One Rect is refilled for each child instead of allocating one per item on every draw.
        Rect offsets = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            getOffsets(offsets, parent, parent.getChildAdapterPosition(child), state.getItemCount());
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bounds include the margins and the current translation, so dividers follow items
            // while they animate.
            int left = child.getLeft() - params.leftMargin + Math.round(child.getTranslationX());
            int top = child.getTop() - params.topMargin + Math.round(child.getTranslationY());
            int right = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
            int bottom = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            drawAround(c, parent, offsets, left, top, right, bottom);
        }
    }

    /**
     * 在一项（left, top, right, bottom）周围的间距里画分割线
     */
    protected void drawAround(Canvas c, RecyclerView parent, Rect offsets, int left, int top, int right, int bottom) {
        if (isVertical(parent)) {
            // The top strip lies in the offset above the item and the bottom strip in the offset
            // below. draw skips a strip that has zero size.
            draw(c, left, top - offsets.top, right, top);
            draw(c, left, bottom, right, bottom + offsets.bottom);
        } else {
            draw(c, left - offsets.left, top, left, bottom);
            draw(c, right, top, right + offsets.right, bottom);
        }
    }

    protected void draw(Canvas c, int left, int top, int right, int bottom) {
        // Zero or inverted bounds draw nothing, so a zero offset costs nothing. divider is
        // non-null here because onDraw returns early otherwise.
        if (right > left && bottom > top) {
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * 间距放在每项之后（末项只在 includeEdge 时）；includeEdge 时首项之前也有
     */
    protected void getOffsets(Rect outRect, RecyclerView parent, int position, int count) {
        outRect.set(0, 0, 0, 0);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Example with 3 items and dividerHeight 10, without includeEdge: positions 0 and 1 get
        // bottom 10, position 2 gets 0, and none gets a top. With includeEdge, position 0 also
        // gets top 10 and position 2 gets bottom 10.
        int before = includeEdge && position == 0 ? 1 : 0;
        int after = includeEdge || position < count - 1 ? 1 : 0;
        if (isVertical(parent)) {
            outRect.top = before * dividerHeight;
            outRect.bottom = after * dividerHeight;
        } else {
            outRect.left = before * dividerWidth;
            outRect.right = after * dividerWidth;
        }
    }

    private boolean isVertical(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // A missing or non-linear manager counts as vertical. GridLayoutManager extends
        // LinearLayoutManager, so its orientation is read.
        return !(layoutManager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.VERTICAL;
    }
}
