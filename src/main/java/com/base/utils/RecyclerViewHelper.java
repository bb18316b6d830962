/*
 * Singleton set of RecyclerView helpers, held lazily in a holder class. setItemClickListener pairs
 * a GestureDetector with an item touch listener that feeds it every intercepted event without
 * consuming any. On single tap up it finds the child under the finger, and isOnClickableView walks
 * that item's view tree so that taps on clickable inner controls are left to them. The scroll
 * methods ignore negative positions and do no upper-bound check.
 */
package com.base.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.base.interfaces.OnRecyclerViewItemClickListener;

/**
 * RecyclerView 常用操作：条目点击、滚动
 */
public class RecyclerViewHelper {

    /**
     * The holder class is loaded, and the instance built, only on the first call. JVM class
     * initialization runs once, even when callers arrive concurrently.
     */
    public static RecyclerViewHelper getInstance() {
        return RecyclerViewHelperHolder.instance;
    }

    private RecyclerViewHelper() {
    }

    /**
     * 条目点击监听：单击抬起时找到手指下的条目；点在条目内可点击的控件上时只由该控件响应
     */
    public void setItemClickListener(final RecyclerView recyclerView, final OnRecyclerViewItemClickListener listener) {
        final GestureDetector gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Tap coordinates are relative to the RecyclerView, so subtracting the child's
                // position gives coordinates inside the item. For example, a tap at x 130 on an
                // item at x 100 checks x 30.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && listener != null
                        && !isOnClickableView(child, e.getX() - child.getX(), e.getY() - child.getY())) {
                    listener.onItemClick(recyclerView.getChildViewHolder(child));
                }
                return true;
            }
        });
        // Each call adds another touch listener, so calling this twice on one RecyclerView reports
        // each click twice.
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // 只监听，不拦截，条目内的控件照常响应
                gestureDetector.onTouchEvent(e);
                return false;
            }
        });
    }

    /**
     * 点(相对 parent)是否落在 parent 内某个可点击的子控件上
     */
    private boolean isOnClickableView(View parent, float x, float y) {
        // The item root itself is never tested, only its descendants, so a clickable item root
        // does not block the listener.
        if (!(parent instanceof ViewGroup)) {
            return false;
        }
        ViewGroup group = (ViewGroup) parent;
        // Children are checked from last to first, so views drawn on top come first. Bounds
        // include the left and top edges and exclude the right and bottom ones, and INVISIBLE or
        // GONE views are skipped.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View view = group.getChildAt(i);
            if (view.getVisibility() == View.VISIBLE && x >= view.getX() && x < view.getX() + view.getWidth()
                    && y >= view.getY() && y < view.getY() + view.getHeight()) {
                // A non-clickable group under the point is searched recursively in its own
                // coordinates. If nothing clickable is found there, the loop goes on to the
                // siblings beneath it.
                if (view.isClickable() || isOnClickableView(view, x - view.getX(), y - view.getY())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 回到顶部
     */
    public void scrollToTop(RecyclerView recyclerView) {
        recyclerView.scrollToPosition(0);
    }

    /**
     * 滚动到位置可见
     */
    public void scrollToPosition(RecyclerView recyclerView, int position) {
        if (position >= 0) {
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * 滚动使位置处于列表顶部，position 为 -1 时不滚动
     */
    public void scrollToPositionByLayoutManager(RecyclerView recyclerView, int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Offset 0 aligns the item's top with the list's top. Layout managers other than
        // LinearLayoutManager and its subclasses, such as GridLayoutManager, are ignored.
        if (position >= 0 && layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        }
    }

    private static class RecyclerViewHelperHolder {
        private static final RecyclerViewHelper instance = new RecyclerViewHelper();
    }
}
