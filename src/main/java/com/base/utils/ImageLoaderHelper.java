/*
 * Loads images into an ImageView with Glide for a BaseFrameActivity, and ties Glide's request
 * pausing to list scrolling. The public load overloads fill in defaults and pick a source (URL,
 * File or resource id). Each builds a DrawableTypeRequest only while the activity is running, then
 * hands it to one private load that applies the placeholder, error image, optional rounded corners
 * and cache policy before binding it to the view. The scroll listeners pause the activity's Glide
 * requests while a list moves and resume them once it stops. The cache-clearing methods act on
 * Glide's shared caches for the given context.
 */
package com.base.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.base.BaseData;
import com.base.BaseInfo;
import com.base.activity.BaseFrameActivity;
import com.base.transform.ImageLoadingCornerTransform;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

import org.xutils.common.util.LogUtil;

public class ImageLoaderHelper implements BaseData { // 加载显示图片类

    /**
     * The holder class is loaded on the first call, so the single instance is built lazily and
     * once, with class loading giving the thread safety.
     */
    public static ImageLoaderHelper getInstance() {
        return ImageLoaderHelperHolder.instance;
    }

    private ImageLoaderHelper() {
    }

    /**
     * 滚动监听
     *
     * @param activity
     * @param recyclerView
     */
    public void setScrollLoadListener(final BaseFrameActivity activity, RecyclerView recyclerView) {
        if (recyclerView != null) {
            // The listener is added rather than set, so listeners already on the RecyclerView keep
            // working.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @SuppressWarnings({"unused", "ResultOfMethodCallIgnored"})
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // 滚动条滑动状态(1=当开始滚动时回调,触摸导致,2=当进入惯性滚动的时候回调,0=当滚动状态结束的时候回调)
                    if (BaseUtils.isActivityRunning(activity)) {
                        // Any state other than idle pauses, so requests stay held through both a
                        // drag and the fling after it and restart only when the list comes to
                        // rest.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            Glide.with(activity).resumeRequests();
                        } else {
                            Glide.with(activity).pauseRequests();
                        }
                    }
                }
            });
        }
    }

    /**
     * 滚动监听
     *
     * @param activity
     * @param absListView
     */
    public void setScrollLoadListener(final BaseFrameActivity activity, AbsListView absListView) {
        if (absListView != null) {
            // setOnScrollListener replaces any listener the AbsListView already had, unlike the
            // RecyclerView version, which adds one.
            absListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @SuppressWarnings({"unused", "ResultOfMethodCallIgnored"})
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // 滚动条滑动状态(SCROLL_STATE_TOUCH_SCROLL 滚动中,SCROLL_STATE_FLING 惯性滑动,SCROLL_STATE_IDLE 停止滚动(若ListView松开手势且处于静止状态就会调用该方法))
                    if (BaseUtils.isActivityRunning(activity)) {
                        if (scrollState == SCROLL_STATE_IDLE) {
                            Glide.with(activity).resumeRequests();
                        } else {
                            Glide.with(activity).pauseRequests();
                        }
                    }
                }

                // The interface requires this method; position changes are not used.
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // 滚动状态位置
                }
            });
        }
    }

    /**
     * 清除内存缓存
     *
     * @param context
     */
    public void clearMemoryCache(Context context) {
        LogUtil.i("clearMemoryCache：" + context.getClass().getName());
        // Glide requires clearMemory to run on the main thread.
        Glide.get(context).clearMemory();
    }

    /**
     * 清除磁盘缓存
     *
     * @param context
     */
    public void clearDiskCache(Context context) {
        LogUtil.i("clearDiskCache：" + context.getClass().getName());
        // Glide requires clearDiskCache to run off the main thread, so callers must invoke this
        // from a background thread.
        Glide.get(context).clearDiskCache();
    }

    public void load(BaseFrameActivity activity, ImageView imageView, String url) {
        // The defaults are the base placeholder while loading, square corners and caching on.
        load(activity, imageView, url, BaseInfo.IMAGE_LOADING_PLACEHOLDER);
    }

    public void load(BaseFrameActivity activity, ImageView imageView, String url, int loadingResId) {
        load(activity, imageView, url, loadingResId, false);
    }

    public void load(BaseFrameActivity activity, ImageView imageView, String url, int loadingResId, boolean isCorner) {
        load(activity, imageView, url, loadingResId, isCorner, true);
    }

    public void load(BaseFrameActivity activity, ImageView imageView, String url, int loadingResId, boolean isCorner, boolean isCache) {
        // A null or empty URL shows loadingResId itself as the image instead of starting a network
        // load.
        if (BaseUtils.isEmptyString(url)) {
            load(activity, imageView, loadingResId);
            return;
        }
        // Nothing is requested once the activity is no longer running, so a finished screen starts
        // no Glide load.
        if (BaseUtils.isActivityRunning(activity)) {
            DrawableTypeRequest<String> request = Glide.with(activity).load(url);
            // The URL form passes loadingResId as both the placeholder and the error image, so a
            // failed load keeps showing the loading image.
            load(activity, request, imageView, loadingResId, loadingResId, isCorner, isCache);
        }
    }

    public void load(BaseFrameActivity activity, ImageView imageView, File file) {
        // A null file shows the base placeholder resource instead.
        if (file == null) {
            load(activity, imageView, BaseInfo.IMAGE_LOADING_PLACEHOLDER);
            return;
        }
        if (BaseUtils.isActivityRunning(activity)) {
            DrawableTypeRequest<File> request = Glide.with(activity).load(file);
            load(activity, request, imageView, BaseInfo.IMAGE_LOADING_PLACEHOLDER, BaseInfo.IMAGE_LOADING_ERROR, false, true);
        }
    }

    public void load(BaseFrameActivity activity, ImageView imageView, int resId) {
        // A negative id is swapped for the placeholder; zero and positive ids pass through
        // unchanged.
        if (resId < 0) {
            resId = BaseInfo.IMAGE_LOADING_PLACEHOLDER;
        }
        if (BaseUtils.isActivityRunning(activity)) {
            DrawableTypeRequest<Integer> request = Glide.with(activity).load(resId);
            load(activity, request, imageView, BaseInfo.IMAGE_LOADING_PLACEHOLDER, BaseInfo.IMAGE_LOADING_ERROR, false, true);
        }
    }

    /**
     * 加载图片
     *
     * @param activity
     * @param request
     * @param imageView
     * @param loadingResId 图片默认提示资源
     * @param errorResId   图片加载失败资源
     * @param isCorner     是否四角圆角
     * @param isCache      是否缓存
     */
    private void load(BaseFrameActivity activity, DrawableTypeRequest request, ImageView imageView, int loadingResId, int errorResId, boolean isCorner, boolean isCache) {
        request.dontAnimate();// 不显示动画
        // A copy at half the target size is loaded alongside the full image and shown until the
        // full-size image is ready.
        request.thumbnail(0.5f);// 缩略图0.5倍
        request.placeholder(loadingResId);// 默认资源图
        request.error(errorResId);// 加载错误的资源图
        if (isCorner) {
            request.transform(new ImageLoadingCornerTransform(activity));
        }

        // DiskCacheStrategy.ALL keeps both the source data and the resized result on disk. With
        // caching off, both memory and disk are skipped, so each call fetches the source again.
        if (isCache) {// 磁盘缓存
            request.diskCacheStrategy(DiskCacheStrategy.ALL);// 缓存全尺寸
        } else {
            request.skipMemoryCache(true);// 跳过内存缓存
            request.diskCacheStrategy(DiskCacheStrategy.NONE);// 不缓存到SD卡
        }

        // into must come last, because the options above apply only to the request before it is
        // started here.
        request.into(imageView);
    }

    /**
     * Lazy holder for the single instance; it is created when getInstance first touches this
     * class.
     */
    private static class ImageLoaderHelperHolder {
        private static final ImageLoaderHelper instance = new ImageLoaderHelper();
    }
}
