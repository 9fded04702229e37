package org.gearvrf;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for GearVRf's GVRShader: the uniform, texture and vertex descriptors and the
 * source segments of a shader; nothing is compiled.
 */
public class GVRShader {

    public enum GLSLESVersion {
        V100, V300, VULKAN
    }

    protected final String uniformDescriptor;
    protected final String textureDescriptor;
    protected final String vertexDescriptor;
    protected final GLSLESVersion glslVersion;
    private final Map<String, String> segments = new HashMap<>();

    public GVRShader(String uniformDescriptor, String textureDescriptor, String vertexDescriptor,
            GLSLESVersion glslVersion) {
        this.uniformDescriptor = uniformDescriptor;
        this.textureDescriptor = textureDescriptor;
        this.vertexDescriptor = vertexDescriptor;
        this.glslVersion = glslVersion;
    }

    protected void setSegment(String segmentName, String shaderSource) {
        segments.put(segmentName, shaderSource);
    }

    protected void setMaterialDefaults(GVRShaderData shaderData) {
    }
}
