/*
 * Keeps a Button above a Snackbar in a CoordinatorLayout by shifting the button up by however much
 * of the Snackbar is on screen.
 */
package net.lanlavia.app.utils.ui;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Button;

public class MoveUpBehavior extends CoordinatorLayout.Behavior<Button> {

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, Button child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, Button child, View dependency) {
        // A Snackbar 120 px tall at translationY 0 gives -120, moving the button up 120 px. While
        // the Snackbar slides in at translationY 120, the result is 0, and Math.min never lets the
        // button move down.
        float translationY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
        child.setTranslationY(translationY);
        return true;
    }
}
