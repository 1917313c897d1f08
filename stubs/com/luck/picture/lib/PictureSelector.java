/*
 * Stand-in for PictureSelector 2.x's entry point. Instead of a gallery or a camera, the stand-in
 * picker (PictureSelectorActivity) hands back the media files it finds in the app's external
 * Pictures folder, context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), so that a run can
 * place its input there. Under Robolectric, read the picker's result with
 * shadowOf(picker).getResultCode()/getResultIntent() and pass it to the caller
 * (shadowOf(caller).receiveResult(...)).
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Pick from the "gallery": files of the given kind (PictureMimeType.ofImage()/ofVideo()/ofAll()). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    /** "Take" one picture or video: the newest file of the given kind. */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    /** The media a picker result carries; an empty list when there is none. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data != null) {
            Serializable extra = data.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
            if (extra instanceof List) {
                result.addAll((List<LocalMedia>) extra);
            }
        }
        return result;
    }

    /** Opens the stand-in video preview (PictureVideoPlayActivity) for a file path or URL. */
    public void externalPictureVideo(String path) {
        Intent intent = new Intent(activity, PictureVideoPlayActivity.class);
        intent.putExtra(PictureVideoPlayActivity.EXTRA_VIDEO_PATH, path);
        activity.startActivity(intent);
    }

    Activity getActivity() {
        return activity;
    }
}
