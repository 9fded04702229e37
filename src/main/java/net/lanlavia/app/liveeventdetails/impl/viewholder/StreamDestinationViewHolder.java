/*
 * Renders one stream destination row: the icon and name come from the item's destination type, and
 * the account text comes from the item's value.
 */
package net.lanlavia.app.liveeventdetails.impl.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.lanlavia.app.R;

public class StreamDestinationViewHolder extends LiveEventDetailsBaseViewHolder {

  @BindView(R.id.destinationIcon)
  ImageView iconView;
  @BindView(R.id.destinationName)
  TextView destinationName;
  @BindView(R.id.destinationAccountValue)
  TextView destinationAccountValue;

  public StreamDestinationViewHolder(ViewGroup parent) {
    super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_stream_destination, parent, false));
    ButterKnife.bind(this, itemView);
  }

  @Override
  public void setLiveEventDetailsViewItem(LiveEventDetailsViewItem item) {
    // Reads destinationType directly, so items for this row must be built with the three-argument
    // constructor, which sets it; the other constructors leave it NA or null.
    iconView.setImageResource(item.destinationType.iconRes);
    destinationName.setText(item.destinationType.destinationNameRes);
    destinationAccountValue.setText(item.value);
  }
}
