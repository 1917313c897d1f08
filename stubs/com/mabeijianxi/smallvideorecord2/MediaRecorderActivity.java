/*
 * Stand-in for small-video-record2's recorder screen. It records nothing: it takes the newest .mp4
 * in the app's external Pictures or Movies folder (getExternalFilesDir(DIRECTORY_PICTURES / _MOVIES)),
 * writes its screenshot next to it, and opens the screen named by goSmallVideoRecorder's
 * overGOActivityName with VIDEO_URI (video path), VIDEO_SCREENSHOT (PNG path) and OUTPUT_DIRECTORY,
 * flags CLEAR_TOP | SINGLE_TOP (a screen still in the back stack gets them in onNewIntent). With no
 * video it only closes. Must be declared in the manifest.
 */
package com.mabeijianxi.smallvideorecord2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;

import java.io.File;
import java.io.Serializable;
import java.util.Locale;

public class MediaRecorderActivity extends Activity {
    public static final String VIDEO_URI = "video_uri";
    public static final String VIDEO_SCREENSHOT = "video_screenshot";
    public static final String OUTPUT_DIRECTORY = "output_directory";
    public static final String OVER_ACTIVITY_NAME = "over_activity_name";
    public static final String MEDIA_RECORDER_CONFIG_KEY = "media_recorder_config_key";

    public static void goSmallVideoRecorder(Activity activity, String overGOActivityName, MediaRecorderConfig config) {
        Intent intent = new Intent(activity, MediaRecorderActivity.class);
        intent.putExtra(OVER_ACTIVITY_NAME, overGOActivityName);
        intent.putExtra(MEDIA_RECORDER_CONFIG_KEY, config);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String over = getIntent().getStringExtra(OVER_ACTIVITY_NAME);
        Serializable extra = getIntent().getSerializableExtra(MEDIA_RECORDER_CONFIG_KEY);
        int shotTime = extra instanceof MediaRecorderConfig ? ((MediaRecorderConfig) extra).getCaptureThumbnailsTime() : 1;
        Log.i("MediaRecorder", "record with " + extra);

        File video = newest(newest(null, getExternalFilesDir(Environment.DIRECTORY_PICTURES)),
                getExternalFilesDir(Environment.DIRECTORY_MOVIES));
        if (video == null || over == null) {
            Toast.makeText(this, "没有录制视频", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String shot = VideoScreenshot.write(video.getAbsolutePath(), shotTime);
        Intent intent = new Intent();
        intent.setClassName(this, over);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(VIDEO_URI, video.getAbsolutePath());
        intent.putExtra(VIDEO_SCREENSHOT, shot);
        intent.putExtra(OUTPUT_DIRECTORY, video.getParent());
        startActivity(intent);
        finish();
    }

    private static File newest(File best, File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return best;
        }
        for (File f : files) {
            if (f.isFile() && f.getName().toLowerCase(Locale.US).endsWith(".mp4")
                    && (best == null || f.lastModified() > best.lastModified())) {
                best = f;
            }
        }
        return best;
    }
}
