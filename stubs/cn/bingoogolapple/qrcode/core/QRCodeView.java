/*
 * Stand-in for BGAQRCode's QRCodeView: a "camera" view without a camera. Its picture is the file
 * scan.png in the app's external Pictures folder, getExternalFilesDir(Environment.DIRECTORY_PICTURES)
 * (a run places the code to scan there). While spotting (startSpot / startSpotAndShowRect, camera
 * started) it looks at that file about once a second, decodes it on a worker thread (decode(), given
 * by the subclass) and, on success, stops spotting and calls Delegate.onScanQRCodeSuccess(text) on
 * the main thread. No picture or nothing readable: it keeps waiting. startCamera without the CAMERA
 * permission calls Delegate.onScanQRCodeOpenCameraError instead.
 * The file is read with BitmapFactory.decodeByteArray (under Robolectric use @GraphicsMode(NATIVE) for
 * real pixels).
 */
package cn.bingoogolapple.qrcode.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class QRCodeView extends FrameLayout {
    /** Name of the picture the stand-in camera "sees", in the app's external Pictures folder. */
    public static final String SCAN_FILE_NAME = "scan.png";
    private static final long SCAN_INTERVAL_MS = 1000;

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate mDelegate;
    protected boolean mBarcodeStyle;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TextView mHint;
    private final View mScanBox;
    private boolean mCameraOpen;
    private boolean mSpotting;
    private boolean mDecoding;
    private boolean mFlashlight;
    private int mSpotSession;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int dp = (int) getResources().getDisplayMetrics().density;
        setMinimumHeight(240 * dp);
        setBackgroundColor(Color.BLACK);
        mScanBox = new View(context);
        GradientDrawable box = new GradientDrawable();
        box.setStroke(2 * dp, Color.GREEN);
        mScanBox.setBackground(box);
        mScanBox.setVisibility(View.GONE);
        addView(mScanBox, new LayoutParams(200 * dp, 200 * dp, Gravity.CENTER));
        mHint = new TextView(context);
        mHint.setTextColor(Color.WHITE);
        mHint.setGravity(Gravity.CENTER);
        addView(mHint, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        showState();
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** Read only QR codes. */
    public void changeToScanQRCodeStyle() {
        mBarcodeStyle = false;
        showState();
    }

    /** Read bar codes (1D) as well as QR codes. */
    public void changeToScanBarcodeStyle() {
        mBarcodeStyle = true;
        showState();
    }

    /**
     * Only records the flag, which the hint text shows; no light is switched on, whereas
     * BGAQRCode's view turns on the camera's flash.
     */
    public void openFlashlight() {
        mFlashlight = true;
        showState();
    }

    public void closeFlashlight() {
        mFlashlight = false;
        showState();
    }

    /**
     * Here opening the camera only sets a flag and updates the hint; no camera is opened and no
     * preview is drawn, unlike BGAQRCode, which starts a live camera preview.
     */
    public void startCamera() {
        if (mCameraOpen) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        mCameraOpen = true;
        showState();
    }

    public void stopCamera() {
        stopSpotAndHiddenRect();
        mCameraOpen = false;
        mFlashlight = false;
        showState();
    }

    public void startSpot() {
        startCamera();
        if (!mCameraOpen) {
            return;
        }
        if (!mSpotting) {
            mSpotting = true;
            scheduleScan(0, ++mSpotSession);
        }
        showState();
    }

    public void startSpotAndShowRect() {
        startSpot();
        mScanBox.setVisibility(mSpotting ? View.VISIBLE : View.GONE);
    }

    public void stopSpot() {
        mSpotting = false;
        mSpotSession++;
        showState();
    }

    private void stopSpotAndHiddenRect() {
        stopSpot();
        mScanBox.setVisibility(View.GONE);
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    /** Text of the code in the picture, or null if none can be read. Runs on a worker thread. */
    protected abstract String decode(Bitmap picture, boolean barcodeStyle);

    private void scheduleScan(long delay, final int session) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scanOnce(session);
            }
        }, delay);
    }

    private void scanOnce(final int session) {
        if (!mSpotting || session != mSpotSession || mDecoding) {
            return;
        }
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        final File picture = dir == null ? null : new File(dir, SCAN_FILE_NAME);
        if (picture == null || !picture.isFile()) {
            scheduleScan(SCAN_INTERVAL_MS, session);
            return;
        }
        mDecoding = true;
        final boolean barcode = mBarcodeStyle;
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                String text = null;
                try {
                    byte[] bytes = readAll(picture);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap != null) {
                        text = decode(bitmap, barcode);
                    }
                } catch (Throwable e) {
                    Log.w("QRCodeView", "cannot read " + picture + ": " + e);
                }
                final String result = text;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDecoding = false;
                        if (!mSpotting || session != mSpotSession) {
                            return;
                        }
                        if (result == null) {
                            scheduleScan(SCAN_INTERVAL_MS, session);
                            return;
                        }
                        stopSpot();
                        if (mDelegate != null) {
                            mDelegate.onScanQRCodeSuccess(result);
                        }
                    }
                });
            }
        }, "QRCodeView-decode");
        worker.setDaemon(true);
        worker.start();
    }

    private static byte[] readAll(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        return out.toByteArray();
    }

    private void showState() {
        String kind = mBarcodeStyle ? "条码/二维码" : "二维码";
        String state;
        if (!mCameraOpen) {
            state = "相机未打开";
        } else if (mSpotting) {
            state = "将" + kind + "放入框内，即可自动扫描";
        } else {
            state = "相机已打开";
        }
        mHint.setText(state + (mFlashlight ? "（闪光灯开）" : ""));
    }
}
