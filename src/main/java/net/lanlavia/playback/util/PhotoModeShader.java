/*
 * Defines a GVRShader that samples a sampler2D texture onto a mesh with a_position and a_texcoord,
 * and declares two float2 uniforms, a color and an opacity. The GLSL bodies are read from two raw
 * resources. The static helpers change only u_vertical and u_horizontal on a material's shader
 * data, so they can be applied to any material built with this shader after its defaults are set.
 */
package net.lanlavia.playback.util;

import android.content.Context;

import net.lanlavia.playback.R;

import org.gearvrf.GVRContext;
import org.gearvrf.GVRShader;
import org.gearvrf.GVRShaderData;
import org.gearvrf.utility.TextFile;

//This is the shader used to texture a photo onto a screen.
public class PhotoModeShader extends GVRShader {

    public PhotoModeShader(GVRContext gvrContext) {
        super("float2 u_vertical " +
                "float2 u_horizontal " +
                "float3 u_color " +
                "float u_opacity "
                , "sampler2D u_texture"
                , "float3 a_position " +
                "float2 a_texcoord"
                , GLSLESVersion.VULKAN);
        Context context = gvrContext.getContext();
        String fragmentShader = TextFile.readTextFile(context, R.raw.photo_mode_fragment);
        setSegment("FragmentTemplate", fragmentShader);
        String vertexShader = TextFile.readTextFile(context, R.raw.photo_mode_vertex);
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
     * Every new material starts with both pairs at (1, 0), a white color and full opacity, the
     * same pair values setMono writes.
     */
    @Override
    protected void setMaterialDefaults(GVRShaderData shaderData) {
        shaderData.setVec2("u_vertical", 1, 0);
        shaderData.setVec2("u_horizontal", 1, 0);
        shaderData.setVec3("u_color", 1, 1, 1);
        shaderData.setFloat("u_opacity", 1);
    }
}
