package net.lanlavia.app.findevent.impl;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.a.b_2;

import net.lanlavia.app.R;

/**
 * Binds the five digit fields, both buttons and the snackbar host by id with type checks; a
 * missing view fails at bind time.
 */
public class FindEventFragment_ViewBinding implements Unbinder {
  private FindEventFragment fragment;

  public FindEventFragment_ViewBinding(FindEventFragment fragment, View view) {
    this.fragment = fragment;
    fragment.digitOne = b_2.a(view, R.id.digitOne, "field 'digitOne'", EditText.class);
    fragment.digitTwo = b_2.a(view, R.id.digitTwo, "field 'digitTwo'", EditText.class);
    fragment.digitThree = b_2.a(view, R.id.digitThree, "field 'digitThree'", EditText.class);
    fragment.digitFour = b_2.a(view, R.id.digitFour, "field 'digitFour'", EditText.class);
    fragment.digitFive = b_2.a(view, R.id.digitFive, "field 'digitFive'", EditText.class);
    fragment.exitButton = b_2.a(view, R.id.exitButton, "field 'exitButton'", ImageButton.class);
    fragment.findEventButton = b_2.a(view, R.id.findEventButton, "field 'findEventButton'", Button.class);
    fragment.snackBarViewHolder = b_2.a(view, R.id.snackBarView, "field 'snackBarViewHolder'", FrameLayout.class);
  }

  /**
   * May run only once; a second call throws because the fragment reference is already cleared.
   */
  @Override
  public void unbind() {
    FindEventFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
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
