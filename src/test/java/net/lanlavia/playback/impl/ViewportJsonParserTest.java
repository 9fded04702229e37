/*
 * Checks ViewportJsonParser.parseViewports, whose first argument is a version number that selects
 * how the JSON is read. One test reads the app's videos.json asset at version 0. The other parses
 * one hand-built viewport wrapping QUALITY at versions 996, 997 and 998 and compares which fields
 * each version fills, including whether a missing field makes parsing throw.
 */
package net.lanlavia.playback.impl;

import java.io.InputStream;
import java.util.Scanner;

import net.lanlavia.playback.format.config.ViewportConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ViewportJsonParserTest {

    /**
     * QUALITY sets every per-quality field, including equiangular_cube true, so any difference
     * between versions comes from the parser and not from the input.
     */
    private static final String QUALITY = "{\"bitrate\":2000000,\"cubemap_face_order\":\"planar\","
            + "\"num_viewports\":4,\"offset_y\":0,\"offset_z\":0.3,\"expand_coef\":1.05,"
            + "\"projection_type\":\"cubemap_32\",\"smoothstep\":true,\"stereo_type\":\"tb\","
            + "\"url\":\"v.m3u8\",\"equiangular_cube\":true}";

    @Test
    public void theBundledVideosParseInTheFirstBranchAndFillFromTheirFirstQuality() throws Exception {
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open("videos.json");
        // The \A delimiter matches only at the start of input, so next() returns the whole asset
        // as one string.
        String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();

        ViewportConfig[] viewports = ViewportJsonParser.parseViewports(0, json);

        assertEquals(1, viewports.length);
        assertTrue(viewports[0].getMasterPlaylist().endsWith(".m3u8"));
        assertEquals("equirect", viewports[0].getProjection());
        assertEquals(1, viewports[0].getViewportNum());
    }

    @Test
    public void eachVersionReadsItsOwnFields() {
        String withoutCap = "[{\"master_playlist\":\"m.m3u8\",\"qualities\":[" + QUALITY + "]}]";
        String withCap = "[{\"bottom_cap\":false,\"master_playlist\":\"m.m3u8\",\"qualities\":[" + QUALITY + "]}]";

        // Up to 996 the fields are read by hand: no cap, and no equiangular flag.
        ViewportConfig old = ViewportJsonParser.parseViewports(996, withoutCap)[0];
        // At 996 the cap is reported as required although the JSON has none, and equiangular is
        // false although QUALITY sets it to true.
        assertTrue(old.isCapRequired());
        assertFalse(old.isEquiangular());
        assertEquals("cubemap_32", old.getProjection());
        assertEquals("tb", old.getStereoType());
        assertEquals(4, old.getViewportNum());

        // 997 reads the cap as well, and needs it.
        assertFalse(ViewportJsonParser.parseViewports(997, withCap)[0].isCapRequired());
        // At 997 a missing bottom_cap surfaces as a NullPointerException; fail runs only when no
        // exception is thrown.
        try {
            ViewportJsonParser.parseViewports(997, withoutCap);
            fail("997 needs bottom_cap");
        } catch (NullPointerException expected) {
        }

        // Later versions map every named field with Gson.
        ViewportConfig mapped = ViewportJsonParser.parseViewports(998, withoutCap)[0];
        // At 998 equiangular is true, as QUALITY gives it, and cubemap_face_order is read as
        // "planar".
        assertTrue(mapped.isEquiangular());
        assertEquals("m.m3u8", mapped.getMasterPlaylist());
        assertEquals("planar", mapped.getFaceOrder());
    }
}
