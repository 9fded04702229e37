/*
 * Binds CameraListActivity's six view fields to views found by id in the given source view, and
 * clears them again on unbind. The constructor looks up each view with findRequiredViewAsType,
 * which fails with an error naming the field when a view is absent or of another type. unbind
 * nulls the stored target before clearing the fields, so a second call throws instead of clearing
 * twice.
 */
package net.lanlavia.app.cameraconnect.impl;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class CameraListActivity_ViewBinding implements Unbinder {
  private CameraListActivity target;

  public CameraListActivity_ViewBinding(CameraListActivity target, View source) {
    this.target = target;

    // Each lookup writes straight into a package-visible field of the target, so these fields must
    // stay accessible from this package.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.camera_list_toolbar, "field 'toolbar'", Toolbar.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.close_x_button, "field 'closeButton'", ImageView.class);
    target.addCameraAction = Utils.findRequiredViewAsType(source, R.id.add_camera_action, "field 'addCameraAction'", TextView.class);
    target.addCameraActionInNoCamerasView = Utils.findRequiredViewAsType(source, R.id.add_camera_action_no_cameras, "field 'addCameraActionInNoCamerasView'", TextView.class);
    target.cameraListLayout = Utils.findRequiredViewAsType(source, R.id.camera_list_view, "field 'cameraListLayout'", LinearLayout.class);
    target.noCamerasLayout = Utils.findRequiredViewAsType(source, R.id.no_cameras_layout, "field 'noCamerasLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CameraListActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.toolbar = null;
    target.closeButton = null;
    target.addCameraAction = null;
    target.addCameraActionInNoCamerasView = null;
    target.cameraListLayout = null;
    target.noCamerasLayout = null;
  }
}
