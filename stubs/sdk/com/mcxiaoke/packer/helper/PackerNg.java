// Stand-in for the Packer-NG helper: reads the channel that packaging wrote into the APK's zip
// comment.
package com.mcxiaoke.packer.helper;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

public class PackerNg {

    /**
     * The channel in the installed APK's zip comment, or null when there is none.
     */
    public static String getMarket(Context context) {
        String comment = null;
        ZipFile apk = null;
        try {
            apk = new ZipFile(context.getApplicationInfo().sourceDir);
            comment = apk.getComment();
        } catch (IOException e) {
            return null;
        } finally {
            if (apk != null) {
                try {
                    apk.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (comment == null || comment.trim().length() == 0) {
            return null;
        }
        // The whole trimmed comment is taken as the channel, whereas Packer-NG's helper reads only
        // the channel block that its packager wrote into the comment.
        return comment.trim();
    }

    /**
     * The channel, or defaultValue when the APK carries none.
     */
    public static String getMarket(Context context, String defaultValue) {
        String market = getMarket(context);
        return market == null ? defaultValue : market;
    }
}
