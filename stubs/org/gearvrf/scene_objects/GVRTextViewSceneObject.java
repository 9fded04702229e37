package org.gearvrf.scene_objects;

import org.gearvrf.GVRContext;
import org.gearvrf.GVRMaterial;
import org.gearvrf.GVRRenderData;
import org.gearvrf.GVRSceneObject;

/**
 * Plain stand-in for GearVRf's GVRTextViewSceneObject: a quad that shows a text, keeping the
 * text and its look; nothing is drawn.
 */
public class GVRTextViewSceneObject extends GVRSceneObject {

    public enum IntervalFrequency {
        REALTIME, HIGH, MEDIUM, LOW
    }

    private CharSequence text;
    private int gravity;
    private float textSize;
    private int textColor;
    private int backgroundColor;
    private IntervalFrequency refreshFrequency = IntervalFrequency.REALTIME;

    public GVRTextViewSceneObject(GVRContext context, float width, float height, CharSequence text) {
        super(context);
        GVRRenderData renderData = new GVRRenderData(context);
        renderData.setMesh(context.createQuad(width, height));
        renderData.setMaterial(new GVRMaterial(context));
        attachRenderData(renderData);
        this.text = text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public String getTextString() {
        return text == null ? "" : text.toString();
    }

    /**
     * These setters only store the value, while GearVRf applies each one to its TextView.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setRefreshFrequency(IntervalFrequency frequency) {
        refreshFrequency = frequency;
    }
}
