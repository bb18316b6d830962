// Stand-in for ShareSDK's Wechat platform: only its name, which ShareSDK.getPlatform takes (WeChat chat).
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
