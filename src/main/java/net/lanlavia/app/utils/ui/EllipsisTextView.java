/*
 * A TextView that, after each layout pass, tells an optional listener whether its last visible
 * line was ellipsized.
 */
package net.lanlavia.app.utils.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.util.AttributeSet;

public class EllipsisTextView extends AppCompatTextView {

    private EllipsisListener mListener = null;

    public interface EllipsisListener {
        void ellipsisStateChanged(EllipsisTextView ellipsisTextView, boolean ellipsisShown);
    }

    public EllipsisTextView(Context context) {
        this(context, null);
    }

    public EllipsisTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EllipsisTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void layout(int left, int top, int right, int bottom) {
        super.layout(left, top, right, bottom);
        Layout layout = getLayout();
        boolean ellipsisShown = false;

        if (layout != null) {
            int lines = layout.getLineCount();
            // Only the last line is checked. With maxLines 3 and overflowing text,
            // getEllipsisCount(2) is above 0, so true is reported. A null layout, before the text
            // has been laid out, or a layout with zero lines reports false.
            if (lines > 0 && layout.getEllipsisCount(lines - 1) > 0) {
                ellipsisShown = true;
            }
        }

        // The listener is called on every layout pass, not only when the state changes, so it must
        // tolerate the same value arriving repeatedly.
        if (mListener != null) {
            mListener.ellipsisStateChanged(this, ellipsisShown);
        }
    }

    public void setEllipsisListener(EllipsisListener ellipsisListener) {
        mListener = ellipsisListener;
    }
}
