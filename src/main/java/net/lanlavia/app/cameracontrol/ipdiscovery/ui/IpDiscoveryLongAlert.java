/*
 * Shows a modal notice that discovery over several sub-networks may take a long time, with one OK
 * button whose click is forwarded to the listener given to setListeners. onCreateDialog builds the
 * alert on a CustomProgress-themed context and sets the message font with a span over the whole
 * text. The buttons are styled once the dialog is shown.
 */
package net.lanlavia.app.cameracontrol.ipdiscovery.ui;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.view.ContextThemeWrapper;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.TypedValue;
import android.widget.Button;

import net.lanlavia.app.R;
import net.lanlavia.app.utils.ui.CustomTypefaceSpan;
import net.lanlavia.app.utils.ui.TypefaceHelper;

public class IpDiscoveryLongAlert extends DialogFragment {

    private OnClickListener mPositive;
    private OnClickListener mNegative;

    private void applyButtonStyle(Button button) {
        // A null transformation keeps the label in its own case instead of whatever transformation
        // the theme applies.
        button.setTransformationMethod(null);
        float defaultTextSizePx = getResources().getDimension(R.dimen.default_text_size);
        // getDimension returns pixels, and setTextSize with SP scales the value again, so the size
        // is divided by density first: 48 px at density 3 gives 16 sp.
        float defaultTextSizeSp = defaultTextSizePx / getResources().getDisplayMetrics().density;
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultTextSizeSp);
        button.setTextColor(getResources().getColor(R.color.accent));

        TypefaceHelper.setTypeface(button, "fonts/geomanist-regular-webfont.ttf", getContext());
    }

    public static IpDiscoveryLongAlert newInstance() {
        return new IpDiscoveryLongAlert();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = new ContextThemeWrapper(getContext(), R.style.CustomProgress);
        String msgText = "We found multiple sub-networks in your network. Camera discovery can take a long time...";
        SpannableString message = new SpannableString(msgText);
        message.setSpan(
                new CustomTypefaceSpan("fonts/geomanist-regular-webfont.ttf",
                        TypefaceHelper.load(getContext(), "fonts/geomanist-regular-webfont.ttf")), 0, message.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Builder builder = new Builder(context).setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (mPositive != null) {
                        mPositive.onClick(dialog, which);
                    }
                });

        Dialog dialog = builder.create();
        // Styling happens in the show listener because AlertDialog sets up its buttons only when
        // the dialog is created for display.
        dialog.setOnShowListener(dialogInterface -> {
            applyButtonStyle(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
            applyButtonStyle(((AlertDialog)dialog).getButton(DialogInterface.BUTTON_NEGATIVE));
        });
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Listeners are kept only in fields, so a fragment the system recreates has none until this is
     * called again.
     */
    public void setListeners(OnClickListener positive, OnClickListener negative) {
        mPositive = positive;
        mNegative = negative;
    }
}
