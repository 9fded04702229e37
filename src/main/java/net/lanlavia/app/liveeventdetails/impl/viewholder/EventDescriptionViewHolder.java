/*
 * Shows an event's name and description, capping the description at three lines unless it is
 * expanded. Both strings are observed for changes and also rendered once during construction.
 * setLiveEventDetailsViewItem then sets the description's line limit and visibility from the
 * item's button state, the same state that drives the expand button row.
 */
package net.lanlavia.app.liveeventdetails.impl.viewholder;

import android.databinding.Observable;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.lanlavia.app.R;
import net.lanlavia.app.utils.ui.EllipsisTextView;

public class EventDescriptionViewHolder extends LiveEventDetailsBaseViewHolder {

  @BindView(R.id.eventName)
  TextView eventNameTextView;
  @BindView(R.id.eventDescription)
  EllipsisTextView eventDescriptionTextView;

  public EventDescriptionViewHolder(ViewGroup parent, final ObservableField<String> eventName,
      ObservableField<String> eventDescription, EllipsisTextView.EllipsisListener listener) {
    super(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.view_holder_event_description, parent, false));
    ButterKnife.bind(this, itemView);

    eventName.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
      @Override
      public void onPropertyChanged(Observable sender, int propertyId) {
        // A name change resets the description to the collapsed three-line limit before the new
        // name is shown.
        eventDescriptionTextView.setMaxLines(3);
        eventNameTextView.setText(eventName.get());
      }
    });
    eventDescription.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
      @Override
      public void onPropertyChanged(Observable sender, int propertyId) {
        updateDescription(eventDescription.get());
      }
    });

    // The same three-line default applies at construction, before any item state is bound.
    eventDescriptionTextView.setMaxLines(3);
    eventNameTextView.setText(eventName.get());
    updateDescription(eventDescription.get());
    eventDescriptionTextView.setEllipsisListener(listener);
  }

  private void updateDescription(String description) {
    // A null or empty description only hides the view. The previous text stays set on it.
    if (TextUtils.isEmpty(description)) {
      eventDescriptionTextView.setVisibility(View.GONE);
    } else {
      eventDescriptionTextView.setText(description);
      eventDescriptionTextView.setVisibility(View.VISIBLE);
    }
  }

  @Override public void setLiveEventDetailsViewItem(LiveEventDetailsViewItem item) {
    // These cases set VISIBLE even if updateDescription hid an empty description, so the item's
    // state wins whenever it is bound later.
    switch (item.buttonState) {
      case EXPAND_CAN_CLOSE:
        eventDescriptionTextView.setVisibility(View.VISIBLE);
        // Integer.MAX_VALUE lifts the line cap so the full description shows.
        eventDescriptionTextView.setMaxLines(Integer.MAX_VALUE);
        break;
      case EXPAND_CAN_OPEN:
        eventDescriptionTextView.setVisibility(View.VISIBLE);
        eventDescriptionTextView.setMaxLines(3);
        break;
      // The view becomes visible but the current line limit is left unchanged.
      case NO_BUTTON_NEEDED:
        eventDescriptionTextView.setVisibility(View.VISIBLE);
        break;
      case ADD_COMMENTS:
        eventDescriptionTextView.setVisibility(View.GONE);
        break;
    }
  }
}
