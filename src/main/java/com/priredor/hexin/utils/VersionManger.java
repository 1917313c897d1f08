/*
 * Compares the installed version code with a required one. When the app is older, it shows an
 * alert whose callback calls Beta.checkUpgrade. The return value tells the caller whether that
 * alert was shown.
 */
package com.priredor.hexin.utils;

import android.content.Context;

import com.pelronia.huihui.utils.AppUtils;
import com.pelronia.huihui.utils.DialogUtils;
import com.tencent.bugly.beta.Beta;

/**
 * 版本升级
 */

public class VersionManger {
    /**
     * 默认提示框
     */
    public static boolean checkVersion(final Context context, int versionCode) {
        // Supplies the default prompt, which asks the user to go and update.
        return checkVersion(context, "您当前不是最新版本，请前往更新！", versionCode);
    }

    public static boolean checkVersion(final Context context, String desc, int versionCode) {
        boolean isUpdate = false;
        // Equal codes count as current, so installed 12 against required 12 returns false and
        // shows no dialog.
        if (AppUtils.getVersionCode(context) < versionCode) {
            isUpdate = true;
            DialogUtils.alertDialog(context, null, desc, "好的", null, new DialogUtils.ReshActivity() {
                @Override
                public void reshActivity() {
                     Beta.checkUpgrade();
                }
            });
        }
        return isUpdate;
    }

}
