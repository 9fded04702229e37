/*
 * Keeps one shared gesture, which recordTouch updates from each down and up event and TouchHandler
 * reads after the up event has been dispatched. Other actions, such as move or cancel, change
 * nothing, so a result stands until the next down.
 */
package net.lanlavia.playback.input.gesture;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import net.lanlavia.playback.input.TouchHandler;

/**
 * The last touch gesture: a touch that moves less than SWIPE_DISTANCE_PX and lifts before a long
 * press is a tap; a longer move is a swipe, Up or Down when mostly vertical, else Forward (to the
 * right) or Backward.
 */
public class GestureUtil {

    /**
     * Checked on each axis apart: the touch is a swipe once either axis moves at least this far.
     */
    private static final float SWIPE_DISTANCE_PX = 50;
    private static final GestureUtil current = new GestureUtil();

    public static class TouchState {
        private boolean tap;

        public boolean isTap() {
            return tap;
        }
    }

    public TouchHandler.Direction direction = TouchHandler.Direction.Ignore;
    public final TouchState touchState = new TouchState();
    private float downX;
    private float downY;
    private long downTime;

    public static GestureUtil getInstance() {
        return current;
    }

    public static GestureUtil getCurrent() {
        return current;
    }

    /**
     * Static and synchronized, so calls from different threads update the shared gesture one at a
     * time.
     */
    public static synchronized void recordTouch(MotionEvent event) {
        GestureUtil gesture = current;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            gesture.downX = event.getX();
            gesture.downY = event.getY();
            gesture.downTime = event.getEventTime();
            gesture.touchState.tap = false;
            // A new touch clears the last result, so an unfinished touch reads as Ignore.
            gesture.direction = TouchHandler.Direction.Ignore;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - gesture.downX;
            float dy = event.getY() - gesture.downY;
            // A move of dx 30, dy -80 is a swipe, since 80 is past 50; a tap also needs the lift
            // to come before the long-press timeout.
            if (Math.abs(dx) < SWIPE_DISTANCE_PX && Math.abs(dy) < SWIPE_DISTANCE_PX) {
                gesture.touchState.tap = event.getEventTime() - gesture.downTime < ViewConfiguration.getLongPressTimeout();
                gesture.direction = TouchHandler.Direction.Ignore;
            } else {
                gesture.touchState.tap = false;
                // Ties go to the horizontal branch: dx 60, dy 60 gives Forward.
                if (Math.abs(dy) > Math.abs(dx)) {
                    gesture.direction = dy < 0 ? TouchHandler.Direction.Up : TouchHandler.Direction.Down;
                } else {
                    gesture.direction = dx > 0 ? TouchHandler.Direction.Forward : TouchHandler.Direction.Backward;
                }
            }
        }
    }
}
