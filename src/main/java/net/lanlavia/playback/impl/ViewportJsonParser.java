/*
 * Turns a JSON array of viewport descriptions into ViewportConfig objects, choosing the parsing
 * scheme by a format version number. Versions up to 997 are walked field by field with Gson's tree
 * model, building one QualityConfig per entry in each viewport's qualities array. Newer versions
 * are bound straight onto ViewportConfig by Gson reflection. Whichever branch ran, each viewport
 * that ends up with at least one quality is then passed its first quality through fill;
 * VrVideoActivity calls this with version 0 for its bundled default asset.
 */
package net.lanlavia.playback.impl;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.lanlavia.playback.format.config.QualityConfig;
import net.lanlavia.playback.format.config.ViewportConfig;
import net.lanlavia.playback.format.config.YawAngleConfig;
import net.lanlavia.sharelib.LogUtil;

public class ViewportJsonParser {

    private static final String LOG_TAG = "net.lanlavia.playback.impl.a";

    /**
     * Expects jsonString to be a top-level JSON array. In the two legacy branches every listed key
     * is required: JsonObject.get returns null for an absent key, so the getAsX call after it
     * throws, and a value of the wrong JSON type also throws, so the method returns no partial
     * result.
     */
    public static ViewportConfig[] parseViewports(long version, String jsonString) {
        LogUtil.d(LOG_TAG, "jsonString: " + jsonString);
        Gson gson = new Gson();
        ViewportConfig[] viewports;
        // Oldest format, where viewports carry only master_playlist and qualities; version 0, as
        // passed for the bundled asset, lands here.
        if (version <= 996) {
            LogUtil.d(LOG_TAG, "version: " + version);
            List<JsonElement> asViewports = gson.fromJson(jsonString, new TypeToken<List<JsonElement>>() {
            }.getType());
            // The array is sized to the element count and vIndex walks it in the same order, so
            // each output position matches its input position.
            viewports = new ViewportConfig[asViewports.size()];
            int vIndex = 0;
            for (final JsonElement viewport : asViewports) {
                viewports[vIndex] = new ViewportConfig()
                        .setMasterPlaylist(viewport.getAsJsonObject().get("master_playlist").getAsString());
                final JsonArray asQualities = viewport.getAsJsonObject().get("qualities").getAsJsonArray();
                ArrayList<QualityConfig> configs = new ArrayList<>(asQualities.size());
                Iterator<JsonElement> iterator = asQualities.iterator();
                while (iterator.hasNext()) {
                    final JsonElement quality = iterator.next();
                    final JsonObject qualityAsObject = quality.getAsJsonObject();
                    // yaw_angles is the one quality field bound by reflection rather than read by
                    // hand, since it holds a nested list of objects.
                    ArrayList<YawAngleConfig> yawAngleConfigs = gson.fromJson(qualityAsObject.get("yaw_angles"), new TypeToken<ArrayList<YawAngleConfig>>() {
                    }.getType());
                    configs.add(new QualityConfig()
                            .setBitrate(qualityAsObject.get("bitrate").getAsLong())
                            .setFaceOrder(qualityAsObject.get("cubemap_face_order").getAsString())
                            .setNumViewports(qualityAsObject.get("num_viewports").getAsInt())
                            .setOffsetY(qualityAsObject.get("offset_y").getAsFloat())
                            .setOffsetZ(qualityAsObject.get("offset_z").getAsFloat())
                            .setExpansionCoeff(qualityAsObject.get("expand_coef").getAsFloat())
                            .setProjection(qualityAsObject.get("projection_type").getAsString())
                            .setSmoothStep(qualityAsObject.get("smoothstep").getAsBoolean())
                            .setStereoType(qualityAsObject.get("stereo_type").getAsString())
                            .setUrl(qualityAsObject.get("url").getAsString())
                            .setYawConfig(yawAngleConfigs)
                    );
                }
                viewports[vIndex].setQualities(configs);
                ++vIndex;

            }
        } else if (version <= 997) {
            LogUtil.d(LOG_TAG, "version: " + version);
            List<JsonElement> asViewports = gson.fromJson(jsonString, new TypeToken<List<JsonElement>>() {
            }.getType());
            viewports = new ViewportConfig[asViewports.size()];
            int vIndex = 0;
            for (final JsonElement viewport : asViewports) {
                viewports[vIndex] = new ViewportConfig()
                        .setCapRequired(viewport.getAsJsonObject().get("bottom_cap").getAsBoolean())
                        .setMasterPlaylist(viewport.getAsJsonObject().get("master_playlist").getAsString());
                final JsonArray asQualities = viewport.getAsJsonObject().get("qualities").getAsJsonArray();
                ArrayList<QualityConfig> configs = new ArrayList<>(asQualities.size());
                Iterator<JsonElement> iterator = asQualities.iterator();
                while (iterator.hasNext()) {
                    final JsonElement quality = iterator.next();
                    final JsonObject qualityAsObject = quality.getAsJsonObject();
                    ArrayList<YawAngleConfig> yawAngleConfigs = gson.fromJson(qualityAsObject.get("yaw_angles"), new TypeToken<ArrayList<YawAngleConfig>>() {
                    }.getType());
                    configs.add(new QualityConfig()
                            .setBitrate(qualityAsObject.get("bitrate").getAsLong())
                            .setFaceOrder(qualityAsObject.get("cubemap_face_order").getAsString())
                            .setNumViewports(qualityAsObject.get("num_viewports").getAsInt())
                            .setOffsetY(qualityAsObject.get("offset_y").getAsFloat())
                            .setOffsetZ(qualityAsObject.get("offset_z").getAsFloat())
                            .setExpansionCoeff(qualityAsObject.get("expand_coef").getAsFloat())
                            .setProjection(qualityAsObject.get("projection_type").getAsString())
                            .setSmoothStep(qualityAsObject.get("smoothstep").getAsBoolean())
                            .setStereoType(qualityAsObject.get("stereo_type").getAsString())
                            .setUrl(qualityAsObject.get("url").getAsString())
                            .setYawConfig(yawAngleConfigs)
                    );
                }
                viewports[vIndex].setQualities(configs);
                ++vIndex;

            }
        } else {
            // Newer formats: Gson binds the array straight onto ViewportConfig by its own field
            // mapping, so the key names used above play no part here.
            viewports = gson.fromJson(jsonString, ViewportConfig[].class);
        }

        // Runs after all three branches. For example, a viewport whose qualities hold bitrates
        // 4000000 and 2000000 is filled from the 4000000 entry only, since only index 0 is used; a
        // null or empty list leaves the viewport as parsed.
        for (ViewportConfig viewport : viewports) {
            ArrayList<QualityConfig> qualities = viewport.getQualities();
            if (qualities != null && qualities.size() > 0) {
                QualityConfig q = qualities.get(0);
                viewport.fill(q);
            }
        }

        LogUtil.d(LOG_TAG, "parse ok");
        return viewports;
    }

}
