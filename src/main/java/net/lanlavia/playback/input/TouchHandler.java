package net.lanlavia.playback.input;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import net.lanlavia.playback.input.gesture.GestureUtil;

/**
 * Hands the swipes of the touches the activity dispatches to the attached listener (the playback
 * main), in the direction GestureUtil recorded for them.
 */
public class TouchHandler {

    /** The direction of a gesture; Ignore for a tap or a touch that is not a swipe. */
    public enum Direction {
        Up, Down, Forward, Backward, Ignore
    }

    public interface Listener {
        void onSwipe(Direction direction);
    }

    /**
     * A Looper-bound Handler, so the posted read runs on the main thread after the current
     * dispatch returns.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;

    public TouchHandler(Context context, Listener listener) {
        attach(listener);
    }

    public void attach(Listener listener) {
        this.listener = listener;
    }

    public void handleTouch(MotionEvent event) {
        // Only the lift ends a gesture. With no listener attached, nothing is posted.
        if (event.getActionMasked() != MotionEvent.ACTION_UP || listener == null) {
            return;
        }
        // The activity records the gesture after this call, so its direction is read once the
        // event has been dispatched.
        handler.post(() -> {
            Direction direction = GestureUtil.getCurrent().direction;
            // Taps and short touches leave Ignore, which the listener never receives.
            if (direction != Direction.Ignore) {
                listener.onSwipe(direction);
            }
        });
    }
}
