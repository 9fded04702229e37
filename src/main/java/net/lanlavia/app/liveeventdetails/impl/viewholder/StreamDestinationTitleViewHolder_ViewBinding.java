/*
 * Wires the title row's info button to the holder's onClick through a debouncing listener, without
 * storing the button in any holder field, and removes the listener on unbind.
 */
package net.lanlavia.app.liveeventdetails.impl.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class StreamDestinationTitleViewHolder_ViewBinding implements Unbinder {

  private StreamDestinationTitleViewHolder target;

  private View infoButtonView;

  public StreamDestinationTitleViewHolder_ViewBinding(final StreamDestinationTitleViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.infoButton, "method 'onClick'");
    infoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view along, though onClick ignores it.
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Unbinding twice throws; the holder itself has no fields to clear here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    infoButtonView.setOnClickListener(null);
    infoButtonView = null;
  }
}
