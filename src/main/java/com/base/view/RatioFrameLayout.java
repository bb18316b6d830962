/*
 * Turns the incoming measure specs into two EXACTLY specs derived from the aspect ratio and hands
 * them to FrameLayout's own measuring. getRatioMeasureSpecs is static and package-level, so
 * RatioImageView uses the same rule. Until setAspectXY gives two positive values, the view
 * measures like a plain FrameLayout.
 */
package com.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 按宽高比测量的 FrameLayout：宽度确定时高度随比例，否则宽度随高度
 */
public class RatioFrameLayout extends FrameLayout {

    private int aspectX;
    private int aspectY;

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
        int[] specs = getRatioMeasureSpecs(this, aspectX, aspectY, widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(specs[0], specs[1]);
    }

    /**
     * 由比例算出宽高的 MeasureSpec；未设置比例时原样返回。match_parent 的宽度占满可用宽度
     */
    static int[] getRatioMeasureSpecs(View view, int aspectX, int aspectY, int widthMeasureSpec, int heightMeasureSpec) {
        // Both fields start at 0, so the specs pass through unchanged until a ratio is set.
        if (aspectX <= 0 || aspectY <= 0) {
            return new int[]{widthMeasureSpec, heightMeasureSpec};
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        boolean fillWidth = params != null && params.width == ViewGroup.LayoutParams.MATCH_PARENT;
        int width;
        int height;
        // Width drives the size when it is EXACTLY, or AT_MOST with either match_parent or a
        // height that is not exact. For example, at 16:9 with an AT_MOST width of 1080 and
        // match_parent, height = 1080 * 9 / 16 = 607, truncated by integer division.
        if (widthMode == MeasureSpec.EXACTLY
                || (widthMode == MeasureSpec.AT_MOST && (fillWidth || heightMode != MeasureSpec.EXACTLY))) {
            width = MeasureSpec.getSize(widthMeasureSpec);
            height = width * aspectY / aspectX;
        } else if (heightMode != MeasureSpec.UNSPECIFIED) {
            height = MeasureSpec.getSize(heightMeasureSpec);
            width = height * aspectX / aspectY;
        } else {
            // Neither side is bounded, so the ratio cannot be applied and the specs are returned
            // as given.
            return new int[]{widthMeasureSpec, heightMeasureSpec};
        }
        return new int[]{MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)};
    }
}
