/*
 * Connects the hint button to its holder by looking it up once, storing it in the holder's field
 * and routing its clicks to onDestinationHintClicked through a debouncing listener. unbind clears
 * the field and detaches the listener.
 */
package net.lanlavia.app.liveeventdetails.impl.viewholder;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class StreamDestinationHintViewHolder_ViewBinding implements Unbinder {

  private StreamDestinationHintViewHolder target;

  private View hintButtonView;

  public StreamDestinationHintViewHolder_ViewBinding(final StreamDestinationHintViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.destinationHintButton, "field 'mHintButton' and method 'onDestinationHintClicked'");
    target.mHintButton = Utils.castView(view, R.id.destinationHintButton, "field 'mHintButton'", Button.class);
    // Kept here so unbind can still remove the click listener after the holder's field is nulled.
    hintButtonView = view;
    // DebouncingOnClickListener drops clicks that follow too closely on a previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDestinationHintClicked();
      }
    });
  }

  @Override
  public void unbind() {
    StreamDestinationHintViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHintButton = null;

    hintButtonView.setOnClickListener(null);
    hintButtonView = null;
  }
}
