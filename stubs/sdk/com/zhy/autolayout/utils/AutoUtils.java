// Stand-in for the AutoLayout library's helper: scales sizes given in design px
// (a 1080 px wide draft) to the screen width. Used by the Auto*Layout stand-ins for the px
// attributes of their children, and by callers for views inflated without such a parent.
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.autolayout.config.AutoLayoutConifg;

import java.util.Map;
import java.util.WeakHashMap;

public class AutoUtils {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int PADDING_LEFT = 1;
    private static final int PADDING_TOP = 2;
    private static final int PADDING_RIGHT = 4;
    private static final int PADDING_BOTTOM = 8;
    private static final int TEXT_SIZE = 16;

    /** Which px attributes of a child still wait to be scaled when it is added, by its params. */
    private static final Map<ViewGroup.LayoutParams, Integer> PENDING = new WeakHashMap<>();

    /**
     * Scales a view's own padding, layout size and margins, and text size, taking the values it
     * has now as design px.
     */
    public static void autoSize(View view) {
        Context context = view.getContext();
        view.setPadding(scale(context, view.getPaddingLeft()), scale(context, view.getPaddingTop()),
                scale(context, view.getPaddingRight()), scale(context, view.getPaddingBottom()));
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            if (params.width > 0) {
                params.width = scale(context, params.width);
            }
            if (params.height > 0) {
                params.height = scale(context, params.height);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.leftMargin = scale(context, margins.leftMargin);
                margins.topMargin = scale(context, margins.topMargin);
                margins.rightMargin = scale(context, margins.rightMargin);
                margins.bottomMargin = scale(context, margins.bottomMargin);
            }
            view.setLayoutParams(params);
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(context, (int) textView.getTextSize()));
        }
    }

    /**
     * Scales the sizes and margins that the child's XML gives in px, and notes its px padding and
     * text size for {@link #autoChild}.
     */
    public static <T extends ViewGroup.LayoutParams> T autoLayoutParams(T params, Context context, AttributeSet attrs) {
        if (isPx(context, attrs, "layout_width")) {
            params.width = scale(context, params.width);
        }
        if (isPx(context, attrs, "layout_height")) {
            params.height = scale(context, params.height);
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            if (isSidePx(context, attrs, "layout_margin", "Left")) {
                margins.leftMargin = scale(context, margins.leftMargin);
            }
            if (isSidePx(context, attrs, "layout_margin", "Top")) {
                margins.topMargin = scale(context, margins.topMargin);
            }
            if (isSidePx(context, attrs, "layout_margin", "Right")) {
                margins.rightMargin = scale(context, margins.rightMargin);
            }
            if (isSidePx(context, attrs, "layout_margin", "Bottom")) {
                margins.bottomMargin = scale(context, margins.bottomMargin);
            }
        }
        int flags = 0;
        if (isSidePx(context, attrs, "padding", "Left")) {
            flags |= PADDING_LEFT;
        }
        if (isSidePx(context, attrs, "padding", "Top")) {
            flags |= PADDING_TOP;
        }
        if (isSidePx(context, attrs, "padding", "Right")) {
            flags |= PADDING_RIGHT;
        }
        if (isSidePx(context, attrs, "padding", "Bottom")) {
            flags |= PADDING_BOTTOM;
        }
        if (isPx(context, attrs, "textSize")) {
            flags |= TEXT_SIZE;
        }
        if (flags != 0) {
            PENDING.put(params, flags);
        }
        return params;
    }

    /** Scales the px padding and text size noted for these params, when the child is added. */
    public static void autoChild(View child, ViewGroup.LayoutParams params) {
        Integer pending = PENDING.remove(params);
        if (pending == null) {
            return;
        }
        int flags = pending;
        Context context = child.getContext();
        int left = child.getPaddingLeft();
        int top = child.getPaddingTop();
        int right = child.getPaddingRight();
        int bottom = child.getPaddingBottom();
        child.setPadding((flags & PADDING_LEFT) != 0 ? scale(context, left) : left,
                (flags & PADDING_TOP) != 0 ? scale(context, top) : top,
                (flags & PADDING_RIGHT) != 0 ? scale(context, right) : right,
                (flags & PADDING_BOTTOM) != 0 ? scale(context, bottom) : bottom);
        if ((flags & TEXT_SIZE) != 0 && child instanceof TextView) {
            TextView textView = (TextView) child;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(context, (int) textView.getTextSize()));
        }
    }

    private static int scale(Context context, int designPx) {
        if (designPx == 0) {
            return 0;
        }
        AutoLayoutConifg config = AutoLayoutConifg.getInstance();
        // Every value scales by the width ratio here, vertical ones included, whereas the library
        // by default scales heights and vertical margins and padding by the design height.
        int px = Math.round(designPx * (float) config.getScreenWidth(context) / AutoLayoutConifg.DESIGN_WIDTH);
        // a non-zero design size (e.g. a 1 px line) stays visible
        if (px == 0) {
            px = designPx > 0 ? 1 : -1;
        }
        return px;
    }

    /** As on the platform, the general attribute wins over a side's own (padding over paddingLeft). */
    private static boolean isSidePx(Context context, AttributeSet attrs, String name, String side) {
        if (attrs.getAttributeValue(ANDROID_NS, name) != null) {
            return isPx(context, attrs, name);
        }
        return isPx(context, attrs, name + side);
    }

    /** Whether the attribute is given in px, literally or through a dimen resource. */
    private static boolean isPx(Context context, AttributeSet attrs, String name) {
        String value = attrs.getAttributeValue(ANDROID_NS, name);
        if (value == null) {
            return false;
        }
        if (value.startsWith("@")) {
            int resId = attrs.getAttributeResourceValue(ANDROID_NS, name, 0);
            if (resId == 0) {
                return false;
            }
            TypedValue typedValue = new TypedValue();
            try {
                context.getResources().getValue(resId, typedValue, true);
            } catch (Resources.NotFoundException e) {
                return false;
            }
            return typedValue.type == TypedValue.TYPE_DIMENSION
                    && ((typedValue.data >> TypedValue.COMPLEX_UNIT_SHIFT) & TypedValue.COMPLEX_UNIT_MASK) == TypedValue.COMPLEX_UNIT_PX;
        }
        return value.endsWith("px");
    }
}
