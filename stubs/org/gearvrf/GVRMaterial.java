package org.gearvrf;

import android.graphics.Color;

/**
 * Plain stand-in for GearVRf's GVRMaterial: a shader id, its uniforms (colour and opacity among
 * them) and the main texture. A material of an app's own shader gets that shader's defaults.
 */
public class GVRMaterial extends GVRShaderData {

    /** The engine's built-in shaders the app names. */
    public static final class GVRShaderType {
        public static final class OES {
            public static final GVRShaderId ID = new GVRShaderId("OES");
        }

        public static final class OESHorizontalStereo {
            public static final GVRShaderId ID = new GVRShaderId("OESHorizontalStereo");
        }

        public static final class OESVerticalStereo {
            public static final GVRShaderId ID = new GVRShaderId("OESVerticalStereo");
        }

        public static final class Texture {
            public static final GVRShaderId ID = new GVRShaderId("Texture");
        }
    }

    private final GVRShaderId shaderId;
    private GVRTexture mainTexture;

    public GVRMaterial(GVRContext context) {
        this(context, GVRShaderType.Texture.ID);
    }

    public GVRMaterial(GVRContext context, GVRShaderId shaderId) {
        this.shaderId = shaderId;
        setFloat("u_opacity", 1);
        setVec3("u_color", 1, 1, 1);
        GVRShader shader = shaderId.getTemplate(context);
        if (shader != null) {
            shader.setMaterialDefaults(this);
        }
    }

    public GVRTexture getMainTexture() {
        return mainTexture;
    }

    public void setMainTexture(GVRTexture texture) {
        mainTexture = texture;
    }

    public float getOpacity() {
        return getFloat("u_opacity");
    }

    public void setOpacity(float opacity) {
        setFloat("u_opacity", opacity);
    }

    public void setColor(int color) {
        setVec3("u_color", Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f);
    }
}
