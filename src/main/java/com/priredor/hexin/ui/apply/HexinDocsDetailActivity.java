/*
 * Shows one PDF document page by page inside the screen. onCreate reads the "url" and "content"
 * extras, shows the brief, and then either reports a state (no address, or an Android version
 * without PdfRenderer) or calls loadDocument. loadDocument runs fetchFile and then renderPages on
 * a worker thread and hands the bitmaps back to the main thread, where they are added to
 * mLay_pages as ImageViews. The destroyed flag, set in onDestroy, stops that hand-back from
 * touching the views once the screen has gone. openWithOtherApp works the whole time, whether
 * loading is running, finished or has failed.
 */
package com.priredor.hexin.ui.apply;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priredor.hexin.R;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * One economics document (a PDF): extras "url" (the PDF file) and "content" (its brief). The file
 * is fetched into the cache and its pages are drawn one under the other (Android 5.0 and later);
 * "用其他应用打开" hands the file to a PDF reader or the browser.
 */
public class HexinDocsDetailActivity extends BaseActivity {

    private String mUrl;
    private LinearLayout mLay_pages;
    private ProgressBar mProgressBar;
    private TextView mTxt_state;
    /**
     * Set on the main thread in onDestroy and read by the result runnable before it touches any
     * view.
     */
    private volatile boolean destroyed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hexin_docs_detail);
        mUrl = getIntent().getStringExtra("url");
        String content = getIntent().getStringExtra("content");

        ((TextView) findViewById(R.id.txt_title_name)).setText("文档详情");
        TextView mTxt_content = (TextView) findViewById(R.id.txt_content);
        if (content != null && !content.equals("")) {
            mTxt_content.setText(content);
        } else {
            mTxt_content.setVisibility(View.GONE);
        }
        mLay_pages = (LinearLayout) findViewById(R.id.lay_linear_pages);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mTxt_state = (TextView) findViewById(R.id.txt_state);
        findViewById(R.id.btn_open_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWithOtherApp();
            }
        });

        // The checks run in order. An empty address never reaches the version check, and pre-5.0
        // devices get a hint toward the other-app button instead of a load.
        if (mUrl == null || mUrl.equals("")) {
            showState("文档地址为空");
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            showState("请用其他应用打开此文档");
        } else {
            loadDocument();
        }
    }

    /**
     * Replaces the spinner with a text, so it can end either the initial state or a failed load.
     */
    private void showState(String text) {
        mProgressBar.setVisibility(View.GONE);
        mTxt_state.setVisibility(View.VISIBLE);
        mTxt_state.setText(text);
    }

    /**
     * Fetches the file off the main thread (a local path is read as it is), renders the pages,
     * then adds them on the main thread.
     */
    private void loadDocument() {
        mProgressBar.setVisibility(View.VISIBLE);
        mTxt_state.setVisibility(View.GONE);
        // The page bitmaps are rendered mWidth pixels wide when that is positive, otherwise 720,
        // and the height follows the page's aspect ratio.
        final int width = mWidth > 0 ? mWidth : 720;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null when fetching or rendering throws, which the main thread treats the
                // same as a document with no pages.
                List<Bitmap> pages = null;
                try {
                    File file = fetchFile(mUrl);
                    pages = renderPages(file, width);
                } catch (Throwable e) {
                    // Also a renderer that cannot run (no native PDF support) ends in the
                    // failure text, with the other-app button still there.
                    e.printStackTrace();
                }
                final List<Bitmap> result = pages;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The worker can finish after the screen is closed; adding views or
                        // showing state then is skipped.
                        if (destroyed) {
                            return;
                        }
                        // An empty list also comes from renderPages on a pre-5.0 device or from a
                        // PDF with zero pages.
                        if (result == null || result.size() == 0) {
                            showState("文档加载失败");
                            return;
                        }
                        mProgressBar.setVisibility(View.GONE);
                        for (Bitmap page : result) {
                            ImageView imageView = new ImageView(context);
                            imageView.setAdjustViewBounds(true);
                            imageView.setImageBitmap(page);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.bottomMargin = 8;
                            mLay_pages.addView(imageView, params);
                        }
                    }
                });
            }
        }).start();
    }

    private File fetchFile(String url) throws Exception {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return new File(url.startsWith("file://") ? url.substring(7) : url);
        }
        // The cache name comes from the URL's hash, so reopening the same URL reuses the file. A
        // non-empty cached file is returned without any network access.
        File file = new File(getCacheDir(), "hexin_doc_" + Integer.toHexString(url.hashCode()) + ".pdf");
        if (file.exists() && file.length() > 0) {
            return file;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        InputStream in = null;
        OutputStream out = null;
        // The download goes to a ".part" file and is renamed only after a complete copy. A
        // half-written file therefore never passes the exists-and-non-empty cache check.
        File part = new File(file.getPath() + ".part");
        try {
            // Any status other than 200 aborts. The finally block still disconnects, and no rename
            // happens.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            in = connection.getInputStream();
            out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            connection.disconnect();
        }
        // A failed rename throws, so the caller shows the failure text rather than rendering a
        // file that is not there.
        if (!part.renameTo(file)) {
            throw new Exception("cannot keep " + file);
        }
        return file;
    }

    private List<Bitmap> renderPages(File file, int width) throws Exception {
        List<Bitmap> pages = new ArrayList<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return pages;
        }
        // The descriptor is closed in both paths: here if the renderer cannot be built, and in the
        // finally block below once it is.
        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        PdfRenderer renderer;
        try {
            renderer = new PdfRenderer(descriptor);
        } catch (Exception e) {
            descriptor.close();
            throw e;
        }
        try {
            // Every page stays in memory at once, so together they keep within a quarter of the
            // heap: a page over its share is drawn smaller (the view still fills the width).
            long share = Runtime.getRuntime().maxMemory() / 4 / Math.max(1, renderer.getPageCount());
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // The height keeps the page's aspect ratio at the target width. For example, a
                // 612×792 page at width 720 gives 720*792/612 = 931. The max(1, …) guards stop a
                // zero divisor and a zero height.
                int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                // ARGB_8888 uses 4 bytes per pixel. Continuing the example, 720×931 needs 2681120
                // bytes, and sqrt(1342177/2681120) ≈ 0.7075 gives a 509×658 bitmap. With 10 pages
                // the share exceeds the need, and the scale stays 1.
                double scale = Math.min(1, Math.sqrt(share / (4.0 * width * height)));
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (width * scale)),
                        Math.max(1, (int) (height * scale)), Bitmap.Config.ARGB_8888);
                // PdfRenderer draws only the page content, so the bitmap is filled white first and
                // transparent areas show as paper.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                pages.add(bitmap);
            }
        } finally {
            renderer.close();
            descriptor.close();
        }
        return pages;
    }

    /**
     * Callable before, during or after loading, since it only hands the original URL to another
     * app.
     */
    private void openWithOtherApp() {
        if (mUrl == null || mUrl.equals("")) {
            ToastUtil.showToast(context, "文档地址为空");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The PDF type is tried first so a PDF reader is chosen. If none exists, the untyped
        // intent lets a browser take an http(s) URL. If that fails too, a toast is shown.
        intent.setDataAndType(Uri.parse(mUrl), "application/pdf");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
            } catch (ActivityNotFoundException e2) {
                ToastUtil.showToast(context, "没有可以打开此文档的应用");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so a result runnable that runs after this point sees it.
        destroyed = true;
        super.onDestroy();
    }
}
