/* Small replacement of the EaseUI kit class EaseBaseActivity: base activity with keyboard hiding and a back handler. */
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class EaseBaseActivity extends FragmentActivity {

    protected InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Hides the soft keyboard if it was opened for the focused view. */
    protected void hideSoftKeyboard() {
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            return;
        }
        View focus = getCurrentFocus();
        if (focus != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /** Opens the soft keyboard for the focused view (forced open when nothing has focus). */
    protected void showSoftKeyBoard() {
        if (inputMethodManager == null) {
            return;
        }
        View focus = getCurrentFocus();
        if (focus != null) {
            focus.requestFocus();
            inputMethodManager.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        } else {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /** Target of android:onClick="back" in layouts: closes the screen. */
    public void back(View view) {
        finish();
    }
}
