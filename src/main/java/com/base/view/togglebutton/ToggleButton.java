/*
 * Draws a pill-shaped switch whose whole look comes from one Rebound spring value, 0 for off and 1
 * for on. toggle and setToggle move the spring, and each spring update calls invalidate. onDraw
 * then reads the current value to blend the colors, shrink the white inner fill and slide the
 * knob. Clicks call toggle, which alone notifies OnToggleChanged; setToggleOn and setToggleOff
 * change the state without notifying.
 */
package com.base.view.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.base.R;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

/**
 * 开关按钮，点击切换，开关过程由 Rebound 弹簧动画驱动
 */
public class ToggleButton extends View {

    /**
     * 开关状态变化监听
     */
    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    /**
     * Each button creates its own SpringSystem and spring.
     */
    private final Spring spring;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int onColor;
    private final int offBorderColor;
    private final int spotColor = Color.WHITE;
    private boolean toggleOn;
    private OnToggleChanged onToggleChanged;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onColor = ContextCompat.getColor(context, R.color.main);
        offBorderColor = ContextCompat.getColor(context, R.color.main_line);
        // 弹簧的值 0 为关，1 为开
        spring = SpringSystem.create().createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(50, 7));
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                // Redraws on every spring step, which is what animates the switch.
                invalidate();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /**
     * 切换开关状态，并通知监听
     */
    public void toggle() {
        // The state flips at once, and the drawing catches up as the spring moves. The listener
        // therefore sees the new state before the animation ends.
        toggleOn = !toggleOn;
        spring.setEndValue(toggleOn ? 1 : 0);
        if (onToggleChanged != null) {
            onToggleChanged.onToggle(toggleOn);
        }
    }

    public void setToggleOn() {
        setToggle(true);
    }

    public void setToggleOff() {
        setToggle(false);
    }

    private void setToggle(boolean on) {
        toggleOn = on;
        if (getWidth() == 0) {
            // 尚未显示时直接到位，不播放动画
            spring.setCurrentValue(on ? 1 : 0);
        } else {
            spring.setEndValue(on ? 1 : 0);
        }
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        this.onToggleChanged = onToggleChanged;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 未指定大小时默认 50dp x 30dp
        float density = getResources().getDisplayMetrics().density;
        // resolveSize lets an EXACTLY size win and caps the default at an AT_MOST size. At density
        // 3, the default is 150 x 90 px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        float value = (float) spring.getCurrentValue();
        // The clamped progress keeps colors and the inner fill within range while the spring
        // overshoots. The knob position uses the raw value.
        float progress = Math.max(0, Math.min(1, value));
        float radius = height / 2;
        // For example, a height of 90 gives a 4.5 px border, and low heights keep at least 1 px.
        float border = Math.max(1, height / 20);

        // 底色：关时为边框色，开时为主色
        paint.setColor(blendColor(offBorderColor, onColor, progress));
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // 关时的白色内底，打开过程中缩小消失
        float scale = 1 - progress;
        if (scale > 0) {
            // At scale 1 the fill is inset by the border on every side. It shrinks toward the
            // center, and using halfHeight as the corner radius keeps its ends round. At progress
            // 0.5 it is half size.
            float halfWidth = (width / 2 - border) * scale;
            float halfHeight = (height / 2 - border) * scale;
            rect.set(width / 2 - halfWidth, height / 2 - halfHeight, width / 2 + halfWidth, height / 2 + halfHeight);
            paint.setColor(spotColor);
            canvas.drawRoundRect(rect, halfHeight, halfHeight, paint);
        }

        // 圆形滑块，位置随弹簧值移动（允许轻微回弹）
        float spotX = radius + (width - height) * value;
        paint.setColor(blendColor(offBorderColor, onColor, progress));
        // An outer circle in the blended color, then a white circle inset by the border, draws the
        // knob as a ring.
        canvas.drawCircle(spotX, radius, radius, paint);
        paint.setColor(spotColor);
        canvas.drawCircle(spotX, radius, radius - border, paint);
    }

    /**
     * Blends each channel linearly, truncating toward zero. For example, red going from 0 to 200
     * at progress 0.5 gives 100.
     */
    private static int blendColor(int from, int to, float progress) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * progress);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * progress);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * progress);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * progress);
        return Color.argb(a, r, g, b);
    }
}
