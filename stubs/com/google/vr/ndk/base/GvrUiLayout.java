package com.google.vr.ndk.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Plain stand-in for the Google VR SDK's GvrUiLayout: the VR UI over the scene, with a close
 * button that runs its listener, and the transition view that asks to put the phone into the
 * viewer. There is no viewer to put it into here, so an enabled transition ends as soon as its
 * listener is set.
 */
public class GvrUiLayout extends FrameLayout {

    private final Button closeButton;
    private boolean transitionViewEnabled;

    public GvrUiLayout(Context context) {
        super(context);
        closeButton = new Button(context);
        closeButton.setText("Close");
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));
    }

    public void setCloseButtonListener(Runnable listener) {
        closeButton.setOnClickListener(view -> listener.run());
    }

    public void setTransitionViewEnabled(boolean enabled) {
        transitionViewEnabled = enabled;
    }

    public void setTransitionViewListener(Runnable listener) {
        if (transitionViewEnabled) {
            new Handler(Looper.getMainLooper()).post(listener);
        }
    }
}
