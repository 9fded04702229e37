package com.google.vr.sdk.base;

/**
 * Plain stand-in for the Google VR SDK's viewport of a finished frame: its place and size.
 */
public class Viewport {

    public int x;

    public int y;

    public int width;

    public int height;
}
