/*
 * Puts the views of a CameraListAdapter.ViewHolder's item layout into its fields: the constructor
 * looks up the title TextView and thumbnail ImageView by id, and unbind sets both fields back to
 * null and can run only once.
 */
package net.lanlavia.app.details.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class CameraListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CameraListAdapter.ViewHolder target;

  public CameraListAdapter$ViewHolder_ViewBinding(CameraListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, and
    // uses the quoted field name in its error message.
    target.mCameraName = Utils.findRequiredViewAsType(source, R.id.card_title, "field 'mCameraName'", TextView.class);
    target.mCameraThumb = Utils.findRequiredViewAsType(source, R.id.card_thumb, "field 'mCameraThumb'", ImageView.class);
  }

  @Override
  public void unbind() {
    CameraListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCameraName = null;
    target.mCameraThumb = null;
  }
}
