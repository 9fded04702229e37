package org.gearvrf;

/**
 * Plain stand-in for GearVRf's GVRShaderId: names a built-in shader or an app's GVRShader class,
 * which it builds (with the context) for the materials that use it.
 */
public class GVRShaderId {

    private final String name;
    private final Class<? extends GVRShader> shaderClass;
    private GVRShader template;

    public GVRShaderId(Class<? extends GVRShader> shaderClass) {
        this.name = shaderClass.getSimpleName();
        this.shaderClass = shaderClass;
    }

    GVRShaderId(String builtInName) {
        this.name = builtInName;
        this.shaderClass = null;
    }

    synchronized GVRShader getTemplate(GVRContext context) {
        if (template == null && shaderClass != null) {
            try {
                template = shaderClass.getConstructor(GVRContext.class).newInstance(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot build shader " + name, e);
            }
        }
        return template;
    }

    @Override
    public String toString() {
        return name;
    }
}
