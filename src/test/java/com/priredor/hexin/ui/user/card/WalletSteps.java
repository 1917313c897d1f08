package com.priredor.hexin.ui.user.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.ui.MainActivity;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Steps the wallet tests share: the way in from the Me tab, dialogs, the pay-password keypad. */
final class WalletSteps {

    private WalletSteps() {
    }

    /** Me tab of the main screen, as LoginActivity leaves it. */
    static MainActivity meTab() {
        MainActivity main = TestApp.start(MainActivity.class);
        TestApp.click(main, R.id.btn_user);
        return main;
    }

    /** Me tab -> 一卡通 with an opened card: the wallet home. */
    static HexinOneCardActivity wallet() {
        MainActivity main = meTab();
        TestApp.click(main, R.id.lay_rela_card);
        HexinOneCardActivity wallet = TestApp.next(main, HexinOneCardActivity.class);
        TestApp.waitFor(() -> ((TextView) wallet.findViewById(R.id.txt_card_num)).getText().length() > 0);
        return wallet;
    }

    /** Lets half a second pass on the main looper (screens that load after a short delay). */
    static void later() {
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    /** Lays the list out and returns the view of one row (null while there is none). */
    private static View rowOrNull(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper();
        if (list.getAdapter() == null || list.getAdapter().getItemCount() <= position) {
            return null;
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Waits for a data row (not the empty view) at this position holding the view id. */
    static View row(RecyclerView list, int position, int id) {
        View[] row = new View[1];
        TestApp.waitFor(() -> (row[0] = rowOrNull(list, position)) != null && row[0].findViewById(id) != null);
        return row[0];
    }

    /** Text of a view inside a row of the list. */
    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position, id).findViewById(id)).getText().toString();
    }

    /** Clicks a view bound with xUtils @Event, which drops clicks that come within 300 ms of the last one. */
    static void tap(Activity activity, int id) {
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        TestApp.click(activity, id);
    }

    /** The intent of the next activity the screen starts, without bringing it up. */
    static Intent nextIntent(Activity from, Class<?> expected) {
        Intent[] next = new Intent[1];
        TestApp.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Waits for a shown dialog holding this view id. */
    static Dialog dialogWith(int id) {
        Dialog[] found = new Dialog[1];
        TestApp.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Clicks the positive button of the latest alert (DialogUtils.alertDialog). */
    static String confirmAlert() {
        Dialog alert = dialogWith(R.id.positiveButton);
        String message = ((TextView) alert.findViewById(R.id.message)).getText().toString();
        alert.findViewById(R.id.positiveButton).performClick();
        return message;
    }

    /** Types a pay password on the keypad of the password dialog (DialogUtil.showInputPwdDialog). */
    static void enterPayPassword(String digits) {
        Dialog dialog = dialogWith(R.id.pwd_view);
        View pad = dialog.findViewById(R.id.pwd_view);
        for (char c : digits.toCharArray()) {
            pad.findViewWithTag(String.valueOf(c)).performClick();
        }
    }

    /** Clicks the last view showing exactly this text under the root (picker bars, sheets). */
    static void clickText(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view with text " + text, view);
        view.performClick();
    }

    static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        View found = null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            found = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View inner = find(group.getChildAt(i), text);
                if (inner != null) {
                    found = inner;
                }
            }
        }
        return found;
    }

    /** Whether the stand-in server received a request to this path holding all these fields. */
    static boolean received(String path, String... fields) throws IOException {
        return TestServer.requests().stream().anyMatch(r -> {
            if (!r.contains(" /" + path)) {
                return false;
            }
            for (String f : fields) {
                if (!r.contains(f)) {
                    return false;
                }
            }
            return true;
        });
    }
}
