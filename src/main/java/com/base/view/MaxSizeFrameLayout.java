/*
 * A FrameLayout that can cap its measured width and height at a fraction of the screen size, read
 * from layout attributes or set in code. setup caches the screen size and the two ratios.
 * onMeasure shrinks the size the parent offers on each capped axis before normal frame measuring.
 * A ratio of -1 means that axis is left alone.
 */
package com.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.base.R;
import com.base.utils.SizeUtils;

/**
 * 可按屏幕比例设置最大宽高
 */
public class MaxSizeFrameLayout extends FrameLayout {

    /**
     * 屏幕宽度
     */
    private int SCREEN_WIDTH;
    /**
     * 屏幕高度
     */
    private int SCREEN_HEIGHT;
    /**
     * 宽度所占比例
     */
    private float ratioX = -1;
    /**
     * 高度所占比例
     */
    private float ratioY = -1;

    /**
     * setup is only run by the constructors that take attributes; without it neither axis is
     * capped.
     */
    public MaxSizeFrameLayout(Context context) {
        super(context);
    }

    public MaxSizeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    public MaxSizeFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(attrs);
    }

    /**
     * Screen sizes are read once here, so later size changes are not seen until setup runs again.
     * Missing ratioX or ratioY attributes default to -1, leaving that axis uncapped; the typed
     * array is recycled because it is pooled.
     */
    public void setup(AttributeSet attrs) {
        SCREEN_WIDTH = SizeUtils.getScreenWidth();
        SCREEN_HEIGHT = SizeUtils.getScreenHeight();

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MaxSizeView);
        ratioX = typedArray.getFloat(R.styleable.MaxSizeView_ratioX, -1);
        ratioY = typedArray.getFloat(R.styleable.MaxSizeView_ratioY, -1);
        typedArray.recycle();
    }

    /**
     * Each axis is handled on its own, so one can be capped while the other passes through
     * unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int finalWidthMeasureSpec;
        // Caps the offered size while keeping the parent's mode; an unspecified size becomes
        // AT_MOST the cap. Example: screen width 1080, ratioX 0.8 gives a cap of 864; AT_MOST 1000
        // becomes AT_MOST 864, while AT_MOST 700 stays as it is.
        if(ratioX != -1){
            int expectWidth = (int) (SCREEN_WIDTH * ratioX);
            int specMode = MeasureSpec.getMode(widthMeasureSpec);
            int specSize = MeasureSpec.getSize(widthMeasureSpec);
            // An exact size larger than the cap is reduced but stays EXACTLY, so the layout is
            // forced to the cap itself.
            if (specMode == MeasureSpec.EXACTLY && specSize > expectWidth) specSize = expectWidth;
            // After this the AT_MOST check below does nothing, because the size already equals the
            // cap.
            if (specMode == MeasureSpec.UNSPECIFIED) { specSize = expectWidth; specMode = MeasureSpec.AT_MOST; }
            if (specMode == MeasureSpec.AT_MOST && specSize > expectWidth) specSize = expectWidth;
            finalWidthMeasureSpec = MeasureSpec.makeMeasureSpec(specSize, specMode);
        }else{
            finalWidthMeasureSpec = widthMeasureSpec;
        }

        int finalHeightMeasureSpec;
        if(ratioY != -1){
            // Example: screen height 1920 and ratioY 0.5 give 960; EXACTLY 1200 becomes EXACTLY
            // 960, and UNSPECIFIED becomes AT_MOST 960.
            int expectHeight = (int) (SCREEN_HEIGHT * ratioY);
            int specMode = MeasureSpec.getMode(heightMeasureSpec);
            int specSize = MeasureSpec.getSize(heightMeasureSpec);
            if (specMode == MeasureSpec.EXACTLY && specSize > expectHeight) specSize = expectHeight;
            if (specMode == MeasureSpec.UNSPECIFIED) { specSize = expectHeight; specMode = MeasureSpec.AT_MOST; }
            if (specMode == MeasureSpec.AT_MOST && specSize > expectHeight) specSize = expectHeight;
            finalHeightMeasureSpec = MeasureSpec.makeMeasureSpec(specSize, specMode);
        }else{
            finalHeightMeasureSpec = heightMeasureSpec;
        }

        super.onMeasure(finalWidthMeasureSpec, finalHeightMeasureSpec);
    }

    public float getRatioX(){
        return ratioX;
    }

    public float getRatioY(){
        return ratioY;
    }

    /**
     * Passing -1 for either ratio removes that cap; requestLayout makes the new caps take effect
     * at the next measure pass.
     */
    public void setRatioXY(float ratioX,float ratioY){
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        requestLayout();
    }
}
