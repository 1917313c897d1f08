package com.priredor.hexin.ui.user;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.priredor.hexin.R;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.utils.DoubleUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Small view helpers of the Me-area tests: find a text on screen, tap it, pick a sheet item, see requests. */
public final class MeKit {

    private MeKit() {
    }

    /** The shown view whose text is exactly this, or null. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())
                && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text (or the row holding it that takes the tap), as a user would. */
    static void tap(View root, String text) {
        ShadowLooper.idleMainLooper();
        View view = find(root, text);
        assertNotNull("no \"" + text + "\" on screen", view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        allowNextTap();
        view.performClick();
    }

    /** The latest dialog's content. */
    static View dialog() {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog.getWindow().getDecorView();
    }

    /** Picks an item of the action sheet (DialogUtils.showActionSheet) now shown. */
    static void sheet(String item) {
        ListView list = dialog().findViewById(R.id.list_sheet);
        assertNotNull("no action sheet", list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (item.contentEquals(((TextView) row.findViewById(R.id.txt_sheet_item)).getText())) {
                row.findViewById(R.id.lay_linear_item).performClick();
                return;
            }
        }
        throw new AssertionError("no sheet item " + item);
    }

    /** Pulls the list down as a finger would: SwipeRefreshLayout shows its spinner and calls its listener. */
    static void pull(SwipeRefreshLayout layout) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A test taps faster than a thumb: lets DoubleUtils take the next tap as a new one. */
    public static void allowNextTap() {
        try {
            Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the stand-in server got a request to this path holding all these parts. */
    static boolean sent(String path, String... parts) throws Exception {
        List<String> requests = TestServer.requests();
        for (String r : requests) {
            boolean all = r.contains(" " + path + " ");
            for (String p : parts) {
                all &= r.contains(p);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }
}
