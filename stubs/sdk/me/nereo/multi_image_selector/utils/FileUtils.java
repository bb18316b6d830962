// Stand-in for the multi-image-selector library's file helper: temp image files for the camera,
// picked images and crops, and the Uri of a file handed to another app.
package me.nereo.multi_image_selector.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /**
     * A new empty .jpg file in the shared Pictures folder (so camera and crop apps can write it),
     * or in the app's cache when that folder cannot be used.
     */
    public static File createTmpFile(Context context) throws IOException {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!dir.exists() && !dir.mkdirs()) {
                dir = null;
            }
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return File.createTempFile("multi_image_", ".jpg", dir);
    }

    /**
     * The file's Uri for the intent, which is allowed to read and write it.
     */
    public static Uri getUriFromFile(Context context, File file, Intent intent) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return Uri.fromFile(file);
    }
}
