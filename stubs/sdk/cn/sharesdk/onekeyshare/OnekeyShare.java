// Stand-in for ShareSDK's OnekeyShare: no share service behind it, so the content (title, text,
// link) goes to the platform's own share sheet (ACTION_SEND chooser). The listener is told
// onComplete once the sheet is shown, or onError when no app on the device can share text.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public class OnekeyShare {
    private String title;
    private String text;
    private String url;
    private String platformName;
    private PlatformActionListener callback;

    public OnekeyShare() {
    }

    /**
     * Ignored in this stub; in ShareSDK it makes authorisation skip the platform's client app.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Site name and site link belong to the share panel of one platform; not used here. */
    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setText(String text) {
        this.text = text;
    }

    /** Only text is shared, so the picture link is left out. */
    public void setImageUrl(String imageUrl) {
    }

    public void setTitleUrl(String titleUrl) {
        this.url = titleUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Ignored here; in ShareSDK, silent mode shares without showing an edit page, while this stub
     * still opens the system share sheet.
     */
    public void setSilent(boolean silent) {
    }

    public void setDialogMode() {
    }

    public void setTheme(OnekeyShareTheme theme) {
    }

    public void setPlatform(String platformName) {
        this.platformName = platformName;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        StringBuilder body = new StringBuilder();
        for (String part : new String[]{title, text, url}) {
            if (part != null && !part.isEmpty()) {
                if (body.length() > 0) {
                    body.append('\n');
                }
                body.append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        final boolean canShare = send.resolveActivity(context.getPackageManager()) != null;
        if (canShare) {
            Intent chooser = Intent.createChooser(send, title);
            if (!(context instanceof Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(chooser);
        }
        final Platform platform = ShareSDK.getPlatform(platformName);
        final PlatformActionListener listener = callback;
        if (platform == null || listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (canShare) {
                    listener.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
                } else {
                    listener.onError(platform, Platform.ACTION_SHARE, new IllegalStateException("no app can share text"));
                }
            }
        });
    }
}
