/*
 * Stand-in for PictureSelector 2.x's external video preview: a plain screen that names the video
 * (file path or URL) it was asked to play; a tap closes it. No decoding. Must be declared in the
 * manifest.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class PictureVideoPlayActivity extends Activity {
    static final String EXTRA_VIDEO_PATH = "video_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(Color.BLACK);
        text.setTextColor(Color.WHITE);
        text.setText("视频预览\n" + getIntent().getStringExtra(EXTRA_VIDEO_PATH));
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(text);
    }
}
