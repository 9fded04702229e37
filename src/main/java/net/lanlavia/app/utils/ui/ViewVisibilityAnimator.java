/*
 * Fades a view in or out over VISIBILITY_ANIM_DELAY milliseconds; the static method only forwards
 * to the single Companion instance, which does the work.
 */
package net.lanlavia.app.utils.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ViewVisibilityAnimator {

    public static final Companion Companion = new Companion();

    public static void setViewVisibleWithAnimation(View target, boolean visible, Animator.AnimatorListener animatorListener){
        Companion.setViewVisibleWithAnimation(target, visible, animatorListener);
    }

    public static final class Companion{
        private Companion(){}

        public final void setViewVisibleWithAnimation(final View target, boolean visible, Animator.AnimatorListener animatorListener){
            if(visible){
                // Fade-in runs only if the view is not VISIBLE or is fully transparent; a visible
                // view with nonzero alpha is left as is, and the listener is not attached.
                if(target.getVisibility() != View.VISIBLE || target.getAlpha() == 0) {

                    target.setAlpha(0);
                    target.setVisibility(View.VISIBLE);
                    target.animate()
                            .alpha(1)
                            .setDuration(VISIBILITY_ANIM_DELAY)
                            .setListener(animatorListener);
                }
            }else{
                // Fade-out runs only from VISIBLE, so for an INVISIBLE or GONE view nothing
                // animates and the caller's listener is never called.
                if(target.getVisibility() == View.VISIBLE) {
                    target.animate()
                            .alpha(0)
                            .setDuration(VISIBILITY_ANIM_DELAY)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // The view ends GONE with alpha 0, which lets a later fade-in
                                    // pass its check; only onAnimationEnd is forwarded to the
                                    // caller's listener, and a null listener is skipped.
                                    target.setVisibility(View.GONE);
                                    target.setAlpha(0);
                                    if (animatorListener != null)
                                        animatorListener.onAnimationEnd(animation);
                                }
                            });
                }
            }
        }
    }
    /**
     * Used as the duration in milliseconds for both directions.
     */
    static final long VISIBILITY_ANIM_DELAY = 300L;
}
