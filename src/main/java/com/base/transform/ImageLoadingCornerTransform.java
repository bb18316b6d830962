/*
 * Glide transformation that redraws a bitmap with all four corners rounded. It paints the source
 * through a BitmapShader onto a bitmap of the same size taken from Glide's pool. The cache id
 * includes the radius constant, so a changed radius doesn't reuse old cached results.
 */
package com.base.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.base.utils.SizeUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 图片四角圆角
 */
public class ImageLoadingCornerTransform extends BitmapTransformation {

    /**
     * 圆角半径，单位 设计稿px
     */
    private static final int CORNER_RADIUS = 12;

    public ImageLoadingCornerTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the source's size, not outWidth or outHeight. The pool may return null,
        // hence the fallback to a new bitmap.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // 半径按图片相对显示尺寸的比例换算，显示出来的圆角大小一致
        float radius = SizeUtils.getAutoWidth(CORNER_RADIUS) * (float) width / Math.max(outWidth, 1);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Shader and rect have the same size, so source pixels map one to one onto the rounded
        // rect.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The id must change whenever the output would. It changes with CORNER_RADIUS only, not
        // with the screen-scaled radius.
        return getClass().getName() + CORNER_RADIUS;
    }
}
