// Stand-in for ShareSDK's SinaWeibo platform: only its name, which ShareSDK.getPlatform takes (Sina Weibo).
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";

    private SinaWeibo() {
    }
}
