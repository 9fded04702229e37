/*
 * Builds Snackbars with the primary color as background and the message, plus any action, in the
 * Geomanist regular font at the small_text_size dimension. Three overloads repeat the same styling
 * steps and differ only in how they get the anchor view and the duration; the fourth delegates
 * with LENGTH_LONG. Each returns the Snackbar without showing it, so the caller must call show.
 */
package net.lanlavia.app.utils.ui;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.lanlavia.app.R;

public final class SnackBarHelper {

    /**
     * Anchors on the given view and always uses LENGTH_LONG. Snackbar.make walks up from this view
     * to find a suitable parent.
     */
    public static Snackbar createSnackBar(Activity activity, View coordinatorLayout, String text, String actionText, View.OnClickListener onActionClickListener) {

        Snackbar snackBar = Snackbar.make(coordinatorLayout, text, Snackbar.LENGTH_LONG);

        View barView = snackBar.getView();
        barView.setBackgroundColor(ContextCompat.getColor(activity, R.color.primary));

        // snackbar_text and snackbar_action are the design library's ids for the message and
        // action views. getDimension returns pixels, which is why the size unit is
        // COMPLEX_UNIT_PX.
        TextView textView = ButterKnife.findById(barView, R.id.snackbar_text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.small_text_size));
        TypefaceHelper.setTypeface(textView, "fonts/geomanist-regular-webfont.ttf", activity);

        // The action is added and styled only when its text is non-empty and a listener exists.
        // Otherwise the Snackbar has no action button, and that view keeps its default look.
        if (!TextUtils.isEmpty(actionText) && onActionClickListener != null) {
            snackBar.setAction(actionText, onActionClickListener);

            TextView actionTextView = ButterKnife.findById(barView, R.id.snackbar_action);
            actionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.small_text_size));
            TypefaceHelper.setTypeface(actionTextView, "fonts/geomanist-regular-webfont.ttf", activity);
        }

        return snackBar;
    }

    public static Snackbar createSnackBar(Activity activity, String text, String actionText, int showDuration, View.OnClickListener onActionClickListener) {

        // The anchor is looked up in the activity by R.id.snackbar_action. Snackbar.make then
        // searches upward from that view for a parent to attach to.
        View coordinatorLayout = ButterKnife.findById(activity, R.id.snackbar_action);
        Snackbar snackBar = Snackbar.make(coordinatorLayout, text, showDuration);

        View barView = snackBar.getView();
        barView.setBackgroundColor(ContextCompat.getColor(activity, R.color.primary));

        TextView textView1 = ButterKnife.findById(barView, R.id.snackbar_text);
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.small_text_size));
        TypefaceHelper.setTypeface(textView1, "fonts/geomanist-regular-webfont.ttf", activity);

        if (!TextUtils.isEmpty(actionText) && onActionClickListener != null) {
            snackBar.setAction(actionText, onActionClickListener);

            TextView actionTextView = ButterKnife.findById(barView, R.id.snackbar_action);
            actionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.small_text_size));
            TypefaceHelper.setTypeface(actionTextView, "fonts/geomanist-regular-webfont.ttf", activity);
        }

        return snackBar;
    }

    /**
     * Same as the overload it calls, with the duration fixed to LENGTH_LONG.
     */
    public static Snackbar createSnackBar(Activity activity, String text, String actionText, View.OnClickListener onActionClickListener) {
        return createSnackBar(activity, text, actionText, Snackbar.LENGTH_LONG, onActionClickListener);
    }

    /**
     * Takes the duration before actionText, the opposite order from the five-argument activity
     * overload, so the int and String positions are easy to swap.
     */
    public static Snackbar createSnackBarWithViewAndShowDuration(Activity activity, View coordinatorLayout, String text, int showDuration, String actionText, View.OnClickListener onActionClickListener) {
        Snackbar snackBar = Snackbar.make(coordinatorLayout, text, showDuration);
        View barView = snackBar.getView();
        barView.setBackgroundColor(ContextCompat.getColor(activity, R.color.primary));

        TextView textView = ButterKnife.findById(barView, R.id.snackbar_text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.small_text_size));
        TypefaceHelper.setTypeface(textView, "fonts/geomanist-regular-webfont.ttf", activity);

        if (!TextUtils.isEmpty(actionText) && onActionClickListener != null) {
            snackBar.setAction(actionText, onActionClickListener);

            TextView actionTextView = ButterKnife.findById(barView, R.id.snackbar_action);
            actionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.small_text_size));
            TypefaceHelper.setTypeface(actionTextView, "fonts/geomanist-regular-webfont.ttf", activity);
        }

        return snackBar;
    }


}
