package com.google.vr.ndk.base;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Plain stand-in for the Google VR SDK's GvrLayout (a headset device's view, not rebuilt here):
 * a layout holding the VR UI layout. With Cardboard trigger emulation on, a brief touch on the
 * screen (the Cardboard viewer's trigger presses it) runs the trigger action when it lifts.
 */
public class GvrLayout extends FrameLayout {

    private final GvrUiLayout uiLayout;
    private Runnable triggerAction;
    private float downX;
    private float downY;

    public GvrLayout(Context context) {
        super(context);
        uiLayout = new GvrUiLayout(context);
        addView(uiLayout);
    }

    public GvrUiLayout getUiLayout() {
        return uiLayout;
    }

    public boolean enableCardboardTriggerEmulation(Runnable action) {
        triggerAction = action;
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (triggerAction == null) {
            return super.onTouchEvent(event);
        }
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
            triggerAction.run();
        }
        return true;
    }
}
