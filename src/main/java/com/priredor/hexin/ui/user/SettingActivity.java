/*
 * Drives the user settings screen. It mirrors the shared model's sound and vibrate flags, and the
 * IM push no-disturb state, onto switches, and writes changes back when a row is tapped. It also
 * shows the app version and the Glide photo cache size, clears video and image caches, starts an
 * upgrade check and logs out of IM. Network and disk work (fetching push configs, changing push,
 * clearing the disk cache) runs on new threads, and UI changes come back through runOnUiThread.
 */
package com.priredor.hexin.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelronia.huihui.utils.AppUtils;
import com.pelronia.huihui.utils.ProgressUtil;
import com.pelronia.huihui.utils.ToastUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMPushConfigs;
import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.hyphenate.exceptions.HyphenateException;
import com.priredor.hexin.Constant;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.DemoModel;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.utils.FloatUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.tencent.bugly.beta.Beta;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.FileUtil;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared settings model from DemoHelper; the sound and vibrate flags are read from it on
     * create and written to it on each tap.
     */
    private DemoModel settingsModel;
    /**
     * May stay null until the server fetch returns; processPushConfigs does nothing while it is
     * null.
     */
    private EMPushConfigs mPushConfigs;
   private EaseSwitchButton pushSwitch;
    private TextView mTxt_cache;
    private TextView mTxt_version;
    private EaseSwitchButton soundSwitch;
    private EaseSwitchButton vibrateSwitch;
    private RelativeLayout rl_version;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        initView();
    }


    private void initView() {
        settingsModel = DemoHelper.getInstance().getModel();
        // Message notification is switched on every time this screen is created, whatever its
        // earlier value.
        settingsModel.setSettingMsgNotification(true);
        rl_version = (RelativeLayout) findViewById(R.id.rl_version);
        rl_version.setOnClickListener(this);
        mTxt_version = (TextView) findViewById(R.id.txt_version);
        mTxt_version.setText("当前版本：" +getCurrentVersion() );
        mTxt_cache = (TextView) findViewById(R.id.txt_cache);
        // The cache size is measured on the main thread when the screen opens and is not refreshed
        // afterwards, except by the clear action.
        mTxt_cache.setText(getCacheSize());
        findViewById(R.id.lay_rela_sound).setOnClickListener(this);
        findViewById(R.id.lay_rela_vibrate).setOnClickListener(this);
        findViewById(R.id.lay_rela_push).setOnClickListener(this);
        findViewById(R.id.lay_rela_update_pwd).setOnClickListener(this);
        findViewById(R.id.lay_rela_complain).setOnClickListener(this);
        findViewById(R.id.lay_rela_aboutus).setOnClickListener(this);
        findViewById(R.id.rl_clear_cache).setOnClickListener(this);

        soundSwitch = (EaseSwitchButton) findViewById(R.id.switch_sound);
        vibrateSwitch = (EaseSwitchButton) findViewById(R.id.switch_vibrate);
        pushSwitch = (EaseSwitchButton) findViewById(R.id.switch_push);

        // The switches start from the stored model values, so the screen reflects what was saved
        // earlier.
        if (settingsModel.getSettingMsgSound()) {
            soundSwitch.openSwitch();
        } else {
            soundSwitch.closeSwitch();
        }

        if (settingsModel.getSettingMsgVibrate()) {
            vibrateSwitch.openSwitch();
        } else {
            vibrateSwitch.closeSwitch();
        }

        // Uses locally cached push configs if present. Otherwise they are fetched from the server
        // on a background thread and applied on the UI thread. If the fetch throws, only a stack
        // trace is printed and the push switch keeps its layout default.
        mPushConfigs = EMClient.getInstance().pushManager().getPushConfigs();
        if (mPushConfigs == null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mPushConfigs = EMClient.getInstance().pushManager().getPushConfigsFromServer();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                processPushConfigs();
                            }
                        });
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            processPushConfigs();
        }
    }

    private void processPushConfigs() {
        if (mPushConfigs != null) {
            // The push switch shows the no-disturb flag, so "open" here means offline push is
            // turned off.
            if (mPushConfigs.isNoDisturbOn()) {
                pushSwitch.openSwitch();
            } else {
                pushSwitch.closeSwitch();
            }
        }
    }

    /**
     * open=true disables offline push from hour 0 to 24, a whole-day no-disturb window; open=false
     * enables it again. The call runs on a new thread, and failures are only printed.
     */
    private void setPush(final boolean open) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (open) {
                        EMClient.getInstance().pushManager().disableOfflinePush(0, 24);
                    } else {
                        EMClient.getInstance().pushManager().enableOfflinePush();
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_rela_aboutus:
                startActivity(AboutUsActivity.class);
                break;
            case R.id.lay_rela_complain:
                startActivity(FaceBackActivity.class);
                break;
            case R.id.lay_rela_push:
                // The switch is flipped at once, before the background push change has finished.
                if (pushSwitch.isSwitchOpen()) {
                    pushSwitch.closeSwitch();
                    setPush(false);
                } else {
                    pushSwitch.openSwitch();
                    setPush(true);
                }

                break;
            case R.id.lay_rela_sound:
                // The sound and vibrate rows update the switch and the model together, so the
                // saved value always matches what the switch shows.
                if (soundSwitch.isSwitchOpen()) {
                    soundSwitch.closeSwitch();
                    settingsModel.setSettingMsgSound(false);
                } else {
                    soundSwitch.openSwitch();
                    settingsModel.setSettingMsgSound(true);
                }

                break;
            case R.id.lay_rela_vibrate:
                if (vibrateSwitch.isSwitchOpen()) {
                    vibrateSwitch.closeSwitch();
                    settingsModel.setSettingMsgVibrate(false);
                } else {
                    vibrateSwitch.openSwitch();
                    settingsModel.setSettingMsgVibrate(true);
                }

                break;
            case R.id.rl_clear_cache:
                // Only the files directly inside this video directory are deleted. listFiles
                // returns null when the directory is missing or unreadable, which is why both
                // checks guard the loop.
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.priredor.hexin/videos/";
                File fileDirectory = new File(path);
                File[] videoCaches = fileDirectory.listFiles();
                if ( fileDirectory.exists() && videoCaches != null ) { // 删除缓存的视频文件
                    for (File videoCache : videoCaches ) {
                        videoCache.delete();
                    }
                }
                // Clears the video player's default caches, then Glide's memory and disk caches;
                // the label is reset without measuring again.
                GSYVideoManager.instance().clearAllDefaultCache(this);
                clearImageDiskCache();
                ToastUtil.showToast(context, "清除完成");
                mTxt_cache.setText("0.00M");
                break;
            case R.id.rl_version:
                // Starts the upgrade check and also opens the version list screen.
                Beta.checkUpgrade();

                startActivity(VersionListActivity.class);
                break;
            default:
                break;
        }
    }


    /**
     * 清除Glide内存缓存和磁盘缓存
     */
    public void clearImageDiskCache() {
        // Glide requires clearMemory on the main thread and clearDiskCache off it, so only the
        // disk clear is moved to a new thread.
        Glide.get(context).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }
    public void clearImageMemoryCache() {
        try {
            // Outside the main thread this does nothing, and nothing is reported to the caller.
            if (Looper.myLooper() == Looper.getMainLooper()) { //只能在主线程执行
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 退出IM登录，成功后清空推送token并跳转至登录页面
     */
    public void outloginAction(View v) {
        // The progress dialog stays up until one of the logout callbacks dismisses it.
        final ProgressUtil progressUtil =new ProgressUtil(context);
        progressUtil.showProgress(true,"退出登录......");
        // The callbacks may arrive off the main thread, so each one switches to the UI thread
        // before touching views or starting activities.
        DemoHelper.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Sends an empty push token for mUser_id. It then opens the login screen
                        // with CLEAR_TASK|NEW_TASK, which removes every activity in the task so
                        // Back cannot return to this screen.
                        updateToken("");
                        progressUtil.progressDismiss();
                        Intent intent1 = new Intent(context,LoginActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        progressUtil.progressDismiss();
                        ToastUtil.showToast(context, "退出登录失败");
                    }
                });
            }
        });
    }

    private String getCacheSize() {
        File photoCacheDir = Glide.getPhotoCacheDir(this.context);
        // Example: 5,242,880 bytes / 1024 / 1024 = 5.0, which FloatUtil formats and "MB" is
        // appended to.
        long size = FileUtil.getFileOrDirSize(photoCacheDir);
        float size1 = (float) size / 1024 / 1024;

        String format = FloatUtil.floatFramat(size1);
        format = format+ "MB";
        return format;
    }


    private String getCurrentVersion() {
        String versionName = AppUtils.getVersionName(context);
        return versionName;
    }

    private void updateToken(final String token) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("xg_token", token);
        // The reply is ignored; this request is sent without waiting for or checking its result.
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(map,new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
            }
        });
        jsonUtil.execute(Constant.信鸽推送token);
    }



}
