/*
 * Offers a bottom pop-up grid of share targets and sends content to the one chosen. A static list
 * of five Share entries is built once from three parallel arrays, and one inflated grid per
 * activity is cached in a map until cancel drops it. showSharePopView stores the click listener on
 * the single instance and shows the grid. Picking an item dismisses the pop-up and passes the
 * Share back, and the caller then calls shareWeb with the content. share either copies the URL to
 * the clipboard or configures and shows a one-key share dialog for the named platform.
 */
package com.belsarel.app.utils;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.base.BaseData;
import com.base.activity.BaseFrameActivity;
import com.base.utils.BaseUtils;
import com.base.utils.ClipboardHelper;
import com.base.utils.PopWindowHelper;
import com.base.utils.ToastHelper;
import com.belsarel.app.R;
import com.belsarel.app.adapter.ShareAdapter;
import com.belsarel.app.model.Share;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class ShareHelper implements BaseData {

    // 分享
    private enum PLATFORM_TYPE {
        /**
         * COPY_URL is not a share SDK platform. Its toString, "COPY_URL", fills the last platform
         * slot, and share matches it again to take the clipboard path.
         */
        COPY_URL;
    }

    private static final List<Share> shareList = new ArrayList<>();
    /**
     * The icon, title and platform arrays are read at the same index, so entry i of each describes
     * one target. The constructor loops over platformArr.length, so the other two arrays must be
     * at least that long.
     */
    private static final int[] iconResArr = new int[]{R.mipmap.icon_wechat, R.mipmap.icon_wechat_circle, R.mipmap.icon_qq, R.mipmap.icon_weibo, R.mipmap.icon_url_copy};
    private static final int[] titleResArr = new int[]{R.string.wechat_friend, R.string.wechat_circle, R.string.qq_friend, R.string.weibo, R.string.url_copy};
    private static final String[] platformArr = new String[]{Wechat.NAME, WechatMoments.NAME, QQ.NAME, SinaWeibo.NAME, PLATFORM_TYPE.COPY_URL.toString()};

    /**
     * Holds one share view per activity, each with its own click wiring. An entry stays until
     * cancel removes it.
     */
    private Map<BaseFrameActivity, View> shareViewMap = new HashMap<>();
    /**
     * A single listener for the whole instance. Each showSharePopView call replaces it, and item
     * clicks read it at click time, so every cached grid reports to the latest one.
     */
    private OnShareClickListener onShareClickListener;

    private ShareHelper() {
        // The list is static while the constructor is per instance, so the list is filled only
        // when it is empty. Only the holder calls this constructor.
        if (BaseUtils.isEmptyList(shareList)) {
            Share temp;
            for (int i = 0; i < platformArr.length; i++) {
                temp = new Share();
                temp.setIcon(iconResArr[i]);
                temp.setTitle(titleResArr[i]);
                temp.setPlatform(platformArr[i]);
                shareList.add(temp);
            }
        }
    }

    private static class ShareHelperHolder {
        private static final ShareHelper instance = new ShareHelper();
    }

    public static ShareHelper getInstance() {
        return ShareHelperHolder.instance;
    }

    private View getShareView(BaseFrameActivity activity) {
        synchronized (ShareHelper.this) {
            return shareViewMap.get(activity);
        }
    }

    /**
     * Checks the cache first and inflates only on a miss, storing the new view under the activity
     * before returning it.
     */
    private View createShareView(final BaseFrameActivity activity) {
        View shareView = getShareView(activity);
        synchronized (ShareHelper.this) {
            if (shareView == null) {
                shareView = inflateShareView(activity);
                shareViewMap.put(activity, shareView);
            }
            return shareView;
        }
    }

    private View inflateShareView(final BaseFrameActivity activity) {
        View layout_share = View.inflate(activity, R.layout.layout_share_grid, null);
        GridView gv_share = layout_share.findViewById(R.id.gv_share);
        View layout_cancel = layout_share.findViewById(R.id.layout_cancel);

        ShareAdapter shareAdapter = new ShareAdapter(activity, shareList);
        gv_share.setAdapter(shareAdapter);
        gv_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pop-up is dismissed before the listener is told. With no listener set, a tap
                // only closes the pop-up.
                Share share = (Share) parent.getItemAtPosition(position);
                dismiss(activity);
                if (onShareClickListener != null) {
                    onShareClickListener.onShareClick(share);
                }
            }
        });
        layout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(activity);
            }
        });
        return layout_share;
    }

    /**
     * The listener is stored before the view is fetched or inflated. PopWindowHelper then builds
     * the pop-up around that view and shows it at the bottom.
     */
    public void showSharePopView(final BaseFrameActivity activity, final OnShareClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
        PopWindowHelper.getInstance().build(activity, createShareView(activity), true);
        PopWindowHelper.getInstance().show(activity, Gravity.BOTTOM);
    }

    public void dismiss(BaseFrameActivity activity) {
        PopWindowHelper.getInstance().dismiss(activity);
    }

    /**
     * Removes this activity's cached view so that a later show inflates a fresh one; if nothing
     * was cached, nothing changes.
     */
    public void cancel(BaseFrameActivity activity) {
        View shareView = getShareView(activity);
        if (shareView != null && shareViewMap != null) {
            shareViewMap.remove(activity);
        }
    }

    /**
     * A null object shares nothing. optString returns an empty string for a missing key, and share
     * skips empty fields, so a missing "photo", for example, just sends no image.
     */
    public void shareWeb(BaseFrameActivity activity, JSONObject jsonObject, Share share, PlatformActionListener platformActionListener) {
        LogUtil.i("shareWeb：" + share.getPlatform() + " jsonObject：" + jsonObject);
        if (jsonObject != null) {
            String title = jsonObject.optString("title");
            String description = jsonObject.optString("text");
            String photo = jsonObject.optString("photo");
            String url = jsonObject.optString("url");
            shareWeb(activity, title, description, photo, url, share, platformActionListener);
        }
    }

    public void shareWeb(BaseFrameActivity activity, String title, String description, String photo, String url, Share share, PlatformActionListener platformActionListener) {
        LogUtil.i("shareWeb：" + share.getPlatform() + " title：" + title + " description：" + description + " photo：" + photo + " url：" + url);
        String platform = share.getPlatform();
        share(activity, title, description, photo, url, platform, platformActionListener);
    }

    private void share(final BaseFrameActivity activity, final String title, final String description, final String photo, final String url, final String platform, final PlatformActionListener platformActionListener) {
        LogUtil.i("share：" + platform + " title：" + title + " description：" + description + " photo：" + photo + " url：" + url);
        // For the copy entry, the URL goes to the clipboard and the SDK is never started, so no
        // PlatformActionListener callback follows.
        if (PLATFORM_TYPE.COPY_URL.toString().equals(platform)) {
            ClipboardHelper.getInstance().copy(url);
        } else {
            ShareSDK.initSDK(activity);
            OnekeyShare oks = new OnekeyShare();
            // 关闭sso授权
            oks.disableSSOWhenAuthorize();
            // title标题，微信、QQ和QQ空间等平台使用
            if (!BaseUtils.isEmptyString(title)) {
                oks.setTitle(title);
                // site是分享此内容的网站名称，仅在QQ空间使用
                oks.setSite(title);
            }
            // text是分享文本，所有平台都需要这个字段
            if (!BaseUtils.isEmptyString(description)) {
                oks.setText(description);
            }
            // imageUrl 网络图片地址
            if (!BaseUtils.isEmptyString(photo)) {
                oks.setImageUrl(photo);
            }
            // url在微信、微博，Facebook等平台中使用
            if (!BaseUtils.isEmptyString(url)) {
                // titleUrl QQ和QQ空间跳转链接
                oks.setTitleUrl(url);
                // url微信、Evernote等平台使用
                oks.setUrl(url);
                // siteUrl分享此内容的网站地址，仅在QQ空间使用
                oks.setSiteUrl(url);
            }
            // 是否直接分享
            oks.setSilent(false);
            // The SDK is initialised with the activity on every non-copy share, before this dialog
            // is configured and shown.
            oks.setDialogMode();
            // 使用经典主题
            oks.setTheme(OnekeyShareTheme.CLASSIC);
            // 指定分享平台
            if (!BaseUtils.isEmptyString(platform)) {
                // An empty platform sets no target on the dialog; entries from the grid always
                // carry one.
                oks.setPlatform(platform);
            }
            // 分享结果回调
            oks.setCallback(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                    LogUtil.i("onComplete platform：" + platform.getName());
                    ToastHelper.getInstance().showShort(R.string.share_complete);
                    if (platformActionListener != null) {
                        platformActionListener.onComplete(platform, action, hashMap);
                    }
                }

                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                    LogUtil.i("onError：" + platform.getName());
                    // IS_DEBUG comes from BaseData; the stack trace is printed only when it is
                    // true.
                    if (IS_DEBUG) {
                        throwable.printStackTrace();
                    }
                    ToastHelper.getInstance().showShort(R.string.share_fail);
                    if (platformActionListener != null) {
                        platformActionListener.onError(platform, action, throwable);
                    }
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    LogUtil.i("onCancel：" + platform.getName());
                    ToastHelper.getInstance().showShort(R.string.share_cancel);
                    if (platformActionListener != null) {
                        platformActionListener.onCancel(platform, action);
                    }
                }
            });
            oks.show(activity);
        }
    }

    /**
     * Receives the Share picked in the grid. Its platform string is what shareWeb later uses.
     */
    public interface OnShareClickListener {
        void onShareClick(Share share);
    }

}
