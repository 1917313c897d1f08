/*
 * Drives the app from LaunchActivity under Robolectric against the local test server, following
 * each activity started in turn until none is, then reports the last screen. Each hop idles the
 * main looper, takes the next started intent that names a component, builds that activity with the
 * intent and repeats. The guide screen is passed by clicking its start button. The final screen's
 * visible text is gathered by collect, and its window is drawn into a PNG.
 */
package com.priredor.hexin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import com.priredor.hexin.ui.MGuidanceActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README "Start"): runs the app from its launcher activity with the backend stand-in,
 * lets the splash finish, follows each activity started, prints the class and the visible text of the
 * screen it lands on and writes target/start.png. Not one of the tests: surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void start() throws Exception {
        // At most ten hops are followed, so a chain of screens that keeps starting activities
        // still ends.
        Activity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        for (int i = 0; i < 10; i++) {
            // Five seconds of looper time lets delayed posts, such as a splash timer, run.
            ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Intents without a component are skipped, since Class.forName below needs a class
            // name.
            while (next != null && next.getComponent() == null) {
                next = shadowOf(activity).getNextStartedActivity(); // e.g. a permission request
            }
            // The guide starts nothing by itself; without the click the loop would stop on it.
            if (next == null && activity instanceof MGuidanceActivity) {
                // the guide shows once per version: go through it as a user would
                System.out.println("screen: " + activity.getClass().getName());
                activity.findViewById(R.id.btn_start).performClick();
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next == null) {
                break;
            }
            System.out.println("started " + next.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        System.out.println("screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collect(root, text);
        System.out.println("text:" + text);
        // The decor view's laid-out size sets the picture size; real drawing relies on the native
        // graphics mode declared on the class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start.png");
    }

    private static void collect(View view, StringBuilder text) {
        // A view that is INVISIBLE or GONE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text wins over the hint, and a TextView with neither adds nothing; the output reads
            // like " [Login] [Phone]".
            if (t != null && t.length() > 0) {
                text.append(" [").append(t).append(']');
            } else if (hint != null && hint.length() > 0) {
                text.append(" [").append(hint).append("]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
