/*
 * Works through the transition framework's capture-then-animate order: both capture callbacks
 * store the view's current text size under one key, and createAnimator compares the two stored
 * sizes and, only when they differ, returns a ValueAnimator whose updates write each interpolated
 * size back to the end view in pixels.
 */
package net.lanlavia.app.details.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Animates a shared TextView's text size, in pixels, from its start size to its end size.
 */
public class TextSizeTransition extends Transition {

    /**
     * Key for the size in TransitionValues.values; captureTextSize writes it and createAnimator
     * reads it, so both must use this same constant.
     */
    private static final String TEXT_SIZE = "net.lanlavia.app:TextSizeTransition:textSize";

    @Override
    public void captureStartValues(TransitionValues values) {
        captureTextSize(values);
    }

    @Override
    public void captureEndValues(TransitionValues values) {
        captureTextSize(values);
    }

    private void captureTextSize(TransitionValues values) {
        if (values.view instanceof TextView) {
            // getTextSize gives pixels as a float, boxed to Float here, which is why
            // createAnimator casts to Float and sets sizes with COMPLEX_UNIT_PX; a view that is
            // not a TextView stores nothing.
            values.values.put(TEXT_SIZE, ((TextView) values.view).getTextSize());
        }
    }

    @Override
    public Animator createAnimator(ViewGroup root, TransitionValues start, TransitionValues end) {
        // No animator when either side is absent or lacks a captured size, for example when the
        // view was not a TextView at the start or at the end.
        if (start == null || end == null || !start.values.containsKey(TEXT_SIZE)
                || !end.values.containsKey(TEXT_SIZE)) {
            return null;
        }
        float from = (Float) start.values.get(TEXT_SIZE);
        float to = (Float) end.values.get(TEXT_SIZE);
        // Equal sizes, such as 16px to 16px, need no animation.
        if (from == to) {
            return null;
        }
        TextView view = (TextView) end.view;
        // Puts the start size on the end view before the animator runs, so going from 24px to 48px
        // the view starts at 24px instead of showing 48px first.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, from);
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.addUpdateListener(animation -> view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (Float) animation.getAnimatedValue()));
        return animator;
    }
}
