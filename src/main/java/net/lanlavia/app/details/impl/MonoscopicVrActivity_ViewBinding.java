/*
 * Binds MonoscopicVrActivity's views: it looks up the required video widget and stereo-mode button
 * in the source view and wires the button to onStereoMode through a debouncing listener. unbind
 * clears these references once, and a second call throws IllegalStateException.
 */
package net.lanlavia.app.details.impl;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.vr.sdk.widgets.video.VrVideoView;

import net.lanlavia.app.R;

public class MonoscopicVrActivity_ViewBinding implements Unbinder {
  private MonoscopicVrActivity target;

  private View viewStereoMode;

  public MonoscopicVrActivity_ViewBinding(final MonoscopicVrActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field or method in the error raised when the id is missing
    // from the layout.
    target.mVideoWidgetView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoWidgetView'", VrVideoView.class);
    view = Utils.findRequiredView(source, R.id.stereo_mode, "method 'onStereoMode'");
    viewStereoMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStereoMode();
      }
    });
  }

  @Override
  public void unbind() {
    MonoscopicVrActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mVideoWidgetView = null;

    // The click listener captured target, so removing it lets the button stop holding the
    // activity.
    viewStereoMode.setOnClickListener(null);
    viewStereoMode = null;
  }
}
