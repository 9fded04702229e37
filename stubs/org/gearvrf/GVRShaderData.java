package org.gearvrf;

import java.util.HashMap;
import java.util.Map;

/** Plain stand-in for GearVRf's GVRShaderData: the uniform values handed to a shader. */
public class GVRShaderData {

    private final Map<String, float[]> uniforms = new HashMap<>();

    public void setFloat(String key, float value) {
        uniforms.put(key, new float[]{value});
    }

    public void setVec2(String key, float x, float y) {
        uniforms.put(key, new float[]{x, y});
    }

    public void setVec3(String key, float x, float y, float z) {
        uniforms.put(key, new float[]{x, y, z});
    }

    public float getFloat(String key) {
        float[] value = uniforms.get(key);
        // An unset key gives 0 here, and no key is checked; GearVRf throws for keys its shader
        // doesn't declare.
        return value == null ? 0 : value[0];
    }
}
