/*
 * Extends the linear divider decoration to grids. getOffsets splits the column gap across each
 * item's spans so that every column ends up equally wide, and drawAround paints the divider into
 * all four sides of an item's offsets. The spacing, the drawable and includeEdge come from the
 * base-class setters. The base class's getItemOffsets and onDraw call into these overrides.
 */
package com.base.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 网格列表的分割线 / 间距：dividerWidth 为列间距，dividerHeight 为行间距，各列等宽；
 * divider 为空时只留间距；includeEdge 为 true 时四周也留间距。
 * 非 GridLayoutManager 按一列处理
 */
public class DividerGridItemDecoration extends DividerItemDecoration {

    /**
     * 每次返回新实例
     */
    public static DividerGridItemDecoration getDefault() {
        return new DividerGridItemDecoration();
    }

    @Override
    protected void drawAround(Canvas c, RecyclerView parent, Rect offsets, int left, int top, int right, int bottom) {
        // 左右两侧（含上下间距的拐角），上下两侧
        draw(c, left - offsets.left, top - offsets.top, left, bottom + offsets.bottom);
        // The side strips are stretched by the top and bottom offsets, so the corners where row
        // and column gaps meet are filled. The top and bottom strips span only the item width, so
        // those corners are not painted twice.
        draw(c, right, top - offsets.top, right + offsets.right, bottom + offsets.bottom);
        draw(c, left, top - offsets.top, right, top);
        draw(c, left, bottom, right, bottom + offsets.bottom);
    }

    /**
     * 按列位置分摊列间距，保证每列宽度相同
     */
    @Override
    protected void getOffsets(Rect outRect, RecyclerView parent, int position, int count) {
        outRect.set(0, 0, 0, 0);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // With these defaults, a non-grid manager gives a single column in which every position is
        // its own row.
        int spanCount = 1;
        int spanIndex = 0;
        int spanSize = 1;
        int row = position;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup lookup = gridLayoutManager.getSpanSizeLookup();
            spanCount = gridLayoutManager.getSpanCount();
            spanIndex = lookup.getSpanIndex(position, spanCount);
            spanSize = lookup.getSpanSize(position);
            row = lookup.getSpanGroupIndex(position, spanCount);
        }
        int spanEnd = spanIndex + spanSize;
        if (includeEdge) {
            // Example with includeEdge, 3 columns and dividerWidth 30: column 0 gets left 30 and
            // right 10, column 1 gets 20 and 20, column 2 gets 10 and 30. Every item gives up 40
            // px, so the widths match and the outer edges get the full 30.
            outRect.left = dividerWidth - spanIndex * dividerWidth / spanCount;
            outRect.right = spanEnd * dividerWidth / spanCount;
            // Only row 0 gets a top gap; every row carries a bottom gap, so no two gaps stack
            // between rows.
            if (row == 0) {
                outRect.top = dividerHeight;
            }
            outRect.bottom = dividerHeight;
        } else {
            // Example without the edge, 3 columns and 30: column 0 gets left 0 and right 20,
            // column 1 gets 10 and 10, column 2 gets 20 and 0. Every item gives up 20 px and the
            // outer sides stay flush.
            outRect.left = spanIndex * dividerWidth / spanCount;
            outRect.right = dividerWidth - spanEnd * dividerWidth / spanCount;
            // The row gap goes above every row but the first, so nothing is added at the top or
            // bottom of the grid.
            if (row > 0) {
                outRect.top = dividerHeight;
            }
        }
    }
}
