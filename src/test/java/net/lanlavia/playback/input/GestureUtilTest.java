/*
 * Feeds synthetic MotionEvent down/up pairs to GestureUtil and TouchHandler and checks how touches
 * are classed. gesture records a press at (200, 200) and a release offset by dx, dy after ms
 * milliseconds, then reads the result through the static GestureUtil.getCurrent. The second test
 * hands each event to the handler before recording it in GestureUtil, as the activity dispatches
 * them. It then idles the main looper so that callbacks posted there run, and collects the
 * directions the handler reports.
 */
package net.lanlavia.playback.input;

import android.os.Looper;
import android.view.MotionEvent;

import net.lanlavia.playback.input.gesture.GestureUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GestureUtilTest {

    private static GestureUtil gesture(float dx, float dy, long ms) {
        GestureUtil.recordTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 200, 0));
        GestureUtil.recordTouch(MotionEvent.obtain(0, ms, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0));
        return GestureUtil.getCurrent();
    }

    @Test
    public void touchesAreTapsOrSwipesByDistanceAndTime() {
        // A 10,-10 move in 100 ms is a tap and leaves direction Ignore; no movement held for 2000
        // ms is not a tap, so time alone rules a tap out.
        assertTrue(gesture(10, -10, 100).touchState.isTap());
        assertEquals(TouchHandler.Direction.Ignore, GestureUtil.getInstance().direction);
        assertFalse(gesture(0, 0, 2000).touchState.isTap());

        // The larger offset picks the axis: 120 against 30 gives a vertical swipe, with negative y
        // as Up, and 120 against 60 gives a horizontal one, with positive x as Forward.
        assertEquals(TouchHandler.Direction.Up, gesture(30, -120, 100).direction);
        assertEquals(TouchHandler.Direction.Down, gesture(-30, 120, 100).direction);
        assertEquals(TouchHandler.Direction.Forward, gesture(120, 60, 100).direction);
        assertEquals(TouchHandler.Direction.Backward, gesture(-120, -60, 100).direction);
        // After a swipe, the current gesture is not a tap.
        assertFalse(GestureUtil.getCurrent().touchState.isTap());
    }

    @Test
    public void theTouchHandlerPassesOnSwipesButNotTaps() {
        StringBuilder heard = new StringBuilder();
        // The handler gets a null first argument, and its listener appends each direction name
        // followed by a space.
        TouchHandler handler = new TouchHandler(null, direction -> heard.append(direction).append(' '));
        for (float[] move : new float[][]{{0, -120}, {5, 5}, {120, 0}}) {
            MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 200, 0);
            MotionEvent up = MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 200 + move[0], 200 + move[1], 0);
            // As the activity dispatches them: the handler first, then the gesture is recorded.
            handler.handleTouch(down);
            GestureUtil.recordTouch(down);
            handler.handleTouch(up);
            GestureUtil.recordTouch(up);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The 5,5 move is a tap and reports nothing, so only the two swipes appear, in order.
        assertEquals("Up Forward ", heard.toString());
    }
}
