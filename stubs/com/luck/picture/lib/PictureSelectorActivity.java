/*
 * Stand-in for PictureSelector 2.x's picker screen (gallery or camera). It shows nothing: it lists
 * the app's external Pictures folder, getExternalFilesDir(Environment.DIRECTORY_PICTURES), and at
 * once finishes with RESULT_OK and the files found (PictureConfig.EXTRA_RESULT_SELECTION), or with
 * RESULT_CANCELED when there is none.
 * - images: .jpg .jpeg .png .webp .bmp (and .gif when isGif); videos: .mp4; ofAll: both;
 * - gallery: sorted by name, at most maxSelectNum (1 in SINGLE mode); camera: the newest one file;
 * - it neither crops nor re-encodes: with enableCrop the cut path is the file itself, with compress
 *   the compressed path is the file itself (isCut()/isCompressed() are then true).
 * Must be declared in the manifest.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PictureSelectorActivity extends Activity {
    static final String EXTRA_MIME_TYPE = "picture_mime_type";
    static final String EXTRA_CAMERA = "picture_camera";
    static final String EXTRA_MAX_NUM = "picture_max_num";
    static final String EXTRA_GIF = "picture_gif";
    static final String EXTRA_CROP = "picture_crop";
    static final String EXTRA_COMPRESS = "picture_compress";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        int mimeType = in.getIntExtra(EXTRA_MIME_TYPE, PictureMimeType.ofImage());
        boolean camera = in.getBooleanExtra(EXTRA_CAMERA, false);
        int max = in.getIntExtra(EXTRA_MAX_NUM, 9);
        boolean gif = in.getBooleanExtra(EXTRA_GIF, false);
        boolean crop = in.getBooleanExtra(EXTRA_CROP, false);
        boolean compress = in.getBooleanExtra(EXTRA_COMPRESS, false);

        List<File> files = findFiles(mimeType, gif);
        // The camera is not opened: the newest matching file stands in for the shot. With equal
        // lastModified times, the file later in name order wins, since the scan runs in name order
        // and compares with >=.
        if (camera && !files.isEmpty()) {
            File newest = files.get(0);
            for (File f : files) {
                if (f.lastModified() >= newest.lastModified()) {
                    newest = f;
                }
            }
            files = new ArrayList<>();
            files.add(newest);
        }
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (File f : files) {
            // A max of zero or less still lets one file through.
            if (picked.size() >= Math.max(max, 1)) {
                break;
            }
            picked.add(toMedia(f, crop, compress));
        }
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private List<File> findFiles(int mimeType, boolean gif) {
        List<File> result = new ArrayList<>();
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File[] all = dir == null ? null : dir.listFiles();
        if (all == null) {
            return result;
        }
        Arrays.sort(all, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.getName().compareTo(b.getName());
            }
        });
        for (File f : all) {
            String type = typeOf(f.getName());
            if (!f.isFile() || type == null) {
                continue;
            }
            boolean video = type.startsWith("video");
            if (!gif && type.equals("image/gif")) {
                continue;
            }
            if (mimeType == PictureMimeType.ofAll()
                    || (mimeType == PictureMimeType.ofVideo() && video)
                    || (mimeType == PictureMimeType.ofImage() && !video)) {
                result.add(f);
            }
        }
        return result;
    }

    private static String typeOf(String fileName) {
        String name = fileName.toLowerCase(Locale.US);
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".gif")) {
            return "image/gif";
        } else if (name.endsWith(".webp")) {
            return "image/webp";
        } else if (name.endsWith(".bmp")) {
            return "image/bmp";
        } else if (name.endsWith(".mp4")) {
            return "video/mp4";
        }
        return null;
    }

    private static LocalMedia toMedia(File f, boolean crop, boolean compress) {
        String type = typeOf(f.getName());
        int kind = PictureMimeType.isPictureType(type);
        String path = f.getAbsolutePath();
        long duration = kind == PictureMimeType.ofVideo() ? durationOf(path) : 0;
        LocalMedia media = new LocalMedia(path, duration, kind, type);
        // The crop and compress flags touch only images, so a picked video keeps cutPath and
        // compressPath null.
        if (crop && kind == PictureMimeType.ofImage()) {
            media.setCut(true);
            media.setCutPath(path);
        }
        if (compress && kind == PictureMimeType.ofImage()) {
            media.setCompressed(true);
            media.setCompressPath(path);
        }
        return media;
    }

    /**
     * The duration comes from the file's metadata rather than from a recording. Any
     * RuntimeException or missing value gives 0 instead of failing the pick.
     */
    private static long durationOf(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
