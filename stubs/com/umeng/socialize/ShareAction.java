/*
 * Stand-in for the Umeng share SDK's ShareAction. open() shows a plain share board (an AlertDialog
 * listing the display platforms, then the buttons the app added; an added button's label is the
 * app's string resource named by showWord, else showWord itself). A tap goes to the
 * ShareBoardlistener when one is set (platform null for an added button), else shares to the tapped
 * platform. share() never leaves the app: the listener gets onStart at once and onResult on the main
 * thread right after; each share is logged under the tag "UMShare" (what, where).
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    static final String TAG = "UMShare";

    private final Activity activity;
    private Object media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private ShareBoardlistener boardListener;
    private final List<SHARE_MEDIA> displayList = new ArrayList<>();
    private final List<SnsPlatform> buttons = new ArrayList<>();

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        displayList.clear();
        for (SHARE_MEDIA p : platforms) {
            displayList.add(p);
        }
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    /**
     * @param showWord name of the app's string resource for the label
     * @param keyword  handed back in SnsPlatform.mKeyword
     * @param icon     name of the app's drawable (unused by the plain board)
     * @param grayIcon name of the app's drawable (unused by the plain board)
     */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        int id = activity.getResources().getIdentifier(showWord, "string", activity.getPackageName());
        String label = id != 0 ? activity.getString(id) : showWord;
        buttons.add(new SnsPlatform(keyword, label, null));
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public void open() {
        final List<SnsPlatform> entries = new ArrayList<>();
        for (SHARE_MEDIA p : displayList) {
            entries.add(new SnsPlatform(p.name(), p.getLabel(), p));
        }
        entries.addAll(buttons);
        String[] labels = new String[entries.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = entries.get(i).mShowWord;
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SnsPlatform entry = entries.get(which);
                        if (boardListener != null) {
                            boardListener.onclick(entry, entry.mPlatform);
                        } else if (entry.mPlatform != null) {
                            platform = entry.mPlatform;
                            share();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void share() {
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        if (target == null) {
            Log.w(TAG, "share without a platform: " + media);
            if (listener != null) {
                listener.onError(null, new IllegalStateException("no platform set"));
            }
            return;
        }
        Log.i(TAG, "share to " + target + ": " + media);
        if (listener != null) {
            listener.onStart(target);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(target);
                }
            });
        }
    }
}
