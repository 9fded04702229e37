/*
 * Keeps the tint of the EditText's background unchanged when the layout refreshes its drawable
 * state or shows an error. Both overrides read the background's current color filter, let the
 * superclass do its work, and then set that same filter again. Any tint the superclass applies in
 * between is overwritten, and a null filter read beforehand clears it. Both helpers do nothing
 * when there is no EditText or no background.
 */
package net.lanlavia.app.signup.ui;

import android.content.Context;
import android.graphics.ColorFilter;
import android.support.design.widget.TextInputLayout;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;

/**
 * Saves the current ColorFilter of the EditText background and sets it again
 * after setError() or refreshing Drawable state.
 */

public class NoChangingBackgroundTextInputLayout extends TextInputLayout {


    public NoChangingBackgroundTextInputLayout ( Context context, AttributeSet attrs ) {
        super( context, attrs );
    }


    private void applyColorFilter ( ColorFilter filter ) {
        if ( getEditText() != null && getEditText().getBackground() != null ) {
            getEditText().getBackground().setColorFilter( filter );
        }
    }


    private ColorFilter getBackgroundDefaultColorFilter () {
        return getEditText() != null && getEditText().getBackground() != null
                ? DrawableCompat.getColorFilter( getEditText().getBackground() )
                : null;
    }


    @Override
    protected void drawableStateChanged () {
        // The filter must be captured before the superclass call, because that call is what may
        // replace it.
        ColorFilter filter = getBackgroundDefaultColorFilter();
        super.drawableStateChanged();
        applyColorFilter( filter );
    }


    @Override
    public void setError ( CharSequence error ) {
        ColorFilter filter = getBackgroundDefaultColorFilter();
        super.setError( error );
        applyColorFilter( filter );
    }
}
