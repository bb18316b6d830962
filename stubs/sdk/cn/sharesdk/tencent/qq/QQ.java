// Stand-in for ShareSDK's QQ platform: only its name, which ShareSDK.getPlatform takes (QQ).
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";

    private QQ() {
    }
}
