/*
 * Shows the expand button, the add-description button, or neither below an event description, and
 * reports clicks to a ButtonCallback. setLiveEventDetailsViewItem stores the item's state and sets
 * visibility from it. The expand click later reads that stored state to tell the callback whether
 * to collapse (true) or expand (false).
 */
package net.lanlavia.app.liveeventdetails.impl.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.lanlavia.app.R;

public class EventDescriptionExpandButtonViewHolder extends LiveEventDetailsBaseViewHolder {

  @BindView(R.id.expandButton)
  ImageButton expandButton;

  @BindView(R.id.addDescriptionButton)
  Button addDescriptionButton;

  private final ButtonCallback mListener;

  /**
   * This stays NO_BUTTON_NEEDED until an item is bound, so expand clicks before binding reach no
   * callback method.
   */
  private State currentState = State.NO_BUTTON_NEEDED;

  public EventDescriptionExpandButtonViewHolder(ViewGroup parent, ButtonCallback listener) {
    super(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.view_holder_event_description_expand_button, parent, false));
    ButterKnife.bind(this, itemView);
    this.mListener = listener;

    expandButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        if (mListener == null) {
          return;
        }
        // The other two states send nothing. The expand button is hidden in those states in any
        // case.
        if (currentState == State.EXPAND_CAN_CLOSE) {
          mListener.onExpandClicked(true);
        } else if (currentState == State.EXPAND_CAN_OPEN) {
          mListener.onExpandClicked(false);
        }
      }
    });

    addDescriptionButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        if (mListener != null) {
          mListener.onAddDescriptionClicked();
        }
      }
    });
  }

  @Override public void setLiveEventDetailsViewItem(LiveEventDetailsViewItem item) {
    super.setLiveEventDetailsViewItem(item);
    currentState = item.buttonState;
    // A null buttonState throws NullPointerException at this switch.
    switch (currentState) {
      case EXPAND_CAN_CLOSE:
        addDescriptionButton.setVisibility(View.GONE);
        expandButton.setVisibility(View.VISIBLE);
        // A vertical scale of -1 flips the arrow icon upside down to point the collapse way, and 1
        // restores it.
        expandButton.setScaleY(-1);
        break;
      case EXPAND_CAN_OPEN:
        addDescriptionButton.setVisibility(View.GONE);
        expandButton.setVisibility(View.VISIBLE);
        expandButton.setScaleY(1);
        break;
      // Only this state shows the add button, and each case sets both buttons, so they are never
      // visible together.
      case ADD_COMMENTS:
        expandButton.setVisibility(View.GONE);
        addDescriptionButton.setVisibility(View.VISIBLE);
        break;
      case NO_BUTTON_NEEDED:
        addDescriptionButton.setVisibility(View.GONE);
        expandButton.setVisibility(View.GONE);
        break;
    }
  }

  public enum State {
    NO_BUTTON_NEEDED,
    EXPAND_CAN_OPEN,
    EXPAND_CAN_CLOSE,
    ADD_COMMENTS,
  }
}
