/*
 * Connects the find-event fragment's digit boxes, buttons and Snackbar container to views in the
 * given layout, and disconnects them again. The constructor fills each field through ButterKnife's
 * required lookups, which fail at once if an id is missing or the view has another type. unbind
 * clears the stored fragment before nulling the fields, so only the first call works and a second
 * throws. The fragment's listeners read these fields, so they should only run while the bindings
 * are in place.
 */
package net.lanlavia.app.findevent.impl;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class FindEventFragment_ViewBinding implements Unbinder {
  private FindEventFragment fragment;

  public FindEventFragment_ViewBinding(FindEventFragment fragment, View view) {
    this.fragment = fragment;
    fragment.digitOne = Utils.findRequiredViewAsType(view, R.id.digitOne, "field 'digitOne'", EditText.class);
    fragment.digitTwo = Utils.findRequiredViewAsType(view, R.id.digitTwo, "field 'digitTwo'", EditText.class);
    fragment.digitThree = Utils.findRequiredViewAsType(view, R.id.digitThree, "field 'digitThree'", EditText.class);
    fragment.digitFour = Utils.findRequiredViewAsType(view, R.id.digitFour, "field 'digitFour'", EditText.class);
    fragment.digitFive = Utils.findRequiredViewAsType(view, R.id.digitFive, "field 'digitFive'", EditText.class);
    fragment.exitButton = Utils.findRequiredViewAsType(view, R.id.exitButton, "field 'exitButton'", ImageButton.class);
    fragment.findEventButton = Utils.findRequiredViewAsType(view, R.id.findEventButton, "field 'findEventButton'", Button.class);
    fragment.snackBarViewHolder = Utils.findRequiredViewAsType(view, R.id.snackBarView, "field 'snackBarViewHolder'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FindEventFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference before the fields makes any repeat unbind hit the
    // IllegalStateException above.
    this.fragment = null;

    fragment.digitOne = null;
    fragment.digitTwo = null;
    fragment.digitThree = null;
    fragment.digitFour = null;
    fragment.digitFive = null;
    fragment.exitButton = null;
    fragment.findEventButton = null;
    fragment.snackBarViewHolder = null;
  }
}
