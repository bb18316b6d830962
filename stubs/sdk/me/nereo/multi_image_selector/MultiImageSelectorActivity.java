// Stand-in for the multi-image-selector library's picker: instead of its own gallery it hands on
// to the platform's picker (ACTION_GET_CONTENT, plus ACTION_IMAGE_CAPTURE when the camera is
// offered) and returns the chosen images as file paths in "select_result".
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.FileUtils;

public class MultiImageSelectorActivity extends Activity {

    private static final int REQUEST_PICK = 1;
    private static final String KEY_CAMERA_FILE = "camera_file";

    /** Where the camera writes its photo; null when the camera is not offered. */
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // the picker is still open; wait for its result
            String path = savedInstanceState.getString(KEY_CAMERA_FILE);
            cameraFile = path == null ? null : new File(path);
            return;
        }
        Intent intent = getIntent();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        // select_count_type: 2 photos only, 1 photos and videos
        if (intent.getIntExtra("select_count_type", 2) == 1) {
            pick.setType("*/*");
            pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        } else {
            pick.setType("image/*");
        }
        // select_count_mode: 0 single, 1 multiple
        if (intent.getIntExtra("select_count_mode", 0) == 1) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Intent chooser = Intent.createChooser(pick, null);
        if (intent.getBooleanExtra("show_camera", false)) {
            try {
                cameraFile = FileUtils.createTmpFile(this);
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUriFromFile(this, cameraFile, camera));
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
            } catch (IOException e) {
                cameraFile = null;
            }
        }
        startActivityForResult(chooser, REQUEST_PICK);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(KEY_CAMERA_FILE, cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> paths = new ArrayList<>();
        if (resultCode == RESULT_OK) {
            if (cameraFile != null && cameraFile.length() > 0) {
                paths.add(cameraFile.getAbsolutePath());
            } else {
                // With no max_select_count only one item is kept here, while the real picker
                // allows nine; a count below 1 still keeps one, e.g. 0 gives max 1.
                int max = Math.max(1, getIntent().getIntExtra("max_select_count", 1));
                for (Uri uri : getUris(data)) {
                    if (paths.size() >= max) {
                        break;
                    }
                    String path = toFilePath(uri);
                    if (path != null) {
                        paths.add(path);
                    }
                }
            }
        }
        if (cameraFile != null && cameraFile.length() == 0) {
            cameraFile.delete();
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putStringArrayListExtra("select_result", paths);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    private static List<Uri> getUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                if (clipData.getItemAt(i).getUri() != null) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /**
     * A file Uri is used as it is; other content is copied into a temp file.
     */
    private String toFilePath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = null;
        try {
            // Non-file Uris come back as paths of fresh copies in temp files here, not as the
            // original image paths the real picker reads from the media store; a failed copy
            // leaves that item out.
            file = FileUtils.createTmpFile(this);
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("no content: " + uri);
            }
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                in.close();
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            if (file != null) {
                file.delete();
            }
            return null;
        }
    }
}
