/*
 * Soft-keyboard and focus helpers for an activity.
 */
package net.lanlavia.app.utils;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public abstract class KeyboardUtils {
    public static void HideSoftKeyboard(Activity currentActivity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) currentActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Does nothing when the service is unavailable or no view has focus, because hiding needs
        // the focused view's window token.
        if (inputMethodManager != null && currentActivity.getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(currentActivity.getCurrentFocus().getWindowToken(), 0);
    }

    public static EditText getCurrentFocusedEditText(Activity currentActivity) {
        // Returns null when nothing has focus or the focused view is not an EditText.
        if (currentActivity.getCurrentFocus() != null
                && (currentActivity.getCurrentFocus() instanceof EditText))
            return ((EditText) currentActivity.getCurrentFocus());
        else
            return null;
    }
}
