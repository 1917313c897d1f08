package com.priredor.hexin.ui.user.card;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.ui.MainActivity;

import java.io.IOException;

import org.robolectric.shadows.ShadowDialog;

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
