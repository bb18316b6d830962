// Stand-in for the RongCloud IM library's TextMessage (text with an optional extra, here JSON).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {
    private final String content;
    private final String extra;

    public TextMessage(String content, String extra) {
        this.content = content;
        this.extra = extra;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "TextMessage[" + content + ", extra=" + extra + "]";
    }
}
