/*
 * Measures by the same ratio rule as RatioFrameLayout, passing its specs through
 * RatioFrameLayout.getRatioMeasureSpecs before ImageView measures. With no ratio set, measuring is
 * unchanged. Once a ratio is set, both specs are EXACTLY, so the image's own size no longer
 * affects the view's size.
 */
package com.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按宽高比测量的 ImageView：宽度确定时高度随比例，否则宽度随高度
 */
public class RatioImageView extends ImageView {

    private int aspectX;
    private int aspectY;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置宽高比 aspectX : aspectY
     */
    public void setAspectXY(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] specs = RatioFrameLayout.getRatioMeasureSpecs(this, aspectX, aspectY, widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(specs[0], specs[1]);
    }
}
