// Stand-in for the AutoLayout library's RelativeLayout: a plain RelativeLayout whose children's
// px sizes, margins, padding and text sizes from XML are scaled from the 1080 px design width.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zhy.autolayout.utils.AutoUtils;

public class AutoRelativeLayout extends RelativeLayout {

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return AutoUtils.autoLayoutParams(super.generateLayoutParams(attrs), getContext(), attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Scaling happens once, when the child is added; the library's layout adjusts its children
        // in every onMeasure instead.
        AutoUtils.autoChild(child, params);
        super.addView(child, index, params);
    }
}
