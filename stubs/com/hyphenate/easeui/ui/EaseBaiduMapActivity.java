/* Small replacement of the EaseUI kit class EaseBaiduMapActivity: shows a place (address and coordinates) and can hand it to a map app. */
package com.hyphenate.easeui.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.EaseTitleBar;

import java.util.Locale;

/**
 * Extras: "latitude" and "longitude" (double) and "address" (String).
 */
public class EaseBaiduMapActivity extends EaseBaseActivity {

    private double latitude;
    private double longitude;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ease_activity_baidumap);
        Intent intent = getIntent();
        latitude = intent.getDoubleExtra("latitude", 0);
        longitude = intent.getDoubleExtra("longitude", 0);
        address = intent.getStringExtra("address");

        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.ease_location_title));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_location_address)).setText(address == null ? "" : address);
        ((TextView) findViewById(R.id.tv_location_coordinates)).setText(
                String.format(Locale.US, "%.6f, %.6f", latitude, longitude));
        // Unlike EaseUI's activity, which draws a Baidu map view, this stub only prints the
        // address and coordinates, and its button hands a geo: link to another app.
        Button open = (Button) findViewById(R.id.btn_location_open);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInMapApp();
            }
        });
    }

    /** Hands the place to whatever map app handles geo: links. */
    private void openInMapApp() {
        String label = address == null ? "" : "(" + Uri.encode(address) + ")";
        Uri uri = Uri.parse(String.format(Locale.US, "geo:%f,%f?q=%f,%f%s", latitude, longitude, latitude, longitude, label));
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.ease_no_map_app, Toast.LENGTH_SHORT).show();
        }
    }
}
