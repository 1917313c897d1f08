package com.priredor.hexin.ui.moment;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priredor.hexin.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Taps in the app's own dialogs (pelronia DialogUtils): action sheets, list pop-ups and alerts. */
public final class Dialogs {

    private Dialogs() {
    }

    public static Dialog latest() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog", dialog != null && dialog.isShowing());
        return dialog;
    }

    /** Taps the action-sheet row (showActionSheet) with this title. */
    public static void sheet(String title) {
        ListView list = (ListView) latest().findViewById(R.id.list_sheet);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (title.equals(((TextView) row.findViewById(R.id.txt_sheet_item)).getText().toString())) {
                row.findViewById(R.id.lay_linear_item).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no sheet row " + title);
    }

    /** Taps the row at this index of a list pop-up (popDialog). */
    public static void pick(int index) {
        ListView list = (ListView) latest().findViewById(R.id.list_brand_search);
        list.performItemClick(null, index, index);
        ShadowLooper.idleMainLooper();
    }

    /** The message of the latest alert (alertDialog). */
    public static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.message);
        return message == null ? null : message.getText().toString(); // e.g. a progress dialog is the latest
    }

    /** Taps the positive button of the latest alert (alertDialog). */
    public static void ok() {
        latest().findViewById(R.id.positiveButton).performClick();
        ShadowLooper.idleMainLooper();
    }
}
