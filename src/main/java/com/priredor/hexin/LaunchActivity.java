/*
 * Shows a full-screen splash image that fades in, then sends the user on and finishes itself.
 * onCreate sets up the window and asks for external-storage write permission if it is missing.
 * loadView then attaches a fade animation, and its end callback does the routing. If the version
 * stored by DemoHelper is below the installed version code, the guidance screen opens with that
 * code. Otherwise startActivity picks the main screen or the login screen by login state.
 */
package com.priredor.hexin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.util.EasyUtils;
import com.priredor.hexin.ui.MGuidanceActivity;
import com.priredor.hexin.ui.MainActivity;
import com.priredor.hexin.ui.VideoCallActivity;
import com.priredor.hexin.ui.VoiceCallActivity;
import com.priredor.hexin.ui.user.LoginActivity;

public class LaunchActivity extends Activity {
    private Context context;
    private Animation mAnimation_Alpha;
    private ImageView mMainImageView;
    //设置启动图片显示的时间(ms)
    private static final int sleepTime = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_launch);
        // The permission request does not block: the fade and the later navigation go ahead
        // whether or not the user has answered.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
        }
        // Kept so the inner listener and startActivity can build intents from this activity.
        context = this;
        mMainImageView = (ImageView) findViewById(R.id.main_image_view);
        loadView();
    }

    private void loadView() {
        mAnimation_Alpha = new AlphaAnimation(0.1f, 1.0f);
        // The fade lasts twice the splash time: 2000 ms × 2 = 4000 ms, running from 10% to full
        // opacity.
        mAnimation_Alpha.setDuration(sleepTime * 2);
        mMainImageView.setAnimation(mAnimation_Alpha);
        LoadViewAnimationListener animationListener = new LoadViewAnimationListener();
        // The listener is attached after setAnimation but before the view is drawn, so
        // onAnimationEnd still fires for this run.
        mAnimation_Alpha.setAnimationListener(animationListener);

    }

    class LoadViewAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Example: stored version 3 with installed code 4 opens the guidance screen with
            // "versioncode" 4. Stored 4 with code 4 goes straight to startActivity. A failed
            // version lookup gives 0, which skips guidance whenever the stored version is 0 or
            // more.
            if (DemoHelper.getInstance().getAppVersion() < getCurrentVersion()) {
                Intent intent = new Intent(context, MGuidanceActivity.class);
                intent.putExtra("versioncode", getCurrentVersion());
                startActivity(intent);
                finish();
            } else {
                startActivity();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    private void startActivity() {
        if (DemoHelper.getInstance().isLoggedIn()) {
            // Conversations and groups are loaded into the chat client before any screen that
            // lists them is shown.
            EMClient.getInstance().chatManager().loadAllConversations();
            EMClient.getInstance().groupManager().loadAllGroups();

            String topActivity = EasyUtils.getTopActivityName(EMClient.getInstance().getContext());
            // If a video or voice call screen is on top, no main screen is started, so the call
            // stays in front. The splash still finishes either way.
            if (topActivity == null || !(topActivity.equals(VideoCallActivity.class.getName())
                    || topActivity.equals(VoiceCallActivity.class.getName()))) {
                startActivity(new Intent(context, MainActivity.class));
            }
            finish();
        } else {
            startActivity(new Intent(context, LoginActivity.class));
            finish();
        }
    }

    private int getCurrentVersion() {
        // Stays 0 when the package lookup throws, so callers get 0 rather than an exception.
        int versionCode = 0;
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

}
