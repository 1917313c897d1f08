/* Stand-in for PictureSelector 2.x's PictureConfig: the request code, selection modes and the result key used by the stand-in picker. */
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** Request code the app passes to forResult by default. */
    public static final int CHOOSE_REQUEST = 188;
    /** selectionMode values. */
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    /** Extra of the result Intent: an ArrayList of LocalMedia (Serializable). */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}
