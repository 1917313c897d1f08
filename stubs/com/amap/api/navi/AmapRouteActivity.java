/*
 * Stand-in for the AMap navigation SDK's route page: a plain screen naming the start, the
 * destination and the travel mode; no map, no route, no voice. Leaving it (back, or the "退出"
 * button) reports onExitPage(0) to the callback given to AmapNaviPage.showRouteActivity.
 * Must be declared in the manifest.
 */
package com.amap.api.navi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

public class AmapRouteActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setTextSize(20);
        title.setText("路线规划");
        root.addView(title);

        TextView start = new TextView(this);
        start.setText("起点：" + describe(in, "start"));
        root.addView(start);

        TextView end = new TextView(this);
        end.setText("终点：" + describe(in, "end"));
        root.addView(end);

        TextView mode = new TextView(this);
        mode.setText("方式：" + in.getStringExtra("navi_type"));
        root.addView(mode);

        Button exit = new Button(this);
        exit.setText("退出");
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(exit);
        setContentView(root);
    }

    private static String describe(Intent in, String key) {
        String name = in.getStringExtra(key + "_name");
        if (!in.hasExtra(key + "_lat")) {
            return String.valueOf(name);
        }
        return String.format(Locale.US, "%s (%.6f, %.6f)", name,
                in.getDoubleExtra(key + "_lat", 0), in.getDoubleExtra(key + "_lng", 0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            AmapNaviPage.getInstance().exitPage(0);
        }
    }
}
