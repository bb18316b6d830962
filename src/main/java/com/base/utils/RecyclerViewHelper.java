package com.base.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.base.interfaces.OnRecyclerViewItemClickListener;

/**
 * RecyclerView 常用操作：条目点击、滚动
 */
public class RecyclerViewHelper {

    public static RecyclerViewHelper getInstance() {
        return RecyclerViewHelperHolder.instance;
    }

    private RecyclerViewHelper() {
    }

    /**
     * 条目点击监听：单击抬起时找到手指下的条目
     */
    public void setItemClickListener(final RecyclerView recyclerView, final OnRecyclerViewItemClickListener listener) {
        final GestureDetector gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && listener != null) {
                    listener.onItemClick(recyclerView.getChildViewHolder(child));
                }
                return true;
            }
        });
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
        if (position >= 0 && layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        }
    }

    private static class RecyclerViewHelperHolder {
        private static final RecyclerViewHelper instance = new RecyclerViewHelper();
    }
}
