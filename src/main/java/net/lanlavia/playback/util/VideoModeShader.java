/*
 * Defines the GVRShader for video screens. It keeps the photo shader's uniforms, attributes,
 * helpers and defaults, but uses a samplerExternalOES texture, the GLSL type for external OES
 * textures such as those filled by a SurfaceTexture, and reads its GLSL from the video_mode raw
 * resources. The three static helpers differ only in which of u_vertical and u_horizontal receives
 * (0.5, 1) instead of (1, 0).
 */
package net.lanlavia.playback.util;

import android.content.Context;

import net.lanlavia.playback.R;

import org.gearvrf.GVRContext;
import org.gearvrf.GVRShader;
import org.gearvrf.GVRShaderData;
import org.gearvrf.utility.TextFile;

//This is the shader used for any video screen.
public class VideoModeShader extends GVRShader {

    public VideoModeShader(GVRContext gvrContext) {
        super("float2 u_vertical " +
                        "float2 u_horizontal " +
                        "float3 u_color " +
                        "float u_opacity "
                , "samplerExternalOES u_texture"
                , "float3 a_position " +
                        "float2 a_texcoord"
                , GLSLESVersion.VULKAN);
        Context context = gvrContext.getContext();
        String fragmentShader = TextFile.readTextFile(context, R.raw.video_mode_fragment);
        setSegment("FragmentTemplate", fragmentShader);
        String vertexShader = TextFile.readTextFile(context, R.raw.video_mode_vertex);
        setSegment("VertexTemplate", vertexShader);
    }

    public static void setHorizontalStereo(GVRShaderData shaderData) {
        shaderData.setVec2("u_vertical", 1, 0);
        shaderData.setVec2("u_horizontal", 0.5f, 1);
    }

    public static void setMono(GVRShaderData shaderData) {
        shaderData.setVec2("u_vertical", 1, 0);
        shaderData.setVec2("u_horizontal", 1, 0);
    }

    public static void setVerticalStereo(GVRShaderData shaderData) {
        shaderData.setVec2("u_vertical", 0.5f, 1);
        shaderData.setVec2("u_horizontal", 1, 0);
    }

    /**
     * A new material starts with (1, 0) for both pairs, a white color and full opacity, matching
     * setMono.
     */
    @Override
    protected void setMaterialDefaults(GVRShaderData shaderData) {
        shaderData.setVec2("u_vertical", 1, 0);
        shaderData.setVec2("u_horizontal", 1, 0);
        shaderData.setVec3("u_color", 1, 1, 1);
        shaderData.setFloat("u_opacity", 1);
    }
}
