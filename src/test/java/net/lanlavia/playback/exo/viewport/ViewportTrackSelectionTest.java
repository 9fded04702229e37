/*
 * Drives a ViewportTrackSelection built from eight formats through changes of head rotation and
 * buffer level, and checks which format it selects. Every check goes through look. It sets the
 * head rotation on the shared ViewportConfig, lets the main looper deliver the observer notice,
 * then asks the selection to update with a given buffered duration. The bandwidth estimate comes
 * from a lambda over a one-element array, so a test can change it between calls. The tests rely on
 * call order, because each look starts from the sector that the previous one chose.
 */
package net.lanlavia.playback.exo.viewport;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;

import java.util.ArrayList;
import java.util.Arrays;

import net.lanlavia.playback.format.config.QualityConfig;
import net.lanlavia.playback.format.config.ViewportConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewportTrackSelectionTest {

    /**
     * A one-element array, so the factory's lambda sees later writes from the tests; it starts at
     * -1.
     */
    private final long[] estimate = {-1};
    private final ViewportConfig config = new ViewportConfig().setQualities(new ArrayList<>(Arrays.asList(
            new QualityConfig().setNumViewports(4), new QualityConfig().setNumViewports(4))));
    private ViewportTrackSelection selection;

    @Before
    public void setUp() {
        // Two quality groups (8 and 2 Mbit/s), each with four 90-degree sectors.
        Format[] formats = new Format[8];
        for (int i = 0; i < 8; i++) {
            formats[i] = new Format();
            // Indices 0..3 form group 0 at 8 Mbit/s and indices 4..7 form group 1 at 2 Mbit/s,
            // with angles 0, 90, 180 and 270 in each group. For example, format 6 is group 1 at
            // angle 180.
            formats[i].viewGroup = i / 4;
            formats[i].viewAngle = (i % 4) * 90;
            formats[i].bitrate = i < 4 ? 8000000 : 2000000;
        }
        selection = new ViewportTrackSelection.Factory(() -> estimate[0], config)
                .createTrackSelection(new TrackGroup(formats), 0, 1, 2, 3, 4, 5, 6, 7);
    }

    private Format look(float headRotation, long bufferedMs) {
        // The notice is posted through a main-looper handler, so the idle() below must run before
        // updateSelectedTrack, or the selection would still see the old rotation.
        config.setHeadRotation(headRotation).notifyObservers(new Handler(Looper.getMainLooper()), 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The buffered duration is passed in microseconds, so 12000 ms becomes 12,000,000.
        selection.updateSelectedTrack(0, bufferedMs * 1000, 0);
        return selection.getSelectedFormat();
    }

    @Test
    public void theHeadAnglePicksTheMirroredSectorWithinTheInitialBitrate() {
        // Head rotation 90 gives orientation 270, and with no estimate yet the 2 Mbit/s group 1 is
        // chosen.
        Format format = look(90, 0);
        assertEquals(1, format.viewGroup);
        assertEquals(270, format.viewAngle);
    }

    @Test
    public void theCurrentSectorHoldsUntilTheAngleLeavesItsWidenedBand() {
        look(90, 0);
        // Orientation 220 lies in 180's sector but within 270's band (216..324).
        assertEquals(270, look(140, 0).viewAngle);
        // At 145 the orientation is 215, just below the band's 216 edge, so the selection leaves
        // 270 for 180.
        assertEquals(180, look(145, 0).viewAngle);
    }

    @Test
    public void aHigherGroupWaitsForEnoughBuffer() {
        look(145, 0);
        // The estimate of 20 Mbit/s is above group 0's 8 Mbit/s, so from here only the buffer
        // decides whether the selection switches group.
        estimate[0] = 20000000;
        // With 1000 ms buffered the switch is refused, and group 1 and sector 180 are kept.
        Format refused = look(145, 1000);
        assertEquals(1, refused.viewGroup);
        assertEquals(180, refused.viewAngle);
        // With 12000 ms buffered it moves to group 0, and the sector stays at 180.
        Format switched = look(145, 12000);
        assertEquals(0, switched.viewGroup);
        assertEquals(180, switched.viewAngle);
    }
}
