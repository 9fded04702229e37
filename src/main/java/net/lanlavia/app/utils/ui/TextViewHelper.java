/*
 * Joins two string resources into one Spannable, with each part in its own color.
 */
package net.lanlavia.app.utils.ui;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

public abstract class TextViewHelper {

    public static Spannable getStringWithTwoColor(Context context, int messageId1, int messageId2, int colorId1, int colorId2) {
        String message1 = context.getString(messageId1);
        String message2 = context.getString(messageId2);

        Spannable spannableMessage = new SpannableString(message1 + message2);
        // For example, parts of 5 and 3 characters are colored on [0,5) and [5,8).
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at a boundary from taking either color. The null
        // theme resolves the colors without theme attributes.
        spannableMessage.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(context.getResources(), colorId1, null)), 0, message1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableMessage.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(context.getResources(), colorId2, null)), message1.length(), message1.length() + message2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableMessage;
    }

}
