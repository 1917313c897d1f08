/*
 * Copies the passed media list into mMediaList, clamps the start index and picks a save folder,
 * then builds a ViewPager whose adapter makes one Glide-loaded ImageView per entry. mPosition is
 * shared state: the page-change listener keeps it on the shown page, showIndicator prints it as a
 * 1-based count, and saveAction saves the entry at that index. Saving runs on a background thread
 * and reports back through a toast posted to the UI thread.
 */
package com.priredor.hexin.ui.moment;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.entity.LocalMedia;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Swipeable full-screen preview of pictures. Extras: "previewSelectList" (Serializable
 * List<LocalMedia>; each path is a URL or a local file), "position" (the picture to open on) and
 * "directory_path" (the folder under external storage where "保存" puts the shown picture, e.g.
 * "/DCIM"). A tap on a picture closes the preview.
 */
public class PicturePreviewActivity extends BaseActivity {

    /**
     * Never null; a missing extra leaves it empty, which the indicator, saveAction and the adapter
     * all handle as zero pages.
     */
    private List<LocalMedia> mMediaList = new ArrayList<>();
    private ViewPager mViewPager;
    private TextView mTxt_indicator;
    private String mDirectoryPath;
    private int mPosition;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_preview);
        List<LocalMedia> list = (List<LocalMedia>) getIntent().getSerializableExtra("previewSelectList");
        if (list != null) {
            mMediaList.addAll(list);
        }
        mPosition = getIntent().getIntExtra("position", 0);
        // A caller may pass -1 (indexOf found nothing) or a stale index.
        if (mPosition < 0 || mPosition >= mMediaList.size()) {
            // With 3 pictures, an index of 3 or -1 becomes 0; with an empty list every index
            // becomes 0, which the empty checks in showIndicator and saveAction cover.
            mPosition = 0;
        }
        mDirectoryPath = getIntent().getStringExtra("directory_path");
        if (mDirectoryPath == null || mDirectoryPath.equals("")) {
            // The default is written as a path starting with "/", like a passed value, because
            // saveAction resolves it under the external storage root.
            mDirectoryPath = "/" + Environment.DIRECTORY_DCIM;
        }
        initView();
    }

    private void initView() {
        mTxt_indicator = (TextView) findViewById(R.id.txt_indicator);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(new PreviewPagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                showIndicator();
            }
        });
        // false jumps straight to the page with no slide animation; showIndicator runs right after
        // so the opening count shows even when no page-change event fires, as when the start index
        // is already the current page.
        mViewPager.setCurrentItem(mPosition, false);
        showIndicator();
        findViewById(R.id.txt_btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAction();
            }
        });
        findViewById(R.id.txt_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showIndicator() {
        if (mMediaList.size() == 0) {
            mTxt_indicator.setText("0/0");
        } else {
            // The count is 1-based: the third of five pictures (mPosition 2) reads "3/5".
            mTxt_indicator.setText((mPosition + 1) + "/" + mMediaList.size());
        }
    }

    /**
     * Gets the shown picture through Glide (its cache, or the network) off the main thread and
     * writes it as a JPEG into the directory_path folder, then lets the gallery know.
     */
    private void saveAction() {
        // An empty list has no picture at mPosition, so saving stops before the get below could
        // fail.
        if (mMediaList.size() == 0) {
            return;
        }
        // path and dir are read on the UI thread and captured as finals, so paging away while the
        // thread runs does not change what is saved.
        final String path = mMediaList.get(mPosition).getPath();
        final File dir = new File(Environment.getExternalStorageDirectory(), mDirectoryPath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try {
                    // submit().get() blocks until Glide has the full bitmap, which is why this
                    // runs off the main thread; a failure here, in creating the folder or in
                    // writing lands in the catch and leaves saved false.
                    Bitmap bitmap = Glide.with(getApplicationContext()).asBitmap().load(path).submit().get();
                    if (dir.exists() || dir.mkdirs()) {
                        // Naming by the millisecond clock gives each save its own file, so earlier
                        // saves are not overwritten.
                        File file = new File(dir, "hexin_" + System.currentTimeMillis() + ".jpg");
                        FileOutputStream out = new FileOutputStream(file);
                        try {
                            // Quality 100 keeps the most detail; saved is true only when compress
                            // reports success, and the finally closes the stream either way.
                            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        } finally {
                            out.close();
                        }
                        if (saved) {
                            // Only a written file is scanned, which lets the gallery list it
                            // without a full media rescan.
                            MediaScannerConnection.scanFile(getApplicationContext(),
                                    new String[]{file.getAbsolutePath()}, null, null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The UI-thread Runnable can capture only effectively final locals, and saved is
                // reassigned above, so its value is copied here.
                final boolean result = saved;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(context, result ? "成功保存到相册" : "保存失败");
                    }
                });
            }
        }).start();
    }

    /**
     * Each page is a plain ImageView that serves as its own key object, which is why
     * isViewFromObject compares by identity.
     */
    private class PreviewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mMediaList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Glide shows the placeholder until the picture, from a URL or a file path, has
            // loaded.
            Glide.with(context).load(mMediaList.get(position).getPath())
                    .apply(new RequestOptions().placeholder(R.drawable.ease_default_image))
                    .into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added and returned, so pages that leave the
            // pager's range are dropped from the container.
            container.removeView((View) object);
        }
    }
}
