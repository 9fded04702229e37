package net.lanlavia.playback.util.mono.scene;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AngleMathTest {

    @Test
    public void normalizesIntoZeroToThreeSixty() {
        // Results lie in [0, 360): -90 becomes 270, and 360 is never returned.
        assertEquals(270f, AngleMath.normalize(-90f), 0f);
        // The mono renderer sums two normalised turns, which can reach 720.
        assertEquals(10f, AngleMath.normalize(370f), 0f);
        // A tiny negative angle would round up to 360 when 360 is added.
        assertEquals(0f, AngleMath.normalize(-1e-6f), 0f);
    }
}
