/*
 * Creates an indeterminate ProgressDialog styled with CustomProgress, with its message drawn in
 * the Geomanist regular font.
 */
package net.lanlavia.app.utils.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.view.ContextThemeWrapper;
import android.text.Spannable;
import android.text.SpannableString;

import net.lanlavia.app.R;

public final class ProgressDialogHelper {

    public static ProgressDialog create(Context context, String message) {
        ContextThemeWrapper themedContext = new ContextThemeWrapper(context, R.style.CustomProgress);
        ProgressDialog dialog = new ProgressDialog(themedContext);

        dialog.setIndeterminate(true);
        // Only outside taps are blocked. Cancelable keeps its default, so the back key can still
        // cancel the dialog.
        dialog.setCanceledOnTouchOutside(false);

        SpannableString spannableMessage = new SpannableString(message);
        // The span covers the whole message, from 0 to its length. The same font path serves both
        // as the span's family name and as the asset loaded by TypefaceHelper.
        spannableMessage.setSpan(new CustomTypefaceSpan("fonts/geomanist-regular-webfont.ttf", TypefaceHelper.load(context, "fonts/geomanist-regular-webfont.ttf")), 0, spannableMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        dialog.setMessage(spannableMessage);

        return dialog;
    }

}
